/*
 * Keeps a car's locally set fields (plate number, owner ID, nickname, link flag) in one JSON
 * object, and the car's detailed account data in a second object that stays null until setCarData
 * is called. Every detail getter first checks that second object and returns a fixed default when
 * it is absent: "" for text, false for flags, 0 for amounts, and CAR_STATUS_NONE or CAR_TYPE_SMALL
 * for status and type. The identity checks, isAutoLink and the display-name helpers are built from
 * these getters. The constants are the code values those fields are compared against, and
 * CarInsurance uses them too.
 */
package com.torvovo.etaggo.ui.data;

import android.text.TextUtils;

import java.util.Locale;

import org.json.JSONObject;

public class CarInfo {
	/**
	 * isETagUser accepts E, P and T, and isBillingUser accepts N and R. Both compare these codes
	 * ignoring case against the detail's "IdentityId".
	 */
	public final static String CAR_IDENTITY_R = "R";
	public final static String CAR_IDENTITY_P = "P";
	public final static String CAR_IDENTITY_T = "T";
	public final static String CAR_IDENTITY_E = "E";
	public final static String CAR_IDENTITY_N = "N";

	public final static String BANK_ACCT_TYPE_S = "S";
	public final static String BANK_ACCT_TYPE_C = "C";
	public final static String BANK_ACCT_TYPE_P = "P";

    public final static String CAR_ACCT_STATUS_P = "P";
	public final static String CAR_ACCT_STATUS_R = "R";
	public final static String CAR_ACCT_STATUS_T = "T";
	public final static String CAR_ACCT_STATUS_A = "A";
	public final static String CAR_ACCT_STATUS_C = "C";
	public final static String CAR_ACCT_STATUS_E = "E";
	public final static String CAR_ACCT_STATUS_S = "S";

    /**
     * These are compared as text with CarInsurance.InsuranceStatus: "-1" is that class's starting
     * status and its GetCarStatus fallback, and "900" makes getInsuranceStatusDescription return
     * fixed text.
     */
    public final static String INSURANCE_STATIC_NOT_APPLY      = "-1";
    public final static String INSURANCE_STATIC_NOT_EFFECT     = "100";
    public final static String INSURANCE_STATIC_IN_EFFECT      = "101";
    public final static String INSURANCE_STATIC_SEND_LETTER    = "102";
    public final static String INSURANCE_STATIC_APPLYING       = "000";
    public final static int INSURANCE_STATIC_APPLY             = 103;
    public final static String INSURANCE_STATIC_EXPIRED        = "200";
    public final static String INSURANCE_STATIC_NOT_ELIGIBLE   = "900";

    /**
     * getStatus returns this only when no detail is loaded.
     */
    public static final int CAR_STATUS_NONE = -1;
	public static final int CAR_STATUS_SUSPENDED = 1;
	public static final int CAR_STATUS_RECALLED = 2;
	public static final int CAR_STATUS_PAYMENT_PAST_DUE = 3;
	public static final int CAR_STATUS_OWE_NOTIFIED = 4;
	public static final int CAR_STATUS_INSUFFICENT_REMAINING = 5;

    /**
     * getType returns CAR_TYPE_SMALL when no detail is loaded.
     */
    public static final int CAR_TYPE_SMALL = 3;
    public static final int CAR_TYPE_LARGE = 4;
    public static final int CAR_TYPE_TRAILER = 5;

	public final static int RATING_STATUS_CODE_CONFIRMING = 0;
	public final static int RATING_STATUS_CODE_OWE = 1;
	public final static int RATING_STATUS_CODE_RATED = 2;
	public final static int RATING_STATUS_CODE_PAID = 3;
	public final static int RATING_STATUS_CODE_FORCED = 4;
	public final static int RATING_STATUS_CODE_PART_RATED = 5;

	/**
	 * Keys in m_joData; getJsonObj and toString expose them under these names.
	 */
	private final static String KEY_CAR_NO = "carNo";
	private final static String KEY_ID_NO = "carOwnerId";
	private final static String KEY_NICKNAME = "nickname";
	private final static String KEY_IS_LINK = "is_link";

    public final static String INSURANCE_NAME_FUBON = "Fubon";
    public final static String INSURANCE_NAME_FUBON_LOSS_BELONGINGS = "FubonLossBelongings";
    public final static String INSURANCE_NAME_CATHAY = "Cathay";

