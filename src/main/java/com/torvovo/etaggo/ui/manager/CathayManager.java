package com.torvovo.etaggo.ui.manager;

import android.content.Context;

import com.torvovo.etaggo.ui.data.CarData;
import com.torvovo.etaggo.ui.data.CarInfo;
import com.torvovo.etaggo.util.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * Which of the member's cars may take out the Cathay policy. Each check marks the cars that fail
 * it in CarData.carCathayStatus (CarInfo.CAR_CATHAY_ERROR_STATIC_*) and answers whether any car is
 * still CAR_CATHAY_ERROR_STATIC_OK.
 */
public class CathayManager {
    private static CathayManager instance = null;

    private List<CarData> carList = new ArrayList<>();

    public static CathayManager getInstance(Context context) {
        if (instance == null) instance = new CathayManager();
        return instance;
    }

    public void setCathayCarList(List<CarData> cars) {
        carList = cars == null ? new ArrayList<>() : cars;
        for (CarData car : carList) {
            if (car != null) car.carCathayStatus = CarInfo.CAR_CATHAY_ERROR_STATIC_OK;
        }
    }

    public boolean vCheckCarCount() {
        return anyOk();
    }

    public boolean vCheckCarInsurance() {
        for (CarData car : okCars()) {
            if (!car.bIsCanApplyCathay()) car.carCathayStatus = CarInfo.CAR_CATHAY_ERROR_STATIC_ACTIVE;
        }
        return anyOk();
    }

    /**
     * A car without a usable eTag account (reply 4003) fails.
     */
    public boolean vCheckCarETag() {
        for (CarData car : okCars()) {
            if (!car.bIsEtagCustomes()) car.carCathayStatus = CarInfo.CAR_CATHAY_ERROR_STATIC_NO_ETAG;
        }
        return anyOk();
    }

    /**
     * A car registered to a number that is no person's ID or resident number (a company's) fails.
     */
    public boolean vCheckCarId() {
        for (CarData car : okCars()) {
            if (!Utility.isValidIDorRCNumber(car.idNo)) car.carCathayStatus = CarInfo.CAR_CATHAY_ERROR_STATIC_ID_ERROR;
        }
        return anyOk();
    }

    /**
     * A car whose eTag owner (reply 3004 idNo, CarData.ownerIdNo) is not the member fails.
     */
    public boolean vCheckCarOwner() {
        String memberId = LoginManager.getInstance().getUserName();
        for (CarData car : okCars()) {
            if (car.ownerIdNo == null || !car.ownerIdNo.equalsIgnoreCase(memberId)) car.carCathayStatus = CarInfo.CAR_CATHAY_ERROR_STATIC_NON_SELF;
        }
        return anyOk();
    }

    private List<CarData> okCars() {
        List<CarData> cars = new ArrayList<>();
        for (CarData car : carList) {
            if (car != null && car.carCathayStatus == CarInfo.CAR_CATHAY_ERROR_STATIC_OK) cars.add(car);
        }
        return cars;
    }

    private boolean anyOk() {
        return !okCars().isEmpty();
    }
}
