/*
 * Provides one place for the app to send Firebase Analytics data: it declares the screen-name and
 * event-name strings as constants, and it holds a lazily created shared instance whose methods
 * pass them to FirebaseAnalytics. Callers get the object through getInstance(context). The first
 * call builds the FirebaseAnalytics handle and sets a 15-minute session timeout; later calls reuse
 * that object and ignore their context. Each logging method builds a fresh Bundle of string
 * parameters and calls logEvent, or calls setCurrentScreen, setUserId or setUserProperty. All of
 * them except logEvent catch NullPointerException and write it through LogUtil.debug, so a failed
 * analytics call is dropped instead of reaching the caller.
 */
package com.torvovo.etaggo.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The public constants are compile-time string constants, so Java copies their values into the
 * classes that use them. A changed value reaches those callers only when they are recompiled.
 * Screen constants (PAGE_VIEW_*) hold plain names with no fixed casing. Event constants (EVENT_*)
 * hold names that begin with u_.
 */
public class AnalyticsUtil {



    /**
     * The two auto top-up screens have event counterparts, EVENT_AUTOTOPUP_IMAGE and
     * EVENT_AUTOTOPUP_ADDCAR, further down. The screen values carry no u_app_ prefix, while the
     * event values do.
     */
    public static final String PAGE_VIEW_AUTOTOPUP_ADDCAR = "AutoTopUpAddCar";
    public static final String PAGE_VIEW_AUTOTOPUP_IMAGE = "AutoTopUpImage";


    /**
     * The carbon-reduction screen names are sent exactly as written. The lowercase suffix in
     * CarbonReductionairport, against the capitalised CarbonReductionBus, is part of the string,
     * and changing its case would produce a separate entry in reports.
     */
    public static final String PAGE_VIEW_CARBON_REDUCTION = "CarbonReduction";
    public static final String PAGE_VIEW_CARBON_REDUCTION_THSRC = "CarbonReductionThsrc";
    public static final String PAGE_VIEW_CARBON_REDUCTION_BUS = "CarbonReductionBus";
    public static final String PAGE_VIEW_CARBON_REDUCTION_AIRPORT = "CarbonReductionairport";
    public static final String PAGE_VIEW_CARBON_REDUCTION_CARPLUS = "CarbonReductionCarplus";
    public static final String PAGE_VIEW_CARBON_REDUCTION_KLOOK = "CarbonReductionKlook";
    /**
     * The two coin-history screens use the CarbonReduction prefix in their values, even though
     * their constant names say CARBON_COIN. Reports only ever see the value, never the constant
     * name.
     */
    public static final String PAGE_VIEW_CARBON_COIN_GAIN_HISTORY = "CarbonReductionGainHistory";
    public static final String PAGE_VIEW_CARBON_COIN_USE_HISTORY = "CarbonReductionUseHistory";
    public static final String PAGE_VIEW_CARBON_REDUCTION_DETAILS_THSRC = "CarbonReductionDetailsThsrc";
    public static final String PAGE_VIEW_CARBON_REDUCTION_DETAILS_BUS = "CarbonReductionDetailsBus";
    public static final String PAGE_VIEW_CARBON_REDUCTION_DETAILS_AIRPORT = "CarbonReductionDetailsairport";
    public static final String PAGE_VIEW_CARBON_REDUCTION_DETAILS_CARPLUS = "CarbonReductionDetailsCarplus";
    public static final String PAGE_VIEW_CARBON_REDUCTION_DETAILS_KLOOK = "CarbonReductionDetailsKlook";
    /**
     * From here on, the coin screens use a lowercase crcoin prefix. That matches the crcoin
     * segment of the EVENT_CARBON_COIN_* and EVENT_CARBON_REDUCTION_COIN_* event values.
     */
    public static final String PAGE_VIEW_CARBON_COIN_INTRO = "crcoinIntroPage";
    public static final String PAGE_VIEW_CARBON_COIN_FRONT = "crcoinFrontPage";
    public static final String PAGE_VIEW_CARBON_COIN_STORED_EXCHANGE = "crcoinStoredValueExchange";
    public static final String PAGE_VIEW_CARBON_COIN_SERIAL_EXCHANGE = "crcoinSerialNumExchange";
    /**
     * These promotion screens are grouped under CARBON in their constant names, but their values
     * carry no carbon prefix. PAGE_VIEW_CARBON_EXCLUSIVE_SUCCESS, for example, records as
     * ExchangeSuccess.
     */
    public static final String PAGE_VIEW_CARBON_EXCLUSIVE_PROMOTION = "ExclusivePromotion";
    public static final String PAGE_VIEW_CARBON_EXCLUSIVE_PROMOTION_TICKET1 = "ExclusivePromotionTicket1";
    public static final String PAGE_VIEW_CARBON_EXCLUSIVE_PROMOTION_USE = "ExclusivePromotionUse";
    public static final String PAGE_VIEW_CARBON_EXCLUSIVE_SUCCESS = "ExchangeSuccess";
    public static final String PAGE_VIEW_CARBON_COIN_STORED_EXCHANGE_DETAIL = "crcoinStoredValueExchangeDetail";


    /**
     * The parking and recharge screen values follow no single casing rule (carRecharge,
     * streetparkinginfo, PutIntoHome). Copy a value exactly when comparing it with reports.
     */
    public static final String PAGE_VIEW_CARRECHARGE ="carRecharge";
    public static final String PAGE_VIEW_STREET_PARKING_INFO="streetparkinginfo";
    /**
     * The PutInto* screen values pair with the EVENT_PUTINTO_* events, which carry the same words
     * in lowercase after u_app_putinto_. For example, PutIntoInquireCar pairs with
     * u_app_putinto_inquire_car.
     */
    public static final String PAGE_VIEW_PUTINTO_HOME="PutIntoHome";
    public static final String PAGE_VIEW_PUTINTO_DETAIL="PutIntoDetail";
    public static final String PAGE_VIEW_PUTINTO_SCANNING="PutIntoScanning";
    public static final String PAGE_VIEW_PUTINTO_INQUIRE_CAR="PutIntoInquireCar";
    public static final String PAGE_VIEW_PUTINTO_INQUIRE_CITY="PutIntoInquireCity";
    public static final String PAGE_VIEW_PUTINTO_NOTIFICATION_LIST="PutIntoNotificationList";
    public static final String PAGE_VIEW_PUTINTO_NOTIFICATION_LIST_SETTING="PutIntoNotificationListSetting";
    public static final String PAGE_VIEW_PARKING_SERVICE_HOME="ParkingServiceHome";
    public static final String PAGE_VIEW_PARKING_SERVICE_CAR_INFO="ParkingServiceHistoryCarInfo";
    public static final String PAGE_VIEW_PARKINGSERVICE_HISTORY_WISDOM="ParkingServiceHistoryWisdom";
    public static final String PAGE_VIEW_PARKING_REGISTERFORM="ParkingRegisterform";
    public static final String PAGE_VIEW_PARKING_REGISTERBANK="ParkingRegisterbank";
    public static final String PAGE_VIEW_PARKING_REGISTERBANKFORM ="ParkingRegisterbankform";
    /**
     * Although the constant name starts with PARKING, the value starts with Putinfo rather than
     * the PutInto used by the screens above. Only the value is sent.
     */
    public static final String PAGE_VIEW_PARKING_INQUIRE ="PutinfoInquire";
    public static final String PAGE_VIEW_PARKING_ORDERONE ="Parkingorderone";
    public static final String PAGE_VIEW_PARKING_ORDERONE_SUCCESS ="Parkingorderonesucess";
    /**
     * The map screens for parking lots start here. The map's store, factory, charging, car-wash
     * and monthly-rent detail and filter screens are declared further down, after the
     * store-promotion group.
     */
    public static final String PAGE_VIEW_PARKINGLOT_MAP ="ParkingLotMap";
    public static final String PAGE_VIEW_PARKINGLOT_STORE_DETAIL ="ParkingLotstore";
    public static final String PAGE_VIEW_PARKINGLOT_SHAREDCAR ="ParkingLotsharedcar";
    public static final String PAGE_VIEW_PARKINGLOT_SHAREDCAR_DETAIL ="ParkingLotsharedcardetail";
    public static final String PAGE_VIEW_PARKINGLOT_SHAREDCAR_FEE ="ParkingLotsharedcarfee";
    public static final String PAGE_VIEW_PARKINGLOT_CHOOSE ="ParkingLotChoose";
    public static final String PAGE_VIEW_PARKINGLOT_SEARCH ="ParkingLotSearch";
    public static final String PAGE_VIEW_PARKINGLOT_DETAIL ="ParkingLotDetail";

