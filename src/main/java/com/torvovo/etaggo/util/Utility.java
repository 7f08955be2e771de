/*
 * Static helpers for an Android app: HTTPS request wrappers that turn each handled outcome into a
 * JSON string, a plain HTTP POST for binary payloads, device and screen queries, brightness
 * control, input validators and text-field filters, hashing and bitmap encoding, plus a long list
 * of native entry points. Each HTTPS wrapper passes the Context stored by Init to
 * getSSLSocketFactory, which builds a socket factory trusting one bundled CA chosen from the URL
 * text. The wrappers share one shape: configure the connection, apply caller headers, optionally
 * write a JSON body, then map the status code to either the raw body or a small
 * {"HttpErrorCode":n} object, with caught exceptions mapped the same way so callers can parse the
 * result as JSON. The native library is loaded once, when the class is first initialized, and the
 * native declarations at the end resolve against it.
 */
package com.torvovo.etaggo.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.torvovo.etaggo.ETagGOApplication;
import com.torvovo.etaggo.R;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so the class acts as a namespace; the static initializer below runs
 * before the first call to any method, Java or native.
 */
public class Utility {

    /**
     * Set by Init and passed by each HTTPS wrapper to getSSLSocketFactory. It stays null until
     * Init runs. getSSLSocketFactory reads its certificate through the application context rather
     * than this parameter, so a null here does not by itself stop requests.
     */
    private static Context mContext;

    static {
        // Runs once at class initialization so the native declarations can bind. If loading fails,
        // the class fails to initialize and every static method becomes unusable, including the
        // pure Java ones.
        System.loadLibrary("etaggo");
    }

    /**
     * The reference lives for the whole process in a static field, so an Activity passed here
     * stays reachable after it finishes; an application context fits this lifetime.
     */
    public static void Init(Context context) {
        mContext = context;
    }

    // System functions
    public static int GetDeviceDpi(Context tcontext) {
        // density is the scale relative to 160 dpi, so multiplying back gives dots per inch,
        // truncated by the cast. For example, density 2.625 gives 420 and density 1.5 gives 240.
        return (int) (tcontext.getResources().getDisplayMetrics().density * 160.0f);
    }

