// Stand-in for the TPDirect payment SDK (payments are not rebuilt): whether Samsung Pay can be used.
package tech.velreto.tpdirect.callback;

public interface TPDSamsungPayStatusListener {
    void onReadyToPayChecked(boolean isReadyToPay, String reason);
}
