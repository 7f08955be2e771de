/*
 * Builds and starts the GetFraudId request for CDMSetup and reports setup failures to the listener
 * with numeric codes. getFraudId checks the network, builds the URL from the stored server type,
 * and hands the credentials, the C1 and the Securities identifier to a GetFraudIdTask.
 */
package tech.velreto.cdmerchantrba.api;

import android.content.Context;

import org.json.JSONException;

import tech.velreto.cdmerchantrba.model.DDCATaskListener;
import tech.velreto.cdmerchantrba.model.GetFraudIdTask;
import tech.velreto.cdmerchantrba.model.Securities;
import tech.velreto.cdmerchantrba.utils.DDCAUtil;

public class DDCAAPIHelper {

    protected static final String SEND_REPORT_TYPE_API = "api";
    protected static final String SEND_REPORT_TYPE_EXCEPTION = "exception";
    protected static final String SEND_REPORT_TYPE_FUNCTION = "function";

    private static final int NET_INT_UNAVAILABLE = -3;
    private static final int DDCA_UNKNOWN_ERROR = -4;
    private static final int WRONG_FORM_PARAMETER = 88004;

    protected static void getFraudId(Context context, String appID, String appKey,
                                     String c1, int waitingInterval, DDCATaskListener ddcaTaskListener) {

        DDCAAPI ddcaapi = DDCAAPI.GetFraudId;
        // The early exit needs a listener; with a null listener, the call goes on to build the
        // task.
        if (! DDCAUtil.isNetworkAvailable(context) && ddcaTaskListener != null) {
            ddcaTaskListener.onTaskFailed(NET_INT_UNAVAILABLE, "Internet Unavailable", ddcaapi);
            return;
        }

        String url = url(CDMSetup.getServerType(), ddcaapi);
        String brand = Securities.getIdentifier(context);
        // Exceptions thrown while building or starting the task become codes: a JSONException
        // gives 88004, and anything else gives -4.
        try {
            GetFraudIdTask task = new GetFraudIdTask(context, url, appID, appKey, c1, brand,
                    ddcaTaskListener, ddcaapi, waitingInterval);
            task.startTask();
        } catch (Exception e) {
            if (ddcaTaskListener != null) {

                if (e instanceof JSONException) {

                    ddcaTaskListener.onTaskFailed(WRONG_FORM_PARAMETER,
                            "Parameter Wrong Format",
                            ddcaapi);
                } else {
                    ddcaTaskListener.onTaskFailed(DDCA_UNKNOWN_ERROR, "Unknown Error", ddcaapi);
                }
            }
        }

    }

    /**
     * Joins a base URL and an endpoint path. For example, Production with GetFraudId gives
     * PRODUCTION_URL followed by "/device". An unmatched case leaves "NA" for that part.
     */
    protected static String url(CDMServerType serverType, DDCAAPI ddcaapi) {

        String base_url = "NA", end_point = "NA";
        switch (serverType) {
            case Sandbox:
                base_url = DDCAUrls.SANDBOX_URL;
                break;
            case Production:
                base_url = DDCAUrls.PRODUCTION_URL;
                break;
            default:
                break;
        }

        switch (ddcaapi) {
            case GetFraudId:
                end_point = DDCAUrls.GET_FRAUD_ID_URL;
                break;
            default:
                break;
        }
        return base_url + end_point;
    }


    public enum DDCAAPI {
        GetFraudId
    }
}