    public static boolean IsTablet(Context tcontext) {
        // Masks the size bits out of screenLayout and counts both large and extra-large screens as
        // tablets. Normal, small and undefined (0) sizes return false.
        return (tcontext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean IsNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when no network is active, and the null check turns that
        // into false. A true result says only that a link is up, not that any server answers.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    // HTTP functions

    public static String HttpPostUrlencoded(String url, String param, Map<String, String> header) {
        // Sends a POST over HTTPS and returns JSON text in each handled case: the raw body on 200,
        // the body on 403 when it parses with a Code member, a fixed {"Code": "0005"} on 401,
        // {"HttpErrorCode":n} for 404 and other codes, and {"HttpErrorCode":408 or -1,
        // "Message":...} for caught exceptions.
        String response = null;
        // The cast of openConnection needs an https URL. An http URL makes it throw
        // ClassCastException, which the RuntimeException handler below turns into HttpErrorCode
        // -1.
        try {
            //URL Connection
            HttpsURLConnection conn = (HttpsURLConnection) (new URL(url).openConnection());
            // Both limits are 30 seconds. A connect or read that runs out throws an IOException,
            // which is mapped by the handlers at the end.
            conn.setReadTimeout(30000);
            conn.setConnectTimeout(30000);
            conn.setRequestMethod("POST");
            // charset and accept are set before the caller's headers, so a header entry under the
            // same key replaces these defaults.
            conn.setRequestProperty("charset", "utf-8");
            conn.setRequestProperty("accept", "application/json");
            conn.setDoInput(true);
            conn.setUseCaches(false);

            // Set SSLSocketFactory
            SSLSocketFactory sslSocketFactory = getSSLSocketFactory(mContext, url);
            // getSSLSocketFactory returns null when the URL matches no bundled certificate or the
            // certificate fails to load. The request is then abandoned before any connection is
            // made, and the finally block still logs the error result.
            if (sslSocketFactory == null) {
                // Concatenating the exception uses its toString, which puts the class name first.
                // The message value therefore reads
                // "RuntimeExceptionjava.lang.IllegalStateException: Failed to create
                // SSLSocketFactory".
                response = "{\"HttpErrorCode\":-1, \"Message\": \"RuntimeException" + new IllegalStateException("Failed to create SSLSocketFactory") + "\"}";
                return response;
            }
            conn.setSSLSocketFactory(sslSocketFactory);

            // A null map means no extra headers. Each entry goes in through setRequestProperty,
            // and only keys are logged, never values.
            if (header != null) {
                for (Map.Entry<String, String> entry : header.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    conn.setRequestProperty(key, value);
                    LogUtil.debug("HttpConnection SetHeader("+ key + ")");
                }
            }

            //log parameters
            LogUtil.debug("parameter:" + param);

            // param
            if (param != null) {
                // content-type has to be set before getOutputStream, because that call opens the
                // connection and request properties cannot change afterwards. It runs after the
                // caller's headers, so a non-null param is declared as application/json.
                conn.setRequestProperty("content-type", "application/json");
                // The UTF-8 bytes of the text are sent as they are. An empty string still opens
                // the output stream and sends a zero-length body.
                byte[] data = param.getBytes("UTF-8");

                conn.setDoOutput(true);
                DataOutputStream stream = new DataOutputStream(conn.getOutputStream());
                // DataOutputStream.write adds no length prefix or framing, so the server receives
                // exactly these bytes. Closing the stream ends the body before the status is
                // requested.
                stream.write(data);
                stream.flush();
                stream.close();
            }
            else {
                // With no param, doOutput stays false and no body is written, yet the form
                // content-type is still declared on the request.
                conn.setRequestProperty("content-type", "application/x-www-form-urlencoded;utf-8");
            }

            // response
            int responseCode = conn.getResponseCode();
            // getResponseCode sends the request if it has not gone yet and waits for the status.
            // The branches below match 200, 403, 401 and 404 exactly; any other code, including
            // 201 and 204, falls to the final else.
            if (responseCode==HttpsURLConnection.HTTP_OK) {
                BufferedInputStream rin = new BufferedInputStream(conn.getInputStream());
                BufferedReader reader = new BufferedReader(new InputStreamReader(rin));
                StringBuilder sb = new StringBuilder();
                String line = null;
                // readLine strips line terminators, so a multi-line body comes back joined without
                // separators. JSON keeps its meaning this way, but line breaks inside the text are
                // lost.
                while (null != (line = reader.readLine())) {
                    sb.append(line);
                }
                response = sb.toString();
            }
            else if (responseCode == HttpsURLConnection.HTTP_FORBIDDEN) {
                LogUtil.debug("Token null. http response:" + responseCode);
                // errorStream substitutes an empty stream when the platform gives no error body.
                // The read loop then yields "" instead of failing on null.
                BufferedInputStream rin = new BufferedInputStream(errorStream(conn));
                BufferedReader reader = new BufferedReader(new InputStreamReader(rin));
                StringBuilder sb = new StringBuilder();
                String line = null;
                while (null != (line = reader.readLine())) {
                    sb.append(line);
                }
                response = sb.toString();
                // keep the body only if it carries a service code
                try {
                    // Only the outcome of this parse matters. An empty or non-JSON body, or an
                    // object without Code, throws JSONException and is replaced by
                    // {"HttpErrorCode":403}. A body such as {"Code":"A1","Message":"x"} passes
                    // through unchanged.
                    new JSONObject(response).getString("Code");
                } catch (JSONException exception) {
                    LogUtil.debug("not server error");
                    response = "{\"HttpErrorCode\":" + responseCode + "}";
                }
            }
            else if (responseCode == HttpsURLConnection.HTTP_UNAUTHORIZED) {
                LogUtil.debug("Token invalid. http response:" + responseCode);
                // The error body is read only so that it can be logged. Whatever it holds, the
                // caller receives the fixed object {"Code": "0005"}, which has the same shape as a
                // 403 reply that carries a Code member.
                BufferedInputStream rin = new BufferedInputStream(errorStream(conn));
                BufferedReader reader = new BufferedReader(new InputStreamReader(rin));
                StringBuilder sb = new StringBuilder();
                String line = null;
                while (null != (line = reader.readLine())) {
                    sb.append(line);
                }
                LogUtil.debug("response:" + sb.toString());
                response = "{\"Code\": \"0005\"}";
                try {
                    new JSONObject(response).getString("Code");
                } catch (JSONException exception) {
                    LogUtil.debug("not server error");
                    response = "{\"HttpErrorCode\":" + responseCode + "}";
                }
            }
            else if (responseCode == HttpsURLConnection.HTTP_NOT_FOUND) {
                LogUtil.debug("http response:" + responseCode);      // 404 Not Found
                // On 404 the body is read and parsed, but the result is {"HttpErrorCode":404}
                // whether or not the body has a Code member. An EOFException during the read gives
                // the same result. Any other IOException escapes to the outer handler and becomes
                // -1.
                try {
                    BufferedInputStream rin = new BufferedInputStream(errorStream(conn));
                    BufferedReader reader = new BufferedReader(new InputStreamReader(rin));
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while (null != (line = reader.readLine())) {
                        sb.append(line);
                    }
                    response = sb.toString();
                    JSONObject jsonObject = new JSONObject(response);
                    String servicecode = jsonObject.getString("Code");
                    response = "{\"HttpErrorCode\":" + responseCode + "}";
                } catch (JSONException exception) {
                    LogUtil.debug("not server error");
                    response = "{\"HttpErrorCode\":" + responseCode + "}";
                } catch (EOFException exception) {
                    LogUtil.debug("not server error");
                    response = "{\"HttpErrorCode\":" + responseCode + "}";
                }

            }
            else {
                LogUtil.debug("http error:" + responseCode);
                // Any unlisted status, including redirects and 5xx codes, becomes
                // {"HttpErrorCode":n} without the body being read. For example, 500 gives
                // {"HttpErrorCode":500}.
                response = "{\"HttpErrorCode\":" + responseCode + "}";
            }
        } catch (IOException exception) {
            LogUtil.debug("HttpPostUrlencoded IOException:"+exception.getMessage());
            exception.printStackTrace();
            // 408 is chosen only by finding the text "Connection timed out" in the message; other
            // timeout wordings fall to -1. JSONObject.quote escapes quotes and backslashes, so the
            // message stays a valid JSON string.
            if (exception.getMessage().contains("Connection timed out"))
                response = "{\"HttpErrorCode\":408, \"Message\": " + JSONObject.quote("IOException"+exception.getMessage()) + "}";
            else
                response = "{\"HttpErrorCode\":-1, \"Message\": " + JSONObject.quote("IOException"+exception.getMessage()) + "}";
        } catch (RuntimeException exception) {
            LogUtil.debug("HttpPostUrlencoded IOException:"+exception.getMessage());
            exception.printStackTrace();
            // Runtime failures end here with the same 408-or-minus-one choice. One example is the
            // ClassCastException raised by a non-https URL.
            if (exception.getMessage().contains("Connection timed out"))
                response = "{\"HttpErrorCode\":408, \"Message\": \"RuntimeException"+exception.getMessage()+"\"}";
            else
                response = "{\"HttpErrorCode\":-1, \"Message\": \"RuntimeException"+exception.getMessage()+"\"}";
        } finally {
            // finally runs on every exit, including the early return when no socket factory
            // exists. Each call therefore logs its URL, its param and the final response.
            LogUtil.debug("HttpConnection(" + url + "," + param + ")=" + response);
        }
        return response;
    }


    /**
     * The reply's error body, or an empty stream for a reply without one, where getErrorStream
     * gives null.
     */
    private static InputStream errorStream(HttpURLConnection conn) {
        InputStream err = conn.getErrorStream();
        // A zero-length stream makes the first readLine return null, so the callers' read loops
        // end at once with an empty string.
        return err != null ? err : new ByteArrayInputStream(new byte[0]);
    }

    /**
     * Follows the same flow and status mapping as the three-argument overload. The request goes to
     * url + sfx, but the certificate is still chosen from url alone, so the pinned CA depends only
     * on the base part.
     */
    public static String HttpPostUrlencoded(String url, String param, Map<String, String> header, String sfx) {
        String response = null;
        try {
            //URL Connection
            HttpsURLConnection conn = (HttpsURLConnection) (new URL(url + sfx)
                    .openConnection());
            conn.setReadTimeout(30000);
            conn.setConnectTimeout(30000);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("charset", "utf-8");
            conn.setRequestProperty("accept", "application/json");
            conn.setDoInput(true);
            conn.setUseCaches(false);

            // Set SSLSocketFactory
            SSLSocketFactory sslSocketFactory = getSSLSocketFactory(mContext, url);
            if (sslSocketFactory == null) {
                response = "{\"HttpErrorCode\":-1, \"Message\": \"RuntimeException" + new IllegalStateException("Failed to create SSLSocketFactory") + "\"}";
                return response;
            }
            conn.setSSLSocketFactory(sslSocketFactory);

            if (header != null) {
                for (Map.Entry<String, String> entry : header.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    conn.setRequestProperty(key, value);
                    LogUtil.debug("HttpConnection SetHeader(" + key + ")");
                }
            }

            //log parameters
            LogUtil.debug("parameter:" + param);
            // param
            if (param != null) {
                // As in the other overload, the JSON content-type must precede getOutputStream,
                // which opens the connection.
                conn.setRequestProperty("content-type", "application/json");
                byte[] data = param.getBytes("UTF-8");

                conn.setDoOutput(true);
                DataOutputStream stream = new DataOutputStream(conn.getOutputStream());
                stream.write(data);
                stream.flush();
                stream.close();
            }
            else {
                conn.setRequestProperty("content-type", "application/x-www-form-urlencoded;utf-8");
            }

            // response
            int responseCode = conn.getResponseCode();
            // Same exact-match order: 200, 403, 401 and 404, then everything else.
            if (responseCode == HttpsURLConnection.HTTP_OK) {
                BufferedInputStream rin = new BufferedInputStream(conn
                        .getInputStream());
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(rin));
                StringBuilder sb = new StringBuilder();
                String line = null;
                while (null != (line = reader.readLine())) {
                    sb.append(line);
                }
                response = sb.toString();
            }
            else if (responseCode == HttpsURLConnection.HTTP_FORBIDDEN) {
                LogUtil.debug("Token null. http response:" + responseCode);
                BufferedInputStream rin = new BufferedInputStream(errorStream(conn));
                BufferedReader reader = new BufferedReader(new InputStreamReader(rin));
                StringBuilder sb = new StringBuilder();
                String line = null;
                while (null != (line = reader.readLine())) {
                    sb.append(line);
                }
                response = sb.toString();
                // keep the body only if it carries a service code
                try {
                    // The 403 body is kept only when it parses as a JSON object with a Code
                    // member; otherwise it becomes {"HttpErrorCode":403}.
                    new JSONObject(response).getString("Code");
                } catch (JSONException exception) {
                    LogUtil.debug("not server error");
                    response = "{\"HttpErrorCode\":" + responseCode + "}";
                }
            }
            else if (responseCode == HttpsURLConnection.HTTP_UNAUTHORIZED) {
                LogUtil.debug("Token invalid. http response:" + responseCode);
                BufferedInputStream rin = new BufferedInputStream(errorStream(conn));
                BufferedReader reader = new BufferedReader(new InputStreamReader(rin));
                StringBuilder sb = new StringBuilder();
                String line = null;
                while (null != (line = reader.readLine())) {
                    sb.append(line);
                }
                LogUtil.debug("response:" + sb.toString());
                // The 401 reply is fixed at {"Code": "0005"} regardless of the body, which is only
                // logged.
                response = "{\"Code\": \"0005\"}";
                try {
                    new JSONObject(response).getString("Code");
                } catch (JSONException exception) {
                    LogUtil.debug("not server error");
                    response = "{\"HttpErrorCode\":" + responseCode + "}";
                }
            }
            else if (responseCode == HttpsURLConnection.HTTP_NOT_FOUND) {
                LogUtil.debug("http response:" + responseCode);      // 404 Not Found
                // As in the first overload, the 404 result is always {"HttpErrorCode":404} once
                // reading finishes. An EOFException gives the same result.
                try {
                    BufferedInputStream rin = new BufferedInputStream(errorStream(conn));
                    BufferedReader reader = new BufferedReader(new InputStreamReader(rin));
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while (null != (line = reader.readLine())) {
                        sb.append(line);
                    }
                    response = sb.toString();
                    JSONObject jsonObject = new JSONObject(response);
                    String servicecode = jsonObject.getString("Code");
                    response = "{\"HttpErrorCode\":" + responseCode + "}";
                } catch (JSONException exception) {
                    LogUtil.debug("not server error");
                    response = "{\"HttpErrorCode\":" + responseCode + "}";
                } catch (EOFException exception) {
                    LogUtil.debug("not server error");
                    response = "{\"HttpErrorCode\":" + responseCode + "}";
                }
            }
            else {
                LogUtil.debug("http error:" + responseCode);
                // Other statuses become {"HttpErrorCode":n} with the body left unread.
                response = "{\"HttpErrorCode\":" + responseCode + "}";
            }
        } catch (IOException exception) {
            LogUtil.debug("HttpPostUrlencoded IOException:"+exception.getMessage());
            exception.printStackTrace();
            // The 408-or-minus-one choice depends only on the message text, as in the first
            // overload.
            if (exception.getMessage().contains("Connection timed out"))
                response = "{\"HttpErrorCode\":408, \"Message\": " + JSONObject.quote("IOException"+exception.getMessage()) + "}";
            else
                response = "{\"HttpErrorCode\":-1, \"Message\": " + JSONObject.quote("IOException"+exception.getMessage()) + "}";
        } catch (RuntimeException exception) {
            LogUtil.debug("HttpPostUrlencoded IOException:"+exception.getMessage());
            exception.printStackTrace();
            if (exception.getMessage().contains("Connection timed out"))
                response = "{\"HttpErrorCode\":408, \"Message\": \"RuntimeException"+exception.getMessage()+"\"}";
            else
                response = "{\"HttpErrorCode\":-1, \"Message\": \"RuntimeException"+exception.getMessage()+"\"}";
        } finally {
            LogUtil.debug("HttpConnection(" + url + "," + param + ")=" + response);
        }
        return response;
    }

    /**
     * Sends a GET whose query string comes from parameters; param is only logged and is never
     * sent. Unlike the POST overloads, a 404 whose body carries a Code member is returned
     * unchanged rather than reduced to {"HttpErrorCode":404}.
     */
    public static String HttpPostUrlencodedByGET(String url, String param, Map<String, String> header, Map<String, Object> parameters) {
    String response = null;
        try {
            // url is expected to have no query of its own, because a "?" is always added before
            // the built pairs.
            String urlWithParameters = url;

            // 添加參數到URL
            if (parameters != null) {
                // A non-null but empty map still appends "?", so the request ends in a bare "?"
                // with no pairs.
                urlWithParameters += "?" + buildParameterString(parameters);
                LogUtil.debug("HttpPostUrlencodedByGET urlWithParameters:" + urlWithParameters);
            }

            HttpsURLConnection conn = (HttpsURLConnection) (new URL(urlWithParameters).openConnection());
            conn.setReadTimeout(30000);
            conn.setConnectTimeout(30000);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("charset", "utf-8");
            conn.setRequestProperty("accept", "application/json");
            conn.setDoInput(true);
            conn.setUseCaches(false);

            // Set SSLSocketFactory
            SSLSocketFactory sslSocketFactory = getSSLSocketFactory(mContext, url);
            if (sslSocketFactory == null) {
                response = "{\"HttpErrorCode\":-1, \"Message\": \"RuntimeException" + new IllegalStateException("Failed to create SSLSocketFactory") + "\"}";
                return response;
            }
            conn.setSSLSocketFactory(sslSocketFactory);

            if (header != null) {
                for (Map.Entry<String, String> entry : header.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    conn.setRequestProperty(key, value);
                    LogUtil.debug("HttpConnection SetHeader(" + key + ")");
                }
            }

            //log parameters
            LogUtil.debug("parameter:" + param);

            // No body is written on this GET and getOutputStream is never called, so this header
            // only declares a type for an empty request.
            conn.setRequestProperty("content-type", "application/json");

            // response
            int responseCode = conn.getResponseCode();
            // Status handling matches the POST wrappers except in the 404 branch.
            if (responseCode == HttpsURLConnection.HTTP_OK) {
                BufferedInputStream rin = new BufferedInputStream(conn
                        .getInputStream());
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(rin));
                StringBuilder sb = new StringBuilder();
                String line = null;
                while (null != (line = reader.readLine())) {
                    sb.append(line);
                }
                response = sb.toString();
            }
            else if (responseCode == HttpsURLConnection.HTTP_FORBIDDEN) {
                LogUtil.debug("Token null. http response:" + responseCode);
                BufferedInputStream rin = new BufferedInputStream(errorStream(conn));
                BufferedReader reader = new BufferedReader(new InputStreamReader(rin));
                StringBuilder sb = new StringBuilder();
                String line = null;
                while (null != (line = reader.readLine())) {
                    sb.append(line);
                }
                // A 403 body is passed through only when it has a Code member.
                response = sb.toString();
                // keep the body only if it carries a service code
                try {
                    new JSONObject(response).getString("Code");
                } catch (JSONException exception) {
                    LogUtil.debug("not server error");
                    response = "{\"HttpErrorCode\":" + responseCode + "}";
                }
            }
            else if (responseCode == HttpsURLConnection.HTTP_UNAUTHORIZED) {
                LogUtil.debug("Token invalid. http response:" + responseCode);
                BufferedInputStream rin = new BufferedInputStream(errorStream(conn));
                BufferedReader reader = new BufferedReader(new InputStreamReader(rin));
                StringBuilder sb = new StringBuilder();
                String line = null;
                while (null != (line = reader.readLine())) {
                    sb.append(line);
                }
                LogUtil.debug("response:" + sb.toString());
                // 401 again yields the fixed {"Code": "0005"} reply, with the body only logged.
                response = "{\"Code\": \"0005\"}";
                try {
                    new JSONObject(response).getString("Code");
                } catch (JSONException exception) {
                    LogUtil.debug("not server error");
                    response = "{\"HttpErrorCode\":" + responseCode + "}";
                }
            }
            else if (responseCode == HttpsURLConnection.HTTP_NOT_FOUND) {
                LogUtil.debug("http response:" + responseCode);      // 404 Not Found

                BufferedInputStream rin = new BufferedInputStream(errorStream(conn));
                BufferedReader reader = new BufferedReader(new InputStreamReader(rin));
                StringBuilder sb = new StringBuilder();
                String line = null;
                while (null != (line = reader.readLine())) {
                    sb.append(line);
                }
                response = sb.toString();
                // keep the body only if it carries a service code
                try {
                    // Unlike the POST overloads, a 404 body with a Code member is kept as the
                    // result. An empty or non-JSON body gives {"HttpErrorCode":404}.
                    new JSONObject(response).getString("Code");
                } catch (JSONException exception) {
                    LogUtil.debug("not server error");
                    response = "{\"HttpErrorCode\":" + responseCode + "}";
                }
            }
            else {
                LogUtil.debug("http error:" + responseCode);
                response = "{\"HttpErrorCode\":" + responseCode + "}";
            }
        } catch (IOException exception) {
            LogUtil.debug("HttpPostUrlencodedByGET IOException:"+exception.getMessage());
            exception.printStackTrace();
            // Failures map to 408 or -1 exactly as in the POST wrappers.
            if (exception.getMessage().contains("Connection timed out"))
                response = "{\"HttpErrorCode\":408, \"Message\": " + JSONObject.quote("IOException"+exception.getMessage()) + "}";
            else
                response = "{\"HttpErrorCode\":-1, \"Message\": " + JSONObject.quote("IOException"+exception.getMessage()) + "}";
        } catch (RuntimeException exception) {
            LogUtil.debug("HttpPostUrlencodedByGET IOException:"+exception.getMessage());
            exception.printStackTrace();
            if (exception.getMessage().contains("Connection timed out"))
                response = "{\"HttpErrorCode\":408, \"Message\": \"RuntimeException"+exception.getMessage()+"\"}";
            else
                response = "{\"HttpErrorCode\":-1, \"Message\": \"RuntimeException"+exception.getMessage()+"\"}";
        } finally {
            LogUtil.debug("HttpConnection(" + url + "," + param + ")=" + response);
        }
        return response;
    }

