/*
 * Keeps one shared, in-memory cache of map points of interest by category, with the filter
 * settings and the user's position that decide which of them a caller gets back. Each set… method
 * parses a JSON response into its category's list or single detail object, and most clear the old
 * content first. Each getVisibleRegion… method keeps the items inside the given LatLngBounds. Most
 * of them then write each item's distance from myLatLng onto it, sort by that distance and run the
 * category's filter stages in a fixed order. Call Init() before any getInstance(), because only
 * Init() runs init(), which creates the lists. Set myLatLng before querying if distances are
 * wanted.
 */
package com.torvovo.etaggo.ui.manager;

import android.location.Location;

import com.torvovo.etaggo.ui.data.AccessStoreData;
import com.torvovo.etaggo.ui.data.AttractionData;
import com.torvovo.etaggo.ui.data.CarWashData;
import com.torvovo.etaggo.ui.data.ChargingStationData;
import com.torvovo.etaggo.ui.data.GasData;
import com.torvovo.etaggo.ui.data.InspectionSiteData;
import com.torvovo.etaggo.ui.data.ParkingLotInfo;
import com.torvovo.etaggo.ui.data.ParkingSegment;
import com.torvovo.etaggo.ui.data.ParkingSegmentInfo;
import com.torvovo.etaggo.ui.data.ParkingServiceInfo;
import com.torvovo.etaggo.ui.data.ParkingSpaceRentalInfo;
import com.torvovo.etaggo.ui.data.StoreInfo;
import com.torvovo.etaggo.ui.data.URiDEData;
import com.torvovo.etaggo.ui.data.YouBikeData;
import com.torvovo.etaggo.ui.data.YouBikeStationData;
import com.torvovo.etaggo.util.LogUtil;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every list, detail object and filter lives in the single instance, so all callers share them.
 * The visible-region results are new lists, but they hold the same item objects as the cached
 * lists, so a distance written by one query is seen through every reference.
 */
public class MapPOIManager {
    /**
     * Created lazily by getInstance(); the lists inside stay null until init() runs.
     */
    private static MapPOIManager m_instance;

    /**
     * Each of these four flags turns true only after its setter has parsed every entry:
     * setParkingLotInfo, setFetcStoreInfoList, setGasDataList and setAttractionDataList. Nothing
     * in this class sets them back to false.
     */
    private boolean isParkingInfoSet = false;
    private boolean isFetcStoreInfoSet = false;
    private boolean isGasPoiSet = false;
    private boolean isSpotlightSet = false;

    /**
     * Boxed ids; addFavorite keeps the list ascending, but setFavoriteIdList stores ids in the
     * order they appear in its input string.
     */
    private List<Integer> favoriteIdList;
    /**
     * Filled by setFetcStoreInfoList, where each store's id is its position in the source array.
     */
    private List<StoreInfo> fetcStoreInfoList;

    private List<ParkingServiceInfo> serviceInfoList;
    private JSONArray Parkingjarray = null;

    /**
     * Replaced wholesale by setParkingLotInfo; setParkingLotInfoWithLotCode later writes live
     * space counts into the same objects, matched on the vendor id.
     */
    private List<ParkingLotInfo> parkingLotInfoList;
    private List<ParkingSegment> parkingSegmentList;

    /**
     * Single detail record; null until setParkingSegmentInfo first succeeds, and kept unchanged if
     * a later call throws before its final assignment.
     */
    private ParkingSegmentInfo parkingSegmentInfo;

    /**
     * Sorted by distance once, at parse time, using whatever myLatLng held then.
     */
    private List<URiDEData> sharedCarInfoList;


    private List<GasData> gasDataList;
    private List<ParkingSpaceRentalInfo> parkingSpaceRentalInfoList;

    private List<YouBikeData> youBikeDataList;
    /**
     * Single-station detail; null until setYouBikeStationData runs.
     */
    private YouBikeStationData youBikeStationData;

    private List<ChargingStationData> chargingStationDataList;
    /**
     * Single-station detail from setChargingStationInfoWithSiteCode; keeps its previous value when
     * a response has no nodes.
     */
    private ChargingStationData chargingStationData;

    private List<CarWashData> carWashDataList;
    private List<InspectionSiteData> inspectionSiteDataList;
    private List<AccessStoreData> accessStoreDataList;

    private List<AttractionData> attractionDataList;

    /**
     * When null, no distance is computed and every visible-region list keeps the order of the
     * source data.
     */
    private LatLng myLatLng = null;

    // The initial values are the "no filter" defaults
    private int filterCost = 16;
    /**
     * Parking open filter: 1 keeps lots whose isOpen() is true, 2 keeps lots whose businessTime is
     * exactly "00:00~23:59", and 0 or any other value keeps all. filterCost above it works as a
     * cap: 16 means no cap, and any other value keeps hourRate from 0 to filterCost*10.
     */
    private int filterOpen = 0;
    /**
     * Parking support filter: only 0 narrows, keeping lots whose showingTag contains "Tag13"; 1
     * and every other value keep all.
     */
    private int filterSupport = 1;
    /**
     * EV charging filter for parking lots: 0 keeps lots with isEvCharging true, 1 keeps those
     * without it, and any other value keeps all.
     */
    private int filterCharging = 2;
    /**
     * Field-type filter: 1 keeps fieldType containing "室外", 0 keeps non-empty fieldType without
     * that text, and any other value keeps all.
     */
    private int filterType = 2;
    /**
     * Promotion filter: 0 keeps promoted lots, 1 keeps the rest, and any other value keeps all.
     */
    private int filterOffers = 2;

    /**
     * Charging current filter: 0 keeps stations with direct current, 1 keeps those with
     * alternating current, and any other value keeps all.
     */
    private int filterEvType = 2;
    /**
     * Charging start filter: 0 needs scan-to-charge, 1 needs plug-and-charge, and any other value
     * keeps all.
     */
    private int filterScan = 2;
    /**
     * Same meaning as filterOpen, applied to charging stations.
     */
    private int filterEvOpen = 0;
    /**
     * Plug filter: values 0 to 7 each pick one connector id in the station's spec lists; 8 and any
     * other value keep all.
     */
    private int filterEvPlugType = 8;

    /**
     * Car wash type: 0, 1 or 2 keep washes whose serviceType list contains that same number; 3 and
     * any other value keep all.
     */
    private int filterCarWashType = 3;
    /**
     * Car wash open filter: 1 keeps only businessStatus 1; any other value keeps all.
     */
    private int filterCarWashOpen = 0;

    /**
     * Inspection vehicle filter: 0 needs inspSmallVehicle 1, 1 needs inspLargeVehicle 1, and any
     * other value keeps all.
     */
    private int filterSiteCar = 2;
    /**
     * Inspection time filter: 0 needs weekdayService 1, 1 needs nightService 1, 2 needs
     * saturdayService 1, and 3 or any other value keeps all.
     */
    private int filterSiteTime = 3;
    /**
     * Inspection open filter: 1 needs businessStatus 1; any other value keeps all.
     */
    private int filterSiteOpen = 0;
    /**
     * These four flags default to false. Each one that is true makes a site need the matching item
     * field equal to 1.
     */
    private boolean isFilterLicense;
    private boolean isFilterHeadlight;
    private boolean isFilterLpg;
    private boolean isFilterMultiple;

    /**
     * Access store type: 0, 1 or 2 keep stores whose storeTypes contain that number; 3 and any
     * other value keep all.
     */
    private int filterStoreType = 3;
    /**
     * Access store open filter: 1 keeps stores whose isStoreOpen() is true; any other value keeps
     * all.
     */
    private int filterStoreOpen = 0;

    /**
     * Attraction open filter: 1 keeps isOpening, 2 keeps is24Hours, and any other value keeps all.
     */
    private int filterAttractionOpen = 0;
    /**
     * Attraction type filter: 0 keeps featured attractions only; 1 and any other value keep all.
     */
    private int filterAttractionType = 1;


    private boolean isFavorite = false;

    /**
     * Creates the instance without calling init(), so its lists stay null unless Init() made the
     * first instance.
     */
    public static MapPOIManager getInstance() {
        if (m_instance == null) {
            m_instance = new MapPOIManager();
        }
        return m_instance;
    }

    /**
     * Runs init() only when no instance exists yet. It is a no-op on every later call, and also if
     * getInstance() ran first.
     */
    public static void Init() {
        if (m_instance != null)
            return;
        MapPOIManager.getInstance().init();
    }


    /**
     * Only the lists are created here. parkingSegmentInfo, youBikeStationData, chargingStationData
     * and myLatLng stay null until their setters run.
     */
    private void init() {
        favoriteIdList = new ArrayList<>();
        fetcStoreInfoList = new ArrayList<>();

        serviceInfoList = new ArrayList<>();
        parkingLotInfoList =  new ArrayList<>();
        parkingSegmentList = new ArrayList<>();

        sharedCarInfoList =  new ArrayList<>();

        gasDataList = new ArrayList<>();
        parkingSpaceRentalInfoList = new ArrayList<>();

        youBikeDataList = new ArrayList<>();

        chargingStationDataList = new ArrayList<>();

        carWashDataList = new ArrayList<>();
        inspectionSiteDataList = new ArrayList<>();

        accessStoreDataList = new ArrayList<>();

        attractionDataList = new ArrayList<>();
    }

    /**
     * Only later calls see the new position. Distances already written onto items, and the
     * parse-time order of the shared car list, are not recomputed here.
     */
    public void setMyLatLng(LatLng myLatLng) {
        this.myLatLng = myLatLng;
    }

    public LatLng getMyLatLng() {
        return myLatLng;
    }

    public boolean isParkingInfoSet() {
        return isParkingInfoSet;
    }

    public boolean isFetcStoreInfoSet() {
        return isFetcStoreInfoSet;
    }

    public boolean IsGasPoiSet() {
        return isGasPoiSet;
    }

    public boolean IsSpotlightSet() {
        return isSpotlightSet;
    }