    /**
     * Member-area screens. MineMemberPage and its neighbours use a Page suffix, while the invoice
     * screens below use a lowercase invoice and no suffix.
     */
    public static final String PAGE_VIEW_MINE_MEMBER = "MineMemberPage";
    public static final String PAGE_VIEW_MINE_SETTING ="MineSettingPage";
    //申辦差補償綁定車牌
    public static final String PAGE_VIEW_MINE_INSURANCE_COLLISION = "MineInsuranceCollision";
    //申辦竊盜綁定車牌
    public static final String PAGE_VIEW_MINE_INSURANCE_BURGLARY = "MineInsuranceBurglary";
    public static final String PAGE_VIEW_MINE_CONTACT="MineContactPage";

    //汽車保險
    public static final String PAGE_VIEW_MINE_INSURANCE_BURGLARY_DETAIL = "MineInsuranceBurglaryDetail";
    public static final String PAGE_VIEW_MINE_INVOICE="Mineinvoice";
    public static final String PAGE_VIEW_MINE_INVOICE_DETAIL="Mineinvoicedetail";
    public static final String PAGE_VIEW_UTAGGO_INDEX="UtaggoIndex";
    public static final String PAGE_VIEW_UTAGGO_LOVECAR="UtaggoLovecar";
    public static final String PAGE_VIEW_UTAGGO_ETC ="UtaggoETC";
    /**
     * These car-administration values include all-lowercase names (disability, carinfo,
     * carpayapply). Some have event counterparts with the same text after u_app_, such as
     * EVENT_DISABILITY with u_app_disability.
     */
    public static final String PAGE_VIEW_CARADMIN="CarAdmin";
    public static final String PAGE_VIEW_DISABILITY="disability";
    public static final String PAGE_VIEW_CARINFO="carinfo";
    public static final String PAGE_VIEW_CARPAYAPPLY="carpayapply";

    /**
     * The repair screens sit beside the EVENT_CARFIX_* and EVENT_CARFIXSTORE_* event groups
     * further down, which use lowercase carfix and carfixstore in their values.
     */
    public static final String PAGE_VIEW_CARFIX="UtaggoCarfix";
    public static final String PAGE_VIEW_CARFIX_STORE="CarfixStore";
    public static final String PAGE_VIEW_CARFIX_ORDER="CarfixStoreorder";
    public static final String PAGE_VIEW_CARFIX_RECORD="Carfixrecord";

    public static final String PAGE_VIEW_NEWCAR="UtaggoNewCar";
    public static final String PAGE_VIEW_CAR_DETAIL="UtaggoCardetail";
    public static final String PAGE_VIEW_CAR_SELECT="UtaggoCarSelect";

    /**
     * Startup screens. The same flow also has the NotifyCheck and LocationCheck screens declared
     * further down, and the EVENT_LAUNCHER_* events.
     */
    public static final String PAGE_VIEW_FIRSTLAUNCHER="FirstLauncher";
    public static final String PAGE_VIEW_STARTTOUSE="StartToUse";
    public static final String PAGE_VIEW_TAXIDETAIL="TaxiDetail";

    /**
     * Fuel-map screens. Two of the constant names use a lowercase l and mixed-case suffixes
     * (PAGE_VIEW_ADDOIlPrice, PAGE_VIEW_ADDOIlstore), so callers must spell these Java identifiers
     * exactly as declared.
     */
    public static final String PAGE_VIEW_ADDOILMAP="AddOilMap";
    public static final String PAGE_VIEW_ADDOILSEARCH="AddOilsearch";
    public static final String PAGE_VIEW_ADDOILLOCATION="AddOillocation";
    public static final String PAGE_VIEW_ADDOIlPrice="AddOilprice";
    public static final String PAGE_VIEW_ADDOIlstore="AddOilstore";
    public static final String PAGE_VIEW_ADDOILWRITE="AddOilwrite";
    /**
     * The value AddNewCar is also the ending of u_app_AddCar_AddNewCar, held by
     * EVENT_ADDCAR_ADDNEW.
     */
    public static final String PAGE_VIEW_ADDCAR="AddNewCar";
    public static final String PAGE_VIEW_COUPON_QRCODE="couponQRcode";
    /**
     * The three car credit-pay screens line up with the base, rent and city events of the
     * EVENT_CARCREDITPAY_* group, whose values use lowercase carcreditpay as well.
     */
    public static final String PAGE_VIEW_CARCREDITPAY="carcreditpay";
    public static final String PAGE_VIEW_CARCREDITPAYRENT="carcreditpayrent";
    public static final String PAGE_VIEW_CARCREDITPAYCITY="carcreditpaycity";
    public static final String PAGE_VIEW_MINECREDITCARD="MineCreditCard";
    public static final String PAGE_VIEW_PARKING_CAR_CREDIT_INVOICE="carcreditinvoice";
    public static final String PAGE_VIEW_TO_HAPPYGO="UtaggoToHappyGo";
    public static final String PAGE_VIEW_HAPPY_REGISTER_STEP1="HappyGoRegisterStep1";
    public static final String PAGE_VIEW_HAPPY_REGISTER_STEP2="HappyGoRegisterStep2";
    public static final String PAGE_VIEW_HAPPY_REGISTER_SUCCESS="HappyGoRegisterSuccess";
    public static final String PAGE_VIEW_HAPPY_REGISTER_CONFIRM="HappyGoRegisterConfirm";
    public static final String PAGE_VIEW_HAPPY_EXCHANGE="HappyGoExchange";
    public static final String PAGE_VIEW_HAPPY_CONFIRM="HappyGoConfirm";

    /**
     * This constant and PAGE_VIEW_SINGLE_PARKING_HISTORY_DETAIL on the next line hold the same
     * string. A screen view sent with either one is recorded under a single name, and changing
     * only one of them would split the two.
     */
    public static final String PAGE_VIEW_PARKING_SINGLE_HISTORY ="SingleParkingHistoryDetail";
    public static final String PAGE_VIEW_SINGLE_PARKING_HISTORY_DETAIL ="SingleParkingHistoryDetail";
    public static final String PAGE_VIEW_PARKING_MONTH_HISTORY ="MonthParkingHistoryDetail";

    /**
     * Unlike the CamelCase screen names around it, this value mixes cases and contains an
     * underscore. It is sent exactly as written.
     */
    public static final String PAGE_VIEW_CARINFO_INSURANCE ="uTagGo_mycarinsurance";
    public static final String PAGE_VIEW_MONTHLY_RENTFORM ="MonthlyRentform";

    /**
     * Sign-in and onboarding screens. NotifyCheck and LocationCheck correspond to the
     * EVENT_LAUNCHER_NOTIFY and EVENT_LAUNCHER_LOCATION events and their confirm variants.
     */
    public static final String PAGE_VIEW_MEMBER_LOGIN = "MemberLogin";
    public static final String PAGE_VIEW_LOADSIDE_ASSISTANCE = "Roadsideassistance";
    public static final String PAGE_VIEW_NOTIFYCHECK = "NotifyCheck";
    public static final String PAGE_VIEW_LOCATIONCHECK = "LocationCheck";
    public static final String PAGE_VIEW_MEMBER_REGISTER_DETAIL = "MemberRegisterDetail";
    public static final String PAGE_VIEW_MEMBER_REGISTER_DETAIL2 = "MemberRegisterDetail2";
    public static final String PAGE_VIEW_MEMBER_FORGET = "MemberLoginforget";
    public static final String PAGE_VIEW_MEMBER_REGISTER = "MemberRegister";

