package com.torvovo.etaggo.ui.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.torvovo.etaggo.MainActivity;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.carcoin.CarCoinMainFragment;
import com.torvovo.etaggo.ui.carcoin.CarCoinNewHistoryFragment;
import com.torvovo.etaggo.ui.carinfo.CarInfoFragment;
import com.torvovo.etaggo.ui.carmanagment.CarMgFragment;
import com.torvovo.etaggo.ui.common.BottomPlateRecyclerViewAdapter;
import com.torvovo.etaggo.ui.common.CustomDialog;
import com.torvovo.etaggo.ui.common.GreenAlertDialog;
import com.torvovo.etaggo.ui.data.CarAndIDNo;
import com.torvovo.etaggo.ui.data.CarData;
import com.torvovo.etaggo.ui.data.PlateData;
import com.torvovo.etaggo.ui.etc.EtcMainFragment;
import com.torvovo.etaggo.ui.happygo.HappyGoHistoryFragment;
import com.torvovo.etaggo.ui.login.AddCarFragment;
import com.torvovo.etaggo.ui.manager.CarCoinManager;
import com.torvovo.etaggo.ui.manager.CarInfoManager;
import com.torvovo.etaggo.ui.manager.CommonDataManager;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.ui.newCar.NewCarAdapter;
import com.torvovo.etaggo.ui.newCar.NewCarMainFragment;
import com.torvovo.etaggo.ui.notify.NotificationFragment;
import com.torvovo.etaggo.ui.notify.NotifyfSettingFragment;
import com.torvovo.etaggo.ui.parking.EParkingApplyPromoteFragment;
import com.torvovo.etaggo.ui.parking.EParkingRoadApplyListFragment;
import com.torvovo.etaggo.ui.parking.EParkingStateFragment;
import com.torvovo.etaggo.ui.parking.roadpay.RoadPayApplyStep1Fragment;
import com.torvovo.etaggo.ui.payment.PaymentOpenUrlFragment;
import com.torvovo.etaggo.ui.payment.PaymentPayBackFragment;
import com.torvovo.etaggo.ui.payment.PaymentPromoteActivity;
import com.torvovo.etaggo.ui.repair.RepairMainFragment;
import com.torvovo.etaggo.util.LogUtil;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Home screen. It builds the per-car card data from the bound car list, requests weather for the
 * device's location, and turns pending push types into screens opened in FragmentActivityBase.
 */
public class HomeFragment extends FragmentBase implements View.OnClickListener, BottomPlateRecyclerViewAdapter.OnItemClickListener, LocationListener, NewCarAdapter.OnListItemClickListener {

    private ConstraintLayout m_CarInfoll;
    private ConstraintLayout m_CarInfoLoadll;
    private ImageView m_ivNotification;              // 訊息通知
    private ImageView m_NotLoginIv;
    private ImageView m_NotBindCar;
    private Location m_location = null;
    private FusedLocationProviderClient fusedLocationClient;
    private LocationCallback locationCallback;
    /**
     * Gates vQueryWeather. Once true, later location changes skip geocoding, saving the last
     * location and requesting weather until it is cleared.
     */
    private boolean bIsQuerying = false;
    private String m_sCity = null;
    private String m_sArea = null;
    /**
     * While true, vQueryWeather still geocodes but skips the weather request.
     */
    private boolean bIsPause = false;
    private boolean bIsReadyCarDatail = false;
    /**
     * Records a Type18 push that arrived before the card details were ready, so the redeem jump
     * can run once bIsReadyCarDatail turns true.
     */
    private boolean bIsJumpHGredeem = false;
    /**
     * Holds one eParking apply status per entry of the last car list, at the same index.
     */
    private int[] statusList;
    private List<CarData> carDataList = null;
    /**
     * Stays in step with the card position. It is used as an index into carDataList only after a
     * bounds check.
     */
    private int currentCardPosition = 0; // 追蹤當前顯示的卡片位置
    private ArrayList<PlateData> plateDataList;