    /**
     * Joins key=value pairs with "&". String values are URL-encoded as form data, so a space
     * becomes "+" and "&" becomes "%26". Other values go in through toString without encoding, and
     * keys are never encoded. Order follows the map's iteration order, so {q="a b", n=3} in that
     * order gives "q=a+b&n=3".
     */
    private static String buildParameterString(Map<String, Object> parameters) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : parameters.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            try {
                // 對參數進行 URL 編碼
                if (value instanceof String) {
                    // The append sits in the same try as the encoding, so a pair whose encoding
                    // fails is dropped entirely rather than sent raw.
                    value = URLEncoder.encode((String) value, "UTF-8");
                }
                sb.append(key).append("=").append(value).append("&");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // 移除最後一個 '&'
        if (sb.length() > 0) {
            // Removes the "&" left by the last pair. The length check stops an empty map from
            // deleting at index -1, so an empty map returns "".
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * Sends a DELETE with the same header, body and status mapping as the GET variant, including
     * passing a coded 404 body through. The whole exchange is nested inside the socket-factory
     * check instead of returning first. The else branch gives the same -1 result as the other
     * wrappers.
     */
    public static String HttpPostUrlencodedByDelete(String url, String param, Map<String, String> header) {
        String response = null;
        try {
            HttpsURLConnection conn = (HttpsURLConnection) (new URL(url).openConnection());
            conn.setReadTimeout(30000);
            conn.setConnectTimeout(30000);
            conn.setRequestMethod("DELETE");
            conn.setRequestProperty("charset", "utf-8");
            conn.setRequestProperty("accept", "application/json");
            conn.setDoInput(true);
            conn.setUseCaches(false);

            // The certificate is chosen from url, as in every HTTPS wrapper here.
            SSLSocketFactory sslSocketFactory = getSSLSocketFactory(mContext, url);
            if (sslSocketFactory != null) {
                conn.setSSLSocketFactory(sslSocketFactory);

                if (header != null) {
                    for (Map.Entry<String, String> entry : header.entrySet()) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        conn.setRequestProperty(key, value);
                        LogUtil.debug("HttpConnection SetHeader(" + key + ")");
                    }
                }

                LogUtil.debug("parameter:" + param);

                // A non-null param turns on output and sends a JSON body with the DELETE. Any
                // IOException raised while opening the output stream ends in the handlers below.
                if (param != null) {
                    conn.setRequestProperty("content-type", "application/json");
                    byte[] data = param.getBytes("UTF-8");

                    conn.setDoOutput(true);
                    DataOutputStream stream = new DataOutputStream(conn.getOutputStream());
                    stream.write(data);
                    stream.flush();
                    stream.close();
                }
                else {
                    conn.setRequestProperty("content-type", "application/x-www-form-urlencoded;utf-8");
                }
                // The request goes out here if it has not already been sent by the body write.
                int responseCode = conn.getResponseCode();
                // Same exact-match order as the other wrappers: 200, 403, 401, 404, then the rest.
                if (responseCode == HttpsURLConnection.HTTP_OK) {
                    BufferedInputStream rin = new BufferedInputStream(conn
                            .getInputStream());
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(rin));
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while (null != (line = reader.readLine())) {
                        sb.append(line);
                    }
                    response = sb.toString();
                }
                else if (responseCode == HttpsURLConnection.HTTP_FORBIDDEN) {
                    LogUtil.debug("Token null. http response:" + responseCode);
                    BufferedInputStream rin = new BufferedInputStream(errorStream(conn));
                    BufferedReader reader = new BufferedReader(new InputStreamReader(rin));
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while (null != (line = reader.readLine())) {
                        sb.append(line);
                    }
                    // The 403 body is kept only when it parses with a Code member.
                    response = sb.toString();
                    // keep the body only if it carries a service code
                    try {
                        new JSONObject(response).getString("Code");
                    } catch (JSONException exception) {
                        LogUtil.debug("not server error");
                        response = "{\"HttpErrorCode\":" + responseCode + "}";
                    }
                }
                else if (responseCode == HttpsURLConnection.HTTP_UNAUTHORIZED) {
                    LogUtil.debug("Token invalid. http response:" + responseCode);
                    BufferedInputStream rin = new BufferedInputStream(errorStream(conn));
                    BufferedReader reader = new BufferedReader(new InputStreamReader(rin));
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while (null != (line = reader.readLine())) {
                        sb.append(line);
                    }
                    LogUtil.debug("response:" + sb.toString());
                    // The 401 result is the fixed coded object; the body only reaches the log.
                    response = "{\"Code\": \"0005\"}";
                    try {
                        new JSONObject(response).getString("Code");
                    } catch (JSONException exception) {
                        LogUtil.debug("not server error");
                        response = "{\"HttpErrorCode\":" + responseCode + "}";
                    }
                }
                else if (responseCode == HttpsURLConnection.HTTP_NOT_FOUND) {
                    LogUtil.debug("http response:" + responseCode);      // 404 Not Found
                    BufferedInputStream rin = new BufferedInputStream(errorStream(conn));
                    BufferedReader reader = new BufferedReader(new InputStreamReader(rin));
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while (null != (line = reader.readLine())) {
                        sb.append(line);
                    }
                    // A 404 body with a Code member is returned unchanged; other 404 bodies become
                    // {"HttpErrorCode":404}.
                    response = sb.toString();
                    // keep the body only if it carries a service code
                    try {
                        new JSONObject(response).getString("Code");
                    } catch (JSONException exception) {
                        LogUtil.debug("not server error");
                        response = "{\"HttpErrorCode\":" + responseCode + "}";
                    }
                }
                else {
                    LogUtil.debug("http error:" + responseCode);
                    response = "{\"HttpErrorCode\":" + responseCode + "}";
                }
            } else {
                // Reached when no socket factory could be built. Nothing was sent, and finally
                // still logs the result.
                response = "{\"HttpErrorCode\":-1, \"Message\": \"RuntimeException" + new IllegalStateException("Failed to create SSLSocketFactory") + "\"}";
                return response;
            }
        } catch (IOException exception) {
            LogUtil.debug("HttpPostUrlencodedByDelete IOException:"+exception.getMessage());
            exception.printStackTrace();
            // The message-text test picks 408 or -1 as elsewhere.
            if (exception.getMessage().contains("Connection timed out"))
                response = "{\"HttpErrorCode\":408, \"Message\": " + JSONObject.quote("IOException"+exception.getMessage()) + "}";
            else
                response = "{\"HttpErrorCode\":-1, \"Message\": " + JSONObject.quote("IOException"+exception.getMessage()) + "}";
        } catch (RuntimeException exception) {
            LogUtil.debug("HttpPostUrlencodedByDelete IOException:"+exception.getMessage());
            exception.printStackTrace();
            if (exception.getMessage().contains("Connection timed out"))
                response = "{\"HttpErrorCode\":408, \"Message\": \"RuntimeException"+exception.getMessage()+"\"}";
            else
                response = "{\"HttpErrorCode\":-1, \"Message\": \"RuntimeException"+exception.getMessage()+"\"}";
        } finally {
            LogUtil.debug("HttpConnection(" + url + "," + param + ")=" + response);
        }
        return response;
    }

