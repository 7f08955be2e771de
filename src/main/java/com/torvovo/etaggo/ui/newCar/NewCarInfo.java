/*
 * Holds the full specification sheet of one car model, with every value set once by the single
 * constructor and read back through getters; there are no setters and no logic. Scalar specs are
 * stored as Strings, so numeric figures such as displacement or fuel economy keep whatever text
 * the caller supplied and are never parsed or checked here. Equipment is grouped into five lists
 * of feature strings. A caller must gather every value before construction, because nothing can be
 * filled in afterwards.
 */
package com.torvovo.etaggo.ui.newCar;

import java.util.ArrayList;
import java.util.List;

public class NewCarInfo {

    private String uid; //車型id
    private String name; //車型名稱
    //基本資料
    private String price; //價格
    private String origin; //產地
    private String fuelTank; //油箱容量 L
    private String cityFuel; //市區油耗 km/L
    private String highwayFuel; //高速油耗 km/L
    private String averageFuel; //平均油耗 km/L
    private String licenseTax; //牌照稅
    private String fuelCost; //燃料成本

    //引擎與動力系統
    private String powerType; //動力型態 汽柴油
    private String engineType; //引擎型式
    private String displacement; //排氣量 CC
    private String maximumHorsepower; //最大馬力 rpm/PS
    private String maximumTorque; //最大扭力 kgm/rpm
    private String compressionRatio; //壓縮比
    private String motorOutput; //電動馬達動力輸出
    private String driveType; //傳動方式
    private String transmissionSystem; //變速系統

    //車架懸吊與煞車系統//
    private String frontSuspension; //前懸吊系統
    private String rearSuspension; //後懸吊系統
    private String brakeType; //煞車系統
    private String tireSize; //使用輪胎

    //車身結構
    private String bodyType; //車身型式 sedan掀背等
    private String numberOfDoors; //車門數
    private String numberOfSeats; //座位數
    private String length; //全車長 mm
    private String width; //全車寬mm
    private String height; //全車高mm
    private String weight; //車重
    private String wheelbase; //軸距
    private String standardTrunkCapacity; //行李箱容量

    //外觀配備
    private List<String> appearList = new ArrayList<String>();

    //內裝配備
    private List<String> InteriorList = new ArrayList<String>();

    //影像顯示
    private List<String> VideoList = new ArrayList<String>();
    //便利配備
    private List<String> ConvenienceList = new ArrayList<String>();

    //安全配備
    private List<String> SafetyList;

    /**
     * Takes all 37 values by position: 32 Strings, then the appearance, interior, video,
     * convenience and safety lists. Many neighbouring parameters share the String type, so
     * swapping two of them still compiles. For example, passing highwayFuel where cityFuel belongs
     * silently stores each value in the other field, so callers must keep this exact order.
     */
    public NewCarInfo(String uid, String name, String price, String origin, String fuelTank,
                      String cityFuel, String highwayFuel, String averageFuel, String licenseTax, String fuelCost,
                      String powerType, String engineType, String displacement, String maximumHorsepower, String maximumTorque,
                      String compressionRatio, String motorOutput, String driveType, String transmissionSystem, String frontSuspension,
                      String rearSuspension, String brakeType, String tireSize, String bodyType, String numberOfDoors,
                      String numberOfSeats, String length, String width, String height, String weight,
                      String wheelbase, String standardTrunkCapacity, List<String> appearList, List<String> interiorList, List<String> videoList,
                      List<String> convenienceList, List<String> safetyList) {
        this.uid = uid;
        this.name = name;
        this.price = price;
        this.origin = origin;
        this.fuelTank = fuelTank;
        this.cityFuel = cityFuel;
        this.highwayFuel = highwayFuel;
        this.averageFuel = averageFuel;
        this.licenseTax = licenseTax;
        this.fuelCost = fuelCost;
        this.powerType = powerType;
        this.engineType = engineType;
        this.displacement = displacement;
        this.maximumHorsepower = maximumHorsepower;
        this.maximumTorque = maximumTorque;
        this.compressionRatio = compressionRatio;
        this.motorOutput = motorOutput;
        this.driveType = driveType;
        this.transmissionSystem = transmissionSystem;
        this.frontSuspension = frontSuspension;
        this.rearSuspension = rearSuspension;
        this.brakeType = brakeType;
        this.tireSize = tireSize;
        this.bodyType = bodyType;
        this.numberOfDoors = numberOfDoors;
        this.numberOfSeats = numberOfSeats;
        this.length = length;
        this.width = width;
        this.height = height;
        this.weight = weight;
        this.wheelbase = wheelbase;
        this.standardTrunkCapacity = standardTrunkCapacity;
        // The lists passed in replace the empty ArrayLists created by the field initializers, so
        // those initial lists are discarded, and SafetyList has no initializer at all. After
        // construction each list field holds exactly the caller's reference, which is null if the
        // caller passed null.
        this.appearList = appearList;
        InteriorList = interiorList;
        VideoList = videoList;
        ConvenienceList = convenienceList;
        SafetyList = safetyList;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the raw text given to the constructor, with no currency or number formatting
     * applied.
     */
    public String getPrice() { return price;}

    public String getOrigin() { return origin;}

    public String getFuelTank() { return fuelTank;}

    public String getCityFuel() { return cityFuel;}

    public String getHighwayFuel() { return highwayFuel;}

    public String getAverageFuel() { return averageFuel;}

    public String getLicenseTax() { return licenseTax;}

    public String getFuelCost() { return fuelCost;}

    public String getPowerType() { return powerType;}

    public String getEngineType() { return engineType;}

    public String getDisplacement() { return displacement;}

    public String getMaximumHorsepower() { return maximumHorsepower;}

    public String getMaximumTorque() { return maximumTorque;}

    public String getCompressionRatio() { return compressionRatio;}

    public String getMotorOutput() { return motorOutput;}

    public String getDriveType() { return driveType;}

    public String getTransmissionSystem() { return transmissionSystem;}

    public String getFrontSuspension() { return frontSuspension;}

    public String getRearSuspension() { return rearSuspension;}

    public String getBrakeType() { return brakeType;}

    public String getTireSize() { return tireSize;}

    public String getBodyType() { return bodyType;}

    public String getNumberOfDoors() { return numberOfDoors;}

    public String getNumberOfSeats() { return numberOfSeats;}

    /**
     * Dimensions come back as the caller's text; the millimetre unit noted at the fields is
     * neither enforced nor appended here.
     */
    public String getLength() { return length;}

    public String getWidth() { return width;}

    public String getHeight() { return height;}

    public String getWeight() { return weight;}

    public String getWheelbase() { return wheelbase;}

    public String getStandardTrunkCapacity() { return standardTrunkCapacity;}

    /**
     * Returns the stored list itself rather than a copy. Elements added or removed through the
     * returned list change this object's equipment data. Changes the caller later makes to the
     * list it passed to the constructor also show up here.
     */
    public List<String> getAppearList() { return appearList;}

    public List<String> getInteriorList() { return InteriorList;}

    public List<String> getVideoList() { return VideoList;}

    public List<String> getConvenienceList() { return ConvenienceList;}

    public List<String> getSafetyList() { return SafetyList;}

}
