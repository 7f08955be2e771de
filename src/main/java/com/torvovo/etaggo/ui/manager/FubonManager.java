package com.torvovo.etaggo.ui.manager;

import android.content.Context;

import com.torvovo.etaggo.ui.data.CarData;
import com.torvovo.etaggo.ui.data.CarInfo;
import com.torvovo.etaggo.util.Utility;
import com.torvovo.etaggo.ui.data.CarInsurance;

import java.util.ArrayList;
import java.util.List;

/**
 * Which of the member's cars may take out a Fubon policy. Each check marks the cars that fail it
 * in CarData.carStatus (CarInfo.CAR_ERROR_STATIC_*) and answers whether any car is still
 * CAR_ERROR_STATIC_OK; the screens run them in order as their replies arrive.
 */
public class FubonManager {
    private static FubonManager instance = null;

    private List<CarData> carList = new ArrayList<>();

    public static FubonManager getInstance(Context context) {
        if (instance == null) instance = new FubonManager();
        return instance;
    }

    /**
     * Takes the cars to check and marks them all OK.
     */
    public void setFubonCarList(List<CarData> cars) {
        carList = cars == null ? new ArrayList<>() : cars;
        for (CarData car : carList) {
            if (car != null) car.carStatus = CarInfo.CAR_ERROR_STATIC_OK;
        }
    }

    public boolean vCheckCarCount() {
        return anyOk();
    }

    /**
     * A car with a policy of this insurance (null: Fubon) in force, or applied for, fails.
     */
    public boolean vCheckCarInsurance(String insuranceId) {
        for (CarData car : okCars()) {
            boolean canApply;
            if (insuranceId == null || insuranceId.equals("Fubon")) {
                canApply = car.bIsCanApplyFubon(car.carNumber);
            } else {
                canApply = true;
                for (CarInsurance insurance : car.carInsuranceList)
                    canApply &= insurance.GetCarStatus(insuranceId).equals(CarInfo.INSURANCE_STATIC_NOT_APPLY);
            }
            if (!canApply) car.carStatus = CarInfo.CAR_ERROR_STATIC_ACTIVE;
        }
        return anyOk();
    }

    /**
     * A car registered to a number that is no person's ID or resident number (a company's) fails.
     */
    public boolean vCheckCarId() {
        for (CarData car : okCars()) {
            if (!Utility.isValidIDorRCNumber(car.idNo)) car.carStatus = CarInfo.CAR_ERROR_STATIC_ID_ERROR;
        }
        return anyOk();
    }

    /**
     * A car whose eTag owner (reply 3004 idNo, CarData.ownerIdNo) is not the member fails.
     */
    public boolean vCheckCarOwner() {
        String memberId = LoginManager.getInstance().getUserName();
        for (CarData car : okCars()) {
            if (car.ownerIdNo == null || !car.ownerIdNo.equalsIgnoreCase(memberId)) car.carStatus = CarInfo.CAR_ERROR_STATIC_NON_SELF;
        }
        return anyOk();
    }

    public List<CarData> getFubonCarList() {
        return carList;
    }

    private List<CarData> okCars() {
        List<CarData> cars = new ArrayList<>();
        for (CarData car : carList) {
            if (car != null && car.carStatus == CarInfo.CAR_ERROR_STATIC_OK) cars.add(car);
        }
        return cars;
    }

    private boolean anyOk() {
        return !okCars().isEmpty();
    }
}