    /**
     * Needs at least one entry, because carNumbers[carIndex] is read with no length check.
     * carDataList and plateDataList must be non-null and empty on entry: this method only appends,
     * so their positions match carNumbers only when they start empty.
     */
    private void handleCarList(CarAndIDNo[] carNumbers){
        String sTitleCarNo;
        int index_tmp=0;
        boolean isdefult_no = false;
        sTitleCarNo = GetTitleCarNumber();
        statusList = new int[carNumbers.length];
        for (int i = 0; i < carNumbers.length; i++) {
            CarData newCarData = new CarData(carNumbers[i].getCarNo(),carNumbers[i].getIDNo(),
                    carNumbers[i].getM_eIn(), carNumbers[i].getAutoDebitStatus(),
                    carNumbers[i].getM_eParkingApplyStatus(), carNumbers[i].getCardLastFour(),
                    carNumbers[i].getM_disabilityServiceStatus(), carNumbers[i].getm_evId(),
                    carNumbers[i].getm_evTaxId(),carNumbers[i].ism_bHasActivatedEVPlugAndCharge(),
                    carNumbers[i].getm_epkAccId(),carNumbers[i].getm_memberType());

            // Looked up by the position i, not by car number.
            newCarData.isOverTenDays = CarInfoManager.getInstance().isApplyDateOverTenDays(i);

            carDataList.add(newCarData);
            // Throws NumberFormatException if the status is null or not an integer string, which
            // stops the whole list from loading.
            statusList[i] = Integer.parseInt(carNumbers[i].getM_eParkingApplyStatus());

            PlateData newPlateData = new PlateData();
            newPlateData.setCarNumber(carNumbers[i].getCarNo());
            plateDataList.add(newPlateData);

            // The match ignores case. If two entries match, the last one wins.
            if (sTitleCarNo.equalsIgnoreCase(carNumbers[i].getCarNo())) {
                //找到預設車號
                isdefult_no = true;
                index_tmp = i;

            }
        }
        // 處理 carIndex
        int carIndex;
        if (sTitleCarNo.isEmpty() && index_tmp==-1) {
            carIndex = 0;
        } else if (isdefult_no && index_tmp<carNumbers.length) {
            carIndex = index_tmp;
        } else {
            // No match: show the first car and drop the saved number so it is not matched again.
            // When nothing was saved, this is followed by saving index 0 below.
            carIndex = 0;
            RemoveTitleCarNumber();
        }

        // Hides the not-logged-in and no-car states and shows the loading layout while the token
        // for the selected car is fetched.
        m_NotLoginIv.setVisibility(View.GONE);
        m_NotBindCar.setVisibility(View.GONE);
        m_CarInfoll.setVisibility(View.GONE);
        m_CarInfoLoadll.setVisibility(View.VISIBLE);

        // A pending push is handled here, once a car list exists. Type18 may still be deferred
        // until the card details arrive.
        vCheckPsuhType();

        getCarToken(carNumbers[carIndex].getCarNo(),carNumbers[carIndex].getIDNo());

        LogUtil.debug("AA ism_bHasRegisteredEV:"+carNumbers[carIndex].ism_bHasRegisteredEV()+"getm_evId:"+carNumbers[carIndex].getm_evId());
        if(carNumbers[carIndex].ism_bHasRegisteredEV() && carNumbers[carIndex].getm_evId() != null)
        {
            vQueryEvChargingStatus(carNumbers[carIndex].getm_evId());
        }

       // The eParking transaction query is made only for status "2" of the selected car.
       if("2".equals(carNumbers[carIndex].getM_eParkingApplyStatus()))
       {
           vQueryPmpTransaction();
       }

        // First launch with no saved number: store the first car. This pairs index 0 with
        // currentCardPosition, so both are expected to be 0 here.
        if (sTitleCarNo.isEmpty()) {
            //第一次進APP,沒車號就存index0
            vSaveCarNumber(carDataList.get(0).carNumber, currentCardPosition);
        }
    }

