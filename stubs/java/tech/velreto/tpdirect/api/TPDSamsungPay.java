// Stand-in for the TPDirect payment SDK with Samsung Pay (payments are not rebuilt). Samsung Pay is
// reported ready, but its payment sheet answers unpaid: no prime, the failure callback is told the
// payment was cancelled.
package tech.velreto.tpdirect.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import tech.velreto.tpdirect.callback.TPDGetPrimeFailureCallback;
import tech.velreto.tpdirect.callback.TPDSamsungPayGetPrimeSuccessCallback;
import tech.velreto.tpdirect.callback.TPDSamsungPayStatusListener;

public final class TPDSamsungPay {
    private static final Handler main = new Handler(Looper.getMainLooper());

    private final Activity activity;
    private final String serviceId;
    private final TPDMerchant merchant;

    public TPDSamsungPay(Activity activity, String serviceId, TPDMerchant merchant) {
        this.activity = activity;
        this.serviceId = serviceId;
        this.merchant = merchant;
    }

    public void isSamsungPayAvailable(TPDSamsungPayStatusListener listener) {
        main.post(() -> listener.onReadyToPayChecked(true, null));
    }

    public void getPrime(String itemTotalAmount, String shippingPrice, String tax, String totalAmount,
                         TPDSamsungPayGetPrimeSuccessCallback success, TPDGetPrimeFailureCallback failure) {
        main.post(() -> failure.onFailure(-1, "The Samsung Pay payment was cancelled."));
    }
}
