/*
 * Holds one charging station's details for display and builds its connector and fee data from a
 * JSON object. The constructor stores the plain fields it is given, then calls the JSON setters in
 * a fixed order, and each setter fills its own list or string. The DC and AC spec setters group
 * raw connector entries twice: first by connector name and floor, then by name alone, so the UI
 * gets one entry per connector type with floor and parking-space text. The weekday and holiday
 * setters keep only rate entries with complete data, and the flat-rate setters turn one rate
 * object into a display string through ChargingDesc.getFormattedRate.
 */
package com.torvovo.etaggo.ui.data;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Latitude and longitude arrive as strings and are only parsed when getLatLng is called. Every
 * list and fee string starts empty, so a section missing from the JSON leaves an empty list or ""
 * rather than null.
 */
public class ChargingStationData extends LatLngData implements Serializable {
    private String id;
    private boolean hasContract;
    private String siteName;
    private String city;
    private String dist;
    private String siteAddress;
    private String latitude;
    private String longitude;
    private String sitePhone;
    private String businessTime;
    private String memo;
    private int businessStatus;
    private boolean isScanToChargeEnabled;
    private boolean isPlugAndChargeEnabled;
    private int space;
    private String description;
    private boolean isDirectCurrent;
    private boolean isAlternatingCurrent;

    /**
     * Only non-empty strings from the "images" array are kept here, in array order.
     */
    private List<String> imageList = new ArrayList<>();
    /**
     * After the constructor runs, each element stands for one connector name, and its
     * floorAndSpaceNumber holds the display text built by the two-pass grouping in setDcSpecList.
     */
    private List<ChargingSpec> dcSpecList = new ArrayList<>();
    private List<ChargingSpec> acSpecList = new ArrayList<>();
    /**
     * Each of the four rate lists keeps array order and holds only entries that passed the
     * completeness check in its setter.
     */
    private List<ChargingDesc> dcDescWeekdayList = new ArrayList<>();
    private List<ChargingDesc> dcDescHolidayList = new ArrayList<>();
    private List<ChargingDesc> acDescWeekdayList = new ArrayList<>();
    private List<ChargingDesc> acDescHolidayList = new ArrayList<>();
    //收費描述字串
    private String dcDescFlatRateString = "";
    /**
     * Each of these four strings stays "" unless its flat-rate object is complete; then it holds
     * the formatted rate with the remark appended, so "" means nothing to show.
     */
    private String acDescFlatRateString = "";
    private String idleFeeString = "";
    private String parkingFeeString = "";


    /**
     * jsonObject must be non-null, because every setter below calls opt methods on it directly.
     * Missing keys inside it are fine: each setter then leaves its list or string empty.
     */
    public ChargingStationData(String id, boolean hasContract, String siteName, String city, String dist, String siteAddress, String latitude, String longitude, String sitePhone, String businessTime, String memo, int businessStatus, boolean isScanToChargeEnabled, boolean isPlugAndChargeEnabled, int space, String description, boolean isDirectCurrent, boolean isAlternatingCurrent, JSONObject jsonObject) {
        this.id = id;
        this.hasContract = hasContract;
        this.siteName = siteName;
        this.city = city;
        this.dist = dist;
        this.siteAddress = siteAddress;
        this.latitude = latitude;
        this.longitude = longitude;
        this.sitePhone = sitePhone;
        this.businessTime = businessTime;
        this.memo = memo;
        this.businessStatus = businessStatus;
        this.isScanToChargeEnabled = isScanToChargeEnabled;
        this.isPlugAndChargeEnabled = isPlugAndChargeEnabled;
        this.space = space;
        this.description = description;
        this.isDirectCurrent = isDirectCurrent;
        this.isAlternatingCurrent = isAlternatingCurrent;

        // The lists are cleared before being filled because the image and rate setters append to
        // the lists they find rather than replacing them.
        this.imageList.clear();
        this.dcSpecList.clear();
        this.acSpecList.clear();
        // The spec setters replace dcSpecList and acSpecList with new lists only when their JSON
        // array has entries; otherwise the cleared lists remain.
        setImageList(jsonObject);
        setDcSpecList(jsonObject);
        setAcSpecList(jsonObject);
        this.dcDescWeekdayList.clear();
        this.dcDescHolidayList.clear();
        this.acDescWeekdayList.clear();
        this.acDescHolidayList.clear();
        setDcDescWeekdayList(jsonObject);
        setDcDescHolidayList(jsonObject);
        setAcDescWeekdayList(jsonObject);
        setAcDescHolidayList(jsonObject);
        // The flat-rate and fee setters only overwrite their "" defaults when the data passes
        // their checks.
        setDcDescFlatRateString(jsonObject);
        setAcDescFlatRateString(jsonObject);
        setIdleFeeString(jsonObject);
        setParkingFeeString(jsonObject);
    }

// getter
    public String getId() {
        return id;
    }

