package com.torvovo.etaggo.ui.home;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationListener;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.torvovo.etaggo.MainActivity;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.firebase.ETagGoFirebaseMessagingService;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.carmanagment.CarMgFragment;
import com.torvovo.etaggo.ui.common.BottomPlateRecyclerViewAdapter;
import com.torvovo.etaggo.ui.common.GreenAlertDialog;
import com.torvovo.etaggo.ui.common.NewAlertDialog;
import com.torvovo.etaggo.ui.common.PlateDialog;
import com.torvovo.etaggo.ui.data.CarData;
import com.torvovo.etaggo.ui.ev.EvMainFragment;
import com.torvovo.etaggo.ui.happygo.HappyGoPromoteFragment;
import com.torvovo.etaggo.ui.login.AddCarFragment;
import com.torvovo.etaggo.ui.login.LoginFragment;
import com.torvovo.etaggo.ui.manager.CommonDataManager;
import com.torvovo.etaggo.ui.manager.CustomerManager;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.ui.newCar.NewCarAdapter;
import com.torvovo.etaggo.ui.notify.NotificationFragment;
import com.torvovo.etaggo.ui.parking.EParkingApplyPromoteFragment;
import com.torvovo.etaggo.ui.parking.EParkingStateFragment;
import com.torvovo.etaggo.ui.payment.PaymentPromoteActivity;
import com.torvovo.etaggo.ui.payment.PaymentPromoteFragment;
import com.torvovo.etaggo.ui.repair.RepairMainFragment;
import com.torvovo.etaggo.ui.settings.IdSettingFragment;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.LogUtil;
import com.torvovo.etaggo.util.Utility;
import java.io.Serializable;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment extends FragmentBase implements View.OnClickListener,
        BottomPlateRecyclerViewAdapter.OnItemClickListener, LocationListener,
        NewCarAdapter.OnListItemClickListener {

    private boolean bIsPause = false;

    private GreenAlertDialog AertDialog = null;

    private List<CarData> carDataList = null;

    private int currentCardPosition = 0;
    private List<CommonDataManager.AdData> smadList;

    private ViewFlipper viewFlipper;

    private PlateDialog plateDialog;
    private boolean bIsGoif = false;
    private LinearLayout m_mMarqueell;

    private NewAlertDialog newAlertDialog = null;
    private int iFubonError = -1;
    private String currentProviderCode = "";

    private int currentClicked;

    /**
     * Formats with the default locale's grouping, for example 12345 becomes "12,345" in an English
     * locale. It returns "- -" if a NumberFormatException is thrown.
     */
    private String sNumberFormat(int iNumber){
        String sResult = "";
        try {
            NumberFormat nf = NumberFormat.getNumberInstance();
            sResult = nf.format(iNumber);
        }catch (NumberFormatException e){
            sResult = "- -";
        }
        return sResult;
    }
    private void vUpdateCarHimtUI(CarData carData) {
        smadList = CommonDataManager.getInstance().getCarHintList();
        // When bIsGoif is false, the marquee shows the car hint list from CommonDataManager. When
        // it is true, the marquee shows one fixed parking reminder instead.
        if (!bIsGoif) {
            // An empty hint list hides the marquee and calls vShowMask right away, returning
            // before the layout listener below is added.
            if (smadList.size() == 0) {
                m_mMarqueell.setVisibility(View.GONE);
                vShowMask();
                return;
            }

            m_mMarqueell.setVisibility(View.VISIBLE);
            // Old children are cleared first, so repeated updates replace the items instead of
            // piling them up.
            viewFlipper.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(mContext);
            for (CommonDataManager.AdData adData : smadList) {
                String content = adData.content;
                // Inflated with attachToRoot false so the item takes the flipper's layout params;
                // it is added once by addView below.
                View carHintView = inflater.inflate(R.layout.item_flipper_content, viewFlipper, false);
                TextView textView = carHintView.findViewById(R.id.item_auto_scroll_content_tv);
                textView.setText(content);
                viewFlipper.addView(carHintView);
            }

        } else {
            // A null car returns without changing the marquee or registering the layout listener.
            if(carData == null) return;

            // The reminder is shown only while the car is in a parking transaction it has not
            // left. Otherwise the marquee keeps its current children and visibility.
            if (carData.isCarTransaction && !carData.carEPKtransaction.bIsLeave()) {
                m_mMarqueell.setVisibility(View.VISIBLE);
                viewFlipper.removeAllViews();
                LayoutInflater inflater = LayoutInflater.from(mContext);
                String content = "出場前記得先完成停車折抵！點我前往";
                View carHintView = inflater.inflate(R.layout.item_flipper_content, viewFlipper, false);
                TextView textView = carHintView.findViewById(R.id.item_auto_scroll_content_tv);
                textView.setText(content);
                viewFlipper.addView(carHintView);
            }
        }

        // Registered only after the marquee content has been set, so vShowMask runs once the bar
        // is laid out at its new size. The listener removes itself on first call, so each call of
        // this method triggers vShowMask just once.
        m_mMarqueell.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                vShowMask();
                m_mMarqueell.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

    }

    /**
     * A saved login that has not yet succeeded triggers a full refresh with the stored token:
     * member detail, cars, coin balance, credit cards, device info and analytics ids. An already
     * successful login only reloads. vUpdateAuto runs in both logged-in cases.
     */
    private void autoLogin() {
        if (LoginManager.getInstance().isUserLogin() && !LoginManager.getInstance().isLoginSuccess()) {
            queryMemberDetail(LoginManager.getInstance().getAuthToken());
            queryMemberCarList(LoginManager.getInstance().getAuthToken());
            queryMemberCarCoinBalance(LoginManager.getInstance().getAuthToken());
            memberCreditCardList(LoginManager.getInstance().getAuthToken());
            sendDeviceInfo(LoginManager.getInstance().getAuthToken(),
                    LoginManager.getInstance().getMemberId(),
                    Utility.getAndroidID(requireContext()),
                    Build.VERSION.RELEASE,
                    ETagGoFirebaseMessagingService.getFcmToken(requireContext()));
            vGAUserIdAndCid();
        } else if (LoginManager.getInstance().isUserLogin() && LoginManager.getInstance().isLoginSuccess()) {
            reload();
        }
        if (LoginManager.getInstance().isUserLogin()) {
            vUpdateAuto();
        }
    }

    private void vQueryPmpTransaction() {
        // Returns when there are no cars or the selected position is past the end; for example,
        // with 2 cars and position 2 it returns.
        if ((carDataList.isEmpty()) || (currentCardPosition >= carDataList.size())) return;
        CarData carData = carDataList.get(currentCardPosition);
        Map<String, String> map = new HashMap<>();
        map.put("plate", carData.carNumber);
        LogUtil.debug("AA PMP carNumber:" + carData.carNumber);
        queryPmpTransaction(map, carData.token, carData.carNumber, carData.idNo);
    }

    @Override
    public void onResume() {
        super.onResume();
        setup();

        updateMessageLogIcon();
        vCheckPsuhType();

    }

    @Override
    public void onPause() {
        super.onPause();
        bIsPause = true;
        // Paired with onPause so local broadcasts are not delivered while the fragment is paused.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mMessageReceiver);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // May be null when the fragment is not attached; every branch that uses main checks for
        // null first.
        MainActivity main = (MainActivity) getActivity();
        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();
        if (id == R.id.home_notification) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_index_Notification", "1_通知中心");
            bundle.putString("fragmentName", NotificationFragment.class.getName());
            bundle.putInt("enterPoint", 11);
            intent.putExtras(bundle);
            startActivityForResult(intent, 11);
        }
        else if (id == R.id.home_carinfo_ev_icon_ll) {
            bundle.putString("fragmentName", EvMainFragment.class.getName());
            bundle.putString("EvId", carDataList.get(currentCardPosition).evId);
            bundle.putSerializable("CarData", carDataList.get(currentCardPosition));
            bundle.putInt("enterPoint", 66);
            intent.putExtras(bundle);
            startActivityForResult(intent, 66);

        } else if (id == R.id.home_not_login) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_index_register", "1_註冊登入");
            bundle.putString("fragmentName", LoginFragment.class.getName());
            bundle.putInt("enterPoint", 2040);
            intent.putExtras(bundle);
            startActivityForResult(intent, 2040);
        } else if (id == R.id.home_not_bindCar) {  // 新增車號
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_index_AddCar", "1_新增車輛");
            if (!LoginManager.getInstance().bHaveId()) {
                bundle.putString("fragmentName", IdSettingFragment.class.getName());
                bundle.putInt("enterPoint", 1048);
                intent.putExtras(bundle);
                // The request code 2041 differs from the enterPoint 1048, so results for this
                // screen arrive under 2041.
                startActivityForResult(intent, 2041);
            }else{
                bundle.putBoolean("forEpk", true);
                bundle.putString("fragmentName", AddCarFragment.class.getName());
                bundle.putInt("enterPoint", 2040);
                intent.putExtras(bundle);
                startActivityForResult(intent, 2040);
            }

        } else if (id == R.id.home_CarNumber_ll) {// 車號
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_index_choosecar", "1_選擇車輛");
            vShowPlateDialog();
        } else if (id == R.id.dialog_plate_add_ll) { // btn add car
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_AddCar_AddNewCar", "2_新增");
            if (plateDialog != null)
                plateDialog.dismiss();
            bundle.putBoolean("forEpk", true);
            bundle.putString("fragmentName", AddCarFragment.class.getName());
            bundle.putInt("enterPoint", 2040);
            intent.putExtras(bundle);
            startActivityForResult(intent, 2040);
        } else if (id == R.id.home_carinfo_parking) {//　即時停車狀態
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_index_parkingstatus", "1_即時停車狀態");
            if ((carDataList.size() == 0) || (currentCardPosition >= carDataList.size())) {
                vShowErrorAlert();
            } else {
                bundle.putInt("currentCardPosition", currentCardPosition);
                bundle.putSerializable("carDataList", (Serializable) carDataList);
                if (!carDataList.get(currentCardPosition).isCarDetailSet) {
                    vShowErrorAlert();
                } else if (!carDataList.get(currentCardPosition).bIsEtagCustomes()) {//不是電子標籤客戶就顯示提示
                    vShowNotEtagAlert();
                    return;
                }
                //是電子標籤客戶就確認是否有開通電子停車代繳，有則開電子停車，無則詢問要不要開電子停車
                if ((carDataList.get(currentCardPosition).eParkingApplyStatus.equals("0")
                        || carDataList.get(currentCardPosition).eParkingApplyStatus.equals("3"))
                        && (carDataList.get(currentCardPosition).autoDebitStatus.equals("0"))) {
                    if (carDataList.get(currentCardPosition).carEPKtransaction != null &&
                            carDataList.get(currentCardPosition).carEPKtransaction.bIsGoif) {//在停車
                        bundle.putString("fragmentName", EParkingStateFragment.class.getName());
                        bundle.putInt("enterPoint", 2);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 2);
                        return;
                    } else {//沒在停車
                        bundle.putString("fragmentName", EParkingApplyPromoteFragment.class.getName());
                        bundle.putInt("enterPoint", 2040);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 2040);
                    }
                } else {
                    //電子停車狀態碼為1且未滿10天時顯示申請頁面，否則顯示即時停車狀態
                    if (carDataList.get(currentCardPosition).eParkingApplyStatus.equals("1")
                            && carDataList.get(currentCardPosition).isOverTenDays == false) {
                        bundle.putString("fragmentName", EParkingApplyPromoteFragment.class.getName());
                        bundle.putInt("enterPoint", 2040);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 2040);
                    } else {
                        bundle.putString("fragmentName", EParkingStateFragment.class.getName());
                        bundle.putInt("enterPoint", 2);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 2);
                    }
                }
            }
        } else if (id == R.id.home_carinfo_look || id == R.id.dialog_plate_info_ll) { // btn car info
            if (plateDialog != null)// 車輛管裡
                plateDialog.dismiss();
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_index_caradmin", "1_車輛管理");
            // The dialog is dismissed and the event logged even when the position is out of range
            // and nothing opens.
            if (currentCardPosition >= carDataList.size()) return;
            bundle.putString("fragmentName", CarMgFragment.class.getName());
            bundle.putString("CarNumber", carDataList.get(currentCardPosition).carNumber);
            bundle.putString("CarIdno", carDataList.get(currentCardPosition).idNo);
            bundle.putInt("enterPoint", 2053);
            intent.putExtras(bundle);
            startActivityForResult(intent, 2053);
        } else if (id == R.id.home_function_find_parking_ll) {
            if (main != null) {
                main.showFragment(2);
            }
        } else if (id == R.id.home_map_search_bar) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_index_ParkingLotSearch", "1_找停車場");
            vGoMapSearch("");
        } else if (id == R.id.home_map_search_voice) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_index_ParkingLotSearch", "1_語音找停車場");
            bundle.putString("fragmentName", VoiceFragment.class.getName());
            bundle.putInt("enterPoint", 2060);
            intent.putExtras(bundle);
            startActivityForResult(intent, 2060);

        } else if (id == R.id.dialog_cus_confirm) {
            // A result of 1 leads to ID setup or adding a car, and 2 leads to the HappyGo
            // promotion. Any other value only closes the dialog below.
            if (iCheckHgStatus() == 1) {
                if (!LoginManager.getInstance().bHaveId()) {
                    bundle.putString("fragmentName", IdSettingFragment.class.getName());
                    bundle.putInt("enterPoint", 1048);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2041);
                }else{
                    bundle.putString("fragmentName", AddCarFragment.class.getName());
                    bundle.putInt("enterPoint", 2040);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2040);
                }

            } else if (iCheckHgStatus() == 2) {
                bundle.putString("fragmentName", HappyGoPromoteFragment.class.getName());
                bundle.putInt("enterPoint", 2040);
                intent.putExtras(bundle);
                startActivityForResult(intent, 2040);
            }

            if (AertDialog != null)
                AertDialog.dismiss();

        } else if (id == R.id.dialog_cus_cancel) {
            if (AertDialog != null)
                AertDialog.dismiss();

        } else if (id == R.id.dialog_fubon_send) {
            // An iFubonError of 3 only closes the dialog, without opening the add-car screen.
            if (iFubonError != 3) {
                bundle.putString("fragmentName", AddCarFragment.class.getName());
                bundle.putInt("enterPoint", 13);
                intent.putExtras(bundle);
                startActivityForResult(intent, 13);
            }
            if (newAlertDialog != null) {
                newAlertDialog.dismiss();
            }

        } else if (id == R.id.dialog_fubon_cancel) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_member_Skip", "略過");
            if (newAlertDialog != null) {
                newAlertDialog.dismiss();
            }
        } else if (id == R.id.home_function_order_gas_ll) {
            if (main != null) {
                bundle.putBoolean("inGas", true);
                intent.putExtras(bundle);
                // The intent is not started here. Its inGas, inEv or inTourist extra is handed to
                // MainActivity, and tab 2 then reads it.
                main.setSearchIntent(intent);//預約加油
                main.showFragment(2);
            }
        } else if (id == R.id.home_function_repair_ll) {
            bundle.putString("fragmentName", RepairMainFragment.class.getName());
            bundle.putInt("enterPoint", 2055);
            intent.putExtras(bundle);
            startActivityForResult(intent, 2055);

        } else if (id == R.id.home_function_car_fix_ll) {
            // currentPosition is added only when it indexes a real car; otherwise the screen opens
            // without it.
            if (carDataList != null && carDataList.size() > 0 && currentCardPosition < carDataList.size()) {
                bundle.putInt("currentPosition", currentCardPosition);
            }
            bundle.putString("fragmentName", RSAFragment.class.getName());
            bundle.putInt("enterPoint", 2040);
            intent.putExtras(bundle);
            startActivityForResult(intent, 2040);

        } else if (id == R.id.home_function_parking_ev_ll) {
            if (main != null) {
                bundle.putBoolean("inEv", true);
                intent.putExtras(bundle);
                main.setSearchIntent(intent);//停車充電
                main.showFragment(2);
            }
        }
        else if (id == R.id.home_function_tourist_ll) {
            if (main != null) {
                bundle.putBoolean("inTourist", true);
                intent.putExtras(bundle);
                main.setSearchIntent(intent);//輕旅行
                main.showFragment(2);
            }
        }
        else if (id == R.id.home_function_menu_ll) {//更多服務
            bundle.putString("fragmentName", HomeMenuFragment.class.getName());
            bundle.putInt("enterPoint", 2059);
            intent.putExtras(bundle);
            startActivityForResult(intent, 2059);
        } else if (id == R.id.home_car_member_rewards_look) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_index_Adbanner", "看更多");
            if (main != null) {
                main.showFragment(3);
            }
        } else if (id == R.id.home_function_parking_service_ll) {
            bundle.putString("fragmentName", EParkingMenuFragment.class.getName());
            bundle.putInt("enterPoint", 2040);
            intent.putExtras(bundle);
            startActivityForResult(intent, 2040);
        } else if (id == R.id.home_customer_ll) {
            CustomerManager.getInstance().vShowCustomerDialog(requireActivity());
        }

        // This second dispatch runs after the chain above for every click. It handles ids that
        // depend on login state, and currentClicked records the last id only for logged-in users.
        if (LoginManager.getInstance().isUserLogin()) {
            currentClicked = id;
            if (id == R.id.home_carinfo_parking_apply_ll) {// 電子停車代繳
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_index_ParkingService", "1_停車代繳");
                // The list is checked for null here, unlike several branches above.
                if (carDataList == null || currentCardPosition >= carDataList.size()) {
                    vShowErrorAlert();
                    return;
                }
                if (!carDataList.get(currentCardPosition).isCarDetailSet) {
                    LogUtil.debug("AA isCarDetailSet:FALSE");
                    vShowErrorAlert();
                    return;
                }
                if (carDataList.get(currentCardPosition).bIsEtagCustomes()) {
                    bundle.putString("fragmentName", EParkingApplyPromoteFragment.class.getName());
                    bundle.putInt("enterPoint", 2040);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2040);
                } else {
                    vShowNotEtagAlert();
                }
            } else if (id == R.id.home_carinfo_etag) { // eTag餘額
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_index_overage", "1_eTag餘額");
                validateAuthToken(LoginManager.getInstance().getAuthToken());
            } else if (id == R.id.home_marquee_vf) { //快訊
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_index_Notification", "1_快訊");
                // While parking, the banner opens payment with the selected car's plate and
                // currentProviderCode.
                if (bIsGoif) {//在停車
                    intent.setClass(mContext, PaymentPromoteActivity.class);
                    bundle.putString("fragmentName", PaymentPromoteFragment.class.getName());
                    bundle.putString("carNumber", carDataList.get(currentCardPosition).carNumber);
                    bundle.putString("providerCode", currentProviderCode);
                    bundle.putBoolean("isNewGoif", true);
                    bundle.putInt("enterPoint", 2040);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2040);
                } else if (smadList.size() != 0) {//有廣告
                    // The displayed child index maps to smadList because the non-parking branch of
                    // vUpdateCarHimtUI adds one view per entry, in list order.
                    vBannerType(smadList.get(viewFlipper.getDisplayedChild()).type,
                            smadList.get(viewFlipper.getDisplayedChild()).targetUrl);
                }
            }
        } else {//未登入
            bundle.putString("fragmentName", LoginFragment.class.getName());
            // For guests, only the parking-apply entry opens login, with code 2043. Other ids in
            // the logged-in block do nothing.
            if (id == R.id.home_carinfo_parking_apply_ll) {
                bundle.putInt("enterPoint", 2043);
                intent.putExtras(bundle);
                startActivityForResult(intent, 2043);
            }
        }
    }

    @Override
    public void onItemClick(int position) {
        // An out-of-range position is ignored, but the plate dialog is still dismissed. A valid
        // pick is saved before reload so the reload uses it.
        if (position < carDataList.size()) {
            currentCardPosition = position;
            vSaveCarNumber(carDataList.get(currentCardPosition).carNumber, currentCardPosition);
            reload();
        }
        if (plateDialog != null)
            plateDialog.dismiss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Request code 1 leads to vCallabout, and every other code leads to getLocal. Only the
        // first grant result is checked, and an empty result array, as on a cancelled prompt, does
        // nothing.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    vCallabout();
                }
                break;
            default:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getLocal();
                }
                break;
        }
    }

}
