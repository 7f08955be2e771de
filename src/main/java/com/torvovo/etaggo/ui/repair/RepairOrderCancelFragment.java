/*
 * Lets the user pick a reason for cancelling a repair booking and submit it. The argument bundle
 * supplies the car number, booking id, date and time; init shows them and wires five reason icons,
 * the confirm button and a free-text box to this fragment. Each reason click keeps exactly one
 * icon highlighted and sets mReason, and typing in the box also rewrites mReason. Confirm either
 * shows an alert for an empty reason or calls repairCancelBooking. getResponse parses the cancel
 * reply, and on success a toast's time-up callback sends the user home.
 */
package com.torvovo.etaggo.ui.repair;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.GreenAlertDialog;
import com.torvovo.etaggo.ui.common.InfoAlertDialog;
import com.torvovo.etaggo.ui.common.ToastDialog;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RepairOrderCancelFragment extends FragmentBase implements View.OnClickListener, TextWatcher, ToastDialog.OnTimeUpListener {

    private LinearLayout mBackLl;
    private TextView mCarNumberTv, mTimeTv, mDateTv, mReason1Tv, mReason2Tv, mReason3Tv, mReason4Tv, mReason5Tv;
    /**
     * mReason starts empty, so pressing confirm before choosing any reason reaches the alert
     * branch instead of sending a request. It holds either a label's text or the typed text.
     */
    private String mCarNumber, mBookingId, mDate, mTime, mReason = "";
    private ImageView mReason1, mReason2, mReason3, mReason4, mReason5;
    private TextView mConfirm;
    private LinearLayout mEditLayout;
    private EditText mEdit;
    /**
     * Created on the first expired-token reply and then reused, so repeated replies reuse one
     * dialog instead of building a new one each time.
     */
    private InfoAlertDialog LogoutDialog = null;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_repair_order_cancel, container, false);
        // The action bar is set up before the arguments are read. It touches only the host
        // activity, so the order does not affect the views.
        updateActionBar();
        Bundle bundle = getArguments();
        // Without arguments, the four strings stay null and are passed to setText as null.
        // mBookingId is then also null for any later cancel request.
        if (bundle != null) {
            mCarNumber = bundle.getString("carNumber");
            mBookingId = bundle.getString("bookingId");
            mDate = bundle.getString("date");
            mTime = bundle.getString("time");
        }
        // init must run after the arguments are read because it copies the four strings into the
        // header text views.
        init(view);
        return view;
    }

    private void init(View view) {
        mBackLl = view.findViewById(R.id.repair_order_cancel_back_ll);
        mCarNumberTv = view.findViewById(R.id.repair_order_cancel_car_number_tv);
        mDateTv = view.findViewById(R.id.repair_order_cancel_date_tv);
        mTimeTv = view.findViewById(R.id.repair_order_cancel_time_tv);
        mReason1 = view.findViewById(R.id.repair_order_cancel_reason1);
        mReason2 = view.findViewById(R.id.repair_order_cancel_reason2);
        mReason3 = view.findViewById(R.id.repair_order_cancel_reason3);
        mReason4 = view.findViewById(R.id.repair_order_cancel_reason4);
        mReason5 = view.findViewById(R.id.repair_order_cancel_reason5);
        mReason1Tv = view.findViewById(R.id.repair_order_cancel_reason1_tv);
        mReason2Tv = view.findViewById(R.id.repair_order_cancel_reason2_tv);
        mReason3Tv = view.findViewById(R.id.repair_order_cancel_reason3_tv);
        mReason4Tv = view.findViewById(R.id.repair_order_cancel_reason4_tv);
        mReason5Tv = view.findViewById(R.id.repair_order_cancel_reason5_tv);
        mEditLayout = view.findViewById(R.id.repair_order_cancel_edit_layout);
        mEdit = view.findViewById(R.id.repair_order_cancel_edit);
        mConfirm = view.findViewById(R.id.repair_order_cancel_confirm);
        mBackLl.setOnClickListener(this);
        mReason1.setOnClickListener(this);
        mReason2.setOnClickListener(this);
        mReason3.setOnClickListener(this);
        mReason4.setOnClickListener(this);
        mReason5.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        // The text watcher stays attached even when the box is hidden. Each change goes through
        // afterTextChanged into mReason.
        mEdit.addTextChangedListener(this);
        mCarNumberTv.setText(mCarNumber);
        mDateTv.setText(mDate);
        mTimeTv.setText(mTime);
    }

    private void updateActionBar() {
        FragmentActivityBase act = (FragmentActivityBase) getActivity();
        if (act != null) {
            act.hideTitle();
            act.setBackBtnVisibility(false);
            act.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
        }
    }

    @Override
    public void onClick(View v) {
        FragmentActivityBase act = (FragmentActivityBase) getActivity();
        int id = v.getId();
        if (id == R.id.repair_order_cancel_back_ll) {
            if (act != null) {
                act.backToHome(-1);
            }
        } else if (id == R.id.repair_order_cancel_reason1) {
            mReason1.setImageResource(R.drawable.bg_list_select_green);
            mReason2.setImageResource(R.drawable.ic_radio_btn_disable);
            mReason3.setImageResource(R.drawable.ic_radio_btn_disable);
            mReason4.setImageResource(R.drawable.ic_radio_btn_disable);
            mReason5.setImageResource(R.drawable.ic_radio_btn_disable);
            mReason = mReason1Tv.getText().toString();
            mEditLayout.setVisibility(View.GONE);
        } else if (id == R.id.repair_order_cancel_reason2) {
            mReason1.setImageResource(R.drawable.ic_radio_btn_disable);
            mReason2.setImageResource(R.drawable.bg_list_select_green);
            mReason3.setImageResource(R.drawable.ic_radio_btn_disable);
            mReason4.setImageResource(R.drawable.ic_radio_btn_disable);
            mReason5.setImageResource(R.drawable.ic_radio_btn_disable);
            mReason = mReason2Tv.getText().toString();
            mEditLayout.setVisibility(View.GONE);
        } else if (id == R.id.repair_order_cancel_reason3) {
            mReason1.setImageResource(R.drawable.ic_radio_btn_disable);
            mReason2.setImageResource(R.drawable.ic_radio_btn_disable);
            mReason3.setImageResource(R.drawable.bg_list_select_green);
            mReason4.setImageResource(R.drawable.ic_radio_btn_disable);
            mReason5.setImageResource(R.drawable.ic_radio_btn_disable);
            mReason = mReason3Tv.getText().toString();
            mEditLayout.setVisibility(View.GONE);
        } else if (id == R.id.repair_order_cancel_reason4) {
            mReason1.setImageResource(R.drawable.ic_radio_btn_disable);
            mReason2.setImageResource(R.drawable.ic_radio_btn_disable);
            mReason4.setImageResource(R.drawable.bg_list_select_green);
            mReason3.setImageResource(R.drawable.ic_radio_btn_disable);
            mReason5.setImageResource(R.drawable.ic_radio_btn_disable);
            mReason = mReason4Tv.getText().toString();
            mEditLayout.setVisibility(View.GONE);
        } else if (id == R.id.repair_order_cancel_reason5) {
            mReason1.setImageResource(R.drawable.ic_radio_btn_disable);
            mReason2.setImageResource(R.drawable.ic_radio_btn_disable);
            mReason5.setImageResource(R.drawable.bg_list_select_green);
            mReason3.setImageResource(R.drawable.ic_radio_btn_disable);
            mReason4.setImageResource(R.drawable.ic_radio_btn_disable);
            mReason = mEdit.getText().toString();
            mEditLayout.setVisibility(View.VISIBLE);
        } else if (id == R.id.repair_order_cancel_confirm) {
            // An empty reason shows the alert instead of sending a request. This includes reason
            // five chosen with a blank box, or text deleted after choosing it. The auth token is
            // fetched at click time.
            if (mReason.isEmpty())
                vShoeCancelAlert();
            else
                repairCancelBooking(LoginManager.getInstance().getAuthToken(), mBookingId, mCarNumber, mReason);
        }
    }

    /**
     * Shows a single-button alert whose button only dismisses the dialog, leaving the current
     * selection as it is.
     */
    private void vShoeCancelAlert() {
        GreenAlertDialog LoginDialog = GreenAlertDialog.newInstance(requireContext(), R.drawable.icon_popup_alert,
                R.string.repair_order_cancel_alert, -1, -1, R.string.repair_order_cancel_alert_confirm);
        LoginDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginDialog.dismiss();
            }
        });
        LoginDialog.show();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        mReason = s.toString();
    }

    @Override
    public void getResponse(int HttpCode, int RequestCode, JSONObject response) {
        // token expired
        if (HttpCode == 999) {
            // The null check builds the dialog once, and the isShowing check keeps a second show
            // call off a dialog that is already visible.
            if (LogoutDialog == null) {
                LogoutDialog = InfoAlertDialog.newInstance(mContext,
                        -1, R.string.alert_token_expire, null, R.string.btn_confirm);
            }
            if (!LogoutDialog.isShowing()) {
                LogoutDialog.show();
            }
        }

        // Only cancel-booking replies are parsed. A reply counts as success when "code" is "0000"
        // and data.result is true. Any other code shows the server's "message" text in a dialog.
        if (RequestCode == AppDefine.API_BOOKING_CANCEL_REPAIR) {
            try {
                LogUtil.debug("AA Cancel:" + response.toString());
                String resultMSG = response.getString("code");
                if (resultMSG.equals("0000")) {
                    // optBoolean defaults to true, so a reply with code "0000" and data {} still
                    // counts as a successful cancellation. Only an explicit false shows the
                    // server-busy dialog.
                    Boolean mResult = response.getJSONObject("data").optBoolean("result", true);
                    if (mResult) {
                        vShowToast();
                    } else {
                        InfoAlertDialog.newInstance(mContext, "", getString(R.string.server_busy), null, getString(R.string.btn_confirm)).show();
                    }
                } else {
                    InfoAlertDialog.newInstance(mContext, "", response.getString("message"), null, getString(R.string.btn_confirm)).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The listener is set right after show, and onTimeUp then drives the navigation away from this
     * screen.
     */
    private void vShowToast() {
        ToastDialog toastDialog = ToastDialog.newInstance(requireContext(), "預約已取消!");
        toastDialog.show();
        toastDialog.setOnTimeUpListener(this);
    }

    @Override
    public void onTimeUp() {
        FragmentActivityBase act = (FragmentActivityBase) getActivity();
        if (act != null) {
            act.backToHome(FragmentActivityBase.REPAIR_CANCEL_ORDER);
        }
    }
}
