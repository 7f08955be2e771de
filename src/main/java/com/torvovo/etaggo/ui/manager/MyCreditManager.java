package com.torvovo.etaggo.ui.manager;

import com.torvovo.etaggo.ui.data.CreditCardData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The member's bound credit cards from reply 1018 data (its cards list).
 */
public class MyCreditManager {
    /**
     * Bank codes of the five banks whose cards the e-parking bank application takes directly.
     */
    private static final List<String> FIVE_BANKS = Arrays.asList("805", "013", "808", "822", "812");

    private static MyCreditManager instance = null;

    private List<CreditCardData> creditList = new ArrayList<>();

    public static void Init() {
        if (instance == null) instance = new MyCreditManager();
    }

    public static MyCreditManager getInstance() {
        if (instance == null) instance = new MyCreditManager();
        return instance;
    }

    public void setMyCreditList(JSONObject data) {
        List<CreditCardData> list = new ArrayList<>();
        JSONArray cards = data.optJSONArray("cards");
        if (cards != null) {
            for (int i = 0; i < cards.length(); i++) {
                JSONObject card = cards.optJSONObject(i);
                if (card != null) list.add(new CreditCardData(card));
            }
        }
        creditList = list;
    }

    /**
     * Never null; empty when no card is bound.
     */
    public List<CreditCardData> getMyCreditList() {
        return creditList;
    }

    public boolean bIsBindCard() {
        return !creditList.isEmpty();
    }

    /**
     * Whether the first bound card is from one of the five banks.
     */
    public boolean bIsFiveBank() {
        return !creditList.isEmpty() && FIVE_BANKS.contains(creditList.get(0).getBankCode());
    }

    public void vClearAll() {
        creditList = new ArrayList<>();
    }
}
