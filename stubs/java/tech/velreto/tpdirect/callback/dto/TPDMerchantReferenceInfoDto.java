// Stand-in for the TPDirect payment SDK (payments are not rebuilt): the merchant reference of a prime (the app only
// passes it on).
package tech.velreto.tpdirect.callback.dto;

public final class TPDMerchantReferenceInfoDto {
}