	public final static String PARKING_PROVIDER_TYPE_PAYTAIPEI = "PayTaipei";
	public final static String PARKING_PROVIDER_TYPE_PAYTAIPEI_ENTRUST = "PayTaipei_Entrust";
	public final static String PARKING_PROVIDER_TYPE_NORMAL = "Normal";

	public final static String PARKING_SERVICE_CODE_ROAD = "S";
	public final static String PARKING_SERVICE_CODE_PARK = "O";
	public final static String PARKING_SERVICE_CODE_RANT = "R";
	public final static String PARKING_SERVICE_CODE_EV = "E";

	public final static String PARKING_SERVICE_TYPE_ROAD = "路邊";
	public final static String PARKING_SERVICE_TYPE_PARK = "路外";
	public final static String PARKING_SERVICE_TYPE_RANT = "月租";

	public final static String PARKING_PUSH_SERVICE_STATUS_SMS = "SMS";
	public final static String PARKING_PUSH_SERVICE_STATUS_PUSH = "PUSH";

	public final static String PARKING_SERVICE_STATUS_OK = "1";
	public final static String PARKING_SERVICE_STATUS_BLACK_LIST = "8";

	public final static int CAR_ERROR_STATIC_OK = 99;
	public final static int CAR_ERROR_STATIC_NULL = 0;
	public final static int CAR_ERROR_STATIC_NO_CAR = 1;
	public final static int CAR_ERROR_STATIC_ACTIVE = 2;
	public final static int CAR_ERROR_STATIC_ID_ERROR = 3;
	public final static int CAR_ERROR_STATIC_NON_SELF = 4;

    public final static int CAR_CATHAY_ERROR_STATIC_OK = 99;
	public final static int CAR_CATHAY_ERROR_STATIC_NULL = 0;
	public final static int CAR_CATHAY_ERROR_STATIC_NO_CAR = 1;
	public final static int CAR_CATHAY_ERROR_STATIC_ACTIVE = 2;
	public final static int CAR_CATHAY_ERROR_STATIC_NO_ETAG = 3;
	public final static int CAR_CATHAY_ERROR_STATIC_ID_ERROR = 4;
    public final static int CAR_CATHAY_ERROR_STATIC_NON_SELF = 5;

	public final static String SHARE_ACC_TYPE_ID_G = "G";
	public final static String SHARE_ACC_TYPE_ID_S = "S";
	public final static String SHARE_ACC_TYPE_ID_B = "B";
	public final static String SHARE_ACC_TYPE_ID_E = "E";
	public final static String SHARE_ACC_TYPE_ID_R = "R";
	public final static String SHARE_ACC_TYPE_ID_V = "V";
	public final static String SHARE_ACC_TYPE_ID_M = "M";
	public final static String SHARE_ACC_TYPE_ID_C = "C";
	public final static String SHARE_ACC_TYPE_ID_O = "O";


	/**
	 * Both constructors set m_joData, so it is never null. m_joCarData is null until setCarData
	 * and again after clearCarData, and isDataReady reports which of these states holds.
	 */
	private JSONObject m_joData = null;
	private JSONObject m_joCarData = null;

	public CarInfo() {
		m_joData = new JSONObject();
	}

	/**
	 * A malformed string is only logged. m_joData then starts out empty, as with the default
	 * constructor.
	 */
	public CarInfo(String json) {
		try {
			m_joData = new JSONObject(json);
		} catch (Exception e) {
			e.printStackTrace();
			m_joData = new JSONObject();
		}
	}

	public void setCarNo(String str) {
		setJsonData(KEY_CAR_NO, str);
	}

	public void setIDNo(String str) {
		setJsonData(KEY_ID_NO, str);
	}

	public void setNickname(String str) {
		setJsonData(KEY_NICKNAME, str);
	}

	/**
	 * Stored as a JSON boolean so that isLink's optBoolean reads it back.
	 */
	public void setIsLink(boolean value) {
		setJsonData(KEY_IS_LINK, value);
	}

	public String getCarNo() {
		// optString gives "" when the key is absent, so a new CarInfo() returns "" here rather
		// than null.
		return m_joData.optString(KEY_CAR_NO);
	}

