/*
 * Shows a parking-services menu with four rows (single parking fee payment, roadside parking
 * lookup and pay, and a history list for each) and routes each tap to a screen hosted by
 * FragmentActivityBase or PaymentPromoteActivity. The target depends on whether the user is logged
 * in and, for the roadside rows, whether an ID is on file. Screens are started for a result under
 * a request code, and onActivityResult reads the returned code to resume a flow after login,
 * registration or ID entry. For example, request 1036 ending in a login success reopens the
 * roadside-pay first step. Server replies arrive in getResponse, keyed by request code: the
 * member-token reply opens the payment page, and the bank-account check reply walks a status tree
 * to pick a promote page, a status page or an alert.
 */
package com.torvovo.etaggo.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.bankee.BankeePromoteFragment;
import com.torvovo.etaggo.ui.bankee.BankeeStatusFragment;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.InfoAlertDialog;
import com.torvovo.etaggo.ui.common.NewAlertDialog;
import com.torvovo.etaggo.ui.happygo.HappyGoPromoteFragment;
import com.torvovo.etaggo.ui.insurance.CathayPromoteFragment;
import com.torvovo.etaggo.ui.login.LoginFragment;
import com.torvovo.etaggo.ui.manager.CmsAdManager;
import com.torvovo.etaggo.ui.manager.CommonDataManager;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.ui.parking.EParkingApplyPromoteFragment;
import com.torvovo.etaggo.ui.parking.EParkingStateFragment;
import com.torvovo.etaggo.ui.parking.rant.EParkingRentApplyPromoteFragment;
import com.torvovo.etaggo.ui.parking.roadpay.RoadPayApplyStep1Fragment;
import com.torvovo.etaggo.ui.parking.roadpay.RoadPayJsonData;
import com.torvovo.etaggo.ui.parking.roadpay.RoadPayWebViewFragment;
import com.torvovo.etaggo.ui.payment.PaymentHistoryFragment;
import com.torvovo.etaggo.ui.payment.PaymentOpenUrlFragment;
import com.torvovo.etaggo.ui.payment.PaymentPromoteActivity;
import com.torvovo.etaggo.ui.settings.IdSettingFragment;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.EncryptUtil;
import com.torvovo.etaggo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for all four menu rows, so onClick tells them apart by view id. It
 * also overrides getResponse and onActivityResult from its supertype so that flows started here
 * can continue when a reply or a result comes back.
 */
public class EParkingMenuFragment extends FragmentBase implements View.OnClickListener {

