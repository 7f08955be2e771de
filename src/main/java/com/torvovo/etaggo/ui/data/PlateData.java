/*
 * Holds one plate number, defaulting to an empty string, with two flags, bIsInsider and bSelect,
 * that both default to false.
 */
package com.torvovo.etaggo.ui.data;

public class PlateData {
    String carNumber = "";
    boolean bIsInsider = false;
    boolean bSelect = false;

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public boolean isbIsInsider() {
        return bIsInsider;
    }

    public void setbIsInsider(boolean bIsInsider) {
        this.bIsInsider = bIsInsider;
    }

    public boolean isbSelect() {
        return bSelect;
    }

    public void setbSelect(boolean bSelect) {
        this.bSelect = bSelect;
    }
}
