/*
 * Shows one coupon's details, requested by the couponId argument, and runs the redeem flow chosen
 * by the coupon's GetUrl or get mode. onCreateView binds the views and sends the coupon request.
 * getResponse takes each answer by apiType: it fills CouponInfodata, the point balance or car
 * data, shows dialogs, and sends the next request. Point mode needs a balance before
 * CpDetailFragment opens, and free modes post a claim. The Fubon branch loads the member's cars,
 * then insurance binding and each car's token, detail and owner, and vCheckFubonID re-checks after
 * each step. Screens are started with request code 16, and flags such as bFirstInside,
 * bToFubonApply, bIsSendMemberBinding and bIsSendCarOwner carry state between these asynchronous
 * steps.
 */
package com.torvovo.etaggo.ui.coupon;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.GreenAlertDialog;
import com.torvovo.etaggo.ui.common.InfoAlertDialog;
import com.torvovo.etaggo.ui.common.NewAlertDialog;
import com.torvovo.etaggo.ui.data.CarAndIDNo;
import com.torvovo.etaggo.ui.data.CarData;
import com.torvovo.etaggo.ui.data.CouponInfoData;
import com.torvovo.etaggo.ui.happygo.HappyGoPromoteFragment;
import com.torvovo.etaggo.ui.insurance.FubonHistoryFragment;
import com.torvovo.etaggo.ui.insurance.FubonPromoteFragment;
import com.torvovo.etaggo.ui.login.AddCarFragment;
import com.torvovo.etaggo.ui.manager.CarInfoManager;
import com.torvovo.etaggo.ui.manager.FubonManager;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.ui.parking.EParkingApplyPromoteFragment;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.Utility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment listens to its own buttons, the activity's right action and the alert dialogs it
 * creates, so onClick dispatches on the view id of whichever of these was pressed.
 */
public class CpFindInfoFragment extends FragmentBase implements View.OnClickListener {

    /**
     * Request code compared in onRequestPermissionsResult; when it matches and the first result is
     * a grant, a call is placed to the number in R.string.happy_go_phone.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 1;

    private ImageView m_CuoponIv;
    private TextView m_NameTv;
    private TextView m_ContentTitleTv;
    private TextView m_ContextTv;
    /**
     * Made visible only when the coupon has a usable description, which it then renders as HTML.
     */
    private WebView m_ContextWb;
    private TextView m_ActivityDateDateTv;
    private TextView m_UseDateDateTv;
    private TextView m_HaveHgTv;
    private TextView m_UseHgTv;
    private Button m_Getbtn;
    /**
     * Quantity row, made visible only for coupons whose get mode is COUPON_GET_MODE_HG.
     */
    private ConstraintLayout m_NumberCl;

    private ImageView m_NumUp;
    private ImageView m_NumDown;
    /**
     * Quantity input; its text watcher parses each edit into m_iNum and refreshes the cost label.
     */
    private EditText m_Numedt;
    private TextView m_NoteTitle;
    private TextView m_NoteTv;
    private WebView m_NoteWb;


    /**
     * Holds the last alert built by vShowAlerDialog, so the click lambda can dismiss it through
     * this field.
     */
    private GreenAlertDialog mDialog;

    /**
     * Taken from the couponId argument; it is empty when only that key is missing and stays null
     * when there are no arguments at all.
     */
    private String m_sCouponId;
    private String m_sTitle = "";
    /**
     * Set from CouponInfoData.getInstance() after a successful coupon answer and null before that,
     * which is why several handlers test it before reading findData.
     */
    private CouponInfoData CouponInfodata;

    private String strShareLink = null;
    /**
     * Point balance, where -1 means no balance has been received yet; while it is -1 the get
     * button fetches the balance instead of comparing costs.
     */
    private int m_iPoint = -1;
    /**
     * Total points for the chosen quantity, GetCost times m_iNum, kept current by vUpdateUseHG and
     * vUpdateHG and passed on as CouponUsePoint.
     */
    private int m_iUsePoint = 0;

    /**
     * Chosen quantity; the up and down buttons keep it between 1 and 99999, but typing 0 into the
     * field sets it to 0.
     */
    private int m_iNum = 1;

    /**
     * True until the get button is pressed, and again once a successful point response has
     * answered that press.
     */
    private boolean bFirstInside = true;

    /**
     * Set when the get button enters either Fubon branch; from then on onClick treats the dialog
     * send and cancel buttons as belonging to FubonAlertDialog rather than newAlertDialog.
     */
    private boolean bToFubonApply = false;

    /**
     * The member's cars as rebuilt by reload. The token, detail, owner and binding answers find
     * their car by car number and ID number and write into that entry in place.
     */
    private List<CarData> carDataList;

    /**
     * Confirmation shown before a URL coupon's link is opened; vOpenPoint replaces any earlier
     * instance.
     */
    private NewAlertDialog newAlertDialog = null;
    /**
     * Prompt or error dialog built by showFubonErrorDialog; onClick handles its send and cancel
     * ids and uses bToFubonApply to pick this dialog to dismiss.
     */
    private NewAlertDialog FubonAlertDialog = null;

    /**
     * Receives carDataList before each check in vCheckFubonID and answers the count, insurance, ID
     * and owner checks.
     */
    private FubonManager fubonManager;
    /**
     * Number of 3004 responses, and failed token (4001) responses, received in the current round.
     */
    private int countofFubonCar = 0;
    /**
     * Cars accepted by FubonManager after a successful check, sent as a Serializable extra to
     * FubonPromoteFragment.
     */
    private List<CarData> fubonCarDataList;
    /**
     * True once the insurance binding answer has been applied to carDataList. vCheckFubonID
     * requests binding while it is false; success or any error dialog clears it again.
     */
    private boolean bIsSendMemberBinding = false;
    /**
     * True once every car has given its token-failure or owner answer in this round; cleared on
     * success or by any error dialog.
     */
    private boolean bIsSendCarOwner = false;
    /**
     * Code of the last Fubon dialog (1, 2, 3, 4 or 103), reset to -1 at the start of each check;
     * the send button uses it to choose the next screen.
     */
    private int iFubonError = -1;

