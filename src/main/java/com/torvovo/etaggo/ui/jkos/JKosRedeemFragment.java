/*
 * Lets the user choose how many points to redeem into the balance passed in the arguments, with
 * the rule that balance plus amount stays at or below 10000. The amount comes from an
 * AmountPickerDialog offering 400, 300, 200 and 100, and the shown amount drives the Next button
 * through a text watcher. Next either reports an over-cap amount and, on confirm, lowers it with
 * vFixRange, or asks for confirmation, after which redeemJkosToETC sends the request with a
 * timestamp as serial number. The fragment listens to its own views and to both dialogs' buttons,
 * so onClick dispatches on view ids; getResponse opens the returned paymentUrl.
 */
package com.torvovo.etaggo.ui.jkos;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.AmountPickerDialog;
import com.torvovo.etaggo.ui.common.InfoAlertDialog;
import com.torvovo.etaggo.ui.common.NewAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class JKosRedeemFragment extends FragmentBase implements View.OnClickListener {

    private TextView leftPointTextView;
    private TextView redeemMoneyTextView;

    private Button nextBtn;

    private AmountPickerDialog dialog;

    private String carNumber;
    private String idNo;

    private int leftPoint = 0;
    /**
     * Amount last chosen in the picker or set by vFixRange; this is the value sent with the
     * request.
     */
    private int redeemPoint = 0;
    /**
     * Balance from the arguments, shown in leftPointTextView and checked against the 10000 cap.
     */
    private int balance;

    private NewAlertDialog AlertDialog = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_jkos_redeem, container, false);

        leftPointTextView = rootView.findViewById(R.id.jkos_redeem_left_point_tv);
        redeemMoneyTextView = rootView.findViewById(R.id.jkos_redeem_money_tv);

        rootView.findViewById(R.id.jkos_redeem_money_container_ll).setOnClickListener(this);

        nextBtn = rootView.findViewById(R.id.jkos_redeem_next_btn);
        nextBtn.setOnClickListener(this);

        // Watches the amount text rather than redeemPoint, so every setText of the amount
        // re-evaluates the button.
        redeemMoneyTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Exactly "0" disables Next and greys the text; any other text enables it.
                if (s.toString().equals("0")) {
                    nextBtn.setEnabled(false);
                    redeemMoneyTextView.setTextColor(getResources().getColor(R.color.jkos_redeem_default_text));
                } else {
                    nextBtn.setEnabled(true);
                    redeemMoneyTextView.setTextColor(getResources().getColor(R.color.black));
                }
            }
        });

        Bundle bundle = getArguments();
        if (bundle != null) {
            balance = bundle.getInt("balance");
            carNumber = bundle.getString("carNumber");
            idNo = bundle.getString("idNo");

            leftPointTextView.setText(String.valueOf(balance));
        }

        // Runs after the arguments are read because the title is the car number.
        updateActionBar();

        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // On becoming visible again the title is restored, and if the activity reports
        // isNeedRefresh this fragment asks it to pop via popFragmentWithCondition.
        if (!hidden) {
            updateActionBar();

            FragmentActivityBase fragmentActivityBase = (FragmentActivityBase) getActivity();
            if (fragmentActivityBase != null && fragmentActivityBase.isNeedRefresh()) {
                fragmentActivityBase.popFragmentWithCondition();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.jkos_redeem_money_container_ll) {
            // An earlier picker is dismissed first so only one is open and the field refers to the
            // one shown.
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }

            dialog = new AmountPickerDialog(mContext);
            dialog.setUnit(100);
            dialog.setOnClickListener(this);
            dialog.show();
            dialog.setDataList(vGetRangeList());
            dialog.vHideTitle();
        } else if (id == R.id.dialog_amount_picker_confirm_tv) {
            // Confirm copies the picker's selection into redeemPoint and the text, which runs the
            // watcher to update Next.
            redeemPoint = dialog.getCurrentSelect();
            redeemMoneyTextView.setText(String.valueOf(redeemPoint));
            dialog.dismiss();
        } else if (id == R.id.dialog_amount_picker_cancel_tv) {
            dialog.dismiss();
        } else if (id == R.id.jkos_redeem_next_btn) {
            vCheckRedeem();
        } else if (id == R.id.dialog_fubon_cancel) {
            if (AlertDialog.isShowing()) {
                AlertDialog.dismiss();
            }
        } else if (id == R.id.dialog_fubon_send) {
            if (AlertDialog.isShowing()) {
                AlertDialog.dismiss();
            }

            // The current time, formatted to the second, serves as this request's serial number;
            // "A" is passed as is.
            String serialNumber = vGetTodayDate();
            redeemJkosToETC("A", carNumber, idNo, redeemPoint, serialNumber);
        }
    }

    /**
     * Builds a new list on each call, in descending order; vFixRange relies on that order to pick
     * the largest amount that fits.
     */
    private List<Integer> vGetRangeList() {
        List<Integer> result = new ArrayList<>();
        result.add(400);
        result.add(300);
        result.add(200);
        result.add(100);

        return result;
    }

    /**
     * Keeps the first amount, in list order, whose total stays at or below 10000: with the
     * descending list, the largest that fits. For example, with balance 9750, 200 is kept. A
     * result of 0 disables Next through the text watcher.
     */
    private void vFixRange() {
        int fixPoint = 0;
        for (int item : vGetRangeList()) {
            if (balance + item > 10000) {
                continue;
            }
            fixPoint = item;
            break;
        }

        redeemPoint = fixPoint;
        redeemMoneyTextView.setText(String.valueOf(fixPoint));
    }

    private void vCheckRedeem() {
        // the balance may not exceed 10000 after redeeming
        boolean isOverTopLimit = balance + redeemPoint > 10000;

        if (isOverTopLimit) {
            InfoAlertDialog dialog = InfoAlertDialog.newInstance(mContext, -1, R.string.jkos_redeem_over_top_limit, null, R.string.btn_confirm);
            dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vFixRange();
                    dialog.dismiss();
                }
            });

            dialog.show();
        } else {
            vShowAlertDialog();
        }
    }

    private String vGetTodayDate() {
        Date date = new Date();
        // Year/month/day plus 24-hour time with seconds, formatted with the device's default
        // locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
        return simpleDateFormat.format(date);
    }

    @Override
    public void getResponse(int statusCode, int action, JSONObject jo) {
        if (statusCode == 200) {
            // Only action 3006 with code "00" opens paymentUrl in an external viewer. Any other
            // code shows the server's message.
            if (action == AppDefine.API_ETAGGO_JKOS_REDEEM_ETC) {
                try {
                    String actionCode = jo.getString("code");
                    if (actionCode.equals("00")) {
                        String paymentUrl = jo.getString("paymentUrl");
                        try {
                            Uri uri = Uri.parse(paymentUrl);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            // NEW_TASK starts the viewer in its own task; any failure, such as no
                            // app able to open the URL, is caught and only logged.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setAction("android.intent.action.VIEW");
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Any code other than "00" shows the server's message text as given, with
                        // a confirm button.
                        InfoAlertDialog.newInstance(mContext, "", jo.getString("message"), null, getString(R.string.btn_confirm)).show();
                    }
                } catch (JSONException e) {
                    // A reply missing the expected keys is logged and nothing is shown.
                    e.printStackTrace();
                }
            }
        } else if (statusCode == 999) {
            FragmentActivityBase fragmentActivityBase = (FragmentActivityBase) getActivity();
            if (fragmentActivityBase == null) {
                return;
            }
            fragmentActivityBase.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
        }
    }

    private void vShowAlertDialog() {
        // Dismisses a previous confirmation before building a new one, so repeated taps on Next
        // leave a single dialog whose cancel and send buttons reach onClick.
        if (AlertDialog != null) {
            AlertDialog.dismiss();
            AlertDialog = null;
        }

        AlertDialog = NewAlertDialog.newInstance(mContext, R.drawable.ic_list_empty, R.string.jkos_redeem_dialog_content, -1, R.string.btn_cancel, R.string.btn_confirm);
        AlertDialog.setOnClickListener(this);
        AlertDialog.show();
    }

    private void updateActionBar() {
        FragmentActivityBase fragmentActivityBase = (FragmentActivityBase) getActivity();
        if (fragmentActivityBase == null) {
            return;
        }

        // The action bar belongs to the activity, so this resets every part this screen uses each
        // time it is created or unhidden.
        fragmentActivityBase.showTitle();
        fragmentActivityBase.hideTitle2();
        fragmentActivityBase.setTitleByString(carNumber);
        fragmentActivityBase.setBackContainerVisibility(true);
        fragmentActivityBase.setTitleStyle(FragmentActivityBase.TITLE_STYLE_BLACK);
        fragmentActivityBase.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
    }
}
