/*
 * An unchangeable record of one attraction: every field is final and is set once by the
 * constructor. Coordinates are boxed Doubles that getLatLng passes straight to LatLng. The
 * opening-hours list is the caller's own reference, so later changes made through that reference
 * stay visible here.
 */
package com.torvovo.etaggo.ui.data;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.util.List;

public class AttractionData extends LatLngData implements Serializable {
    private final Integer attractionId;
    private final String name;
    private final String address;
    private final String phone;
    private final String description;
    private final String picture;
    /**
     * The flags are boxed, so isOpening, is24Hours and isFeatured may return null, and unboxing
     * them then throws a NullPointerException.
     */
    private final Boolean isOpening;
    private final Boolean is24Hours;
    private final Boolean isFeatured;
    private final Double latitude;
    private final Double longitude;
    private final List<OpeningHour> openingHours;

    public AttractionData(Integer attractionId, String name, String address, String phone, String description, String picture, Boolean isOpening, Boolean is24Hours, Boolean isFeatured, Double latitude, Double longitude, List<OpeningHour> openingHours) {
        this.attractionId = attractionId;
        this.name = name;
        this.address = address;
        this.phone = phone;
        this.description = description;
        this.picture = picture;
        this.isOpening = isOpening;
        this.is24Hours = is24Hours;
        this.isFeatured = isFeatured;
        this.latitude = latitude;
        this.longitude = longitude;
        this.openingHours = openingHours;
    }

    public Integer getAttractionId() {
        return attractionId;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getDescription() {
        return description;
    }

    public String getPicture() {
        return picture;
    }

    public Boolean isOpening() {
        return isOpening;
    }

    public Boolean is24Hours() {
        return is24Hours;
    }

    public Boolean isFeatured() {
        return isFeatured;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public List<OpeningHour> getOpeningHours() {
        return openingHours;
    }

    @Override
    public LatLng getLatLng() {
        // No check is made here, so a null latitude or longitude throws a NullPointerException
        // when it is unboxed.
        return new LatLng(latitude, longitude);
    }

    /**
     * A static nested class, so an OpeningHour holds no reference to an AttractionData and can be
     * built without one. Weekday and time are kept as the strings they were given.
     */
    public static class OpeningHour implements Serializable {
        private final String weekday;
        private final String openingTime;

        public OpeningHour(String weekday, String openingTime) {
            this.weekday = weekday;
            this.openingTime = openingTime;
        }

        public String getWeekday() {
            return weekday;
        }

        public String getOpeningTime() {
            return openingTime;
        }
    }
}
