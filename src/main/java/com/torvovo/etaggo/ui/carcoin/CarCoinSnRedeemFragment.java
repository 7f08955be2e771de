/*
 * Lets a signed-in member redeem a serial code for car coins in two server round trips, and offers
 * links out to outside apps. The typed code first goes to an info query. Its success reply stores
 * the merchant ID and opens an amount confirmation, whose confirm button sends the redeem request
 * with that ID and the code as it then stands. A successful redeem triggers a balance query, whose
 * reply refreshes CarCoinManager and shows a timed toast that returns home when it expires. All
 * replies come back through getResponse, keyed by API code.
 */
package com.torvovo.etaggo.ui.carcoin;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.BottomMaasRecyclerViewAdapter;
import com.torvovo.etaggo.ui.common.CustomAlertDialog;
import com.torvovo.etaggo.ui.common.MaasDialog;
import com.torvovo.etaggo.ui.common.ToastDialog;
import com.torvovo.etaggo.ui.manager.CarCoinManager;
import com.torvovo.etaggo.ui.manager.CmsAdManager;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.LogUtil;
import com.torvovo.etaggo.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the click, list-item and toast-timeout callbacks so the fragment itself receives
 * events from its buttons, the bottom list and the success toast.
 */
public class CarCoinSnRedeemFragment extends FragmentBase implements View.OnClickListener, BottomMaasRecyclerViewAdapter.OnItemClickListener, ToastDialog.OnTimeUpListener {

    private LinearLayoutCompat m_goAppll;
    private TextView m_errorTv;
    private EditText m_snEdt;
    private Button m_nextbtn;

    private RecyclerView m_listRv;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    /**
     * Both dialogs are kept as fields so each new one can close its predecessor and the click
     * handlers can dismiss them. They share button IDs, so the go-app alert routes to onClick
     * while the confirm dialog routes to m_AlertClickListener.
     */
    private CustomAlertDialog GoAppAertDialog = null;
    private CustomAlertDialog ConfirmDialog = null;
    private MaasDialog goAppDialog;

    /**
     * Set from a successful info reply and passed to the redeem request, so redeeming depends on
     * an info query having succeeded first.
     */
    private String m_sMerchantId = null;
    private int iRedeemType = -1;
    /**
     * Index of the chosen link-out target, or -1 while none is chosen. It is reset each time the
     * bottom list opens and set in onItemClick.
     */
    private int iGoAppCount = -1;  //0 : OpenPoint ,1 : 全家 ,2 : 台新

