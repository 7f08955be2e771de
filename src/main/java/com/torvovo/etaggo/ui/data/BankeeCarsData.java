/*
 * Holds a car's number, id and status code, with the status compared against four string
 * constants. setBankeeStatus works out the opposite status without changing any field: "0" or "2"
 * give "1", "1" gives "0", and any other code, including "9", gives "". A null strStatus makes
 * both bIsApplying and the switch throw a NullPointerException.
 */
package com.torvovo.etaggo.ui.data;

public class BankeeCarsData {
    public String strCarNumber;
    public String strCarId;
    public String strStatus;
    public static final String BANKEE_STATUS_NOT_OPEN = "0";
    public static final String BANKEE_STATUS_OPENING = "1";
    public static final String BANKEE_STATUS_CANCEL = "2";
    public static final String BANKEE_STATUS_APPLYING = "9";

    public String getStrCarNumber(){
        return strCarNumber ;
    }

    public String getStrCarId(){
        return strCarId;
    }

    public String getStrStatus(){
        return strStatus;
    }

    public boolean bIsApplying(){
        // Returns true only for the code "9". Ignoring case has no effect on a digit, so this is
        // the same as an equality check.
        return strStatus.compareToIgnoreCase(BANKEE_STATUS_APPLYING) == 0;
    }

    public String setBankeeStatus(){
        String strTmp = "";

        switch (strStatus){
            case BANKEE_STATUS_NOT_OPEN:
            case BANKEE_STATUS_CANCEL:
                strTmp = BankeeCarsData.BANKEE_STATUS_OPENING;
                break;
            case BANKEE_STATUS_OPENING:
                strTmp = BankeeCarsData.BANKEE_STATUS_NOT_OPEN;
                break;
        }
        return strTmp;
    }
}
