/*
 * Immutable station record like YouBikeData, plus the two counts availableRentBikes and
 * availableReturnBikes. Every value comes in through the constructor and is only read afterwards.
 */
package com.torvovo.etaggo.ui.data;

import com.google.android.gms.maps.model.LatLng;

public class YouBikeStationData extends LatLngData {

	private String stationUid;
	private String stationName;
	private int serviceType;
	private String stationAddress;
	private double positionLat;
	private double positionLon;
	/**
	 * The counts are stored as given; nothing here checks that they are non-negative or consistent
	 * with each other.
	 */
	private int availableRentBikes;
	private int availableReturnBikes;
	private String srcUpdateTime;
	private String updateTime;

	public YouBikeStationData(String stationUid, String stationName, int serviceType, String stationAddress,
				double positionLat, double positionLon, int availableRentBikes, int availableReturnBikes,
				String srcUpdateTime, String updateTime) {
		this.stationUid = stationUid;
		this.stationName = stationName;
		this.serviceType = serviceType;
		this.stationAddress = stationAddress;
		this.positionLat = positionLat;
		this.positionLon = positionLon;
		this.availableRentBikes = availableRentBikes;
		this.availableReturnBikes = availableReturnBikes;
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
	 * Each call returns a fresh LatLng from the stored coordinates, subject to the Maps class's
	 * clamping of latitude and wrapping of longitude.
	 */
	@Override
	public LatLng getLatLng() {
		return new LatLng(positionLat, positionLon);
	}

	public int getAvailableRentBikes() {
		return availableRentBikes;
	}

	public int getAvailableReturnBikes() {
		return availableReturnBikes;
	}

	public String getSrcUpdateTime() {
		return srcUpdateTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}
}