    /**
     * The delete screen's value, Membersettingdelete, follows the wording of the
     * u_app_membersetting_ event values rather than the Mine…Setting style of its neighbours.
     */
    public static final String PAGE_VIEW_MINE_PASSWORD_SETTING = "MinePasswordSetting";
    public static final String PAGE_VIEW_MINE_PHONE_SETTING = "MinePhoneNumSetting";
    public static final String PAGE_VIEW_MINE_DELETE_SETTING = "Membersettingdelete";
    public static final String PAGE_VIEW_MINE_INVITATION = "MineInvitationPage";
    public static final String PAGE_VIEW_NOTIFICATION_CENTER_SETTING = "NotificationCenterSetting";
    public static final String PAGE_VIEW_NOTIFICATION_CENTER_SERVE = "NotificationCenterServe";
    public static final String PAGE_VIEW_MINE_INSURANCE_APPLY = "MineInsuranceApply";
    public static final String PAGE_VIEW_MINE_INSURANCE_PERSONAL = "MineInsurancepersonal";
    public static final String PAGE_VIEW_MINE_INSURANCE_STOLEN = "MineInsurancestolen";

    /**
     * This value equals EVENT_SEARCH_VOICE without its u_app_ prefix.
     */
    public static final String PAGE_VIEW_VOICE_SEARCH = "search_voicesearch";

    //分店發放
    public static final String PAGE_VIEW_STORE_PROMOTION = "storepromotion";
    /**
     * Each store-promotion screen value in this group also appears after u_app_ as an event value.
     * For example, storepromotionlist pairs with u_app_storepromotionlist in
     * EVENT_STOREPROMOTION_LIST.
     */
    public static final String PAGE_VIEW_STORE_PROMOTION_DETAIL = "storepromotiondetail";
    public static final String PAGE_VIEW_STORE_PROMOTION_LIST = "storepromotionlist";
    public static final String PAGE_VIEW_MYSTORE_COUPON = "mystorecoupon";
    public static final String PAGE_VIEW_MYSTORE_PROMOTION_COUPON = "storepromotioncoupon";

    //停車場-分店折價券
    public static final String PAGE_VIEW_PARKINGLOT_MAP_STORE_DETAIL = "storepromotiondetail";
    /**
     * PAGE_VIEW_PARKINGLOT_MAP_STORE_DETAIL, declared just above, holds the same
     * storepromotiondetail string as PAGE_VIEW_STORE_PROMOTION_DETAIL. The map's store detail and
     * the promotion detail therefore record as one screen.
     */
    public static final String PAGE_VIEW_PARKINGLOT_MAP_STORE_FILTER = "storepromotionfilter";
    /**
     * The factory, charging and car-wash map screens come in detail/filter pairs. Each filter
     * value reappears after u_app_ in the matching EVENT_INDEX_PARKINGLOT_*_FILTER_APPLY event.
     */
    public static final String PAGE_VIEW_PARKINGLOT_FACTORY_STORE_DETAIL = "Factorystoredetail";
    public static final String PAGE_VIEW_PARKINGLOT_FACTORY_STORE_FILTER = "Factorystorefilter";
    public static final String PAGE_VIEW_PARKINGLOT_CHARGING_STORE_DETAIL = "chargingstoredetail";
    public static final String PAGE_VIEW_PARKINGLOT_CHARGING_STORE_FILTER = "chargingstorefilter";
    public static final String PAGE_VIEW_PARKINGLOT_CAR_WASH_STORE_DETAIL = "CarWashstoredetail";
    public static final String PAGE_VIEW_PARKINGLOT_CAR_WASH_STORE_FILTER = "CarWashstorefilter";
    /**
     * mapMonthlyrentdetail is the screen value. The matching event,
     * EVENT_PARKINGLOT_MONTH_RENT_DETAIL, drops the map prefix and logs u_app_Monthlyrentdetail.
     */
    public static final String PAGE_VIEW_PARKINGLOT_MONTHLY_RENT_DETAIL = "mapMonthlyrentdetail";


    /**
     * This is the only constant with neither a PAGE_VIEW_ nor an EVENT_ prefix. It is a plain
     * value string, not a screen or event name.
     */
    public static final String TYPE_IMAGE = "image";




    /**
     * Event names. Firebase Analytics compares event names case-sensitively and accepts letters,
     * digits and underscores, starting with a letter, up to 40 characters. Every value below
     * starts with u_, and capitals inside a value, such as the L in u_app_member_Login, are part
     * of the name.
     */
    public static final String EVENT_ASSISTANCE_ITEMINFO = "u_app_assistanceiteminfo";
    /**
     * EVENT_ASSISTANCE_ITEMINFO and EVENT_ASSISTANCEITEMINFO hold the same string, so either
     * constant logs the same event.
     */
    public static final String EVENT_ASSISTANCEITEMINFO = "u_app_assistanceiteminfo";
    public static final String EVENT_ASSISTANCE_INFO = "u_app_assistanceinfo";
    public static final String EVENT_LAUNCH="u_app_applaunch";
    public static final String EVENT_ASSISTANCE_EPK = "u_app_assistance_EPK";
    /**
     * This constant and EVENT_LOADSIDE_ASSISTANCEPHONE share the value u_app_assistancephone, so
     * both log as one event.
     */
    public static final String EVENT_ASSISTANCE_PHONE = "u_app_assistancephone";
    public static final String EVENT_LOADSIDE_ASSISTANCE = "u_app_Roadsideassistance";
    public static final String EVENT_LOADSIDE_ASSISTANCEPHONE = "u_app_assistancephone";
    /**
     * The value reads menabar although the constant name says MANABAR. Only the value reaches
     * Firebase.
     */
    public static final String EVENT_MANABAR = "u_app_menabar";
    /**
     * These four carselect events, like the newcar and cardetail groups further down, start with
     * u_ followed directly by the area name, with no app_ segment.
     */
    public static final String EVENT_CARSELECT_BRAND = "u_carselect_Brand";
    public static final String EVENT_CARSELECT_PRICERANGE = "u_carselect_pricerange";
    public static final String EVENT_CARSELECT_STYLE ="u_carselect_style";
    public static final String EVENT_CARSELECT_MOREDETAIL="u_carselect_moredetail";
    public static final String EVENT_CONTACTUS_LINE ="u_app_contactus_Line";
    public static final String EVENT_CONTACTUS_PHONE ="u_app_contactus_phone";
    public static final String EVENT_CONTACT_CUSTOMERSERVICE ="u_app_contact_customerservice";
    public static final String EVENT_CAR_WASH ="u_app_car_wash";
    public static final String EVENT_COMPARECP="u_app_compareCP";
    public static final String EVENT_COUPON_QRCODE="u_app_couponQRcode";
    /**
     * The fuel-map events use ADDIOLDMAP in their constant names, but every value in this group
     * begins u_app_addoil_. That is the same prefix as the EVENT_ADDIOLD_* group further down.
     */
    public static final String EVENT_ADDIOLDMAP_CLEANRECORD ="u_app_addoil_cleanrecord";
    public static final String EVENT_ADDIOLDMAP_CHECKPRICE ="u_app_addoil_checkprice";
    public static final String EVENT_ADDIOLDMAP_CHECK_LOCATION ="u_app_addoil_checklocation";
    public static final String EVENT_ADDIOLDMAP_STORE ="u_app_addoil_Store";
    public static final String EVENT_ADDIOLDMAP_SEARCH ="u_app_addoil_search";
    /**
     * This value, u_app_addoil_navigation, is also held by EVENT_ADDIOLD_NAVIGATION, so navigation
     * taps logged through either constant land in one event.
     */
    public static final String EVENT_ADDIOLDMAP_NAVIGATION ="u_app_addoil_navigation";
    public static final String EVENT_ADDIOLDMAP_WRITE ="u_app_addoil_write";
    public static final String EVENT_ADDIOLDMAP_NEWWRITE ="u_app_addoil_newwrite";
    public static final String EVENT_ADDIOLDMAP_LAYERSDETAIL ="u_app_addoil_layersdetail";
    /**
     * These are the event counterparts of the two auto top-up screens at the top of the class.
     */
    public static final String EVENT_AUTOTOPUP_IMAGE = "u_app_auto_topup_image";
    public static final String EVENT_AUTOTOPUP_ADDCAR = "u_app_auto_topup_addcar";



