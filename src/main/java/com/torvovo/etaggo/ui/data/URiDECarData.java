/*
 * Holds one rentable car, built from a JSON object or from explicit values. Seat capacity, fuel
 * level and power type are kept as raw strings and converted when read. The two enum-like codes
 * become Chinese labels, and the fuel level becomes a whole number.
 */
package com.torvovo.etaggo.ui.data;

import org.json.JSONObject;

public class URiDECarData {
    private int carId;
    private String carModelName;
    private String carPlateNumber;
    /**
     * TWO_PERSON, FOUR_PERSON, FIVE_PERSON, SEVEN_PERSON, EIGHT_PERSON, NINE_PERSON
     */
    private String carSeatCapacity;
    /**
     * double 0-100
     */
    private String carCurrentOilVolumePercent;
    /**
     * GASOLINE, DIESEL, HYBRID
     */
    private String carPowerType;
    private String carModelImgUrl;
    private String planName;
    private String specialOfferInfo;

    /**
     * Missing keys become 0 for carId and an empty string for the other fields, as optInt and
     * optString return.
     */
    public URiDECarData(JSONObject jsonObject) {
        carId = jsonObject.optInt("carId");
        carModelName = jsonObject.optString("carModelName");
        carPlateNumber = jsonObject.optString("carPlateNumber");
        carSeatCapacity = jsonObject.optString("carSeatCapacity");
        carCurrentOilVolumePercent = jsonObject.optString("carCurrentOilVolumePercent");
        carPowerType = jsonObject.optString("carPowerType");
        carModelImgUrl = jsonObject.optString("carModelImgUrl");
        planName = jsonObject.optString("planName");
        specialOfferInfo = jsonObject.optString("specialOfferInfo");
    }

    public URiDECarData(int carId, String carModelName, String carPlateNumber, String carSeatCapacity,
                        String carCurrentOilVolumePercent, String carPowerType,
                        String carModelImgUrl, String planName, String specialOfferInfo) {
        this.carId = carId;
        this.carModelName = carModelName;
        this.carPlateNumber = carPlateNumber;
        this.carSeatCapacity = carSeatCapacity;
        this.carCurrentOilVolumePercent = carCurrentOilVolumePercent;
        this.carPowerType = carPowerType;
        this.carModelImgUrl = carModelImgUrl;
        this.planName = planName;
        this.specialOfferInfo = specialOfferInfo;
    }

    public int getCarId() {return carId;}

    public String getCarModelName() {return carModelName;}

    public String getCarPlateNumber() {return carPlateNumber;}

    public String getCarSeatCapacity() {
        // Any code not listed, including an empty string, gives an empty string. A null value
        // passed to the second constructor makes this switch throw NullPointerException.
        switch (carSeatCapacity) {
            case "TWO_PERSON":
                return "兩人座";
            case "FIVE_PERSON":
                return "五人座";
            case "FOUR_PERSON":
                return "四人座";
            case "SEVEN_PERSON":
                return "七人座";
            case "EIGHT_PERSON":
                return "八人座";
            case "NINE_PERSON":
                return "九人座";
            default:
                return "";
        }
    }

    public String getCarCurrentOilVolumePercent() {
        // Truncates toward zero, e.g. "87.9" gives "87". An empty or non-numeric value throws
        // NumberFormatException.
        return Integer.toString((int) Double.parseDouble(carCurrentOilVolumePercent));
    }

    public String getCarPowerType() {
        // Falls back to an empty string the same way as getCarSeatCapacity.
        switch (carPowerType) {
            case "DIESEL":
                return "柴油車";
            case "HYBRID":
                return "油電車";
            case "GASOLINE":
                return "汽油車";
            default:
                return "";
        }
    }

    public String getCarModelImgUrl() {return carModelImgUrl;}

    public String getPlanName() {return planName;}

    public String getSpecialOfferInfo() {return specialOfferInfo;}

    /**
     * Each comma becomes a line break, e.g. "a,b" gives "a" and "b" on two lines.
     */
    public String getSpecialOfferInfoWithNewLines() {return specialOfferInfo.replace(",", "\n");}
}
