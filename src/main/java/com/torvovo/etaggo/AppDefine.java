/*
 * Holds only constants: request codes, JSON key names, a success code and a few fixed strings,
 * with no methods and no mutable state. The request codes are grouped into blocks by thousands,
 * each block holding one family of calls, and within most blocks the values run in steps of one
 * from the block's first value. Every field is a public static final primitive or String
 * initialised with a literal, so each is a compile-time constant that javac copies into any class
 * that reads it; changing a value here only takes effect in a using class once that class is
 * recompiled too.
 */
package com.torvovo.etaggo;

/**
 * No constructor is declared, so the default public one exists, but an instance carries no fields
 * of its own and all access is through the class name.
 */
public class AppDefine {
    /**
     * Kept as a four-character String rather than an int, so a check with String.equals needs the
     * exact text with both leading zeros; an int 0 or the text "0" will not match it.
     */
    public static final String ERROR_CODE_SUCCESS = "0000";
    /**
     * Site and page addresses are held as literal strings with a trailing slash, so anything
     * appended to them should not begin with another slash.
     */
    public static final String ETAGGO_PARKING_WEBSITE = "http://parking.example/";
    public static final String FACEBOOK_FAN_PAGE = "https://fanpage.example/";
    /**
     * A fixed identifier string; as a compile-time constant it cannot vary by build or device at
     * run time.
     */
    public static final String FCM_APP_ID = "ETAG_GO_FCM";
    /**
     * A store listing link whose target package id sits in the query string, so it names a package
     * other than the one declared here.
     */
    public static final String FETC_GOOGLE_PLAY_STORE_LINK = "https://play.google.com/store/apps/details?id=com.sristc.etage";
    /**
     * Sole member of the 13000 block; 13001 is unique among the codes in this class.
     */
    public static final int API_GET_MEMBER_TOKEN = 13001;

    /**
     * The 14000 block runs 14001 through 14006 with no gaps, one value per call in this family.
     */
    public static final int API_GET_MEMBER_CAR_COIN_BALANCE = 14001;
    public static final int API_GET_MEMBER_CAR_COIN_CAR_LIST = 14002;
    public static final int API_GET_MEMBER_CAR_COIN_HISTORY = 14003;
    public static final int API_GET_MEMBER_CAR_COIN_DISCOUNT_RATE = 14004;
    public static final int API_GET_MEMBER_CAR_COIN_SN_REDEEM = 14005;
    public static final int API_GET_MEMBER_CAR_COIN_REDEEM_ETC = 14006;

    /**
     * The 15000 block runs 15001 through 15024 in declaration order; its first two values are
     * reused further down, so a code of 15001 or 15002 alone does not say which family sent it.
     */
    public static final int API_GRAPHQLQUERY_SHOP = 15001;
    public static final int API_GRAPHQLQUERY_TAG = 15002;
    public static final int API_GRAPHQLQUERY_BRAND = 15003;
    public static final int API_GRAPHQLQUERY_BOOKING_BYCARNO = 15004;
    public static final int API_GRAPHQLQUERY_BOOKING_BYCARNO_BOOKINGID = 15005;
    public static final int API_GRAPHQLQUERY_RECORD_BYCARNO = 15006;
    public static final int API_GRAPHQLQUERY_PARKINGLOT = 15007;
    public static final int API_GRAPHQLQUERY_FAVORITE_PARKINGLOT = 15008;
    public static final int API_GRAPHQLQUERY_RENT_PARKINGLOT = 15009;
    public static final int API_GRAPHQLQUERY_REMIND = 15010;
    public static final int API_GRAPHQLQUERY_PARKINGLOT_GOIF = 15011;
    public static final int API_GRAPHQLQUERY_SHOP_TAG = 15012;
    public static final int API_GRAPHQLQUERY_CARMODE_RECOMMEND_PICK = 15013;
    public static final int API_GRAPHQLQUERY_CARMODE_SALES_RANK = 15014;
    public static final int API_GRAPHQLQUERY_CARMODE_POPULAR_RANK = 15015;
    public static final int API_GRAPHQLQUERY_CARMODE_RESALE_VALUE = 15016;
    public static final int API_GRAPHQLQUERY_PARKING_SPACE_RENTAL = 15017;
    public static final int API_GRAPHQLQUERY_CHARGING_STATION = 15018;
    public static final int API_GRAPHQLQUERY_CHARGING_STATION_DETAIL = 15019;
    public static final int API_GRAPHQLQUERY_ACCESS_STORE = 15020;
    public static final int API_GRAPHQLQUERY_ACCESS_STORE_COUPON = 15021;
    public static final int API_GRAPHQLQUERY_ACCESS_STORE_STORENO = 15022;
    public static final int API_GRAPHQLQUERY_MEMBER_COUPON = 15023;
    public static final int API_GRAPHQLQUERY_STORE_CAMPAIGNS = 15024;

