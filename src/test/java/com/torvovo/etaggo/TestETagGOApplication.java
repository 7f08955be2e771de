package com.torvovo.etaggo;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The application of every test (robolectric.properties): the app's own, started as a new process
 * would start it. Robolectric keeps the app's classes loaded from one test to the next, so the
 * singletons (the member's login, cars, places, ...) are dropped before the app is created again.
 */
public class TestETagGOApplication extends ETagGOApplication {
    private static final String[] SINGLETONS = {
            "firebase.FireBaseConfigManager", "util.AnalyticsUtil", "util.EncryptUtil", "ui.parking.roadpay.RoadPayJsonData",
            "ui.manager.BankConfigManager", "ui.manager.LoginManager", "ui.manager.CmsAdManager", "ui.manager.CmsTravelManager",
            "ui.manager.FubonManager", "ui.manager.CouponStoreManager", "ui.manager.CarInfoManager", "ui.manager.CarCoinManager",
            "ui.manager.RepairInfoManager", "ui.manager.MyCreditManager", "ui.manager.CustomerManager", "ui.manager.OrderInfoManager",
            "ui.manager.GreetManager", "ui.manager.CathayManager", "ui.manager.CommonDataManager",
            "ui.data.CityManager", "ui.data.CarOptionData", "ui.data.CarBrandData", "ui.data.WeatherData", "ui.data.CouponInfoData",
            "ui.newCar.NewCarManager", "ui.newCar.filter.NcFilterManager"};

    @Override
    public void onCreate() {
        try {
            for (String name : SINGLETONS) {
                Class<?> type = Class.forName("com.torvovo.etaggo." + name);
                for (Field field : type.getDeclaredFields())
                    if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