    /**
     * Only the two payment rows are kept as fields after initUI binds them. The two history rows
     * get their listeners without being stored.
     */
    private ConstraintLayout m_GOiFRoadPayll;
    private ConstraintLayout m_GOiFParkll;
    /**
     * Created in initUI. vBannerAction reads only element 0 of this list and returns at once when
     * it is empty.
     */
    private List<CommonDataManager.AdData> adList;
    /**
     * At most one dialog is held here: vShowAlertDialog dismisses and drops the old one before
     * creating a new one, and BankeeOnClickListener closes whichever one is current.
     */
    private NewAlertDialog AlertDialog = null;//自訂提示彈跳視窗
    /**
     * Fetched in onCreateView and used by vSetData, so the roadside history paths depend on the
     * view having been created first.
     */
    private EncryptUtil encryptUtil = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters here: encryptUtil is set before initUI attaches the click listeners, so no
        // click can reach vSetData while it is still null.
        View macro = inflater.inflate(R.layout.fragment_parking_menu, container, false);
        // Runs each time the view is created, so the screen view is logged again whenever the
        // fragment rebuilds its view.
        AnalyticsUtil.getInstance(mContext).setLogScreenView("ParkingServiceHome");
        encryptUtil = EncryptUtil.getInstance(getActivity());
        initUI(macro);
        // updateActionBar returns without changes if the fragment is not yet attached to a
        // FragmentActivityBase.
        updateActionBar();
        return macro;
    }

    /**
     * Every row uses this fragment as its OnClickListener, so any new row added here needs a
     * matching id check in onClick.
     */
    private void initUI(View v) {
        v.findViewById(R.id.parking_menu_goif_history_ll).setOnClickListener(this);
        v.findViewById(R.id.parking_menu_goif_roadpay_history_ll).setOnClickListener(this);
        m_GOiFParkll = (ConstraintLayout) v.findViewById(R.id.parking_menu_goif_park_ll);
        m_GOiFRoadPayll = (ConstraintLayout) v.findViewById(R.id.parking_menu_goif_roadpay_ll);

        m_GOiFParkll.setOnClickListener(this);
        m_GOiFRoadPayll.setOnClickListener(this);

        adList = new ArrayList<>();

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        // Reuses the fragment's own arguments bundle, so the fragment must have been created with
        // arguments. The fragmentName and enterPoint keys written here also stay in those
        // arguments for later clicks.
        Bundle bundle = getArguments();
        // Login state is read once per click. Both branches below check the same four row ids, but
        // they send them to different places.
        boolean _login = LoginManager.getInstance().isUserLogin();

        // Logged in: single pay first fetches a member token, and both roadside rows first check
        // that an ID is on file.
        if (_login) {
            if (v.getId() == R.id.parking_menu_goif_park_ll) {
                //電子停車單次停車費
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_parking_single_pay", "1_單次繳停車費");
                // No screen opens here. Navigation for this row happens in getResponse when the
                // API_GET_MEMBER_TOKEN reply arrives, and that reply opens PaymentOpenUrlFragment
                // with or without a MagToken.
                getMgmToken(LoginManager.getInstance().getAuthToken(),3);
            } else if (v.getId() == R.id.parking_menu_goif_roadpay_ll) {
                // 路邊停車即查繳
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_parking_putinto", "1_路邊停車即查繳");
                // Without an ID, the user first goes to IdSettingFragment under request 1036. When
                // it returns a login, register or ADD_ID_SUCCESS code, onActivityResult opens
                // RoadPayApplyStep1Fragment, the same screen the else branch opens directly.
                if (!LoginManager.getInstance().bHaveId()) {
                    bundle.putString("fragmentName", IdSettingFragment.class.getName());
                    bundle.putInt("enterPoint", 1048);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1036);
                } else {
                    bundle.putString("fragmentName", RoadPayApplyStep1Fragment.class.getName());
                    // ENTER_POINT_PARKING_MENU doubles as the request code, so a login or register
                    // result from this screen reaches the matching branch of onActivityResult,
                    // which runs vBannerAction.
                    bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_PARKING_MENU);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_PARKING_MENU);
                }
            } else if (v.getId() == R.id.parking_menu_goif_history_ll) {
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_parking_single_pay_inquire", "1.Goif單次繳費查詢");
                // The history page URL comes from the CMS by code. A fresh bundle is built, so the
                // fragment arguments are not passed on, and using ENTER_POINT_HOME as the request
                // code makes onActivityResult skip routing when this screen returns.
                String url = CmsAdManager.getInstance().getURLByCode("uTagGO_GOiF_History");
                Intent intentHistory = new Intent();
                intentHistory.setClass(mContext, PaymentPromoteActivity.class);
                bundle = new Bundle();
                bundle.putString("fragmentName", PaymentHistoryFragment.class.getName());
                bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
                bundle.putString("Payment_history_url", url);
                intentHistory.putExtras(bundle);
                startActivityForResult(intentHistory, FragmentActivityBase.ENTER_POINT_HOME);

            } else if (v.getId() == R.id.parking_menu_goif_roadpay_history_ll) {
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_parking_putinto_inquire", "1_Goif路邊停車繳費查詢");
                // Same ID gate as the roadside row, but under request 1037, which onActivityResult
                // maps back to the roadside history web view.
                if (!LoginManager.getInstance().bHaveId()) {
                    bundle.putString("fragmentName", IdSettingFragment.class.getName());
                    bundle.putInt("enterPoint", 1048);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1037);
                } else {
                    // vSetData returns null when no history JSON exists or when encryption throws.
                    // That null is still stored under EncryptData.
                    String url = vSetData();
                    Intent intentHistory = new Intent();
                    intentHistory.setClass(mContext, PaymentPromoteActivity.class);
                    bundle = new Bundle();
                    bundle.putBoolean("EnterType", false);
                    bundle.putString("EncryptData", url);
                    bundle.putString("fragmentName", RoadPayWebViewFragment.class.getName());
                    bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
                    intentHistory.putExtras(bundle);
                    startActivityForResult(intentHistory, FragmentActivityBase.ENTER_POINT_HOME);
                }
            }
        } else {
            // Logged out: LoginFragment is the default target. The single-pay row overwrites it
            // and the single-pay history row builds a new bundle, so only the two roadside rows
            // actually open login.
            bundle.putString("fragmentName", LoginFragment.class.getName());
            if (v.getId() == R.id.parking_menu_goif_park_ll) {
                //電子停車單次停車費
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_parking_single_pay", "1_單次繳停車費");
                // Logged-out single pay opens the payment page straight away, with no MagToken in
                // the bundle.
                bundle.putString("fragmentName", PaymentOpenUrlFragment.class.getName());
                bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
                intent.putExtras(bundle);
                startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);

            } else if (v.getId() == R.id.parking_menu_goif_roadpay_ll) {
                // 路邊停車即查繳
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_parking_putinto", "1_路邊停車即查繳");
                // enterPoint and the request code are both 1036, so a successful login lands in
                // the 1036 branch of onActivityResult and goes on to RoadPayApplyStep1Fragment.
                bundle.putInt("enterPoint", 1036);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1036);

            } else if (v.getId() == R.id.parking_menu_goif_history_ll) {
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_parking_single_pay_inquire", "1.Goif單次繳費查詢");
                // Identical to the logged-in history path, because this page needs no login before
                // it opens.
                String url = CmsAdManager.getInstance().getURLByCode("uTagGO_GOiF_History");
                Intent intentHistory = new Intent();
                intentHistory.setClass(mContext, PaymentPromoteActivity.class);
                bundle = new Bundle();
                bundle.putString("fragmentName", PaymentHistoryFragment.class.getName());
                bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
                bundle.putString("Payment_history_url", url);
                intentHistory.putExtras(bundle);
                startActivityForResult(intentHistory, FragmentActivityBase.ENTER_POINT_HOME);
            } else if (v.getId() == R.id.parking_menu_goif_roadpay_history_ll) {
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_parking_putinto_inquire", "1_Goif路邊停車繳費查詢");
                // After login, request 1037 resumes at the roadside history web view through
                // onActivityResult.
                bundle.putInt("enterPoint", 1037);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1037);
            }
        }
    }

    /**
     * TOKEN_EXPIRE is checked first and only shows an alert. The other routing runs only when the
     * result is not RESULT_OK and the request was not ENTER_POINT_HOME, so screens started from
     * the single-pay history row, and the payment page opened after the member-token reply, never
     * trigger follow-up navigation. Each branch maps a request code and a result code to the next
     * screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == FragmentActivityBase.TOKEN_EXPIRE) {
            InfoAlertDialog.newInstance(mContext, -1, R.string.alert_token_expire, null, R.string.btn_confirm).show();
        } else if (resultCode != Activity.RESULT_OK && requestCode != FragmentActivityBase.ENTER_POINT_HOME) {
            // The cast assumes the host is a FragmentActivityBase. A detached fragment returns
            // here without routing anything.
            FragmentActivityBase fragmentActivity = (FragmentActivityBase) getActivity();
            if (fragmentActivity == null) return;
            Intent intent = new Intent();
            intent.setClass(mContext, FragmentActivityBase.class);
            Bundle bundle = new Bundle();
            if (requestCode == FragmentActivityBase.ENTER_POINT_PARKING_MENU) {
                if (resultCode == FragmentActivityBase.LOGIN_RESULT_SUCCESS || resultCode == FragmentActivityBase.REGISTER_RESULT_SUCCESS) {
                    vBannerAction();
                }
            } else if (requestCode == FragmentActivityBase.ENTER_POINT_HOME_APPLYEPK_RENT) {
                // Rent-application flow: login or register success, and any unlisted code, reopen
                // EParkingRentApplyPromoteFragment. Continue-register and Happy Go bind open
                // HappyGoPromoteFragment, and an account that already exists goes to login. All of
                // them relaunch under ENTER_POINT_PARKING, so their next result comes back through
                // the parking branch below.
                if (resultCode == FragmentActivityBase.LOGIN_RESULT_SUCCESS || resultCode == FragmentActivityBase.REGISTER_RESULT_SUCCESS || resultCode == FragmentActivityBase.REGISTER_RESULT_SUCCESS_GO_PARKING_APPLY) {
                    bundle.putString("fragmentName", EParkingRentApplyPromoteFragment.class.getName());
                    bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_PARKING);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_PARKING);
                } else if (resultCode == FragmentActivityBase.REGISTER_RESULT_SUCCESS_CONTINUE) {
                    bundle.putString("fragmentName", HappyGoPromoteFragment.class.getName());
                    bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_PARKING);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_PARKING);
                } else if (resultCode == FragmentActivityBase.REGISTER_RESULT_ALREADY_EXIST) {
                    bundle.putString("fragmentName", LoginFragment.class.getName());
                    bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_PARKING);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_PARKING);
                } else if (resultCode == FragmentActivityBase.PARKING_APPLY_SUCCESS_HAPPY_GO_BIND) {
                    bundle.putString("fragmentName", HappyGoPromoteFragment.class.getName());
                    bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_PARKING);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_PARKING);
                } else {
                    bundle.putString("fragmentName", EParkingRentApplyPromoteFragment.class.getName());
                    bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_PARKING);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_PARKING);
                }
            } else if (requestCode == 1036) {
                //ID Setting
                if (resultCode == FragmentActivityBase.LOGIN_RESULT_SUCCESS || resultCode == FragmentActivityBase.REGISTER_RESULT_SUCCESS || resultCode == FragmentActivityBase.ADD_ID_SUCCESS) {
                    // Only login, register or ADD_ID_SUCCESS continue the flow. Any other non-OK
                    // code ends it here without opening a screen.
                    bundle.putString("fragmentName", RoadPayApplyStep1Fragment.class.getName());
                    bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_PARKING_MENU);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_PARKING_MENU);
                }
            } else if (requestCode == 1037) {
                //ID Setting
                if (resultCode == FragmentActivityBase.LOGIN_RESULT_SUCCESS || resultCode == FragmentActivityBase.REGISTER_RESULT_SUCCESS || resultCode == FragmentActivityBase.ADD_ID_SUCCESS) {
                    // Mirrors the logged-in roadside history path in onClick, so the web view gets
                    // the same encrypted payload from vSetData and a null when none can be built.
                    String url = vSetData();
                    Intent intentHistory = new Intent();
                    intentHistory.setClass(mContext, PaymentPromoteActivity.class);
                    Bundle historyBundle = new Bundle();
                    historyBundle.putBoolean("EnterType", false);
                    historyBundle.putString("EncryptData", url);
                    historyBundle.putString("fragmentName", RoadPayWebViewFragment.class.getName());
                    historyBundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
                    intentHistory.putExtras(historyBundle);
                    startActivityForResult(intentHistory, FragmentActivityBase.ENTER_POINT_HOME);
                }
            } else if (requestCode == FragmentActivityBase.ENTER_POINT_HOME_BANKEE) {
                // Any non-OK result under the bank request code re-runs the account check. Its
                // reply is handled in getResponse under API_BANKEE_ACCOUNT_CHECK.
                checkBankeeAccount(LoginManager.getInstance().getAuthToken());
            } else if (requestCode == FragmentActivityBase.ENTER_POINT_PARKING) {
                // Parking flow: success, data reset and any unlisted code all reopen
                // EParkingStateFragment under the same request code. This branch keeps relaunching
                // the state screen until the result is RESULT_OK, TOKEN_EXPIRE or
                // PARKING_GO_TO_EXPLORE, which hands the user to the host's backToHome.
                if (resultCode == FragmentActivityBase.LOGIN_RESULT_SUCCESS || resultCode == FragmentActivityBase.REGISTER_RESULT_SUCCESS || resultCode == FragmentActivityBase.PARKING_DATA_RESET) {
                    bundle.putString("fragmentName", EParkingStateFragment.class.getName());
                    bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_PARKING);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_PARKING);
                } else if (resultCode == FragmentActivityBase.REGISTER_RESULT_SUCCESS_CONTINUE) {
                    bundle.putString("fragmentName", HappyGoPromoteFragment.class.getName());
                    bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_PARKING);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_PARKING);
                } else if (resultCode == FragmentActivityBase.REGISTER_RESULT_ALREADY_EXIST) {
                    bundle.putString("fragmentName", LoginFragment.class.getName());
                    bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_PARKING);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_PARKING);
                } else if (resultCode == FragmentActivityBase.PARKING_APPLY_SUCCESS_HAPPY_GO_BIND) {
                    bundle.putString("fragmentName", HappyGoPromoteFragment.class.getName());
                    bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_PARKING);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_PARKING);
                } else if (resultCode == FragmentActivityBase.PARKING_GO_TO_EXPLORE) {
                    fragmentActivity.backToHome(FragmentActivityBase.PARKING_GO_TO_EXPLORE);
                } else {
                    bundle.putString("fragmentName", EParkingStateFragment.class.getName());
                    bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_PARKING);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_PARKING);
                }
            }
        }
    }

    @Override
    public void getResponse(int statusCode, int requestCode, JSONObject response) {
        // Status 999 sends the host home with TOKEN_EXPIRE. Any other non-200 status is dropped
        // without a message.
        if (statusCode != 200) {
            if (statusCode == 999) {
                FragmentActivityBase fragmentActivity = (FragmentActivityBase) getActivity();
                if (fragmentActivity == null) return;
                fragmentActivity.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
            }
        } else {
            // On status 200, a missing key or a wrong type makes a JSON getter throw. The catch
            // only prints the error, so no screen opens and no alert is shown.
            try {
                Intent intent = new Intent();
                intent.setClass(mContext, FragmentActivityBase.class);
                Bundle bundle = new Bundle();
                String mag_code;
                // The bank-account reply uses the capitalized keys Code, Data and Message, unlike
                // the member-token reply, which uses lowercase code and data.
                if (requestCode == AppDefine.API_BANKEE_ACCOUNT_CHECK) {
                    // bank account status
                    if (response.getString("Code").equals("0000")) {
                        // All five status fields and authData.empBranchType are read before any
                        // decision, so a reply lacking any one of them aborts the whole tree.
                        JSONObject jsonData = response.getJSONObject("Data");
                        String bankinfo = jsonData.getString("isBankAcct");
                        String isApplyStatus = jsonData.getString("isApplyStatus");
                        String isAuthStatus = jsonData.getString("isAuthStatus");
                        String debitStatus = jsonData.getString("accountStatus");
                        String debitFlag = jsonData.getString("authDebitFlag");
                        JSONObject getAuthData = jsonData.getJSONObject("authData");
                        String branchType = getAuthData.getString("empBranchType");
                        // When accountStatus is 1 and empBranchType is 1, the result depends on
                        // authDebitFlag. A flag of 1 opens BankeeStatusFragment. Otherwise an
                        // apply-pending alert shows if isAuthStatus or isApplyStatus is 1, and if
                        // neither is, the promote page opens with bIsApplyBank true. When
                        // accountStatus is 1 with any other branch type, the completed alert
                        // shows.
                        if (debitStatus.equals("1")) {
                            if (branchType.equals("1")) {
                                if (debitFlag.equals("1")) {
                                    bundle.putString("fragmentName", BankeeStatusFragment.class.getName());
                                    bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
                                    intent.putExtras(bundle);
                                    startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);
                                } else {
                                    if (isAuthStatus.equals("1") || isApplyStatus.equals("1"))
                                    {
                                        InfoAlertDialog.newInstance(mContext, "", getString(R.string.bankee_status_alert_apply_title) , null, getString(R.string.bankee_status_alert_iknow)).show();
                                    } else {
                                        bundle.putBoolean("bIsApplyBank", true);
                                        bundle.putString("fragmentName", BankeePromoteFragment.class.getName());
                                        bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
                                        intent.putExtras(bundle);
                                        startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);
                                    }

                                }

                            } else {
                                InfoAlertDialog.newInstance(mContext, "", getString(R.string.bankee_status_alert_completed_title) , null, getString(R.string.btn_confirm)).show();
                            }
                        } else {
                            // When accountStatus is not 1 and isBankAcct is 1: isAuthStatus 1 on
                            // branch 1 shows the apply alert. isAuthStatus 1, or isApplyStatus -1
                            // with isAuthStatus 0, on branch 2 shows the completed alert; for
                            // example apply -1, auth 0, branch 2 takes this path. Any other
                            // combination opens the promote page with bIsApplyBank true.
                            if (bankinfo.equals("1")) {
                                if (isAuthStatus.equals("1") && branchType.equals("1")) {
                                    InfoAlertDialog.newInstance(mContext, "", getString(R.string.bankee_status_alert_apply_title), null, getString(R.string.bankee_status_alert_iknow)).show();
                                } else if (((isAuthStatus.equals("1")) || (isApplyStatus.equals("-1") && (isAuthStatus.equals("0")))) && branchType.equals("2")) {
                                    InfoAlertDialog.newInstance(mContext, "", getString(R.string.bankee_status_alert_completed_title) , null, getString(R.string.btn_confirm)).show();
                                } else {
                                    bundle.putBoolean("bIsApplyBank", true);
                                    bundle.putString("fragmentName", BankeePromoteFragment.class.getName());
                                    bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
                                    intent.putExtras(bundle);
                                    startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);
                                }

                            } else {

                                // With no bank account, only isApplyStatus 1 on branch 1 shows the
                                // apply alert. Every other case opens the promote page with
                                // bIsApplyBank false.
                                if (isApplyStatus.equals("1") && branchType.equals("1")) {
                                    InfoAlertDialog.newInstance(mContext, "", getString(R.string.bankee_status_alert_apply_title), null, getString(R.string.bankee_status_alert_iknow)).show();
                                } else {
                                    bundle.putBoolean("bIsApplyBank", false);
                                    bundle.putString("fragmentName", BankeePromoteFragment.class.getName());
                                    bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
                                    intent.putExtras(bundle);
                                    startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);
                                }
                            }
                        }
                    } else {
                        // A Code other than 0000 shows the server's Message text as the alert
                        // body.
                        InfoAlertDialog.newInstance(mContext, "", response.getString("Message"), null, getString(R.string.btn_confirm)).show();

                    }
                } else if (requestCode == AppDefine.API_GET_MEMBER_TOKEN) {
                    // Only code 0000 adds MagToken. On any other code the payment page still
                    // opens, just without a token, the same as the logged-out single-pay path.
                    if (response.getString("code").equals("0000")) {
                        JSONObject data = response.getJSONObject("data");
                        mag_code = data.getString("serviceToken");
                        bundle.putString("MagToken", mag_code);
                    }

                    bundle.putString("fragmentName", PaymentOpenUrlFragment.class.getName());
                    bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //element action
    private void vBannerAction() {

        // Uses only the first ad, and its type string picks the action. A null type or an unlisted
        // type does nothing. Types 1, 4, 6, 8 and 9 hand that number to the host's backToHome.
        // Type 0 opens targetUrl outside the app with ACTION_VIEW, and type 7 opens it in
        // WebViewFragment without waiting for a result.
        if (adList.isEmpty()) return;
        String type = adList.get(0).type;
        String url = adList.get(0).targetUrl;
        if (type != null) {
            FragmentActivityBase fragmentActivity = (FragmentActivityBase) getActivity();
            if (fragmentActivity == null) return;
            Intent intent = new Intent();
            intent.setClass(mContext, FragmentActivityBase.class);
            Bundle bundle = new Bundle();

            switch (type) {
                case "0":
                    // A null URL makes type 0 do nothing, because Uri.parse needs a string to work
                    // with.
                    if(url != null) {
                        Intent intentUrl = new Intent(Intent.ACTION_VIEW);
                        intentUrl.setData(Uri.parse(url));
                        startActivity(intentUrl);
                    }
                    break;

                case "1":
                    fragmentActivity.backToHome(0x01);
                    break;
                case "2":
                    // Type 2 starts the bank-account check, and its reply routes through
                    // getResponse.
                    checkBankeeAccount(LoginManager.getInstance().getAuthToken());
                    break;
                case "3":
                    //go cathay page
                    bundle.putString("fragmentName", CathayPromoteFragment.class.getName());
                    bundle.putInt("enterPoint", 13);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 13);
                    break;
                case "4":
                    fragmentActivity.backToHome(0x04);
                    break;
                case "5":
                    //go go eparking page
                    bundle.putString("fragmentName", EParkingApplyPromoteFragment.class.getName());
                    bundle.putBoolean("isShowDebit", false);
                    // Started under ENTER_POINT_PARKING, so its result lands in the parking branch
                    // of onActivityResult and can reopen EParkingStateFragment.
                    bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_PARKING);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_PARKING);
                    break;
                case "6":
                    fragmentActivity.backToHome(0x06);
                    break;
                case "7":
                    bundle.putString("fragmentName", WebViewFragment.class.getName());
                    bundle.putString("url", url);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                case "8":
                    fragmentActivity.backToHome(0x08);
                    break;
                case "9":
                    fragmentActivity.backToHome(0x09);
                    break;
                case "10":
                    //go go eparking page
                    bundle.putString("fragmentName", EParkingStateFragment.class.getName());
                    // Same launch as the parking branch's default case, so results from this
                    // screen keep looping through that branch.
                    bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_PARKING);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_PARKING);
                    break;
            }
        }
    }

    /**
     * Builds the roadside payment-history payload from RoadPayJsonData for the user's member code,
     * then encrypts it with encryptUtil. It returns null when no JSON comes back or when any step
     * throws, so every caller must accept a null EncryptData.
     */
    private String vSetData() {
        try {
            RoadPayJsonData jsonData = RoadPayJsonData.getInstance();
            String jsonStr = jsonData.vGetRoadPayDataByHistory(LoginManager.getInstance().getMgmCode());
            LogUtil.debug("AA JSON:" + jsonStr);
            if (jsonStr == null)
                return null;
            else {
                return encryptUtil.encryptToRoadPya(jsonStr);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Shared listener for dialogs made in vShowAlertDialog. It only dismisses the current dialog
     * and leaves the field pointing at it.
     */
    View.OnClickListener BankeeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (AlertDialog != null) {
                AlertDialog.dismiss();
            }
        }
    };

    /**
     * Dismisses and clears any open dialog before showing a new one with existData as its message,
     * so calls to this method never stack two alerts.
     */
    private void vShowAlertDialog(String existData) {
        if (AlertDialog != null) {
            AlertDialog.dismiss();
            AlertDialog = null;
        }
        AlertDialog = NewAlertDialog.newInstance(mContext, R.drawable.ic_list_empty,
                existData, "", false, R.string.bankee_status_alert_cancel_btn, R.string.bankee_apply_error_confirm_btn);
        AlertDialog.setOnClickListener(BankeeOnClickListener);
        AlertDialog.show();
    }

    private void updateActionBar() {
        // Clears the title text but keeps the title bar visible with style 1. It is skipped when
        // the fragment has no host activity, which leaves the bar as the previous screen set it.
        FragmentActivityBase fragmentActivity = (FragmentActivityBase) getActivity();
        if (fragmentActivity == null) return;
        fragmentActivity.setTitleByString("");
        fragmentActivity.setTitleVisibility(true);
        fragmentActivity.setTitleStyle(1);
        fragmentActivity.setRightAction(-1);
    }
}