    /**
     * Key names for reading the result code and message out of a JSON reply; JSON keys are
     * case-sensitive, so the capital letters here must match the reply exactly.
     */
    public static final String JSON_TAG_ERROR_ID = "Code";
    public static final String JSON_TAG_ERROR_MSG = "RtMsg";
    /**
     * A name string, separate from the FCM_APP_ID value, so the two can be changed independently.
     */
    public static final String SECTION_FCM_DATA = "FCM_DATA";
    /**
     * A second store listing link, this one carrying this class's own package name as its id.
     */
    public static final String SMILE_TAG_GO_GOOGLE_PLAY_SORTE_LINK = "https://play.google.com/store/apps/details?id=com.torvovo.etaggo";
    /**
     * The 18000 block runs 18001 through 18007; the charging start, end and result calls sit next
     * to each other at 18003, 18004 and 18005.
     */
    public static final int API_EV_STATIONS_INFO = 18001;
    public static final int API_EV_CHARGING_STATUS = 18002;
    public static final int API_EV_CHARGING_START = 18003;
    public static final int API_EV_CHARGING_END = 18004;
    public static final int API_EV_CHARGING_RESULT = 18005;
    public static final int API_EV_APPLY_PLUG_CHARGE = 18006;
    public static final int API_EV_CLOSE_PLUG_CHARGE = 18007;
    /**
     * The 17000 block runs 18 and 17 apart by prefix only: values 17001 through 17008, declared
     * here after the 18000 block, since declaration order does not affect the values.
     */
    public static final int API_NEWCAR_SEARCH_CONDITIONS = 17001;
    public static final int API_NEWCAR_RECOMMEND_MODEL_NOLOGIN = 17002;
    public static final int API_NEWCAR_RECOMMEND_MODEL = 17003;
    public static final int API_NEWCAR_SEARCH_KEYWORDS = 17004;
    public static final int API_NEWCAR_BRANDS = 17005;
    public static final int API_NEWCAR_BRAND_SEARCH = 17006;
    public static final int API_NEWCAR_DETAIL = 17007;
    public static final int API_NEWCAR_SALE_TREND = 17008;
    /**
     * The 1000 block covers 1001 through 1043 except that the value after 1012 is 1014; any new
     * code in this block must avoid every value already used to stay unique.
     */
    public static final int API_ETAGGO_REGISTER_MEMBER = 1001;
    public static final int API_ETAGGO_CHECKLOGINBYROCID = 1002;
    public static final int API_ETAGGO_LOGOUT = 1003;
    public static final int API_ETAGGO_FORGOT_PWD = 1004;
    public static final int API_ETAGGO_CHANGEPWD = 1005;
    public static final int API_ETAGGO_FINDMEMBERBYROCID = 1006;
    public static final int API_ETAGGO_GETMEMBERINFOBYROCID = 1007;
    public static final int API_ETAGGO_UPDATEMEMBERINFOBYROCID = 1008;
    public static final int API_ETAGGO_GET_MEMBER_BINDING_CAR = 1009;
    public static final int API_ETAGGO_BINDINGCARBYROCID = 1010;
    public static final int API_ETAGGO_UNBINDINGCARBYROCID = 1011;
    public static final int API_ETAGGO_SEND_DEVICE_INFO = 1012;
    public static final int API_ETAGGO_SEND_COMMENT = 1014;
    public static final int API_ETAGGO_GET_KEY_VALUE = 1015;
    public static final int API_ETAGGO_UPDATE_KEY_VALUE = 1016;
    public static final int API_ETAGGO_SEND_VERIFY_TOKEN = 1017;
    public static final int API_ETAGGO_GET_MEMBERCREDITCARDLIST = 1018;
    public static final int API_ETAGGO_UNBIND_CREDITCARD = 1019;
    public static final int API_ETAGGO_GET_MEMBER_BINDING_CAR_INFO = 1020;
    public static final int API_ETAGGO_UPDATE_MEMBER_BINDING_CAR_INFO = 1021;
    public static final int API_ETAGGO_UPDATEEMAILINFOBYROCID = 1022;
    public static final int API_ETAGGO_UPDATEPHOTOINFOBYROCID = 1023;
    public static final int API_ETAGGO_UPDATEIDINFOBYROCID = 1024;
    public static final int API_ETAGGO_DELETEPHOTOINFOBYROCID = 1025;
    public static final int API_ETAGGO_GETPASSWORDINFOBYROCID = 1026;
    public static final int API_ETAGGO_UPDATEPASSWORDINFOBYROCID = 1027;
    public static final int API_ETAGGO_GET_MEMBER_LOCATION = 1028;
    public static final int API_ETAGGO_SAVE_MEMBER_LOCATION = 1029;
    public static final int API_ETAGGO_UPDATE_MEMBER_LOCATION = 1030;
    public static final int API_ETAGGO_DELETE_MEMBER_LOCATION = 1031;
    public static final int API_ETAGGO_GET_CAR_HINT = 1032;
    public static final int API_ETAGGO_MEMBER_DIAABLE = 1033;
    public static final int API_ETAGGO_MEMBER_GET_PUSH_SOUND = 1034;
    public static final int API_ETAGGO_MEMBER_UPDATE_PUSH_SOUND = 1035;
    public static final int API_ETAGGO_GET_CAR_INSURANCE = 1036;
    public static final int API_ETAGGO_UPDATE_CAR_INSURANCE = 1037;
    public static final int API_ETAGGO_GET_SHARE_CAR_STATIONS = 1038;
    public static final int API_ETAGGO_GET_SHARE_CAR_STATION_CAR = 1039;
    public static final int API_ETAGGO_CMS_SHARE_CAR_INFO = 1040;
    public static final int API_ETAGGO_APPLY_AUTODEBIT = 1041;
    public static final int API_ETAGGO_RECHARGE_ETC_URL = 1042;
    public static final int API_ETAGGO_GET_BINDING_CREDITCARD_URL = 1043;
    /**
     * The 2000 block runs 2001 through 2007, one code per step of a single family of card and
     * point calls.
     */
    public static final int API_ETAGGO_HAPPY_GO_CARD_INFO = 2001;
    public static final int API_ETAGGO_HAPPY_GO_BINDING = 2002;
    public static final int API_ETAGGO_HAPPY_GO_GET_POINT = 2003;
    public static final int API_ETAGGO_HAPPY_GO_EXCHANGE_RATE = 2004;
    public static final int API_ETAGGO_HAPPY_GO_REDEEM = 2005;
    public static final int API_ETAGGO_HAPPY_GO_GET_RECORD = 2006;
    public static final int API_ETAGGO_HAPPY_GO_CHECK_ID = 2007;
    /**
     * The 16000 block runs 16001 through 16017 with no gaps; each value is distinct from every
     * other code in this class.
     */
    public static final int API_CMS_GET_VERSION = 16001;
    public static final int API_CMS_GET_REPAIR_COMMON = 16002;
    public static final int API_CMS_GET_REPAIR_EVENT = 16003;
    public static final int API_CMS_GET_ANNOUNCEMENT = 16004;
    public static final int API_CMS_GET_INSURANCE_FUBON = 16005;
    public static final int API_CMS_GET_INSURANCE_CATHAY = 16006;
    public static final int API_CMS_GET_INSURANCE_TMNEWA = 16007;
    public static final int API_CMS_GET_TRAVEL_NEWS = 16008;
    public static final int API_CMS_GET_AD = 16009;
    public static final int API_CMS_GET_BANK = 16010;
    public static final int API_CMS_GET_TRAVEL_SERVICE = 16011;
    public static final int API_CMS_GET_TRAVEL_SETTING = 16012;
    public static final int API_CMS_GET_TRAVEL_EVENT = 16013;
    public static final int API_CMS_GET_NEWCAR_SETTING = 16014;
    public static final int API_CMS_GET_AUTODEBIT = 16015;
    public static final int API_CMS_GET_STORE_AD = 16016;
    public static final int API_CMS_GET_CAR_COIN_AD = 16017;
    /**
     * The 3000 block holds 3001 through 3006, but 3005 is declared first; order of declaration is
     * irrelevant because each constant carries its own literal.
     */
    public static final int API_ETAGGO_ENCRYPT = 3005;
    public static final int API_ETAGGO_OTP_SEND = 3001;
    public static final int API_ETAGGO_OTP_VERIFY = 3002;
    public static final int API_ETAGGO_SYSTEM_CITYAREA = 3003;
    public static final int API_ETAGGO_QUERYCAROWNER = 3004;
    public static final int API_ETAGGO_JKOS_REDEEM_ETC = 3006;
    /**
     * The 4000 block runs 4001 through 4008; the two car detail queries use different codes, 4003
     * and 4007, so a handler can tell them apart.
     */
    public static final int API_ETC_GETTOKEN = 4001;
    public static final int API_ETC_GETETAGCARD = 4002;
    public static final int API_ETC_QUERY_CAR_DETAIL = 4003;
    public static final int API_ETC_QUERYRATINGBYMONTH = 4004;
    public static final int API_ETC_QUERYRATINGDETAIL = 4005;
    public static final int API_ETC_QUERYBALANCE = 4006;
    public static final int API_ETC_QUERY_CAR_DETAIL_HOME = 4007;
    public static final int API_ETC_QUERY_DEBIT_DETAIL = 4008;
    /**
     * The 5000 block runs 5001 through 5031 without gaps; 5028, 5029 and 5030 carry other prefixes
     * but still sit inside this numeric range.
     */
    public static final int API_PARKING_QUERY_EPARKING_STATUS = 5001;
    public static final int API_PARKING_QUERY_EPARKING_BILL_LIST = 5002;
    public static final int API_PARKING_REGISTER_SERVICE = 5003;
    public static final int API_PARKING_EPK_RESERVE_VERIFY = 5004;
    public static final int API_PARKING_EPK_BANK_DETAIL = 5005;
    public static final int API_PARKING_EPK_UPDATE_EIN = 5006;
    public static final int API_PARKING_QUERY_PARKING_RECEIPT = 5007;
    public static final int API_PARKING_QUERY_PARKING_RECEIPT_INFO = 5008;
    public static final int API_PARKING_QUERY_SERVICE_STATUS = 5009;
    public static final int API_PARKING_REGISTER_ROADSIDESERVICE = 5010;
    public static final int API_PARKING_QUERY_PARKING_TRANSACTION = 5011;
    public static final int API_PARKING_QUERY_PARKING_SPACE = 5012;
    public static final int API_PARKING_UPDATE_SERVICE_STATUS = 5013;
    public static final int API_PARKING_QUERY_ROADPAY_COUNTY = 5014;
    public static final int API_PARKING_QUERY_ROADPAY_SUBSCRIBE = 5015;
    public static final int API_PARKING_BINDING_ROADPAY_SUBSCRIBE = 5016;
    public static final int API_PARKING_UNBINDING_ROADPAY_SUBSCRIBE = 5017;
    public static final int API_PARKING_UNBINDING_ALL_ROADPAY_SUBSCRIBE = 5018;
    public static final int API_PARKING_QUERY_EPARKING_ARREARS_LIST = 5019;
    public static final int API_PARKING_QUERY_PARKING_TRANSACTION_FILTER = 5020;
    public static final int API_PARKING_QUERY_PARKING_SUMMARY = 5021;
    public static final int API_PARKING_QUERY_MONTHLY_RATE = 5022;
    public static final int API_PARKING_QUERY_MONTHLY_PAYMENT_METHOD = 5023;
    public static final int API_PARKING_QUERY_YOUBIKE_STATIONS = 5024;
    public static final int API_PARKING_QUERY_YOUBIKE_STATION_INFO = 5025;
    public static final int API_PARKING_QUERY_CAR_WASH = 5026;
    public static final int API_PARKING_QUERY_INSPECTION_SITE = 5027;
    public static final int API_PMP_QUERY_PARKING_TRANSACTION = 5028;
    public static final int API_PMP_QUERY_PARKING_TRANSACTION_FILTER = 5029;
    /**
     * Named with the EV prefix yet numbered in the 5000 block rather than the 18000 block, so
     * grouping by value and grouping by name give different answers here.
     */
    public static final int API_EV_UPDATE_EIN = 5030;
    public static final int API_PARKING_QUERY_SPOTLIGHTS = 5031;
    /**
     * These two carry 15001 and 15002, the same values as API_GRAPHQLQUERY_SHOP and
     * API_GRAPHQLQUERY_TAG; Java rejects two equal constant labels in one switch, and an int
     * comparison cannot tell the paired names apart.
     */
    public static final int API_PARKING_SPOT_SEARCH = 15001;
    public static final int API_PARKING_SPOT_SEGMENT = 15002;
    /**
     * The 6000 block starts at 6005 and runs through 6010; no lower 6000 values are declared here.
     */
    public static final int API_PUSH_QUERY_MESSAGE_LIST = 6005;
    public static final int API_PUSH_QUERY_MESSAGE_LIST_NO_LOGIN = 6006;
    public static final int API_PUSH_UPDATE_MESSAGE_STATUS = 6007;
    public static final int API_PUSH_UPDATE_MESSAGE_BLOCK = 6008;
    public static final int API_PUSH_GET_MESSAGE_BLOCK = 6009;
    public static final int API_PUSH_CLICK_MESSAGE = 6010;
    /**
     * These five use the single-digit values 5 through 9, well below every other code here, which
     * all start at 1001 or above, so none of them collide with another constant.
     */
    public static final int API_TRIRDPARTY_MEMBER_LOGIN = 5;
    public static final int API_TRIRDPARTY_LOGIN_BINDING = 6;
    public static final int API_TRIRDPARTY_LOGIN_BINDING_STATUS = 7;
    public static final int API_VERIFICATION_CODE_EMAIL = 8;
    public static final int API_VERIFICATION_CODE_BINDING = 9;
    /**
     * The 7000 block runs 7001 through 7025 without gaps, mixing lookups, bookings, uploads and
     * receipt calls under one numeric range.
     */
    public static final int API_GET_ADS = 7001;
    public static final int API_GET_RESOURCE = 7002;
    public static final int API_GET_CONFIG = 7003;
    public static final int API_GET_VIEWS = 7004;
    public static final int API_GET_FETC_STORES_INFO = 7005;
    public static final int API_REAPPLY_RECEIPT = 7006;
    public static final int API_GET_CATHAY_APPLY = 7007;
    public static final int API_GET_KLOOKZONE = 7008;
    public static final int API_GET_WEATHER = 7009;
    public static final int API_GET_CARINFO = 7010;
    public static final int API_GET_GREET = 7011;
    public static final int API_GET_GAS_STATION = 7012;
    public static final int API_GET_OIL_PRICE = 7013;
    public static final int API_BOOKING_REPAIR = 7014;
    public static final int API_BOOKING_CANCEL_REPAIR = 7015;
    public static final int API_GET_VOICE_ASSISTANT = 7016;
    public static final int API_GET_STORE_TYPE = 7017;
    public static final int API_GET_STORE_REWARD_ADD = 7018;
    public static final int API_EPK_TRANS_EXPORT = 7019;
    public static final int API_CREATE_SHORT_URL = 7020;
    public static final int API_DISABILITIES_UPLOAD = 7021;
    public static final int API_DELETE_DISABILITIES = 7022;
    public static final int API_GET_EV_RECEIPT = 7023;
    public static final int API_UPDATE_EV_RECEIPT_EIN = 7024;
    public static final int API_EXTENDED_PASSWORD = 7025;
    /**
     * The 8000 block holds three consecutive codes, 8001 through 8003.
     */
    public static final int API_GET_AUTO_COMPLETE = 8001;
    public static final int API_GET_LOCATION_INFO = 8002;
    public static final int API_GET_VERSION = 8003;
    /**
     * The only code in the 9000 block.
     */
    public static final int API_ANNOUNCE_INFO = 9001;
    /**
     * The 10000 block runs 10001 through 10005, all for one insurance family of calls.
     */
    public static final int API_FUBON_INSURANCE_APPLY = 10001;
    public static final int API_FUBON_INSURANCE_MEMBER_BINDING = 10002;
    public static final int API_FUBON_INSURANCE_MEMBER_APPLY = 10003;
    public static final int API_FUBON_INSURANCE_APPLY_BY_INSURANCE = 10004;
    public static final int API_FUBON_INSURANCE_APPLY_PERSONAL = 10005;
    /**
     * The 11000 block holds four consecutive codes, 11001 through 11004, covering an account check
     * and apply pair and a car status get and update pair.
     */
    public static final int API_BANKEE_ACCOUNT_CHECK = 11001;
    public static final int API_BANKEE_ACCOUNT_APPLY = 11002;
    public static final int API_BANKEE_GET_CAR_STATUS = 11003;
    public static final int API_BANKEE_UPDATE_CAR_STATUS = 11004;
    /**
     * The 12000 block runs 12001 through 12010, the last block declared; lookups by id and by
     * number use separate codes, 12003 and 12004.
     */
    public static final int API_COUPON_ALL_LIST = 12001;
    public static final int API_COUPON_MY_LIST = 12002;
    public static final int API_COUPON_INFO_ID = 12003;
    public static final int API_COUPON_INFO_NO = 12004;
    public static final int API_COUPON_GET_FREE = 12005;
    public static final int API_COUPON_GET_HAPPYGO = 12006;
    public static final int API_COUPON_USED = 12007;
    public static final int API_COUPON_REDEEM = 12008;
    public static final int API_COUPON_CLICK = 12009;
    public static final int API_COUPON_SN_INFO = 12010;
}