    public static final String EVENT_ADDIOLDMAP_LIST ="u_app_addoil_list";
    public static final String EVENT_CARFIX_LOCATION ="u_app_carfix_location";

    /**
     * The recharge value keeps a capital R (u_app_caradmin_Recharge). Lowercasing it would create
     * a different event.
     */
    public static final String EVENT_CARADMIN_RECHARGE ="u_app_caradmin_Recharge";
    public static final String EVENT_CARADMIN_MYCAR ="u_app_caradmin_mycar";
    public static final String EVENT_CARADMIN_RETURN ="u_app_caradmin_return";
    public static final String EVENT_CARADMIN_DISABILITY ="u_app_caradmin_disability";
    public static final String EVENT_CARADMIN_CARPAYAPPLAY ="u_app_caradmin_carpayapply";
    public static final String EVENT_CARADMIN_CREDIT_PAY ="u_app_caradmin_credit_pay";
    public static final String EVENT_CARADMIN_DELETE_CAR ="u_app_caradmin_deletecar";
    public static final String EVENT_CARADMIN_ADDCAR ="u_app_caradmin_addcar";
    /**
     * The CONTRACT constant logs a value that ends in contact. Reports see the value, not the
     * constant name.
     */
    public static final String EVENT_CARCREDITPAY_CITY ="u_app_carcreditpay_city";
    public static final String EVENT_CARCREDITPAY_CONTRACT ="u_app_carcreditpay_contact";
    public static final String EVENT_CARCREDITPAY_INVOICE ="u_app_carcreditpay_invoice";
    public static final String EVENT_CARCREDITPAY_PUSH ="u_app_carcreditpay_push";
    public static final String EVENT_CARCREDITPAY_RENT ="u_app_carcreditpay_rent";
    public static final String EVENT_CARCREDITPAY_RETURN ="u_app_carcreditpay_return";
    public static final String EVENT_ADDCAR_CARINFO ="u_app_AddCar_Carinfo";
    public static final String EVENT_ADDCAR_MYCAR_INSURANCE ="u_app_mycarinsurance";
    public static final String EVENT_ADDCAR_INSURANCE_SAVE ="u_app_insurancesave";
    public static final String EVENT_ADDCAR_MYCARINFO ="u_app_mycarinfo";
    public static final String EVENT_ADDCAR_ADDNEW ="u_app_AddCar_AddNewCar";

    //QRCODE
    public static final String EVENT_CARBON_CHECKCOUPON ="u_app_checkcoupon";

    //CARBON_REDUCTION
    public static final String EVENT_CARBON_REDUCTION_THSRC ="u_app_carbon_reduction_thsrc";
    /**
     * The reduction events follow the pattern u_app_carbon_reduction_ plus a lowercase suffix. The
     * coin events starting at EVENT_CARBON_REDUCTION_COIN_CAMPIGN switch to the shorter
     * u_app_crcoin_ prefix.
     */
    public static final String EVENT_CARBON_REDUCTION_BUS ="u_app_carbon_reduction_bus";
    public static final String EVENT_CARBON_REDUCTION_CARPLUS ="u_app_carbon_reduction_carplus";
    public static final String EVENT_CARBON_REDUCTION_KLOOK ="u_app_carbon_reduction_klook";
    public static final String EVENT_CARBON_REDUCTION_AIRPORT ="u_app_carbon_reduction_airport";
    public static final String EVENT_CARBON_REDUCTION_ADBN = "u_app_carbon_reduction_adbn";
    public static final String EVENT_CARBON_REDUCTION_PAGING = "u_app_carbon_reduction_paging";
    public static final String EVENT_CARBON_REDUCTION_CRCOIN ="u_app_carbon_reduction_crcoin";
    public static final String EVENT_CARBON_REDUCTION_CRCOIN_DETAIL ="u_app_carbon_reduction_crcoindetail";
    public static final String EVENT_CARBON_REDUCTION_COIN_CAMPIGN ="u_app_crcoin_campign";
    public static final String EVENT_CARBON_REDUCTION_COIN_CONVERT ="u_app_crcoin_convert";
    public static final String EVENT_CARBON_REDUCTION_COIN_EXCHANGE ="u_app_crcoin_exchange";
    /**
     * The stored-value and code exchanges each have a _confirm event. The code exchange also has
     * _nextstep and _where events.
     */
    public static final String EVENT_CARBON_COIN_STOREDXCHANGE ="u_app_crcoin_storedxchange";
    public static final String EVENT_CARBON_COIN_CODEEXCHANGE="u_app_crcoin_codeexchange";
    public static final String EVENT_CARBON_COIN_STOREDXCHANGE_CONFIRM="u_app_crcoin_storedxchange_confirm";
    public static final String EVENT_CARBON_COIN_CODEEXCHANGE_CONFIRM="u_app_crcoin_codeexchange_confirm";
    public static final String EVENT_CARBON_COIN_CODEEXCHANGE_NEXTSTEP ="u_app_crcoin_codeexchange_nextstep";
    public static final String EVENT_CARBON_COIN_CODEEXCHANGE_WHERE ="u_app_crcoin_codeexchange_where";
    public static final String EVENT_CARBON_COIN_INTRO ="u_app_crcoin_intro";

    public static final String EVENT_DISABILITY ="u_app_disability";
    public static final String EVENT_CARRECHARGE="u_app_carRecharge";



