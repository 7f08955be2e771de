package com.torvovo.etaggo.ui.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.TextView;
import com.torvovo.etaggo.MainActivity;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.Tool.DeviceTool;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.carcoin.CarCoinMainFragment;
import com.torvovo.etaggo.ui.carcoin.CarCoinNewHistoryFragment;
import com.torvovo.etaggo.ui.carcoin.CarCoinPromoteFragment;
import com.torvovo.etaggo.ui.carcoin.CarCoinSnRedeemFragment;
import com.torvovo.etaggo.ui.carinfo.CarInfoFragment;
import com.torvovo.etaggo.ui.common.BottomPlateRecyclerViewAdapter;
import com.torvovo.etaggo.ui.common.GreenAlertDialog;
import com.torvovo.etaggo.ui.common.InfoAlertDialog;
import com.torvovo.etaggo.ui.common.PlateDialog;
import com.torvovo.etaggo.ui.data.CarData;
import com.torvovo.etaggo.ui.data.PlateData;
import com.torvovo.etaggo.ui.etc.EtcMainFragment;
import com.torvovo.etaggo.ui.explore.ExploreOilPriceFragment;
import com.torvovo.etaggo.ui.happygo.HappyGoPromoteFragment;
import com.torvovo.etaggo.ui.insurance.CathayPromoteFragment;
import com.torvovo.etaggo.ui.insurance.FubonHistoryFragment;
import com.torvovo.etaggo.ui.manager.CarCoinManager;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.ui.newCar.NewCarAdapter;
import com.torvovo.etaggo.ui.newCar.NewCarMainFragment;
import com.torvovo.etaggo.ui.notify.NotifyfSettingFragment;
import com.torvovo.etaggo.ui.order.OrderSearchFragment;
import com.torvovo.etaggo.ui.parking.EParkingApplyPromoteFragment;
import com.torvovo.etaggo.ui.parking.EParkingStateFragment;
import com.torvovo.etaggo.ui.parking.rant.EParkingRentApplyPromoteFragment;
import com.torvovo.etaggo.ui.parking.roadpay.RoadPayApplyStep1Fragment;
import com.torvovo.etaggo.ui.payment.PaymentHistoryFragment;
import com.torvovo.etaggo.ui.payment.PaymentOpenUrlFragment;
import com.torvovo.etaggo.ui.payment.PaymentPromoteActivity;
import com.torvovo.etaggo.ui.repair.RepairMainFragment;
import com.torvovo.etaggo.ui.settings.IdSettingFragment;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

public class HomeFragment extends FragmentBase implements View.OnClickListener, BottomPlateRecyclerViewAdapter.OnItemClickListener, LocationListener, NewCarAdapter.OnListItemClickListener {

    private PlateDialog plateDialog;
    private TextView m_GreetingTv;      //問候標題
    /**
     * Stays null until the first location update. vGoMapSearch then omits coordinates.
     */
    private Location m_location = null;
    private GreenAlertDialog AertDialog = null;
    private ArrayList<PlateData> plateDataList;

    private List<CarData> carDataList = null;
    /**
     * Index into carDataList. It can exceed the list size after the list shrinks, so every reader
     * range-checks it first.
     */
    private int currentCardPosition = 0;    //顯示車牌的位置

    private int vCheckPushCarNo(String szCarNo) {
        if (carDataList == null) {
            return -1;
        }
        // This returns -1 whenever the selected position is past the end of the list, even if
        // szCarNo is in it. The loop below does not use the position.
        if (currentCardPosition >= carDataList.size()) {
            return -1;
        }

        for (int i = 0; i < carDataList.size(); i++) {
            // A null szCarNo never matches. The first car with the plate wins, so duplicate plates
            // resolve to the lowest index.
            if (carDataList.get(i).carNumber.equals(szCarNo)) {
                return i;
            }
        }
        return -1;
    }

    private int vCheckPushCarNoEpkStatus(String szCarNo) {

        // Expects carDataList to be set, as there is no null check here. Only a car whose
        // eParkingApplyStatus is exactly "2" counts; the first such match wins.
        if(currentCardPosition >= carDataList.size()){
            return -1;
        }

        for (int i = 0; i < carDataList.size(); i++) {
            if (carDataList.get(i).carNumber.equals(szCarNo) && carDataList.get(i).eParkingApplyStatus.equals("2")) {
                return i;
            }
        }
        return -1;
    }




