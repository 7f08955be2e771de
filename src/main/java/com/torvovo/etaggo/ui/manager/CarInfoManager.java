package com.torvovo.etaggo.ui.manager;

import android.content.Context;

import com.torvovo.etaggo.ui.data.CarAndIDNo;
import com.torvovo.etaggo.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Keeps the member's car list from reply 1009 (data.cars) in the reply's order, and which car a
 * multi-step application works on.
 */
public class CarInfoManager {
    private static CarInfoManager instance = null;
    private static final long TEN_DAYS_MS = 10L * 24 * 60 * 60 * 1000;

    private final List<CarAndIDNo> carList = new ArrayList<>();
    private int iCarSelIndex = 0;

    public static void Init(Context context) {
        if (instance == null) instance = new CarInfoManager();
    }

    public static CarInfoManager getInstance() {
        if (instance == null) instance = new CarInfoManager();
        return instance;
    }

    /**
     * Replaces the list with the reply's cars. An element that is not an object is skipped.
     */
    public synchronized void setCarList(JSONArray cars) {
        carList.clear();
        iCarSelIndex = 0;
        if (cars == null) return;
        for (int i = 0; i < cars.length(); i++) {
            try {
                carList.add(new CarAndIDNo(cars.getJSONObject(i)));
            } catch (JSONException e) {
                LogUtil.debug("CarInfoManager skips car " + i + ": " + e.getMessage());
            }
        }
    }

    /**
     * The cars in reply order, or null when the member has none.
     */
    public synchronized CarAndIDNo[] getCarListReqObj() {
        if (carList.isEmpty()) return null;
        return carList.toArray(new CarAndIDNo[0]);
    }

    public synchronized void removeAllCar() {
        carList.clear();
        iCarSelIndex = 0;
    }

    public void setCarSelIndex(int index) {
        iCarSelIndex = index;
    }

    public synchronized CarAndIDNo getCurrSelectedCarInfo() {
        if (iCarSelIndex < 0 || iCarSelIndex >= carList.size()) return null;
        return carList.get(iCarSelIndex);
    }

    /**
     * True when the car at index applied for e-parking more than ten days ago, or has no apply date
     * (so an application can be made again); false within ten days or for an unknown index.
     */
    public synchronized boolean isApplyDateOverTenDays(int index) {
        if (index < 0 || index >= carList.size()) return false;
        String sDate = carList.get(index).getM_eParkingApplyDate();
        if (sDate == null || sDate.isEmpty()) return true;
        String[] patterns = {"yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd", "yyyy/MM/dd"};
        for (String pattern : patterns) {
            try {
                Date date = new SimpleDateFormat(pattern, Locale.US).parse(sDate);
                return System.currentTimeMillis() - date.getTime() > TEN_DAYS_MS;
            } catch (ParseException ignored) {
            }
        }
        return true;
    }

    /**
     * Whether any of the member's cars has parking auto-debit switched on.
     */
    public synchronized boolean enableAutoDebitStatus() {
        for (CarAndIDNo car : carList) {
            if ("1".equals(car.getAutoDebitStatus())) return true;
        }
        return false;
    }
}
