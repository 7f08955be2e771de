// Stand-in for the TPDirect payment SDK (payments are not rebuilt): whether Google Pay can be used.
package tech.velreto.tpdirect.callback;

public interface TPDGooglePayListener {
    void onReadyToPayChecked(boolean isReadyToPay, String reason);
}