    public boolean isHasContract() {
        return hasContract;
    }

    public String getSiteName() {
        return siteName;
    }

    public String getCity() {
        return city;
    }

    public String getDist() {
        return dist;
    }

    public String getSiteAddress() {
        return siteAddress;
    }

    /**
     * Joins the three parts with no separator, e.g. "A" + "B" + "C" gives "ABC". A null part shows
     * up as the text "null", as Java string concatenation does.
     */
    public String getAddress() {
        return city + dist + siteAddress;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    @Override
    public LatLng getLatLng() {
        // Returns null when either coordinate string is empty. Otherwise both strings are parsed
        // with Double.parseDouble, which throws NumberFormatException on text that is not a
        // number.
        if (!latitude.isEmpty() && !longitude.isEmpty()) {
            return new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
        } else {
            return null;
        }
    }

    public String getSitePhone() {
        return sitePhone;
    }

    public String getBusinessTime() {
        return businessTime;
    }

    public String getMemo() {
        return memo;
    }

    public int getBusinessStatus() {
        return businessStatus;
    }

    /**
     * Only a businessStatus of exactly 1 counts as open. Every other value, including the int
     * default 0, returns false.
     */
    public boolean isOpen() {
        return 1 == businessStatus;
    }

    public boolean isScanToChargeEnabled() {
        return isScanToChargeEnabled;
    }

    public boolean isPlugAndChargeEnabled() {
        return isPlugAndChargeEnabled;
    }

    public int getSpace() {
        return space;
    }

    public String getDescription() {
        return description;
    }

    public boolean isDirectCurrent() {
        return isDirectCurrent;
    }

    public boolean isAlternatingCurrent() {
        return isAlternatingCurrent;
    }

    public List<String> getImageList() {
        return imageList;
    }
    /**
     * Appends to imageList and does not clear it, so a second call with the same JSON adds the
     * images again. If "images" is missing or is not an array, nothing is added.
     */
    public void setImageList(JSONObject jsonObject) {
        JSONArray imageListJsonArray = jsonObject.optJSONArray("images");
        if (imageListJsonArray != null) {
            for (int i = 0; i < imageListJsonArray.length(); i++) {
                String image = imageListJsonArray.optString(i);
                // Empty entries are skipped, so the list never holds "".
                if (!image.isEmpty()) {
                    imageList.add(image);
                }
            }
        }
    }

    /**
     * Builds dcSpecList in two passes. Example with three entries: {CCS, floor B1, evSpace 2,
     * space "1"}, {CCS, B1, 1, "2"}, {CCS, no floor, 1, ""}. Pass one gives "CCS_B1" with evSpace
     * 3 and "1、2", and "CCS_no_floor" with evSpace 1 and "". Pass two gives a single CCS entry
     * with evSpace 4 and text "B1 / 1、2號車格\n", where the trailing empty line comes from the
     * no-floor group.
     */
    public void setDcSpecList(JSONObject jsonObject) {
        JSONArray jsonArray = jsonObject.optJSONArray("directCurrentSpecifications");
        // When the array is missing or empty, dcSpecList is left untouched, which after the
        // constructor's clear means an empty list.
        if (jsonArray != null && jsonArray.length() != 0) {
            // LinkedHashMap keeps groups in the order their keys first appear. put on an existing
            // key updates the value without moving it, so the output order follows first
            // appearance in the JSON.
            Map<String, ChargingSpec> mergedSpecMap = new LinkedHashMap<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject chargingSpecObject = jsonArray.optJSONObject(i);
                if (chargingSpecObject != null) {
                    //解析并储存数据
                    int firstConnectorId = chargingSpecObject.optInt("firstConnectorId");
                    String firstConnectorName = chargingSpecObject.optString("firstConnectorName");
                    int wattage = chargingSpecObject.optInt("wattage");
                    String floor = chargingSpecObject.optString("floor");
                    int evSpace = chargingSpecObject.optInt("evSpace");
                    String parkingSpaceNumber = chargingSpecObject.optString("parkingSpaceNumber");

                    // Entries with no connector name are dropped completely. Their evSpace is
                    // never counted, because the name is needed to build both grouping keys.
                    if (!firstConnectorName.isEmpty()) {
                        // 使用 connectorName 和 floor 作為唯一標識
                        String mapKey = firstConnectorName + "_" + (floor.isEmpty() ? "no_floor" : floor);

                        // A repeated name-and-floor pair is merged. Before pass two, the
                        // floorAndSpaceNumber slot holds only the raw joined parking-space
                        // numbers, not any floor text.
                        if (mergedSpecMap.containsKey(mapKey)) {
                            //数字累加
                            ChargingSpec existingSpec = mergedSpecMap.get(mapKey);
                            if (existingSpec != null) {
                                // Space counts add up across all entries in the group, e.g. 2 + 1
                                // = 3.
                                int mergedEvSpace = existingSpec.getEvSpace() + evSpace;

                                //车格號碼
                                String originalParkingSpaceNumber = existingSpec.getFloorAndSpaceNumber();
                                String mergedParkingSpaceNumber;
                                // Numbers are joined with "、" and empty ones are skipped, so "1"
                                // then "" then "2" gives "1、2" and never a stray separator.
                                if (!parkingSpaceNumber.isEmpty()) {
                                    mergedParkingSpaceNumber = originalParkingSpaceNumber.isEmpty() ? parkingSpaceNumber : originalParkingSpaceNumber + "、" + parkingSpaceNumber;
                                } else {
                                    mergedParkingSpaceNumber = originalParkingSpaceNumber;
                                }

                                // 建立新的 ChargingSpec 对象来更新 Map
                                ChargingSpec mergedSpec = new ChargingSpec(firstConnectorId, firstConnectorName, wattage, mergedEvSpace, mergedParkingSpaceNumber);
                                // The id and wattage come from the latest entry in the group, not
                                // the first, because the new ChargingSpec is built from the
                                // current entry's values.
                                mergedSpecMap.put(mapKey, mergedSpec);
                            }
                        } else {
                            // 如果 Map 中没有当前 mapKey，则添加一个新的设定档
                            mergedSpecMap.put(mapKey, new ChargingSpec(firstConnectorId, firstConnectorName, wattage, evSpace, parkingSpaceNumber));
                        }
                    }
                }
            }
            // 建立新的 Map 用于再次合并 connectorName 相同的项目，但保留楼层信息
            Map<String, ChargingSpec> secondMergedSpecMap = new LinkedHashMap<>();

            // 遍历第一次合并后的结果，再次合并 connectorName 相同的项目
            for (Map.Entry<String, ChargingSpec> entry : mergedSpecMap.entrySet()) {
                // The map key, not the spec, is the only place the floor survives pass one, which
                // is why the floor is recovered from the key on the next line.
                String key = entry.getKey();
                String connectorName = entry.getValue().getFirstConnectorName();
                int originalFirstConnectorId = entry.getValue().getFirstConnectorId();
                int originalWattage = entry.getValue().getWattage();
                int originalEvSpace = entry.getValue().getEvSpace();
                // The floor is read back from the key: everything after the "_" that joined
                // the name and floor. A group keyed "no_floor" never shows a floor label.
                String originalFloorPlace = key.substring(connectorName.length() + 1); // 获取 floor 信息
                String originalFloorAndSpaceNumber = entry.getValue().getFloorAndSpaceNumber();

                // Turns each name-and-floor group into one display line. With numbers: "B1 /
                // 1、2號車格", or "1、2號車格" when there is no floor. Without numbers: just "B1", or an
                // empty line when there is no floor either.
                StringBuilder formattedSpaces = new StringBuilder();
                // trim() means numbers made only of whitespace are treated as no numbers and
                // produce no "號車格" suffix.
                if (originalFloorAndSpaceNumber != null && !originalFloorAndSpaceNumber.trim().isEmpty()) {
                    if (originalFloorPlace.equals("no_floor")) {
                        formattedSpaces.append(originalFloorAndSpaceNumber).append("號車格");
                    } else {
                        formattedSpaces.append(originalFloorPlace).append(" / ").append(originalFloorAndSpaceNumber).append("號車格");
                    }
                } else {
                    if (originalFloorPlace.equals("no_floor")) {
                        // A group with neither floor nor numbers becomes an empty line. If it is
                        // merged with another group, it still adds a "\n" to the joined text.
                        formattedSpaces.append("").append("");
                    } else {
                        formattedSpaces.append(originalFloorPlace);
                    }
                }

                // Pass two merges all floors of one connector name, summing spaces and joining
                // their lines with "\n". The first floor group's line comes first.
                if (secondMergedSpecMap.containsKey(connectorName)) {
                    ChargingSpec existingSpec = secondMergedSpecMap.get(connectorName);
                    if (existingSpec != null) {
                        int mergedEvSpace = existingSpec.getEvSpace() + originalEvSpace;
                        // 合并 floorPlace 和 parkingSpaceNumber 的格式
                        String mergedFloorAndSpaceNumber = existingSpec.getFloorAndSpaceNumber() + "\n" + formattedSpaces.toString();

                        // As in pass one, the id and wattage of the merged entry come from the
                        // last floor group processed for this name.
                        secondMergedSpecMap.put(connectorName, new ChargingSpec(
                                originalFirstConnectorId,
                                connectorName,
                                originalWattage,
                                mergedEvSpace,
                                mergedFloorAndSpaceNumber
                        ));
                    }
                } else {
                    secondMergedSpecMap.put(connectorName, new ChargingSpec(
                            originalFirstConnectorId,
                            connectorName,
                            originalWattage,
                            originalEvSpace,
                            formattedSpaces.toString()
                    ));
                }
            }

            // 将最终合并的结果转换为列表
            this.dcSpecList = new ArrayList<>(secondMergedSpecMap.values());
        }
    }

