// Stand-in for the TPDirect payment SDK (payments are not rebuilt): the merchant a payment sheet is
// opened for.
package tech.velreto.tpdirect.api;

/**
 * Stores each setter's value in a field as given, with no checks and no getters, so nothing here
 * reads them back.
 */
public final class TPDMerchant {
    private String merchantName;
    private String samsungMerchantId;
    private String currencyCode;
    private TPDCard.CardType[] supportedNetworks;
    private TPDCard.AuthMethod[] supportedAuthMethods;

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setSamsungMerchantId(String samsungMerchantId) {
        this.samsungMerchantId = samsungMerchantId;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setSupportedNetworks(TPDCard.CardType[] supportedNetworks) {
        this.supportedNetworks = supportedNetworks;
    }

    public void setSupportedAuthMethods(TPDCard.AuthMethod[] supportedAuthMethods) {
        this.supportedAuthMethods = supportedAuthMethods;
    }
}
