/*
 * Holds the signed-in member's session and profile in one process-wide instance, and mirrors them
 * into several SharedPreferences files. Init binds the Activity, restores the member id, decrypted
 * auth token, member code and stored profile detail, then restores the HG point cache.
 * setUserInfo, setUserToken and updateUserDetailInfo write new login data to memory and storage,
 * and logoutUser wipes every store, resets the fields, clears other managers and switches the
 * home-screen widget to its logged-out layout. Query helpers read the profile's services array,
 * and small stored timestamps throttle the add-car dialog, the HG re-query and push-token updates.
 * Most methods use m_activity, so Init must come first.
 */
package com.torvovo.etaggo.ui.manager;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.RemoteViews;

import com.torvovo.etaggo.AppWidget;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.data.CityManager;
import com.torvovo.etaggo.util.EncryptUtil;
import com.torvovo.etaggo.util.LogUtil;
import com.onesignal.OneSignal;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Runnable so activityOnResume can start a thread on this object; run only marks it as
 * running.
 */
public class LoginManager implements Runnable {
    /**
     * Values the grade field can hold, for callers to compare against getGrade().
     */
    public static final String MEMBER_GRADE_A = "A";
    public static final String MEMBER_GRADE_B = "B";
    public static final String MEMBER_GRADE_C = "C";
    public static final String MEMBER_GRADE_D1 = "D1";
    public static final String MEMBER_GRADE_D2 = "D2";
    public static final String MEMBER_GRADE_D3 = "D3";

    /**
     * Status codes offered to callers; -1 stands for no status yet.
     */
    public static final int LOGIN_STATUS_NONE = -1;
    public static final int LOGIN_STATUS_OK = 1;
    public static final int LOGIN_STATUS_NOT_VERIFIED = 2;
    public static final int LOGIN_STATUS_INCORRECT_ID_PWD = 3;
    public static final int LOGIN_STATUS_LOCKED = 4;

    public static final int LOGIN_STATUS_SUSPENDED = 5;
    public static final int LOGIN_STATUS_VALIDATION_EXPIRED = 6;
    public static final int TP_GOOGLE = 1;
    public static final int TP_FB = 3;

    /**
     * Created lazily by getInstance and dropped by UnInit, so the next Init builds and binds a
     * fresh instance.
     */
    private static LoginManager   m_instance   = null;
    private Activity              m_activity   = null;
    /**
     * Set true by run and false by uninit; while it is true, activityOnResume starts no new
     * thread.
     */
    private boolean               m_bRun       = false;
    /**
     * Last object passed to updateUserDetailInfo; hasUserInfo tests it for null and logoutUser
     * nulls it.
     */
    private JSONObject            m_joUserInfo = null;        //原始登入資訊存在這
    /**
     * Raised by activityOnResume when the app comes back after the auto-login interval.
     */
    private boolean               m_bDoLogin   = false;
    /**
     * Wall-clock time of the last pause or resume. It starts at 0, so the first resume measures
     * against the epoch and always passes the 4-hour test.
     */
    private long                  m_lLastActiveTime = 0;
    private ArrayList<Bitmap>     m_alTemp     = new ArrayList<>();
    private Thread                m_thrBomb    = null;
    private LoginListener         m_listener   = null;

    /**
     * Set in init; when it is null every encrypt step is skipped and only the in-memory values
     * change.
     */
    private EncryptUtil encryptUtil;

    private final static long TASK_INTERVAL = 10 * 1000;            // 10秒
    /**
     * 4 * 60 * 60 * 1000 = 14,400,000 ms, the gap after which a resume raises m_bDoLogin.
     */
    private final static long AUTO_LOGIN_INTERVAL = 4 * 60 * 60 * 1000; // 4小時
    /**
     * 1000 * 60 * 60 * 24 = 86,400,000 ms; bCheckHGCache reports the cached points as stale once
     * this much time has passed.
     */
    private final static long HG_NEXT_QUERY_INTERVAL = 1000 * 60 *60 * 24; //HappyGo Card 24小時有效.
    /**
     * SP_NAME holds the session keys, SP_HG the point cache, SP_HomeCar the home-car keys and
     * SP_AddCar the add-car dialog timestamp; logoutUser clears keys in all four.
     */
    private static final String SP_NAME = "LoginInfo";
    private static final String SP_HomeCar = "Home_Car_Tag";
    private static final String KEY_CAR = "Home_Car";
    private static final String KEY_IS_SHOW_SET  = "Home_Car_Info_Tooltip";
    private static final String KEY_IS_SHOW_SET_2  = "Home_Car_Info_Tooltip_2";
    /**
     * Key of a JSON array of {"Car", "bIsStatus"} objects, written by vUpdateSetting and read by
     * bCheckCarStatus.
     */
    private static final String KEY_IS_SHOW_SET_JSON  = "Home_Car_Info_Tooltip_json";
    private static final String SP_AddCar = "showAddCarDialog";
    private static final String SP_HG = "HappyGoInfo";

    private String      userName     = "";
    private String      name         = "";
    private String      firstname    = "";
    private String      lastname     = "";
    private String      nickname     = "";
    private Date birthday     = null;
    private String      gender       = "";

    private String      mobile      = "";
    private String      cityId       = "";
    private String      areaId = "";
    private String      addressLine1      = "";
    private String      addressLine2      = "";
    private String email = "";
    private String photoUrl = "";
    private String grade = ""; //A,B,C,D1,D2,D3

