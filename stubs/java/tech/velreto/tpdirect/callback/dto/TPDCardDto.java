// Stand-in for the TPDirect payment SDK (payments are not rebuilt): the card a Samsung Pay prime was made for (the app only
// passes it on).
package tech.velreto.tpdirect.callback.dto;

public final class TPDCardDto {
}