    /**
     * Views and listeners are bound before the arguments are read and the coupon is requested, so
     * the answer always finds its fields ready; the screen content fills in later, when
     * getResponse receives it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupon_find_info, container, false);

        AnalyticsUtil.getInstance(this.mContext).setLogScreenView("ExclusivePromotionTicket1");

        vinit(view);

        Bundle bundle = getArguments();
        if (bundle != null) {
            m_sCouponId = bundle.getString("couponId", "");
            m_sTitle = bundle.getString("title", "");
        }


        // Until the coupon answer arrives, CouponInfodata stays null, the get button does nothing
        // and the action bar has no share icon.
        getCouponInfoById(LoginManager.getInstance().getAuthToken(), m_sCouponId);

        updateActionBar(m_sTitle);

        return view;
    }

    /**
     * Sets the title, black style and back behaviour with no right action; used before the coupon
     * is known and when the screen is shown again without coupon data.
     */
    private void updateActionBar(String strTitle) {
        FragmentActivityBase mActivity = (FragmentActivityBase) getActivity();
        if (mActivity != null) {
            mActivity.setTitleByString(strTitle);
            mActivity.setTitleStyle(FragmentActivityBase.TITLE_STYLE_BLACK);

            mActivity.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
            mActivity.setRightActionOnClickListener(this);

            mActivity.setBackBtnVisibility(true);
            // The 16 passed here is the same value onActivityResult checks as its request code.
            mActivity.setOnBackPressedAction(FragmentActivityBase.BACK_PRESSED_ACTION_BACK_EVENT, 16);
        }
    }

    /**
     * Same as updateActionBar, except the share icon is shown when bIsShare is true; onClick
     * treats fragment_right_action_container_ll as the share press and checks bIsCanShare again
     * before sharing.
     */
    private void updateActionBarByShare(String strTitle, boolean bIsShare) {
        FragmentActivityBase mActivity = (FragmentActivityBase) getActivity();
        if (mActivity != null) {
            mActivity.setTitleByString(strTitle);
            mActivity.setTitleStyle(FragmentActivityBase.TITLE_STYLE_BLACK);

            if(bIsShare){
                mActivity.setRightAction(R.drawable.ic_coupon_share);
            } else {
                mActivity.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
            }

            mActivity.setRightActionOnClickListener(this);

            mActivity.setBackBtnVisibility(true);
            mActivity.setOnBackPressedAction(FragmentActivityBase.BACK_PRESSED_ACTION_BACK_EVENT, 16);
        }
    }

    /**
     * Binds the views, attaches the click listeners, creates both car lists and fetches the
     * FubonManager instance; later handlers rely on these lists being non-null.
     */
    private void vinit(View v) {
        m_CuoponIv = v.findViewById(R.id.coupon_find_iv);
        m_NameTv = v.findViewById(R.id.coupon_find_name);
        m_ContentTitleTv = v.findViewById(R.id.coupon_find_activity_description);
        m_ContextWb = v.findViewById(R.id.coupon_find_activity_webview);

        m_ActivityDateDateTv = v.findViewById(R.id.coupon_find_activity_date);
        m_UseDateDateTv = v.findViewById(R.id.coupon_find_use_date);
        m_HaveHgTv = v.findViewById(R.id.coupon_find_have_hg_number);
        m_UseHgTv = v.findViewById(R.id.coupon_find_use_hg_number);
        m_Getbtn = v.findViewById(R.id.coupon_find_get_btn);

        m_NumberCl = v.findViewById(R.id.coupon_find_hg_ll);

        m_NumUp = v.findViewById(R.id.coupon_find_number_up);
        m_NumDown = v.findViewById(R.id.coupon_find_number_down);
        m_Numedt = v.findViewById(R.id.coupon_find_number_edt);

        m_NoteTitle = v.findViewById(R.id.coupon_find_activity_note);
        m_NoteWb = v.findViewById(R.id.coupon_find_note_webview);

        m_Getbtn.setOnClickListener(this);
        m_NumUp.setOnClickListener(this);
        m_NumDown.setOnClickListener(this);

        this.carDataList = new ArrayList<>();
        this.fubonCarDataList = new ArrayList<>();

        fubonManager = FubonManager.getInstance(mContext);

        // The field is filtered through Utility before the watcher parses its text with
        // Integer.valueOf.
        Utility.setNoSpecialCharsFilter(m_Numedt, 5);

        setTextWatcher();
    }

    /**
     * Fills the screen from CouponInfodata after the coupon answer and does nothing while it is
     * null.
     */
    private void vUpdateUI() {
        if (CouponInfodata != null) {
            CouponInfoData.FindData m_Information = CouponInfodata.GetFindData();
            // The large image is loaded with Glide only when its URL is non-null; otherwise the
            // image view keeps its layout content.
            if (m_Information.GetInfoBigIv() != null) {
                Glide.with(getActivity())
                        .load(m_Information.GetInfoBigIv())
                        .into(m_CuoponIv);
            }

            m_NameTv.setText(m_Information.Name);

            m_ActivityDateDateTv.setText(m_Information.getActivityDuring());
            m_UseDateDateTv.setText(m_Information.getUseDuring());

            // A description that is empty or the literal text "null" leaves the title and web view
            // untouched; otherwise the HTML is loaded with no base URL.
            if(!m_Information.Description.isEmpty() && !m_Information.Description.equals("null")){
                m_ContentTitleTv.setVisibility(View.VISIBLE);
                m_ContextWb.setVisibility(View.VISIBLE);
                m_ContextWb.loadDataWithBaseURL(null, m_Information.Description, "text/html", "utf-8", null);
            }

            // The note follows the same rule as the description: an empty note or the text "null"
            // is skipped.
            if(!m_Information.Note.isEmpty() && !m_Information.Note.equals("null")){
                m_NoteTitle.setVisibility(View.VISIBLE);
                m_NoteWb.setVisibility(View.VISIBLE);
                m_NoteWb.loadDataWithBaseURL(null, m_Information.Note, "text/html", "utf-8", null);
            }

            // The get mode picks the button label. HG also shows the quantity row, FREE has its
            // own label, and every other mode, FREE_URL and URL included, gets the URL label.
            if (m_Information.GetMode.compareToIgnoreCase(CouponInfoData.COUPON_GET_MODE_HG) == 0) {
                m_Getbtn.setText(R.string.coupon_info_find_get_btn_hg);
                m_NumberCl.setVisibility(View.VISIBLE);
            } else if (m_Information.GetMode.compareToIgnoreCase(CouponInfoData.COUPON_GET_MODE_FREE) == 0) {
                m_Getbtn.setText(R.string.coupon_info_find_get_btn_free);
            } else {
                m_Getbtn.setText(R.string.coupon_info_find_get_btn_url);
            }

            // The share icon depends on the coupon's bIsCanShare, so it can appear only after the
            // coupon answer.
            updateActionBarByShare(m_sTitle, m_Information.bIsCanShare());
        }
    }

