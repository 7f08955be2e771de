/*
 * Wraps one bound credit card from a reply item and maps its bank code to a logo drawable for
 * display.
 */
package com.torvovo.etaggo.ui.data;

import com.torvovo.etaggo.R;

import org.json.JSONObject;

/**
 * One bound credit card of reply 1018 (data.cards[]): cardId, bankCode, bankName, cardLastFour and
 * overdueStatus ("1" valid, "2" expiring soon, "3" expired).
 */
public class CreditCardData {
    private final String cardId;
    private final String bankCode;
    private final String bankName;
    private final String cardLastFour;
    private final String overdueStatus;

    public CreditCardData(JSONObject card) {
        // optString gives "" for any missing field, so no getter here returns null.
        cardId = card.optString("cardId");
        bankCode = card.optString("bankCode");
        bankName = card.optString("bankName");
        cardLastFour = card.optString("cardLastFour");
        // A card without overdueStatus is treated as valid ("1").
        overdueStatus = card.optString("overdueStatus", "1");
    }

    public String getCardId() { return cardId; }
    public String getBankCode() { return bankCode; }
    public String getBankName() { return bankName; }
    public String getCardLastFour() { return cardLastFour; }
    public String getOverdueStatus() { return overdueStatus; }

    /**
     * The issuing bank's logo, or the plain card icon for other banks.
     */
    public int getCreditIcon() {
        // bankCode is never null here, so the switch cannot throw; a missing or unknown code falls
        // to the default card icon.
        switch (bankCode) {
            case "012": return R.drawable.ic_logo_fubon_bank;
            case "013": return R.drawable.ic_logo_cathay_bank;
            case "805": return R.drawable.ic_logo_fe_bank;
            case "808": return R.drawable.ic_logo_esun_bank;
            case "822": return R.drawable.ic_logo_ctbc_bank;
            case "812": return R.drawable.ic_logo_tc_bank;
            default: return R.drawable.icon_credit_card;
        }
    }
}
