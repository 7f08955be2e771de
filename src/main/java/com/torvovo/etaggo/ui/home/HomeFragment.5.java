package com.torvovo.etaggo.ui.home;
import android.content.Intent;
import android.location.LocationListener;
import android.os.Bundle;
import android.view.View;
import com.torvovo.etaggo.MainActivity;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.BottomPlateRecyclerViewAdapter;
import com.torvovo.etaggo.ui.common.InfoAlertDialog;
import com.torvovo.etaggo.ui.data.CarAndIDNo;
import com.torvovo.etaggo.ui.data.CarData;
import com.torvovo.etaggo.ui.data.CarOptionData;
import com.torvovo.etaggo.ui.data.PlateData;
import com.torvovo.etaggo.ui.data.WeatherData;
import com.torvovo.etaggo.ui.etc.EtcMainFragment;
import com.torvovo.etaggo.ui.manager.CarCoinManager;
import com.torvovo.etaggo.ui.manager.CarInfoManager;
import com.torvovo.etaggo.ui.manager.CmsAdManager;
import com.torvovo.etaggo.ui.manager.CommonDataManager;
import com.torvovo.etaggo.ui.manager.GreetManager;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.ui.manager.MapPOIManager;
import com.torvovo.etaggo.ui.manager.MyCreditManager;
import com.torvovo.etaggo.ui.newCar.NewCarAdapter;
import com.torvovo.etaggo.ui.newCar.data.NcData;
import com.torvovo.etaggo.util.LogUtil;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen fragment that dispatches API replies by request code to update cars, weather,
 * greetings, HappyGo, GOIF, EV and bank status.
 */
public class HomeFragment extends FragmentBase implements View.OnClickListener, BottomPlateRecyclerViewAdapter.OnItemClickListener, LocationListener, NewCarAdapter.OnListItemClickListener {

    private int currentClicked;
    private boolean isShowPwDialog;
    // New Car like list
    private ArrayList<NcData> mCarLikeList;
    private ArrayList<PlateData> plateDataList;
    private boolean bIsQuerying=false;
    private boolean bIsReadyCarHints=false;
    private boolean bIsReadyCarDatail=false;
    private InfoAlertDialog LogoutDialog = null;
    private List<CarData> carDataList = null;
    private String mgmToken=null;

    //Car Selection
    private int currentCardPosition = 0;
    private boolean bIsGoif=false;
    private boolean bIsEvCharging=false;
    private int countofFubonCar=0;
    private boolean bIsSendMemberBinding=false;
    private boolean bIsSendCarOwner=false;

    //Parking Detail
    private String currentProviderCode="";