    /**
     * Shows the balance only once it is known (above -1), then recomputes the cost; for example
     * GetCost 50 and m_iNum 3 show 150. CouponInfodata must already be set.
     */
    private void vUpdateHG() {
        if (m_iPoint > -1)
            m_HaveHgTv.setText(String.valueOf(m_iPoint) + getString(R.string.coupon_info_find_unit));

        m_iUsePoint = CouponInfodata.findData.GetCost * m_iNum;
        m_UseHgTv.setText(String.valueOf(m_iUsePoint) + getString(R.string.coupon_info_find_unit));
    }

    private boolean bIsOverPoint() {
        // A zero balance blocks redemption even when the coupon costs 0 points.
        if (m_iPoint == 0)
            return true;

        if (CouponInfodata == null)
            return true;

        // Compares the cost of m_iNum tickets with the balance. With GetCost 100, m_iNum 2 and
        // m_iPoint 250, the cost is 100 × 2 = 200, which fits within 250, so this gives false.
        int iTotalCost = CouponInfodata.findData.GetCost * m_iNum;
        if (iTotalCost > m_iPoint)
            return true;
        else
            return false;
    }

    /**
     * Refreshes only the cost label and m_iUsePoint, not the balance; called after each quantity
     * change.
     */
    private void vUpdateUseHG() {
        m_iUsePoint = CouponInfodata.findData.GetCost * m_iNum;
        m_UseHgTv.setText(String.valueOf(m_iUsePoint) + getString(R.string.coupon_info_find_unit));
    }


