/*
 * Holds one car model's data as strings plus five lists of strings, built either from three values
 * passed in directly or by parsing a JSONObject. The JSON constructor keeps the object in a
 * transient field and vParse copies each known key into a field with optString, using "" for
 * missing keys, then fills the five lists from JSON arrays. The class is Serializable; after
 * deserialization info_jo is null but the parsed fields and lists remain. Getters return stored
 * values and the list objects themselves, so a caller changing a returned list changes this
 * object.
 */
package com.torvovo.etaggo.ui.newCar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewCarType implements Serializable {

    /**
     * Set only through setTypeBrandName; neither constructor fills it, so it is null until a
     * caller sets it.
     */
    private String typeBrandName;  // 車種のブランド名
    /**
     * Filled only from JSON, so it stays null for objects built with the three-argument
     * constructor.
     */
    private String typeUid;
    private String typeName;
    /**
     * typeExhaust and typePower are set only by the three-argument constructor and stay null for
     * objects parsed from JSON.
     */
    private String typeExhaust;
    private String typePower;
    /**
     * The fields that start as "" return "" from their getters when the three-argument constructor
     * is used or the JSON lacks the key.
     */
    private String typePrice = "";
    private String typeDisplacement = "";
    private String typeTransmissionSystem = "";
    private String typePowerType = "";   // 動力タイプ
    private String TypePlaceOfProduction = "";
    private String TypeFuelTankCapacity = "";
    private String cityFuelConsumption = "";
    private String highwayFuelConsumption = "";
    private String averageFuelConsumption = "";
    private String TypeLicenseTax = "";
    private String TypeFuelFee = "";

    // ----------------------------------- 車体詳細情報

    private String TypeEngineType = "";
    /**
     * Read from the same "displacement" key as typeDisplacement, so getDisplacement and
     * getTypeDisplacement return the same value after parsing.
     */
    private String TypeDisplacement = "";   // 总排量
    private String TypeMaximumHorsepower = "";
    private String TypeMaximumTorque = "";
    private String TypeCompressionRatio = "";
    private String TypeMotorOutput = "";

    private String TypeDriveType = ""; // 驱动类型
    /**
     * Read from the same "transmissionSystem" key as typeTransmissionSystem, so both getters agree
     * after parsing.
     */
    private String TypeTransmissionSystem = "";
    private String TypeFrontSuspension = "";
    private String TypeRearSuspension = "";
    private String TypeBrakeType = "";
    private String TypeTireSize = "";

    private String TypeBodyType = "";  // 車体タイプ
    private String TypeNumberOfDoors = "";   // ドア数
    private String TypeNumberOfSeats = "";  // 座席数
    private String TypeLength = "";
    private String TypeWidth = "";
    private String TypeHeight = "";
    private String TypeWeight = "";
    private String TypeWheelbase = "";
    private String TypeStandardTrunkCapacity = "";

    // ---------------- 各種リスト
    private List<String> AppearList = new ArrayList<>();
    /**
     * The lists start empty and are only appended to, so a missing or non-array key leaves an
     * empty list, never null.
     */
    private List<String> InteriorList = new ArrayList<>();
    private List<String> VideoList = new ArrayList<>();
    private List<String> ConvenienceList = new ArrayList<>();
    private List<String> SafetyList = new ArrayList<>();

    /**
     * Transient, so Java serialization skips it; only the JSON constructor assigns it, and vParse
     * reads it once.
     */
    protected transient JSONObject info_jo = null;

    /**
     * Builds a light entry with just name, exhaust and power; uid and every list stay at their
     * defaults.
     */
    public NewCarType(String typeName, String typeExhaust, String typePower) {
        this.typeName = typeName;
        this.typeExhaust = typeExhaust;
        this.typePower = typePower;
    }

    /**
     * Parses at once; a null json leaves every field at its initial value.
     */
    public NewCarType(JSONObject json) {
        info_jo = json;
        vParse();
    }

    private void vParse() {
        // With no JSON nothing is read: the strings that start as "" stay "", and typeUid and
        // typeName stay null.
        if (null == info_jo) {
            return;
        }

        // optString returns the fallback "" for a missing key and the string form of a present
        // non-string value, so "numberOfSeats": 5 is stored as "5".
        typeUid = info_jo.optString("uid","");
        typeName = info_jo.optString("name", "");
        typePrice = info_jo.optString("price", "");

        typeDisplacement = info_jo.optString("displacement", "");
        typeTransmissionSystem = info_jo.optString("transmissionSystem", "");
        typePowerType = info_jo.optString("powerType",
                "");
        TypePlaceOfProduction = info_jo.optString("placeOfProduction",
                "");
        TypeFuelTankCapacity = info_jo.optString("fuelTankCapacity",
                "");
        cityFuelConsumption = info_jo.optString("cityFuelConsumption",
                "");
        highwayFuelConsumption = info_jo.optString("highwayFuelConsumption",
                "");
        averageFuelConsumption = info_jo.optString("averageFuelConsumption",
                "");
        TypeLicenseTax = info_jo.optString("licenseTax",
                "");
        TypeFuelFee = info_jo.optString("fuelFee", "");

        TypeEngineType = info_jo.optString("engineType", "");
        TypeDisplacement = info_jo.optString("displacement", "");
        TypeMaximumHorsepower = info_jo.optString("maximumHorsepower",
                "");
        TypeMaximumTorque = info_jo.optString("maximumTorque", "");
        TypeCompressionRatio = info_jo.optString("compressionRatio",
                "");
        TypeMotorOutput = info_jo.optString("motorOutput", "");

        TypeDriveType = info_jo.optString("driveType", "");
        TypeTransmissionSystem = info_jo.optString("transmissionSystem", "");
        TypeFrontSuspension = info_jo.optString("frontSuspension", "");
        TypeRearSuspension = info_jo.optString("rearSuspension", "");
        TypeBrakeType = info_jo.optString("brakeType", "");
        TypeTireSize = info_jo.optString("tireSize", "");

        TypeBodyType = info_jo.optString("bodyType", "");
        TypeNumberOfDoors = info_jo.optString("numberOfDoors", "");
        TypeNumberOfSeats = info_jo.optString("numberOfSeats", "");
        TypeLength = info_jo.optString("length", "");
        TypeWidth = info_jo.optString("width", "");
        TypeHeight = info_jo.optString("height", "");
        TypeWeight = info_jo.optString("weight", "");
        TypeWheelbase = info_jo.optString("wheelbase", "");
        TypeStandardTrunkCapacity = info_jo.optString("standardTrunkCapacity",
                "");

        // optJSONArray returns null when the key is missing or not an array, and each helper then
        // returns with its list unchanged.
        JSONArray appear_ja = info_jo.optJSONArray("appearance");
        vParseAppear(appear_ja);
        JSONArray interior_ja = info_jo.optJSONArray("interior");
        vParseInterior(interior_ja);
        JSONArray video_ja = info_jo.optJSONArray("video");
        vParseVideo(video_ja);
        JSONArray conv_ja = info_jo.optJSONArray("convenience");
        vParseConvenience(conv_ja);
        JSONArray safety_ja = info_jo.optJSONArray("safety");
        vParseSafety(safety_ja);
    }

    private void vParseAppear(JSONArray appear_ja) {
        if (appear_ja == null) {
            return;
        }
        // Each index adds one entry in array order, so the list grows by exactly the array length;
        // vParse runs once per JSON constructor, so entries are not duplicated.
        for (int i = 0; i < appear_ja.length(); i++) {
            String url = appear_ja.optString(i);
            AppearList.add(url);
        }
    }

    private void vParseInterior(JSONArray interior_ja) {
        if (interior_ja == null) {
            return;
        }
        for (int i = 0; i < interior_ja.length(); i++) {
            String url = interior_ja.optString(i);
            InteriorList.add(url);
        }
    }

    private void vParseVideo(JSONArray video_ja) {
        if (video_ja == null) {
            return;
        }
        for (int i = 0; i < video_ja.length(); i++) {
            String url = video_ja.optString(i);
            VideoList.add(url);
        }
    }

    private void vParseConvenience(JSONArray convenience_ja) {
        if (convenience_ja == null) {
            return;
        }
        for (int i = 0; i < convenience_ja.length(); i++) {
            String url = convenience_ja.optString(i);
            ConvenienceList.add(url);
        }
    }

    private void vParseSafety(JSONArray safety_ja) {
        if (safety_ja == null) {
            return;
        }
        for (int i = 0; i < safety_ja.length(); i++) {
            String url = safety_ja.optString(i);
            SafetyList.add(url);
        }
    }

    // getter/setter

    public String getTypeBrandName() {
        return typeBrandName;
    }

    public void setTypeBrandName(String typeBrandName) {
        this.typeBrandName = typeBrandName;
    }

    public String getTypeUid() {
        return typeUid;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getTypeExhaust() {
        return typeExhaust;
    }

    public String getTypePower() {
        return typePower;
    }

    public String getTypePrice() {
        return typePrice;
    }

    public String getDisplacement() {
        return typeDisplacement;
    }

    public String getTransmissionSystem() {
        return typeTransmissionSystem;
    }

    public String getPowerType() {
        return typePowerType;
    }

    public String getPlaceOfProduction() {
        return TypePlaceOfProduction;
    }

    public String getFuelTankCapacity() {
        return TypeFuelTankCapacity;
    }

    public String getCityFuelConsumption() {
        return cityFuelConsumption;
    }

    public String getHighwayFuelConsumption() {
        return highwayFuelConsumption;
    }

    public String getAverageFuelConsumption() {
        return averageFuelConsumption;
    }

    public String getLicenseTax() {
        return TypeLicenseTax;
    }

    public String getFuelFee() {
        return TypeFuelFee;
    }

    public String getEngineType() {
        return TypeEngineType;
    }

    public String getTypeDisplacement() {
        return TypeDisplacement;
    }

    public String getTypeMaximumHorsepower() {
        return TypeMaximumHorsepower;
    }

    public String getTypeMaximumTorque() {
        return TypeMaximumTorque;
    }

    public String getTypeCompressionRatio() {
        return TypeCompressionRatio;
    }

    public String getTypeMotorOutput() {
        return TypeMotorOutput;
    }

    public String getTypeDriveType() {
        return TypeDriveType;
    }

    public String getTypeTransmissionSystem() {
        return TypeTransmissionSystem;
    }

    public String getTypeFrontSuspension() {
        return TypeFrontSuspension;
    }

    public String getTypeRearSuspension() {
        return TypeRearSuspension;
    }

    public String getTypeBrakeType() {
        return TypeBrakeType;
    }

    public String getTypeTireSize() {
        return TypeTireSize;
    }

    public String getTypeBodyType() {
        return TypeBodyType;
    }

    public String getTypeNumberOfDoors() {
        return TypeNumberOfDoors;
    }

    public String getTypeNumberOfSeats() {
        return TypeNumberOfSeats;
    }

    public String getTypeLength() {
        return TypeLength;
    }

    public String getTypeWidth() {
        return TypeWidth;
    }

    public String getTypeHeight() {
        return TypeHeight;
    }

    public String getTypeWeight() {
        return TypeWeight;
    }

    public String getTypeWheelbase() {
        return TypeWheelbase;
    }

    public String getTypeStandardTrunkCapacity() {
        return TypeStandardTrunkCapacity;
    }

    /**
     * Returns the internal list itself; changes made through it are seen by every holder of this
     * object.
     */
    public List<String> getAppearList() {
        return AppearList;
    }

    public List<String> getInteriorList() {
        return InteriorList;
    }

    public List<String> getVideoList() {
        return VideoList;
    }

    public List<String> getConvenienceList() {
        return ConvenienceList;
    }

    public List<String> getSafetyList() {
        return SafetyList;
    }

    /**
     * typePowerType is never null because it starts as "" and optString falls back to "", so
     * equals cannot throw; the result is true only on an exact match with the literal, with no
     * trimming or case folding.
     */
    public boolean bIsPowerOfEv() {
        return typePowerType.equals("電動");
    }
}