    public static final String EVENT_CARBON_REDUCTION_TRAVEL_WAY ="u_app_carbon_reduction_travel_way";
    /**
     * SAVE and SAVE2 are two separate event names. NAVIGATION repeats the value already declared
     * as EVENT_ADDIOLDMAP_NAVIGATION.
     */
    public static final String EVENT_ADDIOLD_SAVE ="u_app_addoil_save";
    public static final String EVENT_ADDIOLD_SAVE2 ="u_app_addoil_save2";
    public static final String EVENT_ADDIOLD_NAVIGATION ="u_app_addoil_navigation";
    public static final String EVENT_ADDIOLD_COMFIRM ="u_app_addoil_comfirm";
    public static final String EVENT_ADDIOLD_DELETE ="u_app_addoil_delete";
    public static final String EVENT_ADDIOLD_GO ="u_app_addoil_go";
    public static final String EVENT_ADDIOLD_PRICESHARE ="u_app_addoil_priceshare";
    public static final String EVENT_ADDIOLD_STOREPHONE ="u_app_addoil_storephone";
    public static final String EVENT_TAXI_GETCOUPON ="u_app_taxi_getcoupon";
    public static final String EVENT_TAXI_HAIL ="u_app_taxi_hail";
    public static final String EVENT_STOREPROMOTION ="u_app_storepromotion";
    public static final String EVENT_STOREPROMOTION_LIST ="u_app_storepromotionlist";
    public static final String EVENT_STOREPROMOTION_DETAIL ="u_app_storepromotiondetail";
    public static final String EVENT_MYSTORE_COUPON ="u_app_mystorecoupon";
    public static final String EVENT_SHAREDCAR ="u_app_sharedcar";
    /**
     * The monthly events use a capital M in Monthly and lowercase suffixes. The suffix confim in
     * the last value is logged exactly as spelled.
     */
    public static final String EVENT_MONTHLY_RENT ="u_app_Monthly_Rent";
    public static final String EVENT_MONTHLY_PARKING ="u_app_Monthly_parking";
    public static final String EVENT_MONTHLY_ADDCAR ="u_app_Monthly_addcar";
    public static final String EVENT_MONTHLY_ADDPARKING ="u_app_Monthly_addparking";
    public static final String EVENT_MONTHLY_ADDPARKING_CONFIM ="u_app_Monthly_addparkingconfim";
    /**
     * The Debitcard value has no recharge_ segment, unlike the three recharge events that follow
     * it.
     */
    public static final String EVENT_RECHARGE_DEBIT_CARD = "u_app_Debitcard";
    public static final String EVENT_RECHARGE_CHOOSE = "u_app_recharge_choose";
    public static final String EVENT_RECHARGE_EXCHAGGENOW = "u_app_recharge_exchangenow";
    public static final String EVENT_RECHARGE_DETAIL_INVOICE="u_app_rechargedetail_invoice";
    public static final String EVENT_RENTAPPLY ="u_app_rentapply";
    /**
     * These PutInto events pair with the PutInto screens. SCANNING_CITY has no screen constant of
     * its own.
     */
    public static final String EVENT_PUTINTO_SCANNING ="u_app_putinto_scanning";
    public static final String EVENT_PUTINTO_INQUIRE ="u_app_putinto_inquire";
    public static final String EVENT_PUTINTO_SETUP ="u_app_putinto_setup";
    public static final String EVENT_PUTINTO_INQUIRE_CAR ="u_app_putinto_inquire_car";
    public static final String EVENT_PUTINTO_INQUIRE_CITY ="u_app_putinto_inquire_city";
    public static final String EVENT_PUTINTO_SCANNING_CITY = "u_app_putinto_scanning_city";
    public static final String EVENT_SEARCH_VOICE = "u_app_search_voicesearch";
    public static final String EVENT_PARKING_ADBN = "u_app_parking_adbn";
    /**
     * These parking events use a capital P after u_app_, unlike u_app_parking_adbn just above. The
     * case-sensitive name makes the two spellings separate events. ADDCONFITM logs
     * u_app_Parking_addconfirm.
     */
    public static final String EVENT_PARKING_ADDCAR ="u_app_Parking_addcar";
    public static final String EVENT_PARKING_ADDBANK ="u_app_Parking_addbank";
    public static final String EVENT_PARKING_ADDSIGNNAME ="u_app_Parking_addsignname";
    public static final String EVENT_PARKING_ADDPAYINFO ="u_app_Parking_addpayinfo";
    public static final String EVENT_PARKING_ADDCONFITM ="u_app_Parking_addconfirm";
    public static final String EVENT_PARKING_ADHAPPYGO ="u_app_Parking_ADHAPPYGO";
    public static final String EVENT_PARKING_ORDERONE ="u_app_Parking_orderone";
    /**
     * The value spells sucess, the same spelling used by the screen value Parkingorderonesucess.
     */
    public static final String EVENT_PARKING_ORDERONE_SUCCESS ="u_app_Parking_orderonesucess";

    public static final String EVENT_MEMBER_INSURANCE ="u_app_member_insurance";
    public static final String EVENT_PARKING_CAR_INFO ="u_app_parking_car_info";
    public static final String EVENT_MEMBER_FB ="u_app_member_fb";
    public static final String EVENT_MEMBER_GOIF ="u_app_member_goif";
    public static final String EVENT_PARKING_GOIF ="u_app_parking_goif";
    /**
     * The capitals in Login, Register, RegisterStep1, AddCar, SentRegister, SSOLogin and Skip are
     * part of the logged event names.
     */
    public static final String EVENT_MEMBER_LOGIN ="u_app_member_Login";
    public static final String EVENT_MEMBER_REGISTER ="u_app_member_Register";
    public static final String EVENT_MEMBER_caradmin ="u_app_member_caradmin";
    public static final String EVENT_MEMBER_registerstep1 ="u_app_member_RegisterStep1";
    public static final String EVENT_MEMBER_ADDCAR ="u_app_member_AddCar";
    public static final String EVENT_MEMBER_sentregister ="u_app_member_SentRegister";
    public static final String EVENT_MEMBER_SSOLOGIN ="u_app_member_SSOLogin";
    public static final String EVENT_MEMBER_FORGET ="u_app_member_forget";
    public static final String EVENT_MEMBER_CONTACTUS="u_app_member_contactus";
    public static final String EVENT_MEMBER_TERMS="u_app_member_terms";
    public static final String EVENT_MEMBER_SHAREAPP="u_app_member_shareapp";

    public static final String EVENT_MEMBER_QUICKLOGIN ="u_app_member_quicklogin";
    public static final String EVENT_MEMBER_ORDERONE ="u_app_member_orderone";
    public static final String EVENT_MEMBER_SKIP ="u_app_member_Skip";
    public static final String EVENT_MEMBER_MINE_INVOICE="u_app_member_mineinvoice";
    public static final String EVENT_MEMBER_INVOICE_DETAIL="u_app_member_invoicedetail";
    public static final String EVENT_MEMBER_MYCREDITCARD="u_app_member_mycreditcard";
    public static final String EVENT_MEMBER_MYCOUPON="u_app_member_mycoupon";
    public static final String EVENT_MEMBER_HAPPYGO="u_app_member_happygo";
    public static final String EVENT_MEMBER_MORECRCOIN="u_app_member_morecrcoin";
    public static final String EVENT_MEMBER_BANKEE="u_app_member_bankee";
    public static final String EVENT_MEMBER_CARBURGLARY_tmnewa="u_app_carinsurance_tmnewa";
    /**
     * Most car-insurance events use u_app_carinsurance_. The two choose-car events use
     * u_app_carburglary_ and u_app_carcollision_ instead, and the ad click uses
     * u_app_carburglary_.
     */
    public static final String EVENT_MEMBER_CARBURGLARY_ADCLICK="u_app_carburglary_adclick";
    public static final String EVENT_MEMBER_CARBURGLARY_CHOOSECAR="u_app_carburglary_choosecar";
    public static final String EVENT_MEMBER_CARCOLLISION_CHOOSECAR="u_app_carcollision_choosecar";
    public static final String EVENT_MEMBER_CARINSURANCE_BURGLARY="u_app_carinsurance_burglary";
    public static final String EVENT_MEMBER_CARINSURANCE_COLLISION="u_app_carinsurance_collision";
    public static final String EVENT_MEMBER_CARINSURANCE_SKIP="u_app_carinsurance_skip";
    public static final String EVENT_MEMBER_ADD_INSURANCE_CLICK="u_app_carinsurance_addInsurance_click";
    public static final String EVENT_MEMBER_FUBON_PERSONAL="u_app_carinsurance_personal";
    public static final String EVENT_MEMBER_FUBON_STOLEN="u_app_carinsurance_stolen";
    public static final String EVENT_MEMBER_CARFIX="u_app_member_carfix";
    public static final String EVENT_MEMBER_HELP="u_app_member_help";
    public static final String EVENT_MEMBER_NEWPASS="u_app_member_newpass";
    public static final String EVENT_MEMBER_INVITE="u_app_member_invite";
    public static final String EVENT_MEMBER_PROFILE="u_app_member_profile";
    public static final String EVENT_MEMBER_SETTING="u_app_membersetting_setting";
    /**
     * The constant name says NOGITICATION, but the logged value is u_app_member_notification.
     */
    public static final String EVENT_MEMBER_NOGITICATION="u_app_member_notification";
    /**
     * This constant and EVENT_MEMBER_SETTING_DELETE further down share u_app_membersetting_delete,
     * so both log one event.
     */
    public static final String EVENT_MEMBER_DELETE_SETTING = "u_app_membersetting_delete";
    public static final String EVENT_MEMBER_SETTING_PASSWORD="u_app_membersetting_password";
    public static final String EVENT_MEMBER_SETTING_PHONENUMBER="u_app_membersetting_phonenumber";
    public static final String EVENT_MEMBER_SETTING_EMAIL = "u_app_membersetting_email";
    public static final String EVENT_MEMBER_SETTING_LOGOUT="u_app_membersetting_logout";
    public static final String EVENT_MEMBER_SETTING_ID="u_app_membersetting_id";
    public static final String EVENT_MEMBER_SETTING_EDIT = "u_app_membersetting_edit";
    public static final String EVENT_MEMBER_SETTING_DELETE = "u_app_membersetting_delete";
    public static final String EVENT_MEMBER_SETTING_COMPELETE="u_app_membersetting_compelete";
    public static final String EVENT_MEMBER_SETTING_IDCONFIRM="u_app_membersetting_idconfirm";
    public static final String EVENT_MEMBER_SETTING_NUMBERCHANGE="u_app_membersetting_numberchange";
    public static final String EVENT_MEMBER_SETTING_PASSWORDCHANGE="u_app_membersetting_passwordchange";
    /**
     * The location and notify prompts each have a separate confirm event. The notify confirm value
     * keeps a capital C.
     */
    public static final String EVENT_LAUNCHER_TRACK="u_app_launcher_track";
    public static final String EVENT_LAUNCHER_START="u_app_launcher_start";
    public static final String EVENT_LAUNCHER_LOCATION="u_app_launcher_location";
    public static final String EVENT_LAUNCHER_LOCATION_CONFIRM="u_app_launcher_locationconfirm";
    public static final String EVENT_LAUNCHER_NOTIFY="u_app_launcher_notify";
    public static final String EVENT_LAUNCHER_NOTIFY_CONFIRM="u_app_launcher_notifyConfirm";

