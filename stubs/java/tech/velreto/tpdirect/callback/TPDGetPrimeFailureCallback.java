// Stand-in for the TPDirect payment SDK (payments are not rebuilt): no prime was made.
package tech.velreto.tpdirect.callback;

public interface TPDGetPrimeFailureCallback {
    void onFailure(int status, String reportMsg);
}
