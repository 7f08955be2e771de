/*
 * Opens MainActivity when a OneSignal notification is tapped, carrying the push's fields as intent
 * extras. onClick is the entry point. When the notification has additional data, vMessageReceived
 * reads the Type, TypeContent, TypeStyle and CarNo strings and passes them, with the whole object,
 * to startApp. Otherwise a non-null launch URL reaches startApp as a "Type03" push whose content
 * is the URL. The Application passed to the constructor is the context that starts the activity.
 */
package com.torvovo.etaggo.onesignal;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.torvovo.etaggo.MainActivity;
import com.torvovo.etaggo.util.LogUtil;
import com.onesignal.notifications.IActionButton;
import com.onesignal.notifications.IDisplayableMutableNotification;
import com.onesignal.notifications.INotificationClickEvent;
import com.onesignal.notifications.INotificationClickListener;
import com.onesignal.notifications.INotificationReceivedEvent;
import com.onesignal.notifications.INotificationServiceExtension;

import org.json.JSONObject;

public class NotificationServiceExtension implements INotificationServiceExtension, INotificationClickListener {

    private Application application;
    private Context mContext;

    /**
     * Keys for the additional data. optString returns "" for a missing key, so absent fields reach
     * MainActivity as empty strings, not null.
     */
    private static final String KEY_ACTION_TYPE = "Type";
    private static final String KEY_ACTION_TYPE_CONTENT = "TypeContent";
    private static final String KEY_STYLE = "TypeStyle";
    private static final String KEY_PUSH_CARNO = "CarNo";

    public NotificationServiceExtension(Application application) {
        this.application = application;
    }

    @Override
    public void onNotificationReceived(INotificationReceivedEvent event) {

        IDisplayableMutableNotification notification = event.getNotification();

        if (notification.getActionButtons() != null) {
            for (IActionButton button : notification.getActionButtons()) {
            }
        }

    }

    /**
     * Null data is logged and dropped. An exception while reading the fields or starting the
     * activity is printed and swallowed, so it never propagates out of onClick.
     */
    private void vMessageReceived(int androidNotificationId, JSONObject jsonObject) {

        if (jsonObject == null) {
            LogUtil.debug("AA jsonObject:NULL");
            return;
        }
        try {

            LogUtil.debug("AA jsonObject:" + jsonObject.toString());
            String sType    = jsonObject.optString(KEY_ACTION_TYPE);
            String sTypeContent    = jsonObject.optString(KEY_ACTION_TYPE_CONTENT);
            String sCarNo = jsonObject.optString(KEY_PUSH_CARNO);
            String sStyle    = jsonObject.optString(KEY_STYLE);

            startApp(androidNotificationId, sType, sTypeContent, sStyle, sCarNo, jsonObject);


        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

    }


    private void startApp(int androidNotificationId, String sType, String typeContent, String sStyle, String carNo, JSONObject data) {

        // NEW_TASK is required because the activity is started from an Application context.
        // SINGLE_TOP and REORDER_TO_FRONT bring a running MainActivity forward instead of stacking
        // another copy.
        Intent i = new Intent(application, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);


        // "Y" marks the intent as coming from a push.
        i.putExtra(MainActivity.BUNDLE_KEY_CHECK_PUSH, "Y");
        i.putExtra(MainActivity.BUNDLE_KEY_PUSH_TYPE, sType);
        i.putExtra(MainActivity.BUNDLE_KEY_PUSH_TYPE_CONTENT, typeContent);
        i.putExtra(MainActivity.BUNDLE_KEY_PUSH_TYPE_STYLE, sStyle);
        i.putExtra(MainActivity.BUNDLE_KEY_PUSH_CARNO, carNo);
        // The shown notification to cancel, and the ids that MainActivity reports back with
        // clickMessage (absent keys stay null, and then nothing is reported).
        i.putExtra(MainActivity.BUNDLE_KEY_PUSH_SEQ_ID, androidNotificationId);
        // On the launch-URL path, data is null, so none of these four id extras are set at all.
        if (data != null) {
            i.putExtra(MainActivity.BUNDLE_KEY_PUSH_ID, data.optString(MainActivity.BUNDLE_KEY_PUSH_ID, null));
            i.putExtra(MainActivity.BUNDLE_KEY_PUSH_TRACKID, data.optString(MainActivity.BUNDLE_KEY_PUSH_TRACKID, null));
            i.putExtra(MainActivity.BUNDLE_KEY_PUSH_MSGNO, data.optString(MainActivity.BUNDLE_KEY_PUSH_MSGNO, null));
            i.putExtra(MainActivity.BUNDLE_KEY_PUSH_PROVIDER_CODE, data.optString(MainActivity.BUNDLE_KEY_PUSH_PROVIDER_CODE, null));
        }


        application.startActivity(i);

    }

    @Override
    public void onClick(INotificationClickEvent event) {
        LogUtil.debug("AA NotificationServiceExtension onClick");
        // Additional data takes precedence. A notification with both data and a launch URL goes
        // through vMessageReceived, and the URL is ignored.
        JSONObject jsonObject = event.getNotification().getAdditionalData();
        LogUtil.debug("AA NotificationServiceExtension data" + jsonObject);
        if (jsonObject != null) {
            vMessageReceived( event.getNotification().getAndroidNotificationId(), event.getNotification().getAdditionalData());
            return;
        }
        String url = event.getNotification().getLaunchURL();
        LogUtil.debug("AA NotificationServiceExtension LauURL" + url);
        // With neither data nor a URL, the click is only logged and nothing opens.
        if (url != null) {
            // Example: a URL-only push opens MainActivity with type "Type03", the URL as content,
            // and null style and car number.
            startApp(event.getNotification().getAndroidNotificationId(), "Type03", url, null,null, null);
        }
    }
}