    /**
     * The up and down buttons also call setText, so their edits pass through this watcher too; the
     * cost is then computed twice with the same result.
     */
    private void setTextWatcher() {
        m_Numedt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is skipped, so clearing the field keeps the previous m_iNum; typing 0
                // stores 0, which the get button then rejects with a toast.
                if (s.length() > 0) {
                    m_iNum = Integer.valueOf(s.toString());
                    vUpdateUseHG();
                }
            }
        });
    }

    /**
     * Dispatches on the view id: get button, quantity buttons, share action and both dialog
     * buttons. The intent and bundle prepared here start FragmentActivityBase with a fragmentName.
     * Each launch uses request code 16 so that onActivityResult receives the result. Nothing
     * happens once the fragment has lost its activity.
     */
    @Override
    public void onClick(View view) {
        FragmentActivityBase appcompatActivity = (FragmentActivityBase) getActivity();
        if (null != appcompatActivity) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            intent.setClass(mContext, FragmentActivityBase.class);
            if (view.getId() == R.id.coupon_find_get_btn) {
                // From here until a successful point response, a 2003 response continues the redeem flow (detail screen or error
                // dialogs) instead of only refreshing the point display.
                bFirstInside = false;
                // Ignored until the coupon answer has set CouponInfodata.
                if (CouponInfodata != null && CouponInfodata.findData != null) {

                    vFaEventGetbtn();

                    // GetUrl is tested before GetMode, so the values Fubon and FubonLossBelongings
                    // win over any get mode.
                    if (CouponInfodata.findData.GetUrl.compareToIgnoreCase("Fubon") == 0) {
                        bToFubonApply = true;
                        // Starts the car chain: the car-list answer calls reload, and reload runs
                        // vCheckFubonID, which requests whatever data is still missing.
                        queryMemberCarList(LoginManager.getInstance().getAuthToken());
                    } else if (CouponInfodata.findData.GetUrl.compareToIgnoreCase("FubonLossBelongings") == 0) {
                        bToFubonApply = true;
                        // Looks up existing applications for this insurance id; its answer either
                        // opens FubonPromoteFragment or shows dialog 103.
                        queryInsuranceApplyByInsuranceId(LoginManager.getInstance().getAuthToken(), "FubonLossBelongings");
                    } else if (CouponInfodata.findData.GetMode.compareToIgnoreCase(CouponInfoData.COUPON_GET_MODE_FREE) == 0 ||
                            CouponInfodata.findData.GetMode.compareToIgnoreCase(CouponInfoData.COUPON_GET_MODE_FREE_URL) == 0) {

                        // FREE and FREE_URL both claim through this call; the API_COUPON_GET_FREE
                        // answer opens CpReceiveFragment or shows an error.
                        getFreeCoupon(LoginManager.getInstance().getAuthToken(), CouponInfodata.findData.id);
                    } else if (CouponInfodata.findData.GetMode.compareToIgnoreCase(CouponInfoData.COUPON_GET_MODE_HG) == 0) {

                        // m_iNum can only be 0 when it was typed, since the buttons stop at 1.
                        if (m_iNum == 0) {
                            Toast.makeText(getActivity(), "您尚未新增張數", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Without a HappyGo binding the promote screen is shown instead of
                        // redeeming.
                        if (!LoginManager.getInstance().isHappyGoBind()) {
                            appcompatActivity.showFragment(HappyGoPromoteFragment.class.getName());
                            return;
                        }

                        // The balance is unknown, so it is fetched. Because bFirstInside is now
                        // false, the point answer finishes this redeem itself and opens
                        // CpDetailFragment through showFragment.
                        if (m_iPoint == -1) {
                            getHappyGOPoint(LoginManager.getInstance().getAuthToken());
                        } else {
                            // With the balance known, m_iPoint 120, GetCost 40 and m_iNum 4 cost
                            // 160, which is over 120, so the alert shows. With m_iNum 3 the cost
                            // is 120, and CpDetailFragment opens in a new activity with the
                            // quantity and cost.
                            if (bIsOverPoint()) {
                                InfoAlertDialog.newInstance(mContext, -1, R.string.coupon_info_find_over_point, null, R.string.btn_confirm).show();
                            } else {
                                bundle.putString("fragmentName", CpDetailFragment.class.getName());
                                bundle.putInt("enterPoint", 16);
                                bundle.putString("CouponId", CouponInfodata.findData.id);
                                bundle.putString("CouponName", CouponInfodata.findData.Name);
                                bundle.putString("CouponMode", CouponInfodata.findData.GetMode);
                                bundle.putInt("CouponUsePoint", m_iUsePoint);
                                bundle.putInt("CouponNum", m_iNum);
                                bundle.putString("CouponDescription", CouponInfodata.findData.Description);
                                intent.putExtras(bundle);
                                startActivityForResult(intent, 16);
                            }
                        }
                    } else if (CouponInfodata.findData.GetMode.compareToIgnoreCase(CouponInfoData.COUPON_GET_MODE_URL) == 0) {

                        // URL mode asks for confirmation first; its send button then opens GetUrl
                        // in a browser.
                        vOpenPoint();

                    }
                }
            } else if (view.getId() == R.id.coupon_find_number_up) {
                // Upper bound for the buttons; each step writes the value back to the field.
                if (m_iNum < 99999) {
                    m_iNum++;
                    m_Numedt.setText(String.valueOf(m_iNum));
                    vUpdateUseHG();
                }
            } else if (view.getId() == R.id.coupon_find_number_down) {
                // The buttons never go below 1.
                if (m_iNum > 1) {
                    m_iNum--;
                    m_Numedt.setText(String.valueOf(m_iNum));
                    vUpdateUseHG();
                }
            }else if(view.getId() == R.id.fragment_right_action_container_ll){
                // Sharing first records a Share click; the click answer then builds the share
                // intent.
                if (CouponInfodata != null && CouponInfodata.findData != null)
                    if(CouponInfodata.findData.bIsCanShare())
                        clickCoupon(LoginManager.getInstance().getAuthToken(), "Share", CouponInfodata.findData.id);
            }else if (view.getId() == R.id.dialog_fubon_send) {
                // For Fubon dialogs, iFubonError picks the screen: 103 opens FubonHistoryFragment,
                // 3 opens nothing, and any other code (1, 2 or 4) opens AddCarFragment.
                if (bToFubonApply == true) {
                    if (103 == iFubonError) {
                        bundle.putString("fragmentName", FubonHistoryFragment.class.getName());
                        bundle.putInt("enterPoint", 16);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 16);
                    } else if (3 != iFubonError) {
                        bundle.putString("fragmentName", AddCarFragment.class.getName());
                        bundle.putInt("enterPoint", 16);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 16);
                    }
                    if (newAlertDialog != null) {
                        newAlertDialog.dismiss();
                    }
                } else {

                    // Without coupon data there is no URL to open, so the dialog is only closed.
                    if (CouponInfodata == null) {
                        newAlertDialog.dismiss();
                        return;
                    }

                    String strEvent = "4_" + CouponInfodata.findData.Name;
                    AnalyticsUtil.getInstance(this.mContext).setLogEvent("u_app_promotion_confirm", strEvent);

                    // A GetUrl that no activity can handle makes startActivity throw; the
                    // exception is printed and the dialog still closes below.
                    try {
                        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(CouponInfodata.findData.GetUrl));
                        startActivity(browse);
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }
                }

                // Closes whichever dialog the pressed button belongs to, chosen by bToFubonApply.
                if (bToFubonApply) {
                    FubonAlertDialog.dismiss();
                } else {
                    newAlertDialog.dismiss();
                }
            } else if (view.getId() == R.id.dialog_fubon_cancel) {
                // Cancel only closes the matching dialog and starts nothing.
                if (bToFubonApply) {
                    FubonAlertDialog.dismiss();
                } else {
                    newAlertDialog.dismiss();
                }
            }
        }
    }

    /**
     * Dismisses any previous confirmation so that newAlertDialog holds only the current one, and
     * sends its button clicks to onClick.
     */
    private void vOpenPoint() {
        if (newAlertDialog != null) {
            newAlertDialog.dismiss();
            newAlertDialog = null;
        }
        newAlertDialog = NewAlertDialog.newInstance(mContext, R.drawable.ic_list_empty, getString(R.string.coupon_info_find_open_url_warning), "", R.string.btn_cancel, R.string.btn_confirm);
        newAlertDialog.setOnClickListener(this);
        newAlertDialog.show();
    }

    /**
     * Once coupon data has arrived, the share icon follows bIsCanShare on return.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The action bar belongs to the activity, so it is set for this screen again each time the
        // fragment becomes visible.
        if (!hidden) {
            if (CouponInfodata != null && CouponInfodata.findData != null)
                updateActionBarByShare(m_sTitle, CouponInfodata.findData.bIsCanShare());
            else
                updateActionBar(m_sTitle);
        }
    }

    /**
     * Handles only request code 16, the code every launch from this fragment uses, and chains to a
     * follow-up screen or a refresh according to the result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 16) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            intent.setClass(mContext, FragmentActivityBase.class);

            switch (resultCode) {
                // Reloads the cars, and so reruns the Fubon checks, only when the result carries
                // EtcAddUpdate true.
                case 1:
                    if (null != data) {
                        boolean bEtcAddUpdate = data.getBooleanExtra("EtcAddUpdate", false);
                        if (true == bEtcAddUpdate) {
                            queryMemberCarList(LoginManager.getInstance().getAuthToken());
                        }
                    }
                    break;
                // Both result codes open EParkingApplyPromoteFragment with isShowDebit false,
                // again under 16, so its result also comes back here.
                case FragmentActivityBase.HAPPY_GO_BIND_SUCCESS_GO_PARKING_APPLY:
                case FragmentActivityBase.FUBON_INSURANCE_GO_PARKING_APPLY:
                    bundle.putString("fragmentName", EParkingApplyPromoteFragment.class.getName());
                    bundle.putBoolean("isShowDebit", false);
                    bundle.putInt("enterPoint", 16);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 16);
                    break;
                // Opens HappyGoPromoteFragment under request code 16.
                case FragmentActivityBase.PARKING_APPLY_SUCCESS_HAPPY_GO_BIND:
                    bundle.putString("fragmentName", HappyGoPromoteFragment.class.getName());
                    bundle.putInt("enterPoint", 16);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 16);
                    break;
                // Both coupon results pass the result code to backToHome, leaving this screen.
                case FragmentActivityBase.COUPON_RECEIVE_BACK:
                case FragmentActivityBase.COUPON_RECEIVE_SUCCESS:
                    FragmentActivityBase mActivity = (FragmentActivityBase)getActivity();
                    if (mActivity != null) {
                        if (mActivity != null) {
                            mActivity.backToHome(resultCode);
                        }
                    }
                    break;
                // Opens FubonHistoryFragment under request code 16.
                case FragmentActivityBase.FUBON_INSURANCE_GO_MY_INSURANCE:
                    bundle.putString("fragmentName", FubonHistoryFragment.class.getName());
                    bundle.putInt("enterPoint", 16);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 16);
                    break;
                // Both results reload the member's cars, which reruns vCheckFubonID through
                // reload.
                case FragmentActivityBase.HAPPY_GO_BIND_SUCCESS:
                case FragmentActivityBase.PARKING_APPLY_SUCCESS:
                    queryMemberCarList(LoginManager.getInstance().getAuthToken());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * HTTP 200 is dispatched by apiType, 999 sends the user home with TOKEN_EXPIRE, and other
     * codes are ignored. Inside 200 nothing runs once the fragment has no activity. A
     * JSONException is printed and ends that step.
     */
    @Override
    public void getResponse(int httpCode, int apiType, JSONObject jsonObject) {
        switch (httpCode) {
            case 200:
                FragmentActivityBase appcompatActivity = (FragmentActivityBase) getActivity();
                if (appcompatActivity != null) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, FragmentActivityBase.class);
                    Bundle bundle = new Bundle();
                    JSONObject jsonData = null;
                    switch (apiType) {
                        case AppDefine.API_COUPON_INFO_ID:
                            try {
                                // "0000" is the success code compared throughout; the parsed data
                                // is stored in the CouponInfoData singleton and read back from it.
                                if (jsonObject.getString("Code").equals("0000")) {
                                    jsonData = jsonObject.getJSONObject("Data");
                                    CouponInfoData.newInstance(CouponInfoData.COUPON_FIND, jsonData);
                                    CouponInfodata = CouponInfoData.getInstance();
                                    // Point coupons fetch the balance at once. bFirstInside is
                                    // still true then, so that answer only refreshes the labels.
                                    if (CouponInfodata.findData.GetMode.compareToIgnoreCase(CouponInfoData.COUPON_GET_MODE_HG) == 0) {
                                        getHappyGOPoint(LoginManager.getInstance().getAuthToken());
                                        m_NumberCl.setVisibility(View.VISIBLE);
                                    }

                                    vUpdateUI();
                                } else {
                                    InfoAlertDialog.newInstance(mContext, "", jsonObject.getString("Message"), null, getString(R.string.btn_confirm)).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;

                        case AppDefine.API_ETAGGO_HAPPY_GO_GET_POINT:
                            try {
                                if (jsonObject.getString("Code").equals("0000")) {
                                    getHappyGOExchangeRate(LoginManager.getInstance().getAuthToken());//取得 HG 匯率
                                    jsonData = jsonObject.getJSONObject("Data");

                                    // optInt gives 0 when RemainPoint is absent, and bIsOverPoint
                                    // then treats 0 as too few points.
                                    m_iPoint = jsonData.optInt("RemainPoint", 0);
                                    String hgCardId = jsonData.getString("HgCardId");

                                    char[] chars = String.valueOf(m_iPoint).toCharArray();

                                    StringBuilder builder = new StringBuilder();
                                    for (int i = 0; i < chars.length; i++) {
                                        if (i % 3 == 0 && i != 0)
                                            builder.append(',');
                                        // 以 0 為基 , 代表第 1 個 char , 所以以 chars.length - i - 1 取
                                        builder.append(chars[chars.length - i - 1]);
                                    }


                                    // Saves the balance as text, together with HgCardId, in
                                    // LoginManager.
                                    LoginManager.getInstance().setUserHappyGoData(String.valueOf(m_iPoint), hgCardId);

                                    // Only an answer to a get-button press goes on to redeem.
                                    // bFirstInside is reset first, so later answers only refresh
                                    // labels. vUpdateUseHG fills m_iUsePoint before it goes into
                                    // the bundle.
                                    if (!bFirstInside) {
                                        bFirstInside = true;
                                        vUpdateUseHG();
                                        if (bIsOverPoint()) {
                                            vUpdateHG();
                                            InfoAlertDialog.newInstance(mContext, -1, R.string.coupon_info_find_over_point, null, R.string.btn_confirm).show();
                                        } else {
                                            bundle.putString("CouponId", CouponInfodata.findData.id);
                                            bundle.putString("CouponName", CouponInfodata.findData.Name);
                                            bundle.putString("CouponMode", CouponInfodata.findData.GetMode);
                                            bundle.putInt("CouponUsePoint", m_iUsePoint);
                                            bundle.putInt("CouponNum", m_iNum);
                                            bundle.putString("CouponDescription", CouponInfodata.findData.Description);

                                            // Here the detail screen opens inside this activity
                                            // through showFragment, unlike the new-activity launch
                                            // onClick uses when the balance is already known.
                                            appcompatActivity.showFragment(CpDetailFragment.class.getName(), bundle);
                                        }
                                    }
                                } else {

                                    String strErrorCode = "";

                                    // Code "2004" with H:5015 or H:5020 in the message passes a
                                    // null balance and the formatted message as the second
                                    // argument to LoginManager; the dialog appears only for a
                                    // get-button press.
                                    if (jsonObject.getString("Code").equals("2004") && (jsonObject.optString("Message", "").contains("H:5015") || jsonObject.optString("Message", "").contains("H:5020"))) {

                                        // 5015 is tested first, so a message holding both codes
                                        // reports 5015.
                                        if (jsonObject.optString("Message", "").contains("H:5015"))
                                            strErrorCode = "5015";
                                        else if (jsonObject.optString("Message", "").contains("H:5020"))
                                            strErrorCode = "5020";

                                        LoginManager.getInstance().setUserHappyGoData(null, String.format(getString(R.string.happy_go_redeem_id_and_phone_different), strErrorCode));

                                        if (!bFirstInside) {
                                            vShowAlerDialog(String.format(getString(R.string.happy_go_redeem_id_and_phone_different), strErrorCode));
                                        }


                                    } else if (jsonObject.getString("Code").equals("2004") && (jsonObject.optString("Message", "").contains("H:5012") || jsonObject.optString("Message", "").contains("H:5026"))) {

                                        // Same pattern for H:5012 and H:5026 with the data-error
                                        // text; 5012 is tested first.
                                        if (jsonObject.optString("Message", "").contains("H:5012"))
                                            strErrorCode = "5012";
                                        else if (jsonObject.optString("Message", "").contains("H:5026"))
                                            strErrorCode = "5026";

                                        LoginManager.getInstance().setUserHappyGoData(null, String.format(getString(R.string.happy_go_redeem_data_error), strErrorCode));

                                        if (!bFirstInside) {
                                            vShowAlerDialog(String.format(getString(R.string.happy_go_redeem_data_error), strErrorCode));
                                        }

                                    } else {
                                        // Any other failure shows the server Message inside the
                                        // data-error format, again only after a press.
                                        if (!bFirstInside) {
                                            vShowAlerDialog(String.format(getString(R.string.happy_go_redeem_data_error), jsonObject.optString("Message", "")));
                                        }
                                    }
                                }

                                // After the automatic fetch, or after a press answer reset
                                // bFirstInside, the labels refresh. After a failed press
                                // bFirstInside stays false, so the next successful point answer
                                // still completes a redeem.
                                if (bFirstInside)
                                    vUpdateHG();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        case AppDefine.API_ETAGGO_GET_MEMBER_BINDING_CAR:
                            try {
                                // This answer uses lowercase code and data keys. On success the
                                // cars go to CarInfoManager and reload rebuilds carDataList from
                                // there, then runs vCheckFubonID.
                                if (jsonObject.getString("code").equals("0000")) {
                                    CarInfoManager.getInstance().setCarList(jsonObject.getJSONObject("data").getJSONArray("cars"));
                                    LoginManager.getInstance().setCarListGet(true);
                                    reload();
                                } else {
                                    InfoAlertDialog.newInstance(mContext, "", jsonObject.getString("Message"), null, getString(R.string.btn_confirm)).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        case AppDefine.API_ETC_GETTOKEN:
                            try {
                                // HttpCode "00" is success: the token is stored on the car that
                                // matches both LprNumber and IdNumber, and queryCarDetail
                                // continues that car's chain.
                                if (jsonObject.getString("HttpCode").equals("00")) {
                                    for (CarData carData : carDataList) {
                                        if (carData.carNumber.equals(jsonObject.getString("LprNumber"))) {
                                            if (carData.idNo.equals(jsonObject.getString("IdNumber"))) {
                                                carData.token = jsonObject.getString("Token");
                                                queryCarDetail(carData.carNumber, carData.idNo, carData.token);
                                                break;
                                            }
                                        }
                                    }
                                } else if (jsonObject.getString("HttpCode").equals("97") || jsonObject.getString("HttpCode").equals("98")) {
                                    InfoAlertDialog.newInstance(mContext, -1, R.string.etc_add_car_not_found, null, R.string.btn_confirm).show();
                                } else {
                                    InfoAlertDialog.newInstance(mContext, "", jsonObject.getString("HttpMessage"), null, getString(R.string.btn_confirm)).show();
                                }
                                // A car without a token gets no owner answer, so it counts as
                                // answered here.
                                if (!jsonObject.getString("HttpCode").equals("00") && ++countofFubonCar == carDataList.size()) {
                                    bIsSendCarOwner = true;
                                    countofFubonCar = 0;
                                    vCheckFubonID();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;

                        case AppDefine.API_ETC_QUERY_CAR_DETAIL:
                            try {
                                // The owner request is sent even when the detail failed, so each
                                // car that got a token still adds one owner answer to the count.
                                for (CarData carData : carDataList) {
                                    if (carData.carNumber.equals(jsonObject.getString("LprNumber"))
                                            && carData.idNo.equals(jsonObject.getString("IdNumber"))) {
                                        if (jsonObject.optString("HttpCode").equals("00"))
                                            carData.setCarDetail(jsonObject);
                                        queryCarOwner(carData.token, carData.idNo, carData.carNumber);
                                        break;
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        case AppDefine.API_COUPON_CLICK:
                            // The click is counted; the coupon's link is then shared.
                            if (jsonObject.optString("Code").equals("0000") && CouponInfodata != null) {
                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                // The shared text is formatted from the coupon name and coupon_url
                                // followed by the coupon id; the chooser has no title.
                                shareIntent.putExtra(Intent.EXTRA_TEXT, String.format(getString(R.string.coupon_info_share_content_format),
                                        CouponInfodata.findData.Name, getString(R.string.coupon_url) + CouponInfodata.findData.id));
                                shareIntent.setType("text/plain");
                                startActivity(Intent.createChooser(shareIntent, null));
                            }
                            break;
                        case AppDefine.API_ETAGGO_QUERYCAROWNER:
                            try {
                                // Counted before success is checked, so failed owner answers still
                                // complete the round. With 2 cars, the second answer, success or
                                // not, makes the count 2, resets it and reruns vCheckFubonID with
                                // bIsSendCarOwner true.
                                countofFubonCar++;
                                if (jsonObject.getString("httpCode").equals("00")) {
                                    for (CarData carData : carDataList) {
                                        if (carData.carNumber.equals(jsonObject.getString("LprNumber"))) {
                                            if (carData.idNo.equals(jsonObject.getString("IdNumber"))) {
                                                // Stored on the matched car, where the owner check
                                                // in vCheckFubonID can see it after the list is
                                                // handed to FubonManager.
                                                carData.ownerIdNo = jsonObject.getString("idNo");
                                                break;
                                            }
                                        }
                                    }
                                }
                                if (countofFubonCar == carDataList.size()) {
                                    bIsSendCarOwner = true;
                                    countofFubonCar = 0;
                                    vCheckFubonID();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        case AppDefine.API_FUBON_INSURANCE_MEMBER_BINDING:
                            try {
                                if (jsonObject.getString("Code").equals("0000")) {
                                    jsonData = jsonObject.getJSONObject("Data");
                                    // Each local car takes the Insurance array of the first entry
                                    // matching both CarNo and CarOwnerId; cars with no match are
                                    // left untouched.
                                    JSONArray jArray = jsonData.getJSONArray("Cars");
                                    for (CarData carData : carDataList) {
                                        for (int i = 0; i < jArray.length(); i++) {
                                            if (carData.carNumber.equals(jArray.getJSONObject(i).getString("CarNo"))) {
                                                if (carData.idNo.equals(jArray.getJSONObject(i).getString("CarOwnerId"))) {
                                                    carData.setInsuranceList(jArray.getJSONObject(i).getJSONArray("Insurance"));
                                                    break;
                                                }
                                            }
                                        }
                                    }

                                    // Marks binding as done, so the rerun of vCheckFubonID goes on
                                    // to the insurance and ID checks.
                                    bIsSendMemberBinding = true;
                                    vCheckFubonID();
                                } else {
                                    InfoAlertDialog.newInstance(mContext, "", jsonObject.getString("Message"), null, getString(R.string.btn_confirm)).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        case AppDefine.API_FUBON_INSURANCE_APPLY_BY_INSURANCE:
                            try {
                                if (jsonObject.getString("Code").equals("0000")) {
                                    JSONArray jPersonalArray = jsonObject.getJSONObject("Data").getJSONArray("Personal");

                                    // With no records, FubonPromoteFragment opens for
                                    // FubonLossBelongings and receives fubonCarDataList as it
                                    // currently stands.
                                    if (jPersonalArray.length() == 0) {
                                        //沒有紀錄
                                        //進入申請保單介面
                                        bundle.putString("fragmentName", FubonPromoteFragment.class.getName());
                                        bundle.putInt("enterPoint", 16);
                                        bundle.putString("insuranceId", "FubonLossBelongings");
                                        intent.putExtras(bundle);
                                        intent.putExtra("fubonCarDataList", (Serializable) fubonCarDataList);
                                        startActivityForResult(intent, 16);
                                    } else {
                                        //有紀錄，顯示已申請的提示
                                        for (int i = 0; i < jPersonalArray.length(); i++) {
                                            if (jPersonalArray.getJSONObject(i).getString("Id").equals("FubonLossBelongings")) {
                                                showFubonErrorDialog(103);
                                            }
                                        }

                                    }
                                } else {
                                    InfoAlertDialog.newInstance(mContext, "",
                                            jsonObject.getString("Message"), null, getString(R.string.btn_confirm)).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        case AppDefine.API_COUPON_GET_FREE:
                            try {
                                // Success opens CpReceiveFragment. Codes 5105, 5106, 5109 and 5111
                                // each show their own string resource, and any other code shows
                                // the server Message.
                                if (jsonObject.getString("Code").equals("0000")) {
                                    //優惠券領取成功 進入領取成功畫面
                                    bundle.putString("CouponName", CouponInfodata.findData.Name);
                                    bundle.putString("CouponMode", CouponInfodata.findData.GetMode);
                                    appcompatActivity.showFragment(CpReceiveFragment.class.getName(), bundle);
                                } else if (jsonObject.getString("Code").equals("5105")) {
                                    InfoAlertDialog.newInstance(mContext, "", getString(R.string.coupon_redeem_input_error), null, getString(R.string.btn_confirm)).show();
                                } else if (jsonObject.getString("Code").equals("5106")) {
                                    InfoAlertDialog.newInstance(mContext, "", getString(R.string.coupon_redeem_get_out), null, getString(R.string.btn_confirm)).show();
                                } else if (jsonObject.getString("Code").equals("5109")) {
                                    InfoAlertDialog.newInstance(mContext, "", getString(R.string.coupon_redeem_used), null, getString(R.string.btn_confirm)).show();
                                } else if (jsonObject.getString("Code").equals("5111")) {
                                    InfoAlertDialog.newInstance(mContext, "", getString(R.string.coupon_redeem_over_date), null, getString(R.string.btn_confirm)).show();
                                } else {
                                    InfoAlertDialog.newInstance(mContext, "", jsonObject.getString("Message"), null, getString(R.string.btn_confirm)).show();
                                }

                                // Runs after every coded answer to refresh the labels;
                                // CouponInfodata is set, because the get button required it.
                                vUpdateHG();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }
                break;
            case 999:
                FragmentActivityBase mActivity = (FragmentActivityBase)this.getActivity();
                if (mActivity != null) {
                    mActivity.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
                }
                break;
        }
    }

    /**
     * Places an ACTION_CALL to happy_go_phone only for the matching request code, and only the
     * first grant result is checked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // If request is cancelled, the result arrays are empty.
        if (requestCode == MY_PERMISSIONS_REQUEST_READ_CONTACTS
                && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            String phone = "tel:" + getString(R.string.happy_go_phone);
            Intent intent = new Intent();
            intent.setAction("android.intent.action.CALL");
            intent.setData(Uri.parse(phone));
            startActivity(intent);

        }
    }

    /**
     * The confirm button also pops this fragment through popFragmentWithCondition; any click
     * dismisses the dialog. The activity is captured when the dialog is built, and the pop is
     * skipped if it was null then.
     */
    private void vShowAlerDialog(String strMessage) {
        FragmentActivityBase mActivity = (FragmentActivityBase) getActivity();
        mDialog = GreenAlertDialog.newInstance(mContext, R.drawable.icon_popup_alert,
                strMessage, "", -1,
                R.string.explore_alert_confirm);

        mDialog.setOnClickListener((View.OnClickListener) view -> {
            if (view.getId() == R.id.dialog_cus_confirm) {
                if (mActivity != null) {
                    mActivity.popFragmentWithCondition();
                }
            }
            mDialog.dismiss();
        });
        mDialog.show();
    }

    /**
     * Logs u_app_promotion_go with "3_" plus the coupon name, or "3_" alone when the name is null.
     * It needs CouponInfodata and findData non-null, which onClick checks before calling.
     */
    private void vFaEventGetbtn() {
        String strEvent = "";
        if (CouponInfodata.findData.Name != null) {
            strEvent = "3_" + CouponInfodata.findData.Name;
        } else {
            strEvent = "3_";
        }
        AnalyticsUtil.getInstance(this.mContext).setLogEvent("u_app_promotion_go", strEvent);
    }

    /**
     * Rebuilds carDataList in order from CarInfoManager's request objects; the list is cleared
     * first so that a second load does not duplicate cars. Both branches end in vCheckFubonID.
     */
    private void reload() {
        CarAndIDNo[] carAndIDNos = CarInfoManager.getInstance().getCarListReqObj();
        carDataList.clear();
        if (carAndIDNos != null) {
            for (CarAndIDNo carAndIDNo : carAndIDNos) {
                carDataList.add(new CarData(carAndIDNo.getCarNo(), carAndIDNo.getIDNo(), carAndIDNo.getM_eIn(), carAndIDNo.getAutoDebitStatus(), carAndIDNo.getM_eParkingApplyStatus(), carAndIDNo.getCardLastFour(), carAndIDNo.getM_disabilityServiceStatus(), carAndIDNo.getm_evId(), carAndIDNo.getm_evTaxId(), carAndIDNo.ism_bHasActivatedEVPlugAndCharge(), carAndIDNo.getm_epkAccId(), carAndIDNo.getm_memberType()));
            }

            fubonManager.setFubonCarList(carDataList);
            vCheckFubonID();
        } else {
            vCheckFubonID();
        }
    }

    /**
     * Runs the gates in order. Each one either shows an error dialog or requests missing data and
     * returns, and each answer calls this method again. The order is car count (1), binding
     * fetched, "Fubon" insurance (2), car ID (3), owners fetched, owner (4), then
     * FubonPromoteFragment. For example, the first call sends queryInsuranceBinding; the binding
     * answer reruns it, and the rerun then starts vSendCarOwner.
     */
    private void vCheckFubonID() {
        //判斷是否為自己的車
        iFubonError = -1;
        // The list is handed over again before every check because answers have updated its cars
        // in place or reload has rebuilt it.
        fubonManager.setFubonCarList(carDataList);
        if (fubonManager.vCheckCarCount()) {
            if (bIsSendMemberBinding) {
                if (fubonManager.vCheckCarInsurance("Fubon")) {
                    if (fubonManager.vCheckCarId()) {
                        if (bIsSendCarOwner) {
                            if (fubonManager.vCheckCarOwner()) {
                                //進入保單申請頁面
                                bIsSendCarOwner = false;
                                bIsSendMemberBinding = false;
                                fubonCarDataList = fubonManager.getFubonCarList();

                                Intent intent = new Intent();
                                intent.setClass(mContext, FragmentActivityBase.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("fragmentName", FubonPromoteFragment.class.getName());
                                bundle.putString("insuranceId", "Fubon");
                                bundle.putInt("enterPoint", 16);
                                intent.putExtras(bundle);
                                intent.putExtra("fubonCarDataList", (Serializable) fubonCarDataList);
                                startActivityForResult(intent, 16);
                            } else {
                                showFubonErrorDialog(4);
                            }
                        } else {
                            //呼叫 CarOwner API
                            vSendCarOwner();
                        }
                    } else {
                        showFubonErrorDialog(3);
                    }
                } else {
                    showFubonErrorDialog(2);
                }
            } else {
                queryInsuranceBinding(LoginManager.getInstance().getAuthToken());
            }
        } else {
            showFubonErrorDialog(1);
        }
    }

    /**
     * Ends the current round by clearing both flags, so the next check fetches binding and owners
     * again, then replaces any open Fubon dialog. Returns true when the code has no dialog and
     * false after showing one; no caller here uses the result.
     */
    private boolean showFubonErrorDialog(int iError) {
        bIsSendCarOwner = false;
        bIsSendMemberBinding = false;
        iFubonError = iError;
        if (FubonAlertDialog != null) {
            FubonAlertDialog.dismiss();
            FubonAlertDialog = null;
        }
        switch (iFubonError) {
            case 1:
                FubonAlertDialog = NewAlertDialog.newInstance(mContext, R.drawable.ic_list_empty,
                        R.string.fubon_alert_no_addcar_title, -1,
                        R.string.fubon_alert_cancel_btn, R.string.fubon_alert_add_car_send_btn);
                break;
            case 2:
                FubonAlertDialog = NewAlertDialog.newInstance(mContext, R.drawable.ic_list_empty,
                        R.string.fubon_alert_active_title, -1,
                        R.string.fubon_alert_cancel_btn, R.string.fubon_alert_add_other_car_send_btn);
                break;
            case 3:

                FubonAlertDialog = NewAlertDialog.newInstance(mContext, R.drawable.ic_list_empty,
                        R.string.fubon_alert_id_error_title, -1,
                        false, -1,
                        R.string.fubon_alert_cancel_btn);
                break;
            case 4:
                FubonAlertDialog = NewAlertDialog.newInstance(mContext, R.drawable.ic_list_empty,
                        R.string.fubon_alert_non_self_title, -1,
                        R.string.fubon_alert_cancel_btn, R.string.fubon_alert_add_other_car_send_btn);
                break;
            case 103:
                FubonAlertDialog = NewAlertDialog.newInstance(mContext, R.drawable.ic_list_empty,
                        R.string.fubon_alert_apply_fubonLossBelongings_title, -1,
                        R.string.fubon_alert_apply_fubonLossBelongings_cancel, R.string.fubon_alert_apply_fubonLossBelongings_confirm);
                break;
            default:
                break;
        }
        if (FubonAlertDialog == null)
            return true;
        FubonAlertDialog.setOnClickListener(this);
        FubonAlertDialog.show();
        return false;
    }

    /**
     * Fetches each car's token (4001); its detail (4003) then sends the owner request. The 3004
     * handler counts the answers.
     */
    private void vSendCarOwner() {
        // Reset before sending so that the count covers only this round's answers.
        countofFubonCar = 0;
        for (CarData car : carDataList) {
            getCarToken(car.carNumber, car.idNo);
        }
    }
}