    private void updateGreetingUI() {   //問候標題
        // The defaults are set before the try. If getString throws because the fragment is
        // detached, the text still has a value.
        String timeStr = "早安,";
        String welcomeStr = "你好";
        try {
            timeStr = getString(R.string.home_greeting_good_morning);
            welcomeStr = getString(R.string.home_greeting_welcome);
            int greetZone = DeviceTool.GetGreetZone();
            // Zones 0, 1 and 2 select morning, afternoon and night. Any other value keeps the
            // morning string.
            switch (greetZone) {
                case 0:
                    timeStr = getString(R.string.home_greeting_good_morning);
                    break;
                case 1:
                    timeStr = getString(R.string.home_greeting_good_afternoon);
                    break;
                case 2:
                    timeStr = getString(R.string.home_greeting_good_night);
                    break;
            }

        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        if (LoginManager.getInstance().isUserLogin()) {
            // The name order is nickname, then name, then the generic welcome. Both getters are
            // assumed non-null.
            if (!LoginManager.getInstance().getNickname().isEmpty()) {
                m_GreetingTv.setText(timeStr + LoginManager.getInstance().getNickname());
            } else if (!LoginManager.getInstance().getName().isEmpty()) {
                m_GreetingTv.setText(timeStr + LoginManager.getInstance().getName());
            } else {
                m_GreetingTv.setText(timeStr + welcomeStr);
            }
        } else {
            m_GreetingTv.setText(timeStr + welcomeStr);
        }

    }





    private String GetTitleCarNumber() {
        SharedPreferences settings = mContext.getSharedPreferences("Home_Car_Tag", FragmentActivityBase.MODE_PRIVATE);
        // Returns "" when no plate has been saved.
        return settings.getString("CarNumber", "");
    }

    private void RemoveTitleCarNumber() {
        SharedPreferences settings = mContext.getSharedPreferences("Home_Car_Tag", FragmentActivityBase.MODE_PRIVATE);
        SharedPreferences.Editor editData = settings.edit();
        // The plate and its ID number are removed together. apply() updates memory at once and
        // writes to disk in the background.
        editData.remove("CarNumber");
        editData.remove("CarIdno");
        editData.apply();
    }

    //車牌Dialog更新
    private void vShowPlateDialog() {

        // The previous dialog is dismissed so only one plate dialog is shown. The new adapter
        // receives the current position and list.
        if (plateDialog != null) {
            plateDialog.dismiss();
        }
        plateDialog = PlateDialog.newInstance(requireContext(), getString(R.string.home_plate_title), new BottomPlateRecyclerViewAdapter(mContext, currentCardPosition, plateDataList, HomeFragment.this));
        plateDialog.setOnClickListener(this);
        plateDialog.show();

    }

    private void vBannerType(String szLinkType, String szUrl) {
        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();
        // Assumes the host activity is a MainActivity, since the cast fails otherwise. It is null
        // while detached, which is why the tab-switching branches check it.
        MainActivity mainActivity = ((MainActivity) this.getActivity());

        // szLinkType must be non-null. compareTo(...) == 0 behaves like equals here. Types with no
        // branch, such as "12" or "28", fall to the UpdateFragment branch at the end.
        if (szLinkType.compareTo("0") == 0) {    //網址
            // A null URL does nothing. Any other string goes to an external viewer through
            // ACTION_VIEW.
            if (szUrl != null) {
                Intent web = new Intent(Intent.ACTION_VIEW);
                web.setData(Uri.parse(szUrl));
                startActivity(web);
            }
        } else if (szLinkType.compareTo("1") == 0) {      //富邦保險
            if (!LoginManager.getInstance().bHaveId()) {
                bundle.putString("fragmentName", IdSettingFragment.class.getName());
                // enterPoint is 1048 but the request code is 2040, so the result comes back under
                // 2040. The banner's own target is not opened in this call.
                bundle.putInt("enterPoint", 1048);
                intent.putExtras(bundle);
                startActivityForResult(intent, 2040);
                return;
            } else {
                vCheckFubonID();
            }
        } else if (szLinkType.compareTo("2") == 0) {
            if (LoginManager.getInstance().bHaveId() == false) {
                bundle.putString("fragmentName", IdSettingFragment.class.getName());
                bundle.putInt("enterPoint", 1048);
                intent.putExtras(bundle);
                startActivityForResult(intent, 2040);
                return;
            } else {
                checkBankeeAccount(LoginManager.getInstance().getAuthToken());
            }
        } else if (szLinkType.compareTo("3") == 0) {
            bundle.putString("CarNumber",GetTitleCarNumber());
            bundle.putString("fragmentName", CathayPromoteFragment.class.getName());
            // In most branches the request code equals enterPoint, e.g. "9" uses 1/1 and "32" uses
            // 2053/2053.
            bundle.putInt("enterPoint", 2040);
            intent.putExtras(bundle);
            startActivityForResult(intent, 2040);
            return;
        } else if (szLinkType.compareTo("4") == 0) {
            if (LoginManager.getInstance().isHappyGoBind()) {
                InfoAlertDialog.newInstance(mContext, -1, R.string.home_banner_hg_warning, null, R.string.home_banner_hg_warning_close).show();
                return;
            } else {
                bundle.putString("fragmentName", HappyGoPromoteFragment.class.getName());
                bundle.putInt("enterPoint", 2040);
                intent.putExtras(bundle);
                startActivityForResult(intent, 2040);
                return;
            }
        } else if (szLinkType.compareTo("5") == 0) {      //e停申請
            bundle.putString("fragmentName", EParkingApplyPromoteFragment.class.getName());
            bundle.putInt("enterPoint", 2040);
            intent.putExtras(bundle);
            startActivityForResult(intent, 2040);
            return;
        } else if (szLinkType.compareTo("6") == 0) {      //Fubon 歷史投保
            bundle.putString("fragmentName", FubonHistoryFragment.class.getName());
            bundle.putInt("enterPoint", 2045);
            intent.putExtras(bundle);
            startActivityForResult(intent, 2045);
            return;
        }else if(szLinkType.compareTo("7") == 0){
            bundle.putString("fragmentName", WebViewFragment.class.getName());
            // The URL goes to the in-app WebViewFragment, unlike type "0". It may be null here.
            bundle.putString("url", szUrl);
            intent.putExtras(bundle);
            startActivity(intent);
            return;
        }else if(szLinkType.compareTo("8") == 0) {
            // Switches to tab 3 of MainActivity instead of starting an activity.
            MainActivity main = (MainActivity) getActivity();
            if (main != null) {
                main.showFragment(3);
            }
        }else if(szLinkType.compareTo("9") == 0){
            bundle.putString("CarNumber",GetTitleCarNumber());
            bundle.putString("fragmentName", EtcMainFragment.class.getName());
            bundle.putInt("enterPoint", 1);
            intent.putExtras(bundle);
            startActivityForResult(intent, 1);
        }else if(szLinkType.compareTo("10") == 0){  //e停狀態
            bundle.putString("CarNumber",GetTitleCarNumber());
            bundle.putString("fragmentName", EParkingStateFragment.class.getName());
            bundle.putInt("enterPoint", 2);
            intent.putExtras(bundle);
            startActivityForResult(intent, 2);
            return;
        }else if(szLinkType.compareTo("11") == 0){  //車幣交易紀錄
            if (CarCoinManager.getInstance().isAccountExists()) {
                // Users with a car-coin account get the history screen; everyone else gets the
                // promote screen. Both use request code 2049.
                bundle.putString("fragmentName", CarCoinNewHistoryFragment.class.getName());
            } else {
                bundle.putString("fragmentName", CarCoinPromoteFragment.class.getName());
            }
            bundle.putInt("enterPoint", 2049);
            intent.putExtras(bundle);
            startActivityForResult(intent, 2049);
            return;
        }else if(szLinkType.compareTo("13") == 0){
            //此類型不處理
            return;
        }else if(szLinkType.compareTo("14") == 0){
            bundle.putString("fragmentName", EParkingMenuFragment.class.getName());
            bundle.putInt("enterPoint", 17);
            intent.putExtras(bundle);
            startActivityForResult(intent, 17);
            return;
        }else if(szLinkType.compareTo("15") == 0){  //路邊停車申請
            bundle.putString("fragmentName", RoadPayApplyStep1Fragment.class.getName());
            bundle.putInt("enterPoint", 2040);
            intent.putExtras(bundle);
            startActivityForResult(intent, 2040);
            return;
        }else if(szLinkType.compareTo("16") == 0){
            if (CarCoinManager.getInstance().isAccountExists()) {
                // CoinEnter is true only when the account exists and the promote flag is set, and
                // false with no account. It is not put at all when the main screen opens.
                if (LoginManager.getInstance().bIsShowCoinPromote() == true) {
                    bundle.putBoolean("CoinEnter", true);
                    bundle.putString("fragmentName", CarCoinPromoteFragment.class.getName());
                }else{
                    bundle.putString("fragmentName", CarCoinMainFragment.class.getName());
                }
            } else {
                bundle.putBoolean("CoinEnter", false);
                bundle.putString("fragmentName", CarCoinPromoteFragment.class.getName());
            }
            bundle.putInt("enterPoint", 3);
            intent.putExtras(bundle);
            startActivityForResult(intent, 3);
            return;
        }else if(szLinkType.compareTo("17") == 0){ //車幣兌換序號
            bundle.putString("fragmentName", CarCoinSnRedeemFragment.class.getName());
            bundle.putInt("enterPoint", 3);
            intent.putExtras(bundle);
            startActivityForResult(intent, 3);
            return;
        }else if(szLinkType.compareTo("18") == 0){
            if (mainActivity != null) {
                mainActivity.showFragment(1);
            }
            return;
        }else if(szLinkType.compareTo("19") == 0){
            if (mainActivity != null) {
                mainActivity.showFragment(4);
                // The config code passed matches the link type. "26", "34" and "39" follow the
                // same pattern on tab 4.
                mainActivity.vUpDateConfig("19");
            }
            return;
        }else if(szLinkType.compareTo("20") == 0){
            bundle.putString("fragmentName", PaymentOpenUrlFragment.class.getName());
            bundle.putInt("enterPoint", 2040);
            intent.putExtras(bundle);
            startActivityForResult(intent, 2040);
            return;
        }else if(szLinkType.compareTo("21") == 0){   //繳費紀錄
            Intent intent2 = new Intent();
            intent2.setClass(mContext, PaymentPromoteActivity.class);
            // Uses a fresh bundle and a different activity class; the intent built above is not
            // used by this branch.
            bundle = new Bundle();
            bundle.putString("fragmentName", PaymentHistoryFragment.class.getName());
            bundle.putInt("enterPoint", 2040);
            bundle.putBoolean("bIsHome", false);
            intent2.putExtras(bundle);
            startActivityForResult(intent2, 2040);
            return;
        }else if(szLinkType.compareTo("22") == 0){
            if (mainActivity != null) {
                mainActivity.showFragment(2);
            }
            return;
        }else if(szLinkType.compareTo("23") == 0){   //停車車位出租申請
            bundle.putString("fragmentName", EParkingRentApplyPromoteFragment.class.getName());
            bundle.putInt("enterPoint", 2040);
            intent.putExtras(bundle);
            startActivityForResult(intent, 2040);
            return;
        }else if(szLinkType.compareTo("24") == 0){
            bundle.putString("fragmentName", ExploreOilPriceFragment.class.getName());
            bundle.putInt("enterPoint", 2040);
            intent.putExtras(bundle);
            startActivityForResult(intent, 2040);
            return;
        }else if(szLinkType.compareTo("25") == 0){   //維修
            bundle.putString("fragmentName", RepairMainFragment.class.getName());
            bundle.putInt("enterPoint", 2040);
            intent.putExtras(bundle);
            startActivityForResult(intent, 2040);
            return;
        }else if(szLinkType.compareTo("26") == 0){
            if (mainActivity != null) {
                mainActivity.showFragment(4);
                mainActivity.vUpDateConfig("26");
            }
            return;
        }else if(szLinkType.compareTo("27") == 0){   //通知
            bundle.putString("fragmentName", NotifyfSettingFragment.class.getName());
            bundle.putInt("enterPoint", 2040);
            intent.putExtras(bundle);
            startActivityForResult(intent, 2040);
            return;
        }else if(szLinkType.compareTo("29") == 0){
            bundle.putString("CarNumber", GetTitleCarNumber());
            bundle.putString("fragmentName", RSAFragment.class.getName());
            bundle.putInt("enterPoint", 2040);
            intent.putExtras(bundle);
            startActivityForResult(intent, 2040);
            return;
        }else if(szLinkType.compareTo("30") == 0){   //新車
            // Form extras are added only when a valid selected car exists and its tooltip flag is
            // on. Otherwise NewCarMainFragment opens without them.
            if(carDataList != null && !carDataList.isEmpty() && currentCardPosition < carDataList.size()) {
                if (LoginManager.getInstance().bIsShowInfoTooltip(carDataList.get(currentCardPosition).carNumber) == true) {
                    bundle.putBoolean("bIsShowForm", true);
                    bundle.putString("carNumber", carDataList.get(currentCardPosition).carNumber);
                    bundle.putString("idNo", carDataList.get(currentCardPosition).idNo);
                }
            }
            bundle.putString("fragmentName", NewCarMainFragment.class.getName());
            bundle.putInt("enterPoint", 2058);
            intent.putExtras(bundle);
            startActivityForResult(intent, 2058);
            return;
        }else if(szLinkType.compareTo("31") == 0){
            bundle.putString("fragmentName", EParkingApplyPromoteFragment.class.getName());
            bundle.putInt("enterPoint", 2040);
            intent.putExtras(bundle);
            startActivityForResult(intent, 2040);
            return;
        }else if(szLinkType.compareTo("32") == 0){  //車輛資訊
            bundle.putString("CarNumber", GetTitleCarNumber());
            bundle.putString("fragmentName", CarInfoFragment.class.getName());
            bundle.putInt("enterPoint", 2053);

            intent.putExtras(bundle);
            startActivityForResult(intent, 2053);
            return;

        }else if(szLinkType.compareTo("33") == 0) {
            bundle.putString("fragmentName", VoiceFragment.class.getName());
            bundle.putInt("enterPoint", 2060);

            intent.putExtras(bundle);
            startActivityForResult(intent, 2060);
            return;
        }else if(szLinkType.compareTo("34") == 0) {
            if (mainActivity != null) {
                mainActivity.showFragment(4);
                mainActivity.vUpDateConfig("34");
            }
            return;
        }else if(szLinkType.compareTo("35") == 0) {  //租地停車
            if (mainActivity != null) {
                // The intent is not started. It carries a flag for MainActivity to pass on to tab
                // 2, and the activity class set on it is not used there. "36", "37", "38" and "40"
                // differ only in the flag name.
                bundle.putBoolean("inParkingRent", true);
                intent.putExtras(bundle);
                mainActivity.setSearchIntent(intent);
                mainActivity.showFragment(2);
            }
            return;
        }else if(szLinkType.compareTo("36") == 0) {  //自助洗車
            if (mainActivity != null) {
                bundle.putBoolean("inCarWash", true);
                intent.putExtras(bundle);
                mainActivity.setSearchIntent(intent);
                mainActivity.showFragment(2);
            }
            return;
        }else if(szLinkType.compareTo("37") == 0) {  //車輛驗證
            if (mainActivity != null) {
                bundle.putBoolean("inCarValidate", true);
                intent.putExtras(bundle);
                mainActivity.setSearchIntent(intent);
                mainActivity.showFragment(2);
            }
            return;
        }else if(szLinkType.compareTo("38") == 0) {  //共享停車
            if (mainActivity != null) {
                bundle.putBoolean("inShareCar", true);
                intent.putExtras(bundle);
                mainActivity.setSearchIntent(intent);
                mainActivity.showFragment(2);
            }
            return;
        }else if(szLinkType.compareTo("39") == 0) {
            if (mainActivity != null) {
                mainActivity.showFragment(4);
                mainActivity.vUpDateConfig("39");
            }
            return;
        }else if(szLinkType.compareTo("40") == 0) {  //旅遊地圖
            if (mainActivity != null) {
                bundle.putBoolean("inTourist", true);
                intent.putExtras(bundle);
                mainActivity.setSearchIntent(intent);
                mainActivity.showFragment(2);
            }
            return;
        }else{
            bundle.putString("fragmentName", UpdateFragment.class.getName());
            bundle.putInt("enterPoint", 2040);
            intent.putExtras(bundle);
            startActivityForResult(intent, 2040);
            return;
        }
    }


    private void displaySpeechRecognizer() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Free-form speech model; the result returns under request code 1111.
        startActivityForResult(intent, 1111);
    }