    /**
     * Same flow as the DELETE variant, with method PATCH. If the connection class rejects a method
     * name, setRequestMethod throws ProtocolException, an IOException, which ends as HttpErrorCode
     * -1.
     */
    public static String HttpPostUrlencodedByPATCH(String url, String param, Map<String, String> header) {
        String response = null;
        try {
            HttpsURLConnection conn = (HttpsURLConnection) (new URL(url).openConnection());
            conn.setReadTimeout(30000);
            conn.setConnectTimeout(30000);
            conn.setRequestMethod("PATCH");
            conn.setRequestProperty("charset", "utf-8");
            conn.setRequestProperty("accept", "application/json");
            conn.setDoInput(true);
            conn.setUseCaches(false);

            SSLSocketFactory sslSocketFactory = getSSLSocketFactory(mContext, url);
            if (sslSocketFactory != null) {
                conn.setSSLSocketFactory(sslSocketFactory);

                if (header != null) {
                    for (Map.Entry<String, String> entry : header.entrySet()) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        conn.setRequestProperty(key, value);
                        LogUtil.debug("HttpConnection SetHeader(" + key + ")");
                    }
                }

                LogUtil.debug("parameter:" + param);

                // The body rules match the DELETE variant: JSON when param is present, no body
                // otherwise.
                if (param != null) {
                    conn.setRequestProperty("content-type", "application/json");
                    byte[] data = param.getBytes("UTF-8");

                    conn.setDoOutput(true);
                    DataOutputStream stream = new DataOutputStream(conn.getOutputStream());
                    stream.write(data);
                    stream.flush();
                    stream.close();
                }
                else {
                    conn.setRequestProperty("content-type", "application/x-www-form-urlencoded;utf-8");
                }
                int responseCode = conn.getResponseCode();
                // Status mapping matches the DELETE variant, including passing through a coded 404
                // body.
                if (responseCode == HttpsURLConnection.HTTP_OK) {
                    BufferedInputStream rin = new BufferedInputStream(conn
                            .getInputStream());
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(rin));
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while (null != (line = reader.readLine())) {
                        sb.append(line);
                    }
                    response = sb.toString();
                }
                else if (responseCode == HttpsURLConnection.HTTP_FORBIDDEN) {
                    LogUtil.debug("Token null. http response:" + responseCode);
                    BufferedInputStream rin = new BufferedInputStream(errorStream(conn));
                    BufferedReader reader = new BufferedReader(new InputStreamReader(rin));
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while (null != (line = reader.readLine())) {
                        sb.append(line);
                    }
                    response = sb.toString();
                    // keep the body only if it carries a service code
                    try {
                        new JSONObject(response).getString("Code");
                    } catch (JSONException exception) {
                        LogUtil.debug("not server error");
                        response = "{\"HttpErrorCode\":" + responseCode + "}";
                    }
                }
                else if (responseCode == HttpsURLConnection.HTTP_UNAUTHORIZED) {
                    LogUtil.debug("Token invalid. http response:" + responseCode);
                    BufferedInputStream rin = new BufferedInputStream(errorStream(conn));
                    BufferedReader reader = new BufferedReader(new InputStreamReader(rin));
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while (null != (line = reader.readLine())) {
                        sb.append(line);
                    }
                    LogUtil.debug("response:" + sb.toString());
                    response = "{\"Code\": \"0005\"}";
                    try {
                        new JSONObject(response).getString("Code");
                    } catch (JSONException exception) {
                        LogUtil.debug("not server error");
                        response = "{\"HttpErrorCode\":" + responseCode + "}";
                    }
                }
                else if (responseCode == HttpsURLConnection.HTTP_NOT_FOUND) {
                    LogUtil.debug("http response:" + responseCode);      // 404 Not Found
                    BufferedInputStream rin = new BufferedInputStream(errorStream(conn));
                    BufferedReader reader = new BufferedReader(new InputStreamReader(rin));
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while (null != (line = reader.readLine())) {
                        sb.append(line);
                    }
                    response = sb.toString();
                    // keep the body only if it carries a service code
                    try {
                        new JSONObject(response).getString("Code");
                    } catch (JSONException exception) {
                        LogUtil.debug("not server error");
                        response = "{\"HttpErrorCode\":" + responseCode + "}";
                    }
                }
                else {
                    LogUtil.debug("http error:" + responseCode);
                    response = "{\"HttpErrorCode\":" + responseCode + "}";
                }
            } else {
                // Returned when getSSLSocketFactory gave null, before anything is sent.
                response = "{\"HttpErrorCode\":-1, \"Message\": \"RuntimeException" + new IllegalStateException("Failed to create SSLSocketFactory") + "\"}";
                return response;
            }
        } catch (IOException exception) {
            LogUtil.debug("HttpPostUrlencodedByDelete IOException:"+exception.getMessage());
            exception.printStackTrace();
            // The 408-or-minus-one choice again rests only on the message text.
            if (exception.getMessage().contains("Connection timed out"))
                response = "{\"HttpErrorCode\":408, \"Message\": " + JSONObject.quote("IOException"+exception.getMessage()) + "}";
            else
                response = "{\"HttpErrorCode\":-1, \"Message\": " + JSONObject.quote("IOException"+exception.getMessage()) + "}";
        } catch (RuntimeException exception) {
            LogUtil.debug("HttpPostUrlencodedByDelete IOException:"+exception.getMessage());
            exception.printStackTrace();
            if (exception.getMessage().contains("Connection timed out"))
                response = "{\"HttpErrorCode\":408, \"Message\": \"RuntimeException"+exception.getMessage()+"\"}";
            else
                response = "{\"HttpErrorCode\":-1, \"Message\": \"RuntimeException"+exception.getMessage()+"\"}";
        } finally {
            LogUtil.debug("HttpConnection(" + url + "," + param + ")=" + response);
        }
        return response;
    }

    /**
     * Same flow and status mapping as the DELETE and PATCH variants, with method PUT.
     */
    public static String HttpPostUrlencodedByPUT(String url, String param, Map<String, String> header) {
        String response = null;
        try {
            HttpsURLConnection conn = (HttpsURLConnection) (new URL(url).openConnection());
            conn.setReadTimeout(30000);
            conn.setConnectTimeout(30000);
            conn.setRequestMethod("PUT");
            conn.setRequestProperty("charset", "utf-8");
            conn.setRequestProperty("accept", "application/json");
            conn.setDoInput(true);
            conn.setUseCaches(false);

            SSLSocketFactory sslSocketFactory = getSSLSocketFactory(mContext, url);
            if (sslSocketFactory != null) {
                conn.setSSLSocketFactory(sslSocketFactory);

                if (header != null) {
                    for (Map.Entry<String, String> entry : header.entrySet()) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        conn.setRequestProperty(key, value);
                        LogUtil.debug("HttpConnection SetHeader(" + key + ")");
                    }
                }

                LogUtil.debug("parameter:" + param);

                // A present param is sent as the JSON body of the PUT; a null one sends nothing.
                if (param != null) {
                    conn.setRequestProperty("content-type", "application/json");
                    byte[] data = param.getBytes("UTF-8");

                    conn.setDoOutput(true);
                    DataOutputStream stream = new DataOutputStream(conn.getOutputStream());
                    stream.write(data);
                    stream.flush();
                    stream.close();
                }
                else {
                    conn.setRequestProperty("content-type", "application/x-www-form-urlencoded;utf-8");
                }
                int responseCode = conn.getResponseCode();
                // Identical status branches: raw body on 200, coded pass-through on 403 and 404,
                // fixed code on 401.
                if (responseCode == HttpsURLConnection.HTTP_OK) {
                    BufferedInputStream rin = new BufferedInputStream(conn
                            .getInputStream());
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(rin));
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while (null != (line = reader.readLine())) {
                        sb.append(line);
                    }
                    response = sb.toString();
                }
                else if (responseCode == HttpsURLConnection.HTTP_FORBIDDEN) {
                    LogUtil.debug("Token null. http response:" + responseCode);
                    BufferedInputStream rin = new BufferedInputStream(errorStream(conn));
                    BufferedReader reader = new BufferedReader(new InputStreamReader(rin));
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while (null != (line = reader.readLine())) {
                        sb.append(line);
                    }
                    response = sb.toString();
                    // keep the body only if it carries a service code
                    try {
                        new JSONObject(response).getString("Code");
                    } catch (JSONException exception) {
                        LogUtil.debug("not server error");
                        response = "{\"HttpErrorCode\":" + responseCode + "}";
                    }
                }
                else if (responseCode == HttpsURLConnection.HTTP_UNAUTHORIZED) {
                    LogUtil.debug("Token invalid. http response:" + responseCode);
                    BufferedInputStream rin = new BufferedInputStream(errorStream(conn));
                    BufferedReader reader = new BufferedReader(new InputStreamReader(rin));
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while (null != (line = reader.readLine())) {
                        sb.append(line);
                    }
                    LogUtil.debug("response:" + sb.toString());
                    response = "{\"Code\": \"0005\"}";
                    try {
                        new JSONObject(response).getString("Code");
                    } catch (JSONException exception) {
                        LogUtil.debug("not server error");
                        response = "{\"HttpErrorCode\":" + responseCode + "}";
                    }
                }
                else if (responseCode == HttpsURLConnection.HTTP_NOT_FOUND) {
                    LogUtil.debug("http response:" + responseCode);      // 404 Not Found
                    BufferedInputStream rin = new BufferedInputStream(errorStream(conn));
                    BufferedReader reader = new BufferedReader(new InputStreamReader(rin));
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while (null != (line = reader.readLine())) {
                        sb.append(line);
                    }
                    response = sb.toString();
                    // keep the body only if it carries a service code
                    try {
                        new JSONObject(response).getString("Code");
                    } catch (JSONException exception) {
                        LogUtil.debug("not server error");
                        response = "{\"HttpErrorCode\":" + responseCode + "}";
                    }
                }
                else {
                    LogUtil.debug("http error:" + responseCode);
                    response = "{\"HttpErrorCode\":" + responseCode + "}";
                }
            } else {
                // Reached only when no socket factory exists, and it returns before any connection
                // is opened.
                response = "{\"HttpErrorCode\":-1, \"Message\": \"RuntimeException" + new IllegalStateException("Failed to create SSLSocketFactory") + "\"}";
                return response;
            }
        } catch (IOException exception) {
            LogUtil.debug("HttpPostUrlencodedByDelete IOException:"+exception.getMessage());
            exception.printStackTrace();
            // Failures map to 408 or -1 as in the other wrappers.
            if (exception.getMessage().contains("Connection timed out"))
                response = "{\"HttpErrorCode\":408, \"Message\": " + JSONObject.quote("IOException"+exception.getMessage()) + "}";
            else
                response = "{\"HttpErrorCode\":-1, \"Message\": " + JSONObject.quote("IOException"+exception.getMessage()) + "}";
        } catch (RuntimeException exception) {
            LogUtil.debug("HttpPostUrlencodedByDelete IOException:"+exception.getMessage());
            exception.printStackTrace();
            if (exception.getMessage().contains("Connection timed out"))
                response = "{\"HttpErrorCode\":408, \"Message\": \"RuntimeException"+exception.getMessage()+"\"}";
            else
                response = "{\"HttpErrorCode\":-1, \"Message\": \"RuntimeException"+exception.getMessage()+"\"}";
        } finally {
            LogUtil.debug("HttpConnection(" + url + "," + param + ")=" + response);
        }
        return response;
    }


    /**
     * Posts raw bytes over a plain HttpURLConnection, so the URL may be http or https and the
     * platform's default trust applies with no pinned certificate. Returns the response bytes on
     * 200, unzipped when the reply is gzip-encoded. Returns null on any other status or on an
     * IOException. param must be non-null, since its length is read for Content-Length and again
     * in the final log.
     */
    public static byte[] HttpPost(String url, byte[] param) {
        byte[] response = null;
        HttpURLConnection conn = null;
        try {
            //URL Connection
            conn = (HttpURLConnection) (new URL(url).openConnection());
            // These limits are 15 seconds, half those of the JSON wrappers.
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            // Setting Accept-Encoding explicitly turns off Android's automatic decompression. That
            // is why the Content-Encoding check below wraps the stream in GZIPInputStream itself.
            conn.setRequestProperty("Accept-Encoding", "gzip");
            conn.setRequestProperty("Charset", "utf-8");
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            conn.setDoInput(true);
            conn.setUseCaches(false);

            // Content-Length is declared from the array before getOutputStream opens the
            // connection, since headers cannot be added after that call.
            conn.setRequestProperty("Content-Length", Integer.toString(param.length));
            conn.setDoOutput(true);
            DataOutputStream stream = new DataOutputStream(conn.getOutputStream());
            stream.write(param);
            stream.flush();
            stream.close();

            int responseCode = conn.getResponseCode();
            // A non-200 code returns null at once. The finally block still runs, so the connection
            // is disconnected and the cookies are logged on this path too.
            if (HttpURLConnection.HTTP_OK != responseCode) {
                LogUtil.debug("responseCode:" + responseCode);
                return response;
            }

            InputStream rin = null;
            String ContentEncoding = conn.getHeaderField("Content-Encoding");
            // toLowerCase lets "GZIP" or "x-gzip" match. A missing header falls to the plain
            // buffered stream.
            if (ContentEncoding != null && ContentEncoding.toLowerCase().contains("gzip")) {
                LogUtil.debug("ContentEncoding:" + ContentEncoding);
                rin = new GZIPInputStream(conn.getInputStream());
            }
            else {
                rin = new BufferedInputStream(conn.getInputStream());
            }
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int read = 0;
            // Copies in chunks of up to 1024 bytes until read returns -1, so the array ends up
            // exactly as long as the decoded body. A 3000-byte body needs at least three reads,
            // for example 1024, 1024 and 952 bytes.
            while ((read = rin.read(buffer, 0, buffer.length)) != -1) {
                bos.write(buffer, 0, read);
            }
            rin.close();

            response = bos.toByteArray();

        } catch (SocketTimeoutException exception) {
            // SocketTimeoutException is a subclass of IOException, so it has to be caught first to
            // get its own log text. Both handlers leave response null.
            LogUtil.debug("HttpPost TimeoutException:"+exception.getMessage());
        } catch (IOException exception) {
            LogUtil.debug("HttpPost IOException:"+exception.getMessage());
        }finally {
            // disconnect releases the connection on every exit: success, early return and
            // exceptions.
            if (conn != null)
                conn.disconnect();
            // The cookie dump is diagnostic only. It reads the process-wide default handler, which
            // stays null until a handler is installed, and the cast assumes that handler is a
            // CookieManager.
            CookieManager cookieManager = (CookieManager)CookieManager.getDefault();
            if (cookieManager != null) {
                CookieStore cookieStore = cookieManager.getCookieStore();
                if (cookieStore != null)
                    LogUtil.debug("Cookie:" + TextUtils.join(";", cookieStore.getCookies()));
                else
                    LogUtil.debug("Cookie NULL");
            } else {
                LogUtil.debug("CookieManager NULL");
            }
            // Only param.length is logged, and response prints as an array reference rather than
            // its contents.
            LogUtil.debug("HttpConnection(" + url + "," + param.length + ")=" + response);
        }
        return response;
    }

    // https get
    public static String httpsGet(String link) {
        // Fetches a URL with GET, using the platform's default trust and 15-second limits. A 200
        // returns the body text. Any other code returns {"HttpErrorCode":n, "Message":...}, where
        // the message is the error body padded with one space on each side. A non-https link makes
        // the cast throw ClassCastException, which is not caught here.
        try {
            HttpsURLConnection conn = (HttpsURLConnection) (new URL(link).openConnection());
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("accept", "application/json");
            conn.setRequestProperty("Charset", "utf-8");

            int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder responseBuilder = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    responseBuilder.append(line);
                }
                // The reader is closed only on this path. The status decides which stream is read,
                // never both.
                reader.close();
                String response = responseBuilder.toString();
                LogUtil.debug("response:" + response);
                return response;
            }
            else {
                BufferedReader reader = new BufferedReader(new InputStreamReader(errorStream(conn)));
                StringBuilder responseBuilder = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    responseBuilder.append(line);
                }
                reader.close();
                String errorResponse = responseBuilder.toString();
                LogUtil.debug("http error:" + errorResponse);
                // Example: a 500 with body {"err":1} gives {"HttpErrorCode":500, "Message":"
                // {\"err\":1} "}, because quote escapes the inner quotes.
                return "{\"HttpErrorCode\":" + responseCode + ", \"Message\":" + JSONObject.quote(" " + errorResponse + " ") + "}";
            }
        } catch (ProtocolException exception) {
            // ProtocolException and MalformedURLException are both IOException subclasses, so they
            // are listed before it. All three fall through to the same -1 result.
            exception.printStackTrace();
        } catch (MalformedURLException exception) {
            exception.printStackTrace();
        } catch (IOException exception) {
            exception.printStackTrace();
        }
        // Reached only after one of the catches, since both the success path and the HTTP-error
        // path return inside the try.
        return "{\"HttpErrorCode\":-1}";
    }

    // Device functions

    public static String getDeviceInfo(Context context) {
        //Display metrics
        int dpi = (int) (context.getResources().getDisplayMetrics().density * 160.0f);
        //Device info
        String model = "Build.PRODUCT: " + android.os.Build.PRODUCT + "\n" +
                "Build.MANUFACTURER: " + android.os.Build.MANUFACTURER + "\n" +
                "Build.BRAND: " + android.os.Build.BRAND + "\n" +
                "Build.DEVICE: " + android.os.Build.DEVICE + "\n" +
                "Build.MODEL: " + android.os.Build.MODEL + "\n" +
                "Build.HARDWARE: " + android.os.Build.HARDWARE + "\n" +
                "Build.FINGERPRINT: " + android.os.Build.FINGERPRINT + "\n" +
                "Build.VERSION.RELEASE: " + android.os.Build.VERSION.RELEASE + "\n" +
                "Build.VERSION.CODENAME: " + android.os.Build.VERSION.CODENAME + "\n" +
                "DPI: " + dpi + "\n";
        // Returns one "Label: value" line per Build field, plus DPI, with each line ending in a
        // newline. DPI uses the same density × 160 truncation as GetDeviceDpi.
        return model;
    }

    /**
     * Tries a direct call first. ACTION_CALL needs the CALL_PHONE permission; when it is missing,
     * the SecurityException switches to ACTION_DIAL, which opens the dialer with the number filled
     * in and lets the user place the call.
     */
    public static void makePhoneCall(Context context, String phone) {
        LogUtil.debug("makePhoneCall:" + phone);
        try {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + phone));
            context.startActivity(intent);
        }
        catch (SecurityException e) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phone));
            context.startActivity(intent);
        }
        catch (ActivityNotFoundException e) {
            // When no app can handle the call intent, the request is dropped after logging.
            LogUtil.debug("Call failed:" + phone);
        }
    }

    /**
     * Returns null when no sound URI is given or RingtoneManager cannot build a Ringtone for it.
     * Otherwise returns the title the ringtone reports for this context.
     */
    public static String getRingToneTitle(Context context, Uri notificationSound) {
        if (notificationSound == null) {
            return null;
        }
        Ringtone ringtone = RingtoneManager.getRingtone(context, notificationSound);
        if (ringtone == null) {
            return null;
        }
        return ringtone.getTitle(context);
    }

    // crypto functions
    public static byte[] generalMD5(String str) {
        // Hashes the bytes of str in the platform's default charset, which is UTF-8 on Android,
        // and returns the raw 16-byte digest, or null if MD5 is unavailable. getMD5 produces the
        // same digest as hex text.
        byte[] digest = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(str.getBytes());
            digest = md.digest();
        } catch (NoSuchAlgorithmException exception) {
        }
        return digest;
    }

    /**
     * Writes the system-wide brightness mode only when the app holds write-settings access.
     * Otherwise it opens the system screen where the user can grant that access for this package
     * and writes nothing, so the caller has to call again after the user returns.
     */
    public static void setBrightnessMode(Context context, int mode) {
        if (!android.provider.Settings.System.canWrite(context)) {
            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            // NEW_TASK lets a non-Activity context, such as the application context, start the
            // settings screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            android.provider.Settings.System.putInt(
                    context.getContentResolver(),
                    android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
        }
    }

    /**
     * Uses the same permission gate as setBrightnessMode. The value goes into the system setting
     * unchecked, so keeping it within the setting's 0–255 range is up to the caller.
     */
    public static void setBrightness(Context context, int brightness) {
        if (!android.provider.Settings.System.canWrite(context)) {
            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            android.provider.Settings.System.putInt(
                    context.getContentResolver(),
                    android.provider.Settings.System.SCREEN_BRIGHTNESS, brightness);
        }
    }

    public static int getBrightnessMode(Context context) throws Settings.SettingNotFoundException {
        // Throws SettingNotFoundException when the setting is absent, instead of falling back to a
        // default.
        return android.provider.Settings.System.getInt(
                context.getContentResolver(),
                android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE);
    }

    /**
     * Reads the system-wide value, not any per-window override set by setActivityBrightness.
     */
    public static int getBrightness(Context context) throws Settings.SettingNotFoundException {
        return android.provider.Settings.System.getInt(
                context.getContentResolver(),
                android.provider.Settings.System.SCREEN_BRIGHTNESS);
    }

    /**
     * Overrides brightness for this activity's window only and leaves the system setting alone.
     * The override lasts only as long as the window's attributes keep it.
     */
    public static void setActivityBrightness(Activity activity, int brightness) {
        Window localWindow = activity.getWindow();
        WindowManager.LayoutParams layoutParams = localWindow.getAttributes();
        // Scales the 0–255 input to the window's float range: 255 gives 1.0 and 128 gives about
        // 0.502. Any value of 0 or below is raised to 1, about 0.0039, so the window never
        // receives 0 or a negative value. Inputs above 255 give more than 1.0.
        float f = (brightness <= 0 ? 1 : brightness) / 255.0f;
        layoutParams.screenBrightness = f;
        localWindow.setAttributes(layoutParams);
    }

    public static int getActivityBrightness(Activity activity) {
        // Reverses the scale with truncation, so 0.502 gives 128. With no override the window
        // reports -1, BRIGHTNESS_OVERRIDE_NONE, which comes back as -255.
        return (int) (activity.getWindow().getAttributes().screenBrightness * 255.0f);
    }


    /**
     * Great-circle distance in metres by the haversine formula on a sphere of radius 6378137, with
     * inputs in degrees. Example: two points one degree of latitude apart on the same meridian
     * give 2·asin(sin 0.5°) = 0.0174533 rad, and multiplying by the radius gives about 111319.4908
     * m.
     */
    public static double GetDistance(double lat1, double lng1, double lat2, double lng2) {

        double radLat1 = rad(lat1);
        double radLat2 = rad(lat2);
        double a = radLat1 - radLat2;
        double b = rad(lng1) - rad(lng2);

        double s = 2 * Math.asin(
                Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * 6378137.0;// 取WGS84标准参考椭球中的地球长半径(单位:m)
        // Rounds to four decimal places, that is 0.1 mm, so 111319.490793 becomes 111319.4908.
        s = Math.round(s * 10000d) / 10000d;
        return s;

    }

    private static double rad(double d) {
        // Degrees to radians: 180 gives π and 90 gives π/2.
        return d * Math.PI / 180.0;
    }

    /**
     * Maps density to the highest bucket name whose lower bound it reaches, testing from the top
     * down. For example, 2.625 gives "xhdpi" because it is below 3.0, 1.0 gives "mdpi", and 0.75
     * gives "ldpi".
     */
    public static String GetDensity(Context context) {

        String value = "";
        double density = context.getResources().getDisplayMetrics().density;

        if (density >= 4.0) {
            value = "xxxhdpi";
        } else if (density >= 3.0) {
            value = "xxhdpi";
        } else if (density >= 2.0) {
            value = "xhdpi";
        } else if (density >= 1.5) {
            value = "hdpi";
        } else if (density >= 1.0) {
            value = "mdpi";
        } else {
            value = "ldpi";
        }
        return value;
    }

    public static float convertDpToPixel(float dp, Context context) {
        // No rounding, unlike dpToPx: 3 dp at density 1.5 gives 4.5.
        return dp * getDensity(context);
    }

    public static float getDensity(Context context) {
        // The same density value that GetDensity buckets and GetDeviceDpi multiplies by 160.
        return context.getResources().getDisplayMetrics().density;
    }

    public static String bitmapToString(Bitmap bitmap) {
        if (bitmap == null)
            return null;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality argument, so the bytes carry the exact pixels.
        // NO_WRAP then keeps the Base64 text on one line.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        byte[] data = bytes.toByteArray();
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static Bitmap stringToBitmap(String bitmapStr) {
        if (TextUtils.isEmpty(bitmapStr)) {
            return null;
        }
        // Null or empty text returns null before any decoding. Malformed Base64 makes decode throw
        // IllegalArgumentException, and bytes that are not an image make decodeByteArray return
        // null.
        byte[] bytes = Base64.decode(bitmapStr, Base64.NO_WRAP);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    // 判斷是否是合法密碼
    public static boolean checkPasswordIsValid(String password, boolean letterAndNumberMixed) {
        boolean alpha = false;  // ASCII A-Z or a-z
        boolean numeric = false;    // 0-9.
        // Length bounds are inclusive, 6 to 20 characters. A null password throws
        // NullPointerException here.
        int length = password.length();
        if (length < 6 || length > 20)
            return false;
        // Any character other than an ASCII digit or letter rejects the password at once, so
        // spaces, symbols, accented letters and CJK letters all fail. For example, "abc 123"
        // returns false at the space.
        for (int index = 0; index < password.length(); index++) {
            if (password.charAt(index) >= '0' && password.charAt(index) <= '9') {
                numeric = true;
            } else if ((password.charAt(index) >= 'A' && password.charAt(index) <= 'Z')
                    || (password.charAt(index) >= 'a' && password.charAt(index) <= 'z')) {
                alpha = true;
            } else {
                return false;
            }
        }
        // With letterAndNumberMixed, both kinds must appear: "abc123" passes, while "abcdef" and
        // "123456" fail. Without the flag, "abcdef" passes.
        if (letterAndNumberMixed) {
            if (alpha && numeric) {
                return true;
            }
            return false;
        }

        return true;
    }

    // 判斷是否是合法電話
    public static boolean checkPhoneIsValid(String phone) {
        // Accepts exactly ten characters that start with "09" and are all ASCII digits.
        // "0912345678" passes, "0912-45678" fails on the hyphen, and eleven digits fail on length.
        if (phone.length() == 10 && phone.startsWith("09")) {
            for (int index = 0; index < phone.length(); index++) {
                // The empty branch accepts a digit; only a non-digit leaves the loop early.
                if (phone.charAt(index) >= '0' && phone.charAt(index) <= '9') {
                } else {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    // 判斷是否是特殊字串
    public static boolean checkStringLegal(String str) {
        // Empty text counts as illegal and null throws. Any of the 13 listed characters anywhere
        // rejects the string: "a+b" returns false, while "a-b" returns true because "-" is not
        // listed.
        if (str.isEmpty())
            return false;
        char[] ch = {'*', '%', '$', '^', '!', '(', ')', '+', '=', '<', '>', ';', '"'};
        for (int i = 0; i < ch.length; i++) {
            if (str.indexOf(ch[i]) != -1) {
                return false;
            }
        }
        return true;
    }

    // 不輸入特殊字元
    // 不允許輸入特殊字元 並設置最大字元
    public static void setNoSpecialCharsFilter(EditText editText, int maxLength) {
        // 不允許輸入特殊字元
        InputFilter filter = new InputFilter() {

            // The class matches any character outside ASCII letters, digits and the range
            // U+4E00–U+9FA5. A match means the inserted text holds a forbidden character. The
            // pattern is compiled once per filter instance.
            Pattern pattern = Pattern.compile("[^a-zA-Z0-9\u4E00-\u9FA5]");

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The whole source is tested, so pasting "ab c" rejects all four characters, not
                // just the space. Returning "" drops the insertion, and null keeps it as typed.
                Matcher matcher = pattern.matcher(source);
                if (matcher.find())
                    return "";
                return null;
            }
        };
        // 設置最大字元
        InputFilter[] filterChain = {filter, new InputFilter.LengthFilter(maxLength)};
        // setFilters replaces any filters already on the field. The character filter runs before
        // the length cap, so rejected text never counts toward maxLength.
        editText.setFilters(filterChain);
    }

    // 車牌不輸入特殊字元
    public static void setNoSpecialCharsFilterForCarNumber(EditText editText, int maxLength) {
        // 不允許輸入特殊字元
        InputFilter filter = new InputFilter() {

            // Same as the filter above, plus the hyphen, which is escaped inside the class.
            // "ABC-1234" is accepted, while "ABC_1234" is dropped whole.
            Pattern pattern = Pattern.compile("[^a-zA-Z0-9\u4E00-\u9FA5\\-]");

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher matcher = pattern.matcher(source);
                if (matcher.find())
                    return "";
                return null;
            }
        };
        // 設置最大字元
        InputFilter[] filterChain = {filter, new InputFilter.LengthFilter(maxLength)};
        editText.setFilters(filterChain);
    }

    // App version functions
    public static String getAppVersionName(Context context) {
        String name = null;
        try {
            // A NameNotFoundException is rethrown as an unchecked RuntimeException, so callers
            // need no try block.
            name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException exception) {
            throw new RuntimeException("Could not get package name: " + exception);
        }
        return name;
    }

    public static int getAppVersionCode(Context context) {
        int code = 0;
        try {
            // Same lookup and rethrow as getAppVersionName, returning the integer versionCode
            // instead of the name.
            code = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException exception) {
            throw new RuntimeException("Could not get package name: " + exception);
        }
        return code;
    }

    public static String getPackageName(Context context) {
        // Reads through the application context, which reports the same package name as the
        // context passed in.
        return context.getApplicationContext().getPackageName();
    }

    public static String getAndroidID(Context context) {
        String string = "";
        // A null context yields "" instead of throwing.
        if (context != null) {
            string = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return string;
    }

    public static String getDeviceID(Context context) {

        // Joins the ID and the package name with no separator and hashes the result, giving 32
        // lowercase hex characters that change if either part changes. String.format renders a
        // null ID as the text "null".
        String rawData = String.format(Locale.getDefault(), "%s%s", getAndroidID(context), getPackageName(context));
        return getMD5(rawData);
    }

    public static String getDeviceModel(Context context) {
        // The local 3 equals Configuration.SCREENLAYOUT_SIZE_LARGE, so this is the same
        // large-or-bigger test as IsTablet. The returned tag strings are used as they stand.
        final int SCREENLAYOUT_SIZE_LARGE = 3;
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        if (size >= SCREENLAYOUT_SIZE_LARGE) {
            return "gPad";
        } else {
            return "gPhone";
        }
    }


    public static String getMD5(String src) {
        // Returns the hex form of an MD5 digest, 32 lowercase characters for the 16 bytes. Any
        // failure, including the NullPointerException from a null src, is caught and returns "".
        try {
            //Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            digest.update(src.getBytes());

            byte messageDigest[] = digest.digest();

            //Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xff turns a negative byte such as -1 into 255 before formatting.
                int intvalue = messageDigest[i] & 0xff;
                // toHexString gives a single digit below 0x10, so the leading 0 keeps two
                // characters per byte: 0x0a becomes "0a", not "a".
                if (intvalue < 0x10)
                    hexString.append('0');
                hexString.append(Integer.toHexString(intvalue));
            }
            return hexString.toString();


        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * Parses pairs of hex digits into bytes, so "0aff" gives {0x0a, (byte) 0xff}. The input needs
     * an even length, because each step reads characters i and i + 1.
     */
    private static byte[] hexStringToByteArray(String string) {
        int lenght = string.length();
        byte[] data = new byte[lenght / 2];
        for (int i = 0; i < lenght; i += 2) {
            data[i / 2] = (byte) ((Character.digit(string.charAt(i), 16) << 4) + Character.digit(string.charAt(i + 1), 16));
        }
        return data;
    }

    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 3 dp at density
        // 1.5 is 4.5, and adding 0.5 gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
    }

    public static int toChineseYear(int year) {
        // Subtracts a fixed offset of 1911, so an input of 1912 gives 1. Smaller inputs give zero
        // or negative results without any check.
        return year - 1911;
    }


    /**
     * Validates a ten-character identifier in one of two letter-prefixed formats by a weighted
     * checksum. The input is upper-cased first, so lower-case letters are accepted. Null or empty
     * input returns false, as does any text that fails both regular expressions.
     */
    public static boolean isValidIDorRCNumber(final String idRcNumber) {
        if (idRcNumber == null || "".equals(idRcNumber)) {
            return false;
        }

        // 用於識別身分證字號/居留證第一個英文字對應的數字
        final char[] strCheckCode = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H',
                'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T',
                'U', 'V', 'W', 'X', 'Y', 'Z'};
        // These three tables are indexed by a letter's position in strCheckCode, and their values
        // are used as given in the sums below.
        final int[] firstIdCode = {1, 10, 19, 28, 37, 46, 55, 64, 39, 73,
                82, 2, 11, 20, 48, 29, 38, 47, 56, 65, 74, 83, 21, 3, 12, 30
        };
        final int[] firstRcCode = { 1, 10, 9, 8, 7, 6, 5, 4, 9, 3, 2, 2, 11, 10,
                8, 9, 8, 7, 6, 5, 4, 3, 11, 3, 12, 10
        };
        final int[] secondRcCode = { 0, 8, 6, 4, 2, 0, 8, 6, 2, 4, 2, 0, 8, 6, 0, 4,
                2, 0, 8, 6, 4, 2, 6, 0, 8, 4
        };

        // 使用「正規表達式」檢驗格式
        String upIdRcNumber = idRcNumber.toUpperCase();
        // chars is taken after upper-casing, so the table lookups only ever see A–Z.
        char[] chars = upIdRcNumber.toCharArray();

        if (upIdRcNumber.matches("[A-Z]{1}[1289]{1}[0-9]{8}"))  // 身分證字號格式
        {
            // strCheckCode is in alphabetical order, which binarySearch requires. The regex
            // guarantees chars[0] is A–Z, so the found index is never negative.
            int total = firstIdCode[Arrays.binarySearch(strCheckCode, chars[0])];
            int count = 8;
            // Digits at positions 1 to 8 get weights 8 down to 1. Example "A123456789": the table
            // gives 1 for A, and 1·8+2·7+3·6+4·5+5·4+6·3+7·2+8·1 adds 120 for a total of 121. (10
            // − 121 % 10) % 10 = 9 equals the last digit, so the number passes.
            for (int i = 1; i < 9; i++) {
                total += Character.digit(chars[i], 10) * count;
                count--;
            }
            // The outer % 10 maps a total ending in 0 to check digit 0 instead of 10.
            return ((10 - total % 10) % 10 == Character.digit(chars[9], 10));
        } else if (upIdRcNumber.matches("[A-Z]{1}[A-D]{1}[0-9]{8}"))  // 居留證格式
        {
            // In the second format both leading letters contribute, the second through
            // secondRcCode; digits 2 to 8 are then weighted 7 down to 1. Example "AB12345677": A
            // gives 1 and B gives 8, the digits 1–7 add 84, the total is 93, and (10 − 3) % 10 = 7
            // matches the final 7.
            int total = firstRcCode[Arrays.binarySearch(strCheckCode, chars[0])]
                    +
                    secondRcCode[Arrays.binarySearch(strCheckCode, chars[1])];
            int count = 7;
            for (int i = 2; i < 9; i++) {
                total += Character.digit(chars[i], 10) * count;
                count--;
            }
            return (10 - total % 10) % 10 == Character.digit(chars[9], 10);
        } else {
            return false; // 不符合身分證及居留證格式
        }
    }

    // 檢查文字中是否有中文問題
    public static boolean hasChinese(String text) {
        boolean hasChinese = false;
        // Returns true if any character lies in U+4E00–U+9FA5. The first and last branches only
        // document ranges and change nothing. The loop does not stop at the first match, surrogate
        // pairs such as emoji never count, and null text throws.
        char[] charArray = text.toCharArray();
        for (char c : charArray) {
            if (c >= 0x20 && c <= 0xFF) {
                // 在有效的ASCII和拉丁字符范圍內
            } else if (c >= 0x4E00 && c <= 0x9FA5) {
                hasChinese = true;
            } else {
                // 該字符不在拉丁字符、ASCII或中文字符范圍內
            }
        }
        return hasChinese;
    }
    /**
     * Builds a new TLS socket factory on each call whose only trust anchor is one bundled CA
     * certificate, so the server's chain has to end at that CA and system CAs are not consulted.
     * The certificate is picked by substring: "apim" is tested before "apis", so a URL containing
     * both uses the first. Any failure, including the no-match IllegalArgumentException, returns
     * null. The context parameter is not read.
     */
    private static SSLSocketFactory getSSLSocketFactory(Context context, String url) {
        try {
            int certificateRes;
            if (url.contains("apim")) {
                certificateRes = R.raw.certificate_utaggo;
            } else if (url.contains("apis")) {
                certificateRes = R.raw.certificate_apis;
            } else {
                throw new IllegalArgumentException("URL does not contain 'apim' or 'apis', no matching certificate found");
            }

            // Load CA certificate
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            InputStream cert = ETagGOApplication.getAppContext().getResources().openRawResource(certificateRes);
            Certificate ca;
            // generateCertificate reads one X.509 certificate, PEM or DER, from the raw resource
            // stream.
            ca = cf.generateCertificate(cert);
            cert.close();

            // Create a KeyStore containing our trusted CAs
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // load(null, null) initializes an empty keystore. setCertificateEntry needs an
            // initialized keystore and throws without this step.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);

            // Create a TrustManager that trusts the CAs in our KeyStore
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            // The resulting trust managers accept only chains that reach the single "ca" entry.
            tmf.init(keyStore);

            // Create an SSL context that uses our TrustManager
            SSLContext context1 = SSLContext.getInstance("TLS");
            // Passing null key managers means no client certificate is offered; only server trust
            // is customized.
            context1.init(null, tmf.getTrustManagers(), new java.security.SecureRandom());
            return context1.getSocketFactory();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Each declaration is bound through JNI to the library loaded in the static initializer, so
     * none can run unless that load succeeded. Their results come back as returned here, mostly
     * strings, and the HTTPS wrappers above are not involved in them.
     */
    public static native String getToken(String appID, String sn);
    public static native String getMemToken(String memberID, int expired);
    public static native String validateAuthToken(String Token);
    public static native byte[] cctv(String cctv, byte[] param);
    public static native String getWeatherInfo(Map<String, String> param);
    public static native String getSegmentInfo(Map<String, String> param);
    public static native String getHappyGoCoupon(String Token, String RedeemData, int RedeemTimes);
    public static native String getGreetInfo();
    public static native String getBindingCreditCardUrl(String token, Map<String, String> param);
    public static native String getRechargeEtcUrl(String token, Map<String, String> param);
    public static native String redeemCoupon(String Token, String MemberId, String CouponId, String Memo, String CouponCode);
    public static native String redeemInfoCoupon(String Token, String MemberId, String CouponId);
    public static native String happyGoBinding(String Token, String Id, String Name, String Mobile, String Birthday, String DeviceId, String eMail, String MemberId);
    public static native String geteTagCard(String token);
    public static native String getCouponInfoByNo(String token, String couponNo);
    public static native String getCouponInfoById(String token, String couponId);
    public static native String verificationCodeBinding(String Token, String Phone, String Passwd);
    public static native String applyEvPlugCharge(String Token);
    public static native String closeEvPlugCharge(String Token);
    public static native String verificationCodeEmail(String Token, String eMail);
    public static native String getCmsInsuranceCathay(Map<String, String> param);
    public static native String getCmsInsuranceFubon(Map<String, String> param);
    public static native String getCmsInsuranceTmnewa(Map<String, String> param);
    public static native String getCmsVersion(Map<String, String> param);
    public static native String getCmsAnnouncement(Map<String, String> param);
    public static native String getEvReceipt(Map<String, String> param);
    /**
     * The parameter maps differ in value type across these declarations: Map<String, String>,
     * Map<String, Object> or Map<String, Double>. Callers must build the exact map type each
     * signature names.
     */
    public static native String getInspectionSite(Map<String, Object> param);
    public static native String getCarWash(Map<String, Object> param);
    public static native String getRepairEvent(Map<String, String> param);
    public static native String getRepairCommon(Map<String, String> param);
    public static native String getNcSearchConditions();
    public static native String getNcSearchKeywords(Map<String, Object> param);
    public static native String getNcBrands();
    public static native String getNcBrandSearch(Map<String, String> param);
    public static native String getCarModelDetail(Map<String, Object> param);
    public static native String getCarModelSaletrend(Map<String, Object> param);
    public static native String getSpotlights();
    public static native String searchNearbySegment(Map<String, Double> param);
    public static native String pmpTransaction(Map<String, String> param);
    public static native String getEncrypt(String data, String cardNumber, String signature);
    public static native String queryEvChargingStatus(Map<String, String> param);
    public static native String queryEvChargResult(Map<String, String> param);
    public static native String queryEvStationsInfo(Map<String, String> param);
    public static native String getYouBikeStations(Map<String, Object> param);
    public static native String getYouBikeStationInfo(Map<String, String> param);
    public static native String startEvCharging(String Token, String chargerID, int bealTime);
    public static native String endEvCharging(String Token, String transID);
    public static native String getStore();
    public static native String getStoreRewardAdd(String Token, String storeId, String storeOrderNo, String TXN_Amt);
    public static native String getStoreType();
    public static native String getShareCarStations(double lo, double la, int cd, boolean availability);
    public static native String getShareCarStationCar(String stationId, String memberId, String token);
    public static native String getMonthlyRate(String Token, int rateType);
    public static native String getMonthlyPaymentMethod(String Token, String rateType);
    public static native String getBankeeCarStatus(String Token);
    /**
     * Several declarations take parallel String arrays. The native side receives them as separate
     * Java arrays, so callers decide how their entries line up.
     */
    public static native String updateBankeeCarStatus(String Token, String[] car, String[] type, String[] id);
    public static native String memberGetBindingCarInfo(String Token, Map<String, String> param);
    public static native String memberUpdateBindingCarInfo(String Token, String MemberID_S, String CarNo_S, String Token_S, String BuyDate_S, String CarName_S, String Engine_S, String Color_S, String Owner_S, String PlateName_S, int Switch_I);
    public static native String getCouponList(String Token);
    public static native String memberLogin(String account, String password);
    public static native String memberGetInfo(String memberId);
    public static native String happyGoRedeem(String Token, String RedeemData, int RedeemTimes, String MemberId, String Memo);
    public static native String happyGoDiscount(String Token);
    public static native String happyGoRemainPoint(String Token);
    public static native String happyGoSelMobileMember(String Token, String Status, String MembyCard);
    public static native String happyGoTxRecord(String token, String taxId, String mobileNumber, String year);
    public static native String memberfindUserInfo(String phone, String cvc);
    public static native String queryCarCoinDiscountRate(String token, String MemberId);
    public static native String queryCarDetail(String Token);
    public static native String queryOilPrice();
    public static native String getCarInfo();
    public static native String queryCarDetailForHome(String Token);
    public static native String getMemberSettingSound(String Token);
    public static native String getMessageblocked(String Token);
    public static native String RoadpaySubscribeBinding(String token, String memberId, String carNo, String county);
    public static native String RoadpaySubscribeDelete(int subscribeId);
    public static native String ThirdpartyMemberLogin(String thirdPartyId, String accessToken, int type, String deviceId, String appVersion);
    public static native String applyAutoDebit(String token, String memberId, String carNo);
    public static native String applyBankeeAccount(String token, String memberId, String carNo, String account);
    public static native String bindingThirdParty(String token, String memberId, String thirdPartyId, int type, String accessToken, String email);
    public static native String checkBankeeAccount(String token, String memberId);
    public static native String clickCoupon(String token, String memberId, String couponId);
    public static native String clickMessage(String token, String memberId, String messageId);
    public static native String createShortUrl(String token, String url, String type);
    public static native String deleteDisabilities(String token, String memberId);
    public static native String disabilitiesUpload(String token, String memberId, String name, String id, String carNo, String cardNo, String expireDate, String frontImage, String backImage, String permitImage, boolean isUpdate);
    public static native String disabilitiesUploadNoParkingPermit(String token, String memberId, String name, String id, String carNo, String cardNo, boolean isUpdate);
    public static native String epkAccountQuery(String token);
    public static native String epkApply(String token, String memberId, String carNo, String carType);
    public static native String epkEVEin(String token, String memberId, String carNo, String ein);
    public static native String epkEin(String token, String memberId, String carNo, String ein);
    public static native String epkParkSpace(String[] parkIds);
    public static native String epkReceipt(String token, String receiptId);
    public static native String epkReceiptInfo(String token);
    public static native String epkReserveVerify(String token);
    public static native String epkTransExport(String carNo, String fromDate, String toDate, String token, String[] cars, String[] invoices);
    public static native String epkTransaction(String token, String carNo);
    public static native String epkTransactionFilter(String token, String carNo, String fromDate, String toDate, String status, String type);
    public static native String extendedPassword(String token);
    public static native String fubonInsuranceApply(String token, String memberId, String name, String id, String birthday, String mobile, String email, String address, String carNo, String insuranceId, String[] items, String[] amounts);
    public static native String fubonInsuranceApplyPersonal(String token, String memberId, String name, String id, String birthday, String mobile, String email, String address, String carNo, String insuranceId);
    public static native String fubonInsuranceMemberApply(String token);
    public static native String fubonInsuranceMemberApplyByInsuranceId(String token, String insuranceId);
    public static native String fubonInsuranceMemberBinding(String token);
    public static native String getApplyBank();
    public static native String getCarHint(String token, Map<String, String> param);
    public static native String getCarInsurance(String token, Map<String, String> param);
    public static native String getCathayApplyUrl(String token, String carNo);
    public static native String getCmsAd(Map<String, String> param);
    public static native String getCmsAutoDebit(Map<String, String> param);
    public static native String getCmsBank(Map<String, String> param);
    public static native String getCmsNewCarSetting(Map<String, String> param);
    public static native String getCmsShareCarInfo(Map<String, String> param);
    public static native String getCmsStoreAd(Map<String, String> param);
    public static native String getCmsTravelEvent(Map<String, String> param);
    public static native String getCmsTravelNews(Map<String, String> param);
    public static native String getCmsTravelService(Map<String, String> param);
    public static native String getCmsTravelSetting(Map<String, String> param);
    public static native String getCouponListByNoLogin();
    public static native String getFreeCoupon(String token, String couponId);
    public static native String getMyCouponList(String token, String memberId);
    public static native String getRecommendCarModel(String token);
    public static native String getRecommendCarModelNoLogin();
    public static native String getVoiceAssistant(String token);
    public static native String memberAddComment(String token, String memberId, String comment);
    public static native String memberBindingCar(String token, String carNo, String ownerId);
    public static native String memberBindingStatus(String token);
    public static native String memberCreditCardList(String token);
    public static native String memberDeleteLocation(String token, int locationId);
    public static native String memberDisable(String token, String reason);
    public static native String memberEmailUpdate(String token, String email);
    public static native String memberForgotPWD(String token, String account, String id, String mobile, String birthday);
    public static native String memberGetBindingCars(String token);
    public static native String memberGetLocation(String token);
    public static native String memberIdUpdate(String token, String id);
    public static native String memberLogout(String token);
    public static native String memberMobileUpdate(String token, String mobile);
    public static native String memberMobiledevice(String token, String memberId, String deviceId, String pushToken, String os, String appVersion);
    public static native String memberPasswordEdit(String token, String oldPassword, String newPassword);
    public static native String memberPasswordStatus(String token);
    public static native String memberPasswordUpdate(String token, String password);
    public static native String memberPhotoDelete(String token);
    public static native String memberPhotoUpdate(String token, String photo);
    public static native String memberRegister(String token, String account, String password, String name, String mobile, String email);
    public static native String memberSaveLocation(String token, float lat, float lng, String name, String address);
    public static native String memberUnBindingCar(String token, String memberId, String carNo, String reason);
    public static native String memberUnBindingCreditCard(String token, String cardId);
    public static native String memberUpdate(String token, String name, String gender, String birthday, String email, String address, String city, String area, String nickname);
    public static native String memberUpdateDevice(String token, String memberId, String deviceId, String pushToken, String os, String osVersion, String appVersion);
    public static native String memberUpdateLocation(String token, int locationId, String name);
    public static native String otpSend(String token, String mobile, String type, String memberId);
    public static native String otpVerify(String token, String otp);
    public static native String pmpTransactionFilter(String token, String fromDate, String toDate);
    public static native String queryBalance(String token, int year, int month);
    public static native String queryBlackList(String token, String carNo, String type);
    public static native String queryCarCoinBalance(String token);
    public static native String queryCarCoinHistory(String token, String fromDate, String toDate);
    public static native String queryCarOwner(String token, String carNo);
    public static native String queryDebitDetail(String token, String carNo, String date);
    public static native String queryETagGoKeyValue(String token, String key);
    public static native String queryEpkBill(String token, String carNo, String carType, int page);
    public static native String queryEpkBillArrears(String token, int page);
    public static native String queryGasStation();
    public static native String queryMessageList(String token);
    public static native String queryMsgListByNoLogin();
    public static native String queryParkSummary(String[] parkIds);
    public static native String queryRatingDetail(String token, String carNo, String date);
    public static native String queryRatingYM(String token, String carNo, int year, int month);
    public static native String queryRoadpayCounty(int countyId);
    public static native String queryRoadpaySubscribe(String token, String memberId);
    public static native String queryServiceStatus(String token, String serviceId);
    public static native String queryTransactionDetail(String token, String carNo, String fromDate, String toDate);
    public static native String reApolyReceipt(String token, String receiptId, String carrierType, String carrierId);
    public static native String redeemCarCoin(String token, String memberId, String amount);
    public static native String redeemCoinToETC(String token, String memberId, int amount, String carNo, String memo);
    public static native String redeemJkosToETC(String token, String memberId, String carNo, int amount, String memo);
    public static native String registerRoadSideService(String token, String memberId, String carNo, String location, String[] services);
    public static native String repairBooking(String token, String memberId, String carNo, String storeId, String date, int period, String item, String memo);
    public static native String repairBookingCancel(String token, String memberId, String bookingId);
    public static native String systemCityarea();
    public static native String thirdPartyBinding(String token, String thirdPartyId);
    public static native String updateCarInsurance(String token, String carNo, String company, String expireDate);
    public static native String updateETagGoKeyValue(String token, String key, String value);
    public static native String updateEpkPushStatus(String token, String memberId, String carNo, String type, String status);
    public static native String updateEvReceiptEin(String token, String ein);
    public static native String updateMemberSettingSound(String token, String memberId, int sound);
    public static native String updateMessageStatus(String token, String[] messageIds, String[] statuses);
    public static native String updateMessageblocked(String token, String memberId, String type, String blocked);
    public static native String usedCoupon(String token, String couponId);
}
