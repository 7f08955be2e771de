package com.torvovo.etaggo.ui.home;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RemoteViews;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.PopupWindowCompat;
import com.torvovo.etaggo.AppWidget;
import com.torvovo.etaggo.MainActivity;
import com.torvovo.etaggo.MaskView;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.BottomPlateRecyclerViewAdapter;
import com.torvovo.etaggo.ui.common.GreenAlertDialog;
import com.torvovo.etaggo.ui.common.NewAlertDialog;
import com.torvovo.etaggo.ui.data.CarData;
import com.torvovo.etaggo.ui.insurance.FubonPromoteFragment;
import com.torvovo.etaggo.ui.manager.CmsAdManager;
import com.torvovo.etaggo.ui.manager.FubonManager;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.ui.newCar.NewCarAdapter;
import com.torvovo.etaggo.ui.newCar.NewCarDetailFragment;
import com.torvovo.etaggo.ui.newCar.data.NcData;
import com.torvovo.etaggo.ui.settings.PasswordSettingFragment;
import com.torvovo.etaggo.ui.tutorial.TutorialItem1Fragment;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.BarcodeUtil;
import com.torvovo.etaggo.util.WindowInsetsUtil;
import com.onesignal.OneSignal;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment extends FragmentBase implements View.OnClickListener, BottomPlateRecyclerViewAdapter.OnItemClickListener, LocationListener, NewCarAdapter.OnListItemClickListener {

    private FubonManager fubonManager;
    private List<CarData> fubonCarDataList;

    private ImageView m_NotLoginIv;
    private LinearLayout m_CarNumberll;
    private ConstraintLayout functionLayout;

    private boolean bIsReadyCarHints = false;
    private boolean bIsReadyCarDatail = false;

    private ArrayList<NcData> mCarLikeList;

    private PopupWindow mPopMask = null;

    private List<CarData> carDataList = null;

    //Fubon 串接
    private NewAlertDialog newAlertDialog = null;
    private boolean bIsSendMemberBinding = false;
    private boolean bIsSendCarOwner = false;
    /**
     * Holds -1 while no check has failed in the current run.
     */
    private int iFubonError = -1;
    private GreenAlertDialog pwDialog = null;

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onListItemClick(int position, String carUid) {
        // An analytics failure, including a bad position, is logged and does not stop the detail
        // screen from opening.
        try {
            String sCarType = mCarLikeList.get(position).GetModelName();
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_index_newcarlookalike",sCarType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both entries stay null. The array is sent only so the key is present.
        String[] carArr = new String[2];

        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();
        bundle.putString("fragmentName", NewCarDetailFragment.class.getName());
        bundle.putInt("enterPoint", 55);
        bundle.putStringArray("carArr",carArr);
        bundle.putString("carUID",carUid);
        intent.putExtras(bundle);
        // The request code matches the enterPoint value.
        startActivityForResult(intent, 55);
    }

    @Override
    public void onListItemOrderClick(int position) {

    }

    /**
     * This runs in steps. With no flag set it only sends the binding query. The insurance and
     * car-id checks run only once bIsSendMemberBinding is true, and the owner check only once
     * bIsSendCarOwner is also true. On a pass, or in showFubonErrorDialog, both flags are cleared
     * so the next run starts again from the binding query.
     */
    private void vCheckFubonID() {
        iFubonError = -1;

        fubonManager.setFubonCarList(carDataList);

        if (!fubonManager.vCheckCarCount()) { //車輛數
            showFubonErrorDialog(1);
            return;
        }

        if (bIsSendMemberBinding) {
            if (!fubonManager.vCheckCarInsurance("Fubon")) {
                showFubonErrorDialog(2);
                return;
            }
            if (!fubonManager.vCheckCarId()) {
                showFubonErrorDialog(3);
                return;
            }

            if (bIsSendCarOwner) {
                if (!fubonManager.vCheckCarOwner()) {
                    showFubonErrorDialog(4);
                    return;
                }
                //車輛資訊檢驗成功
                bIsSendCarOwner = false;
                bIsSendMemberBinding = false;
                fubonCarDataList = fubonManager.getFubonCarList();
                Intent intent = new Intent();
                intent.setClass(mContext, FragmentActivityBase.class);
                Bundle bundle = new Bundle();
                bundle.putString("fragmentName", FubonPromoteFragment.class.getName());
                bundle.putInt("enterPoint", 13);
                bundle.putString("insuranceId", "Fubon");
                intent.putExtras(bundle);
                // The cast needs the list from getFubonCarList to be Serializable at runtime, or
                // it throws ClassCastException before the activity starts.
                intent.putExtra("fubonCarDataList", (Serializable) fubonCarDataList);
                startActivityForResult(intent, 13);
                return;
            } else {
                //查看車籍資料 (CarOwner)
                vSendCarOwner();
            }
        } else {
            //檢查後保險公司 (MemberBinding)
            queryInsuranceBinding(LoginManager.getInstance().getAuthToken());
        }
    }

    /**
     * Codes 1 to 4 match the failed check in vCheckFubonID: car count, insurance, car id, owner.
     * Returns false when a dialog is shown and true for any other code, where nothing is shown.
     */
    private boolean showFubonErrorDialog(int iFubonError) {
        bIsSendCarOwner = false;
        bIsSendMemberBinding = false;
        this.iFubonError = iFubonError;

        // Only one error dialog exists at a time, and its clicks go to this fragment's onClick.
        if (newAlertDialog != null) {
            newAlertDialog.dismiss();
            newAlertDialog = null;
        }
        switch (this.iFubonError) {
            case 1:
                //無車輛
                newAlertDialog = NewAlertDialog.newInstance(requireContext(), R.drawable.ic_list_empty,
                        R.string.fubon_alert_no_addcar_title, -1,
                        R.string.fubon_alert_cancel_btn,
                        R.string.fubon_alert_add_car_send_btn);
                break;
            case 2:
                newAlertDialog = NewAlertDialog.newInstance(requireContext(), R.drawable.ic_list_empty,
                        R.string.fubon_alert_active_title, -1,
                        R.string.fubon_alert_cancel_btn,
                        R.string.fubon_alert_add_other_car_send_btn);
                break;
            case 3:
                newAlertDialog = NewAlertDialog.newInstance(requireContext(), R.drawable.ic_list_empty,
                        R.string.fubon_alert_id_error_title, -1,
                        false, -1, R.string.fubon_alert_cancel_btn);
                break;
            case 4:
                newAlertDialog = NewAlertDialog.newInstance(requireContext(), R.drawable.ic_list_empty,
                        R.string.fubon_alert_non_self_title, -1,
                        R.string.fubon_alert_cancel_btn,
                        R.string.fubon_alert_add_other_car_send_btn);
                break;
        }

        if (newAlertDialog == null) {
            return true;
        }
        newAlertDialog.setOnClickListener(this);
        newAlertDialog.show();
        return false;
    }

    private void vSendCarOwner() {
        // Sends one owner query per car. An empty list sends nothing.
        for (CarData car : carDataList) {
            queryCarOwner(car.token, car.idNo, car.carNumber);
        }
    }

    private void showTutorial() {
        SharedPreferences sp = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        // The key defaults to true, so the tutorial shows until something else stores false.
        boolean firstRun = sp.getBoolean("tutorial", true);
        if (firstRun) {
            Intent intent = new Intent();
            intent.setClass(getContext(), FragmentActivityBase.class);
            Bundle bundle = new Bundle();
            bundle.putString("fragmentName", TutorialItem1Fragment.class.getName());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    private void vGetCarInfo(String sCarNO) {
        Map<String, String> postData = new HashMap<>();
        postData.put("carNo", sCarNO);
        memberGetBindingCarInfo(LoginManager.getInstance().getAuthToken(), sCarNO, postData);
    }

    private void vGetCarHint(String sCarNO) {
        Map<String, String> postData = new HashMap<>();
        postData.put("carNo", sCarNO);
        getCarHint(LoginManager.getInstance().getAuthToken(), sCarNO, postData);
    }

    private void vSaveEtagCard(String sEtagCard, String sCarNumber, String sToken) {
        SharedPreferences pref = mContext.getSharedPreferences("AppWidGet", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("eTagCard", sEtagCard);
        editor.putString("eTagCarNumber", sCarNumber);
        editor.putString("eTagToken", sToken);
        editor.apply();
        vUpdateAPPwidgetForEtag(sEtagCard, sCarNumber);
    }

    private void vSaveEtagError(CarData car) {
        // Priority: the service error is the default. idType "N" or "T" gives not-apply and any
        // other non-null idType gives not-use. A car without detail set always ends as not-use,
        // whatever its idType. A null car keeps the service error and stores a null car number.
        String sError = getString(R.string.widget_service_error);
        if (car != null) {
            if (car.idType != null) {
                if (car.idType.equals("N") || car.idType.equals("T")) {
                    sError = getString(R.string.widget_not_apply_etag);
                } else {
                    sError = getString(R.string.widget_not_use_etag);
                }
            }
            if (!car.isCarDetailSet) {
                sError = getString(R.string.widget_not_use_etag);
            }
        }

        SharedPreferences pref = mContext.getSharedPreferences("AppWidGet", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("eTagCarNumber", car != null ? car.carNumber : null);
        editor.putString("eTagError", sError);
        // The card and token are dropped so the widget cannot rebuild a stale barcode next to the
        // error text.
        editor.remove("eTagCard");
        editor.remove("eTagToken");
        editor.apply();
        vUpdateAPPwidgetForEtagError(sError);
    }

    /**
     * Clears all four widget keys, then redraws with no card, which shows the add-car row.
     */
    private void vRemoveEtagCard() {
        SharedPreferences pref = mContext.getSharedPreferences("AppWidGet", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.remove("eTagCard");
        editor.remove("eTagCarNumber");
        editor.remove("eTagToken");
        editor.remove("eTagError");
        editor.apply();
        vUpdateAPPwidgetForEtag(null, null);
    }

    private void vUpdateAPPwidgetForEtag(String sEtagCard, String sCarNumber) {
        // When the fragment is detached, only the redraw is skipped. The preferences are already
        // written by the caller.
        if (getActivity() == null || getActivity().getPackageName() == null) {
            return;
        }
        // updateAppWidget replaces the layout of every instance of this provider, so every row
        // visibility and button style is set again on each call.
        ComponentName componentName = new ComponentName(getActivity(), AppWidget.class);
        RemoteViews remoteViews = new RemoteViews(getActivity().getPackageName(), R.layout.app_widget);
        remoteViews.setViewVisibility(R.id.appwidget_login_ll, View.GONE);
        remoteViews.setViewVisibility(R.id.appwidget_error_ll, View.GONE);

        if (LoginManager.getInstance().isBindCars()) {
            remoteViews.setViewVisibility(R.id.appwidget_refresh_ll, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.appwidget_etag_ll, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.appwidget_addcar_ll, View.GONE);
        } else {
            remoteViews.setViewVisibility(R.id.appwidget_refresh_ll, View.GONE);
            remoteViews.setViewVisibility(R.id.appwidget_etag_ll, View.INVISIBLE);
            remoteViews.setViewVisibility(R.id.appwidget_addcar_ll, View.VISIBLE);
        }

        if (sEtagCard != null) {
            // Renders the card number as a 400x80 Code 128 bitmap for the widget.
            Bitmap bCode128 = BarcodeUtil.genBarcodeWithCode128(sEtagCard, 400, 80);
            remoteViews.setImageViewBitmap(R.id.appwidget_etag_iv, bCode128);
            remoteViews.setTextViewText(R.id.appwidget_etag_number_tv, sEtagCard);
            remoteViews.setTextViewText(R.id.appwidget_etag_title_tv, sCarNumber);
            remoteViews.setViewVisibility(R.id.appwidget_etag_title_tv, View.VISIBLE);
        } else {
            remoteViews.setViewVisibility(R.id.appwidget_etag_ll, View.INVISIBLE);
            remoteViews.setViewVisibility(R.id.appwidget_addcar_ll, View.VISIBLE);
        }
        remoteViews.setInt(R.id.appwidget_etag_btn, "setBackgroundResource", R.drawable.bg_etc_btn_rating);
        remoteViews.setInt(R.id.appwidget_etag_btn, "setTextColor", Color.WHITE);
        remoteViews.setViewVisibility(R.id.appwidget_applyhg_ll, View.GONE);
        remoteViews.setViewVisibility(R.id.appwidget_happygo_ll, View.INVISIBLE);
        remoteViews.setInt(R.id.appwidget_happygo_btn, "setBackgroundResource", R.drawable.bg_etc_btn_balance);
        remoteViews.setInt(R.id.appwidget_happygo_btn, "setTextColor", Color.BLACK);

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getActivity().getApplicationContext());
        appWidgetManager.updateAppWidget(componentName, remoteViews);
    }

    private void vUpdateAPPwidgetForEtagError(String sError) {
        if (getActivity() == null || getActivity().getPackageName() == null) {
            return;
        }
        ComponentName componentName = new ComponentName(getActivity(), AppWidget.class);
        RemoteViews remoteViews = new RemoteViews(getActivity().getPackageName(), R.layout.app_widget);
        remoteViews.setViewVisibility(R.id.appwidget_error_ll, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.appwidget_login_ll, View.GONE);
        // The refresh row stays visible in the error layout while the barcode and add-car rows are
        // hidden.
        remoteViews.setViewVisibility(R.id.appwidget_refresh_ll, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.appwidget_etag_ll, View.INVISIBLE);
        remoteViews.setViewVisibility(R.id.appwidget_addcar_ll, View.INVISIBLE);
        remoteViews.setTextViewText(R.id.appwidget_error_tv, sError);
        remoteViews.setViewVisibility(R.id.appwidget_error_tv, View.VISIBLE);
        remoteViews.setInt(R.id.appwidget_etag_btn, "setBackgroundResource", R.drawable.bg_etc_btn_rating);
        remoteViews.setInt(R.id.appwidget_etag_btn, "setTextColor", Color.WHITE);
        remoteViews.setViewVisibility(R.id.appwidget_applyhg_ll, View.GONE);
        remoteViews.setViewVisibility(R.id.appwidget_happygo_ll, View.INVISIBLE);
        remoteViews.setInt(R.id.appwidget_happygo_btn, "setBackgroundResource", R.drawable.bg_etc_btn_balance);
        remoteViews.setInt(R.id.appwidget_happygo_btn, "setTextColor", Color.BLACK);

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getActivity().getApplicationContext());
        appWidgetManager.updateAppWidget(componentName, remoteViews);
    }

    private void vOpenRendDialog(int iType) {
        NewAlertDialog LeaveDialog = NewAlertDialog.newInstance(requireContext(),
                R.drawable.ic_list_empty,
                R.string.parking_menu_rent_leave_app, -1,
                R.string.btn_cancel,
                R.string.btn_confirm);
        LeaveDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.dialog_fubon_send) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Only 0 and 1 are mapped to a CMS link code.
                    switch (iType) {
                        case 0:
                            intent.setData(Uri.parse(CmsAdManager.getInstance().getURLByCode("utaggo_rental_apply")));
                            break;
                        case 1:
                            intent.setData(Uri.parse(CmsAdManager.getInstance().getURLByCode("utaggo_rental_search")));
                            break;
                    }
                    startActivity(intent);
                }
                // Dismissed for both buttons.
                LeaveDialog.dismiss();
            }
        });
        LeaveDialog.show();
    }

    private void vShowMask() {
        SharedPreferences preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        int iShowMask = preferences.getInt("iMaskVersion", 0);
        // The mask keeps showing until iMaskVersion reaches 3, which only vSetShowMaskStatus
        // writes when the mask is tapped.
        if (iShowMask >= 3 ) {
            return;
        }
        if (LoginManager.getInstance().isUserLogin()) {
            // A logged-in user only sees the mask once the car list and both ready flags are in,
            // so the holes line up with laid-out views. A guest sees it at once.
            if (carDataList == null || carDataList.size() < 0 || !bIsReadyCarHints || !bIsReadyCarDatail) {
                return;
            }
        }
        // The mPopMask check keeps this to a single popup for the life of the field.
        if (mPopMask == null && isAdded() && getActivity() != null && getView() != null) {
            mPopMask = vPopupMask();
            PopupWindowCompat.showAsDropDown(mPopMask, getView(), 0, 0, Gravity.TOP);
        }
    }

    private void vSetShowMaskStatus()   {
        try {
            SharedPreferences preferences = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor;
            editor = preferences.edit();
            editor.putInt("iMaskVersion", 3);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tapping anywhere on the mask records it as seen and closes it.
     */
    private View.OnClickListener m_MaskClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            vSetShowMaskStatus();
            if (mPopMask != null) {
                mPopMask.dismiss();
            }
        }
    };

    private PopupWindow vPopupMask() {
        float density  = getResources().getDisplayMetrics().density;
        int[] location = new int[2];
        int iStatusBarHeight = WindowInsetsUtil.getStatusBarHeight(requireActivity());

        MaskView maskView = new MaskView(mContext);

        if (!LoginManager.getInstance().isUserLogin()) {
            maskView.setbLogin(false);
            // Hole positions are in window coordinates less the status bar height, so the view
            // must already be laid out. A zero size gives an empty hole.
            m_NotLoginIv.getLocationInWindow(location);
            int x = location[0];
            int y = location[1] - iStatusBarHeight;
            maskView.vSetMaskHoleViewByLogin(m_NotLoginIv.getWidth(), m_NotLoginIv.getHeight(), x, y);
        } else {
            maskView.setbLogin(true);
        }

        if (carDataList != null && carDataList.size() > 0) {
            maskView.setbHaveCar(true);
            m_CarNumberll.getLocationInWindow(location);
            int x = location[0];
            int y = location[1] - iStatusBarHeight;
            maskView.vSetMaskHoleViewByCar(m_CarNumberll.getWidth(), m_CarNumberll.getHeight(), x, y);
            functionLayout.getLocationInWindow(location);
            int flx = location[0];
            int fly = location[1] - iStatusBarHeight;
            maskView.vSetMaskHoleViewByFunction(functionLayout.getWidth(), functionLayout.getHeight(), flx, fly);
        }

        maskView.setOnClickListener(m_MaskClickListener);
        // The host activity has to be MainActivity for this cast and for vGetHeight.
        MainActivity mainActivity = (MainActivity) getActivity();
        LinearLayout linearLayout = mainActivity.vGetHeight();
        int[] tb = new int[2];
        linearLayout.getLocationInWindow(tb);
        int x = tb[0];
        // The bottom-bar hole is a square of side h + 20dp, centred horizontally on the bar and
        // raised 10dp so it also covers the edge of the navigation bar. For example, at density 3
        // with w=1080, h=168 and x=0, width is 60 and newW is 228, so newX = (1080-228)/2 = 426.
        // Both branches give the same centre, apart from integer rounding.
        int y = tb[1] - iStatusBarHeight - (int)(10 * density); //Adjust to cover BottomNavigationBar
        int w = linearLayout.getWidth();
        int h = linearLayout.getHeight();
        //Adjust to cover BottomNavigationBar
        int width = (int)(20 * density);
        int newW, newH, newX, newY;
        newW = width + h;
        newH = width + h;
        if (w > h + width) {
            newX = x + (w - newW)/2;
            newY = y ;
        } else {
            newX = x - (newW - w)/2;
            newY = y ;
        }

        maskView.vSetMaskHoleViewByBottomBar(newW, newH, newX, newY);

        PopupWindow popupWindow = new PopupWindow(getActivity());
        // The popup is full screen, focusable and closes on outside touch. The transparent
        // background leaves all drawing to MaskView.
        popupWindow.setFocusable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(maskView);

        return popupWindow;
    }

    private void vUpdateOneSignalExternalId() {
        // Sets the push service's external id to the user's mgm code.
        OneSignal.login(LoginManager.getInstance().getMgmCode());
    }

    private void showPwDialog() {
        // Skips creating a second dialog while one is already showing.
        if (pwDialog != null && pwDialog.isShowing()) return;

        pwDialog = GreenAlertDialog.newInstance(requireActivity(),
                -1, R.string.home_pw_dialog_title, -1,
                R.string.home_pw_dialog_cancel,
                R.string.home_pw_dialog_confirm);

        // Either button closes the dialog. Confirm opens password settings with request code 3,
        // and any other button extends the current password.
        pwDialog.setOnClickListener(v -> {
            pwDialog.dismiss();
            int id =v.getId();
            if (id == R.id.dialog_cus_confirm) {
                Intent intent = new Intent();
                intent.setClass(mContext, FragmentActivityBase.class);
                Bundle bundle = new Bundle();
                bundle.putString("fragmentName", PasswordSettingFragment.class.getName());
                bundle.putInt("enterPoint", 3);
                intent.putExtras(bundle);
                startActivityForResult(intent, 3);
            } else {
                extendedPassword(LoginManager.getInstance().getAuthToken());
            }
        });
        // show() has to run on the main thread, so calls from other threads are posted to the
        // activity's UI thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            pwDialog.show();
        } else {
            requireActivity().runOnUiThread(() -> pwDialog.show());
        }
    }

    /**
     * Returns count / lastIndex, capped at 1. For example 3/6 gives 0.5 and 8/6 gives 1. With
     * lastIndex 0, a positive count gives Infinity, which is capped to 1, and a count of 0 gives
     * NaN, which is returned as is.
     */
    private float getAlphaValue(int count, int lastIndex) {
        float f = (float) count / lastIndex;
        return (f > 1) ? 1 : f;
    }
}