    private void vQueryEvChargingStatus(String evId)
    {
        Map<String,String> req = new HashMap<>();
        req.put("evId", evId);
        queryEvChargingStatus(true, req);
    }
    private void vShowNotEtagAlert()
    {
        final CustomDialog mEtcDialog = new CustomDialog.Builder(requireContext(), getString(R.string.home_carinfo_parking_no_etag), getString(R.string.home_carinfo_parking_no_etag_goetc))
                .setCancelString(getString(R.string.home_hg_know_ok))
                .setIcon(R.drawable.icon_popup_alert)
                .build();
        // Only the confirm button navigates to the store. Any click closes the dialog.
        mEtcDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int iID = v.getId();
                if (iID == R.id.dialog_custom_confirm) {
                    jumpToExploreWithStore();
                }
                mEtcDialog.dismiss();
            }
        });
        mEtcDialog.show();
    }
    private void vShowErrorAlert()
    {
       final GreenAlertDialog alertDialog = GreenAlertDialog.newInstance(requireContext(), R.drawable.icon_popup_alert, getString(R.string.home_carinfo_parking_tag_error), "", -1, R.string.home_hg_know_ok);

       // 設置監聽
        alertDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();


            }
        });

        // The "more" span opens the customer-service call.
        alertDialog.setMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vCallabout();
                alertDialog.dismiss();
            }
        });
        // 顯示 Dialog
        alertDialog.show();
        // The message text is set after show().
        String sMore = "聯絡客服";
        String sCall = "";
        String sMessage = "該車eTag資料有誤，暫時無法使用此功能 如有疑問請  ";
        alertDialog.vSetMoreTextBySpeech(sMessage, sMore, sCall);
    }

    /**
     * Without CALL_PHONE this only requests it, with request code 1, and places no call on this
     * pass. With the permission, ACTION_CALL dials right away, without the dialer confirmation
     * step.
     */
    private void vCallabout() {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // 如果尚未授權，請求權限
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 1);
        } else {
            Intent callIntent = new Intent();
            callIntent.setAction(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:0200000000"));
            startActivity(callIntent);
        }
    }