    @Override
    public void getResponse(int nStatusCode, int nRequestCode, JSONObject jsonObject) {
        // Only 200 and 999 are handled, and every other status is ignored.
        switch (nStatusCode) {
            case 200:

                // The flag is set by the 1007 reply but checked here first, so the expiry dialog
                // appears on the next successful reply of any request code, not on the profile
                // reply itself.
                if(isShowPwDialog){
                    isShowPwDialog = false;
                    showPwDialog();
                }

                // Get the response data so use a try catch
                try {
                    // The activity may be null once the fragment is detached, so uses of it are
                    // guarded.
                    MainActivity activity = ((MainActivity)getActivity());
                    // The intent and bundle are built for every reply but used only by 1017 and
                    // 11001.
                    Intent intent = new Intent();
                    intent.setClass(mContext, FragmentActivityBase.class);
                    Bundle bundle = new Bundle();

                    switch (nRequestCode) {

                        case 1007: // 查詢member profile
                            // This case and 17002/17003 check for a null body before reading it.
                            if (jsonObject != null) {
                                LoginManager.getInstance().updateUserDetailInfo(jsonObject.getJSONObject("queryMemberProfile"));
                                LoginManager.getInstance().setDetailGet(true);
                                isShowPwDialog = LoginManager.getInstance().isPasswordExpiry();
                                vUpdateOneSignalExternalId();
                                updateGreetingUI();
                                vUpdateUI();
                            }
                            break;

                        case 1009:
                            // Success keys differ by API: "code", "Code", "returnCode", "httpCode"
                            // or "HttpCode", with "0000" or "00" meaning success. Each case must
                            // match its own pair.
                            if (jsonObject.getString("code").equals("0000")) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                CarInfoManager.getInstance().setCarList(data.getJSONArray("cars"));
                                LoginManager.getInstance().setCarListGet(true);
                                // The car list is rebuilt before push messages are checked.
                                reload();
                                if(activity!=null)
                                    activity.checkPushMsg();
                            } else {
                                InfoAlertDialog.newInstance(mContext, "", jsonObject.getString("Message"), null, getString(R.string.btn_confirm)).show();
                            }
                            break;
                        case 1017:
                            // This reply only leads to navigation when the last click was the eTag
                            // card. The position is passed only when it indexes into a non-empty
                            // list, and otherwise EtcMainFragment gets none.
                            if (currentClicked == R.id.home_carinfo_etag) {
                                if (carDataList != null) {
                                    if (carDataList.size() > 0 && currentCardPosition < carDataList.size())
                                        bundle.putInt("currentPosition", currentCardPosition);
                                }
                                bundle.putString("fragmentName", EtcMainFragment.class.getName());
                                bundle.putInt("enterPoint", 1);
                                intent.putExtras(bundle);
                                startActivityForResult(intent, 1);
                            }
                            break;
                        case 1018:
                            if (jsonObject.getString("code").equals("0000")) {
                                JSONObject jData = jsonObject.getJSONObject("data");
                                MyCreditManager.getInstance().setMyCreditList(jData);
                            } else {
                                InfoAlertDialog.newInstance(mContext, "", jsonObject.getString("Message"), null, getString(R.string.btn_confirm)).show();
                            }
                            break;
                        case 1020:
                            if (jsonObject.getString("code").equals("0000")) {
                                // Old options are cleared first so a reply without "data" leaves
                                // nothing stale. The second vUpdateSetting argument is true
                                // exactly when "data" is absent.
                                CarOptionData.getInstance().vClearAll();
                                JSONObject jDetail = jsonObject.optJSONObject("data");
                                String sCarNumber = jsonObject.getString("carNumber");
                                if(jDetail != null) {
                                    CarOptionData.getInstance().setData(jDetail);
                                    LoginManager.getInstance().vUpdateSetting(sCarNumber,false);
                                }else{
                                    LoginManager.getInstance().vUpdateSetting(sCarNumber,true);
                                }
                                vUpdateCarIcon();
                            } else {
                                InfoAlertDialog.newInstance(mContext, "", jsonObject.getString("Message"), null, getString(R.string.btn_confirm)).show();
                            }
                            break;
                        case 1032:
                            if (jsonObject.getString("code").equals("0000")) {
                                JSONObject jData = jsonObject.getJSONObject("data");
                                CommonDataManager.getInstance().setJsonArrayCarHints(jData.getJSONArray("hints"));
                                bIsReadyCarHints = true;
                                vUpdateCarHimtUI(null);
                            } else {
                                // Hints are marked ready even on failure so the screen does not
                                // wait on them, and the mask is shown here because the success
                                // path does not show it.
                                bIsReadyCarHints = true;
                                vShowMask();
                                InfoAlertDialog.newInstance(mContext, "", jsonObject.getString("Message"), null, getString(R.string.btn_confirm)).show();
                            }
                            break;
                        case 2003:
                            // The branch order matters. H:5015 counts only with Code 2004, while
                            // H:5020 and H:5026 match any code. H:5012 and H:5026 keep existing
                            // cached points and write the message only when no cached value
                            // exists.
                            if (jsonObject.getString("Code").equals("0000")) {
                                JSONObject jData = jsonObject.getJSONObject("Data");
                                LoginManager.getInstance().setUserHappyGoData(jData.getString("RemainPoint"), jData.getString("HgCardId"));
                            } else if (jsonObject.getString("Code").equals("2004") && jsonObject.optString("Message", "").contains("H:5015")) {
                                LoginManager.getInstance().setUserHappyGoData(null, getString(R.string.my_happygo_info_id_and_phone_different));
                            } else if (jsonObject.optString("Message", "").contains("H:5020")) {
                                LoginManager.getInstance().setUserHappyGoData(null, getString(R.string.my_happygo_info_id_and_phone_different));
                            } else if (jsonObject.getString("Code").equals("2004") && jsonObject.optString("Message", "").contains("H:5012")) {
                                if (LoginManager.getInstance().getsHGCachepoint() == null)
                                    LoginManager.getInstance().setUserHappyGoData(null, jsonObject.getString("Message"));
                            } else if (jsonObject.optString("Message", "").contains("H:5026")) {
                                if (LoginManager.getInstance().getsHGCachepoint() == null)
                                    LoginManager.getInstance().setUserHappyGoData(null, jsonObject.getString("Message"));
                            } else {
                                // Any other failure stores the server message in the card id slot,
                                // with no points.
                                LoginManager.getInstance().setUserHappyGoData(null, jsonObject.getString("Message"));
                            }
                            break;
                        case 3004:
                            // Every 3004 reply is counted, matched or not. When the count reaches
                            // the car list size, owner lookup is marked done and the counter
                            // resets. For example, with 3 cars the third reply, whatever its
                            // order, calls vCheckFubonID.
                            countofFubonCar++;
                            // This reply uses the key "httpCode" in lower camel case, unlike the
                            // "HttpCode" of the 4xxx replies. The owner id is read from "idNo".
                            if(jsonObject.getString("httpCode").equals("00")){
                                for(CarData dt : carDataList){
                                    if(dt.carNumber.equals(jsonObject.getString("LprNumber"))&&dt.idNo.equals(jsonObject.getString("IdNumber"))){
                                        dt.ownerIdNo=jsonObject.getString("idNo");
                                        break;
                                    }
                                }
                            }
                            // This is one of two places that call vCheckFubonID. The other is the
                            // 10002 success path, which sets bIsSendMemberBinding instead of
                            // bIsSendCarOwner.
                            if(countofFubonCar==carDataList.size()){
                                bIsSendCarOwner=true;
                                countofFubonCar=0;
                                vCheckFubonID();
                            }
                            break;
                        // Once a car has its token, four follow-up requests for that car go out
                        // together. HttpCode 97 or 98 shows the car-not-found alert instead of the
                        // server message.
                        case 4001:
                            if (jsonObject.getString("HttpCode").equals("00")) {
                                for(CarData dt : carDataList){
                                    if(dt.carNumber.equals(jsonObject.getString("LprNumber"))&&dt.idNo.equals(jsonObject.getString("IdNumber"))){
                                        dt.token=jsonObject.getString("Token");
                                        vGetCarInfo(dt.carNumber);
                                        vGetCarHint(dt.carNumber);
                                        getETagCard(dt.carNumber,dt.idNo,dt.token);
                                        queryCarDetail(dt.carNumber,dt.idNo,dt.token);
                                        break;
                                    }
                                }
                            }else{
                                if (jsonObject.getString("HttpCode").equals("97") || jsonObject.getString("HttpCode").equals("98")) {
                                    InfoAlertDialog.newInstance(mContext, -1, R.string.etc_add_car_not_found, null, R.string.btn_confirm).show();
                                }else
                                    InfoAlertDialog.newInstance(mContext, "", jsonObject.getString("HttpMessage"), null, getString(R.string.btn_confirm)).show();
                            }
                            break;
                        case 4002:
                            if (jsonObject.getString("HttpCode").equals("00")) {
                                for(CarData dt : carDataList){
                                    if(dt.carNumber.equals(jsonObject.getString("LprNumber"))&&dt.idNo.equals(jsonObject.getString("IdNumber"))){
                                        // Only the first eTag card in the array is kept.
                                        dt.eTagCard=jsonObject.getJSONArray("etagCard").getJSONObject(0).getString("cardNumber");
                                        break;
                                    }
                                }
                            }
                            break;
                        case 4003:
                            if (jsonObject.getString("HttpCode").equals("00")) {
                                for(CarData dt : carDataList){
                                    if(dt.carNumber.equals(jsonObject.getString("LprNumber"))&&dt.idNo.equals(jsonObject.getString("IdNumber"))){
                                        dt.setCarDetail(jsonObject);
                                        break;
                                    }
                                }
                            }
                            // Car detail counts as ready even when the reply failed or matched no
                            // car, so the UI and mask update regardless.
                            bIsReadyCarDatail=true;
                            vUpdateUI();
                            vShowMask();
                            vHGredeemJump();
                            // `true !=` is the same as a plain negation. With no valid HappyGo
                            // cache and a known card, the exchange rate is fetched; otherwise only
                            // the points are fetched.
                            if(true != LoginManager.getInstance().bCheckHGCache() && !LoginManager.getInstance().getHappyCard().isEmpty())
                                getHappyGOExchangeRate(LoginManager.getInstance().getAuthToken());
                            else
                                getHappyGOPoint(LoginManager.getInstance().getAuthToken());
                            break;
                        case 4007:
                            if (jsonObject.getString("HttpCode").equals("00")) {
                                for(CarData dt : carDataList){
                                    if(dt.carNumber.equals(jsonObject.getString("LprNumber"))&&dt.idNo.equals(jsonObject.getString("IdNumber"))){
                                        dt.setCarDetailForHome(jsonObject);
                                        break;
                                    }
                                }
                            }
                            bIsReadyCarDatail=true;
                            vUpdateUI();
                            vShowMask();
                            vCheckPsuhType();
                            // This is the negation of the 4003 exchange-rate condition, so this
                            // path only ever fetches points and never the exchange rate. It is the
                            // same test reload uses.
                            if(true == LoginManager.getInstance().bCheckHGCache() || LoginManager.getInstance().getHappyCard().isEmpty())
                                getHappyGOPoint(LoginManager.getInstance().getAuthToken());
                            break;
                        case 5011:
                            if (jsonObject.getString("returnCode").equals("00")) {
                                for(CarData dt : carDataList){
                                    if(dt.carNumber.equals(jsonObject.getString("carNumber"))&&dt.idNo.equals(jsonObject.getString("IdNumber"))){
                                        dt.setEPKtransaction(jsonObject.getJSONObject("transaction"));
                                        // The provider code is stored before the summary query, so
                                        // it is set when that reply arrives. 5028 does the same,
                                        // but reads "data" instead of "transaction".
                                        currentProviderCode = dt.carEPKtransaction.getProviderCode();
                                        queryParkSummary(new String[]{dt.carEPKtransaction.getProviderCode()});
                                        break;
                                    }
                                }
                            }
                            // The UI refreshes whether or not a car matched.
                            vUpdateUI();
                            break;
                        // --------- GOIF --------//
                        case 5021:
                            if (jsonObject.getString("returnCode").equals("0000")) {
                                JSONArray jData = jsonObject.getJSONArray("data");
                                // GOIF turns on only when the first entry has a non-empty
                                // functionPermission. Nothing here turns it off; reload does that.
                                if(jData != null && jData.length()>0) {
                                    JSONObject c = jData.getJSONObject(0);
                                    JSONArray jUrls = c.getJSONArray("functionPermission");
                                    if(jUrls != null && jUrls.length()>0) {
                                        bIsGoif = true;
                                        vUpdateUI();
                                    }
                                }
                            }
                            break;
                        case 5031:
                            if (jsonObject.getString("code").equals("0000")) {
                                JSONArray jData = jsonObject.getJSONObject("data").getJSONArray("attractionList");
                                MapPOIManager.getInstance().setAttractionDataList(jData);
                            }
                            break;
                        case 7005:
                            // This reply is stored without any code check.
                            JSONArray jArray = jsonObject.getJSONObject("body").getJSONArray("storeList");
                            MapPOIManager.getInstance().setFetcStoreInfoList(jArray);
                            break;
                        case 7009:
                            if (jsonObject.getString("code").equals("0000")) {
                                JSONObject weatherJson = jsonObject.getJSONObject("data");
                                WeatherData.newInstance(weatherJson);
                                // Only a successful weather reply clears bIsQuerying.
                                bIsQuerying = false;
                                vUpdateWeatherUI();
                            } else {
                                InfoAlertDialog.newInstance(mContext, "", jsonObject.getString("Message"), null, getString(R.string.btn_confirm)).show();
                            }
                            break;
                        case 7011:
                            if (jsonObject.getString("code").equals("0000")) {
                                JSONObject jData = jsonObject.getJSONObject("data");
                                GreetManager.getInstance().setGreetData(jData);
                                vUpdateGreetUI();
                                // A logged-out user gets no car detail reply to show the mask, so
                                // the greeting reply shows it.
                                if(!LoginManager.getInstance().isUserLogin())
                                    vShowMask();
                            } else {
                                InfoAlertDialog.newInstance(mContext, "", jsonObject.getString("Message"), null, getString(R.string.btn_confirm)).show();
                            }
                            break;
                        case 7012:
                            if (jsonObject.getString("code").equals("0000")) {
                                JSONArray jData = jsonObject.getJSONObject("data").getJSONArray("poiList");
                                MapPOIManager.getInstance().setGasDataList(jData);
                            }
                            break;
                        case 10002:
                            if (jsonObject.getString("Code").equals("0000")) {
                                JSONObject jData = jsonObject.getJSONObject("Data");
                                JSONArray jCarData = jData.getJSONArray("Cars");
                                // Each car takes the first entry matching both car number and
                                // owner id. Cars without an entry keep their previous insurance
                                // list.
                                for(CarData dt : carDataList){
                                    for(int i=0;i<jCarData.length();i++){
                                        if(dt.carNumber.equals(jCarData.getJSONObject(i).getString("CarNo"))&&dt.idNo.equals(jCarData.getJSONObject(i).getString("CarOwnerId"))){
                                            dt.setInsuranceList(jCarData.getJSONObject(i).getJSONArray("Insurance"));
                                            break;
                                        }
                                    }
                                }
                                bIsSendMemberBinding=true;
                                vCheckFubonID();
                            }else{
                                InfoAlertDialog.newInstance(mContext, "", jsonObject.getString("Message"), null, getString(R.string.btn_confirm)).show();
                            }
                            break;
                        case 11001:
                            if (jsonObject.getString("Code").equals("0000")) {
                                JSONObject jServiceContent = jsonObject.getJSONObject("Data");
                                String isBankAcct = jServiceContent.getString("isBankAcct");  //usBankDeduction  成外卡
                                String isApplyStatus = jServiceContent.getString("isApplyStatus");
                                String isAuthStatus = jServiceContent.getString("isAuthStatus"); //基本資料認證狀態
                                String accountStatus = jServiceContent.getString("accountStatus"); //銀行etag狀態
                                String authDebitFlag = jServiceContent.getString("authDebitFlag");  //自動加值
                                JSONObject jObjAuthData = jServiceContent.getJSONObject("authData");
                                String empBranchType = jObjAuthData.getString("empBranchType");
                                // accountStatus "1" is the applied branch. empBranchType "1" marks
                                // a general card, and authDebitFlag "1" means auto top-up is on.
                                // All values are compared as strings.
                                if(accountStatus.equals("1")){  //已申請
                                    if(empBranchType.equals("1")){  //一般
                                        if(authDebitFlag.equals("1")){  //自動加值啟用
                                            bundle.putString("fragmentName", com.torvovo.etaggo.ui.bankee.BankeeStatusFragment.class.getName());
                                            bundle.putInt("enterPoint", 3);
                                            intent.putExtras(bundle);
                                            startActivityForResult(intent, 3);
                                        }else{  //自動加值停用
                                            // With auto top-up off, an auth or apply status of "1"
                                            // gets an alert instead of the promote screen.
                                            if(isAuthStatus.equals("1") || isApplyStatus.equals("1")){
                                                InfoAlertDialog.newInstance(mContext, "", getString(R.string.bankee_status_alert_apply_title), null, getString(R.string.bankee_status_alert_iknow)).show();
                                            }else{
                                                bundle.putBoolean("bIsApplyBank", true);
                                                bundle.putString("fragmentName", com.torvovo.etaggo.ui.bankee.BankeePromoteFragment.class.getName());
                                                bundle.putInt("enterPoint", 14);
                                                intent.putExtras(bundle);
                                                startActivityForResult(intent, 14);
                                            }
                                        }
                                    }else{ //成外卡
                                        InfoAlertDialog.newInstance(mContext, "", getString(R.string.bankee_status_alert_completed_title), null, getString(R.string.btn_confirm)).show();
                                    }
                                }else{  //未申請
                                    // Not applied: with a bank account, a general card with auth
                                    // "1" gets the apply alert. Branch type "2" gets the completed
                                    // alert when auth is "1", or when apply is "-1" with auth "0".
                                    // Everything else goes to the promote screen with bIsApplyBank
                                    // true.
                                    if(isBankAcct.equals("1")){
                                        if(isAuthStatus.equals("1") && empBranchType.equals("1")){ //成功 && 一般卡
                                            InfoAlertDialog.newInstance(mContext, "", getString(R.string.bankee_status_alert_apply_title), null, getString(R.string.bankee_status_alert_iknow)).show();
                                        }else if((isAuthStatus.equals("1") || (isApplyStatus.equals("-1") && isAuthStatus.equals("0"))) && empBranchType.equals("2")){
                                            InfoAlertDialog.newInstance(mContext, "", getString(R.string.bankee_status_alert_completed_title), null, getString(R.string.btn_confirm)).show();
                                        }else{
                                            bundle.putBoolean("bIsApplyBank", true);
                                            bundle.putString("fragmentName", com.torvovo.etaggo.ui.bankee.BankeePromoteFragment.class.getName());
                                            bundle.putInt("enterPoint", 14);
                                            intent.putExtras(bundle);
                                            startActivityForResult(intent, 14);
                                        }
                                    }else{
                                        // Without a bank account, only an apply status of "1" on a
                                        // general card stops the promote screen. Otherwise it
                                        // opens with bIsApplyBank false.
                                        if(isApplyStatus.equals("1") && empBranchType.equals("1")) { //成功 && 一般卡
                                            InfoAlertDialog.newInstance(mContext, "", getString(R.string.bankee_status_alert_apply_title), null, getString(R.string.bankee_status_alert_iknow)).show();
                                        }else{
                                            bundle.putBoolean("bIsApplyBank", false);
                                            bundle.putString("fragmentName", com.torvovo.etaggo.ui.bankee.BankeePromoteFragment.class.getName());
                                            bundle.putInt("enterPoint", 14);
                                            intent.putExtras(bundle);
                                            startActivityForResult(intent, 14);
                                        }
                                    }
                                }
                            }else{
                                InfoAlertDialog.newInstance(mContext, "", jsonObject.getString("Message"), null, getString(R.string.btn_confirm)).show();
                            }
                            break;
                        case 5028:
                            if (jsonObject.getString("returnCode").equals("00")) {
                                for(CarData dt : carDataList){
                                    if(dt.carNumber.equals(jsonObject.getString("carNumber"))&&dt.idNo.equals(jsonObject.getString("IdNumber"))){
                                        dt.setEPKtransaction(jsonObject.getJSONObject("data"));
                                        currentProviderCode = dt.carEPKtransaction.getProviderCode();
                                        queryParkSummary(new String[]{dt.carEPKtransaction.getProviderCode()});
                                        break;
                                    }
                                }
                            }
                            vUpdateUI();
                            break;
                        // --------- GOIF --------//
                        case 13001:
                            if (jsonObject.getString("code").equals("0000")) {
                                JSONObject jData = jsonObject.getJSONObject("data");
                                // The token is replaced only on success. After a failed reply, the
                                // URL is still opened, using whatever mgmToken holds.
                                mgmToken = jData.optString("serviceToken", null);
                            }
                            vMakeGoifURL(mgmToken);
                            break;
                        // ------- My car coin -------
                        case 14001:
                            if (jsonObject.getString("Code").equals("0000")) {
                                JSONObject jData = jsonObject.getJSONObject("Data");
                                CarCoinManager.getInstance().init(jData);
                            }
                            break;
                        case 16004:
                            if(activity != null) {
                                showAnnounce(jsonObject);
                                // The announce flag is cleared only after the announcement is
                                // shown, and only while attached to the activity.
                                activity.setAnnounce(false);
                            }
                            break;
                        // New car like
                        case 17002:
                        case 17003:
                            if (jsonObject == null)
                                break;
                            // The list is emptied before the code check, so a failed reply leaves
                            // it empty, and the UI still refreshes to show that.
                            mCarLikeList.clear();
                            if(jsonObject.getString("code").equals("0000")) {
                                JSONArray mc = jsonObject.getJSONArray("data");
                                for(int i =0 ; i < mc.length() ; i++) {
                                    // A bad entry is skipped alone, and the remaining cars are
                                    // still added.
                                    try {
                                        NcData ma = new NcData(mc.getJSONObject(i));
                                        mCarLikeList.add(ma);
                                    } catch (NumberFormatException | JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                InfoAlertDialog.newInstance(mContext, "", jsonObject.getString("Message"), null, getString(R.string.btn_confirm)).show();   // API Return warning
                            }
                            vUpdateNewCarLikeUI();
                            break;
                        case 18002:
                            if(jsonObject.getString("code").equals("0000")) {
                                JSONObject jData = jsonObject.getJSONObject("data");
                                int status = jData.optInt("orderStatus", -1);
                                LogUtil.debug("AA EV Status:"+status);
                                // Status 0 or 1 counts as charging. A missing orderStatus becomes
                                // -1, which counts as not charging.
                                bIsEvCharging = status == 0 || status == 1;
                                vUpdateEvStatus();
                            }
                            break;
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e2) {
                    e2.printStackTrace();
                }
                break;
            case 999:
                // One dialog is created and reused, so repeated 999 replies do not stack alerts.
                if(LogoutDialog == null) {
                    LogoutDialog = InfoAlertDialog.newInstance(requireContext(), -1 , R.string.alert_token_expire, null, R.string.btn_confirm);
                }
                if(!LogoutDialog.isShowing()) {
                    LogoutDialog.show();
                }
                vUpdateUI();
                updateGreetingUI();
                break;
        }
    }

    private void vMakeGoifURL(String token) {
        String goifUrl = CmsAdManager.getInstance().getURLByCode("uTagGo_Goif_Payback");
        if(LoginManager.getInstance().isUserLogin() && token != null) {
            // The token is appended with no separator, so the CMS URL must already end where the
            // token belongs. Logged-out users get the bare URL.
            goifUrl += token;
        }
        vOpenIntent(goifUrl);
    }

    /**
     * The intent is not started here. It is handed to the activity, which then switches to
     * fragment 2.
     */
    private void jumpToExploreWithStore() {
        MainActivity activity = ((MainActivity)getActivity());
        if(activity != null) {
            Intent intent = new Intent();
            intent.setClass(mContext, FragmentActivityBase.class);

            Bundle bundle = new Bundle();
            bundle.putBoolean("inStore", true);
            intent.putExtras(bundle);

            activity.setSearchIntent(intent);
            activity.showFragment(2);
        }
    }

    /**
     * Resets the EV and GOIF flags and empties both car lists before rebuilding. carDataList is
     * created on first use, but plateDataList is expected to exist already.
     */
    private void reload() {
        final CarAndIDNo carListReqObj[] = CarInfoManager.getInstance().getCarListReqObj();
        if(carDataList==null){
            carDataList = new ArrayList<>();
        }
        bIsEvCharging=false;
        vUpdateEvStatus();
        bIsGoif = false;
        carDataList.clear();
        this.plateDataList.clear();
        // When a car request list exists, handleCarList takes over, and the UI refresh, mask, coin
        // balance and HappyGo calls below are skipped.
        if(carListReqObj!=null){
            handleCarList(carListReqObj);
            return;
        }
        vUpdateUI();
        vShowMask();
        if(LoginManager.getInstance().isUserLogin()) {
            queryMemberCarCoinBalance(LoginManager.getInstance().getAuthToken());
            if (true == LoginManager.getInstance().bCheckHGCache() || LoginManager.getInstance().getHappyCard().isEmpty()) {
                getHappyGOPoint(LoginManager.getInstance().getAuthToken());
            }
        }
    }
}
