/*
 * The constructor stores the request settings and puts app_id, c1 and brand into a JSON object.
 * startTask turns those entries into query parameters and starts a new thread for run, which
 * reports through fail or the listener. The app key travels only as the x-app-key header. Both
 * callbacks run on that worker thread, not the main thread.
 */
package tech.velreto.cdmerchantrba.model;

import android.content.Context;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

import tech.velreto.cdmerchantrba.api.DDCAAPIHelper;

/**
 * Asks the DDCA server for the device's fraud id (C1): a GET of the url with the app id, key, the
 * current C1 and the device brand, on a worker thread. A 200 reply's JSON goes to onTaskSuccess;
 * any other status or a failure goes to onTaskFailed.
 */
public class GetFraudIdTask {

    private final String url;
    private final String appKey;
    private final DDCATaskListener listener;
    private final DDCAAPIHelper.DDCAAPI ddcaapi;
    private final int waitingInterval;
    private final JSONObject params = new JSONObject();

    public GetFraudIdTask(Context context, String url, String appID, String appKey, String c1, String brand,
                          DDCATaskListener listener, DDCAAPIHelper.DDCAAPI ddcaapi, int waitingInterval) throws JSONException {
        this.url = url;
        this.appKey = appKey;
        this.listener = listener;
        this.ddcaapi = ddcaapi;
        this.waitingInterval = waitingInterval;
        // Android's JSONObject drops a key that is put with a null value, so a null app id, c1 or
        // brand leaves that parameter out of the query.
        params.put("app_id", appID);
        params.put("c1", c1);
        params.put("brand", brand);
    }

    public void startTask() throws JSONException {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            builder.appendQueryParameter(key, params.getString(key));
        }
        final String requestUrl = builder.build().toString();
        new Thread(() -> run(requestUrl)).start();
    }

    private void run(String requestUrl) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(requestUrl).openConnection();
            connection.setRequestMethod("GET");
            // waitingInterval is in seconds: 15 gives a 15000 ms connect and read timeout, and 0
            // means HttpURLConnection waits without limit.
            connection.setConnectTimeout(waitingInterval * 1000);
            connection.setReadTimeout(waitingInterval * 1000);
            connection.setRequestProperty("x-app-key", appKey);
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                fail(status, connection.getResponseMessage());
                return;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            try {
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            if (listener != null) {
                listener.onTaskSuccess(new JSONObject(out.toString("UTF-8")), ddcaapi);
            }
        } catch (Exception e) {
            // Network errors, a body that is not JSON and any exception thrown by onTaskSuccess
            // itself all end here, reported as code -4 with the exception's text.
            fail(-4, e.toString());
        } finally {
            // This runs after every outcome, including the early return on a non-200 status.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void fail(int code, String msg) {
        if (listener != null) {
            listener.onTaskFailed(code, msg, ddcaapi);
        }
    }
}
