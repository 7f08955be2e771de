/*
 * Parses one notification-centre message into public fields and formats its send time for display.
 */
package com.torvovo.etaggo.ui.data;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One message of the notification centre (reply 6005/6006 Data[]): ID, Category ("P" personal,
 * "A" announcement), Title, SubTitle, PushType ("Type01"...), ContentType, Content, CarNumber,
 * ProviderCode, Readed ("Y" once read) and SendTime ("yyyy/MM/dd HH:mm:ss").
 */
public class NotificationData {
    public String ID;
    public String MsgType;
    public String Title;
    public String SubTitle;
    public String PushType;
    public String ContentType;
    public String Content;
    public String carNumber;
    public String providerCode;
    public String Readed;
    public Date sendDate;

    public NotificationData(JSONObject item) {
        ID = item.optString("ID");
        // The Category value is kept under the name MsgType.
        MsgType = item.optString("Category");
        Title = item.optString("Title");
        SubTitle = item.optString("SubTitle");
        PushType = item.optString("PushType");
        ContentType = item.optString("ContentType");
        Content = item.optString("Content");
        carNumber = item.optString("CarNumber");
        providerCode = item.optString("ProviderCode");
        // A message without Readed counts as unread ("N").
        Readed = item.optString("Readed", "N");
        Date date;
        try {
            // Only the slash form parses; a missing or hyphenated SendTime falls back to the
            // epoch, so sendDate is never null and GetstrDate never fails on it.
            date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US).parse(item.optString("SendTime"));
        } catch (ParseException e) {
            date = new Date(0);
        }
        sendDate = date;
    }

    public String GetstrDate() {
        // Shows the send time without its seconds.
        return new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.US).format(sendDate);
    }
}
