// Stand-in for the TPDirect payment SDK with Google Pay (payments are not rebuilt). Google Pay is
// reported ready, but its payment sheet answers unpaid: the activity gets RESULT_CANCELED for the
// request code. Only a test can hand the activity a paid answer (a PaymentData); a prime is then
// made from that answer's payment token.
package tech.velreto.tpdirect.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.TransactionInfo;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import tech.velreto.tpdirect.callback.TPDGetPrimeFailureCallback;
import tech.velreto.tpdirect.callback.TPDGooglePayGetPrimeSuccessCallback;
import tech.velreto.tpdirect.callback.TPDGooglePayListener;
import tech.velreto.tpdirect.callback.dto.TPDCardInfoDto;
import tech.velreto.tpdirect.callback.dto.TPDMerchantReferenceInfoDto;

public final class TPDGooglePay {
    private static final Handler main = new Handler(Looper.getMainLooper());

    private final Activity activity;
    private final TPDMerchant merchant;
    private final TPDConsumer consumer;

    public TPDGooglePay(Activity activity, TPDMerchant merchant, TPDConsumer consumer) {
        this.activity = activity;
        this.merchant = merchant;
        this.consumer = consumer;
    }

    public void isGooglePayAvailable(TPDGooglePayListener listener) {
        main.post(() -> listener.onReadyToPayChecked(true, null));
    }

    public void requestPayment(TransactionInfo transactionInfo, int requestCode) {
        main.post(() -> deliverResult(activity, requestCode, Activity.RESULT_CANCELED, null));
    }

    public void getPrime(PaymentData paymentData, TPDGooglePayGetPrimeSuccessCallback success, TPDGetPrimeFailureCallback failure) {
        String token = "";
        try {
            token = new JSONObject(paymentData.toJson()).getJSONObject("paymentMethodData")
                    .getJSONObject("tokenizationData").optString("token");
        } catch (Exception e) {
            // no token: no prime
        }
        final String paymentToken = token;
        main.post(() -> {
            if (paymentToken.isEmpty())
                failure.onFailure(-1, "The Google Pay answer carries no payment token.");
            else
                success.onSuccess("prime_" + UUID.nameUUIDFromBytes(paymentToken.getBytes(StandardCharsets.UTF_8)),
                        new TPDCardInfoDto(), new TPDMerchantReferenceInfoDto());
        });
    }

    /** Hands a payment sheet's answer to the activity, as the system does after startActivityForResult. */
    private static void deliverResult(Activity activity, int requestCode, int resultCode, Intent data) {
        try {
            Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            onResult.setAccessible(true);
            onResult.invoke(activity, requestCode, resultCode, data);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
