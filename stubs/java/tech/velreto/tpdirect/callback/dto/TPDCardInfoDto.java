// Stand-in for the TPDirect payment SDK (payments are not rebuilt): what is known of the card behind a prime (the app only
// passes it on).
package tech.velreto.tpdirect.callback.dto;

public final class TPDCardInfoDto {
}
