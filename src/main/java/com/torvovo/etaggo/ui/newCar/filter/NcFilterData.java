/*
 * Carries one filter choice, shared by the filter adapters and the fragment: its index, display
 * name and checked flag.
 */
package com.torvovo.etaggo.ui.newCar.filter;

import java.io.Serializable;

public class NcFilterData implements Serializable{
    public int position;
    public String sName;
    public boolean bstatus = false;

    public NcFilterData(int i_position, String i_sName) {

        position = i_position;
        sName = i_sName;
    }

    public NcFilterData(int i_position, String i_sName, boolean i_bstatus) {

        position = i_position;
        sName = i_sName;
        bstatus = i_bstatus;
    }

    /**
     * Resets only the flag; position and name stay.
     */
    public void vClaerStatus() {
        bstatus = false;
    }

}
