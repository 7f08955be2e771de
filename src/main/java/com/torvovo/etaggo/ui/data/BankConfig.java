package com.torvovo.etaggo.ui.data;

/**
 * The application settings of one e-parking bank: the promotion code and the seed id that its
 * application form carries.
 */
public class BankConfig {
    private final String bankId;
    private final String promotionCode;
    private final String seedID;

    public BankConfig(String bankId, String promotionCode, String seedID) {
        this.bankId = bankId;
        this.promotionCode = promotionCode;
        this.seedID = seedID;
    }

    public String getBankId() { return bankId; }
    public String getPromotionCode() { return promotionCode; }
    public String getSeedID() { return seedID; }
}