    /**
     * The REOCRD constant logs u_app_carfixstore_record.
     */
    public static final String EVENT_CARFIXSTORE_INFOR ="u_app_carfixstore_infor";
    public static final String EVENT_CARFIXSTORE_ORDER ="u_app_carfixstore_order";
    public static final String EVENT_CARFIXSTORE_DATE ="u_app_carfixstore_date";
    public static final String EVENT_CARFIXSTORE_TIME ="u_app_carfixstore_time";
    public static final String EVENT_CARFIXSTORE_REOCRD ="u_app_carfixstore_record";

    public static final String EVENT_CARFIX_RECORD ="u_app_carfix_record";
    public static final String EVENT_CARFIX_BANNER ="u_app_carfix_Banner";
    public static final String EVENT_CARFIX_LISTBAR ="u_app_carfix_listbar";
    public static final String EVENT_CARFIX_ORDERNEW ="u_app_carfix_ordernew";
    public static final String EVENT_CARFIX_ORDERINFOR ="u_app_carfix_orderinfor";
    public static final String EVENT_CARFIX_STORE ="u_app_carfix_store";

    /**
     * The new-car events use u_newcar_ with no app_ segment. MEMUBAR logs memubar as written, and
     * the lookalike constant name is declared in lowercase.
     */
    public static final String EVENT_NEWCAR_MEMUBAR ="u_newcar_memubar";
    public static final String EVENT_NEWCAR_lookalike = "u_newcar_lookalike";
    public static final String EVENT_NEWCAR_CARSHOW = "u_newcar_carshow";
    public static final String EVENT_NEWCAR_CAR = "u_newcar_car";
    public static final String EVENT_NEWCAR_SELECTBAR = "u_newcar_selectbar";
    public static final String EVENT_NEWCAR_SEARCH = "u_newcar_search";
    public static final String EVENT_NEWCAR_SEARCH_BRAND = "u_newcar_searchBrand";
    public static final String EVENT_NEWCAR_SHARE = "u_newcar_share";
    public static final String EVENT_NEWCAR_MANAGEMENT = "u_newcar_management";
    /**
     * The car-detail events likewise start with u_cardetail_ and no app_ segment.
     */
    public static final String EVENT_CARDETAIL_BOOK = "u_cardetail_book";
    public static final String EVENT_CARDETAIL_STYLE = "u_cardetail_style";
    public static final String EVENT_CARDETAIL_TYPE = "u_cardetail_type";
    public static final String EVENT_CARDETAIL_MENU = "u_cardetail_menu";
    public static final String EVENT_CARDETAIL_REPORT = "u_cardetail_report";
    public static final String EVENT_CARDETAIL_SALES = "u_cardetail_sales";

    /**
     * Home-screen events. INDEX_NEWCAR_LOVEMENU logs u_app_index_Lovememu and INDEX_MENU logs
     * u_app_index_memu; only these values reach Firebase.
     */
    public static final String EVENT_INDEX_MYCAR ="u_app_index_mycar";
    public static final String EVENT_INDEX_NEWCAR_LOVEMENU ="u_app_index_Lovememu";
    public static final String EVENT_INDEX_ADDCAR ="u_app_index_AddCar";
    public static final String EVENT_INDEX_MENU ="u_app_index_memu";
    public static final String EVENT_INDEX_CARADMIN ="u_app_index_caradmin";
    public static final String EVENT_INDEX_OVERAGE ="u_app_index_overage";
    public static final String EVENT_INDEX_ADBANNER ="u_app_index_Adbanner";
    public static final String EVENT_INDEX_NEWCAR_LOOKALIKE ="u_app_index_newcarlookalike";
    public static final String EVENT_INDEX_PARKINGSTATUS ="u_app_index_parkingstatus";
    public static final String EVENT_INDEX_PARKMINGSERVICE ="u_app_index_ParkingService";
    public static final String EVENT_INDEX_PARKINGLOT_SEARCH ="u_app_index_ParkingLotSearch";
    /**
     * Despite the INDEX prefix in their constant names, these five values begin with
     * u_app_parkinglot_ or u_app_parkinglotFilter_, not u_app_index_.
     */
    public static final String EVENT_INDEX_PARKINGLOT_CARDSTYLE_LIST ="u_app_parkinglot_cardStyle_list";
    public static final String EVENT_INDEX_PARKINGLOT_MYLOCATION ="u_app_parkinglot_myLocation";
    public static final String EVENT_INDEX_PARKINGLOT_FILTER ="u_app_parkinglot_filter";
    public static final String EVENT_INDEX_PARKINGLOT_FILTER_APPLY ="u_app_parkinglotFilter_apply";
    public static final String EVENT_INDEX_PARKINGLOT_FILTER_CANCEL ="u_app_parkinglotFilter_cancel";
    /**
     * The three type-filter events repeat the filter screen values declared with the map screens,
     * with u_app_ in front.
     */
    public static final String EVENT_INDEX_PARKINGLOT_CHARGING_FILTER_APPLY ="u_app_chargingstorefilter";
    public static final String EVENT_INDEX_PARKINGLOT_CAR_WASH_FILTER_APPLY ="u_app_CarWashstorefilter";
    public static final String EVENT_INDEX_PARKINGLOT_FACTORY_FILTER_APPLY ="u_app_Factorystorefilter";

    public static final String EVENT_INDEX_NOTIFICATION ="u_app_index_Notification";
    public static final String EVENT_INDEX_REGISTER ="u_app_index_register";
    public static final String EVENT_INDEX_CHOOSECAR ="u_app_index_choosecar";
    public static final String EVENT_INDEX_AD1 = "u_app_index_AD1";
    public static final String EVENT_INDEX_AD2 = "u_app_index_AD2";
    public static final String EVENT_ETC_AD = "u_app_etc_ad";
    public static final String EVENT_ETC_AD2 = "u_app_etc_ad2";
    public static final String EVENT_ETC_REFRESH = "u_app_etc_refresh";

    public static final String EVENT_ETC_DETAIL = "u_app_etc_detail";
    public static final String EVENT_ETC_BARCODE = "u_app_etc_barcode";
    public static final String EVENT_NOETC_DETAIL = "u_app_noetc_detail";
    public static final String EVENT_ETC_CAR_DETAIL = "u_app_etc_car_detail";
    public static final String EVENT_ETC_CAR = "u_app_etc_car";
    public static final String EVENT_ETC_RETURN = "u_app_etc_return";
    public static final String EVENT_ETC_RECHARGE = "u_app_etc_Recharge";


