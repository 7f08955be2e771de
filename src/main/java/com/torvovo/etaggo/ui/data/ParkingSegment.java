/*
 * Holds one parking segment and the parking spots in it, built from a JSON object. The constructor
 * stores the segment's city, id and geometry string, then fills the spot list by parsing the
 * object's parkingSpots array into ParkingSpot instances. Each ParkingSpot is a LatLngData with a
 * double position, so it can carry a distance and be placed on a map.
 */
package com.torvovo.etaggo.ui.data;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParkingSegment {
    private String city ;
    private String parkingSegmentId ;
    private String geometry ;
    /**
     * Created with the object and returned directly by getParkingSpotList, so callers share, and
     * can change, this same list.
     */
    private List<ParkingSpot> parkingSpotList = new ArrayList<>();

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getParkingSegmentId() {
        return parkingSegmentId;
    }

    public void setParkingSegmentId(String parkingSegmentId) {
        this.parkingSegmentId = parkingSegmentId;
    }

    public String getGeometry() {
        return geometry;
    }

    public void setGeometry(String geometry) {
        this.geometry = geometry;
    }

    public List<ParkingSpot> getParkingSpotList() {
        return parkingSpotList;
    }

    public ParkingSegment(String city, String parkingSegmentId, String geometry, JSONObject jsonObject) throws JSONException {
        this.city = city;
        this.parkingSegmentId = parkingSegmentId;
        this.geometry = geometry;
        parkingSpotList.clear();
        // Any JSONException from parsing propagates out of the constructor, so no segment is
        // returned when a spot is malformed.
        setParkingSpotList(jsonObject);
    }

    /**
     * Appends rather than replaces: the list is never cleared here, so calling this again with the
     * same object adds every spot a second time. Each spot needs all six keys with the right
     * types, or getJSONArray, getString, getInt or getDouble throws JSONException, leaving any
     * spots parsed before the failure in the list.
     */
    public void setParkingSpotList(JSONObject jsonObject) throws JSONException {
        JSONArray jsonArray = jsonObject.getJSONArray("parkingSpots");
        for (int i = 0; i < jsonArray.length(); i ++){
            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
            String parkingSpotId = jsonObject1.getString("parkingSpotId");
            int spaceType = jsonObject1.getInt("spaceType");
            double positionLat = jsonObject1.getDouble("positionLat");
            double positionLon = jsonObject1.getDouble("positionLon");
            int spotStatus = jsonObject1.getInt("spotStatus");
            int deviceStatus = jsonObject1.getInt("deviceStatus");
            ParkingSpot parkingSpot = new ParkingSpot(parkingSpotId, spaceType, positionLat, positionLon, spotStatus, deviceStatus);
            parkingSpotList.add(parkingSpot);
        }
    }

    /**
     * This is a non-static inner class, so every spot keeps a reference to its enclosing segment
     * and can be created only through a ParkingSegment instance.
     */
    public class ParkingSpot extends LatLngData {
        private String parkingSpotId;
        private int spaceType;
        private double positionLat;
        private double positionLon;

        public String getParkingSpotId() {
            return parkingSpotId;
        }

        public void setParkingSpotId(String parkingSpotId) {
            this.parkingSpotId = parkingSpotId;
        }

        public int getSpaceType() {
            return spaceType;
        }

        public void setSpaceType(int spaceType) {
            this.spaceType = spaceType;
        }

        public double getPositionLat() {
            return positionLat;
        }

        public void setPositionLat(double positionLat) {
            this.positionLat = positionLat;
        }

        public double getPositionLon() {
            return positionLon;
        }

        public void setPositionLon(double positionLon) {
            this.positionLon = positionLon;
        }

        @Override
        public LatLng getLatLng() {
            // Built from the double fields on each call, so it never returns null and reflects any
            // changes made through the setters.
            return new LatLng(positionLat, positionLon);
        }

        public int getSpotStatus() {
            return spotStatus;
        }

        public void setSpotStatus(int spotStatus) {
            this.spotStatus = spotStatus;
        }

        public int getDeviceStatus() {
            return deviceStatus;
        }

        public void setDeviceStatus(int deviceStatus) {
            this.deviceStatus = deviceStatus;
        }

        /**
         * The status codes are copied from the JSON as integers, and nothing in this class
         * interprets them.
         */
        private int spotStatus;
        private int deviceStatus;

        public ParkingSpot(String parkingSpotId, int spaceType, double positionLat, double positionLon, int spotStatus, int deviceStatus) {
            this.parkingSpotId = parkingSpotId;
            this.spaceType = spaceType;
            this.positionLat = positionLat;
            this.positionLon = positionLon;
            this.spotStatus = spotStatus;
            this.deviceStatus = deviceStatus;
        }
    }
}
