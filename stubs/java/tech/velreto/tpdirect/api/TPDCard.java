// Stand-in for the TPDirect payment SDK (payments are not rebuilt): the card networks and
// authentication methods a merchant accepts.
package tech.velreto.tpdirect.api;

public final class TPDCard {
    private TPDCard() {
    }

    public enum CardType { Visa, MasterCard, JCB, AmericanExpress }

    public enum AuthMethod { Cryptogram3DS }
}