    /**
     * Clears the old stores, then builds one StoreInfo per array entry. If an entry is not an
     * object, getJSONObject throws and leaves a partial list with the flag unchanged.
     */
    public void setFetcStoreInfoList(JSONArray jsonArray) throws JSONException {
        fetcStoreInfoList.clear();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jobj = jsonArray.getJSONObject(i);
            String name = jobj.optString("name");
            // Parts are joined with no separator, so city "A", region "B" and address "C1" give
            // "ABC1".
            String address = jobj.optString("city") + jobj.optString("region") + jobj.optString("address");
            String addressName = jobj.optString("addressName");
            // Exact text comparison; a JSON boolean true also reads as "true" through optString,
            // but "TRUE" or "1" give false.
            boolean isRegularChain = jobj.optString("isRegularChain").equals("true");
            String phone = jobj.optString("Phone");
            String serviceTime = jobj.optString("ServiceTime").replace("<br>", "\n");

            String str = " \u2022 ";
            // Each "<br>" becomes a newline plus a bullet, and the prefix below adds the first
            // bullet: "Wash<br>Wax" becomes " • Wash\n • Wax".
            String service = jobj.optString("Service").replace("<br>", "\n" + " \u2022 ");
            service = str + service;

            String remark = jobj.optString("Remark");
            String pauseStartTime = jobj.optString("pauseStartTime");
            String pauseEndTime = jobj.optString("pauseEndTime");
            // Latitude comes from "y" and longitude from "x".
            String latitude = jobj.optString("y");
            String longitude = jobj.optString("x");
            StoreInfo storeInfo = new StoreInfo(name, address, addressName, isRegularChain, phone, serviceTime, service, remark, pauseStartTime, pauseEndTime, latitude, longitude);
            // The id is the index in this response, so the same store can get a different id after
            // a reload with a different order.
            storeInfo.setId(i);
            fetcStoreInfoList.add(storeInfo);
        }
        isFetcStoreInfoSet = true;
    }

    /**
     * Parses a bracketed, comma-separated text such as the one getFavoriteIdListByString returns:
     * "[3, 7, 12]" loses its brackets, splits on commas and trims each part to give 3, 7 and 12.
     * Parsing stops at the first bad token, which is caught and logged, and ids before it stay in
     * the list. "[]" leaves a single empty token, so parseInt throws at once and the list stays
     * empty. The ids are not sorted here.
     */
    public void setFavoriteIdList(String arrsyStr) {
        favoriteIdList.clear();
        arrsyStr = arrsyStr.replaceAll("\\[", "");
        arrsyStr = arrsyStr.replaceAll("\\]", "");
        String idListStr[] = arrsyStr.split(",");

        try {
            for (int i = 0; i < idListStr.length; i++) {
                favoriteIdList.add(Integer.parseInt(idListStr[i].trim()));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Duplicates are not checked, so adding 5 twice keeps two entries; the sort keeps the list
     * ascending after each add.
     */
    public void addFavorite(int id) {
        favoriteIdList.add(id);
        Collections.sort(favoriteIdList);
    }

    /**
     * indexOf takes the boxed id, but remove(int) removes by position. The id must already be in
     * the list: for a missing id indexOf gives -1, and remove(-1) throws
     * IndexOutOfBoundsException.
     */
    public void removeFavorite(int id) {
        int idx = favoriteIdList.indexOf(id);
        favoriteIdList.remove(idx);
    }

    public void clearFavoriteIdList() {
        favoriteIdList.clear();
    }

    /**
     * Returns the live list, so changes made by a caller change the stored favourites.
     */
    public List<Integer> getFavoriteIdList() {
        return favoriteIdList;
    }

    /**
     * Formats as "[3, 7, 12]", the same shape setFavoriteIdList parses back.
     */
    public String getFavoriteIdListByString() {
        return Arrays.toString(favoriteIdList.toArray());
    }

    /**
     * contains boxes the int and compares with equals, so values outside the Integer cache still
     * match.
     */
    public boolean isParkingFavorite(int id) {
        return favoriteIdList.contains(id);
    }

    /**
     * Keeps the stores inside the bounds, then with a known position writes each one's distance
     * and sorts nearest first. Stores have no filter stage. With stores at 500 m and 120 m, the
     * 120 m store comes first.
     */
    public List<StoreInfo> getVisibleRegionStoresSortedDistance(LatLngBounds curScreen) {
        List<StoreInfo> tmpStoreInfoList = new ArrayList<>();
        for (StoreInfo storeInfo : fetcStoreInfoList){
            if (curScreen.contains(storeInfo.getLatLng())) {
                tmpStoreInfoList.add(storeInfo);
            }
        }
        if(myLatLng != null){
            for(StoreInfo info : tmpStoreInfoList){
                // The provider strings only label the Location objects. distanceTo returns the
                // distance between the two points in metres as a float.
                Location locationA = new Location("start");
                locationA.setLatitude(info.getLatLng().latitude);
                locationA.setLongitude(info.getLatLng().longitude);

                Location locationB = new Location("end");
                locationB.setLatitude(myLatLng.latitude);
                locationB.setLongitude(myLatLng.longitude);

                info.setDistance(locationA.distanceTo(locationB));
            }

            // Float.compare gives ascending order, and List.sort is stable, so stores at equal
            // distance keep their in-bounds order.
            tmpStoreInfoList.sort((lhs, rhs) -> Float.compare(lhs.getDistance(), rhs.getDistance()));
        }
        return tmpStoreInfoList;
    }

    /**
     * Reads queryParkingLot.nodes. A missing key throws JSONException after the list is already
     * cleared, so a bad response leaves no lots. Absent numbers fall back to -1 for displaySn,
     * lotSmallCar and hourRate, and to 0 for lotBusinessStatus.
     */
    public void setParkingLotInfo(JSONObject response) throws JSONException {
        parkingLotInfoList.clear();

        JSONObject dataJobj = response.getJSONObject("queryParkingLot");
        JSONArray nodesJsonArray = dataJobj.getJSONArray("nodes");
        for (int i = 0; i < nodesJsonArray.length(); i++) {
            JSONObject lotJobjInfo = nodesJsonArray.getJSONObject(i);
            int displaySn = lotJobjInfo.optInt("displaySn", -1);
            String lotCode = lotJobjInfo.optString("lotCode");
            // The lot's channel comes from the "eTagVenderId" key; setParkingLotInfoWithLotCode
            // matches against this value.
            String channel = lotJobjInfo.optString("eTagVenderId");
            String siteCode = lotJobjInfo.optString("siteCode");
            String siteClientName = lotJobjInfo.optString("siteClientName");
            String siteName = lotJobjInfo.optString("siteName");
            String brandName = lotJobjInfo.optString("brandName");
            String city = lotJobjInfo.optString("city");
            String dist = lotJobjInfo.optString("dist");
            String siteAddress = lotJobjInfo.optString("siteAddress");
            String latitude = lotJobjInfo.optString("latitude");
            String longitude = lotJobjInfo.optString("longitude");
            String sitePhone = lotJobjInfo.optString("sitePhone");
            String businessTime = lotJobjInfo.optString("businessTime");
            int lotBusinessStatus = lotJobjInfo.optInt("lotBusinessStatus", 0);
            String fieldType = lotJobjInfo.optString("fieldType");
            int lotSmallCar = lotJobjInfo.optInt("lotSmallCar", -1);
            String imageLink = lotJobjInfo.optString("imageLink");
            int hourRate = lotJobjInfo.optInt("hourRate", -1);
            String receiptIssuedType = lotJobjInfo.optString("receiptIssuedType");
            String showingTag = lotJobjInfo.optString("showingTag");
            String memo = lotJobjInfo.optString("memo");
            boolean isEvCharging = lotJobjInfo.optBoolean("isEvCharging");
            boolean isPromotion = lotJobjInfo.optBoolean("isPromotion");
            // Only the nested totalRate text is kept; a missing fee object gives "".
            JSONObject weekDayFee = lotJobjInfo.optJSONObject("weekDayFee");
            String weekDayFeeStr = "";
            if (weekDayFee != null) {
                weekDayFeeStr = weekDayFee.optString("totalRate");
            }
            JSONObject holidayFee = lotJobjInfo.optJSONObject("holidayFee");
            String holidayFeeStr = "";
            if (holidayFee != null) {
                holidayFeeStr = holidayFee.optString("totalRate");
            }
            ParkingLotInfo data = new ParkingLotInfo(displaySn, lotCode, channel, siteCode, siteClientName,
                    siteName, brandName, city, dist, siteAddress, latitude, longitude, sitePhone, businessTime,
                    lotBusinessStatus, fieldType, lotSmallCar, imageLink, hourRate, receiptIssuedType,
                    showingTag, memo, weekDayFeeStr, holidayFeeStr, isEvCharging, isPromotion);

            parkingLotInfoList.add(data);
        }
        // Set only after every node parsed, so a throw part-way leaves the flag as it was.
        isParkingInfoSet = true;
    }

    /**
     * Collects each lot's eTagVenderId in list order, the same values setParkingLotInfoWithLotCode
     * compares with its "channel" field; the array is empty when no lots are loaded.
     */
    public String[] getParkingLotCodeArray() {
        List<String> phoneCodeList = new ArrayList<>();
        for (ParkingLotInfo info : parkingLotInfoList) {
            phoneCodeList.add(info.geteTagVenderId());
        }
        // An array of exactly the list's size is filled in place by toArray, so the same array is
        // returned.
        String[] array = new String[(phoneCodeList.size())];
        phoneCodeList.toArray(array);
        return array;
    }


    /**
     * The "JsonArray" field holds JSON text, not a nested array, so it is parsed a second time
     * here. Each entry's channel is compared with every loaded lot, and every lot with that vendor
     * id gets the counts. Absent counts become -1. Lots with no entry keep their previous counts,
     * and entries with no lot are ignored. This must run after setParkingLotInfo, since it only
     * updates existing lots.
     */
    public void setParkingLotInfoWithLotCode(JSONObject response) throws JSONException {
        String jsonObjStrList = response.getString("JsonArray");
        JSONArray nodesJsonArray = new JSONArray(jsonObjStrList);

        for (int i = 0; i < nodesJsonArray.length(); i++) {
            JSONObject lotJobjInfo = nodesJsonArray.getJSONObject(i);
            String channel = lotJobjInfo.optString("channel");
            int totalCar = lotJobjInfo.optInt("totalCar", -1);
            int availableCar = lotJobjInfo.optInt("availableCar", -1);

            for (ParkingLotInfo data : parkingLotInfoList) {
                if (channel.equals(data.geteTagVenderId())) {
                    data.setTotalSpace(totalCar);
                    data.setCurrentSpace(availableCar);
                }
            }
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<ParkingLotInfo> getParkingLotInfoList() {
        return parkingLotInfoList;
    }

    /**
     * Keeps the lots inside the bounds, sorts them by distance when a position is known, and then
     * runs cost, open, support, charging, promotion and field-type stages in that order. Each
     * stage keeps the order of its input, so the result stays nearest first. When every filter is
     * at its default the sorted list is returned as is.
     */
    public List<ParkingLotInfo> getVisibleRegionParkingLotSortedDistance(LatLngBounds curScreen) {
        List<ParkingLotInfo> tmpParkingLotList = new ArrayList<>();

        for (ParkingLotInfo data : parkingLotInfoList) {
            if (curScreen.contains(data.getLatLng())) {
                tmpParkingLotList.add(data);
            }
        }

        if(myLatLng != null){
            for(ParkingLotInfo info : tmpParkingLotList){
                Location locationA = new Location("start");
                locationA.setLatitude(info.getLatLng().latitude);
                locationA.setLongitude(info.getLatLng().longitude);

                Location locationB = new Location("end");
                locationB.setLatitude(myLatLng.latitude);
                locationB.setLongitude(myLatLng.longitude);

                info.setDistance(locationA.distanceTo(locationB));
            }

            tmpParkingLotList.sort((lhs, rhs) -> Float.compare(lhs.getDistance(), rhs.getDistance()));
        }

        // Logs three of the six parking filter values on each query.
        LogUtil.debug("AA List filterCost:"+filterCost+"|filterOpen:"+filterOpen+"|filterType:"+filterType);

        // This condition matches the one in getDefaultParkingLotFilter, so the two must change
        // together.
        if (filterCost == 16
                && filterOpen == 0
                && filterSupport == 1
                && filterCharging == 2
                && filterOffers == 2
                && filterType == 2) {
            return tmpParkingLotList;
        }

        List<ParkingLotInfo> costFilters = new ArrayList<>();
        for (ParkingLotInfo info : tmpParkingLotList) {

            // Example: filterCost 3 keeps hourRate 0 through 30. A lot with no rate (-1) is
            // dropped by any cap, but kept when the cap is 16.
            if(filterCost == 16)
                costFilters.add(info);
            else {
                if (info.getHourRate() >= 0 && info.getHourRate() <= filterCost * 10)
                    costFilters.add(info);
            }
        }

        // Only an early exit; the stages below would also return an empty list.
        if(costFilters.isEmpty()){
            return costFilters;
        }

        List<ParkingLotInfo> openFilters = new ArrayList<>();
        // Case labels match by value whatever their order, so the default branch here covers 0 and
        // every value other than 1 and 2.
        switch (filterOpen) {
            default:
                for (ParkingLotInfo info : costFilters){
                    openFilters.add(info);
                }
                break;
            case 2:
                for (ParkingLotInfo info : costFilters) {
                    // Exact text match, so "00:00~24:00" or added spaces do not count as open all
                    // day.
                    if (info.getBusinessTime().equals("00:00~23:59")) {
                        openFilters.add(info);
                    }
                }
                break;
            case 1:
                for (ParkingLotInfo info : costFilters) {

                    if (info.isOpen()) {
                        openFilters.add(info);
                    }
                }
                break;
        }


        List<ParkingLotInfo> supportFilters = new ArrayList<>();
        for (ParkingLotInfo info : openFilters) {
            // Evaluated per lot, but the choice depends only on filterSupport, so each lot goes
            // through the same branch.
            switch (filterSupport) {
                default:
                    supportFilters.add(info);
                    break;
                case 0:
                    if(info.getShowingTag().contains("Tag13"))
                        supportFilters.add(info);
                    break;
            }
        }

        List<ParkingLotInfo> chargingFilters = new ArrayList<>();
        for (ParkingLotInfo info : supportFilters) {
            switch (filterCharging) {
                case 0:
                    if (info.isEvCharging())
                        chargingFilters.add(info);
                    break;
                case 1:
                    if (!info.isEvCharging())
                        chargingFilters.add(info);
                    break;
                default:
                    chargingFilters.add(info);
                    break;
            }
        }

        List<ParkingLotInfo> offersFilters = new ArrayList<>();
        for (ParkingLotInfo info : chargingFilters) {
            switch (filterOffers) {
                case 0:
                    if (info.isPromotion())
                        offersFilters.add(info);
                    break;
                case 1:
                    if (!info.isPromotion())
                        offersFilters.add(info);
                    break;
                default:
                    offersFilters.add(info);
                    break;
            }
        }

        List<ParkingLotInfo> typeFilters = new ArrayList<>();
        for (ParkingLotInfo info : offersFilters) {
            switch (filterType) {
                case 1:
                    if (info.getFieldType().contains("室外"))
                        typeFilters.add(info);
                    break;
                case 0:
                    // The empty branch drops the lot; the else adds only lots whose fieldType is
                    // non-empty and lacks the text.
                    if (info.getFieldType().contains("室外") || info.getFieldType() == null || info.getFieldType().isEmpty()) {
                    } else {
                        typeFilters.add(info);
                    }
                    break;
                default:
                    typeFilters.add(info);
                    break;
            }
        }

        // The stages narrow one after another, so a lot must pass all six to be returned.
        return typeFilters;
    }

    /**
     * Same bounds check and distance sort as the filtered version, but with no filter stages, so
     * every lot on screen is returned.
     */
    public List<ParkingLotInfo> getVisibleRegionParkingLot(LatLngBounds curScreen) {
        List<ParkingLotInfo> tmpParkingLotList = new ArrayList<>();

        for (ParkingLotInfo data : parkingLotInfoList) {
            if (curScreen.contains(data.getLatLng())) {
                tmpParkingLotList.add(data);
            }
        }

        if(myLatLng != null){
            for(ParkingLotInfo info : tmpParkingLotList){
                Location locationA = new Location("start");
                locationA.setLatitude(info.getLatLng().latitude);
                locationA.setLongitude(info.getLatLng().longitude);

                Location locationB = new Location("end");
                locationB.setLatitude(myLatLng.latitude);
                locationB.setLongitude(myLatLng.longitude);

                info.setDistance(locationA.distanceTo(locationB));
            }
            tmpParkingLotList.sort((lhs, rhs) -> Float.compare(lhs.getDistance(), rhs.getDistance()));
        }

        return tmpParkingLotList;
    }

    /**
     * Parameters come in the order cost, open, support, charging, type, offers, which differs from
     * the order of the assignments; callers must pass type before offers.
     */
    public void setParkingLotFilter(int cost, int open, int support, int charging, int type,int offers) {
        filterCost = cost;
        filterOpen = open;
        filterSupport = support;
        filterCharging = charging;
        filterOffers = offers;
        filterType = type;
    }

    /**
     * Changes only the support filter and leaves the other five as they are.
     */
    public void setFilterSupport(int support) {
        filterSupport = support;
    }

    /**
     * These values must stay equal to the field initialisers and to the default checks, or the
     * shortcut return and getDefaultParkingLotFilter disagree.
     */
    public void setDefaultParkingLotFilter() {
        filterCost = 16;
        filterOpen = 0;
        filterSupport = 1;
        filterCharging = 2;
        filterOffers = 2;
        filterType = 2;
    }

    /**
     * True only when all six parking filters hold their defaults, the same test the filtered query
     * uses to skip its stages.
     */
    public boolean getDefaultParkingLotFilter() {
        return (filterCost == 16
                && filterOpen == 0
                && filterSupport == 1
                && filterCharging == 2
                && filterOffers == 2
                && filterType == 2);

    }

    public int getFilterCost() {
        return filterCost;
    }

    public int getFilterOpen() {
        return filterOpen;
    }

    public int getFilterSupport() {
        return filterSupport;
    }

    public int getFilterCharging() {
        return filterCharging;
    }

    public int getFilterType() {
        return filterType;
    }

    public int getFilterOffers() {
        return filterOffers;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    /**
     * The list is cleared first and refilled only when "code" is "0000", so any other code leaves
     * it empty. Missing city, parkingSegmentId or geometry throws from getString, with part of the
     * list filled. The whole entry object also goes to ParkingSegment.
     */
    public void setParkingSegmentList(JSONObject response) throws JSONException {
        parkingSegmentList.clear();
        String code = response.getString("code");
        if(code.equals("0000")) {
            JSONObject dataJobj = response.getJSONObject("data");
            JSONArray parkingSegmentsJsonArray = dataJobj.getJSONArray("parkingSegments");

            for (int i = 0; i < parkingSegmentsJsonArray.length(); ++i) {
                JSONObject jobj = parkingSegmentsJsonArray.getJSONObject(i);

                String city = jobj.getString("city");
                String parkingSegmentId = jobj.getString("parkingSegmentId");
                String geometry = jobj.getString("geometry");

                ParkingSegment data = new ParkingSegment(city, parkingSegmentId, geometry, jobj);
                parkingSegmentList.add(data);
            }
        }
    }

    public List<ParkingSegment> getParkingSegmentList() {
        return parkingSegmentList;
    }

    /**
     * Flattens the spots of every segment and keeps those inside the bounds, in segment order,
     * with no distance or sort.
     */
    public List<ParkingSegment.ParkingSpot> getVisibleRegionParkingSpots(LatLngBounds curScreen) {
        List<ParkingSegment.ParkingSpot> parkingSpotList = new ArrayList<>();

        for (ParkingSegment parkingSegment : parkingSegmentList) {
            for (ParkingSegment.ParkingSpot parkingSpot : parkingSegment.getParkingSpotList()) {
                if (curScreen.contains(parkingSpot.getLatLng())) {
                    parkingSpotList.add(parkingSpot);
                }
            }
        }

        return parkingSpotList;
    }

    /**
     * Like getVisibleRegionParkingSpots, but a spot must also have spaceType 9, 11 or 24. The type
     * test runs before the bounds test.
     */
    public List<ParkingSegment.ParkingSpot> getVisibleRegionParkingSpotsBySpecial(LatLngBounds curScreen) {
        List<ParkingSegment.ParkingSpot> parkingSpotList = new ArrayList<>();

        for (ParkingSegment parkingSegment : parkingSegmentList) {
            for (ParkingSegment.ParkingSpot parkingSpot : parkingSegment.getParkingSpotList()) {
                if (    (parkingSpot.getSpaceType() == 9 || parkingSpot.getSpaceType() == 11 || parkingSpot.getSpaceType() == 24)
                        && curScreen.contains(parkingSpot.getLatLng())) {
                    parkingSpotList.add(parkingSpot);
                }
            }
        }

        return parkingSpotList;
    }

    /**
     * Replaces the single detail record. rate and chargeUnit default to -1, but every other field
     * uses get…, so a missing key throws before the assignment and the previous record stays.
     */
    public void setParkingSegmentInfo(JSONObject response) throws JSONException {
        JSONObject data = response.getJSONObject("data");

        String city = data.getString("city");
        String parkingSegmentId = data.getString("parkingSegmentId");
        String parkingSegmentName = data.getString("parkingSegmentName");
        int rate = data.optInt("rate", -1);
        int chargeUnit = data.optInt("chargeUnit", -1);
        int isProgressive = data.getInt("isProgressive");
        String fareDescription = data.getString("fareDescription");
        int totalSpaces = data.getInt("totalSpaces");
        int availableSpaces = data.getInt("availableSpaces");
        int serviceStatus = data.getInt("serviceStatus");
        int fullStatus = data.getInt("fullStatus");
        String remark = data.getString("remark");
        String updateTime = data.getString("updateTime");


        parkingSegmentInfo = new ParkingSegmentInfo(city, parkingSegmentId, parkingSegmentName, rate, chargeUnit,
                isProgressive, fareDescription, totalSpaces, availableSpaces, serviceStatus, fullStatus, remark, updateTime);
    }

    public ParkingSegmentInfo getParkingSegmentInfo() {
        return parkingSegmentInfo;
    }

    /**
     * Searches parkingLotInfoList, not the rental list, and keeps lots whose city and dist both
     * equal the arguments ignoring case. "Taipei" matches "TAIPEI" but not "Taipei City".
     */
    public List<ParkingLotInfo> getRentParkingLotList(String city, String dist) {
        List<ParkingLotInfo> list = new ArrayList<>();

        for (ParkingLotInfo info : parkingLotInfoList) {
            if (info.getCity().compareToIgnoreCase(city) == 0 && info.getDist().compareToIgnoreCase(dist) == 0)
                list.add(info);
        }

        return list;
    }

    /**
     * Builds one shared car station from a JSON object without storing it. Coordinates go through
     * Double.parseDouble, so an entry with a missing or non-numeric latitude or longitude throws
     * NumberFormatException, which is not a JSONException. stationId defaults to 0.
     */
    public URiDEData setSharedCarInfo(JSONObject jobj){
        int stationId = jobj.optInt("stationId");
        String businessType = jobj.optString("businessType");
        String parkingName = jobj.optString("parkingName");
        String parkingNameCode = jobj.optString("parkingNameCode");
        String latitude = jobj.optString("latitude");
        String longitude = jobj.optString("longitude");
        String availableParkingSpaceNumber = jobj.optString("availableParkingSpaceNumber");
        String availableRentCarNumber = jobj.optString("availableRentCarNumber");
        String stationImg = jobj.optString("stationImg");
        String businessHours = jobj.optString("businessHours");
        String parkingTel = jobj.optString("parkingTel");
        String parkingAddress = jobj.optString("parkingAddress");
        String parkingBuildingType = jobj.optString("parkingBuildingType");
        URiDEData carData = new URiDEData(stationId, businessType, parkingName, parkingNameCode,
                Double.parseDouble(latitude), Double.parseDouble(longitude),
                availableParkingSpaceNumber, availableRentCarNumber, stationImg,
                businessHours, parkingTel, parkingAddress, parkingBuildingType);
        return carData;
    }


    /**
     * Clears, parses "stationVos" and, if a position is known, sorts the whole list by distance
     * now. That order is what getVisibleSharedCarSortedDistance returns later, even after the user
     * moves.
     */
    public void setSharedCarInfoList(JSONObject response) throws JSONException {
        sharedCarInfoList.clear();
        JSONArray jsonArray = response.getJSONArray("stationVos");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jobj = jsonArray.getJSONObject(i);
            URiDEData data = setSharedCarInfo(jobj);
            sharedCarInfoList.add(data);
        }
        if(myLatLng != null){
            for(URiDEData info : sharedCarInfoList){
                Location locationA = new Location("start");
                locationA.setLatitude(info.getLatLng().latitude);
                locationA.setLongitude(info.getLatLng().longitude);

                Location locationB = new Location("end");
                locationB.setLatitude(myLatLng.latitude);
                locationB.setLongitude(myLatLng.longitude);

                info.setDistance(locationA.distanceTo(locationB));
            }

            sharedCarInfoList.sort((lhs, rhs) -> Float.compare(lhs.getDistance(), rhs.getDistance()));
        }
    }

    /**
     * Only applies the bounds, so the result keeps the order fixed at parse time by
     * setSharedCarInfoList.
     */
    public List<URiDEData> getVisibleSharedCarSortedDistance(LatLngBounds curScreen) {
        List<URiDEData> sharedCarinfoList = new ArrayList<>();
        for(URiDEData tmpCar : sharedCarInfoList){
            if (curScreen.contains(tmpCar.getLatLng())) {
                sharedCarinfoList.add(tmpCar);
            }
        }
        return sharedCarinfoList;
    }

    /**
     * Absent coordinates become NaN through optDouble. campaignMessage loses every "null" it
     * contains, so a JSON null, which optString reads as the text "null", ends up as an empty
     * string.
     */
    public GasData setGasData(JSONObject jobj){
        String address = jobj.optString("address");
        String phone = jobj.optString("phone");
        double latitude = jobj.optDouble("latitude");
        double longitude = jobj.optDouble("longitude");
        String openingTime = jobj.optString("openingTime");
        String gasolineClassify = jobj.optString("gasolineClassify");
        String dealer = jobj.optString("dealer");
        String stationName = jobj.optString("stationName");
        boolean ug92 = jobj.optBoolean("ug92");
        boolean ug95 = jobj.optBoolean("ug95");
        boolean ug98 = jobj.optBoolean("ug98");
        boolean diesel = jobj.optBoolean("diesel");
        boolean selfService = jobj.optBoolean("selfService");
        boolean showBrandIcon = jobj.optBoolean("showBrandIcon");
        String storeCode = jobj.optString("storeCode");
        String campaignMessage = jobj.optString("campaignMessage").replace("null","");

        GasData gasData = new GasData(address, phone, latitude, longitude, openingTime, gasolineClassify, dealer, stationName,
                ug92, ug95, ug98, diesel, selfService, showBrandIcon, storeCode, campaignMessage);

        return gasData;
    }

    /**
     * Clears and rebuilds the gas list, and sets isGasPoiSet only after every entry parsed.
     */
    public void setGasDataList(JSONArray jsonArray) throws JSONException {
        gasDataList.clear();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jobj = jsonArray.getJSONObject(i);
            GasData gasData = setGasData(jobj);
            gasDataList.add(gasData);
        }
        isGasPoiSet = true;
    }

    /**
     * Bounds check plus distance sort only; gas stations have no filter stage.
     */
    public List<GasData> getVisibleRegionGasSortedDistance(LatLngBounds curScreen){
        List<GasData> tmpGasList = new ArrayList<>();
        for(GasData gasData : gasDataList){
            if (curScreen.contains(gasData.getLatLng())) {
                tmpGasList.add(gasData);
            }
        }

        if(myLatLng != null){
            for(GasData info : tmpGasList){
                Location locationA = new Location("start");
                locationA.setLatitude(info.getLatLng().latitude);
                locationA.setLongitude(info.getLatLng().longitude);

                Location locationB = new Location("end");
                locationB.setLatitude(myLatLng.latitude);
                locationB.setLongitude(myLatLng.longitude);

                info.setDistance(locationA.distanceTo(locationB));
            }

            tmpGasList.sort((lhs, rhs) -> Float.compare(lhs.getDistance(), rhs.getDistance()));
        }

        return tmpGasList;
    }

    /**
     * Reads the same queryParkingLot.nodes shape as setParkingLotInfo, but without fees, EV
     * charging or promotion fields, and it sets no loaded flag. A missing key throws after the
     * list is cleared.
     */
    public void setParkingSpaceRentalInfo(JSONObject response) throws JSONException {
        parkingSpaceRentalInfoList.clear();

        JSONObject dataJobj = response.getJSONObject("queryParkingLot");
        JSONArray nodesJsonArray = dataJobj.getJSONArray("nodes");
        for (int i = 0; i < nodesJsonArray.length(); i++) {
            JSONObject lotJobjInfo = nodesJsonArray.getJSONObject(i);
            int displaySn = lotJobjInfo.optInt("displaySn", -1);
            String lotCode = lotJobjInfo.optString("lotCode");
            String channel = lotJobjInfo.optString("eTagVenderId");
            String siteCode = lotJobjInfo.optString("siteCode");
            String siteClientName = lotJobjInfo.optString("siteClientName");
            String siteName = lotJobjInfo.optString("siteName");
            String brandName = lotJobjInfo.optString("brandName");
            String city = lotJobjInfo.optString("city");
            String dist = lotJobjInfo.optString("dist");
            String siteAddress = lotJobjInfo.optString("siteAddress");
            String latitude = lotJobjInfo.optString("latitude");
            String longitude = lotJobjInfo.optString("longitude");
            String sitePhone = lotJobjInfo.optString("sitePhone");
            String businessTime = lotJobjInfo.optString("businessTime");
            int lotBusinessStatus = lotJobjInfo.optInt("lotBusinessStatus", 0);
            String fieldType = lotJobjInfo.optString("fieldType");
            int lotSmallCar = lotJobjInfo.optInt("lotSmallCar", -1);
            String imageLink = lotJobjInfo.optString("imageLink");
            int hourRate = lotJobjInfo.optInt("hourRate", -1);
            String receiptIssuedType = lotJobjInfo.optString("receiptIssuedType");
            String showingTag = lotJobjInfo.optString("showingTag");
            String memo = lotJobjInfo.optString("memo");
            ParkingSpaceRentalInfo data = new ParkingSpaceRentalInfo(displaySn, lotCode, channel, siteCode, siteClientName,
                    siteName, brandName, city, dist, siteAddress, latitude, longitude, sitePhone, businessTime,
                    lotBusinessStatus, fieldType, lotSmallCar, imageLink, hourRate, receiptIssuedType,
                    showingTag, memo);

            parkingSpaceRentalInfoList.add(data);
        }
    }

    public List<ParkingSpaceRentalInfo> getParkingSpaceRentalInfoList() {
        return parkingSpaceRentalInfoList;
    }

    /**
     * Bounds check plus distance sort; rental spaces have no filter stage.
     */
    public List<ParkingSpaceRentalInfo> getVisibleRegionParkingSpaceRentalSortedDistance(LatLngBounds curScreen) {
        List<ParkingSpaceRentalInfo> tmpParkingSpaceRentalList = new ArrayList<>();

        for (ParkingSpaceRentalInfo data : parkingSpaceRentalInfoList) {
            if (curScreen.contains(data.getLatLng())) {
                tmpParkingSpaceRentalList.add(data);
            }
        }

        if(myLatLng != null){
            for(ParkingSpaceRentalInfo info : tmpParkingSpaceRentalList){
                Location locationA = new Location("start");
                locationA.setLatitude(info.getLatLng().latitude);
                locationA.setLongitude(info.getLatLng().longitude);

                Location locationB = new Location("end");
                locationB.setLatitude(myLatLng.latitude);
                locationB.setLongitude(myLatLng.longitude);

                info.setDistance(locationA.distanceTo(locationB));
            }

            tmpParkingSpaceRentalList.sort((lhs, rhs) -> Float.compare(lhs.getDistance(), rhs.getDistance()));
        }
        return tmpParkingSpaceRentalList;
    }

    /**
     * serviceType defaults to 0 and absent coordinates become NaN; nothing is stored by this call.
     */
    public YouBikeData setYouBikeData(JSONObject jobj){
        String stationUid = jobj.optString("stationUid");
        String stationName = jobj.optString("stationName");
        int serviceType = jobj.optInt("serviceType");
        String stationAddress = jobj.optString("stationAddress");
        double latitude = jobj.optDouble("positionLat");
        double longitude = jobj.optDouble("positionLon");
        String srcUpdateTime = jobj.optString("srcUpdateTime");
        String updateTime = jobj.optString("updateTime");

        YouBikeData youBikeData = new YouBikeData(stationUid, stationName, serviceType, stationAddress, latitude, longitude,
                srcUpdateTime, updateTime);

        return youBikeData;
    }

    /**
     * Clears and rebuilds the bike station list; no flag or distance is set here.
     */
    public void setYouBikeDataList(JSONArray jsonArray) throws JSONException {
        youBikeDataList.clear();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jobj = jsonArray.getJSONObject(i);
            YouBikeData youBikeData = setYouBikeData(jobj);
            youBikeDataList.add(youBikeData);
        }
    }

    /**
     * Bounds check only; bike stations are neither measured nor sorted, and keep the order of the
     * source data.
     */
    public List<YouBikeData> getVisibleRegionYouBike(LatLngBounds curScreen){
        List<YouBikeData> tmpYouBikeData = new ArrayList<>();
        for (YouBikeData tmpYouBike : youBikeDataList){
            if (curScreen.contains(tmpYouBike.getLatLng())) {
                tmpYouBikeData.add(tmpYouBike);
            }
        }
        return tmpYouBikeData;
    }

    /**
     * Reads the fields from the response root with opt… calls only, so it never throws and always
     * replaces the previous station.
     */
    public void setYouBikeStationData(JSONObject response) {
        String stationUid = response.optString("stationUid");
        String stationName = response.optString("stationName");
        String stationAddress = response.optString("stationAddress");
        int serviceType = response.optInt("serviceType");
        double latitude = response.optDouble("positionLat");
        double longitude = response.optDouble("positionLon");
        int availableRentBikes = response.optInt("availableRentBikes");
        int availableReturnBikes = response.optInt("availableReturnBikes");
        String srcUpdateTime = response.optString("srcUpdateTime");
        String updateTime = response.optString("updateTime");

        youBikeStationData = new YouBikeStationData(stationUid, stationName, serviceType, stationAddress, latitude, longitude,
                availableRentBikes, availableReturnBikes, srcUpdateTime, updateTime);
    }

    /**
     * Writes a fresh distance on each call while a position is known. setYouBikeStationData must
     * have run first in that case, or youBikeStationData is null.
     */
    public YouBikeStationData getYouBikeStationData(){
        if(myLatLng != null){
            Location locationA = new Location("start");
            locationA.setLatitude(youBikeStationData.getLatLng().latitude);
            locationA.setLongitude(youBikeStationData.getLatLng().longitude);

            Location locationB = new Location("end");
            locationB.setLatitude(myLatLng.latitude);
            locationB.setLongitude(myLatLng.longitude);

            youBikeStationData.setDistance(locationA.distanceTo(locationB));
        }
        return youBikeStationData;
    }

    /**
     * Reads queryEvStation.nodes after clearing the list. Business status comes from
     * "businessStatus" with default 0. Without totalChargeSpace the description is "" and space is
     * 0. Without evChargingStation both current flags are false, and that possibly null object is
     * passed on as is.
     */
    public void setChargingStationInfo(JSONObject response) throws JSONException {
        chargingStationDataList.clear();

        JSONObject dataJobj = response.getJSONObject("queryEvStation");
        JSONArray nodesJsonArray = dataJobj.getJSONArray("nodes");
        for (int i = 0; i < nodesJsonArray.length(); i++) {
            JSONObject stationJobjInfo = nodesJsonArray.getJSONObject(i);
            String id = stationJobjInfo.optString("id");
            boolean hasContract = stationJobjInfo.optBoolean("hasContract");
            String siteName = stationJobjInfo.optString("siteName");
            String city = stationJobjInfo.optString("city");
            String dist = stationJobjInfo.optString("dist");
            String siteAddress = stationJobjInfo.optString("siteAddress");
            String latitude = stationJobjInfo.optString("latitude");
            String longitude = stationJobjInfo.optString("longitude");
            String sitePhone = stationJobjInfo.optString("sitePhone");
            String businessTime = stationJobjInfo.optString("businessTime");
            String memo = stationJobjInfo.optString("memo");
            int lotBusinessStatus = stationJobjInfo.optInt("businessStatus", 0);
            boolean isScanToChargeEnabled = stationJobjInfo.optBoolean("isScanToChargeEnabled");
            boolean isPlugAndChargeEnabled = stationJobjInfo.optBoolean("isPlugAndChargeEnabled");

            JSONObject totalChargeSpace = stationJobjInfo.optJSONObject("totalChargeSpace");
            String typeDesc = totalChargeSpace != null ? totalChargeSpace.optString("description") : "";
            int space = totalChargeSpace != null ? totalChargeSpace.optInt("space", 0) : 0;

            // Get the EV charging station information
            JSONObject evChargingStation = stationJobjInfo.optJSONObject("evChargingStation");
            boolean isDirectCurrent = evChargingStation != null && evChargingStation.optBoolean("isDirectCurrent");
            boolean isAlternatingCurrent = evChargingStation != null && evChargingStation.optBoolean("isAlternatingCurrent");

            // Create a new ChargingStationData object
            ChargingStationData data = new ChargingStationData(id, hasContract, siteName, city, dist, siteAddress, latitude, longitude,
                    sitePhone, businessTime, memo, lotBusinessStatus, isScanToChargeEnabled, isPlugAndChargeEnabled,
                    space, typeDesc,  isDirectCurrent, isAlternatingCurrent, evChargingStation);

            // Add the data to the list
            chargingStationDataList.add(data);
        }
    }

    /**
     * Builds only the first node into the single detail field, and measures its distance at parse
     * time. An empty nodes array leaves the previous station unchanged.
     */
    public void setChargingStationInfoWithSiteCode(JSONObject response) throws JSONException {
        JSONObject dataJobj = response.getJSONObject("queryEvStation");
        JSONArray nodesJsonArray = dataJobj.getJSONArray("nodes");
        if (nodesJsonArray.length() > 0) {
            JSONObject stationJobjInfo = nodesJsonArray.getJSONObject(0);
            String id = stationJobjInfo.optString("id");
            boolean hasContract = stationJobjInfo.optBoolean("hasContract");
            String siteName = stationJobjInfo.optString("siteName");
            String city = stationJobjInfo.optString("city");
            String dist = stationJobjInfo.optString("dist");
            String siteAddress = stationJobjInfo.optString("siteAddress");
            String latitude = stationJobjInfo.optString("latitude");
            String longitude = stationJobjInfo.optString("longitude");
            String sitePhone = stationJobjInfo.optString("sitePhone");
            String businessTime = stationJobjInfo.optString("businessTime");
            String memo = stationJobjInfo.optString("memo");
            int lotBusinessStatus = stationJobjInfo.optInt("businessStatus", 0);
            boolean isScanToChargeEnabled = stationJobjInfo.optBoolean("isScanToChargeEnabled");
            boolean isPlugAndChargeEnabled = stationJobjInfo.optBoolean("isPlugAndChargeEnabled");

            JSONObject totalChargeSpace = stationJobjInfo.optJSONObject("totalChargeSpace");
            String typeDesc = totalChargeSpace != null ? totalChargeSpace.optString("description") : "";
            int space = totalChargeSpace != null ? totalChargeSpace.optInt("space", 0) : 0;

            // Get the EV charging station information
            JSONObject evChargingStation = stationJobjInfo.optJSONObject("evChargingStation");
            boolean isDirectCurrent = evChargingStation != null && evChargingStation.optBoolean("isDirectCurrent");
            boolean isAlternatingCurrent = evChargingStation != null && evChargingStation.optBoolean("isAlternatingCurrent");

            // Create a new ChargingStationData object
            chargingStationData = new ChargingStationData(id, hasContract, siteName, city, dist, siteAddress, latitude, longitude,
                    sitePhone, businessTime, memo, lotBusinessStatus, isScanToChargeEnabled, isPlugAndChargeEnabled,
                    space, typeDesc,  isDirectCurrent, isAlternatingCurrent, evChargingStation);

            if (myLatLng != null) {
                Location locationA = new Location("start");
                locationA.setLatitude(chargingStationData.getLatLng().latitude);
                locationA.setLongitude(chargingStationData.getLatLng().longitude);

                Location locationB = new Location("end");
                locationB.setLatitude(myLatLng.latitude);
                locationB.setLongitude(myLatLng.longitude);

                chargingStationData.setDistance(locationA.distanceTo(locationB));
            }
        }
    }

    public ChargingStationData getChargingStationData() {
        return chargingStationData;
    }

    /**
     * Keeps the stations inside the bounds, sorts them by distance when a position is known, then
     * runs current type, scan, open and plug stages in that order. Each stage keeps its input
     * order. All four filters at their defaults return the sorted list as is.
     */
    public List<ChargingStationData> getVisibleRegionChargingStationSortedDistance(LatLngBounds curScreen) {
        List<ChargingStationData> tmpChargingStationList = new ArrayList<>();

        for (ChargingStationData data : chargingStationDataList) {
            if (curScreen.contains(data.getLatLng())) {
                tmpChargingStationList.add(data);
            }
        }

        if(myLatLng != null){
            for(ChargingStationData info : tmpChargingStationList){
                Location locationA = new Location("start");
                locationA.setLatitude(info.getLatLng().latitude);
                locationA.setLongitude(info.getLatLng().longitude);

                Location locationB = new Location("end");
                locationB.setLatitude(myLatLng.latitude);
                locationB.setLongitude(myLatLng.longitude);

                info.setDistance(locationA.distanceTo(locationB));
            }

            tmpChargingStationList.sort((lhs, rhs) -> Float.compare(lhs.getDistance(), rhs.getDistance()));
        }

        // Same condition as getDefaultChargingStationFilter.
        if (filterEvType == 2
                && filterScan == 2
                && filterEvOpen == 0
                && filterEvPlugType == 8) {
            return tmpChargingStationList;
        }

        List<ChargingStationData> typeFilters = new ArrayList<>();
        for (ChargingStationData info : tmpChargingStationList) {
            switch (filterEvType) {
                case 0:
                    if (info.isDirectCurrent())
                        typeFilters.add(info);
                    break;
                case 1:
                    if (info.isAlternatingCurrent())
                        typeFilters.add(info);
                    break;
                default:
                    typeFilters.add(info);
                    break;
            }
        }

        List<ChargingStationData> scanFilters = new ArrayList<>();
        for (ChargingStationData info : typeFilters) {
            switch (filterScan) {
                case 0:
                    if (info.isScanToChargeEnabled())
                        scanFilters.add(info);
                    break;
                case 1:
                    if (info.isPlugAndChargeEnabled())
                        scanFilters.add(info);
                    break;
                default:
                    scanFilters.add(info);
                    break;
            }
        }

        List<ChargingStationData> openFilters = new ArrayList<>();
        for (ChargingStationData info : scanFilters) {
            switch (filterEvOpen) {
                default:
                    openFilters.add(info);
                    break;
                case 2:
                    if (info.getBusinessTime().equals("00:00~23:59"))
                        openFilters.add(info);
                    break;
                case 1:
                    if (info.isOpen())
                        openFilters.add(info);
                    break;
            }
        }

        // Plug type filter: cases 0-3 match a DC connector id, cases 4-7 an AC connector id
        List<ChargingStationData> chargingTypeFilters = new ArrayList<>();
        for(ChargingStationData station : openFilters){
            // Mapping used below: 0 to 3 check DC connector ids 5, 6, 7 and 3; 4 to 7 check AC
            // connector ids 1, 10, 2 and 9. The break inside each if leaves only the spec loop, so
            // a station with several matching specs is added once.
            switch (filterEvPlugType){
                default:
                    chargingTypeFilters.add(station);
                    break;
                case 0:
                    for(ChargingStationData.ChargingSpec spec : station.getDcSpecList()  ){
                        if (spec.getFirstConnectorId() == 5)
                        {
                            chargingTypeFilters.add(station);
                            break;
                        }
                    }
                    break;
                case 1:
                    for(ChargingStationData.ChargingSpec spec : station.getDcSpecList()  ){
                        if (spec.getFirstConnectorId() == 6)
                        {
                            chargingTypeFilters.add(station);
                            break;
                        }
                    }
                    break;
                case 2:
                    for(ChargingStationData.ChargingSpec spec : station.getDcSpecList()  ){
                        if (spec.getFirstConnectorId() == 7)
                        {
                            chargingTypeFilters.add(station);
                            break;
                        }
                    }
                    break;
                case 3:
                    for(ChargingStationData.ChargingSpec spec : station.getDcSpecList()  ){
                        if (spec.getFirstConnectorId() == 3)
                        {
                            chargingTypeFilters.add(station);
                            break;
                        }
                    }
                    break;
                case 4:
                    for(ChargingStationData.ChargingSpec spec : station.getAcSpecList()  ){
                        if (spec.getFirstConnectorId() == 1)
                        {
                            chargingTypeFilters.add(station);
                            break;
                        }
                    }
                    break;
                case 5:
                    for(ChargingStationData.ChargingSpec spec : station.getAcSpecList()  ){
                        if (spec.getFirstConnectorId() == 10)
                        {
                            chargingTypeFilters.add(station);
                            break;
                        }
                    }
                    break;
                case 6:
                    for(ChargingStationData.ChargingSpec spec : station.getAcSpecList()  ){
                        if (spec.getFirstConnectorId() == 2)
                        {
                            chargingTypeFilters.add(station);
                            break;
                        }
                    }
                    break;

                case 7:
                    for(ChargingStationData.ChargingSpec spec : station.getAcSpecList()  ){
                        if (spec.getFirstConnectorId() == 9)
                        {
                            chargingTypeFilters.add(station);
                            break;
                        }
                    }
                    break;
            }
        }


        return chargingTypeFilters;
    }

    /**
     * Sets all four charging filters at once; values outside the handled cases act as "keep all".
     */
    public void setChargingStationFilter(int evTypeSelect, int scanSelect, int evOpenSelect, int evPlugTypeSelect) {
        filterEvType = evTypeSelect;
        filterScan = scanSelect;
        filterEvOpen = evOpenSelect;
        filterEvPlugType = evPlugTypeSelect;
    }

    /**
     * Changes only the current-type filter.
     */
    public void setChargingStationType(int type) {
        filterEvType = type;
    }

    /**
     * Must stay equal to the field initialisers and to both default checks.
     */
    public void setDefaultChargingStationFilter() {
        filterEvType = 2;
        filterScan = 2;
        filterEvOpen = 0;
        filterEvPlugType = 8;

    }

    public boolean getDefaultChargingStationFilter() {
        return (filterEvType == 2
                && filterScan == 2
                && filterEvOpen == 0
                && filterEvPlugType == 8
        );

    }

    public int getFilterEvType() {
        return filterEvType;
    }

    public int getFilterScan() {
        return filterScan;
    }

    public int getFilterEvOpen() {
        return filterEvOpen;
    }

    public int getFilterEvPlugType() {
        return filterEvPlugType;
    }

    /**
     * Clears and rebuilds the car wash list. A phone that is absent or JSON null becomes "".
     * Missing serviceType or serviceItem arrays give empty lists, and non-numeric serviceType
     * entries read as 0. The whole entry object is also passed on.
     */
    public void setCarWashDataList(JSONArray jsonArray) throws JSONException {
        carWashDataList.clear();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jobj = jsonArray.getJSONObject(i);
            String storeId = jobj.optString("storeId");
            String storeName = jobj.optString("storeName");
            String address = jobj.optString("address");
            double latitude = jobj.optDouble("latitude");
            double longitude = jobj.optDouble("longitude");

            String phone = jobj.isNull("phone") ? "" : jobj.optString("phone");

            JSONArray serviceTypeJA = jobj.optJSONArray("serviceType");
            List<Integer> serviceTypeList = new ArrayList<>();
            if(serviceTypeJA != null) {
                for (int id = 0; id < serviceTypeJA.length(); id++) {
                    serviceTypeList.add(serviceTypeJA.optInt(id));
                }
            }
            JSONArray serviceItemJA = jobj.optJSONArray("serviceItem");
            List<String> serviceItemList = new ArrayList<>();
            if(serviceItemJA != null) {
                for (int id = 0; id < serviceItemJA.length(); id++) {
                    serviceItemList.add(serviceItemJA.optString(id));
                }
            }
            int businessStatus = jobj.optInt("businessStatus");

            CarWashData carWashData = new CarWashData(storeId, storeName, address, latitude, longitude,
                    phone, serviceTypeList, serviceItemList, businessStatus, jobj);
            carWashDataList.add(carWashData);
        }

    }

    /**
     * Bounds, distance sort, then type and open stages. With filterCarWashType 1, a wash whose
     * serviceType is [0, 1] passes and one with [2] does not. Both filters at their defaults skip
     * the stages.
     */
    public List<CarWashData> getVisibleRegionCarWashSortedDistance(LatLngBounds curScreen) {
        List<CarWashData> tmpCarWashList = new ArrayList<>();

        for (CarWashData data : carWashDataList) {
            if (curScreen.contains(data.getLatLng())) {
                tmpCarWashList.add(data);
            }
        }

        if(myLatLng != null){
            for(CarWashData info : tmpCarWashList){
                Location locationA = new Location("start");
                locationA.setLatitude(info.getLatLng().latitude);
                locationA.setLongitude(info.getLatLng().longitude);

                Location locationB = new Location("end");
                locationB.setLatitude(myLatLng.latitude);
                locationB.setLongitude(myLatLng.longitude);

                info.setDistance(locationA.distanceTo(locationB));
            }

            tmpCarWashList.sort((lhs, rhs) -> Float.compare(lhs.getDistance(), rhs.getDistance()));
        }

        if (filterCarWashType == 3
                && filterCarWashOpen == 0) {
            return tmpCarWashList;
        }

        List<CarWashData> typeFilters = new ArrayList<>();
        for (CarWashData info : tmpCarWashList) {
            switch (filterCarWashType) {
                case 0:
                    // contains(0) boxes the number, so it matches by Integer value in the parsed
                    // serviceType list.
                    if (info.getServiceType().contains(0))
                        typeFilters.add(info);
                    break;
                case 1:
                    if (info.getServiceType().contains(1))
                        typeFilters.add(info);
                    break;
                case 2:
                    if (info.getServiceType().contains(2))
                        typeFilters.add(info);
                    break;
                default:
                    typeFilters.add(info);
                    break;
            }
        }

        List<CarWashData> openFilters = new ArrayList<>();
        for (CarWashData info : typeFilters) {
            switch (filterCarWashOpen) {
                case 1:
                    if (info.getBusinessStatus() == 1)
                        openFilters.add(info);
                    break;
                default:
                    openFilters.add(info);
                    break;
            }
        }

        return openFilters;
    }

    /**
     * Changes only the type filter.
     */
    public void setFilterCarWashType( int type ) {
        filterCarWashType = type;
    }

    public int getFilterCarWashType() {
        return filterCarWashType;
    }

    public int getFilterCarWashOpen( ) {
        return filterCarWashOpen;
    }

    /**
     * Sets type and open together.
     */
    public void setCarWashFilter( int type, int open ) {
        filterCarWashType = type;
        this.filterCarWashOpen = open;
    }

    public void setDefaultCarWashFilter() {
        filterCarWashType = 3;
        filterCarWashOpen = 0;
    }

    public boolean getDefaultCarWashFilter() {
        return (filterCarWashType == 3
                && filterCarWashOpen == 0 );
    }

    /**
     * Clears and rebuilds the inspection site list. Absent ints read as 0, which the filters treat
     * the same as "not offered". A phone that is absent or JSON null becomes "".
     */
    public void setInspectionSiteDataList(JSONArray jsonArray) throws JSONException {
        inspectionSiteDataList.clear();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jobj = jsonArray.getJSONObject(i);

            int id = jobj.optInt("factoryId");
            String name = jobj.optString("factoryName");
            String address = jobj.optString("address");
            double latitude = jobj.optDouble("latitude");
            double longitude = jobj.optDouble("longitude");

            String phone = jobj.isNull("phone") ? "" : jobj.optString("phone");
            String level = jobj.optString("level");
            int inspLargeVehicle = jobj.optInt("inspLargeVehicle");
            int inspSmallVehicle = jobj.optInt("inspSmallVehicle");
            int licenseItem = jobj.optInt("licenseItem");
            int headlightItem = jobj.optInt("headlightItem");
            int lpgItem = jobj.optInt("lpgItem");
            int multiplePayment = jobj.optInt("multiplePayment");

            int weekdayService = jobj.optInt("weekdayService");
            int nightService = jobj.optInt("nightService");
            int saturdayService = jobj.optInt("saturdayService");
            int rewardCampaignStatus = jobj.optInt("rewardCampaignStatus");
            String businessTime = jobj.optString("businessTime");
            String servicePeriod = jobj.optString("servicePeriod");

            JSONArray serviceItemJA = jobj.optJSONArray("serviceItem");
            List<String> serviceItemList = new ArrayList<>();
            if(serviceItemJA != null) {
                for (int j = 0; j < serviceItemJA.length(); j++) {
                    serviceItemList.add(serviceItemJA.optString(j));
                }
            }
            int businessStatus = jobj.optInt("businessStatus");

            InspectionSiteData inspectionSiteData = new InspectionSiteData(id, name, address, latitude, longitude,
                    phone, level, inspLargeVehicle, inspSmallVehicle, licenseItem, headlightItem, lpgItem,
                    multiplePayment, weekdayService, nightService, saturdayService,
                    businessTime, servicePeriod, serviceItemList, businessStatus);
            inspectionSiteDataList.add(inspectionSiteData);
        }

    }

    /**
     * Bounds, distance sort, then vehicle, time and a combined item stage. With filterSiteCar 0
     * and isFilterLpg true, a site with inspSmallVehicle 1 and lpgItem 0 is dropped. All filters
     * at their defaults skip the stages.
     */
    public List<InspectionSiteData> getVisibleRegionInspectionSiteSortedDistance(LatLngBounds curScreen) {
        List<InspectionSiteData> tmpInspectionSiteList = new ArrayList<>();

        for (InspectionSiteData data : inspectionSiteDataList) {
            if (curScreen.contains(data.getLatLng())) {
                tmpInspectionSiteList.add(data);
            }
        }

        if(myLatLng != null){
            for(InspectionSiteData info : tmpInspectionSiteList){
                Location locationA = new Location("start");
                locationA.setLatitude(info.getLatLng().latitude);
                locationA.setLongitude(info.getLatLng().longitude);

                Location locationB = new Location("end");
                locationB.setLatitude(myLatLng.latitude);
                locationB.setLongitude(myLatLng.longitude);

                info.setDistance(locationA.distanceTo(locationB));
            }

            tmpInspectionSiteList.sort((lhs, rhs) -> Float.compare(lhs.getDistance(), rhs.getDistance()));
        }

        if (filterSiteCar == 2
                && filterSiteTime == 3
                && filterSiteOpen == 0
                && !isFilterLicense
                && !isFilterHeadlight
                && !isFilterLpg
                && !isFilterMultiple ) {
            return tmpInspectionSiteList;
        }

        List<InspectionSiteData> smallCarFilter = new ArrayList<>();
        for (InspectionSiteData info : tmpInspectionSiteList) {
            // Each test needs exactly 1, so 0 or any other value in the data fails it.
            switch (filterSiteCar) {
                case 0:
                    if (info.getInspSmallVehicle() == 1)
                        smallCarFilter.add(info);
                    break;
                case 1:
                    if (info.getInspLargeVehicle() == 1)
                        smallCarFilter.add(info);
                    break;
                default:
                        smallCarFilter.add(info);
                    break;
            }
        }

        List<InspectionSiteData> facilityFilter = new ArrayList<>();
        for (InspectionSiteData info : smallCarFilter) {
            switch (filterSiteTime) {
                case 2:
                    if (info.getSaturdayService() == 1)
                        facilityFilter.add(info);
                    break;
                case 1:
                    if (info.getNightService() == 1)
                        facilityFilter.add(info);
                    break;
                case 0:
                    if (info.getWeekdayService() == 1)
                        facilityFilter.add(info);
                    break;
                default:
                    facilityFilter.add(info);
                    break;
            }
        }

        List<InspectionSiteData> serviceItemFilter = new ArrayList<>();
        for(InspectionSiteData info : facilityFilter){
            // Enabled flags combine with AND: a site must offer every selected item, and items not
            // selected are not checked. The open filter 1 also needs businessStatus 1.
            boolean filterResult = true;
            if( filterSiteOpen == 1 && info.getBusinessStatus() != 1 )
                filterResult = false;

            if( isFilterLicense && info.getLicenseItem() != 1 )
                filterResult = false;

            if(  isFilterHeadlight && info.getHeadlightItem() != 1 )
                filterResult = false;

            if(  isFilterLpg && info.getLpgItem() != 1 )
                filterResult = false;

            if(  isFilterMultiple && info.getMultiplePayment() != 1 )
                filterResult = false;

            if( filterResult )
                serviceItemFilter.add(info);
        }

        return serviceItemFilter;
    }

    /**
     * Changes only the time filter.
     */
    public void setFilterSiteTime(int time) {
        filterSiteTime = time;

    }

    public int getFilterSiteCar() {
        return filterSiteCar;
    }

    public int getFilterSiteTime() {
        return filterSiteTime;
    }

    public int getFilterSiteOpen() {
        return filterSiteOpen;
    }

    public boolean isFilterLicense() {
        return isFilterLicense;
    }

    public boolean isFilterHeadlight() {
        return isFilterHeadlight;
    }

    public boolean isFilterLpg() {
        return isFilterLpg;
    }

    public boolean isFilterMultiple() {
        return isFilterMultiple;
    }

    /**
     * Sets every inspection filter at once, including the four item flags.
     */
    public void setInspectionSiteFilter( int car, int time, int open, boolean license, boolean headlight, boolean lpg, boolean multiple ) {
        filterSiteCar = car;
        filterSiteTime = time;
        filterSiteOpen = open;
        this.isFilterLicense = license;
        this.isFilterHeadlight = headlight;
        this.isFilterLpg = lpg;
        this.isFilterMultiple = multiple;
    }

    /**
     * Must stay equal to the field defaults and to getDefaultInspectionSiteFilter.
     */
    public void setDefaultInspectionSiteFilter() {
        filterSiteCar = 2;
        filterSiteTime = 3;
        filterSiteOpen = 0;
        isFilterLicense = false;
        isFilterHeadlight = false;
        isFilterLpg = false;
        isFilterMultiple = false;
    }

    public boolean getDefaultInspectionSiteFilter() {
        return (filterSiteCar == 2
                && filterSiteTime == 3
                && filterSiteOpen == 0
                && !isFilterLicense
                && !isFilterHeadlight
                && !isFilterLpg
                && !isFilterMultiple
        );

    }

    /**
     * Changes only the store type filter.
     */
    public void setFilterStoreType( int type ) {
        filterStoreType = type;
    }

    public int getFilterStoreType() {
        return filterStoreType;
    }

    public int getFilterStoreOpen( ) {
        return filterStoreOpen;
    }

    /**
     * Sets type and open together.
     */
    public void setAccessStoreFilter( int type, int open ) {
        filterStoreType = type;
        filterStoreOpen = open;
    }

    /**
     * Must stay equal to the field initialisers and to getDefaultAccessStoreFilter.
     */
    public void setDefaultAccessStoreFilter() {
        filterStoreType = 3;
        filterStoreOpen = 0;
    }

    public boolean getDefaultAccessStoreFilter() {
        return (filterStoreType == 3
                && filterStoreOpen == 0
        );

    }

    /**
     * Reads store.edges, with each edge wrapping its data in "node". storeId defaults to -1.
     * rewardCampaignStatus is 0 when absent or null, but getInt throws if it holds a non-numeric
     * value. The list is cleared first, so a throw leaves it partly filled.
     */
    public void setAccessStoreInfo(JSONObject response) throws JSONException {
        accessStoreDataList.clear();

        JSONObject storeJobj = response.getJSONObject("store");
        JSONArray storeJsonArray = storeJobj.getJSONArray("edges");
        for (int i = 0; i < storeJsonArray.length(); i++) {
            JSONObject nodeObj = storeJsonArray.getJSONObject(i);
            JSONObject stationJobj = nodeObj.getJSONObject("node");

            int storeId = stationJobj.optInt("storeId", -1);
            String storeName = stationJobj.optString("storeName");
            String storeNo = stationJobj.optString("storeNo");
            String ein = stationJobj.optString("ein");
            String phone = stationJobj.optString("phone");
            String address = stationJobj.optString("address");
            String city = stationJobj.optString("city");
            String latitude = stationJobj.optString("latitude");
            String longitude = stationJobj.optString("longitude");
            int type = stationJobj.optInt("type");

            int rewardCampaignStatus = stationJobj.has("rewardCampaignStatus") && !stationJobj.isNull("rewardCampaignStatus") ? stationJobj.getInt("rewardCampaignStatus") : 0;
            String image = stationJobj.optString("image");

            JSONArray storeTypeJarry = stationJobj.optJSONArray("storeTypes");
            List<Integer> storeTypeList = new ArrayList<>();
            if (storeTypeJarry != null) {
                for (int id = 0; id < storeTypeJarry.length(); id++) {
                    storeTypeList.add(storeTypeJarry.optInt(id));
                }
            }

            // Stores whose types include 3 are left out altogether. So no loaded store carries
            // type 3, and filterStoreType 3 works only as "keep all".
            if (!storeTypeList.contains(3)) {
                boolean hasTag = stationJobj.optBoolean("hasTag");

                // Boxed on purpose: null marks an absent or JSON-null isStoreOpen, unlike false.
                Boolean isStoreOpen = (stationJobj.has("isStoreOpen") && !stationJobj.isNull("isStoreOpen")) ? stationJobj.getBoolean("isStoreOpen") : null;

                AccessStoreData data = new AccessStoreData(storeId, storeName, storeNo, ein, phone, address, city,
                        latitude, longitude, type, rewardCampaignStatus, image, storeTypeList, hasTag, isStoreOpen, stationJobj);

                accessStoreDataList.add(data);
            }
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<AccessStoreData> getAccessStoreDataList() {
        return accessStoreDataList;
    }

    /**
     * Bounds, distance sort, then type and open stages in that order. With filterStoreType 2, a
     * store with storeTypes [0, 2] passes. Both filters at their defaults skip the stages.
     */
    public List<AccessStoreData> getVisibleRegionAccessStoreSortedDistance(LatLngBounds curScreen) {
        List<AccessStoreData> tmpAccessStoreList = new ArrayList<>();

        for (AccessStoreData data : accessStoreDataList) {
            if (curScreen.contains(data.getLatLng())) {
                tmpAccessStoreList.add(data);
            }
        }

        if(myLatLng != null){
            for(AccessStoreData info : tmpAccessStoreList){
                Location locationA = new Location("start");
                locationA.setLatitude(info.getLatLng().latitude);
                locationA.setLongitude(info.getLatLng().longitude);

                Location locationB = new Location("end");
                locationB.setLatitude(myLatLng.latitude);
                locationB.setLongitude(myLatLng.longitude);

                info.setDistance(locationA.distanceTo(locationB));
            }

            tmpAccessStoreList.sort((lhs, rhs) -> Float.compare(lhs.getDistance(), rhs.getDistance()));
        }

        if (filterStoreType == 3
                && filterStoreOpen == 0) {
            return tmpAccessStoreList;
        }

        List<AccessStoreData> typeFilters = new ArrayList<>();
        for (AccessStoreData info : tmpAccessStoreList) {
            switch(filterStoreType){
                case 0:
                    if (info.getStoreTypes().contains(0))
                        typeFilters.add(info);
                    break;
                case 1:
                    if (info.getStoreTypes().contains(1))
                        typeFilters.add(info);
                    break;
                case 2:
                    if (info.getStoreTypes().contains(2))
                        typeFilters.add(info);
                    break;
                default:
                    typeFilters.add(info);
                    break;
            }
        }

        List<AccessStoreData> openFilters = new ArrayList<>();
        for (AccessStoreData info : typeFilters) {
            switch (filterStoreOpen) {
                case 1:
                    if (info.isStoreOpen() )
                        openFilters.add(info);
                    break;
                default:
                    openFilters.add(info);
                    break;
            }
        }

        return openFilters;
    }

    /**
     * Writes distances onto the caller's list and sorts it in place. The same list object is
     * returned, with no bounds check or filter, and is left untouched when no position is known.
     */
    public List<AccessStoreData> getAccessStoreDistance( List<AccessStoreData> list ) {

        if(myLatLng != null){
            for(AccessStoreData info : list){
                Location locationA = new Location("start");
                locationA.setLatitude(info.getLatLng().latitude);
                locationA.setLongitude(info.getLatLng().longitude);

                Location locationB = new Location("end");
                locationB.setLatitude(myLatLng.latitude);
                locationB.setLongitude(myLatLng.longitude);

                info.setDistance(locationA.distanceTo(locationB));
            }

            list.sort((lhs, rhs) -> Float.compare(lhs.getDistance(), rhs.getDistance()));
        }

        return list;
    }

    /**
     * Like getAccessStoreDistance, but entries without a LatLng get no new distance. They still
     * take part in the sort, ordered by whatever distance value they already hold.
     */
    public List<AccessStoreData.ParkingData> getParkingDataDistance( List<AccessStoreData.ParkingData> list ) {

        if(myLatLng != null){
            for(AccessStoreData.ParkingData info : list){
                if( info.getLatLng() != null ) {
                    Location locationA = new Location("start");
                    locationA.setLatitude(info.getLatLng().latitude);
                    locationA.setLongitude(info.getLatLng().longitude);

                    Location locationB = new Location("end");
                    locationB.setLatitude(myLatLng.latitude);
                    locationB.setLongitude(myLatLng.longitude);

                    info.setDistance(locationA.distanceTo(locationB));
                }
            }

            list.sort((lhs, rhs) -> Float.compare(lhs.getDistance(), rhs.getDistance()));
        }

        return list;
    }

    /**
     * Clears and rebuilds the attraction list, then sets isSpotlightSet after every entry parsed.
     * Boolean fields default to false and absent coordinates become NaN. An openingHours entry
     * that is not an object makes getJSONObject throw, leaving a partial list.
     */
    public void setAttractionDataList(JSONArray jsonArray) throws JSONException {
        attractionDataList.clear();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jobj = jsonArray.getJSONObject(i);

            int attractionId = jobj.optInt("attractionId", -1);
            String name = jobj.optString("name");
            String address = jobj.optString("address");
            String phone = jobj.optString("phone");
            String description = jobj.optString("description");
            String picture = jobj.optString("picture");
            boolean isOpening = jobj.optBoolean("isOpening", false);
            boolean is24Hours = jobj.optBoolean("is24Hours", false);
            boolean isFeatured = jobj.optBoolean("isFeatured", false);
            double latitude = jobj.optDouble("latitude");
            double longitude = jobj.optDouble("longitude");

            List<AttractionData.OpeningHour> openingHoursList = new ArrayList<>();
            JSONArray openingHoursJsonArray = jobj.optJSONArray("openingHours");
            if( openingHoursJsonArray!= null ) {
                for (int j = 0; j < openingHoursJsonArray.length(); j++) {
                    JSONObject hourObject = openingHoursJsonArray.getJSONObject(j);
                    String weekday = hourObject.optString("weekday");
                    String openingTime = hourObject.optString("openingTime");
                    AttractionData.OpeningHour openingHour = new AttractionData.OpeningHour(weekday, openingTime);
                    openingHoursList.add(openingHour);
                }
            }

            AttractionData data = new AttractionData(attractionId, name,  address, phone, description,
                    picture, isOpening, is24Hours, isFeatured, latitude, longitude, openingHoursList);
            attractionDataList.add(data);
        }
        isSpotlightSet = true;
    }

    /**
     * Bounds, distance sort, then open and type stages. With open 2 and type 0, only attractions
     * that are both 24-hour and featured remain. Both filters at their defaults skip the stages.
     */
    public List<AttractionData> getVisibleRegionAttractionSortedDistance(LatLngBounds curScreen) {
        List<AttractionData> tmpAttractionList = new ArrayList<>();

        for (AttractionData data : attractionDataList) {
            if (curScreen.contains(data.getLatLng())) {
                tmpAttractionList.add(data);
            }
        }

        if(myLatLng != null){
            for(AttractionData info : tmpAttractionList){
                Location locationA = new Location("start");
                locationA.setLatitude(info.getLatLng().latitude);
                locationA.setLongitude(info.getLatLng().longitude);

                Location locationB = new Location("end");
                locationB.setLatitude(myLatLng.latitude);
                locationB.setLongitude(myLatLng.longitude);

                info.setDistance(locationA.distanceTo(locationB));
            }

            tmpAttractionList.sort((lhs, rhs) -> Float.compare(lhs.getDistance(), rhs.getDistance()));
        }

        if (filterAttractionOpen == 0
                && filterAttractionType == 1) {
            return tmpAttractionList;
        }

        List<AttractionData> openFilters = new ArrayList<>();
        for (AttractionData info : tmpAttractionList) {
            switch (filterAttractionOpen) {
                case 1:
                    if (info.isOpening() )
                        openFilters.add(info);
                    break;
                case 2:
                    if (info.is24Hours() )
                        openFilters.add(info);
                    break;
                default:
                    openFilters.add(info);
                    break;
            }
        }

        List<AttractionData> typeFilters = new ArrayList<>();
        for (AttractionData info : openFilters) {
            switch(filterAttractionType){
                case 0:
                    if (info.isFeatured() )
                        typeFilters.add(info);
                    break;
                default:
                    typeFilters.add(info);
                    break;
            }
        }

        return typeFilters;
    }

    /**
     * Changes only the attraction type filter.
     */
    public void setFilterAttractionType( int type ) {
        filterAttractionType = type;
    }

    public int getFilterAttractionOpen() {
        return filterAttractionOpen;
    }

    public int getFilterAttractionType( ) {
        return filterAttractionType;
    }

    /**
     * Parameter order is open then type.
     */
    public void setAttractionFilter( int open, int type) {
        filterAttractionOpen = open;
        filterAttractionType = type;
    }

    /**
     * Must stay equal to the field initialisers and to getDefaultAttractionFilter.
     */
    public void setDefaultAttractionFilter() {
        filterAttractionOpen = 0;
        filterAttractionType = 1;
    }

    public boolean getDefaultAttractionFilter() {
        return (filterAttractionOpen == 0
                && filterAttractionType == 1
        );

    }
}