	public String getIDNo() {
		return m_joData.optString(KEY_ID_NO);
	}

	public String getNickname() {
		return m_joData.optString(KEY_NICKNAME);
	}

	/**
	 * Returns false when the key was never set.
	 */
	public boolean isLink() {
		return m_joData.optBoolean(KEY_IS_LINK);
	}

	/**
	 * Any non-null object counts as ready, even an empty one. Passing null to setCarData has the
	 * same effect as clearCarData.
	 */
	public boolean isDataReady() {
		return (m_joCarData != null);
	}

	/**
	 * Keeps the caller's object itself, so later changes to jo show up in every getter.
	 */
	public void setCarData(JSONObject jo) {
		m_joCarData = jo;
	}

	public void clearCarData() {
		m_joCarData = null;
	}

	public String getActiveDate() {
		if (null == m_joCarData)
			return "";

		return m_joCarData.optString("ActiveTime");
	}

	public String getTerminateDate() {
		if (null == m_joCarData)
			return "";

		return m_joCarData.optString("TerminateTime");
	}

	public String getAccountStatus() {
		if (null == m_joCarData)
			return "";

		return m_joCarData.optString("AccStatusCode");
	}

	/**
	 * With detail loaded but no "CarType", optInt gives 0, which matches none of the CAR_TYPE
	 * constants.
	 */
	public int getType() {
		if (null == m_joCarData)
			return CAR_TYPE_SMALL;

		return m_joCarData.optInt("CarType");
	}

	/**
	 * Needs "IsAccountLink" to be exactly 1, so a value of 2 gives false. It also needs an
	 * identity of E, P or T from isETagUser.
	 */
	public boolean isAutoLink() {
		boolean rc = false;

		if (null == m_joCarData)
			return rc;

		rc = (m_joCarData.optInt("IsAccountLink") == 1);
		rc = rc && isETagUser();
		return rc;
	}

	/**
	 * As with the other int flags, any nonzero value means true. A key that is missing or not
	 * numeric reads as 0, so the flag is false.
	 */
	public boolean isInSharedAccount() {
		if (null == m_joCarData)
			return false;

		return (m_joCarData.optInt("IsSharedAccount") != 0);
	}

	public String getSharedAccountTypeID() {
		if (null == m_joCarData)
			return "";

		return m_joCarData.optString("ShareAccTypeId");
	}

	public boolean isEParking() {
		if (null == m_joCarData)
			return false;

		return (m_joCarData.optInt("IsEParking") != 0);
	}

    public boolean isEParkingBill() {
        if (null == m_joCarData)
            return false;

        return (m_joCarData.optInt("IsEParkingBill") != 0);
    }

	public String getEParkingBankName() {
		if (null == m_joCarData)
			return "";

		return m_joCarData.optString("EParkingAccBank");
	}

	public String getIdentityID() {
		if (null == m_joCarData)
			return "";

		return m_joCarData.optString("IdentityId");
	}

	public String getDisplayIdentity() {
		if (null == m_joCarData)
			return "";

		return m_joCarData.optString("DisplayIdentity");
	}

	public boolean isRecall() {
		if (null == m_joCarData)
			return false;

		return (m_joCarData.optInt("IsRecall") != 0);
	}

	public String getRecallDate() {
		if (null == m_joCarData)
			return "";

		return m_joCarData.optString("RecallDate");
	}

	/**
	 * Returns -1 without detail, but 0 when the loaded detail has no "CarStatus".
	 */
	public int getStatus() {
		if (null == m_joCarData)
			return CAR_STATUS_NONE;

		return m_joCarData.optInt("CarStatus");
	}

	public int getTrialBalance() {
		if (null == m_joCarData)
			return 0;

		return m_joCarData.optInt("TrialBalance");
	}

	public int getOweAmount() {
		if (null == m_joCarData)
			return 0;

		return m_joCarData.optInt("OweAmt");
	}

    public int getNonDebitAmount() {
        if (null == m_joCarData)
            return 0;

        return m_joCarData.optInt("NoneDebitAmt");
    }

	public boolean isOverDeadlineOwe() {
		if (null == m_joCarData)
			return false;

		return (m_joCarData.optInt("IsOverDeadlineOwe") != 0);
	}