    /**
     * NAVWORDS, NAVIGATE and NAVIGATION are three distinct event names, each logged separately.
     */
    public static final String EVENT_PARKINGLOT_OILPRICE = "u_app_parkinglot_oilprice";
    public static final String EVENT_PARKINGLOT_LAYERSDETAIL = "u_app_parkinglot_layersdetail";
    public static final String EVENT_PARKINGLOT_NAVWORDS = "u_app_parkinglot_navwords";
    public static final String EVENT_PARKINGLOT_NAVIGATE = "u_app_parkinglot_navigate";
    public static final String EVENT_PARKINGLOT_NAVIGATION = "u_app_parkinglot_navigation";
    public static final String EVENT_PARKINGLOT_STOREDETAIL = "u_app_parkinglot_storedetail";
    public static final String EVENT_PARKINGLOT_CHOOSE = "u_app_parkinglot_choose";
    public static final String EVENT_PARKINGLOT_SHAREDCAR = "u_app_parkinglot_sharedcar";
    /**
     * The store layers use different prefixes: charging uses u_app_map_, car wash uses
     * u_app_mapcarwash with no underscore, and the factory layer further down uses
     * u_app_mapFactorystore.
     */
    public static final String EVENT_PARKINGLOT_CHARGING_STORE = "u_app_map_chargingstore";
    public static final String EVENT_PARKINGLOT_CHARGING_STORE_LIST = "u_app_chargingstorelist";
    public static final String EVENT_PARKINGLOT_CHARGING_STORE_DETAIL = "u_app_chargingstoredetail";
    public static final String EVENT_PARKINGLOT_CAR_WASH = "u_app_mapcarwash";
    public static final String EVENT_PARKINGLOT_CAR_WASH_STORE_DETAIL = "u_app_CarWashstoredetail";
    public static final String EVENT_PARKINGLOT_FACTORY_STORE_DETAIL = "u_app_Factorystoredetail";
    public static final String EVENT_PARKINGLOT_YOU_BIKE = "u_app_map_youbike";
    public static final String EVENT_PARKINGLOT_MONTH_RENT = "u_app_map_Monthlyrent";
    public static final String EVENT_PARKINGLOT_MONTH_RENT_LIST = "u_app_Monthlyrentlist";
    public static final String EVENT_PARKINGLOT_MONTH_RENT_DETAIL = "u_app_Monthlyrentdetail";
    public static final String EVENT_PARKINGLOT_STREETPARKING = "u_app_parkinglot_streetparking";
    public static final String EVENT_PARKINGLOT_ADDOIL = "u_app_parkinglot_addoil";
    public static final String EVENT_PARKINGLOT_FACTORY_STORE = "u_app_mapFactorystore";
    /**
     * This value begins with u_app_parklot_, not u_app_parkinglot_, so a search by the parkinglot
     * prefix would not find it.
     */
    public static final String EVENT_PARKINGLOT_layers = "u_app_parklot_layers";
    public static final String EVENT_PARKINGLOT_MAP_PINCLICK = "u_app_parkinglot_map_pinClick";
    public static final String EVENT_PARKINGLOT_MAP_MOVE = "u_app_parkinglot_map_move";
    /**
     * This shares its value with EVENT_STOREPROMOTION_DETAIL, so store-detail taps from the map
     * and from the promotion list log one event.
     */
    public static final String EVENT_PARKINGLOT_MAP_STORE_DETAIL = "u_app_storepromotiondetail";
    public static final String EVENT_PARKINGLOT_MAP_STORE_FILTER = "u_app_mapstorepromotionfilter";
    /**
     * These two search values contain no parkinglot segment: u_app_search_history and
     * u_app_search_result.
     */
    public static final String EVENT_PARKINGLOT_SEARCH_HISTORY = "u_app_search_history";
    public static final String EVENT_PARKINGLOT_SEARCH_RESULT = "u_app_search_result";

    public static final String EVENT_PARKING_STATUS_BAR = "u_app_parkingstatus_bar";
    public static final String EVENT_PARKING_STATUS_HELP = "u_app_parkingstatus_help";
    public static final String EVENT_PARKING_STATUS_INFO = "u_app_parkingstatus_info";
    /**
     * The STATUS_LOAD constant logs a value ending in road; that text is what Firebase receives.
     */
    public static final String EVENT_PARKING_STATUS_LOAD = "u_app_parkingstatus_road";
    public static final String EVENT_PARKING_STATUS_MAP = "u_app_parkingstatus_map";
    public static final String EVENT_PARKING_HELP_CRM = "u_app_parkinghelp_CRM";
    public static final String EVENT_PARKING_HELP_LEAVE = "u_app_parkinghelp_leave";
    public static final String EVENT_PARKING_HELP_NOPARKING = "u_app_parkinghelp_noparking";
    public static final String EVENT_PARKING_HELP_OTHER = "u_app_parkinghelp_other";
    public static final String EVENT_PARKING_REFRESH = "u_app_parking_refresh";
    public static final String EVENT_PARKING_FINDPARKING = "u_app_parking_findparking";
    public static final String EVENT_PARKING_PUTINTO_INQUIRE = "u_app_parking_putinto_inquire";

    public static final String EVENT_MYSTOREPROMOTION_COUPON = "u_app_storepromotioncoupon";
    public static final String EVENT_PROMOTION_GO = "u_app_promotion_go";
    public static final String EVENT_PROMOTION_CONFIRM = "u_app_promotion_confirm";
    public static final String EVENT_PROMOTION_EXCHANGE = "u_app_promotion_exchange";
    public static final String EVENT_PROMOTION_USE = "u_app_promotion_use";
    public static final String EVENT_PROMOTION_SHARE = "u_app_promotion_share";
    public static final String EVENT_PROMOTION_CLICK = "u_app_promotion_click";
    public static final String EVENT_PROMOTION_COPY = "u_app_promotion_copy";
    /**
     * FIND_AD and USE_AD log ADclick and ADclick2, two separate events.
     */
    public static final String EVENT_PROMOTION_FIND_AD = "u_app_promotion_ADclick";
    public static final String EVENT_PROMOTION_USE_AD = "u_app_promotion_ADclick2";
    public static final String EVENT_PROMOTION_PAGING = "u_app_promotion_paging";
    /**
     * The invoice values have no parking segment, despite the PARKING in their constant names.
     */
    public static final String EVENT_PARKING_INVOICE_CONFIRM = "u_app_invoice_confirm";
    public static final String EVENT_PARKING_INVOICE_DELETE = "u_app_invoice_delete";
    public static final String EVENT_MINECREDITCARD_ADD = "u_app_minecreditcard_add";
    public static final String EVENT_MINECREDITCARD_DELETE = "u_app_minecreditcard_delete";

    public static final String EVENT_INVITATION_COPY = "u_app_invitation_copy";
    public static final String EVENT_INVITATION_SHARE = "u_app_invitation_share";
    public static final String EVENT_CARFIX_SEARCH_STORAGE = "u_app_CarfixSearchstorage";
    public static final String EVENT_CARFIX_SEARCH_RESULT = "u_app_CarfixSearchresult";
    public static final String EVENT_CARFIX_SEARCH_HISTORY = "u_app_CarfixSearchhistory";

    public static final String EVENT_HAPPY_REGISTER_STEP1 = "u_app_HappyGoRegister_Step1";
    public static final String EVENT_HAPPY_REGISTER_STEP2= "u_app_HappyGoRegister_Step2";
    public static final String EVENT_HAPPY_REGISTER_SENT= "u_app_HappyGoRegister_RegisterSent";
    public static final String EVENT_HAPPY_EXCHANGE_ALL= "u_app_HappyGoExchange_all";
    public static final String EVENT_HAPPY_EXCHANGE_CONFIRM= "u_app_HappyGoExchange_confirm";
    public static final String EVENT_HAPPY_EXCHANGE_EXCHANGE= "u_app_HappyGoExchange_exchange";