    /**
     * The profile's "services" array. It is null before any profile and after logout, and then
     * every service check returns false.
     */
    private JSONArray   joServices      = null;

    /**
     * null until init reads them from storage, where a missing key yields "".
     */
    private String      memberId;
    private String      authToken;
    private String      mgmCode;

    private boolean     isPasswordExpiry = false;
    private boolean isShowCoinPromote = true;
    /**
     * Login counts as successful only while both of these are true; see setCarListGet and
     * setDetailGet.
     */
    private boolean isCarListGet = false;
    private boolean isDetailGet = false;

    private boolean     isLoginSuccess  = false;

    private boolean     isHappyGoBind   = false;            //是否已綁定 HappyGo
    private String      happyCard       = "";
    /**
     * Cached point count kept as text; null means nothing is cached.
     */
    private String      sHGCachepoint   = null;
    private long        lHGCacheTime    = 0;

    /**
     * True from the first getInstance until UnInit.
     */
    public static boolean instanceAlive() {return (m_instance != null);}

    public static LoginManager getInstance() {
        if (m_instance == null)
            m_instance = new LoginManager();
        return m_instance;
    }

    /**
     * Does nothing once an instance exists, so a later Activity does not replace the bound one
     * unless UnInit runs first. init must run before HGinit, because HGinit only adds the point
     * cache to an instance that init has already bound.
     */
    public static void Init(Activity activity) {
        if (m_instance != null)
            return;
        LoginManager.getInstance().init(activity);
        LoginManager.getInstance().HGinit(activity);
    }

    /**
     * Only drops the in-memory instance; stored preferences survive and are reloaded by the next
     * Init.
     */
    public static void UnInit() {
        if (m_instance == null)
            return;
        LoginManager.getInstance().uninit();
        m_instance = null;
    }

