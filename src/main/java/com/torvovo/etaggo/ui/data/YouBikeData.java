/*
 * Immutable record of one bike station's identity, service type, address, coordinates and
 * timestamps, set once in the constructor and read through getters.
 */
package com.torvovo.etaggo.ui.data;

import com.google.android.gms.maps.model.LatLng;

public class YouBikeData extends LatLngData {

	private String stationUid;
	private String stationName;
	private int serviceType;
	private String stationAddress;
	private double positionLat;
	private double positionLon;
	private String srcUpdateTime;
	private String updateTime;

	public YouBikeData(String stationUid, String stationName, int serviceType, String stationAddress,
				double positionLat, double positionLon, String srcUpdateTime, String updateTime) {
		this.stationUid = stationUid;
		this.stationName = stationName;
		this.serviceType = serviceType;
		this.stationAddress = stationAddress;
		this.positionLat = positionLat;
		this.positionLon = positionLon;
		this.srcUpdateTime = srcUpdateTime;
		this.updateTime = updateTime;
	}

	public String getStationUid() {
		return stationUid;
	}

	public String getStationName() {
		return stationName;
	}

	public int getServiceType() {
		return serviceType;
	}

	public String getStationAddress() {
		return stationAddress;
	}

	public double getPositionLat() {
		return positionLat;
	}

	public double getPositionLon() {
		return positionLon;
	}

	/**
	 * Builds a new LatLng on each call. The Maps LatLng constructor clamps latitude to -90..90 and
	 * wraps longitude into -180..180, so out-of-range stored values can differ from getPositionLat
	 * and getPositionLon.
	 */
	@Override
	public LatLng getLatLng() {
		return new LatLng(positionLat, positionLon);
	}

	public String getSrcUpdateTime() {
		return srcUpdateTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}
}