    /**
     * The voice switch value has no notification segment. The service event ends in serve, the
     * same word as the NotificationCenterServe screen.
     */
    public static final String EVENT_NOTIFICTION_SYSTEM = "u_app_notification_system";
    public static final String EVENT_NOTIFICTION_CENTER_PROMOTION = "u_app_notification_promotion";
    public static final String EVENT_NOTIFICTION_CENTER_SWITCH = "u_app_notification_switch";
    public static final String EVENT_NOTIFICTION_PARKINGINFO = "u_app_notification_parkinginfo";
    public static final String EVENT_NOTIFICTION_VOICE = "u_app_voice_switch";
    public static final String EVENT_NOTIFICTION_CENTER_SERVICE = "u_app_notification_serve";

    /**
     * After u_app_, the single-parking detail and invoice events switch to CamelCase. The detail
     * event repeats the SingleParkingHistoryDetail screen text.
     */
    public static final String EVENT_PARKING_WISDOM_MONTH_PAY="u_app_parking_wisdom_month_pay";
    public static final String EVENT_PARKING_WISDOM_CREDIT_PAY="u_app_parking_wisdom_credit_pay";
    public static final String EVENT_PARKING_WISDOM_INQUIRE="u_app_parking_wisdom_inquire";
    public static final String EVENT_PARKING_MONTH_INQUIRE="u_app_parking_month_inquire";
    public static final String EVENT_PARKING_SINGLE_PAY="u_app_parking_single_pay";
    public static final String EVENT_PARKING_MONTH_HISTORY="u_app_parking_month_parking_history";
    public static final String EVENT_PARKING_SINGLE_HISTORY="u_app_parking_single_parking_history";
    public static final String EVENT_PARKING_PUTINTO = "u_app_parking_putinto";
    public static final String EVENT_PARKING_SINGLE_HISTORY_DETAIL="u_app_SingleParkingHistoryDetail";
    public static final String EVENT_PARKING_SINGLE_INVOICE_DETAIL="u_app_SingleParking_invoicedetail";
    public static final String EVENT_PARKING_SINGLE_PAY_INQUIRE="u_app_parking_single_pay_inquire";

    /**
     * This is the shared instance, created lazily by getInstance and kept for the life of the
     * process in this static field. It keeps the FirebaseAnalytics handle obtained from the first
     * context passed in.
     */
    private static AnalyticsUtil m_instance = null;
    /**
     * Assigned once in the constructor and never reassigned; every logging method calls through
     * it.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Because the constructor is public, callers can also build their own object. Each
     * construction fetches the FirebaseAnalytics handle for the given context and applies the
     * session timeout again.
     */
    public AnalyticsUtil(Context context){
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // The timeout is in milliseconds: 900000 ms is 900 seconds, which is 15 minutes of
        // inactivity before a new session starts.
        mFirebaseAnalytics.setSessionTimeoutDuration(900000);
    }

    /**
     * Returns the shared object, creating it only on the first call. Later calls return that same
     * object and ignore the context they pass, so whichever caller arrives first decides which
     * context the FirebaseAnalytics handle came from.
     */
    public static AnalyticsUtil getInstance(Context context){
        if(m_instance == null){
            m_instance = new AnalyticsUtil(context);
        }
        return m_instance;
    }

    /**
     * Logs an event with no parameters. Only NullPointerException is caught: it is written to
     * LogUtil.debug together with the class name, and the event is dropped. Any other runtime
     * exception reaches the caller.
     */
    public void logCustomEvent(String event){
        try {
            mFirebaseAnalytics.logEvent(event, null);
        }catch (NullPointerException e){
            LogUtil.debug(getClass().getName() + " e=" + e);
        }
    }

    /**
     * Logs the event with a single string parameter, keyed content, that holds name. For example,
     * logCustomEventBundle(EVENT_INDEX_AD1, x) sends u_app_index_AD1 with content set to x.
     */
    public void logCustomEventBundle(String event,String name){
        try {
            // A new Bundle is built for every call, so no parameter carries over from one event to
            // the next.
            Bundle params = new Bundle();
            params.putString("content", name);
            mFirebaseAnalytics.logEvent(event,params);
        }catch (NullPointerException e){
            LogUtil.debug(getClass().getName() + " e=" + e);
        }

    }

    /**
     * Puts id, name and type under the standard Firebase ITEM_ID, ITEM_NAME and CONTENT_TYPE keys.
     * The event name passed to logEvent is the ITEM_NAME parameter constant itself, so every call
     * of this method lands in the same event and only the parameters tell calls apart. Nothing is
     * caught here, so an exception from the Bundle or the SDK reaches the caller.
     */
    public void logEvent(String id,String name,String type){
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID,id);
        params.putString(FirebaseAnalytics.Param.ITEM_NAME,name);
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE,type);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Param.ITEM_NAME,params);
    }

    /**
     * Tags the given activity's current screen with ScreenName. The null third argument passes no
     * screen-class override. A null activity turns the call into a no-op, and a
     * NullPointerException from the SDK is logged without the class name.
     */
    public void setCurrentScreenName(Activity activity, String ScreenName){
        // This if has no braces, so it guards the whole try statement below it.
        if(activity!=null)
            try {
                mFirebaseAnalytics.setCurrentScreen(activity,ScreenName,null);
            }catch(NullPointerException e){
                LogUtil.debug("e="+e);
            }

    }

    /**
     * The one-parameter variant: the Bundle holds only the type key. The longer overloads below
     * add ITEM_ID, then value and name, under the same type key, so all three can share one event
     * name.
     */
    public void setLogEvent(String firebaseEvent,String type) {
        try {
        Bundle params = new Bundle();
        params.putString("type", type);
        mFirebaseAnalytics.logEvent(firebaseEvent,params);
        }catch (NullPointerException e){
            LogUtil.debug(getClass().getName() + " e=" + e);
        }
    }

    /**
     * Adds the item id under FirebaseAnalytics.Param.ITEM_ID next to the type key, so an event can
     * carry both a category and an identifier.
     */
    public void setLogEvent(String firebaseEvent,String type,String item_id) {
        try{
        Bundle params = new Bundle();
        params.putString("type",type);
        params.putString(FirebaseAnalytics.Param.ITEM_ID,item_id);
        mFirebaseAnalytics.logEvent(firebaseEvent,params);
        }catch (NullPointerException e){
            LogUtil.debug(getClass().getName() + " e=" + e);
        }
    }

    /**
     * The five-argument variant: type, ITEM_ID, value and name are all stored with putString. A
     * number passed as value therefore arrives in Firebase as text, not as a numeric parameter.
     */
    public void setLogEvent(String firebaseEvent,String type,String item_id,String value,String name) {
        try {

        Bundle params = new Bundle();
        params.putString("type", type);
        params.putString(FirebaseAnalytics.Param.ITEM_ID, item_id);
        params.putString("value",value);
        params.putString("name",name);
        mFirebaseAnalytics.logEvent(firebaseEvent,params);
    } catch (NullPointerException e) {
        LogUtil.debug(getClass().getName() + " e=" + e);
    }
    }

    /**
     * Logs the SCREEN_VIEW event directly, with the same string in both SCREEN_NAME and
     * SCREEN_CLASS. For example, setLogScreenView(PAGE_VIEW_ADDCAR) sends AddNewCar for both.
     * Unlike setCurrentScreenName, it needs no Activity.
     */
    public void setLogScreenView(String screenName) {
        try {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME,screenName);
        params.putString(FirebaseAnalytics.Param.SCREEN_CLASS,screenName);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW,params);
        }catch (NullPointerException e) {
            LogUtil.debug(getClass().getName() + " e=" + e);
        }
    }

    /**
     * Sets the Analytics user id and copies the same value into the crm_id user property. Both
     * calls sit in one try, so if the first throws a NullPointerException, the property is left
     * unchanged and the failure is only logged.
     */
    public void setUserId(String user_id) {
        try {
            mFirebaseAnalytics.setUserId(user_id);
            mFirebaseAnalytics.setUserProperty("crm_id",user_id);
        }catch(NullPointerException e){
            LogUtil.debug(getClass().getName()+" e="+e);
        }
    }

}
