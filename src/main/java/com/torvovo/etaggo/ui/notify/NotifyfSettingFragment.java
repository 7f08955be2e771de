/*
 * Runs the notification settings screen: when the view is created it requests the member's
 * personal and service push-blocking flags and the push-sound flag, then shows them on three
 * switches. Every server reply comes into getResponse and is routed by web tag. The parking-info
 * row fetches the car list. Its reply feeds reload, which sends a token lookup and then a detail
 * query for each car, and the shared counter countOfUpdatedCar decides when every car has answered
 * so vCheckCarEpkStatus can choose a screen or an alert. The screen also plays a bundled sample
 * sound with one reused MediaPlayer, opens the system notification settings, and launches car, ID
 * and parking screens with request code ENTER_POINT_NOTIFY_SETTING, whose results return to
 * onActivityResult.
 */
package com.torvovo.etaggo.ui.notify;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.carmanagment.CarMgEpkDetailFragment;
import com.torvovo.etaggo.ui.common.BottomDialogRecyclerViewAdapter;
import com.torvovo.etaggo.ui.common.GreenAlertDialog;
import com.torvovo.etaggo.ui.common.InfoAlertDialog;
import com.torvovo.etaggo.ui.common.PlateDialog;
import com.torvovo.etaggo.ui.data.CarAndIDNo;
import com.torvovo.etaggo.ui.data.CarData;
import com.torvovo.etaggo.ui.login.AddCarFragment;
import com.torvovo.etaggo.ui.manager.CarInfoManager;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.ui.parking.EParkingApplyPromoteFragment;
import com.torvovo.etaggo.ui.settings.IdSettingFragment;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.LogUtil;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotifyfSettingFragment extends FragmentBase implements View.OnClickListener  , BottomDialogRecyclerViewAdapter.OnItemClickListener{

    /**
     * Bound in vInit; shows the flag whose SetValue is TAG_PUSH_PERSON.
     */
    private Switch                  personalSwitch              = null;
    /**
     * Bound in vInit; shows the flag whose SetValue is TAG_PUSH_SERVICE.
     */
    private Switch                  serviceSwitch               = null;
    /**
     * Bound in vInit; mirrors m_bSoundTurnOn once the sound reply arrives.
     */
    private Switch                  notifyVoiceSwitch           = null;
    /**
     * Visible only when areNotificationsEnabled returned false as the view was built; the shown
     * code does not set it again later.
     */
    private ConstraintLayout        GoSettingll                 = null;
    private TextView                m_VoiceStatusTv;
    private ImageView               m_VoiceStatusIv;
    /**
     * Rebuilt by reload with one CarData per bound car, in the reverse of CarInfoManager's order.
     * Token and detail replies find their entry by plate number and ID number together, so request
     * order does not matter.
     */
    private List<CarData>           carDataList                 = null;
    /**
     * SetFlag strings from the block list. "1" counts as on in updateSettings; both stay "1" until
     * the block list arrives.
     */
    private String                  m_isPersonalPushOn          = "1";
    private String                  m_isServicePushOn           = "1";
    /**
     * Server value of the sound setting. It defaults to true and also falls back to true when the
     * reply has no soundTurnOn key. NotifyOnClickListener reads it to choose which update to send.
     */
    private boolean                 m_bSoundTurnOn              = true;
    /**
     * Written by SwitchOnClickListener before a confirm dialog opens and read when that dialog is
     * confirmed, so the dialog sends the value of the switch tapped last.
     */
    private String                  m_sValue                    = null;
    private String                  m_SoundName                 = "";
    /**
     * Counts 4003 replies and failed 4001 lookups since the last full round. When it equals carDataList.size() it goes
     * back to 0 and the status check runs. With 3 cars, the third reply triggers it.
     */
    private int                     countOfUpdatedCar           = 0;
    /**
     * The car picker shown last; vShowPlateDialog dismisses it before building a new one.
     */
    private PlateDialog             plateDialog = null;

    /**
     * These three values are compared with SetValue and SetFlag in the block-list items.
     */
    private final static String     TAG_PUSH_PERSON             = "P";
    private final static String     TAG_PUSH_SERVICE            = "A";
    private final static String     TAG_PUSH_ON                 = "1";


    /**
     * Created on the first play tap and reused until the screen pauses, when it is released.
     * Between uses it is reset rather than recreated.
     */
    private MediaPlayer             player                      = null;
    /**
     * True from start() until playback completes, the next tap, or onPause; vPlayVoice treats a
     * tap made while it is true as a stop.
     */
    private boolean                 bIsVoicePlaying             = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notify_setting, container, false);

        AnalyticsUtil.getInstance(mContext).setLogScreenView("NotificationCenterSetting");

        // Created before any request goes out, because getResponse walks this list when token and
        // detail replies arrive.
        carDataList = new ArrayList<>();

        vInit(view);
        vUpdateEnterNotifySetting();

        // Both reads are sent on every view creation; the switches keep their layout state until
        // the replies reach updateSettings and updateNotifySetting.
        getMessageblocked(LoginManager.getInstance().getAuthToken());

        getMemberSettingSound(LoginManager.getInstance().getAuthToken());

        updateActionBar();
        return view;
    }

    /**
     * Binds the rows and switches and hooks up their listeners; it must run before any reply
     * touches the switches.
     */
    private void vInit(View view){
        View BackBt = view.findViewById(R.id.notify_setting_back_ll);
        BackBt.setOnClickListener(this);

        view.findViewById(R.id.notification_setting_car_push_setting).setOnClickListener(this);
        view.findViewById(R.id.notify_setting_gosetting_go_ll).setOnClickListener(this);
        view.findViewById(R.id.notification_setting_notify_voice_play_ll).setOnClickListener(this);

        personalSwitch           = view.findViewById(R.id.notification_setting_personal_switch);
        serviceSwitch            = view.findViewById(R.id.notification_setting_service_switch);
        notifyVoiceSwitch        = view.findViewById(R.id.notification_setting_notify_voice_switch);

        // Switch taps go to listeners that hold the switch checked and let the server exchange or
        // a dialog decide its final state.
        personalSwitch.setOnClickListener(SwitchOnClickListener);
        serviceSwitch.setOnClickListener(SwitchOnClickListener);
        notifyVoiceSwitch.setOnClickListener(NotifyOnClickListener);

        GoSettingll = view.findViewById(R.id.notify_setting_gosetting_ll);
        // Checked once here, so the row does not update if the user changes system settings and
        // comes back to this same view.
        GoSettingll.setVisibility(areNotificationsEnabled() ? View.GONE : View.VISIBLE);

        m_VoiceStatusTv = view.findViewById(R.id.notification_setting_notify_voice_status_tv);
        m_VoiceStatusIv = view.findViewById(R.id.notification_setting_notify_voice_status_IV);

    }

    /**
     * Stores IsEnterSetting true in the private "Notification" preferences; apply() writes to disk
     * in the background, and reads in this process see the new value at once.
     */
    private void vUpdateEnterNotifySetting(){
        SharedPreferences sharedPref = requireContext().getSharedPreferences("Notification", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("IsEnterSetting", true);
        editor.apply();

    }


    /**
     * Single handler for all replies. httpCode 200 routes on webTag, 999 sends the user home with
     * TOKEN_EXPIRE, and any other code is ignored. One JSONException catch covers the whole
     * method, so a missing key skips the rest of that case, including the counter checks.
     */
    @Override
    public void getResponse(int httpCode, int webTag, JSONObject response) {
        try{
            switch (httpCode){
                case 200:
                    switch (webTag) {
                        // car token lookup
                        case AppDefine.API_ETC_GETTOKEN:
                            // On "00" the first car whose plate and ID match gets the token and a
                            // detail query; the counter is left for that detail reply to bump.
                            if (response.getString("HttpCode").equals("00")) {
                                for (CarData carData : carDataList){
                                    if (carData.carNumber.equals(response.getString("LprNumber")) && carData.idNo.equals(response.getString("IdNumber"))) {
                                        carData.token = response.getString("Token");
                                        queryCarDetail(carData.carNumber, carData.idNo, carData.token);
                                        break;
                                    }
                                }

                            } else if (response.getString("HttpCode").equals("97") || response.getString("HttpCode").equals("98")) {
                                InfoAlertDialog.newInstance(mContext, -1, R.string.etc_add_car_not_found, null, R.string.btn_confirm).show();
                            } else {
                                InfoAlertDialog.newInstance(mContext, "", response.getString("HttpMessage"), null, getString(R.string.btn_confirm)).show();
                            }
                            // A failed lookup never leads to a detail reply, so it counts here
                            // instead. Example with two cars: one failure makes the count 1, and
                            // the other car's detail reply makes it 2, which ends the round.
                            if (!response.getString("HttpCode").equals("00")) {
                                countOfUpdatedCar += 1;
                                if (countOfUpdatedCar == carDataList.size()) {
                                    countOfUpdatedCar = 0;
                                    vCheckCarEpkStatus();
                                }
                            }
                            break;
                        // car detail
                        case AppDefine.API_ETC_QUERY_CAR_DETAIL:
                            // Every detail reply counts whether it succeeded or not, so one
                            // failing car still lets the round finish; only a "00" reply copies
                            // its data into the matching CarData.
                            countOfUpdatedCar += 1;
                            if (response.getString("HttpCode").equals("00")) {
                                LogUtil.debug("receive " + response.getString("LprNumber") + " Data");
                                for (CarData car : carDataList){
                                    if (car.carNumber.equals(response.getString("LprNumber")) && car.idNo.equals(response.getString("IdNumber"))) {
                                        car.setCarDetail(response);
                                        break;
                                    }
                                }
                            }
                            if (countOfUpdatedCar == carDataList.size()) {
                                LogUtil.debug(carDataList.size() + " car detail update complete! update viewPager");
                                countOfUpdatedCar = 0;
                                vCheckCarEpkStatus();
                            }
                            break;
                        // member car list
                        case AppDefine.API_ETAGGO_GET_MEMBER_BINDING_CAR:
                            // The list is stored in CarInfoManager and flagged as fetched before
                            // reload reads it back through getCarListReqObj.
                            if (response.getString("code").equals("0000")) {
                                CarInfoManager.getInstance().setCarList(
                                        response.getJSONObject("data").getJSONArray("cars"));
                                LoginManager.getInstance().setCarListGet(true);
                                reload();
                            } else {
                                InfoAlertDialog.newInstance(mContext, "", response.getString("Message"), null, getString(R.string.btn_confirm)).show();
                            }
                            break;
                        // push blocking settings
                        case AppDefine.API_PUSH_GET_MESSAGE_BLOCK:
                            // Each Data item has a SetValue and a SetFlag. Items with other
                            // SetValues are skipped, and a later item with the same SetValue
                            // overwrites an earlier one.
                            JSONArray jsonArray = response.getJSONArray("Data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsoResult = jsonArray.getJSONObject(i);

                                switch (jsoResult.getString("SetValue")) {
                                    case TAG_PUSH_PERSON:

                                        m_isPersonalPushOn = jsonArray.getJSONObject(i).getString("SetFlag");
                                        break;
                                    case TAG_PUSH_SERVICE:
                                        m_isServicePushOn = jsonArray.getJSONObject(i).getString("SetFlag");
                                        break;
                                }

                            }
                            updateSettings();
                            break;
                        // sound setting
                        case AppDefine.API_ETAGGO_MEMBER_GET_PUSH_SOUND:
                            if (response.getString("code").equals("0000")){
                                JSONObject responObj = response.getJSONObject("data");
                                // optBoolean returns the default true when the key is missing or
                                // cannot be read as a boolean.
                                m_bSoundTurnOn = responObj.optBoolean("soundTurnOn", true);

                                updateNotifySetting();
                            }else{
                                InfoAlertDialog.newInstance(mContext, "", response.getString("message"), null, getString(R.string.btn_confirm)).show();
                            }
                            break;

                        // sound setting update
                        case AppDefine.API_ETAGGO_MEMBER_UPDATE_PUSH_SOUND:
                            if (response.getString("code").equals("0000")){
                                // After a successful update the setting is read again, so the
                                // switch follows the stored value and not the tap.
                                getMemberSettingSound(LoginManager.getInstance().getAuthToken());

                            }else{
                                InfoAlertDialog.newInstance(mContext, "", response.getString("message"), null, getString(R.string.btn_confirm)).show();
                            }
                            break;
                    }
                    break;
                case 999:{
                    // The activity may already be gone when a late reply arrives, hence the null
                    // check.
                    FragmentActivityBase activity = (FragmentActivityBase) getActivity();
                    if (activity != null) {
                        activity.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
                    }
                    break;
                }
                default:
                    break;
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Any RESULT_OK reloads the block flags. For this screen's request code, ADD_ID_SUCCESS opens
     * AddCarFragment with the same request code, and result 1 with EtcAddUpdate true fetches the
     * car list again, which starts a new token round.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.debug("AA Repair requestCode:" + requestCode + "|resultCode:" + resultCode);

        // The intent and bundle are built for every result but are only sent in the ADD_ID_SUCCESS
        // branch.
        Intent Intent = new Intent();
        Intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();

        if (resultCode == Activity.RESULT_OK){
            getMessageblocked(LoginManager.getInstance().getAuthToken());
        }

        if (requestCode == FragmentActivityBase.ENTER_POINT_NOTIFY_SETTING) {
            if (resultCode == FragmentActivityBase.ADD_ID_SUCCESS) {
                bundle.putString("fragmentName", AddCarFragment.class.getName());
                bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_NOTIFY_SETTING);
                Intent.putExtras(bundle);
                startActivityForResult(Intent, FragmentActivityBase.ENTER_POINT_NOTIFY_SETTING);
            }else if (resultCode == 1) {
                if (data != null && true == data.getBooleanExtra("EtcAddUpdate", false)) {
                    queryMemberCarList(LoginManager.getInstance().getAuthToken());
                }
            }
        }
    }

    /**
     * Clears the list and the counter first, so replies from an earlier round cannot end the new
     * one early, then adds each car and sends its token lookup.
     */
    private void reload(){
        CarAndIDNo[] carAndIDNos = CarInfoManager.getInstance().getCarListReqObj();

        carDataList.clear();
        countOfUpdatedCar = 0;
        // A null array means no bound cars and brings up the add-car prompt; a non-null empty
        // array sends no requests and shows nothing.
        if (carAndIDNos != null) {
            for (CarAndIDNo carAndIDNo : carAndIDNos){
                carDataList.add(new CarData(carAndIDNo.getCarNo(),carAndIDNo.getIDNo(),carAndIDNo.getM_eIn(),carAndIDNo.getAutoDebitStatus(),carAndIDNo.getM_eParkingApplyStatus(),carAndIDNo.getCardLastFour(),carAndIDNo.getM_disabilityServiceStatus(),carAndIDNo.getm_evId(),carAndIDNo.getm_evTaxId(),carAndIDNo.ism_bHasActivatedEVPlugAndCharge(),carAndIDNo.getm_epkAccId(),carAndIDNo.getm_memberType()));
                getCarToken(carAndIDNo.getCarNo(),carAndIDNo.getIDNo());
            }
            // Once, after the loop: reversing inside it reordered the cars already added.
            Collections.reverse(carDataList);
        }else{
            vShoeAddCarAlert();
        }
        vShowData();
    }
    /**
     * Only writes each car's plate and eParkingApplyStatus to the debug log.
     */
    private void vShowData(){
        for (CarData carData : carDataList){
            LogUtil.debug("AA carNumber:" + carData.carNumber + "|eParkingApplyStatus:" + carData.eParkingApplyStatus);
        }
    }
    /**
     * A flag counts as on only when it equals "1", ignoring case; "0" or any other value unchecks
     * the switch.
     */
    private void updateSettings() {
        personalSwitch.setChecked(m_isPersonalPushOn.compareToIgnoreCase(TAG_PUSH_ON) == 0);
        serviceSwitch.setChecked(m_isServicePushOn.compareToIgnoreCase(TAG_PUSH_ON) == 0);

    }
    private void updateNotifySetting() {
        notifyVoiceSwitch.setChecked(m_bSoundTurnOn);


    }
    /**
     * The sound switch is never left unchecked by a tap: the listener checks it again, and its
     * real state comes back through the update reply and the re-read. The request follows
     * m_bSoundTurnOn, not the switch: when it is on, an empty sound name with 1 and a
     * Voicel_disabled memo are sent; when it is off, customsound1 with 0 and a Voicel_enable memo.
     */
    View.OnClickListener NotifyOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Switch  sw = (Switch)v;
            String strEvent = "";
            // Read before the switch is forced back on, so the analytics event records the state
            // the tap produced.
            boolean newCheckState = sw.isChecked();

            if( !sw.isChecked() ) {
                sw.setChecked( true );
            }
            if (newCheckState){
                strEvent = "\u97f3\u6548\u63d0\u793a_\u958b";
            }else{
                strEvent = "\u97f3\u6548\u63d0\u793a_\u95dc";
            }
            LogUtil.debug("AA strEvent:" + strEvent);
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_voice_switch", strEvent);

            if (m_bSoundTurnOn){
                updateMemberSettingSound(LoginManager.getInstance().getAuthToken(),"",1);

                sendComment(LoginManager.getInstance().getAuthToken(),"Memo","Voicel_disabled");
            }else{
                updateMemberSettingSound(LoginManager.getInstance().getAuthToken(),"customsound1",0);

                sendComment(LoginManager.getInstance().getAuthToken(),"Memo","Voicel_enable");
            }


        }
    };
    /**
     * Turning a push type on sends flag "1" at once. Turning it off checks the switch again and
     * asks for confirmation. Only the confirm button unchecks it and sends flag "0", so cancelling
     * leaves both the switch and the server on.
     */
    View.OnClickListener SwitchOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            String strTitle = "";
            String strMessage = "";
            String strEvent = "";
            final Switch  sw = (Switch)v;
            // Captured before setChecked(true) changes it; later branches depend on what the tap
            // did.
            boolean newCheckState = sw.isChecked();

            if( !sw.isChecked() ) {
                sw.setChecked( true );
            }

            // Each of the two ids sets m_sValue and the matching dialog texts; a tap from any
            // other view would leave the previous m_sValue.
            if(v.getId() == R.id.notification_setting_personal_switch) {

                m_sValue = TAG_PUSH_PERSON;
                strTitle= getString(R.string.notification_setting_personal_alert_title);
                strMessage = getString(R.string.notification_setting_personal_alert_content);
                if (newCheckState){
                    strEvent = "\u670d\u52d9\u8a0a\u606f\u901a\u77e5_\u958b";
                }else{
                    strEvent = "\u670d\u52d9\u8a0a\u606f\u901a\u77e5_\u95dc";
                }

            }

            if(v.getId() == R.id.notification_setting_service_switch) {

                m_sValue = TAG_PUSH_SERVICE;
                strTitle= getString(R.string.notification_setting_service_alert_title);
                strMessage = getString(R.string.notification_setting_service_alert_content);

                if (newCheckState){
                    strEvent = "\u512a\u60e0\u8a0a\u606f\u901a\u77e5_\u958b";
                }else{
                    strEvent = "\u512a\u60e0\u8a0a\u606f\u901a\u77e5_\u95dc";
                }
            }

            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_notification_switch", strEvent);

            if (newCheckState){
                updateMessageblocked(LoginManager.getInstance().getAuthToken(),"PUSH",m_sValue,"1");

            }else{
                // The dialog keeps the final Switch and reads m_sValue when clicked, not when
                // created.
                GreenAlertDialog AlertDialog = GreenAlertDialog.newInstance(requireContext(), -1, strTitle, strMessage,
                        R.string.notify_setting_car_push_alert_cancel2, R.string.notify_setting_car_push_alert_confirm);

                AlertDialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.dialog_cus_confirm) {
                            sw.setChecked(false);
                            updateMessageblocked(LoginManager.getInstance().getAuthToken(),"PUSH",m_sValue,"0");
                        }

                        // Any button closes the dialog; only the confirm id changes state.
                        AlertDialog.dismiss();
                    }
                });

                AlertDialog.show();
            }


        }
    };
    /**
     * Handles the row clicks and the picker's clicks. The parking-info row only fetches the car
     * list; the reply to that request goes through reload and, once every car answers,
     * vCheckCarEpkStatus.
     */
    @Override
    public void onClick(View view) {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if ( view.getId() == R.id.notify_setting_back_ll ){
            if (activity != null) {
                activity.backToHome(-1);
            }
        }else if(view.getId() == R.id.notification_setting_car_push_setting) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_notification_parkinginfo", "\u505c\u8eca\u8a0a\u606f\u8a2d\u5b9a");

            queryMemberCarList(LoginManager.getInstance().getAuthToken());
        }else if(view.getId() == R.id.notify_setting_gosetting_go_ll){
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_notification_system", "\u7cfb\u7d71\u63a8\u64ad\u8a2d\u5b9a");

            openNotificationSettings();
        }else if(view.getId() == R.id.notification_setting_notify_voice_play_ll){
            vPlayVoice();
        }
    }
    /**
     * Reached from the picker for status "0" or "3". Confirm opens the apply screen and also
     * closes the picker; cancel only closes this alert.
     */
    private void vShowEpkApplyAlert(){
        GreenAlertDialog AlertDialog = GreenAlertDialog.newInstance(requireContext(), -1, R.string.notify_setting_car_epk_apply_alert, -1,
                R.string.notify_setting_car_epk_apply_alert_cancel, R.string.notify_setting_car_epk_apply_alert_confirm);

        AlertDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.dialog_cus_confirm) {
                    vGoEpkApply();
                    plateDialog.dismiss();
                }
                AlertDialog.dismiss();
            }
        });
        AlertDialog.show();
    }
    /**
     * One-button notice; its button only closes it.
     */
    private void vShowNocARAlert(){
        GreenAlertDialog AlertDialog = GreenAlertDialog.newInstance(requireContext(), -1, R.string.notify_setting_car_epk_nocar_alert, -1,
                -1, R.string.notify_setting_car_push_alert_cancel);
        AlertDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.dialog_cus_confirm) {

                }

                AlertDialog.dismiss();
            }
        });
        AlertDialog.show();
    }
    /**
     * Reached from the picker for a non-eTag car. Its extra link runs vCallabout and closes the
     * dialog; the main button only closes it.
     */
    private void vShowEpkErrorAlert(){
        GreenAlertDialog removeDialog = GreenAlertDialog.newInstance(requireContext(), -1, R.string.notify_setting_car_epk_error_alert,
                -1, -1, R.string.notify_setting_car_push_alert_confirm);

        removeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.dialog_cus_confirm) {

                }

                removeDialog.dismiss();
            }
        });
        removeDialog.setMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                vCallabout();
                removeDialog.dismiss();
            }
        });
        removeDialog.show();
        removeDialog.vSetMoreTextBySpeech("如需開通eTag停車扣繳服務，請  " ,"聯絡客服" ,"");
    }
    /**
     * Without CALL_PHONE it asks for the permission and returns; onRequestPermissionsResult calls
     * back here once it is granted, and the call is then placed.
     */
    private void vCallabout(){
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_READ_CONTACTS);
        }else{
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_CALL);//action 為call（撥號）。
            Uri url = Uri.parse("tel:" + "0200000000");//設定撥打電話號碼。「tel:」電話號碼顯示前要加tel:。
            intent.setData(url);//設定intent（意圖）的uri
            startActivity(intent);
        }
    }
    /**
     * Request code for the CALL_PHONE request in vCallabout; onRequestPermissionsResult matches on
     * it.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 1;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_READ_CONTACTS) {
            // Only one permission is requested, so only the first result matters; an empty array
            // means the request was interrupted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                vCallabout();
            }
        }
    }

    /**
     * Runs once per finished round. With one car, an eTag customer with eParkingApplyStatus "2"
     * goes straight to its parking info; any other case shows the notice. With more cars, the
     * picker opens if at least one customer car has status "2", for example statuses "0" and "2";
     * otherwise the notice is shown.
     */
    private void vCheckCarEpkStatus(){
        if (carDataList.size() == 1){
            if (carDataList.get(0).bIsEtagCustomes()){
                if (carDataList.get(0).eParkingApplyStatus.equals("2")) {
                    vGoEpkInfo(0);
                }else{
                    vShowNocARAlert();
                }

            }else{
                vShowNocARAlert();
            }

        }else{
            boolean find = false;
            for (CarData carData : carDataList){
                if (carData.bIsEtagCustomes()) {
                    if (carData.eParkingApplyStatus.equals("2")) {
                        vShowPlateDialog();
                        find = true;
                        break;
                    }
                }
            }
            if (!find){
                vShowNocARAlert();
            }
        }
    }
    /**
     * Lists every car, not only those with status "2". Non-customer cars get status "-1", which
     * onItemClick turns into the error alert. A type-6 info row with a null status comes last.
     */
    private void vShowPlateDialog(){
        if (plateDialog != null) plateDialog.dismiss();
        List<BottomDialogRecyclerViewAdapter.ItemData> itemDataList = new ArrayList<>();

        for (CarData carData : carDataList){
            if (!carData.bIsEtagCustomes()){
                itemDataList.add(new BottomDialogRecyclerViewAdapter.ItemData(5,carData.carNumber,"-1"));
            }else {
                itemDataList.add(new BottomDialogRecyclerViewAdapter.ItemData(5,carData.carNumber,carData.eParkingApplyStatus));
            }
        }
        itemDataList.add(new BottomDialogRecyclerViewAdapter.ItemData(6,getString(R.string.notify_setting_car_epk_info),null));

        // This fragment is the item listener, so taps come back to onItemClick with the row's
        // ItemData.
        BottomDialogRecyclerViewAdapter adapter = new BottomDialogRecyclerViewAdapter(requireContext(), itemDataList, this);
        plateDialog = PlateDialog.newInstance(requireContext(), getString(R.string.notify_setting_car_epk_title), adapter);
        plateDialog.setShowAdd(false);
        // Clicks on the dialog itself go to this fragment's onClick.
        plateDialog.setOnClickListener(this);
        plateDialog.show();
    }

    /**
     * Required by the adapter's listener interface; the overload that takes the item does the
     * work.
     */
    @Override
    public void onItemClick(int position) {

    }
    /**
     * Acts on the row's epkStatus: "0" or "3" offers the apply flow, "-1" shows the error alert,
     * and "2" opens that car's info and closes the picker. Other non-null values do nothing.
     * position indexes carDataList because car rows were added in list order ahead of the info
     * row.
     */
    @Override
    public void onItemClick(int position, BottomDialogRecyclerViewAdapter.ItemData item) {
        LogUtil.debug("AA carNumber:" + carDataList.get(position).carNumber);
        switch (item.epkStatus){
            case "0":
            case "3":
                vShowEpkApplyAlert();
                break;
            case "-1":
                {
                vShowEpkErrorAlert();
                break;
            }
            case "2":{
                vGoEpkInfo(position);
                plateDialog.dismiss();
                break;
            }
        }
    }
    /**
     * On API 26 and later it returns false if notifications are off for the app or any single
     * channel has IMPORTANCE_NONE; for example, one blocked channel out of three gives false.
     * Earlier versions use only NotificationManagerCompat's app-level answer.
     */
    public boolean areNotificationsEnabled() {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            boolean areNotificationsEnabled = mNotificationManager.areNotificationsEnabled();
            if (!areNotificationsEnabled) {
                return false;
            }

            List<NotificationChannel> channels = mNotificationManager.getNotificationChannels();
            for (NotificationChannel channel : channels) {
                if (channel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                    return  false;
                }
            }
            return true;
        } else {
            return NotificationManagerCompat.from(mContext).areNotificationsEnabled();
        }
    }
    /**
     * On Android O and later this opens the app's notification page; earlier versions open the app
     * details page through a package: URI.
     */
    private void openNotificationSettings() {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, mContext.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.parse("package:" + mContext.getPackageName());
            intent.setData(uri);
        }
        startActivity(intent);

    }
    /**
     * Passes the chosen CarData whole as a Serializable extra, so CarData must be Serializable.
     * With no activity it returns without doing anything.
     */
    private void vGoEpkInfo(int index) {


        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity == null)
            return;
        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("epkCarData", carDataList.get(index));

        bundle.putString("fragmentName", CarMgEpkDetailFragment.class.getName());
        bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_NOTIFY_SETTING);
        intent.putExtras(bundle);
        startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_NOTIFY_SETTING);
    }
    /**
     * Opens the parking apply screen with isShowDebit false; its result comes back under this
     * screen's request code.
     */
    private void vGoEpkApply() {


        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();

        bundle.putString("fragmentName", EParkingApplyPromoteFragment.class.getName());
        bundle.putBoolean("isShowDebit", false);
        bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_NOTIFY_SETTING);
        intent.putExtras(bundle);
        startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_NOTIFY_SETTING);
    }
    /**
     * Confirm logs one event and starts the add flow; any other button logs a different event.
     * Both then close the dialog.
     */
    private void vShoeAddCarAlert() {
        GreenAlertDialog LoginDialog = GreenAlertDialog.newInstance(requireContext(), -1,
                R.string.notify_setting_addcar_alert_title, -1,
                R.string.repair_detail_addcar_alert_cancel,
                R.string.repair_detail_addcar_alert_confirm);
        LoginDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.dialog_cus_confirm) {
                    AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_notification_parkinginfo","\u524d\u5f80\u7d81\u5b9a");
                    vGoAddCar();



                }
                else {
                    AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_notification_parkinginfo","\u6211\u5728\u60f3\u60f3");


                }
                LoginDialog.dismiss();

            }
        });





        LoginDialog.show();

    }
    /**
     * A member without an ID goes to IdSettingFragment first, with enter point 1048. Otherwise
     * AddCarFragment opens directly. Both use this screen's request code, so onActivityResult sees
     * their results.
     */
    private void vGoAddCar() {


        Intent Intent = new Intent();
        Intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();
        if (LoginManager.getInstance().bHaveId() == false) {
            bundle.putString("fragmentName", IdSettingFragment.class.getName());
            bundle.putInt("enterPoint", 1048);
            Intent.putExtras(bundle);
            startActivityForResult(Intent, FragmentActivityBase.ENTER_POINT_NOTIFY_SETTING);
        }else {
            bundle.putString("fragmentName", AddCarFragment.class.getName());
            bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_NOTIFY_SETTING);
            Intent.putExtras(bundle);
            startActivityForResult(Intent, FragmentActivityBase.ENTER_POINT_NOTIFY_SETTING);
        }
    }
    /**
     * One tap toggles playback. The first tap creates the player and plays the raw sound. A tap
     * during playback resets the player, restores the play label, clears bIsVoicePlaying and
     * returns. A tap after completion resets the player and plays again.
     */
    public void vPlayVoice(){
        // A new descriptor is opened on each tap and closed on every path: in the early return and
        // in finally.
        AssetFileDescriptor afd = mContext.getResources().openRawResourceFd(R.raw.customsound1);
        FileDescriptor fd = afd.getFileDescriptor();

        if (player == null) player = new MediaPlayer();
        else {
            m_VoiceStatusTv.setText(R.string.notification_setting_push_voice_play);
            m_VoiceStatusIv.setImageResource(R.drawable.ic_volume_up);
            player.reset();
        }
        if(bIsVoicePlaying){
            bIsVoicePlaying = false;
            vCloseFd(afd);
            return;
        }

        try {
            if(player.isPlaying()){
                player.stop();
                return;
            }

            m_VoiceStatusTv.setText(R.string.notification_setting_push_voice_stop);
            m_VoiceStatusIv.setImageResource(R.drawable.ic_volume_stop);
            // The offset and length select the sound's bytes inside the packaged resource file.
            player.setDataSource(fd, afd.getStartOffset(), afd.getLength());
            player.setLooping(false);
            // prepare() blocks until the player is ready, so start() can follow at once.
            player.prepare();
            player.start();

            // Completion restores the play label and clears the flag, so the next tap plays again
            // instead of stopping.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    m_VoiceStatusTv.setText(R.string.notification_setting_push_voice_play);
                    m_VoiceStatusIv.setImageResource(R.drawable.ic_volume_up);
                    bIsVoicePlaying = false;
                }
            });
            bIsVoicePlaying = true;
        } catch (IOException e) {
            LogUtil.debug("AA E:" + e.toString());
        } finally {
            // setDataSource does not need the descriptor after it returns, so closing it here does
            // not cut playback short.
            vCloseFd(afd);
        }
    }

    /**
     * A failure to close is only logged.
     */
    private void vCloseFd(AssetFileDescriptor afd) {
        try {
            afd.close();
        } catch (IOException e) {
            LogUtil.debug("AA E:" + e.toString());
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        try {
            if (player != null) {
                // Leaving the screen stops any sound by resetting and releasing the player.
                // IllegalStateException from the player is caught and only logged.
                player.reset();

                if (player.isPlaying()) {
                    player.stop();
                }
                player.release();
                // Cleared so the next vPlayVoice builds a new player instead of using the released
                // one.
                player = null;
                bIsVoicePlaying = false;
                m_VoiceStatusTv.setText(R.string.notification_setting_push_voice_play);
                m_VoiceStatusIv.setImageResource(R.drawable.ic_volume_up);
            }
        }catch (IllegalStateException e){
            e.printStackTrace();
        }
    }


    /**
     * Hides the host activity's title, back button and right action; this screen's own back row
     * calls backToHome instead.
     */
    private void updateActionBar() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.hideTitle();
            activity.setBackBtnVisibility(false);
            activity.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
        }
    }
}
