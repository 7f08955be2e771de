/*
 * Shows a coupon's name, today's date, the points it costs and its quantity from the fragment
 * arguments, and adds the member's card ID when the coupon mode is COUPON_GET_MODE_HG. The button
 * calls getHappyGoCoupon with the auth token, coupon ID and count. getResponse turns a successful
 * redemption into a point refresh. Each handled point reply stores point data in LoginManager and
 * then opens CpReceiveFragment with the coupon name and mode. Redemption error codes map to fixed
 * messages, and the server text is used for any other code.
 */
package com.torvovo.etaggo.ui.coupon;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.InfoAlertDialog;
import com.torvovo.etaggo.ui.data.CouponInfoData;
import com.torvovo.etaggo.ui.manager.LoginManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CpDetailFragment extends FragmentBase implements View.OnClickListener {

    private Button m_sendbtn;
    private TextView m_title;
    private TextView m_date;
    private TextView m_mode;
    private TextView m_cardid;
    private TextView m_redeem;
    private TextView m_number;
    private TextView m_description;

    /**
     * The string fields default to empty and the ints to 0. Bundle.getInt also returns 0 when a
     * key is missing.
     */
    private String strId = "";
    private String strName = "";
    private String strMode = "";
    private int iUsePoint = 0;
    private int iNum = 0;
    private String strDescription = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_coupon_find_detail, container, false);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Keys are read with a "Coupon" prefix, and CouponName and CouponMode are passed on to
            // CpReceiveFragment in the same form.
            strId = bundle.getString("CouponId","");
            strName = bundle.getString("CouponName","");
            strMode = bundle.getString("CouponMode","");
            iUsePoint = bundle.getInt("CouponUsePoint");
            iNum = bundle.getInt("CouponNum");
            strDescription = bundle.getString("CouponDescription","");
        }

        m_title = root.findViewById(R.id.coupon_find_detail_title_tv);
        m_date = root.findViewById(R.id.coupon_find_detail_date_tv);
        m_mode = root.findViewById(R.id.coupon_find_detail_mode_mode_tv);
        m_cardid = root.findViewById(R.id.coupon_find_detail_mode_id_tv);
        m_redeem = root.findViewById(R.id.coupon_find_detail_redeem_tv);
        m_number = root.findViewById(R.id.coupon_find_detail_number_tv);
        m_description = root.findViewById(R.id.coupon_find_detail_description_tv);

        m_sendbtn = root.findViewById(R.id.coupon_find_detail_btn);

        m_sendbtn.setOnClickListener(this);

        m_title.setText(strName);
        // The date shown is the current device date, not a value from the arguments.
        m_date.setText(sGetTodayDate());

        // The mode comparison ignores case. For any other mode, both the mode and card ID views
        // keep their layout text.
        if (strMode.compareToIgnoreCase(CouponInfoData.COUPON_GET_MODE_HG) == 0) {
            m_mode.setText("HAPPY GO");
            m_cardid.setText("ID " + LoginManager.getInstance().getHappyCard());
        }

        // The counts get the suffixes 點 and 張, so a point cost of 300 and a count of 2 display as
        // "300點" and "2張".
        m_redeem.setText(String.valueOf(iUsePoint) + "點");
        m_number.setText(String.valueOf(iNum) + "張");

        // Descriptions are rendered as HTML. They are skipped when empty or when they hold the
        // literal text "null", which leaves the layout's default text.
        if (!strDescription.isEmpty() && !strDescription.equals("null")){
            m_description.setText(Html.fromHtml(strDescription));
        }
        updateActionBar();
        return root;
    }

    private String sGetTodayDate(){
        Date currentTime = new Date();
        // Formatted as year/month/day with zero-padded month and day, using the device's default
        // locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        return dateFormat.format(currentTime);
    }

    private void updateActionBar() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity == null) {
            return;
        }
        activity.setTitle(R.string.coupon_info_detail_title);
        activity.setTitleStyle(Typeface.BOLD);
        activity.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
        activity.setBackBtnVisibility(true);
        activity.setOnBackPressedAction(FragmentActivityBase.BACK_PRESSED_ACTION_BACK_EVENT, 16);
    }

    @Override
    public void onClick(View view) {
        FragmentActivityBase activity1 = (FragmentActivityBase) getActivity();

        switch (view.getId()) {
            case R.id.coupon_find_detail_btn:
                // The request is sent only while the fragment is attached. It redeems iNum coupons
                // in one call.
                if (activity1 != null) {
                    getHappyGoCoupon(LoginManager.getInstance().getAuthToken(), strId, iNum);
                }
                break;
        }
    }

    @Override
    public void getResponse(int taskCode, int requestCode, JSONObject result){
        switch (taskCode) {
            case 999:
                FragmentActivityBase activity = (FragmentActivityBase) getActivity();
                if (activity != null) {
                    activity.backToHome(taskCode);
                }
                break;
            case 200:
                FragmentActivityBase activity1 = (FragmentActivityBase) getActivity();
                if (activity1 != null) {
                    Bundle bundle = new Bundle();
                    switch (requestCode){
                        case AppDefine.API_COUPON_GET_HAPPYGO:
                            try {
                                // The redemption reply uses the key "Code". Only "0000" goes on to
                                // the point request. Every other code just shows an alert and the
                                // screen stays put.
                                if(result.getString("Code").equals("0000") == true){

                                    getHappyGOPoint(LoginManager.getInstance().getAuthToken());
                                } else if(result.getString("Code").equals("5105")){
                                    // Codes 5105, 5106, 5109 and 5111 each map to a fixed string
                                    // resource. Any other code shows the server's Message.
                                    InfoAlertDialog infoAlertDialog = InfoAlertDialog.newInstance(mContext, "", getString(R.string.coupon_redeem_input_error), null, getString(R.string.btn_confirm));
                                    infoAlertDialog.show();
                                } else if(result.getString("Code").equals("5106")){
                                    InfoAlertDialog infoAlertDialog = InfoAlertDialog.newInstance(mContext, "", getString(R.string.coupon_redeem_get_out), null, getString(R.string.btn_confirm));
                                    infoAlertDialog.show();
                                } else if(result.getString("Code").equals("5109")){
                                    InfoAlertDialog infoAlertDialog = InfoAlertDialog.newInstance(mContext, "", getString(R.string.coupon_redeem_used), null, getString(R.string.btn_confirm));
                                    infoAlertDialog.show();
                                } else if(result.getString("Code").equals("5111")) {
                                    InfoAlertDialog infoAlertDialog = InfoAlertDialog.newInstance(mContext, "", getString(R.string.coupon_redeem_over_date), null, getString(R.string.btn_confirm));
                                    infoAlertDialog.show();
                                } else {
                                    InfoAlertDialog infoAlertDialog = InfoAlertDialog.newInstance(mContext, "", result.getString("Message"), null, getString(R.string.btn_confirm));
                                    infoAlertDialog.show();
                                }
                            } catch (JSONException e) {
                                        e.printStackTrace();
                            }
                            break;
                        case AppDefine.API_ETAGGO_HAPPY_GO_GET_POINT:
                            try {
                                // Success stores RemainPoint and HgCardId together. A missing key
                                // throws JSONException, which is only printed, so the receive
                                // screen is not opened.
                                if(result.getString("Code").equals("0000") == true){
                                    JSONObject data = result.getJSONObject("Data");
                                    String remainPoint =  data.getString("RemainPoint");
                                    String happyId =  data.getString("HgCardId");
                                    LoginManager.getInstance().setUserHappyGoData(remainPoint, happyId);
                                }else if(result.getString("Code").equals("2004") && (result.optString("Message", "").contains("H:5015") || result.optString("Message", "").contains("H:5020"))){
                                        LoginManager.getInstance().setUserHappyGoData(null, getString(R.string.my_happygo_info_id_and_phone_different));
                                }else if(result.getString("Code").equals("2004") && (result.optString("Message", "").contains("H:5012") || result.optString("Message", "").contains("H:5026"))){
                                    // The H:5012 and H:5026 markers keep any cached point data.
                                    // The server message is stored only when there is no cached
                                    // point.
                                    if (LoginManager.getInstance().getsHGCachepoint() == null){
                                        LoginManager.getInstance().setUserHappyGoData(null, result.getString("Message"));
                                    }
                                } else{
                                        // Any other failure clears the points and stores the raw
                                        // server message.
                                        LoginManager.getInstance().setUserHappyGoData(null, result.getString("Message"));
                                }
                                // Every reply branch above that does not throw reaches this point,
                                // so the receive screen opens even when the point refresh failed.
                                bundle.putString("CouponName", strName);
                                bundle.putString("CouponMode", strMode);
                                activity1.showFragment(CpReceiveFragment.class.getName(), bundle);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }
            // Case 200 falls through to here without effect. Task codes other than 999 and 200 are
            // ignored.
            default:
                break;
        }
    }
}
