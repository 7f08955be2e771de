package com.torvovo.etaggo.ui.manager;

import org.json.JSONObject;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * The member's car-coin account from reply 14001 Data: AccountExists and Balance.
 */
public class CarCoinManager {
    private static CarCoinManager instance = null;

    private boolean bAccountExists = false;
    private int iBalance = 0;

    public static CarCoinManager getInstance() {
        if (instance == null) instance = new CarCoinManager();
        return instance;
    }

    public void init(JSONObject data) {
        bAccountExists = data.optBoolean("AccountExists", false);
        iBalance = data.optInt("Balance", 0);
    }

    public boolean isAccountExists() {
        return bAccountExists;
    }

    public int getCarCoinBalance() {
        return iBalance;
    }

    /**
     * The balance with thousands separators, for example "12,345".
     */
    public String getFormatCarCoinBalanceString() {
        return NumberFormat.getNumberInstance(Locale.US).format(iBalance);
    }

    /**
     * Forgets the account on logout.
     */
    public void resetData() {
        bAccountExists = false;
        iBalance = 0;
    }
}
