/*
 * Keeps the in-memory state behind the new-car screens in one shared instance: paged keyword
 * search results, brand search results, a fixed model list, and two lists of NewCarInfo built from
 * NewCarType for side-by-side comparison. It also stores the keyword history as one Gson JSON
 * string in SharedPreferences. init(context) has to run first, because initContext creates the
 * preferences, the Gson instance and every list that the other methods use. The getters return the
 * live lists, so callers see every later change. The match methods compare two entries of one list
 * by index, one group of spec fields at a time.
 */
package com.torvovo.etaggo.ui.newCar;

import android.content.Context;
import android.content.SharedPreferences;

import com.torvovo.etaggo.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewCarManager {
    private Context mContext;
    private SharedPreferences sp;
    private Gson gson;
    /**
     * Created lazily by getInstance. init checks this same field, so whichever of the two runs
     * first decides whether initContext ever runs.
     */
    private static NewCarManager mInstance = null;
    private static final String MY_PREFERENCES_NAME = "my_preferences";
    private static final String NEW_CAR_KEYWORD = "new_car_keyword";
    /**
     * Starts as an empty list. loadHistoryList replaces it only when the preferences hold a saved
     * value.
     */
    private List<NewCarKeyword> historyList;
    private List<NewCarKeyword> brandSearchList;
    private List<NewCarKeyword> newCarKeywordList;
    private NewCarKeywordPage newCarKeywordPage;
    private List<NewCarModel> newCarModelList;
    private List<NewCarInfo> newCarInfoList;
    private List<NewCarInfo> newCarDetailSpecList;
    /**
     * Size of newCarKeywordList just before the last append, so the new items start at this index.
     * For example, 20 items plus a page of 10 gives currentSize 20 and newItemCount 10, and the
     * new items sit at indices 20 to 29.
     */
    private int currentSize;
    /**
     * Counts only the items actually added. If parsing fails halfway through a page, it holds the
     * number added before the failure. If "data" or "items" is missing, both counters keep their
     * values from the previous call.
     */
    private int newItemCount;

    public static NewCarManager getInstance() {
        if (mInstance == null) {
            mInstance = new NewCarManager();
        }
        return mInstance;
    }

    /**
     * Precondition: call this before anything else reaches getInstance. Once an instance exists,
     * the null check fails and the context, preferences and lists are not set up by this call.
     */
    public static void init(Context context) {
        if (mInstance == null) {
            getInstance().initContext(context);
        }
    }

    /**
     * Opens the private preferences file named by MY_PREFERENCES_NAME and creates empty lists. The
     * getters hand these lists out, so they have to exist before any screen binds to them.
     */
    private void initContext(Context context) {
        mContext = context;
        sp = context.getSharedPreferences(MY_PREFERENCES_NAME, Context.MODE_PRIVATE);
        gson = new Gson();
        newCarKeywordList = new ArrayList<>();
        historyList = new ArrayList<>();
        brandSearchList = new ArrayList<>();
        newCarModelList = new ArrayList<>();
        newCarInfoList = new ArrayList<>();
        newCarDetailSpecList = new ArrayList<>();
    }

    /**
     * Writes the whole list as one JSON string under a single key, replacing any earlier value.
     * apply() queues the write to storage without waiting for it.
     */
    public void saveHistoryList(List<NewCarKeyword> list) {
        String json = gson.toJson(list);
        sp.edit().putString(NEW_CAR_KEYWORD, json).apply();
    }


    /**
     * Returns the saved list when the key exists. Otherwise it returns whatever historyList
     * already holds, which is the empty list from initContext or an earlier load.
     */
    public List<NewCarKeyword> loadHistoryList() {
        String json = sp.getString(NEW_CAR_KEYWORD, null);
        if (json != null) {
            // The anonymous TypeToken keeps the generic element type, which erasure would
            // otherwise drop. Without it, Gson could not know to build NewCarKeyword elements.
            Type type = new TypeToken<List<NewCarKeyword>>(){}.getType();
            historyList = gson.fromJson(json, type);
        }
        return historyList;
    }

    /**
     * Clearing first makes the following append record currentSize 0 and a newItemCount equal to
     * the page's item count.
     */
    public void refreshNewCarKeywordPage(JSONObject result) {
        newCarKeywordList.clear();
        appendNewCarKeywordPage(result);
    }

    /**
     * Expects the shape {"data": {..., "items": [...]}}. The page info is replaced on every call,
     * while the items are added to the end of the existing list.
     */
    public void appendNewCarKeywordPage(JSONObject result) {
        try {
            JSONObject data = result.getJSONObject("data");
            newCarKeywordPage = new NewCarKeywordPage(data);
            JSONArray items = data.getJSONArray("items");
            currentSize = newCarKeywordList.size();
            newItemCount = 0;
            for (int i = 0; i < items.length(); i++) {
                JSONObject jo = items.getJSONObject(i);
                NewCarKeyword nk = new NewCarKeyword(jo);
                newCarKeywordList.add(nk);
                newItemCount += 1;
            }
        } catch (JSONException e) {
            // A parse error is only logged. Items added before the error stay in the list.
            LogUtil.debug("cms json error: " + e);
        }
    }

    public NewCarKeywordPage getNewCarKeywordPage() {
        return newCarKeywordPage;
    }

    public List<NewCarKeyword> getNewCarKeywordList() {
        return newCarKeywordList;
    }

    public int getCurrentSize() {
        return currentSize;
    }

    public int getNewItemCount() {
        return newItemCount;
    }

    /**
     * Unlike the keyword page, this expects "data" to be the array itself. The list is cleared
     * first, so a failed parse leaves only the entries read before the error.
     */
    public void setBrandSearchList(JSONObject result) {
        brandSearchList.clear();
        try {
            JSONArray items = result.getJSONArray("data");
            for (int i = 0; i < items.length(); i++) {
                JSONObject jo = items.getJSONObject(i);
                NewCarKeyword nk = new NewCarKeyword(jo);
                brandSearchList.add(nk);
            }
        } catch (JSONException e) {
            LogUtil.debug("cms json error: " + e);
        }
    }

    public List<NewCarKeyword> getBrandSearchList() {
        return brandSearchList;
    }

    /**
     * Replaces the list with the fixed entries. All seven share the same type list, and only the
     * first starts selected.
     */
    public void setNewCarModelList() {
        // Clearing first means a repeat call rebuilds the seven entries instead of adding another
        // seven.
        newCarModelList.clear();
        List<NewCarType> list1 = new ArrayList<>();
        list1.add(new NewCarType("1.2 GLX", "1733cc", "油電混合"));
        list1.add(new NewCarType("Sport", "1984cc", "油電混合"));
        // An empty img makes the tile layout clear its image. An empty selectValue makes a reserve
        // row show the name followed by a trailing space until a type is chosen.
        newCarModelList.add(new NewCarModel("", "IGNIS", true, "", list1));
        newCarModelList.add(new NewCarModel("", "SWIFT", false, "", list1));
        newCarModelList.add(new NewCarModel("", "SWIFT Sport", false, "", list1));
        newCarModelList.add(new NewCarModel("", "JIMMY", false, "", list1));
        newCarModelList.add(new NewCarModel("", "VITARA", false, "", list1));
        newCarModelList.add(new NewCarModel("", "S-CROSS", false, "", list1));
        newCarModelList.add(new NewCarModel("", "SIENTA", false, "", list1));
    }

    public List<NewCarModel> getNewCarModelList() {
        return newCarModelList;
    }

    public void setNewCarInfoList() {

    }

    /**
     * Clears first, then adds one NewCarInfo per type in input order. This keeps the list indices
     * matching the input list, and the match methods rely on those indices.
     */
    public void setNewCarInfoList(List<NewCarType> newCarTypeList) {
        newCarInfoList.clear();
        for (NewCarType newCarType : newCarTypeList) {
            newCarInfoList.add(
                    new NewCarInfo(newCarType.getTypeUid(), newCarType.getTypeName(), newCarType.getTypePrice(),
                            newCarType.getPlaceOfProduction(), newCarType.getFuelTankCapacity(), newCarType.getCityFuelConsumption(),
                            newCarType.getHighwayFuelConsumption(), newCarType.getAverageFuelConsumption(),
                            newCarType.getLicenseTax(), newCarType.getFuelFee(), newCarType.getPowerType(),
                            newCarType.getEngineType(), newCarType.getTypeDisplacement(),
                            newCarType.getTypeMaximumHorsepower(), newCarType.getTypeMaximumTorque(),
                            newCarType.getTypeCompressionRatio(), newCarType.getTypeMotorOutput(),
                            newCarType.getTypeDriveType(), newCarType.getTypeTransmissionSystem(),
                            newCarType.getTypeFrontSuspension(), newCarType.getTypeRearSuspension(),
                            newCarType.getTypeBrakeType(), newCarType.getTypeTireSize(), newCarType.getTypeBodyType(),
                            newCarType.getTypeNumberOfDoors(), newCarType.getTypeNumberOfSeats(), newCarType.getTypeLength(),
                            newCarType.getTypeWidth(), newCarType.getTypeHeight(), newCarType.getTypeWeight(),
                            newCarType.getTypeWheelbase(), newCarType.getTypeStandardTrunkCapacity(),
                            newCarType.getAppearList(), newCarType.getInteriorList(), newCarType.getVideoList(),
                            newCarType.getConvenienceList(), newCarType.getSafetyList()
                    )
            );
        }
    }

    /**
     * Appends without clearing, unlike the single-type setDetailSpecList. Repeated calls grow the
     * list, and the vRemoveNewCarInfo methods shrink it again.
     */
    public void setNewCarInfoList(NewCarType newCarType) {
        newCarInfoList.add(
                new NewCarInfo(newCarType.getTypeUid(), newCarType.getTypeName(), newCarType.getTypePrice(),
                        newCarType.getPlaceOfProduction(), newCarType.getFuelTankCapacity(), newCarType.getCityFuelConsumption(),
                        newCarType.getHighwayFuelConsumption(), newCarType.getAverageFuelConsumption(),
                        newCarType.getLicenseTax(), newCarType.getFuelFee(), newCarType.getPowerType(),
                        newCarType.getEngineType(), newCarType.getTypeDisplacement(),
                        newCarType.getTypeMaximumHorsepower(), newCarType.getTypeMaximumTorque(),
                        newCarType.getTypeCompressionRatio(), newCarType.getTypeMotorOutput(),
                        newCarType.getTypeDriveType(), newCarType.getTypeTransmissionSystem(),
                        newCarType.getTypeFrontSuspension(), newCarType.getTypeRearSuspension(),
                        newCarType.getTypeBrakeType(), newCarType.getTypeTireSize(), newCarType.getTypeBodyType(),
                        newCarType.getTypeNumberOfDoors(), newCarType.getTypeNumberOfSeats(), newCarType.getTypeLength(),
                        newCarType.getTypeWidth(),  newCarType.getTypeHeight(), newCarType.getTypeWeight(),
                        newCarType.getTypeWheelbase(), newCarType.getTypeStandardTrunkCapacity(),
                        newCarType.getAppearList(), newCarType.getInteriorList(), newCarType.getVideoList(),
                        newCarType.getConvenienceList(), newCarType.getSafetyList()
                )
        );
    }

    /**
     * Same conversion as setNewCarInfoList, but it fills the detail list, which only the
     * ...ByDetail match methods read.
     */
    public void setDetailSpecList(List<NewCarType> newCarTypeList) {
        newCarDetailSpecList.clear();
        for (NewCarType newCarType : newCarTypeList) {
            newCarDetailSpecList.add(
                    new NewCarInfo(newCarType.getTypeUid(), newCarType.getTypeName(), newCarType.getTypePrice(),
                            newCarType.getPlaceOfProduction(), newCarType.getFuelTankCapacity(), newCarType.getCityFuelConsumption(),
                            newCarType.getHighwayFuelConsumption(), newCarType.getAverageFuelConsumption(),
                            newCarType.getLicenseTax(), newCarType.getFuelFee(), newCarType.getPowerType(),
                            newCarType.getEngineType(), newCarType.getTypeDisplacement(),
                            newCarType.getTypeMaximumHorsepower(), newCarType.getTypeMaximumTorque(),
                            newCarType.getTypeCompressionRatio(), newCarType.getTypeMotorOutput(),
                            newCarType.getTypeDriveType(), newCarType.getTypeTransmissionSystem(),
                            newCarType.getTypeFrontSuspension(), newCarType.getTypeRearSuspension(),
                            newCarType.getTypeBrakeType(), newCarType.getTypeTireSize(), newCarType.getTypeBodyType(),
                            newCarType.getTypeNumberOfDoors(), newCarType.getTypeNumberOfSeats(), newCarType.getTypeLength(),
                            newCarType.getTypeWidth(), newCarType.getTypeHeight(), newCarType.getTypeWeight(),
                            newCarType.getTypeWheelbase(), newCarType.getTypeStandardTrunkCapacity(),
                            newCarType.getAppearList(), newCarType.getInteriorList(), newCarType.getVideoList(),
                            newCarType.getConvenienceList(), newCarType.getSafetyList()
                    )
            );
        }
    }

    /**
     * Replaces the detail list with a single entry. While it holds one entry, a ...ByDetail call
     * with index 1 throws IndexOutOfBoundsException.
     */
    public void setDetailSpecList(NewCarType newCarType) {
        newCarDetailSpecList.clear();
        newCarDetailSpecList.add(
                new NewCarInfo(newCarType.getTypeUid(), newCarType.getTypeName(), newCarType.getTypePrice(),
                        newCarType.getPlaceOfProduction(), newCarType.getFuelTankCapacity(), newCarType.getCityFuelConsumption(),
                        newCarType.getHighwayFuelConsumption(), newCarType.getAverageFuelConsumption(),
                        newCarType.getLicenseTax(), newCarType.getFuelFee(), newCarType.getPowerType(),
                        newCarType.getEngineType(), newCarType.getTypeDisplacement(),
                        newCarType.getTypeMaximumHorsepower(), newCarType.getTypeMaximumTorque(),
                        newCarType.getTypeCompressionRatio(), newCarType.getTypeMotorOutput(),
                        newCarType.getTypeDriveType(), newCarType.getTypeTransmissionSystem(),
                        newCarType.getTypeFrontSuspension(), newCarType.getTypeRearSuspension(),
                        newCarType.getTypeBrakeType(), newCarType.getTypeTireSize(), newCarType.getTypeBodyType(),
                        newCarType.getTypeNumberOfDoors(), newCarType.getTypeNumberOfSeats(), newCarType.getTypeLength(),
                        newCarType.getTypeWidth(),  newCarType.getTypeHeight(), newCarType.getTypeWeight(),
                        newCarType.getTypeWheelbase(), newCarType.getTypeStandardTrunkCapacity(),
                        newCarType.getAppearList(), newCarType.getInteriorList(), newCarType.getVideoList(),
                        newCarType.getConvenienceList(), newCarType.getSafetyList()
                )
        );
    }

    public List<NewCarInfo> getNewCarDetailSpecList() {
        return newCarDetailSpecList;
    }


    public List<NewCarInfo> getNewCarInfoList() {
        return newCarInfoList;
    }

    /**
     * Removes only the first entry whose name equals the argument. If no entry matches, or the
     * list is empty, the list stays as it was.
     */
    public void vRemoveNewCarInfoList(String name) {
        if (newCarInfoList.size() != 0) {
            for (int i = 0; i < newCarInfoList.size(); i++) {
                if (newCarInfoList.get(i).getName().equals(name)) {
                    newCarInfoList.remove(i);
                    break;
                }
            }
            if (newCarInfoList.size() == 0) {
                newCarInfoList.clear();
            }
        }
    }

    /**
     * Removes index 1 only when position is 1 and the list holds exactly two entries. Every other
     * case removes index 0. For example, size 3 with position 2 removes index 0, and size 1 with
     * position 1 also removes index 0.
     */
    public void vRemoveNewCarInfoList(int position) {
        if (newCarInfoList.size() != 0) {
            if (position == 1 && newCarInfoList.size() == 2) {
                newCarInfoList.remove(1);
            } else {
                newCarInfoList.remove(0);
            }
            if (newCarInfoList.size() == 0) {
                newCarInfoList.clear();
            }
        }
    }
    public void vRemoveNewCarInfoClear() {
        newCarInfoList.clear();
    }

    /**
     * True only when all eight price, origin, fuel and tax values are equal. Objects.equals treats
     * two nulls as equal and a null against a value as different. Evaluation stops at the first
     * mismatch. Both indices must be valid in newCarInfoList.
     */
    public boolean baseMatch(int position1, int position2) {
        NewCarInfo n1 = newCarInfoList.get(position1);
        NewCarInfo n2 = newCarInfoList.get(position2);
        return (Objects.equals(n1.getPrice(), n2.getPrice()))
                && (Objects.equals(n1.getOrigin(), n2.getOrigin()))
                && (Objects.equals(n1.getFuelTank(), n2.getFuelTank()))
                && (Objects.equals(n1.getCityFuel(), n2.getCityFuel()))
                && (Objects.equals(n1.getHighwayFuel(), n2.getHighwayFuel()))
                && (Objects.equals(n1.getAverageFuel(), n2.getAverageFuel()))
                && (Objects.equals(n1.getLicenseTax(), n2.getLicenseTax()))
                && (Objects.equals(n1.getFuelCost(), n2.getFuelCost()));
    }

    /**
     * Same eight-field check as baseMatch, applied to two entries of the detail list.
     */
    public boolean baseMatchByDetail(int position1, int position2) {
        NewCarInfo n1 = newCarDetailSpecList.get(position1);
        NewCarInfo n2 = newCarDetailSpecList.get(position2);
        return (Objects.equals(n1.getPrice(), n2.getPrice()))
                && (Objects.equals(n1.getOrigin(), n2.getOrigin()))
                && (Objects.equals(n1.getFuelTank(), n2.getFuelTank()))
                && (Objects.equals(n1.getCityFuel(), n2.getCityFuel()))
                && (Objects.equals(n1.getHighwayFuel(), n2.getHighwayFuel()))
                && (Objects.equals(n1.getAverageFuel(), n2.getAverageFuel()))
                && (Objects.equals(n1.getLicenseTax(), n2.getLicenseTax()))
                && (Objects.equals(n1.getFuelCost(), n2.getFuelCost()));
    }

    /**
     * True only when all nine power-train values are equal, with the same null handling as
     * baseMatch.
     */
    public boolean powerMatch(int position1, int position2) {
        NewCarInfo n1 = newCarInfoList.get(position1);
        NewCarInfo n2 = newCarInfoList.get(position2);
        return (Objects.equals(n1.getPowerType(), n2.getPowerType()))
                && (Objects.equals(n1.getEngineType(), n2.getEngineType()))
                && (Objects.equals(n1.getDisplacement(), n2.getDisplacement()))
                && (Objects.equals(n1.getMaximumHorsepower(), n2.getMaximumHorsepower()))
                && (Objects.equals(n1.getMaximumTorque(), n2.getMaximumTorque()))
                && (Objects.equals(n1.getCompressionRatio(), n2.getCompressionRatio()))
                && (Objects.equals(n1.getMotorOutput(), n2.getMotorOutput()))
                && (Objects.equals(n1.getDriveType(), n2.getDriveType()))
                && (Objects.equals(n1.getTransmissionSystem(), n2.getTransmissionSystem()));
    }

    /**
     * Same nine-field power check, but indexed into the detail list.
     */
    public boolean powerMatchByDetail(int position1, int position2) {
        NewCarInfo n1 = newCarDetailSpecList.get(position1);
        NewCarInfo n2 = newCarDetailSpecList.get(position2);
        return (Objects.equals(n1.getPowerType(), n2.getPowerType()))
                && (Objects.equals(n1.getEngineType(), n2.getEngineType()))
                && (Objects.equals(n1.getDisplacement(), n2.getDisplacement()))
                && (Objects.equals(n1.getMaximumHorsepower(), n2.getMaximumHorsepower()))
                && (Objects.equals(n1.getMaximumTorque(), n2.getMaximumTorque()))
                && (Objects.equals(n1.getCompressionRatio(), n2.getCompressionRatio()))
                && (Objects.equals(n1.getMotorOutput(), n2.getMotorOutput()))
                && (Objects.equals(n1.getDriveType(), n2.getDriveType()))
                && (Objects.equals(n1.getTransmissionSystem(), n2.getTransmissionSystem()));
    }

    /**
     * Compares the four suspension, brake and tire values. The nested parentheses still join all
     * four with &&.
     */
    public boolean TireMatch(int position1, int position2) {
        NewCarInfo n1 = newCarInfoList.get(position1);
        NewCarInfo n2 = newCarInfoList.get(position2);
        return (Objects.equals(n1.getFrontSuspension(), n2.getFrontSuspension()))
                && (Objects.equals(n1.getRearSuspension(), n2.getRearSuspension()))
                && (Objects.equals(n1.getBrakeType(), n2.getBrakeType())
                && (Objects.equals(n1.getTireSize(), n2.getTireSize())));
    }

    /**
     * Same four-field check on the detail list.
     */
    public boolean TireMatchByDetail(int position1, int position2) {
        NewCarInfo n1 = newCarDetailSpecList.get(position1);
        NewCarInfo n2 = newCarDetailSpecList.get(position2);
        return (Objects.equals(n1.getFrontSuspension(), n2.getFrontSuspension()))
                && (Objects.equals(n1.getRearSuspension(), n2.getRearSuspension()))
                && (Objects.equals(n1.getBrakeType(), n2.getBrakeType())
                && (Objects.equals(n1.getTireSize(), n2.getTireSize())));
    }

    /**
     * True only when all nine body, door, seat, dimension, weight and trunk values are equal.
     */
    public boolean BodyMatch(int position1, int position2) {
        NewCarInfo n1 = newCarInfoList.get(position1);
        NewCarInfo n2 = newCarInfoList.get(position2);
        return (Objects.equals(n1.getBodyType(), n2.getBodyType()))
                && (Objects.equals(n1.getNumberOfDoors(), n2.getNumberOfDoors()))
                && (Objects.equals(n1.getNumberOfSeats(), n2.getNumberOfSeats())
                && (Objects.equals(n1.getLength(), n2.getLength()))
                && (Objects.equals(n1.getWidth(), n2.getWidth()))
                && (Objects.equals(n1.getHeight(), n2.getHeight()))
                && (Objects.equals(n1.getWeight(), n2.getWeight()))
                && (Objects.equals(n1.getWheelbase(), n2.getWheelbase()))
                && (Objects.equals(n1.getStandardTrunkCapacity(), n2.getStandardTrunkCapacity()))
        );
    }

    /**
     * Same nine-field body check on the detail list.
     */
    public boolean BodyMatchByDetail(int position1, int position2) {
        NewCarInfo n1 = newCarDetailSpecList.get(position1);
        NewCarInfo n2 = newCarDetailSpecList.get(position2);
        return (Objects.equals(n1.getBodyType(), n2.getBodyType()))
                && (Objects.equals(n1.getNumberOfDoors(), n2.getNumberOfDoors()))
                && (Objects.equals(n1.getNumberOfSeats(), n2.getNumberOfSeats())
                && (Objects.equals(n1.getLength(), n2.getLength()))
                && (Objects.equals(n1.getWidth(), n2.getWidth()))
                && (Objects.equals(n1.getHeight(), n2.getHeight()))
                && (Objects.equals(n1.getWeight(), n2.getWeight()))
                && (Objects.equals(n1.getWheelbase(), n2.getWheelbase()))
                && (Objects.equals(n1.getStandardTrunkCapacity(), n2.getStandardTrunkCapacity()))
        );
    }

}
