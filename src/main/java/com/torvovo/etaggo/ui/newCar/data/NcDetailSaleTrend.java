package com.torvovo.etaggo.ui.newCar.data;

import java.io.Serializable;

/**
 * One month of a model's sales (17008 data[]): the model uid, year, month and units sold.
 */
public class NcDetailSaleTrend implements Serializable {
    private String uid = "";
    private int year;
    private int month;
    private int saleAmount;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getMonth() {
        return month;
    }

    public void setSaleAmount(int saleAmount) {
        this.saleAmount = saleAmount;
    }

    public int getSaleAmount() {
        return saleAmount;
    }
}
