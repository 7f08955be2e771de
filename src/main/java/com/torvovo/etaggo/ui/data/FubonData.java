package com.torvovo.etaggo.ui.data;

import java.io.Serializable;

/**
 * The Fubon product a terms page is opened for (argument "fubonData"): its type, such as
 * "FubonLossBelongings", and the address of its terms page.
 */
public class FubonData implements Serializable {
    private final String type;
    private final String secondLink;

    public FubonData(String type, String secondLink) {
        this.type = type;
        this.secondLink = secondLink;
    }

    public String getType() {
        return type;
    }

    public String getSecondLink() {
        return secondLink;
    }
}