	public boolean isOwe() {
		if (null == m_joCarData)
			return false;

		return (m_joCarData.optInt("IsOwe") != 0);
	}

	public boolean isOweNotice() {
		if (null == m_joCarData)
			return false;

		return (m_joCarData.optInt("IsOweNotice") != 0);
	}

	public boolean isExecuteOwe() {
		if (null == m_joCarData)
			return false;

		return (m_joCarData.optInt("IsExecuteOwe") != 0);
	}

	public String getJoinShareAccountDate() {
		if (null == m_joCarData)
			return "";

		return m_joCarData.optString("SharedAccountDate");
	}

	public int getDiscountPercent() {
		if (null == m_joCarData)
			return 0;

		return m_joCarData.optInt("DiscountPerCent");
	}

	public int getAcctBalanceAmt() {
		if (null == m_joCarData)
			return 0;

		return m_joCarData.optInt("Balance");
	}

	public boolean isETagFirstQuery() {
		if (null == m_joCarData)
			return false;

		return (m_joCarData.optInt("IsEtagFirstQuery") != 0);
	}

	public boolean isLinkedToSmartID() {
		if (null == m_joCarData)
			return false;

		return (m_joCarData.optInt("IsVehicleLink") != 0);
	}

	public boolean hasPaymentHistory() {
		if (null == m_joCarData)
			return false;

		return (m_joCarData.optInt("IsPaymentHistory") != 0);
	}

	public boolean hasCreditDetail() {
		if (null == m_joCarData)
			return false;

		return (m_joCarData.optInt("IsNeedCreditDetail") != 0);
	}

    /**
     * This flag is read as a JSON boolean, not as a nonzero number like the other flags.
     */
    public boolean isAccountLocked() {
        if (null == m_joCarData)
            return false;

        return m_joCarData.optBoolean("IsAccountLock");
    }

    public int getDiscountAmt() {
        if (null == m_joCarData)
            return 0;

        return m_joCarData.optInt("DiscountAmt");
    }

	/**
	 * In org.json, put with a null value removes the key, so setNickname(null) makes getNickname
	 * return "". A failed put is only printed, and the previous value stays.
	 */
	private void setJsonData(String key, Object o) {
		try {
			m_joData.put(key, o);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * compareToIgnoreCase == 0 is a case-insensitive equality test, so "e" also matches. With no
	 * detail the ID is "", so the result is false.
	 */
	public boolean isETagUser() {
		boolean rc = false;
		String id = getIdentityID();

		rc = (id.compareToIgnoreCase(CAR_IDENTITY_E) == 0) ||
			(id.compareToIgnoreCase(CAR_IDENTITY_P) == 0) ||
			(id.compareToIgnoreCase(CAR_IDENTITY_T) == 0);

		return rc;
	}

	public boolean isBillingUser() {
		boolean rc = false;
		String id = getIdentityID();

		rc = (id.compareToIgnoreCase(CAR_IDENTITY_N) == 0) ||
			(id.compareToIgnoreCase(CAR_IDENTITY_R) == 0);

		return rc;
	}

	/**
	 * Falls back to the plate number when the nickname is missing or "".
	 */
	public String getDisplayName() {
		String name = getNickname();
		if (TextUtils.isEmpty(name)) {
			name = getCarNo();
		}
		return name;
	}

	/**
	 * With nickname "Mom" and carNo "ABC-1234" this gives "Mom(ABC-1234)". With no nickname it
	 * gives just "ABC-1234".
	 */
	public String getDisplayFullName() {
        String carNo = getCarNo();
		String name = getNickname();
		if (TextUtils.isEmpty(name)) {
			name = carNo;
		} else {
            name = String.format(Locale.getDefault(),
                    "%s(%s)", name, carNo);
        }
		return name;
	}

    /**
     * Returns the live object, so changes the caller makes to it change this CarInfo.
     */
    public JSONObject getJsonObj() {
        return m_joData;
    }

    @Override
	public String toString() {
		// Without detail data this is just m_joData. With it, the two objects are joined by a
		// newline.
		StringBuilder sb = new StringBuilder(m_joData.toString());
		if (null != m_joCarData) {
			sb.append("\n").append(m_joCarData.toString());
		}
		return sb.toString();
	}
}