    private void init(Activity activity) {
        m_activity = activity;

        encryptUtil = EncryptUtil.getInstance(activity);

        String encryptedAuthToken;


        SharedPreferences sp = m_activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        memberId = sp.getString("memberId", "");
        isShowCoinPromote = sp.getBoolean("IsShowCoinPromote",true);

        encryptedAuthToken = sp.getString("encryptedAuthToken", "");
        // An empty stored token, a decryption exception or an empty decrypted result all leave
        // authToken null, so isUserLogin reports false.
        if(!encryptedAuthToken.isEmpty()) {
            try {
                if(encryptUtil != null) {
                    String tmp = encryptUtil.decrypt(encryptedAuthToken);
                    if(!tmp.isEmpty())
                        authToken = tmp;

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }



        mgmCode = sp.getString("mgmCode", "");

        String detail_txt, detail_key;
        String detail = sp.getString("detail", "");
        detail_txt = sp.getString("detail_txt", "");
        detail_key = sp.getString("detail_key", "");
        // The profile is stored in one of two forms: plain JSON under "detail", or encrypted text
        // plus key under "detail_txt" and "detail_key". The plain form is checked first.
        if (!detail.equals("") || !detail_txt.equals("")) {

            try {
                if (!detail.equals(""))
                {
                    JSONObject jo = new JSONObject(detail);
                    // updateUserDetailInfo saves the encrypted pair and applies it before the
                    // plain entry is removed, so the next start takes the encrypted branch.
                    this.updateUserDetailInfo(jo);

                    vRemoveLoginInfoByOld();

                }
                else if(!detail_txt.equals(""))
                {

                    if(encryptUtil != null) {
                        // Hands the stored text and key to EncryptUtil; any exception is only
                        // printed.
                        encryptUtil.vDecryptByShared(detail_txt, detail_key);
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Restores the point cache; a stored time of 0 is treated as no cache by getHGCacheTime and
     * bCheckHGCache.
     */
    private void HGinit(Activity activity) {
        m_activity = activity;

        SharedPreferences sp = m_activity.getSharedPreferences(SP_HG, Context.MODE_PRIVATE);
        this.sHGCachepoint = sp.getString("HGCachePoint", null);
        this.happyCard = sp.getString("HGCacheNo", "");
        this.lHGCacheTime = sp.getLong("HGCacheTime", 0);
    }

    /**
     * Only lowers the running flag.
     */
    private void uninit() {
        m_bRun = false;
    }

    public void setListener(LoginListener listener) {
        m_listener = listener;
    }

    /**
     * Paired with activityOnResume, which measures the time away from this stamp.
     */
    public void activityOnPause() {
        m_lLastActiveTime = System.currentTimeMillis();
    }

    /**
     * Example: paused at 10:00 and resumed at 14:00 gives 14,400,000 ms, which meets the interval,
     * so m_bDoLogin is raised and a thread starts if none is running. Resumed at 13:59, nothing
     * happens. The stamp is refreshed either way, so the next check measures from this resume.
     */
    public void activityOnResume() {

        if (!isAutoLoginFlagOn()) {
            return;
        }

        long lTemp = System.currentTimeMillis();
        if ((lTemp - m_lLastActiveTime) >= AUTO_LOGIN_INTERVAL) {
            // 超過 4 小時，重login
            m_bDoLogin = true;
            if (!m_bRun)
                (new Thread(this)).start();
        }
        m_lLastActiveTime = lTemp;

    }

    /**
     * Returns true, so activityOnResume never leaves early here.
     */
    public boolean isAutoLoginFlagOn() {
        return true;
    }



    /**
     * Reads MemberId, AuthToken and MgmCode with getString, which throws JSONException when a key
     * is missing. That jumps past editor.apply, so nothing is stored, although fields assigned
     * before the failing read keep their new values. The NullPointerException catch covers a call
     * made before Init has bound m_activity.
     */
    public void setUserInfo(JSONObject joUserInfo) {
        this.userName = userName;
        try {

            //1. save login information into shared_preferences
            SharedPreferences sp = m_activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("memberId", joUserInfo.getString("MemberId"));
            // Every new login turns the coin promotion back on.
            editor.putBoolean("IsShowCoinPromote", true);

            if(encryptUtil != null) {
                try {
                    // The token is stored only in encrypted form. If encryption throws or returns
                    // empty, the earlier encryptedAuthToken entry is left in place while the
                    // in-memory token is still replaced below.
                    String tmp = encryptUtil.encrypt(joUserInfo.getString("AuthToken"));
                    if(!tmp.isEmpty())
                        editor.putString("encryptedAuthToken", tmp);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            editor.putString("mgmCode", joUserInfo.getString("MgmCode"));

            memberId = joUserInfo.getString("MemberId");
            authToken = joUserInfo.getString("AuthToken");
            mgmCode = joUserInfo.getString("MgmCode");

            editor.apply();


        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e){
            e.printStackTrace();
        }


    }

    /**
     * Same as setUserInfo but for a refreshed token under the key "token". A missing key throws
     * before apply, so nothing is stored.
     */
    public void setUserToken(JSONObject joUserInfo) {

        try {


            SharedPreferences  sp = m_activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor  editor = sp.edit();
            if(encryptUtil != null) {
                try {
                    String tmp = encryptUtil.encrypt(joUserInfo.getString("token"));
                    if(!tmp.isEmpty())
                        editor.putString("encryptedAuthToken", tmp);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }



            authToken = joUserInfo.getString("token");
            editor.apply();

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e){
            e.printStackTrace();
        }

    }


    /**
     * String form of the token update, with no JSON parsing.
     */
    public void setUserToken(String token) {

        try {
            SharedPreferences  sp = m_activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor  editor = sp.edit();
            if(encryptUtil != null) {
                try {
                    String tmp = encryptUtil.encrypt(token);
                    if(!tmp.isEmpty())
                        editor.putString("encryptedAuthToken", tmp);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            authToken = token;
            editor.apply();
        } catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    /**
     * Stamps the cache with the current time, which restarts the 24-hour window checked by
     * bCheckHGCache.
     */
    public void setUserHappyGoData(String sCachepoint, String sCacheNo) {
        try {
            SharedPreferences sp = m_activity.getSharedPreferences(SP_HG, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();

            editor.putString("HGCachePoint", sCachepoint);
            editor.putString("HGCacheNo", sCacheNo);
            this.sHGCachepoint = sCachepoint;
            this.happyCard = sCacheNo;

            this.lHGCacheTime = System.currentTimeMillis();
            editor.putLong("HGCacheTime", lHGCacheTime);
            editor.apply();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Saves first, then parses. m_joUserInfo and the encrypted copy are updated even if parsing
     * fails further down.
     */
    public void updateUserDetailInfo(JSONObject joUserDetail){
        m_joUserInfo = joUserDetail;
        SharedPreferences  sp = m_activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor  editor = sp.edit();
        if(encryptUtil != null) {
            try {
                // The whole detail object is encrypted as one string. A null result or an
                // exception leaves the earlier detail_txt and detail_key untouched.
                EncryptUtil.EncryptionResult encryptionResult = encryptUtil.vEncryptByShared(joUserDetail.toString());
                if(encryptionResult != null) {
                    editor.putString("detail_txt", encryptionResult.getEncryptedText());
                    editor.putString("detail_key", encryptionResult.getKey());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        editor.apply();
        try {
            // optString returns "" for a missing key, so a missing key overwrites the field with
            // "". The checks below keep the earlier value only when the text equals the word null.
            // userName has no such check.
            userName = joUserDetail.optString("userName");
            if(!joUserDetail.optString("name").equals("null"))
                name = joUserDetail.optString("name");
            if(!joUserDetail.optString("firstName").equals("null"))
                firstname = joUserDetail.optString("firstName");
            if(!joUserDetail.optString("lastName").equals("null"))
                lastname = joUserDetail.optString("lastName");
            if(!joUserDetail.optString("nickName").equals("null")) {
                nickname = joUserDetail.optString("nickName");
            }
            if(!joUserDetail.optString("gender").equals("null"))
                gender = joUserDetail.optString("gender");

            if(!joUserDetail.optString("mobile").equals("null"))
                mobile = joUserDetail.optString("mobile");

            if(!joUserDetail.optString("cityId").equals("null"))
                cityId = joUserDetail.optString("cityId");
            if(!joUserDetail.optString("areaId").equals("null"))
                areaId = joUserDetail.optString("areaId");
            if(!joUserDetail.optString("addressLine1").equals("null"))
                addressLine1 = joUserDetail.optString("addressLine1");

            if(!joUserDetail.optString("email").equals("null"))
                email = joUserDetail.optString("email");

            if(!joUserDetail.optString("profilePicture").equals("null"))
                photoUrl = joUserDetail.optString("profilePicture");
            if(!joUserDetail.optString("grade").equals("null"))
                grade = joUserDetail.optString("grade");

            // Parsed only when non-empty and only in the full form with milliseconds and offset,
            // for example 1990-05-01T00:00:00.000+08:00. Any other shape, including the word null,
            // throws ParseException. That skips every step below: memberId, mgmCode, services,
            // isPasswordExpiry and both widget updates.
            if(!joUserDetail.optString("birthday").equals(""))
           {

               SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.getDefault());
               birthday = format.parse(joUserDetail.getString("birthday"));
             }


            // Not guarded like the fields above, so a missing key sets them to "".
            memberId = joUserDetail.optString("memberId");
            mgmCode = joUserDetail.optString("mgmCode");

            // optJSONArray gives null when the key is missing or is not an array, and then every
            // service check returns false.
            joServices = joUserDetail.optJSONArray("services");

            isPasswordExpiry = joUserDetail.optBoolean("isPasswordExpiry", false);

            // Stores the not-using-eTag message and removes the card and token keys. apply updates
            // the in-memory preferences at once, so the widget update that follows finds no card
            // but a stored error, and shows the error panel.
            vSaveEtagError();
            vUpdateWidgetUIforLogin();


        } catch (JSONException e) {
            e.printStackTrace();
        }catch (ParseException e){
            e.printStackTrace();
        }
    }

    public String getUserAccountID() {
        return "";
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getMgmCode() {
        return mgmCode;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * True once any user name text is held; updateUserDetailInfo can set it to "" when the key is
     * missing.
     */
    public boolean bHaveId() {
        return userName.length() > 0;
    }

    /**
     * Masks characters 3 to 5. "abcdefgh" gives "abc***gh", "abcde" gives "abc***", and anything
     * shorter than 3 characters gives just "***".
     */
    public String getHideUserName() {
        if (userName.length() < 3) {
            return "***";
        }
        return userName.substring(0, 3) + "***" + (userName.length() > 6 ? userName.substring(6) : "");
    }

    public String getName() {
        return name;
    }
    public String getFirstname() {
        return firstname;
    }
    public String getLastname() {
        return lastname;
    }
    public String getNickname() {
        return nickname;
    }
    public String getGender() {
        return gender;
    }
    public String getMobile() {
        return mobile;
    }

    public boolean bHaveMobile() {
        return mobile.length() > 0;
    }

    public String getCityId(){ return cityId;}

    /**
     * Returns "" when no city id is held or CityManager gives no instance; otherwise the name
     * comes from CityManager's lookup.
     */
    public String getCity(){
        if(!cityId.equals(""))
        {
            CityManager m = CityManager.getInstance();
            if(m!= null)
                return CityManager.getInstance().findCityNameById(cityId);
        }

        return "";
    }

    public String getAreaId(){ return this.areaId;}
    public String getArea(){
        if(!areaId.equals(""))
        {
            CityManager m = CityManager.getInstance();
            if(m!= null)
                return CityManager.getInstance().findAreaNameById(areaId);
        }

        return "";
    }

    /**
     * Needs both ids. It joins the city name and the area name with no separator between them.
     */
    public String getAddress1(){
        if(!cityId.equals("") && ! areaId.equals("")) {
            CityManager m = CityManager.getInstance();
            if(m!= null)
                return CityManager.getInstance().findCityNameById(cityId) + CityManager.getInstance().findAreaNameById(areaId);
        }

        return "";

    }

    /**
     * Formats as yyyy/MM/dd, the same short form setBirthday(String) accepts as its fallback, so
     * the text can be read back in.
     */
    public String getBirthday() {

        if (birthday != null)
            return (String) DateFormat.format("yyyy/MM/dd", birthday);
        else
            return "";

    }
    public Date getBirthdayDate(){ return birthday;}
    public String getAddress2(){
        String str = "";
        if(addressLine1 != null)
            str += addressLine1;

        if(addressLine2 != null)
            str += addressLine2;

        return str;
    }
    public String getEmail(){
        return email;
    }
    public String getPhotoUrl(){
        return photoUrl;
    }
    public String getGrade(){
        return grade;
    }

    public void setName(String name){
        this.name = name;
    }

    public void setFirstname(String firstname){
        this.firstname = firstname;
    }
    public void setLastname(String lastname){
        this.lastname = lastname;
    }
    public void setNickname(String nickname){
        this.nickname = nickname;
    }

    public void setGender(String gender ){
        this.gender = gender;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    /**
     * Tries the full timestamp form first, then yyyy/MM/dd. If both fail, the earlier birthday is
     * kept and only a stack trace is printed.
     */
    public void setBirthday(String sDate){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.getDefault());
        try {
            this.birthday = format.parse(sDate);
        } catch (ParseException e) {
            // fall back to the short date form
            format = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
            try {
                this.birthday = format.parse(sDate);
            } catch (ParseException e2) {
                e2.printStackTrace();
            }
        }
    }

    public void setMobile(String mobile){
        this.mobile = mobile;
    }

    public void setCityId(String cityId){
        this.cityId = cityId;
    }

    public void setAreaId(String areaId){
        this.areaId = areaId;
    }

    public void setAddressLine1(String addressLine1){
        this.addressLine1 = addressLine1;
    }

    public void setEmail(String email){ this.email = email;}

    public void setPhotoUrl(String photoUrl){
        this.photoUrl = photoUrl;
    }

    public boolean isPasswordExpiry(){
        return isPasswordExpiry;
    }

    /**
     * True once updateUserDetailInfo has run, including during Init from the plain stored detail,
     * until logoutUser.
     */
    public boolean hasUserInfo() {
        return m_joUserInfo != null;
    }

    /**
     * A null or empty token counts as logged out; logoutUser sets it to null.
     */
    public boolean isUserLogin() {
        if(authToken == null)
            return false;
        else
            return !authToken.equals("");
    }

    /**
     * Order: the four app preference files, then two keys in a further file, then the in-memory
     * fields, then the other managers, and finally the push identity and the widget. The first
     * block is skipped when m_activity is null, but the lines after it use m_activity directly.
     */
    public void logoutUser(){
        //清除 SP
        if(m_activity != null) {
            SharedPreferences sp = m_activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();

            editor.remove("memberId");
            editor.remove("mgmCode");
            editor.remove("IsShowCoinPromote");
            editor.remove("encryptedAuthToken");

            editor.remove("detail");
            editor.remove("detail_txt");
            editor.remove("detail_key");

            // With this date gone, the next bIsUpdatePushToken call returns true.
            editor.remove("UpdatePushTokenDate");
            editor.apply();

            sp = m_activity.getSharedPreferences(SP_HG, Context.MODE_PRIVATE);
            editor = sp.edit();
            editor.remove("HGCachePoint");
            editor.remove("HGCacheNo");
            editor.remove("HGCacheTime");
            editor.apply();

            sp = m_activity.getSharedPreferences(SP_HomeCar, Context.MODE_PRIVATE);
            editor = sp.edit();
            editor.remove("CarNumber");
            editor.remove("CarIdno");
            editor.remove("CarPosition");
            editor.apply();

            sp =  m_activity.getSharedPreferences(SP_AddCar, Context.MODE_PRIVATE);
            editor = sp.edit();
            editor.remove("DateTime");
            editor.apply();


        }

        SharedPreferences sp =  m_activity.getSharedPreferences("Bankee", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove("ibankeeinto");
        editor.remove("bIsAPPLink");
        editor.apply();


        //清除記憶體資料
        memberId = "";
        mgmCode = "";
        m_joUserInfo = null;
        // Reset to true to match the default that init reads.
        isShowCoinPromote = true;
        authToken = null;
        userName = "";
        name = "";
        firstname = "";
        lastname = "";
        nickname = "";
        gender = "";
        birthday = null;
        mobile = "";
        cityId = "";
        areaId = "";
        addressLine1 = "";
        addressLine2 = "";
        email = "";
        photoUrl = "";
        grade = "";

        isLoginSuccess = false;
        isCarListGet = false;
        isDetailGet = false;

        joServices = null;

        isPasswordExpiry = false;

        isHappyGoBind = false;
        happyCard = "";
        sHGCachepoint = null;
        lHGCacheTime =0;

        // Removes every home-car key, including the per-car tooltip JSON, so bIsShowInfoTooltip
        // returns true again.
        ClearCarInfo();
        //清除地圖我的最愛資料
        MapPOIManager.getInstance().clearFavoriteIdList();
        CarInfoManager.getInstance().removeAllCar();
        MyCreditManager.getInstance().vClearAll();
        CarCoinManager.getInstance().resetData();

        CommonDataManager.getInstance().reomveSaveOrderSearchHistory();

        // Pushes an empty id to OneSignal.login.
        vUpdateOneSignalExternalId();

        vUpdateWidgetUIforLogout();
    }

    /**
     * Drops only the plain profile entry, once init has moved it to the encrypted pair.
     */
    private void vRemoveLoginInfoByOld(){

        if(m_activity != null){
            SharedPreferences sp = m_activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.remove("detail");
            editor.apply();
        }

    }

    /**
     * Clears the stored widget car data first, then sends one RemoteViews to every instance of
     * AppWidget showing the login and bottom panels. INVISIBLE hides a panel but keeps its space,
     * while GONE removes it from the layout.
     */
    private void vUpdateWidgetUIforLogout(){
        if(m_activity == null || m_activity.getPackageName() == null)
            return;

        vRemoveWidgetCarData();

        ComponentName myWidget = new ComponentName(m_activity, AppWidget.class);
        RemoteViews views = new RemoteViews(m_activity.getPackageName(), R.layout.app_widget);
        views.setViewVisibility(R.id.appwidget_login_ll, View.VISIBLE);
        views.setViewVisibility(R.id.appwidget_bottom_ll, View.VISIBLE);

        views.setViewVisibility(R.id.appwidget_refresh_ll, View.INVISIBLE);
        views.setViewVisibility(R.id.appwidget_etag_ll, View.INVISIBLE);
        views.setViewVisibility(R.id.appwidget_happygo_ll, View.INVISIBLE);

        views.setViewVisibility(R.id.appwidget_addcar_ll, View.GONE);
        views.setViewVisibility(R.id.appwidget_applyhg_ll, View.GONE);
        views.setViewVisibility(R.id.appwidget_error_ll, View.GONE);



        AppWidgetManager manager = AppWidgetManager.getInstance(m_activity.getApplicationContext());
        manager.updateAppWidget(myWidget, views);
    }

    /**
     * Removes the four keys that the GetEtag helpers read, so a later login update starts with no
     * card.
     */
    private void vRemoveWidgetCarData(){
        try {
            SharedPreferences sp = m_activity.getSharedPreferences("AppWidGet", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.remove("eTagCard");
            editor.remove("eTagCarNumber");
            editor.remove("eTagToken");
            editor.remove("eTagError");

            editor.apply();
        }catch (NullPointerException e){
            e.printStackTrace();
        }

    }

    /**
     * Chooses the panel from the widget preferences. With a card, it shows the car number as the
     * title. With no card and no error, it shows the add-car panel. With no card and an error, it
     * shows the error text.
     */
    private void vUpdateWidgetUIforLogin(){

        if(m_activity == null || m_activity.getPackageName() == null)
            return;

        ComponentName myWidget = new ComponentName(m_activity, AppWidget.class);
        RemoteViews views = new RemoteViews(m_activity.getPackageName(), R.layout.app_widget);

        views.setViewVisibility(R.id.appwidget_login_ll, View.GONE);
        views.setViewVisibility(R.id.appwidget_refresh_ll, View.VISIBLE);
        views.setViewVisibility(R.id.appwidget_happygo_ll, View.INVISIBLE);
        views.setViewVisibility(R.id.appwidget_applyhg_ll, View.INVISIBLE);
        views.setViewVisibility(R.id.appwidget_bottom_ll, View.VISIBLE);

        if(GetEtagCard() == null)
        {

            if(GetEtagError() == null)
            {
                views.setViewVisibility(R.id.appwidget_refresh_ll, View.GONE);
                views.setViewVisibility(R.id.appwidget_etag_ll, View.INVISIBLE);
                views.setViewVisibility(R.id.appwidget_addcar_ll, View.VISIBLE);
                views.setViewVisibility(R.id.appwidget_error_ll, View.GONE);
            }else{
                views.setViewVisibility(R.id.appwidget_addcar_ll, View.GONE);
                views.setViewVisibility(R.id.appwidget_etag_ll, View.INVISIBLE);
                views.setViewVisibility(R.id.appwidget_error_ll, View.VISIBLE);
                views.setTextViewText(R.id.appwidget_error_tv, GetEtagError());
                views.setViewVisibility(R.id.appwidget_error_tv, View.VISIBLE);
            }

        }else {
            views.setTextViewText(R.id.appwidget_etag_title_tv, GetEtagNumber());
            views.setViewVisibility(R.id.appwidget_etag_title_tv, View.VISIBLE);
        }



        AppWidgetManager manager = AppWidgetManager.getInstance(m_activity.getApplicationContext());
        manager.updateAppWidget(myWidget, views);


    }




    private void vSaveEtagError(){
        if(m_activity == null)
            return;

        String sError = m_activity.getString(R.string.widget_not_use_etag);

        SharedPreferences sp = m_activity.getSharedPreferences("AppWidGet", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        String eTagError = "eTagError";
        editor.putString(eTagError, sError);
        editor.remove("eTagCard");
        editor.remove("eTagToken");

        editor.apply();


    }

    /**
     * Returns null when m_activity is not bound or no card is stored; vUpdateWidgetUIforLogin
     * branches on that null.
     */
    private String GetEtagCard(){
        if(m_activity == null)
            return null;

        SharedPreferences sp = m_activity.getSharedPreferences("AppWidGet", Context.MODE_PRIVATE);
        String eTagCard = "eTagCard";
        return sp.getString(eTagCard, null);
    }

    private String GetEtagNumber(){
        if(m_activity == null)
            return null;
        SharedPreferences sp = m_activity.getSharedPreferences("AppWidGet", Context.MODE_PRIVATE);
        String eTagNumber = "eTagCarNumber";
        return sp.getString(eTagNumber, null);
    }

    private String GetEtagError(){
        if(m_activity == null)
            return null;
        SharedPreferences sp = m_activity.getSharedPreferences("AppWidGet", Context.MODE_PRIVATE);
        String eTagError = "eTagError";
        return sp.getString(eTagError, null);
    }

    /**
     * Only raises m_bRun, which stays true until uninit, so later resumes start no further thread.
     */
    @Override
    public void run() {
        m_bRun = true;
    }

    /**
     * Success is recomputed from both flags on every call. For example, setCarListGet(true)
     * followed by setDetailGet(true) gives success, and setting either one back to false clears
     * it.
     */
    public void setCarListGet(boolean bCarListGet){
        this.isCarListGet = bCarListGet;
        setLoginSuccess((this.isCarListGet
                && this.isDetailGet));

    }

    public void setDetailGet(boolean bDetailGet){
        this.isDetailGet = bDetailGet;
        setLoginSuccess((this.isCarListGet
        && this.isDetailGet));

    }

    private void setLoginSuccess(boolean bFlag){
        this.isLoginSuccess = bFlag;
    }

    public boolean isLoginSuccess(){
        return this.isLoginSuccess;
    }

    public String getHappyCard(){
        return this.happyCard;
    }

    public void setHappyCard(String card){
        this.happyCard = card;
    }

    /**
     * Decided by an exact "HG" entry in the services array, not by the stored card number. Any
     * exception reads as false.
     */
    public boolean isHappyGoBind(){

        try {
            if(joServices == null)
                return false;

            for (int i = 0; i< joServices.length(); i++) {
                if(joServices.optString(i).equals("HG"))
                    return true;
            }

        }catch (Exception e){

        }

        return false;
    }

    /**
     * Stops at the first exact "EPK" entry; null services or an exception give false.
     */
    public boolean isHaveEPK(){

        boolean bHasTaxi = false;

        try {
            if(joServices == null)
                return false;

            for (int i = 0; i< joServices.length(); i++) {


                if(joServices.optString(i).equals("EPK")){
                    bHasTaxi = true;
                    break;
                }
            }
        }catch (Exception e){

        }

        return bHasTaxi;
    }

    /**
     * Exact match on "ACL"; null services or an exception give false.
     */
    public boolean isHaveACL(){

        try {
            if(joServices == null)
                return false;

            for (int i = 0; i< joServices.length(); i++) {
                if(joServices.optString(i).equals("ACL"))
                    return true;
            }
        }catch (Exception e){

        }

        return false;
    }

    /**
     * Exact match on "Bankee"; null services or an exception give false.
     */
    public boolean isHaveBankee(){


        try {
            if(joServices == null)
                return false;

            for (int i = 0; i< joServices.length(); i++) {


                if(joServices.optString(i).equals("Bankee"))
                    return true;
            }

        }catch (Exception e){

        }

        return false;
    }

    /**
     * Unlike the other checks this uses contains, so any entry whose text includes "eTag" counts.
     */
    public boolean isBindCars(){


        try {
            if(joServices == null)
                return false;

            for (int i = 0; i< joServices.length(); i++) {
                if(joServices.optString(i).contains("eTag"))
                    return true;
            }
        }catch (Exception e){

        }

        return false;
    }

    public String getsHGCachepoint() {
        return sHGCachepoint;
    }

    /**
     * Gives 0 for no cache or text that is not a plain integer; "1,200", for example, fails
     * parseInt and gives 0.
     */
    public int getiHGCachepoint() {

        int iCachePoint = 0;

        try {
            if(sHGCachepoint == null)
                return iCachePoint;

            iCachePoint = Integer.parseInt(sHGCachepoint);

        }catch (NumberFormatException e){

        }

        return iCachePoint;
    }

    /**
     * Gives "-" when nothing is cached and "0" for unparsable text. Otherwise the value is grouped
     * in the default locale, for example 12345 becomes "12,345" where the comma groups thousands.
     */
    public String getFormatHGCachepointString() {

        int iCachePoint = 0;

        try {
            if(sHGCachepoint == null){
                return "-";
            }

            iCachePoint = Integer.parseInt(sHGCachepoint);

            NumberFormat nf = NumberFormat.getNumberInstance();

            return nf.format(iCachePoint);

        }catch (NumberFormatException e){

        }
        return "0";
    }

    /**
     * Gives "" when no cache time is stored; otherwise it formats the time as yyyy-MM-dd.
     */
    public String getHGCacheTime(){

        if(0 == lHGCacheTime)
            return "";

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(lHGCacheTime);

        return formatter.format(date);
    }

    /**
     * True means the points should be fetched again, either because none are cached or because the
     * cache is at least 24 hours old. Cached at time t, a check at t + 86,399,999 ms gives false
     * and one at t + 86,400,000 ms gives true.
     */
    public boolean bCheckHGCache(){

        boolean bCheck = true;

        if(null == sHGCachepoint || 0 == lHGCacheTime)
            return bCheck;

        long lTemp = System.currentTimeMillis();

        if( (lTemp - lHGCacheTime) >= HG_NEXT_QUERY_INTERVAL){
            return true;
        }else
            return false;

    }

    /**
     * The in-memory cache is cleared even when the preference step throws because m_activity is
     * null.
     */
    public void ClearHGCache(){

        try {
            SharedPreferences sp =  m_activity.getSharedPreferences(SP_HG, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();

            editor.remove("HGCachePoint");
            editor.remove("HGCacheTime");
            editor.remove("HGCacheNo");
            editor.apply();
        }catch (NullPointerException e){
            e.printStackTrace();
        }


        this.happyCard = "";
        this.sHGCachepoint =   null;
        this.lHGCacheTime = 0;

    }

    /**
     * Elapsed milliseconds are divided by 86,400,000 with integer division. After 23 hours that
     * gives 0, so false; after 25 hours it gives 1, so true. With no stored time the answer is
     * true; a clock set back gives a negative difference and false.
     */
    public boolean bIsShowAddCarDialog(){

        boolean bCheck = true;

        SharedPreferences sp =  m_activity.getSharedPreferences(SP_AddCar, Context.MODE_PRIVATE);
        long lLastDateTime = sp.getLong("DateTime", 0);

        if(lLastDateTime == 0){
            return true;
        }


        Date now = new Date();
        Calendar nowCalendar =  Calendar.getInstance();
        Calendar diffCalendar =  Calendar.getInstance();

        nowCalendar.setTimeInMillis(now.getTime());
        diffCalendar.setTimeInMillis(lLastDateTime);

        long diff = nowCalendar.getTimeInMillis() - diffCalendar.getTimeInMillis();

        long nDay = diff / ( 24 * 60 * 60 * 1000);
        if(nDay >= 1){
            return true;
        }else{
            return false;
        }

    }

    /**
     * Records now as the last showing, which holds bIsShowAddCarDialog at false for the next 24
     * hours.
     */
    public void SaveAddCarDialogTime(){
        Date date = new Date();

        SharedPreferences sp =  m_activity.getSharedPreferences(SP_AddCar, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        editor.putLong("DateTime", date.getTime());
        editor.apply();
    }

    /**
     * Reads storage on every call and refreshes the cached field from it.
     */
    public boolean bIsShowCoinPromote() {
        SharedPreferences sp = m_activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        isShowCoinPromote = sp.getBoolean("IsShowCoinPromote", true);
        return isShowCoinPromote;
    }

    /**
     * Writes storage only; the field catches up on the next bIsShowCoinPromote call.
     */
    public void updateIsShowCoinPromote(boolean flag){
        SharedPreferences sp = m_activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("IsShowCoinPromote", flag);
        editor.apply();
    }

    /**
     * Returns true at most once per local calendar day: when the stored yyyy/MM/dd text differs
     * from today's, it stores today's text and returns true. A call therefore uses up that day's
     * true result.
     */
    public boolean bIsUpdatePushToken(){

        SharedPreferences sp = m_activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String sTime = sp.getString("UpdatePushTokenDate", "");
        Date date = new Date();

        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        String sNowTime = format.format(date);

        LogUtil.debug("AA updateDate:"+sTime+"|today:"+sNowTime);

        if(sTime.equals(sNowTime)) {
            LogUtil.debug("AA bIsUpdatePushToken False");
            return false;
        }else {
            LogUtil.debug("AA bIsUpdatePushToken True");
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("UpdatePushTokenDate", sNowTime);
            editor.apply();
            return true;
        }

    }



    /**
     * Read-modify-write of the per-car tooltip array. If vUpdateCarJson returns null, putString
     * with null acts as a remove, so the whole array is dropped.
     */
    public void vUpdateSetting(String sCarNumber, boolean bIsStatus){


        LogUtil.debug("AA setting Car:"+sCarNumber+"|bIsStatus:"+bIsStatus);

        SharedPreferences sp = m_activity.getSharedPreferences(SP_HomeCar, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        String sOldJson = sp.getString(KEY_IS_SHOW_SET_JSON, null);

        String sNewJson = vUpdateCarJson(sOldJson, sCarNumber, bIsStatus);

        editor.putString(KEY_IS_SHOW_SET_JSON, sNewJson);
        editor.apply();

    }

    /**
     * Updates the first entry whose "Car" equals sCarNumber, or appends a new one. With
     * [{"Car":"A1","bIsStatus":true}], the call (A1, false) flips that entry, while (B2, false)
     * appends a second entry. With no stored JSON it builds a one-entry array; malformed JSON
     * returns null.
     */
    private String vUpdateCarJson(String sOldJson, String sCarNumber, boolean bIsStatus){


        try{

            if(sOldJson != null){
                JSONArray jaNew;
                JSONArray jaTmp = new JSONArray(sOldJson);

                boolean isFound = false;

                for(int i =0; i < jaTmp.length(); i++) {

                    JSONObject joCar = jaTmp.getJSONObject(i);
                    String sCar = joCar.optString("Car");
                    if(sCar.equals(sCarNumber)){
                        isFound = true;
                        joCar.put("bIsStatus", bIsStatus);
                        break;
                    }

                }

                if(!isFound){
                    JSONObject joNew = new JSONObject();
                    joNew.put("Car", sCarNumber);
                    joNew.put("bIsStatus", bIsStatus);
                    jaTmp.put(joNew);
                }

                jaNew = jaTmp;
                return jaNew.toString();



            }else {
                JSONObject joNew = new JSONObject();
                JSONArray jaNew = new JSONArray();

                joNew.put("Car", sCarNumber);
                joNew.put("bIsStatus", bIsStatus);
                jaNew.put(joNew);

                return jaNew.toString();
            }
        }catch (JSONException e){
            e.printStackTrace();
        }


        return null;
    }

    /**
     * Defaults to true when there is no array, no matching car, a JSON error, or an entry without
     * bIsStatus.
     */
    private boolean bCheckCarStatus(String sCar){

        String sJsonSting = getIsShowValues();
        if(sJsonSting == null)
            return true;

        try {
            JSONArray jaItem = new JSONArray(sJsonSting);
            for (int i =0; i < jaItem.length(); i++) {

                String sItemCar = jaItem.getJSONObject(i).optString("Car");
                if(sItemCar.equals(sCar)){
                    return jaItem.getJSONObject(i).optBoolean("bIsStatus", true);
                }

            }


        }catch (JSONException e){

        }

        return true;
    }

    /**
     * Removes both older tooltip keys and the JSON array; a NullPointerException from an unbound
     * m_activity is only printed.
     */
    public void ClearCarInfo(){
        try {
            SharedPreferences sp =  m_activity.getSharedPreferences(SP_HomeCar, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();

            editor.remove(KEY_CAR);
            editor.remove(KEY_IS_SHOW_SET);
            editor.remove(KEY_IS_SHOW_SET_2);

            editor.remove(KEY_IS_SHOW_SET_JSON);
            editor.apply();
        }catch (NullPointerException e){
            e.printStackTrace();
        }

    }


    private String getIsShowValues(){

        SharedPreferences sp = m_activity.getSharedPreferences(SP_HomeCar, Context.MODE_PRIVATE);
        return sp.getString(KEY_IS_SHOW_SET_JSON, null);
    }

    /**
     * Any exception, such as one from an unbound m_activity, also gives true, so the tooltip is
     * shown.
     */
    public boolean bIsShowInfoTooltip(String sCar){

        try {
            return bCheckCarStatus(sCar);
        }catch (Exception e){
            return true;
        }

    }

    private void vUpdateOneSignalExternalId(){

        OneSignal.login("");
    }


    /**
     * Callback set through setListener, with one success path and two failure paths that each
     * carry an error object.
     */
    public interface LoginListener {
        void onLoginSuccess();
        void onLoginFailedWithKnownError(JSONObject errObj);
        void onLoginFailedWithUnKnownError(JSONObject errObj);
    }

}