    /**
     * Captured in onCreateView. vConfirmDialog multiplies dp sizes by it, so it must be set before
     * that dialog is built.
     */
    private float density = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_car_coin_redeem_sn, container, false);
        AnalyticsUtil.getInstance(mContext).setLogScreenView("crcoinSerialNumExchange");
        density = getResources().getDisplayMetrics().density;

        vInit(rootView);

        updateActionBar();
        return rootView;
    }

    private void vInit(View v) {
        m_snEdt = v.findViewById(R.id.coin_sn_redeem_edt);
        Utility.setNoSpecialCharsFilter(m_snEdt, 50);
        m_errorTv = v.findViewById(R.id.coin_sn_redeem_error_tv);
        v.findViewById(R.id.coin_sn_redeem_info_go_ll).setOnClickListener(this);
        m_nextbtn = v.findViewById(R.id.coin_sn_redeem_info_next);
        m_nextbtn.setOnClickListener(this);

        m_snEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This watcher is the only code shown that changes the next button's enabled
                // state: any non-empty text enables it, and emptying the field disables it. The
                // first edit after an error also hides the message and restores the normal
                // background, so an error lasts only until the user changes the code.
                if (s.length() > 0) {
                    m_nextbtn.setEnabled(true);
                    if (m_errorTv.getVisibility() == View.VISIBLE) {
                        m_errorTv.setVisibility(View.GONE);
                        m_snEdt.setBackgroundResource(R.drawable.bg_coin_redeem_sn_edt);
                    }
                } else {
                    m_nextbtn.setEnabled(false);
                }
            }
        });

    }

    /**
     * A resource ID of -1 leaves the error view's current text untouched. The generic failure path
     * therefore shows whatever message the view already held, such as an earlier specific message.
     */
    private void vShowErrorText(int res) {
        if (-1 != res) {
            m_errorTv.setText(res);
        }
        m_snEdt.setBackgroundResource(R.drawable.bg_edt_error);
        m_errorTv.setVisibility(View.VISIBLE);
    }

    @SuppressLint({"ResourceAsColor", "UseCompatLoadingForDrawables"})
    @Override
    public void onClick(View v) {
        // Nothing is handled while the fragment is detached from its activity.
        FragmentActivityBase activityBase = (FragmentActivityBase) getActivity();
        Bundle bundle = new Bundle();
        if (null != activityBase) {
            int id = v.getId();
            if (id == R.id.coin_sn_redeem_info_next) {
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_crcoin_codeexchange_nextstep", "4_下一步");
                String sDoc = m_snEdt.getText().toString();
                // Sends the text exactly as typed; the reply arrives in getResponse under
                // API_COUPON_SN_INFO.
                redeemInfoCoupon(LoginManager.getInstance().getAuthToken(), sDoc, "CarCoin");
            } else if (id == R.id.coin_sn_redeem_info_go_ll) {
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_crcoin_codeexchange", "3_前往兌換序號");
                vShowGoAppDailog();
            } else if (id == R.id.dialog_cus_confirm) {
                String gourl = "";
                // Maps the index stored by onItemClick to a CMS link code. The values 0, 1 and 2
                // follow the order in which the list rows were added, and any other value leaves
                // the URL empty.
                switch (iGoAppCount){
                    case 0:gourl = CmsAdManager.getInstance().getURLByCode("CarCoin_SN_OpenURL_OpenPoint");
                        break;
                    case 1: gourl = CmsAdManager.getInstance().getURLByCode("CarCoin_SN_OpenURL_Family");
                        break;
                    case 2: gourl = CmsAdManager.getInstance().getURLByCode("CarCoin_SN_OpenURL_Taishin");
                        break;
                }
                LogUtil.debug("AA url =:" + gourl);
                // If the link cannot be opened, for example when no app handles the URI, the
                // exception is only printed and the alert is still dismissed below.
                try {
                    Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(gourl));
                    startActivity(viewIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(null != GoAppAertDialog){
                    GoAppAertDialog.dismiss();
                }
            } else if (id == R.id.dialog_cus_cancel) {
                if (null != GoAppAertDialog){
                    GoAppAertDialog.dismiss();
                }
            }
        }
    }

    /**
     * Separate listener for the amount confirmation dialog, needed because its buttons share
     * dialog_cus_confirm and dialog_cus_cancel with the go-app alert handled in onClick.
     */
    private View.OnClickListener m_AlertClickListener = new View.OnClickListener() {
        @SuppressLint("ApplySharedPref")
        @Override
        public void onClick(View view) {
            FragmentActivityBase activityBase = (FragmentActivityBase) getActivity();
            Bundle bundle = new Bundle();
            if (null != activityBase) {
                int id = view.getId();
                if (id == R.id.dialog_cus_confirm) {
                    AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_crcoin_codeexchange_confirm", "6_確認兌換");
                    String sDoc = m_snEdt.getText().toString();
                    // Reads the field again at confirm time and sends it with the merchant ID from
                    // the info reply. The result comes back as API_GET_MEMBER_CAR_COIN_SN_REDEEM.
                    redeemCarCoin(LoginManager.getInstance().getAuthToken(), m_sMerchantId, sDoc);
                    if (null != ConfirmDialog) {
                        ConfirmDialog.dismiss();
                    }
                } else if (id == R.id.dialog_cus_cancel) {
                    if (null != ConfirmDialog) {
                        ConfirmDialog.dismiss();
                    }
                }
            }
        }
    };

    @SuppressLint("LongLogTag")
    @Override
    public void getResponse(int status, int apiCode, JSONObject output) {
        switch (status) {
            case 200:
                CarCoinManager carCoinManager = CarCoinManager.getInstance();
                try {
                    switch (apiCode) {
                        case AppDefine.API_COUPON_SN_INFO: {
                            // "0000" means success. 5109 and 5111 each get a specific message, and
                            // any other code gets the generic error.
                            if (output.getString("Code").equals("0000")) {
                                JSONObject jsonObjectData = output.getJSONObject("Data");
                                m_sMerchantId = jsonObjectData.getString("MerchantId");
                                int iAmount = jsonObjectData.getInt("Amount");
                                vConfirmDialog(iAmount);
                            } else if (output.getString("Code").equals("5109")) {
                                vShowErrorText(R.string.car_coin_sn_redeem_error_used);
                            } else if (output.getString("Code").equals("5111")) {
                                vShowErrorText(R.string.car_coin_sn_redeem_error_over_date);
                            } else {
                                vShowErrorText(-1);
                            }
                        }
                        break;
                        case AppDefine.API_GET_MEMBER_CAR_COIN_SN_REDEEM: {
                            // Redeem succeeded: refresh the balance before showing the result
                            if (output.getString("Code").equals("0000")) {
                                queryMemberCarCoinBalance(LoginManager.getInstance().getAuthToken());
                            } else {
                                vShowErrorText(-1);
                            }
                        }
                        break;

                        // The toast is shown whether or not the balance query returned "0000",
                        // because the redeem has already succeeded; only a success code updates
                        // the cached balance.
                        case AppDefine.API_GET_MEMBER_CAR_COIN_BALANCE: {
                            if (output.getString("Code").equals("0000")) {
                                JSONObject jsonObject = output.getJSONObject("Data");
                                carCoinManager.init(jsonObject);
                            }
                            vShowToast();
                        }
                        break;

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case 999:
                // Status 999 sends the user home with the token-expired reason.
                FragmentActivityBase activityBase = (FragmentActivityBase) getActivity();
                if (null != activityBase) {
                    activityBase.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
                }
                break;
        }
    }

    private void vShowGoAppDailog(){
        if (null != goAppDialog) {
            goAppDialog.dismiss();
        }

        // Cleared each time the list opens; onItemClick sets it once a row is picked.
        iGoAppCount = -1;

        List<BottomMaasRecyclerViewAdapter.ItemData> items = new ArrayList<>();
        // The order of these three rows defines the indices 0 to 2 read in onItemClick and
        // onClick.
        items.add(new BottomMaasRecyclerViewAdapter.ItemData(2, getString(R.string.car_coin_sn_redeem_info_go_openpoint), "", R.drawable.icon_open_points));
        items.add(new BottomMaasRecyclerViewAdapter.ItemData(2, getString(R.string.car_coin_sn_redeem_info_go_family), "", R.drawable.icon_family_mart));
        items.add(new BottomMaasRecyclerViewAdapter.ItemData(2, getString(R.string.car_coin_sn_redeem_info_go_tcbank), "", R.drawable.icon_taishin));

        goAppDialog = MaasDialog.newInstance(mContext,
                getString(R.string.car_coin_sn_redeem_go_app_title), new BottomMaasRecyclerViewAdapter(mContext, items, this));
        goAppDialog.show();
    }

    @Override
    public void onItemClick(int iPos) {
        goAppDialog.dismiss();
        String titleText = "";
        String conentText = "";
        iGoAppCount = iPos;
        titleText = getString(R.string.car_coin_sn_redeem_info_go_alert);
        String sEvent = "5_";
        switch (iPos){
            case 0: conentText = getString(R.string.car_coin_sn_redeem_info_go_openpoint);
                   sEvent = "5_openpointapp";
                break;
            case 1: conentText = getString(R.string.car_coin_sn_redeem_info_go_family);
                   sEvent = "5_全家app";
                break;
            case 2: conentText = getString(R.string.car_coin_sn_redeem_info_go_tcbank);
                   sEvent = "5_台新point";
                break;
        }
        // Colours only the content text, then inserts the title at position 0. The exclusive span
        // shifts with the inserted text, so with a 5-character title and 4-character content the
        // colour covers positions 5 to 9 and the title stays uncoloured.
        SpannableStringBuilder spb = new SpannableStringBuilder();
        spb.append(conentText);
        spb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.Primary_Blue)), 0, conentText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spb.insert(0, titleText);
        AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_crcoin_codeexchange_where", sEvent);
        vGoAppAlertDialog(titleText, spb);
    }

    private void vGoAppAlertDialog(String title, SpannableStringBuilder spb) {
        if (null != GoAppAertDialog) {
            GoAppAertDialog.dismiss();
            GoAppAertDialog = null;
        }
        GoAppAertDialog = CustomAlertDialog.newInstance(mContext,
                -1,
                title,
                "",
                true,
                R.string.my_credit_dialog_delete_cancel, R.string.btn_confirm);
        GoAppAertDialog.setOnClickListener(this);
        GoAppAertDialog.show();
        // The styled text is applied after show(), because the dialog was built with the plain
        // title.
        GoAppAertDialog.vTitleSpbColor(spb);
    }

    @SuppressLint("SetTextI18n")
    private void vConfirmDialog(int iAmount){
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        // The icon is 24 dp square converted to pixels, for example 48 px at density 2.0. The
        // margins of 4 are raw pixels, not dp.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int)(24 * density), (int)(24 * density));
        layoutParams.setMargins(0, 0, 4, 0);
        ImageView imageView = new ImageView(mContext);
        imageView.setImageResource(R.drawable.ic_coin);
        imageView.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams textAmountLayoutParams = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textAmountLayoutParams.setMargins(0,0,4,0);
        TextView tvAmount = new TextView(mContext);
        tvAmount.setTextColor(getResources().getColor(R.color.Text_Coin_color));
        tvAmount.setTextSize(22);
        tvAmount.setTypeface(tvAmount.getTypeface(), Typeface.BOLD);
        tvAmount.setText(String.valueOf(iAmount));
        tvAmount.setGravity(Gravity.CENTER);
        tvAmount.setLayoutParams(textAmountLayoutParams);

        TextView tvTextUnit = new TextView(mContext);
        tvTextUnit.setTextColor(getResources().getColor(R.color.Text_Black));
        tvTextUnit.setTextSize(16);
        tvTextUnit.setText("元");
        tvTextUnit.setGravity(Gravity.CENTER);

        linearLayout.addView(imageView);
        linearLayout.addView(tvAmount);
        linearLayout.addView(tvTextUnit);

        // Keeps only one confirmation open: any earlier one is closed and dropped before the new
        // one is built.
        if (null != ConfirmDialog) {
            ConfirmDialog.dismiss();
            ConfirmDialog = null;
        }
        ConfirmDialog = CustomAlertDialog.newInstance(mContext,
                -1,
                getString(R.string.car_coin_sn_redeem_info_alert_title),
                "",
                true,
                R.string.car_coin_sn_redeem_info_cancel, R.string.car_coin_sn_redeem_info_confirm);
        ConfirmDialog.setOnClickListener(m_AlertClickListener);
        ConfirmDialog.show();

        // The amount row is attached after show().
        ConfirmDialog.vSetMoreView(linearLayout);
    }

    private void vShowToast(){
        // requireContext throws IllegalStateException if the fragment is no longer attached when
        // the balance reply arrives.
        ToastDialog toastDialog = ToastDialog.newInstance(requireContext(),
                "兌換成功!");
        toastDialog.show();
        // The listener is attached after show(); when the toast expires, onTimeUp leaves the
        // screen.
        toastDialog.setOnTimeUpListener(this);
    }

    @Override
    public void onTimeUp() {
        FragmentActivityBase activityBase = (FragmentActivityBase) getActivity();
        if (null != activityBase) {
            // Returns home with the success reason, which ends the redeem flow.
            activityBase.backToHome(FragmentActivityBase.REDEEM_SN_TO_COIN_SUCCESS);
        }
    }

    /**
     * Sets up the host activity's bar: back button shown, title set in black style, no right
     * action, and the second title hidden. It does nothing if the fragment is detached.
     */
    private void updateActionBar() {
        FragmentActivityBase activityBase = (FragmentActivityBase) getActivity();
        if (null != activityBase) {
            activityBase.setBackBtnVisibility(true);
            activityBase.setTitle(R.string.car_coin_redeem_list_title);
            activityBase.setTitleVisibility(true);
            activityBase.setTitleStyle(FragmentActivityBase.TITLE_STYLE_BLACK);
            activityBase.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
            activityBase.hideTitle2();
        }
    }
}
