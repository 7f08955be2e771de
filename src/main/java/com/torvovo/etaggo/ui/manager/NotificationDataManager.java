/*
 * Keeps one flat list of NotificationData built from a reply array; vListSort orders it in place,
 * and getNotifictData filters it by message type into a new list on each call.
 */
package com.torvovo.etaggo.ui.manager;

import android.content.Context;

import com.torvovo.etaggo.ui.data.NotificationData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The notification centre's messages (reply 6005/6006 Data), newest first, by tab: "P" personal
 * notices and "A" service announcements.
 */
public class NotificationDataManager {
    private final List<NotificationData> dataList = new ArrayList<>();

    /**
     * The context is not used and no reference to it is kept.
     */
    public NotificationDataManager(Context context) {
    }

    /**
     * Replaces the messages with the reply's.
     */
    public void setNotificatData(JSONArray data) {
        dataList.clear();
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            if (item != null) dataList.add(new NotificationData(item));
        }
    }

    public void vListSort() {
        // Comparing b with a gives descending order, so the greatest sendDate comes first.
        Collections.sort(dataList, (a, b) -> b.sendDate.compareTo(a.sendDate));
    }

    public List<NotificationData> getNotifictData(String type) {
        List<NotificationData> list = new ArrayList<>();
        for (NotificationData data : dataList) {
            // The match ignores case, so "p" and "P" pick the same tab; the result keeps the
            // list's current order, so sort before reading.
            if (data.MsgType.equalsIgnoreCase(type)) list.add(data);
        }
        return list;
    }
}