    /**
     * Same two-pass grouping as setDcSpecList, but it reads "alternatingCurrentSpecifications" and
     * writes acSpecList. A change to one method's formatting or merging has to be copied to the
     * other to keep DC and AC output consistent.
     */
    public void setAcSpecList(JSONObject jsonObject) {
        JSONArray jsonArray = jsonObject.optJSONArray("alternatingCurrentSpecifications");
        if (jsonArray != null && jsonArray.length() != 0) {
            Map<String, ChargingSpec> mergedSpecMap = new LinkedHashMap<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject chargingSpecObject = jsonArray.optJSONObject(i);
                if (chargingSpecObject != null) {
                    //解析并储存数据
                    int firstConnectorId = chargingSpecObject.optInt("firstConnectorId");
                    String firstConnectorName = chargingSpecObject.optString("firstConnectorName");
                    int wattage = chargingSpecObject.optInt("wattage");
                    String floor = chargingSpecObject.optString("floor");
                    int evSpace = chargingSpecObject.optInt("evSpace");
                    String parkingSpaceNumber = chargingSpecObject.optString("parkingSpaceNumber");

                    if (!firstConnectorName.isEmpty()) {
                        // 使用 connectorName 和 floor 作為唯一標識
                        String mapKey = firstConnectorName + "_" + (floor.isEmpty() ? "no_floor" : floor);

                        if (mergedSpecMap.containsKey(mapKey)) {
                            //数字累加
                            ChargingSpec existingSpec = mergedSpecMap.get(mapKey);
                            if (existingSpec != null) {
                                int mergedEvSpace = existingSpec.getEvSpace() + evSpace;

                                //车格號碼
                                String originalParkingSpaceNumber = existingSpec.getFloorAndSpaceNumber();
                                String mergedParkingSpaceNumber;
                                if (!parkingSpaceNumber.isEmpty()) {
                                    mergedParkingSpaceNumber = originalParkingSpaceNumber.isEmpty() ? parkingSpaceNumber : originalParkingSpaceNumber + "、" + parkingSpaceNumber;
                                } else {
                                    mergedParkingSpaceNumber = originalParkingSpaceNumber;
                                }

                                // 建立新的 ChargingSpec 对象来更新 Map
                                ChargingSpec mergedSpec = new ChargingSpec(firstConnectorId, firstConnectorName, wattage, mergedEvSpace, mergedParkingSpaceNumber);
                                mergedSpecMap.put(mapKey, mergedSpec);
                            }
                        } else {
                            // 如果 Map 中没有当前 mapKey，则添加一个新的设定档
                            mergedSpecMap.put(mapKey, new ChargingSpec(firstConnectorId, firstConnectorName, wattage, evSpace, parkingSpaceNumber));
                        }
                    }
                }
            }
            // 建立新的 Map 用于再次合并 connectorName 相同的项目，但保留楼层信息
            Map<String, ChargingSpec> secondMergedSpecMap = new LinkedHashMap<>();

            // 遍历第一次合并后的结果，再次合并 connectorName 相同的项目
            for (Map.Entry<String, ChargingSpec> entry : mergedSpecMap.entrySet()) {
                String key = entry.getKey();
                String connectorName = entry.getValue().getFirstConnectorName();
                int originalFirstConnectorId = entry.getValue().getFirstConnectorId();
                int originalWattage = entry.getValue().getWattage();
                int originalEvSpace = entry.getValue().getEvSpace();
                // The substring relies on pass one having built every key as the connector name,
                // then "_", then the floor or "no_floor". Changing that key format breaks this
                // recovery.
                String originalFloorPlace = key.substring(connectorName.length() + 1); // 获取 floor 信息
                String originalFloorAndSpaceNumber = entry.getValue().getFloorAndSpaceNumber();

                StringBuilder formattedSpaces = new StringBuilder();
                if (originalFloorAndSpaceNumber != null && !originalFloorAndSpaceNumber.trim().isEmpty()) {
                    if (originalFloorPlace.equals("no_floor")) {
                        formattedSpaces.append(originalFloorAndSpaceNumber).append("號車格");
                    } else {
                        formattedSpaces.append(originalFloorPlace).append(" / ").append(originalFloorAndSpaceNumber).append("號車格");
                    }
                } else {
                    if (originalFloorPlace.equals("no_floor")) {
                        formattedSpaces.append("").append("");
                    } else {
                        formattedSpaces.append(originalFloorPlace);
                    }
                }

                // Grouping by name alone means two AC groups on different floors with the same
                // connector name end up as one list entry.
                if (secondMergedSpecMap.containsKey(connectorName)) {
                    ChargingSpec existingSpec = secondMergedSpecMap.get(connectorName);
                    if (existingSpec != null) {
                        int mergedEvSpace = existingSpec.getEvSpace() + originalEvSpace;
                        // 合并 floorPlace 和 parkingSpaceNumber 的格式
                        String mergedFloorAndSpaceNumber = existingSpec.getFloorAndSpaceNumber() + "\n" + formattedSpaces.toString();

                        secondMergedSpecMap.put(connectorName, new ChargingSpec(
                                originalFirstConnectorId,
                                connectorName,
                                originalWattage,
                                mergedEvSpace,
                                mergedFloorAndSpaceNumber
                        ));
                    }
                } else {
                    secondMergedSpecMap.put(connectorName, new ChargingSpec(
                            originalFirstConnectorId,
                            connectorName,
                            originalWattage,
                            originalEvSpace,
                            formattedSpaces.toString()
                    ));
                }
            }

            // 将最终合并的结果转换为列表
            this.acSpecList = new ArrayList<>(secondMergedSpecMap.values());
        }
    }
    /**
     * The returned lists are the object's own lists, so changes made by a caller show up in this
     * station's data.
     */
    public List<ChargingSpec> getDcSpecList() {
        return dcSpecList;
    }
    public List<ChargingSpec> getAcSpecList() {
        return acSpecList;
    }

    /**
     * Reads the "weekDayDescription" array inside "directCurrentDescription" and appends each
     * complete entry to dcDescWeekdayList in array order. A missing object or array, or one that
     * is not the expected JSON type, adds nothing.
     */
    public void setDcDescWeekdayList(JSONObject jsonObject) {
        JSONObject directCurrentJsonArray = jsonObject.optJSONObject("directCurrentDescription");
        if (directCurrentJsonArray != null) {
            JSONArray jsonArray = directCurrentJsonArray.optJSONArray("weekDayDescription");
            if (jsonArray != null && jsonArray.length() != 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject chargingDescObject = jsonArray.optJSONObject(i);
                    if (chargingDescObject != null) {
                        //解析并储存数据
                        String timeArea = chargingDescObject.optString("timeArea");
                        // The -1 defaults make a missing or non-numeric rate or per fail the ">=
                        // 0" check below, while an explicit 0 still passes.
                        double rate = chargingDescObject.optDouble("rate", -1);
                        String unit = chargingDescObject.optString("unit");
                        int per = chargingDescObject.optInt("per", -1);
                        String remark = chargingDescObject.optString("remark");
                        // An entry is kept only if timeArea and unit are non-empty and rate and
                        // per are at least 0. For example, {"timeArea":"T","rate":5,"unit":"U"}
                        // has no "per", so per is -1 and the entry is dropped. The remark may be
                        // empty.
                        if (!timeArea.isEmpty() && rate >= 0 && !unit.isEmpty() && per >= 0) {
                            ChargingDesc dcDesc = new ChargingDesc(timeArea, rate, unit, per, remark);
                            dcDescWeekdayList.add(dcDesc);
                        }
                    }
                }
            }
        }
    }
    /**
     * Same parsing and checks as the weekday DC list, but reads "holidayDescription" and appends
     * to dcDescHolidayList.
     */
    public void setDcDescHolidayList(JSONObject jsonObject) {
        JSONObject directCurrentJsonArray = jsonObject.optJSONObject("directCurrentDescription");
        if (directCurrentJsonArray != null) {
            JSONArray jsonArray = directCurrentJsonArray.optJSONArray("holidayDescription");
            if (jsonArray != null && jsonArray.length() != 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject chargingDescObject = jsonArray.optJSONObject(i);
                    if (chargingDescObject != null) {
                        //解析并储存数据
                        String timeArea = chargingDescObject.optString("timeArea");
                        double rate = chargingDescObject.optDouble("rate", -1);
                        String unit = chargingDescObject.optString("unit");
                        int per = chargingDescObject.optInt("per", -1);
                        String remark = chargingDescObject.optString("remark");
                        if (!timeArea.isEmpty() && rate >= 0 && !unit.isEmpty() && per >= 0) {
                            ChargingDesc dcDesc = new ChargingDesc(timeArea, rate, unit, per, remark);
                            dcDescHolidayList.add(dcDesc);
                        }
                    }
                }
            }
        }
    }
    /**
     * AC counterpart of the weekday DC list: reads "weekDayDescription" under
     * "alternatingCurrentDescription" and appends complete entries to acDescWeekdayList.
     */
    public void setAcDescWeekdayList(JSONObject jsonObject) {
        JSONObject alternatingCurrentJsonArray = jsonObject.optJSONObject("alternatingCurrentDescription");
        if (alternatingCurrentJsonArray != null) {
            JSONArray jsonArray = alternatingCurrentJsonArray.optJSONArray("weekDayDescription");
            if (jsonArray != null && jsonArray.length() != 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject chargingDescObject = jsonArray.optJSONObject(i);
                    if (chargingDescObject != null) {
                        //解析并储存数据
                        String timeArea = chargingDescObject.optString("timeArea");
                        double rate = chargingDescObject.optDouble("rate", -1);
                        String unit = chargingDescObject.optString("unit");
                        int per = chargingDescObject.optInt("per", -1);
                        String remark = chargingDescObject.optString("remark");
                        if (!timeArea.isEmpty() && rate >= 0 && !unit.isEmpty() && per >= 0) {
                            ChargingDesc acDesc = new ChargingDesc(timeArea, rate, unit, per, remark);
                            acDescWeekdayList.add(acDesc);
                        }
                    }
                }
            }
        }
    }
    /**
     * Reads "holidayDescription" under "alternatingCurrentDescription", with the same completeness
     * check, appending to acDescHolidayList.
     */
    public void setAcDescHolidayList(JSONObject jsonObject) {
        JSONObject alternatingCurrentJsonArray = jsonObject.optJSONObject("alternatingCurrentDescription");
        if (alternatingCurrentJsonArray != null) {
            JSONArray jsonArray = alternatingCurrentJsonArray.optJSONArray("holidayDescription");
            if (jsonArray != null && jsonArray.length() != 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject chargingDescObject = jsonArray.optJSONObject(i);
                    if (chargingDescObject != null) {
                        //解析并储存数据
                        String timeArea = chargingDescObject.optString("timeArea");
                        double rate = chargingDescObject.optDouble("rate", -1);
                        String unit = chargingDescObject.optString("unit");
                        int per = chargingDescObject.optInt("per", -1);
                        String remark = chargingDescObject.optString("remark");
                        if (!timeArea.isEmpty() && rate >= 0 && !unit.isEmpty() && per >= 0) {
                            ChargingDesc acDesc = new ChargingDesc(timeArea, rate, unit, per, remark);
                            acDescHolidayList.add(acDesc);
                        }
                    }
                }
            }
        }
    }
    /**
     * "flatRateDescription" is read here as a single object, not an array, so there is at most one
     * DC flat rate. Its result is a ready-made string rather than a ChargingDesc.
     */
    public void setDcDescFlatRateString(JSONObject jsonObject) {
        JSONObject directCurrentJsonArray = jsonObject.optJSONObject("directCurrentDescription");
        if (directCurrentJsonArray != null) {
            JSONObject flatRateJsonArray = directCurrentJsonArray.optJSONObject("flatRateDescription");
            if (flatRateJsonArray != null) {
                // The object is read directly with opt methods; any missing field leaves a default
                // that fails the check below.
                JSONObject flatRateObject = flatRateJsonArray;
                //解析并储存数据
                String timeArea = flatRateObject.optString("timeArea");
                double rate = flatRateObject.optDouble("rate", -1);
                String unit = flatRateObject.optString("unit");
                int per = flatRateObject.optInt("per", -1);
                String remark = flatRateObject.optString("remark");
                // timeArea must be present for the string to be set, even though the string built
                // below does not include it.
                if (!timeArea.isEmpty() && rate >= 0 && !unit.isEmpty() && per >= 0) {
                    ChargingDesc dcFlatRateDesc = new ChargingDesc(timeArea, rate, unit, per, remark);
                    // Example: rate 2.5, unit "U", per 1, remark "R" gives "2.5元/U；R". If the
                    // check fails, the string keeps its previous value, which after construction
                    // is "".
                    dcDescFlatRateString = dcFlatRateDesc.getFormattedRate() + remark;
                }
            }
        }
    }
    /**
     * AC version of the flat-rate string: same checks and format, reading "flatRateDescription"
     * under "alternatingCurrentDescription".
     */
    public void setAcDescFlatRateString(JSONObject jsonObject) {
        JSONObject alternatingCurrentJsonArray = jsonObject.optJSONObject("alternatingCurrentDescription");
        if (alternatingCurrentJsonArray != null) {
            JSONObject flatRateJsonArray = alternatingCurrentJsonArray.optJSONObject("flatRateDescription");
            if (flatRateJsonArray != null) {
                JSONObject flatRateObject = flatRateJsonArray;
                //解析并储存数据
                String timeArea = flatRateObject.optString("timeArea");
                double rate = flatRateObject.optDouble("rate", -1);
                String unit = flatRateObject.optString("unit");
                int per = flatRateObject.optInt("per", -1);
                String remark = flatRateObject.optString("remark");
                if (!timeArea.isEmpty() && rate >= 0 && !unit.isEmpty() && per >= 0) {
                    ChargingDesc acFlatRateDesc = new ChargingDesc(timeArea, rate, unit, per, remark);
                    acDescFlatRateString = acFlatRateDesc.getFormattedRate() + remark;
                }
            }
        }
    }
    /**
     * Reads the "flatRateDescription" object inside "idleFee". Like the other flat-rate strings,
     * it is set only when timeArea, unit, rate and per all pass the checks, and the remark is
     * appended after the formatted rate.
     */
    public void setIdleFeeString(JSONObject jsonObject) {
        JSONObject idleFeeJsonArray = jsonObject.optJSONObject("idleFee");
        if (idleFeeJsonArray != null) {
            JSONObject flatRateJsonArray = idleFeeJsonArray.optJSONObject("flatRateDescription");
            if (flatRateJsonArray != null) {
                JSONObject flatRateObject = flatRateJsonArray;
                //解析并储存数据
                String timeArea = flatRateObject.optString("timeArea");
                double rate = flatRateObject.optDouble("rate", -1);
                String unit = flatRateObject.optString("unit");
                int per = flatRateObject.optInt("per", -1);
                String remark = flatRateObject.optString("remark");
                if (!timeArea.isEmpty() && rate >= 0 && !unit.isEmpty() && per >= 0) {
                    ChargingDesc flatRateDesc = new ChargingDesc(timeArea, rate, unit, per, remark);
                    idleFeeString = flatRateDesc.getFormattedRate() + remark;
                }
            }
        }
    }
    /**
     * Same as the idle-fee string but reads "parkingFee". With per 30, rate 10, unit "U" and an
     * empty remark, the result is "10元/30U；".
     */
    public void setParkingFeeString(JSONObject jsonObject) {
        JSONObject parkingFeeJsonArray = jsonObject.optJSONObject("parkingFee");
        if (parkingFeeJsonArray != null) {
            JSONObject flatRateJsonArray = parkingFeeJsonArray.optJSONObject("flatRateDescription");
            if (flatRateJsonArray != null) {
                JSONObject flatRateObject = flatRateJsonArray;
                //解析并储存数据
                String timeArea = flatRateObject.optString("timeArea");
                double rate = flatRateObject.optDouble("rate", -1);
                String unit = flatRateObject.optString("unit");
                int per = flatRateObject.optInt("per", -1);
                String remark = flatRateObject.optString("remark");
                if (!timeArea.isEmpty() && rate >= 0 && !unit.isEmpty() && per >= 0) {
                    ChargingDesc flatRateDesc = new ChargingDesc(timeArea, rate, unit, per, remark);
                    parkingFeeString = flatRateDesc.getFormattedRate() + remark;
                }
            }
        }
    }
    /**
     * The four rate lists are returned directly, not copied.
     */
    public List<ChargingDesc> getDcDescWeekdayList() {
        return dcDescWeekdayList;
    }
    public List<ChargingDesc> getDcDescHolidayList() {
        return dcDescHolidayList;
    }
    public List<ChargingDesc> getAcDescWeekdayList() {
        return acDescWeekdayList;
    }
    public List<ChargingDesc> getAcDescHolidayList() {
        return acDescHolidayList;
    }
    /**
     * These getters return "" when there is no valid flat rate, never null, because the fields
     * start as "".
     */
    public String getDcDescFlatRateString() {
        return dcDescFlatRateString;
    }
    public String getAcDescFlatRateString() {
        return acDescFlatRateString;
    }
    public String getIdleFeeString() {
        return idleFeeString;
    }
    public String getParkingFeeString() {
        return parkingFeeString;
    }

    // 定義用於儲存充電樁數據的內部類
    public static class ChargingSpec implements Serializable {
        /**
         * One connector entry. The constructor is the only way to set its values, so the spec
         * setters build a new instance whenever they merge two entries.
         */
        private int firstConnectorId;
        private String firstConnectorName;
        private int wattage;
        private int evSpace;
        /**
         * Holds raw "、"-joined parking-space numbers during the first grouping pass, and after the
         * second pass holds the formatted, "\n"-separated floor and space text.
         */
        private String floorAndSpaceNumber;

        public ChargingSpec(int firstConnectorId, String firstConnectorName, int wattage, int evSpace, String floorAndSpaceNumber) {
            this.firstConnectorId = firstConnectorId;
            this.firstConnectorName = firstConnectorName;
            this.wattage = wattage;
            this.evSpace = evSpace;
            this.floorAndSpaceNumber = floorAndSpaceNumber;
        }

        public int getFirstConnectorId() {
            return firstConnectorId;
        }

        public String getFirstConnectorName() {
            return firstConnectorName;
        }

        public int getWattage() {
            return wattage;
        }

        public int getEvSpace() {
            return evSpace;
        }

        public String getFloorAndSpaceNumber() {
            return floorAndSpaceNumber;
        }
    }
    /**
     * One rate entry. The setters build one only after checking that timeArea and unit are
     * non-empty and rate and per are at least 0, so instances made by this class meet that rule.
     */
    public static class ChargingDesc implements Serializable {
        private String timeArea;
        private double rate;
        private String unit;
        private int per;
        private String remark;
        /**
         * No checks are done here; callers outside this class can pass any values.
         */
        public ChargingDesc(String timeArea, double rate, String unit, int per, String remark) {
            this.timeArea = timeArea;
            this.rate = rate;
            this.unit = unit;
            this.per = per;
            this.remark = remark;
        }

        public String getTimeArea() {
            return timeArea;
        }

        public double getRate() {
            return rate;
        }

        public String getUnit() {
            return unit;
        }

        public int getPer() {
            return per;
        }

        public String getRemark() {
            return remark;
        }

        // 格式化 ChargingDesc 的方法
        public String getFormattedDesc() {
            // Builds "timeArea rate元/unit；", or "timeArea rate元/per unit；" when per is not 1.
            // Example: timeArea "T", rate 5.0, unit "U", per 1 gives "T 5元/U；"; with rate 2.46 and
            // per 30 it gives "T 2.5元/30U；".
            String formattedRate;
            // 檢查 rate 是否為整數
            if (rate % 1 == 0) {
                // 如果 rate 是整數，則將其轉換為整數格式
                formattedRate = String.valueOf((int) rate);
            } else {
                // 如果 rate 是小數，則保留一位小數
                formattedRate = String.format(Locale.getDefault(), "%.1f", rate);
            }
            // A per of 1 leaves out the number, so "元/1U" never appears. A per of 0 is not treated
            // specially and prints as "元/0U".
            if (per == 1) {
                return timeArea + " " + formattedRate + "元/" + unit + "；";
            } else {
                return timeArea + " " + formattedRate + "元/" + per + unit + "；";
            }
        }
        /**
         * Same rate formatting as getFormattedDesc but without timeArea. A whole-number rate loses
         * its ".0" through the int cast, and any other rate is rounded to one decimal in the
         * device's default locale, so the decimal separator can be a comma in some locales.
         */
        public String getFormattedRate() {
            String formattedRate;
            // 檢查 rate 是否為整數
            if (rate % 1 == 0) {
                // 如果 rate 是整數，則將其轉換為整數格式
                formattedRate = String.valueOf((int) rate);
            } else {
                // 如果 rate 是小數，則保留一位小數
                formattedRate = String.format(Locale.getDefault(), "%.1f", rate);
            }
            // Example: rate 3, per 1, unit "U" gives "3元/U；"; the same rate with per 15 gives
            // "3元/15U；". The flat-rate setters append the remark after the trailing "；".
            if (per == 1) {
                return formattedRate + "元/" + unit + "；";
            } else {
                return formattedRate + "元/" + per + unit + "；";
            }
        }
    }

}
