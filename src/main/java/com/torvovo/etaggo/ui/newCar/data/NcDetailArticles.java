/*
 * Holds one article, video or test-drive entry as plain string fields filled through setters. Only
 * the date getter does work, turning the stored timestamp into a short display date.
 */
package com.torvovo.etaggo.ui.newCar.data;

import android.text.format.DateFormat;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NcDetailArticles implements Serializable {

    private String ArtUrl;
    private String ArtImage;
    private String ArtTitle;
    private String ArtContent;
    private String ArtUid;
    private String ArtVideoUrl;
    private String ArtDate;


    public String getArtUrl() {
        return ArtUrl;
    }

    public void setArtUrl(String artUrl) {
        ArtUrl = artUrl;
    }

    public String getArtImage() {
        return ArtImage;
    }

    public void setArtImage(String artImage) {
        ArtImage = artImage;
    }

    public String getArtTitle() {
        return ArtTitle;
    }

    public void setArtTitle(String artTitle) {
        ArtTitle = artTitle;
    }

    public String getArtContent() {
        return ArtContent;
    }

    public void setArtContent(String artContent) {
        ArtContent = artContent;
    }

    public String getArtUid() {
        return ArtUid;
    }

    public void setArtUid(String artUid) {
        ArtUid = artUid;
    }

    public String getArtVideoUrl() {
        return ArtVideoUrl;
    }

    public void setArtVideoUrl(String artVideoUrl) {
        ArtVideoUrl = artVideoUrl;
    }

    /**
     * Parses the stored text as year-month-day, a literal T, then the time, and rewrites it as
     * year/month/day. Parsing reads from the start of the string, so trailing text such as
     * fractional seconds is ignored. On a ParseException the raw stored text comes back unchanged.
     */
    public String getArtDate() {

        SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        try {
            Date newDate = spf.parse(ArtDate);
            return (String) DateFormat.format("yyyy/MM/dd", newDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return ArtDate;
        }
    }

    public void setArtDate(String artDate) {
        ArtDate = artDate;
    }
}
