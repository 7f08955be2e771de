/*
 * Holds one parking segment's detail as public final fields. The constructor sets every field once
 * from its thirteen arguments and checks or converts none of them, so nulls and any int values
 * pass through as given.
 */
package com.torvovo.etaggo.ui.data;

/**
 * The detail of one roadside parking segment (reply 15002): its rate, fare text and free spaces.
 */
public class ParkingSegmentInfo {
    public final String city, segmentId, name, fareDescription, remark, updateTime;
    public final int rate, chargeUnit, isProgressive, totalSpaces, availableSpaces, serviceStatus, fullStatus;

    /**
     * The arguments come in a different order from the field declarations: rate, chargeUnit and
     * isProgressive sit between name and fareDescription. Callers must follow this signature, not
     * the field list.
     */
    public ParkingSegmentInfo(String city, String segmentId, String name, int rate, int chargeUnit, int isProgressive,
                              String fareDescription, int totalSpaces, int availableSpaces, int serviceStatus,
                              int fullStatus, String remark, String updateTime) {
        this.city = city;
        this.segmentId = segmentId;
        this.name = name;
        this.rate = rate;
        this.chargeUnit = chargeUnit;
        this.isProgressive = isProgressive;
        this.fareDescription = fareDescription;
        this.totalSpaces = totalSpaces;
        this.availableSpaces = availableSpaces;
        this.serviceStatus = serviceStatus;
        this.fullStatus = fullStatus;
        this.remark = remark;
        this.updateTime = updateTime;
    }
}
