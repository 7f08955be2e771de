/*
 * Lists the logged-in member's bound cars and lets the user pick one that can be used for
 * redeeming, then opens CarCoinRedeemETCFragment for it. onCreateView asks for the member's car
 * list. Its reply is stored in CarInfoManager, and reload turns it into carDataList and asks for a
 * token for each car. Each token reply triggers a detail request, and countOfUpdatedCar counts
 * replies until every car has answered; only then does updateCarListUI draw the rows. Selectable
 * rows go into DataList and viewList in the same order, so currentSelectItem indexes both when the
 * next button is pressed.
 */
package com.torvovo.etaggo.ui.carcoin;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.PopupWindowCompat;

import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.InfoAlertDialog;
import com.torvovo.etaggo.ui.common.NewAlertDialog;
import com.torvovo.etaggo.ui.data.CarAndIDNo;
import com.torvovo.etaggo.ui.data.CarData;
import com.torvovo.etaggo.ui.login.AddCarFragment;
import com.torvovo.etaggo.ui.manager.CarInfoManager;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarCoinRedeemETCcarListFragment extends FragmentBase implements View.OnClickListener{
    /**
     * Holds the empty-list dialog built by vShowAlertDialog, so that its send and cancel buttons,
     * which are routed to onClick, can dismiss it.
     */
    private NewAlertDialog AlertDialog = null;
    private LinearLayout carListContainer;
    /**
     * Every car from the last reload, in CarInfoManager order; it is cleared and refilled on each
     * reload, and token and detail replies write into its entries.
     */
    private List<CarData> carDataList;
    private Button m_nextbtn;
    /**
     * Index into DataList and viewList; it stays -1 until a selectable row is tapped.
     */
    private int currentSelectItem = -1; //被選取的車輛
    private List<CarData> DataList; //沒有被綁定Etag的車輛list
    private List<View> viewList; //沒有被綁定Etag的車輛View
    /**
     * Display scale factor, read once here and used by vPopupInfoView to size the popup.
     */
    private float density = 0.f;
    /**
     * Counts detail replies and failed token replies since the last reload; the list is redrawn
     * only when this equals carDataList.size().
     */
    private int countOfUpdatedCar = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_car_coin_redeem_etc_car_list, container, false);
        AnalyticsUtil.getInstance(mContext).setLogScreenView("crcoinStoredValueExchange");

        density = getResources().getDisplayMetrics().density;
        // The lists must exist before queryMemberCarList runs, because its reply path clears and
        // fills them.
        carDataList = new ArrayList<>();
        DataList = new ArrayList<>();
        viewList = new ArrayList<>();
        vInit(view);

        queryMemberCarList(LoginManager.getInstance().getAuthToken());
        updateActionBar();
        return view;
    }

    private void vInit(View view)
    {
        carListContainer = view.findViewById(R.id.coin_redeem_car_container_ll);
        m_nextbtn = view.findViewById(R.id.coin_redeem_car_next);
        // The next button shares this fragment's onClick with the rows, the info icons and the
        // dialogs, and is told apart by view id.
        m_nextbtn.setOnClickListener(this);
    }

    /**
     * Rebuilds every row from carDataList. Cars that bIsNoEtagMember flags are greyed out and
     * disabled, and show an info text and icon whose click opens the popup. Every other car gets a
     * clickable row and is appended to DataList and viewList together, so position k in one list
     * matches position k in the other.
     */
    private void updateCarListUI() {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        // Clearing first keeps a second reload, for example after adding a car, from duplicating
        // rows or leaving stale indices.
        carListContainer.removeAllViews();
        DataList.clear();
        viewList.clear();
        for (CarData carData : carDataList) {
            final View view = layoutInflater.inflate(R.layout.item_carcoin_redeem_etc_car, carListContainer, false);
            ConstraintLayout ConstraintLayout = view.findViewById(R.id.item_redeem_etc_car_cl);
            View item_redeem_etc_car_view = view.findViewById(R.id.item_redeem_etc_car_view);
            TextView item_redeem_etc_car_number_tv = view.findViewById(R.id.item_redeem_etc_car_number_tv);
            TextView item_redeem_etc_car_info_tv = view.findViewById(R.id.item_redeem_etc_car_info_tv);
            ImageView item_redeem_etc_car_number_info_img = view.findViewById(R.id.item_redeem_etc_car_number_info_img);
            item_redeem_etc_car_number_tv.setText(carData.carNumber);

            if(bIsNoEtagMember(carData.carNumber))
            {
                ConstraintLayout.setEnabled(false);
                item_redeem_etc_car_view.setEnabled(false);
                item_redeem_etc_car_number_tv.setTextColor(getResources().getColor(R.color.Text_Black_60));
                item_redeem_etc_car_info_tv.setVisibility(View.VISIBLE);
                item_redeem_etc_car_number_info_img.setVisibility(View.VISIBLE);
                item_redeem_etc_car_number_info_img.setOnClickListener(this);
            }
            else
            {
                view.setOnClickListener(this);
                DataList.add(carData);
                viewList.add(view);
            }

            carListContainer.addView(view);
        }
    }

    /**
     * Returns true for an empty list. Otherwise it is true when a car with the same number,
     * compared ignoring case, has no detail yet, has idType N or T (ignoring case), has a
     * non-empty shareAccTypeId, or has an accStatusId other than exactly "R". Example: detail set,
     * idType "P", shareAccTypeId "" and accStatusId "R" gives false, so the row is selectable;
     * accStatusId "r" gives true, because equals is case-sensitive.
     */
    private boolean bIsNoEtagMember(String carNumber)
    {
        if(carDataList.size() == 0)
            return true;
        else
        {
            boolean isNoEtagMember = false;
            for(CarData carData : carDataList)
            {
                if(carData.carNumber.compareToIgnoreCase(carNumber) == 0)
                {
                    if(!carData.isCarDetailSet || carData.idType.compareToIgnoreCase("N") == 0 || carData.idType.compareToIgnoreCase("T") == 0 ||
                            !carData.shareAccTypeId.isEmpty() || !carData.accStatusId.equals("R"))
                        isNoEtagMember = true;
                }
            }

            return isNoEtagMember;
        }
    }

    /**
     * Builds the info popup for a disabled car. Its width is the text length times 18 dp in
     * pixels: 20 characters at density 2.0 give 20 × 36 = 720 px.
     */
    private PopupWindow vPopupInfoView()
    {
        DisplayMetrics outMetrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
        {
            getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(outMetrics);
        }
        else
        {
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        }
        View popupView = LayoutInflater.from(mContext).inflate(R.layout.dialog_popup_coin_info,
                carListContainer, false);
        View car_add_ll = popupView.findViewById(R.id.dialog_popup_car_add_ll);
        // Clicks on this row of the popup reach onClick as dialog_popup_car_add_ll, which starts
        // the call flow.
        car_add_ll.setOnClickListener(this);
        TextView TextView = popupView.findViewById(R.id.dialog_popup_tv);
        TextView.setText(R.string.coin_redeem_etc_car_popup_info);
        int textLen = TextView.getText().length();
        int width = (int) (textLen * (density * 18.0f));
        PopupWindow popWindow = new PopupWindow(getActivity());
        popWindow.setFocusable(true);
        popWindow.setWidth(width);
        popWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//這個很關鍵，加了這句之後popupView的背景是透明的。
        // Focusable and outside-touchable, together with the background drawable set above, let a
        // touch outside the popup dismiss it.
        popWindow.setOutsideTouchable(true);
        popWindow.setContentView(popupView);

        return popWindow;
    }


    /**
     * Shows a confirm dialog with the number. Confirming starts a direct call intent, which needs
     * CALL_PHONE; onClick checks that permission before it calls this method.
     */
    private void vCallabout()
    {
        AlertDialog.Builder tocall_dialog_listener = new AlertDialog.Builder(mContext, R.style.AlertDialog);

        tocall_dialog_listener.setMessage("02-55501234").setPositiveButton(
                R.string.notification_setting_alert_tocall,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.CALL");
                        intent.setData(Uri.parse("tel:" + "0255501234"));
                        startActivity(intent);
                    }
                });
        tocall_dialog_listener.setNegativeButton(R.string.btn_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        AlertDialog cDialog = tocall_dialog_listener.create();
        cDialog.show();
    }

    /**
     * Handles every click in this screen by view id. Any id not listed is treated as a selectable
     * row.
     */
    @Override
    public void onClick(View v) {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        Bundle args = new Bundle();

        if (activity == null)
            return;

        switch(v.getId()) {
            case R.id.coin_redeem_car_next:
            {
                // Ignores the press when no row is selected or when the index is past DataList
                // after a redraw.
                if(currentSelectItem == -1 || currentSelectItem >= DataList.size())
                    return;
                String label = "2_" + DataList.get(currentSelectItem).carNumber + "_前往兌換";
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_crcoin_storedxchange", label);
                // Number, ID and balance of the chosen car are the arguments
                // CarCoinRedeemETCFragment receives.
                args.putString("carNumber", DataList.get(currentSelectItem).carNumber);
                args.putString("idNo", DataList.get(currentSelectItem).idNo);
                args.putInt("balance", DataList.get(currentSelectItem).balance);
                activity.showFragment(CarCoinRedeemETCFragment.class.getName(), args);
            }
            break;
            case R.id.item_redeem_etc_car_number_info_img: {
                PopupWindow popWindow = vPopupInfoView();
                // Shows the popup below the tapped icon, shifted 16 px and aligned to its end
                // edge.
                PopupWindowCompat.showAsDropDown(popWindow, v, 16, 0, Gravity.END);
            }
            break;
            case R.id.dialog_popup_car_add_ll: {
                // Without the permission this click only asks for it with request code 1 and
                // places no call, so the user must tap again.
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, 1);
                } else {
                    vCallabout();
                }
            }
            break;
            // Send button of the empty-list dialog: opens the add-car screen, then closes the
            // dialog.
            case R.id.dialog_fubon_send: {
                vGoAddCar();
                if(AlertDialog != null) {
                    AlertDialog.dismiss();
                }
            }
            break;
            // Cancel button of the empty-list dialog: leaves this screen and closes the dialog.
            case R.id.dialog_fubon_cancel: {
                if (activity != null) {
                    activity.popFragmentWithCondition();
                }
                if(AlertDialog != null) {
                    AlertDialog.dismiss();
                }
            }
            break;
            default:
                // etag可使用的車輛
                currentSelectItem = viewList.indexOf(v);
                LogUtil.debug("AA currentSelectItem:" + currentSelectItem);
                vUpdataListStatus(currentSelectItem);
                break;
        }
    }
    /**
     * Marks the row at select as selected with Primary_Blue text and resets all others to
     * Text_Black_80. With three rows and select 1, row 1 turns blue and rows 0 and 2 are reset. It
     * then enables the next button.
     */
    private void vUpdataListStatus(int select)
    {
       for(int k=0;k<viewList.size();k++)
       {
           View item = viewList.get(k);
           ConstraintLayout ConstraintLayout = item.findViewById(R.id.item_redeem_etc_car_cl);
           View item_redeem_etc_car_view = item.findViewById(R.id.item_redeem_etc_car_view);
           TextView item_redeem_etc_car_number_tv = item.findViewById(R.id.item_redeem_etc_car_number_tv);

           if(select == k)
           {
               ConstraintLayout.setSelected(true);
               item_redeem_etc_car_view.setSelected(true);
               item_redeem_etc_car_number_tv.setTextColor(getResources().getColor(R.color.Primary_Blue));
           }
           else
           {
               ConstraintLayout.setSelected(false);
               item_redeem_etc_car_view.setSelected(false);
               item_redeem_etc_car_number_tv.setTextColor(getResources().getColor(R.color.Text_Black_80));
           }
       }

       m_nextbtn.setEnabled(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.debug("AA hidden:" + hidden);
    }

    /**
     * A TOKEN_EXPIRE result shows an alert, and RESULT_OK or request 2040 are ignored. Request 13
     * comes from vGoAddCar: with result 1 the car list is queried again only if the EtcAddUpdate
     * extra is true, and with no data the screen is left.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.debug("AA requestCode:" + requestCode + "|" + "resultCode:" + resultCode);
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();

        if (resultCode == FragmentActivityBase.TOKEN_EXPIRE) {
            InfoAlertDialog.newInstance(mContext, -1, R.string.alert_token_expire, null,
                    R.string.btn_confirm).show();
            return;
        }

        if (resultCode == Activity.RESULT_OK || requestCode == 2040)
        {
            return;
        }

        if (requestCode == 13 && resultCode == 1) {//新增車牌號碼跳入
            if (data != null) {
                boolean m_bIsUpdata = data.getBooleanExtra("EtcAddUpdate", false);
                LogUtil.debug("AA m_bIsUpdata:" + m_bIsUpdata);
                if(true == m_bIsUpdata)
                    queryMemberCarList(LoginManager.getInstance().getAuthToken());
            }
            else {
                if (activity != null) {
                    activity.popFragmentWithCondition();
                }
            }
        }
    }

    @Override
    public void getResponse(int status, int requestCode, JSONObject resObj) {
        // status:   responseCode返回 200:正常; 999:重新登入
        // requestCode: 送出的requestCode
        // resObj:   回傳response 內容
        if (status == 999) {
            // need force logout
            FragmentActivityBase activity = (FragmentActivityBase) getActivity();
            if (activity != null) {
                activity.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
            }
        } else if (status == 200) {
            switch (requestCode) {
                case AppDefine.API_ETAGGO_GET_MEMBER_BINDING_CAR:
                    try {
                        // On code "0000" the car list is stored, marked as fetched, and reload
                        // rebuilds carDataList from it; reload reads it back through
                        // getCarListReqObj, so setCarList must come first. Any other code shows
                        // the reply's Message.
                        if (resObj.getString("code").equals("0000")) {
                            JSONArray jsonArray = resObj.getJSONObject("data").getJSONArray("cars");
                            CarInfoManager.getInstance().setCarList(jsonArray);
                            LoginManager.getInstance().setCarListGet(true);
                            reload();
                        } else {
                            InfoAlertDialog.newInstance(mContext, "",
                                    resObj.getString("Message"),
                                    null, getString(R.string.btn_confirm)).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case AppDefine.API_ETC_GETTOKEN:
                    try {
                        // The token is matched to a car by both LprNumber and IdNumber. Only the
                        // first match stores it and asks for that car's detail.
                        if (resObj.getString("HttpCode").equals("00")) {
                            for (CarData carData : carDataList) {
                                if (carData.carNumber.equals(resObj.getString("LprNumber"))
                                        && carData.idNo.equals(resObj.getString("IdNumber"))) {
                                    carData.token = resObj.getString("Token");
                                    queryCarDetail(carData.carNumber, carData.idNo, carData.token);
                                    break;
                                }
                            }
                        } else if (resObj.getString("HttpCode").equals("97")
                                || resObj.getString("HttpCode").equals("98")) {
                            InfoAlertDialog.newInstance(mContext, -1,
                                    R.string.etc_add_car_not_found,
                                    null, R.string.btn_confirm).show();
                        } else {
                            InfoAlertDialog.newInstance(mContext, "",
                                    resObj.getString("HttpMessage"),
                                    null, getString(R.string.btn_confirm)).show();
                        }
                        // No detail request follows a failed token reply, so it counts as that
                        // car's detail reply.
                        if (!resObj.getString("HttpCode").equals("00") && ++countOfUpdatedCar == carDataList.size()) {
                            updateCarListUI();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case AppDefine.API_ETC_QUERY_CAR_DETAIL:
                    try {
                        // Counted before HttpCode is checked, so a failed detail reply still
                        // counts; that car keeps no detail and bIsNoEtagMember disables it.
                        // Example with 3 cars: one token fails (count 1), then two detail replies
                        // arrive (counts 2 and 3), and the list is redrawn on the third.
                        countOfUpdatedCar++;
                        if (resObj.getString("HttpCode").equals("00")) {
                            LogUtil.debug("receive " + resObj.getString("LprNumber") + " Data");
                            for (CarData data : carDataList) {
                                if (data.carNumber.equals(resObj.getString("LprNumber"))
                                        && data.idNo.equals(resObj.getString("IdNumber"))) {
                                    data.setCarDetail(resObj);
                                    break;
                                }
                            }
                        }

                        // 全部車輛的狀態都取得了,才更新列表
                        if (countOfUpdatedCar == carDataList.size()) {
                            LogUtil.debug(carDataList.size() + " car detail update complete! update viewPager");
                            updateCarListUI();
                        }
                    }catch(JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Rebuilds carDataList from CarInfoManager and asks for a token for each car. The rows are
     * drawn later, once countOfUpdatedCar catches up. A null list shows the empty-list dialog
     * instead.
     */
    private void reload() {
        CarAndIDNo[] carListRun = CarInfoManager.getInstance().getCarListReqObj();
        carDataList.clear();
        // Resetting here makes the replies from this round be compared against the new list size.
        countOfUpdatedCar = 0;

        if (carListRun != null) {
            for (CarAndIDNo car : carListRun) {
                carDataList.add(new CarData(car.getCarNo(), car.getIDNo(),
                        car.getM_eIn(), car.getAutoDebitStatus(),car.getM_eParkingApplyStatus(),
                        car.getCardLastFour(), car.getM_disabilityServiceStatus(),
                        car.getm_evId(), car.getm_evTaxId(), car.ism_bHasActivatedEVPlugAndCharge(),
                        car.getm_epkAccId(), car.getm_memberType()));
                getCarToken(car.getCarNo(),car.getIDNo());
            }
        } else {
            vShowAlertDialog();
        }
    }

    /**
     * Opens AddCarFragment in a new FragmentActivityBase with enterPoint and request code 13,
     * which onActivityResult checks for.
     */
    private void vGoAddCar()
    {
        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();
        bundle.putString("fragmentName", AddCarFragment.class.getName());
        bundle.putInt("enterPoint", 13);
        intent.putExtras(bundle);
        startActivityForResult(intent, 13);
    }

    /**
     * Dismisses any previous empty-list dialog before showing a new one, and keeps the new one in
     * the field. Its button clicks go to onClick as dialog_fubon_send or dialog_fubon_cancel.
     */
    private void vShowAlertDialog()
    {
        if(AlertDialog != null) {
            AlertDialog.dismiss();
            AlertDialog = null;
        }

        NewAlertDialog newAlertDialog = NewAlertDialog.newInstance(mContext, R.drawable.ic_list_empty,
                getString(R.string.coin_redeem_etc_car_alert_title),
                getString(R.string.coin_redeem_etc_car_alert_content),
                true,
                R.string.coin_redeem_etc_car_alert_cancel,
                R.string.coin_redeem_etc_car_alert_confirm);
        AlertDialog = newAlertDialog;
        newAlertDialog.setOnClickListener(this);
        newAlertDialog.show();
    }

    /**
     * Sets a back button, an empty title in black style, no right action, and hides the second
     * title.
     */
    private void updateActionBar() {

        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.setBackBtnVisibility(true);
            activity.setTitleByString("");
            activity.setTitleStyle(FragmentActivityBase.TITLE_STYLE_BLACK);
            activity.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
            activity.hideTitle2();
        }
    }
}