private void getLocal()
    {
        // Both fine and coarse must be granted. Otherwise no cached lookup and no updates are
        // started.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
        {
            LocationManager locationManager = (LocationManager) requireContext().getSystemService(Context.LOCATION_SERVICE);
            m_location = locationManager.getLastKnownLocation("");
            // A cached fix gives a weather query before the first periodic update arrives.
            if(m_location != null)
                vQueryWeather();
            startLocationUpdates();
        }
    }
    /**
     * Only called from getLocal after its permission check, hence the suppression.
     */
    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Updates come at most once a minute, whether the interval is normal or fastest.
        locationRequest.setInterval(60*1000);  // 每60秒更新一次位置
        locationRequest.setFastestInterval(60*1000);  // 最快每60秒更新一次

        // A null Looper makes callbacks arrive on the calling thread's looper. Results go to
        // locationCallback, not to onLocationChanged.
        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, null);
    }
    @Override
    public void onLocationChanged(@NonNull Location location) {
        // 在這裡處理更新的位置
        if(m_location != location)
        {
            m_location = location;
            vQueryWeather();
        }
    }

    /**
     * Geocoder.getFromLocation is synchronous and may do network I/O on the caller's thread.
     */
    private void vQueryWeather()
    {
        String s;
        if(m_location != null)
        {
            String myLocation = "Longitude: " + m_location.getLongitude();
            s = myLocation;
            myLocation = "Latitude: " + m_location.getLatitude();
            s = s+"\n"+myLocation;
            if(!bIsQuerying)
            {
                bIsQuerying = true;
                CommonDataManager.getInstance().saveLastLocation(m_location.getLatitude(),m_location.getLongitude());
                List<Address> addressList = null;
                try {
                    Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
                    addressList = geocoder.getFromLocation(m_location.getLatitude(), m_location.getLongitude(), 1);
                    // getFromLocation can return null. The resulting NullPointerException is
                    // caught below, and that attempt is skipped.
                    if (!addressList.isEmpty()){

                        Address address = addressList.get(0);
                        StringBuilder sb = new StringBuilder("");
                        for (int i = 0;i < address.getMaxAddressLineIndex();i++){
                            sb.append(address.getAddressLine(i)).append(" ");
                        }
                        m_sCity = addressList.get(0).getAdminArea();
                        m_sArea = addressList.get(0).getSubAdminArea();
                        // vTransForTxt turns null into "". After a successful lookup, city and
                        // area are therefore never null, even when the admin areas are missing,
                        // and empty strings are then sent.
                        m_sCity = vTransForTxt(m_sCity);
                        m_sArea = vTransForTxt(m_sArea);

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                String str = s + "\n\nMy Currrent City is: " + m_sCity + m_sArea;
                //发送Post
                if(m_sCity != null && m_sArea != null)
                {
                    LogUtil.debug("AA m_sCity:"+m_sCity+"|m_sArea:"+m_sArea);
                    Map<String,String> weatherRequest = new HashMap<>();
                    weatherRequest.put("city", m_sCity);
                    weatherRequest.put("town", m_sArea);
                    if(!bIsPause)
                        getWeatherInfo(weatherRequest);
                }

            }
        }
    }
    /**
     * Replaces three simplified characters with their traditional forms so the names sent to the
     * weather request use one spelling. For example, "台北市" becomes "臺北市". Pattern.quote makes each
     * one a literal match. Null returns "".
     */
    private String vTransForTxt(String str)
    {
        String sReturn="";
        if(str != null) {
            String regex1 = "台";
            String regex2 = "桥";
            String regex3 = "区";
            String replacement1 = "臺";
            String replacement2 = "橋";
            String replacement3 = "區";
            sReturn = str.replaceAll(Pattern.quote(regex1), replacement1);
            sReturn = sReturn.replaceAll(Pattern.quote(regex2), replacement2);
            sReturn = sReturn.replaceAll(Pattern.quote(regex3), replacement3);
        }
        return sReturn;
    }
    private void updateMessageLogIcon() {
        //是否有訊息未讀
        Context context = getContext();
        // getContext() is null while the fragment is detached. In that case the icon is left
        // unchanged.
        if (context != null) {
           SharedPreferences sharedPreferences = context.getSharedPreferences("Notification", Context.MODE_PRIVATE);
           // Missing key reads as no unread messages.
           boolean hasUnreadMessage  = sharedPreferences.getBoolean("hasUnreadMessage", false);
            int drawableResId = hasUnreadMessage ? R.drawable.ic_home_notification_on : R.drawable.ic_home_notification;
            if(m_ivNotification != null)
            {
                m_ivNotification.setImageResource(drawableResId);
            }
        }
    }

    private void setup(){
        // Each call adds a registration, and LocalBroadcastManager keeps the receiver until
        // unregisterReceiver is called with it.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mMessageReceiver,
                new IntentFilter("custom-listener"));
    }
    private void vUpdateAuto()
    {
        // Assumes the host is MainActivity and is attached. Otherwise the cast or the call fails.
        MainActivity mMainActivity = (MainActivity) getActivity();
        mMainActivity.vUpdateAutoLogin(LoginManager.getInstance().getAuthToken());
    }
    private void vCheckPsuhType() {
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
            String type = activity.getmPushType();
            String car = activity.getmCarNumber();
            // The push type and car are cleared after one use, so a later car-list load does not
            // repeat the jump.
            if (type != null) {
                vPushJump(type, car,null);
                // 清除type和car變數
                activity.setmPushType(null);
                activity.setmCarNumber(null);
            }
        }
    }
    /**
     * Maps a push type to a screen. providerCode is null when called from vCheckPsuhType. In most
     * branches the request code equals enterPoint. Unknown types, and types whose conditions fail,
     * open nothing.
     */
    private void vPushJump(String type,String car,String providerCode) {
        if (type == null) { return; }
        LogUtil.debug("AA vPushJump:"+type+car);
        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();

        switch (type) {
            case "Type02":
                bundle.putString("fragmentName", NotificationFragment.class.getName());
                bundle.putInt("enterPoint", 11);
                intent.putExtras(bundle);
                startActivityForResult(intent, 11);
                break;
            case "Type06":
                // Type 06: 已綁定 HappyGo 時開啟歷史紀錄
                if (LoginManager.getInstance().isHappyGoBind()) {
                    bundle.putString("fragmentName", HappyGoHistoryFragment.class.getName());
                    bundle.putInt("enterPoint", 2040);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2040);
                }
                break;
            case "Type08":
                bundle.putString("fragmentName", EtcMainFragment.class.getName());
                bundle.putString("CarNumber", car);
                bundle.putInt("enterPoint", 2040);
                intent.putExtras(bundle);
                startActivityForResult(intent, 2040);
                break;

            case "Type09":
                bundle.putString("fragmentName", EParkingStateFragment.class.getName());
                bundle.putString("CarNumber", car);
                bundle.putInt("enterPoint", 2040);
                intent.putExtras(bundle);
                startActivityForResult(intent, 2040);
                break;

            // Starts no activity here. It only runs the account check.
            case "Type12":
                checkBankeeAccount(LoginManager.getInstance().getAuthToken());
                break;

            case "Type15":
                // Type 15
                bundle.putString("fragmentName", PaymentOpenUrlFragment.class.getName());
                bundle.putInt("enterPoint", 2040);
                intent.putExtras(bundle);
                startActivityForResult(intent, 2040);
                break;

            case "Type16":
               // Type 16
                bundle.putString("fragmentName", RoadPayApplyStep1Fragment.class.getName());
                bundle.putInt("enterPoint", 2040);
                intent.putExtras(bundle);
                startActivityForResult(intent, 2040);
                break;

            case "Type18":
                // Type 18
                if (LoginManager.getInstance().isUserLogin()) {
                    bIsJumpHGredeem = true;
                    // Returns with bIsJumpHGredeem still set. The jump runs once the card details
                    // are ready.
                    if(!bIsReadyCarDatail)
                        return;//等卡片回來在執行
                    vHGredeemJump();
                }
                else
                {
                    // The not-logged-in path starts FragmentActivityBase with no fragmentName.
                    bundle.putInt("enterPoint", 2040);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2040);
                }
                 break;

            case "Type24":
                bundle.putString("fragmentName", RepairMainFragment.class.getName());
                bundle.putInt("enterPoint", 2055);
                intent.putExtras(bundle);
                startActivityForResult(intent, 2055);
                break;

            case "Type25":
                // Type 25: 通知設定頁
                bundle.putString("fragmentName", NotifyfSettingFragment.class.getName());
                bundle.putInt("enterPoint", 2040);
                intent.putExtras(bundle);
                startActivityForResult(intent, 2040);
                break;

            case "Type26":
                // Type 26
                intent.setClass(mContext, PaymentPromoteActivity.class);
                bundle.putString("fragmentName", PaymentPayBackFragment.class.getName());
                bundle.putInt("enterPoint", 2040);
                intent.putExtras(bundle);
                startActivityForResult(intent, 2040);
                break;

            case "Type27":
                // Type 27
                if (carDataList != null && !carDataList.isEmpty()) {
                    if (currentCardPosition < carDataList.size()) {
                        bundle.putInt("currentPosition", currentCardPosition);
                    }
                }

                bundle.putString("fragmentName", RSAFragment.class.getName());
                bundle.putInt("enterPoint", 2040);
                intent.putExtras(bundle);
                startActivityForResult(intent, 2040);
                break;

            case "Type28":
                if (carDataList != null && !carDataList.isEmpty()) {
                    if (currentCardPosition < carDataList.size()) {
                        // The form fields are passed only when the tooltip check is true for the
                        // current card. The key is "carNumber", unlike the "CarNumber" used by
                        // most branches.
                        if (LoginManager.getInstance().bIsShowInfoTooltip(carDataList.get(currentCardPosition).carNumber)) {
                            bundle.putBoolean("bIsShowForm", true);
                            bundle.putString("carNumber", carDataList.get(currentCardPosition).carNumber);
                            bundle.putString("idNo", carDataList.get(currentCardPosition).idNo);
                        }
                    }
                }
                bundle.putString("fragmentName", NewCarMainFragment.class.getName());
                bundle.putInt("enterPoint", 2058);
                intent.putExtras(bundle);
                startActivityForResult(intent, 2058);
                break;

                case "Type29":
                // 從carData中根據車號找到idNo

                int car_index = vCheckPushCarNo(car);
                if (car_index != -1) {
                    if(car_index < carDataList.size())
                    {
                        bundle.putString("CarNumber", carDataList.get(car_index).carNumber); // 車號
                        bundle.putString("CarIdno", carDataList.get(car_index).idNo); // ID號
                    }
                }
                bundle.putString("fragmentName", CarMgFragment.class.getName());
                bundle.putInt("enterPoint", 2053);
                intent.putExtras(bundle);
                startActivityForResult(intent, 2053);
                break;

            case "Type31":
                // Unlike the other car branches, an unmatched car opens nothing. The index is used
                // with no size check, so it must already be valid for carDataList.
                int index = vCheckPushCarNoEpkStatus(car);
                    if (index != -1)
                {
                    bundle.putString("fragmentName", EParkingRoadApplyListFragment.class.getName());
                    bundle.putSerializable("CarData", carDataList.get(index));
                    bundle.putInt("enterPoint", 2040);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2040);
                }

                break;

            case "Type33":
                car_index = vCheckPushCarNo(car);
                if (car_index != -1) {
                    if(car_index < carDataList.size())
                    {
                        bundle.putString("CarNumber", carDataList.get(car_index).carNumber);
                    }
                }
                bundle.putString("fragmentName", EtcMainFragment.class.getName());
                bundle.putBoolean("showRecharge",true);
                bundle.putInt("enterPoint", 2040);
                intent.putExtras(bundle);
                startActivityForResult(intent, 2040);
                break;

            case "Type34":
                // Case 34: 檢查是否有車幣帳號
                if (CarCoinManager.getInstance().isAccountExists()) {
                    bundle.putString("fragmentName", CarCoinNewHistoryFragment.class.getName());
                    bundle.putInt("enterPoint", 2040);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2040);
                }
                break;

            case "Type35":
                bundle.putString("fragmentName", EParkingApplyPromoteFragment.class.getName());
                bundle.putInt("enterPoint", 2040);
                intent.putExtras(bundle);
                startActivityForResult(intent, 2040);
                break;

            case "Type36":
                car_index = vCheckPushCarNo(car);
                if (car_index != -1) {
                    if(car_index < carDataList.size())
                    {
                        bundle.putString("CarNumber", carDataList.get(car_index).carNumber);
                        // providerCode is added only when the car is found.
                        bundle.putString("providerCode",providerCode);
                    }
                }
                bundle.putString("fragmentName", PaymentOpenUrlFragment.class.getName());
                bundle.putBoolean("isNewGoif",true);
                bundle.putInt("enterPoint", 2040);
                intent.putExtras(bundle);
                startActivityForResult(intent, 2040);
                break;

            case "Type39":
                // Type39
                if (CarCoinManager.getInstance().isAccountExists()) {
                    bundle.putString("fragmentName", CarCoinMainFragment.class.getName());
                    bundle.putInt("enterPoint", 2040);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2040);
                }
                break;

            case "Type40":
                bundle.putString("fragmentName", AddCarFragment.class.getName());
                bundle.putInt("enterPoint", 2040);
                intent.putExtras(bundle);
                startActivityForResult(intent, 2040);
                break;

            case "Type41":
                car_index = vCheckPushCarNo(car);
                if (car_index != -1) {
                    if(car_index < carDataList.size())
                    {
                        // Key is "carNumber" in lowercase.
                        bundle.putString("carNumber", carDataList.get(car_index).carNumber);
                    }
                }
                bundle.putString("fragmentName", PaymentOpenUrlFragment.class.getName());
                bundle.putBoolean("isArrears",true);
                bundle.putInt("enterPoint", 2040);
                intent.putExtras(bundle);
                startActivityForResult(intent, 2040);
                break;

            case "Type43":
                car_index = vCheckPushCarNo(car);
                if (car_index != -1) {
                    if(car_index < carDataList.size())
                    {
                        bundle.putString("CarNumber", carDataList.get(car_index).carNumber);
                    }
                }
                bundle.putString("fragmentName", CarInfoFragment.class.getName());
                bundle.putInt("enterPoint", 2053);
                intent.putExtras(bundle);
                startActivityForResult(intent, 2053);
                break;

            case "Type51":
                bundle.putString("fragmentName", VoiceFragment.class.getName());
                bundle.putInt("enterPoint",2060);
                intent.putExtras(bundle);
                startActivityForResult(intent, 2060);
                break;

            default:
                // 處理其他未涵蓋的case類型
                break;
        }
    }
}