    private void vGoMapSearch(String szDstination) {
        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();

        bundle.putString("fragmentName", OrderSearchFragment.class.getName());
        bundle.putInt("enterPoint", 31);
        // Coordinates are sent only when a fix has been received. Otherwise OrderSearchFragment
        // gets no latitude or longitude keys.
        if (m_location != null) {
            // Narrowed to float. At longitude 121.5 one float step is 2^-17, about 7.6e-6 degrees,
            // which is under a metre at latitude 25.
            bundle.putFloat("latitude", (float) m_location.getLatitude());
            bundle.putFloat("longitude", (float) m_location.getLongitude());
        }
        bundle.putInt("OrderType", 1);
        bundle.putString("content", szDstination);
        intent.putExtras(bundle);
        startActivityForResult(intent, 31);
    }

    /*
    * ETAG狀態/ HappyGo綁定狀態/ 市內點狀態
    * 需同時滿足這些條件才可開啟HappyGo繳費
    * */
    private int iCheckHgStatus() {
        try {
            if (carDataList == null || carDataList.size() == 0) {
                return 1;
            }

            if (!carDataList.get(currentCardPosition).bIsEtagCustomes()) {
                return 4;
            }

            if (!LoginManager.getInstance().isHappyGoBind()) {
                return 2;
            }

            String szCacheStr = LoginManager.getInstance().getsHGCachepoint();

            if (szCacheStr != null && !szCacheStr.isEmpty()) {
                return 0;
            } else {
                return 3;
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            return 4;
        }
    }

    private void vShowHGAlert(int iStep) {
        // The old dialog is dismissed and cleared first, so a repeated call never stacks alerts.
        if (AertDialog != null) {
            AertDialog.dismiss();
            AertDialog = null;
        }

        // Only 1 to 4 are valid. Any other value, including 0 (success from iCheckHgStatus),
        // leaves AertDialog null for the two calls below.
        switch (iStep) {
            case 1:
                AertDialog = GreenAlertDialog.newInstance(requireContext(), R.drawable.icon_popup_alert, getString(R.string.home_hg_not_bind_car_title), "", R.string.home_hg_think_cancel, R.string.home_hg_binding_confirm);

                break;
            case 2:
                AertDialog = GreenAlertDialog.newInstance(requireContext(), R.drawable.icon_popup_alert, getString(R.string.home_hg_not_bind_hg_title), "", R.string.home_hg_think_cancel, R.string.home_hg_binding_confirm);
                break;
            case 3:
                String szMsg = LoginManager.getInstance().getHappyCard();
                // The title is the message text from LoginManager rather than a string resource.
                // Only the confirm button is given a label.
                AertDialog = GreenAlertDialog.newInstance(requireContext(), R.drawable.icon_popup_alert, szMsg, "", -1, R.string.home_hg_know_ok);
                break;
            case 4:
                AertDialog = GreenAlertDialog.newInstance(requireContext(), R.drawable.icon_popup_alert, getString(R.string.home_hg_not_etag), "", -1, R.string.home_hg_know_ok);
                break;
        }

        AertDialog.setOnClickListener(this);
        AertDialog.show();
    }

    private void showAnnounce(JSONObject aData) {
        String szVersion = aData.optString("version");
        String szContent = aData.optString("content");
        SharedPreferences preferences = mContext.getSharedPreferences("Announce", FragmentActivityBase.MODE_PRIVATE);
        String oldVersion = preferences.getString("Version", "");
        // Shown only when the server version is non-empty and differs from the stored one;
        // optString gives "" for a missing key. This method does not write "Version", so the
        // announcement reopens on each call until it is stored.
        if (!szVersion.isEmpty() && (oldVersion.isEmpty() || !oldVersion.equals(szVersion))) {
            Intent intent = new Intent();
            intent.setClass(getContext(), FragmentActivityBase.class);
            Bundle bundle = new Bundle();
            bundle.putString("fragmentName", AnnounceFragment.class.getName());
            bundle.putString("announceVersion", szVersion);
            bundle.putString("announceContent", szContent);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
}
