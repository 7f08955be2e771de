/*
 * Holds one reminder's fields, filled through setters and read by getters; every value starts as
 * "" or 0 until its setter runs.
 */
package com.torvovo.etaggo.ui.repair;

/**
 * One booking reminder of the repair page's marquee (GraphQL remind.hints[]).
 */
public class RepairRemindData {
    /**
     * Setters store what they get without checks, so a null passed in is returned as null.
     */
    private String bookingId = "";
    private String remindContent = "";
    private String carNo = "";
    private int seq = 0;
    private int type = 0;

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public String getBookingId() {
        return bookingId;
    }

    public void setRemindContent(String remindContent) {
        this.remindContent = remindContent;
    }

    public String getRemindContent() {
        return remindContent;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public int getSeq() {
        return seq;
    }

    public void setType(int type) {
        this.type = type;
    }
}
