/*
 * Runs the member sign-in screen, offering three routes: an ID-and-password form checked locally,
 * Google sign-in and Facebook login. Each route ends in a chain of server requests whose replies
 * arrive in getResponse, keyed by request code. Each successful reply stores data in a singleton
 * manager and fires the next request. The chain ends when the bound-car reply sends the host
 * activity back home with a success result. The bIsThirdpartyLogin flag is shared state: it
 * decides whether the member-detail reply must still issue the follow-up requests that the
 * password path has already sent.
 */
package com.torvovo.etaggo.ui.login;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.firebase.ETagGoFirebaseMessagingService;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.AllCapTransformationMethod;
import com.torvovo.etaggo.ui.common.GreenAlertDialog;
import com.torvovo.etaggo.ui.common.InfoAlertDialog;
import com.torvovo.etaggo.ui.manager.CarCoinManager;
import com.torvovo.etaggo.ui.manager.CarInfoManager;
import com.torvovo.etaggo.ui.manager.MapPOIManager;
import com.torvovo.etaggo.ui.manager.MyCreditManager;
import com.torvovo.etaggo.ui.register.RegisterPromoteFragment;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.LogUtil;
import com.torvovo.etaggo.util.Utility;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.onesignal.OneSignal;

import java.net.HttpURLConnection;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to its own clicks and to focus changes on both input fields, so one onClick and one
 * onFocusChange handler serve every view it wires up.
 */
public class LoginFragment extends FragmentBase implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * The warning labels next to each input start hidden, are shown by the validate methods, and
     * are hidden again by the text watchers on the next keystroke.
     */
    private EditText idInput, pwInput;
    private TextView idWarm, pwWarm, pwForget, loginJoin;
    private LinearLayout pwHide, facebookLogin, googleLogin;
    private ImageView pwHideIv;
    private Button loginBtn;
    /**
     * isHide starts true to match a masked password field; bIsThirdpartyLogin is set true by the
     * Google and Facebook paths and false by login().
     */
    private boolean isHide = true, bIsThirdpartyLogin = false;
    /**
     * Request code for the Google sign-in intent; onActivityResult compares against it to pick out
     * that result from the others it receives.
     */
    private static final int RC_SIGN_IN = 9001;
    /**
     * Holds the alert currently shown by getResponse, so its click listener can dismiss it; each
     * new alert replaces the previous reference.
     */
    private GreenAlertDialog dialog = null;
    private GoogleSignInClient mGoogleSignInClient;
    private LoginManager FbloginManager;
    /**
     * Must receive every activity result (see onActivityResult), or the Facebook login callback
     * registered in onCreateView never fires.
     */
    private CallbackManager callbackManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout, looks up every view, configures the host activity's title bar,
        // installs filters and listeners, then builds the Google and Facebook clients that the
        // sign-in buttons use later.
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        AnalyticsUtil.getInstance(mContext).setLogScreenView("MemberLogin");
        idInput = view.findViewById(R.id.login_id_input);
        pwInput = view.findViewById(R.id.login_pw_input);
        idWarm = view.findViewById(R.id.login_id_warm);
        pwWarm = view.findViewById(R.id.login_pw_warm);

        pwHide = view.findViewById(R.id.login_pw_hide);
        pwHideIv = view.findViewById(R.id.login_pw_hide_iv);

        pwForget = view.findViewById(R.id.login_pw_forget);
        loginJoin = view.findViewById(R.id.login_join);
        loginBtn = view.findViewById(R.id.login_btn);
        facebookLogin = view.findViewById(R.id.login_facebook_login);
        googleLogin = view.findViewById(R.id.login_google_login);

        loginJoin.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下底線

        // The host may be absent if the fragment is detached; the same title-bar setup is repeated
        // in onHiddenChanged so it is restored when this fragment becomes visible again.
        FragmentActivityBase fragmentActivityBase = (FragmentActivityBase)getActivity();
        if(fragmentActivityBase != null){
            fragmentActivityBase.hideTitleStyle();
            fragmentActivityBase.setRightAction(R.drawable.ic_close_black);
            // Registers this fragment as the right-action listener, which is why onClick also
            // handles fragment_right_action_container_ll.
            fragmentActivityBase.setRightActionOnClickListener(this);
            fragmentActivityBase.setOnBackPressedAction(FragmentActivityBase.BACK_PRESSED_ACTION_BACK, 1013);
        }

        //只能輸入英文、數字，英文轉成大寫
        idInput.setTransformationMethod(new AllCapTransformationMethod());
        // The ID allows at most 10 characters, matching the 10-character formats
        // isValidIDorRCNumber accepts; the password allows at most 20.
        Utility.setNoSpecialCharsFilter(idInput, 10);

        Utility.setNoSpecialCharsFilter(pwInput, 20);

        //欄位焦點監聽
        idInput.setOnFocusChangeListener(this);
        pwInput.setOnFocusChangeListener(this);

        pwHide.setOnClickListener(this);
        pwForget.setOnClickListener(this);
        loginJoin.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        facebookLogin.setOnClickListener(this);
        googleLogin.setOnClickListener(this);

        // Hiding the warning on any change means an error stays visible only until the user edits
        // the field, not until the next validation.
        idInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                idWarm.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        pwInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                pwWarm.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.GOOGLE_CLENT_ID))
                .requestEmail()
                .build();
        // Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(mContext, gso);

        // Facebook Login Manager
        FbloginManager = LoginManager.getInstance();

        // The callback only reports outcomes: success moves on to fetching the profile, while
        // cancel and error are logged and leave the screen unchanged.
        callbackManager = CallbackManager.Factory.create();
        FbloginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                LogUtil.debug("success");

                getFacebookInfo(loginResult.getAccessToken());

            }

            @Override
            public void onCancel() {
                LogUtil.debug("cancel");
            }

            @Override
            public void onError(FacebookException error) {
                LogUtil.debug("error");
            }
        });

        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only the transition to visible needs work; when hidden, the host's title bar belongs to
        // whichever fragment is shown instead.
        if(!hidden){
            FragmentActivityBase fragmentActivityBase = (FragmentActivityBase)getActivity();
            if(fragmentActivityBase != null){
                fragmentActivityBase.hideTitleStyle();
                fragmentActivityBase.setRightAction(R.drawable.ic_close_black);
                fragmentActivityBase.setRightActionOnClickListener(this);
                fragmentActivityBase.setOnBackPressedAction(FragmentActivityBase.BACK_PRESSED_ACTION_BACK, 1013);
            }
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; every listener set up in onCreateView, plus the
        // host's close action, ends up here.
        int id = v.getId();
        if (id == R.id.login_pw_forget) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_member_forget", "2_忘記密碼");
            //忘記密碼
            goToForgetPassword();

        } else if (id == R.id.login_btn) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_member_Login", "2_登入");
            //登入
            boolean checkId = validateId();
            boolean checkPw = validatePassword();

            //驗證ID和PW正確，才執行登入
            if(checkId && checkPw)
                login();

        } else if (id == R.id.login_pw_hide) {
            //密碼顯示或隱藏
            if(isHide){
                //切換至明碼
                pwHideIv.setImageResource(R.drawable.ic_eye);
                // Each tap flips isHide and swaps both the eye icon and the transformation method,
                // so icon and masking always change together.
                pwInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                isHide = false;
            }else{
                //切換至密碼
                pwHideIv.setImageResource(R.drawable.ic_eye_slash);
                pwInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                isHide = true;
            }

            //切換顯示方式後，把游標移回輸入的最後處
            pwInput.setSelection(pwInput.getText().toString().trim().length());

        } else if (id == R.id.login_join) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_member_Register", "2_立即註冊");
            //立即註冊
            goToRegister();

        } else if(id == R.id.login_google_login){
            // Signing out of the cached Google account first makes the sign-in intent prompt for
            // an account again rather than silently reusing the last one.
            mGoogleSignInClient.signOut();
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            startActivityForResult(signInIntent, RC_SIGN_IN);

        } else if(id == R.id.login_facebook_login){
            // Logging out of Facebook first forces a fresh login, so onSuccess receives a new
            // access token each time the button is pressed.
            FbloginManager.logOut();
            FbloginManager.logInWithReadPermissions(this, Arrays.asList("public_profile"));

        } else if(id == R.id.fragment_right_action_container_ll){
            //關閉
            goBack();
        }
    }

    @Override
    public void onFocusChange(View view, boolean focus) {
        //依焦點切換輸入框背景
        if(focus)
            view.setBackgroundResource(R.drawable.bg_blue_gray_radius8_green);
        else
            view.setBackgroundResource(R.drawable.bg_blue_gray_radius8);
    }

    /**
     * Handles every server reply for this screen; any status other than HTTP 200 is ignored with
     * no message, and each case below reads the JSON keys its endpoint uses, capitalised
     * "Code"/"Data" or lowercase "code"/"data".
     */
    @Override
    public void getResponse(int status, int requestCode, JSONObject response) {
        if(status == HttpURLConnection.HTTP_OK){
            switch (requestCode){
                // Reply to a password login. Code "0000" stores the user, then fires five requests
                // with the new auth token; "1000" and unmatched codes show an alert that clears
                // both inputs; "1012" offers a password reset.
                case AppDefine.API_ETAGGO_CHECKLOGINBYROCID:
                    //取得登入資訊
                    try {
                        if(response.getString("Code").equals("0000")){
                            com.torvovo.etaggo.ui.manager.LoginManager.getInstance().setUserInfo(response.getJSONObject("Data"));

                            //取得會員詳細資料
                            queryMemberDetail(com.torvovo.etaggo.ui.manager.LoginManager.getInstance().getAuthToken());

                            queryMemberCarCoinBalance(com.torvovo.etaggo.ui.manager.LoginManager.getInstance().getAuthToken());

                            //取得信用卡列表
                            memberCreditCardList(com.torvovo.etaggo.ui.manager.LoginManager.getInstance().getAuthToken());

                            sendDeviceInfo(com.torvovo.etaggo.ui.manager.LoginManager.getInstance().getAuthToken(), com.torvovo.etaggo.ui.manager.LoginManager.getInstance().getMemberId(),
                                    Utility.getAndroidID(mContext), Build.VERSION.RELEASE, ETagGoFirebaseMessagingService.getFcmToken(mContext));

                            getMemberKeyValue(com.torvovo.etaggo.ui.manager.LoginManager.getInstance().getAuthToken(), "FavoriteEPK");

                        } else if (response.getString("Code").equals("1000")) {
                            dialog = GreenAlertDialog.newInstance(mContext, -1, R.string.login_alert_register_content,
                                    -1, -1, R.string.login_alert_register_confirm);
                            dialog.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //清空畫面輸入
                                    idInput.setText("");
                                    pwInput.setText("");

                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        } else if (response.getString("Code").equals("1012")){
                            dialog = GreenAlertDialog.newInstance(mContext, -1, R.string.login_alert_upgrade_content,
                                    -1, R.string.btn_cancel, R.string.login_alert_upgrade_confirm);
                            dialog.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if(v.getId() == R.id.dialog_cus_confirm)
                                        //前往重設密碼
                                        goToForgetPassword();
                                    else if(v.getId() == R.id.dialog_cus_cancel)
                                        //清空密碼
                                        pwInput.setText("");

                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        } else {
                            // Any other code shows the server's own "Message" text, so new server
                            // errors need no client change to be displayed.
                            dialog = GreenAlertDialog.newInstance(mContext, -1, response.getString("Message"),
                                    "", -1, R.string.login_alert_register_confirm);
                            dialog.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //清空畫面輸入
                                    idInput.setText("");
                                    pwInput.setText("");

                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                // Reply to a Google or Facebook login: on "0000" it stores the token and asks only
                // for member detail; the remaining requests are chained from that detail reply.
                // Any other code does nothing visible.
                case AppDefine.API_TRIRDPARTY_MEMBER_LOGIN:
                    //取得登入token
                    try {
                        if(response.getString("code").equals("0000")){
                            com.torvovo.etaggo.ui.manager.LoginManager.getInstance().setUserToken(response.getJSONObject("data"));

                            queryMemberDetail(com.torvovo.etaggo.ui.manager.LoginManager.getInstance().getAuthToken());

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                // Member-detail reply, reached by both paths. It stores the profile, marks detail
                // as fetched and links the push-messaging identity before any third-party
                // follow-ups run.
                case AppDefine.API_ETAGGO_GETMEMBERINFOBYROCID:
                    //取得會員詳細資料
                    try {
                        if(response == null)
                            return;

                        com.torvovo.etaggo.ui.manager.LoginManager.getInstance().updateUserDetailInfo(response.getJSONObject("queryMemberProfile"));
                        com.torvovo.etaggo.ui.manager.LoginManager.getInstance().setDetailGet(true);

                        vUpdateOneSignalExternalId();
                        // bIsThirdpartyLogin is set to true in the Google and Facebook paths and
                        // cleared for password logins. It keeps password logins from sending these requests a second
                        // time, since case 1002 already sent them.
                        if(bIsThirdpartyLogin){
                            queryMemberCarCoinBalance(com.torvovo.etaggo.ui.manager.LoginManager.getInstance().getAuthToken());

                            //取得信用卡列表
                            memberCreditCardList(com.torvovo.etaggo.ui.manager.LoginManager.getInstance().getAuthToken());

                            sendDeviceInfo(com.torvovo.etaggo.ui.manager.LoginManager.getInstance().getAuthToken(), com.torvovo.etaggo.ui.manager.LoginManager.getInstance().getMemberId(),
                                    Utility.getAndroidID(mContext), Build.VERSION.RELEASE, ETagGoFirebaseMessagingService.getFcmToken(mContext));

                            getMemberKeyValue(com.torvovo.etaggo.ui.manager.LoginManager.getInstance().getAuthToken(), "FavoriteEPK");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                // Final step of every successful login: it stores the car list, sets the car-list
                // flag and records analytics IDs, then returns home. The fragment's own arguments
                // are copied into the result intent so the caller gets back what it passed in.
                case AppDefine.API_ETAGGO_GET_MEMBER_BINDING_CAR:
                    //取得會員車資料
                    try {
                        if(response.getString("code").equals("0000")){
                            CarInfoManager.getInstance().setCarList(response.getJSONObject("data").getJSONArray("cars"));
                            com.torvovo.etaggo.ui.manager.LoginManager.getInstance().setCarListGet(true);

                            FragmentActivityBase fragmentActivityBase = (FragmentActivityBase)getActivity();
                            if(fragmentActivityBase != null){
                                vGAUserIdAndCid();
                            }

                            Bundle bundle = getArguments();
                            Intent lastIntent = new Intent();
                            lastIntent.putExtras(bundle);
                            if(fragmentActivityBase != null){

                                fragmentActivityBase.backToHome(FragmentActivityBase.LOGIN_RESULT_SUCCESS, lastIntent);

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                // On failure it shows an InfoAlertDialog held in a local variable, separate from
                // the dialog field, so onDestroyView's cleanup does not touch it.
                case AppDefine.API_ETAGGO_GET_MEMBERCREDITCARDLIST:
                    //取得信用卡列表
                    try {
                        if(response.getString("code").equals("0000")){

                            JSONObject data = response.getJSONObject("data");
                            MyCreditManager.getInstance().setMyCreditList(data);
                        }else{
                            // 錯誤訊息
                            InfoAlertDialog dialog = InfoAlertDialog.newInstance(mContext,"", response.getString("Message"), null,
                                                                                 getString(R.string.btn_confirm));
                            dialog.show();
                        }
                    }catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                // Fetches the value stored under "FavoriteEPK" and hands the raw string to
                // MapPOIManager, which does any parsing itself.
                case AppDefine.API_ETAGGO_GET_KEY_VALUE:
                    //取得收藏清單
                    try {
                        if(response.getString("Code").equals("0000")){

                            JSONObject data = response.getJSONObject("Data");
                            String favoriteIdList = data.getString("Value");
                            MapPOIManager.getInstance().setFavoriteIdList(favoriteIdList);

                        }
                    }catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                // The car-list request is sent after the coin reply whatever its code, so a failed
                // balance lookup still lets login reach the bound-car step and finish.
                case AppDefine.API_GET_MEMBER_CAR_COIN_BALANCE:
                    //取得車幣資訊
                    try {
                        if(response.getString("Code").equals("0000")){
                            JSONObject data = response.getJSONObject("Data");
                            CarCoinManager.getInstance().init(data);
                        }

                        // This request exists only here, so the coin-balance request must be part
                        // of every login chain or the screen never returns home.
                        queryMemberCarList(com.torvovo.etaggo.ui.manager.LoginManager.getInstance().getAuthToken());

                    }catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the Facebook callback manager first, whatever its request code,
        // because the Facebook login result comes back through this same method.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

        // Result returned from launching the Intent to start Google sign-in
        if (requestCode == RC_SIGN_IN) {
            // For RC_SIGN_IN, it extracts the Google account, defaults a missing name or email to
            // an empty string, sets the third-party flag and sends the account id and ID token to
            // the server. A failed result only logs its status code.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if(result.isSuccess()){
                GoogleSignInAccount account = result.getSignInAccount();

                if(account != null) {
                    LogUtil.debug("id: " + account.getId());
                    LogUtil.debug("name: " + account.getDisplayName());
                    LogUtil.debug("email: " + account.getEmail());
                }

                String name = account.getDisplayName() != null ? account.getDisplayName() : "";
                String email = account.getEmail() != null ? account.getEmail() : "";

                // Must be set before ThirdpartyMemberLogin so that, when the detail reply arrives,
                // getResponse sends the coin, card, device and favourites requests that this path
                // has not yet sent.
                bIsThirdpartyLogin = true;

                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_member_SSOLogin", "2_GOOGLE");

                // 1: Google
                ThirdpartyMemberLogin(account.getId(), account.getIdToken(), 1, name, email);

            }else{
                // 登入失敗
                LogUtil.debug("error code: " + result.getStatus().getStatusCode());
            }

        }
    }

    /**
     * Runs after a Facebook login succeeds: it asks the Graph API for the user's email and name,
     * then sends the Facebook user id and token to the server.
     */
    private void getFacebookInfo(AccessToken accessToken) {
        LogUtil.debug(accessToken.getUserId());

        GraphRequest request = GraphRequest.newMeRequest(
                accessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {

                        // A null object means the Graph request returned no user data; nothing
                        // happens then, and the third-party flag keeps its previous value.
                        if(object != null){

                            // optString with a default turns a missing field into "", so an email
                            // the user did not share reaches the server as an empty string.
                            String email = object.optString("email", "");
                            String name = object.optString("name", "");

                            LogUtil.debug("email: " + email);
                            LogUtil.debug("name: " + name);

                            bIsThirdpartyLogin = true;

                            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_member_SSOLogin", "2_FB");

                            // 3: Facebook
                            ThirdpartyMemberLogin(accessToken.getUserId(), accessToken.getToken(), 3, name, email);

                        }

                    }
                });
        Bundle parameters = new Bundle();
        // Only the listed fields are returned by the "me" request; the callback reads exactly
        // these two.
        parameters.putString("fields", "email,name");
        request.setParameters(parameters);
        request.executeAsync();

    }

    /**
     * Checks the trimmed ID text: empty text gets the empty-field message and returns early, then
     * the format and check-digit test decides between the red error state and the normal state.
     */
    private boolean validateId(){
        String error = "";
        boolean passed = true;

        String idInputText = idInput.getText().toString().trim();

        if (idInputText.isEmpty()) {
            error = getString(R.string.login_empty_error);
            idInput.setBackgroundResource(R.drawable.bg_blue_gray_radius8_red);
            idWarm.setVisibility(View.VISIBLE);
            idWarm.setText(error);

            return false;
        }

        if(!isValidIDorRCNumber(idInputText)){
            error = getString(R.string.login_id_error);
            passed = false;
        }

        if (!passed) {
            idInput.setBackgroundResource(R.drawable.bg_blue_gray_radius8_red);
            idWarm.setVisibility(View.VISIBLE);
            idWarm.setText(error);
        } else {
            idInput.setBackgroundResource(R.drawable.bg_blue_gray_radius8);
            idWarm.setVisibility(View.GONE);
        }

        return passed;
    }

    /**
     * Mirrors validateId for the password: empty text returns early with the empty-field message,
     * otherwise Utility.checkPasswordIsValid decides whether the field turns red or back to
     * normal.
     */
    private boolean validatePassword(){
        String error = "";
        boolean passed = true;

        String pwInputText = pwInput.getText().toString().trim();

        if (pwInputText.isEmpty()) {
            error = getString(R.string.login_empty_error);
            pwInput.setBackgroundResource(R.drawable.bg_blue_gray_radius8_red);
            pwWarm.setVisibility(View.VISIBLE);
            pwWarm.setText(error);

            return false;
        }

        if(!Utility.checkPasswordIsValid(pwInputText, true)){
            error = getString(R.string.login_pw_error);
            passed = false;
        }

        if (!passed) {
            pwInput.setBackgroundResource(R.drawable.bg_blue_gray_radius8_red);
            pwWarm.setVisibility(View.VISIBLE);
            pwWarm.setText(error);
        } else {
            pwInput.setBackgroundResource(R.drawable.bg_blue_gray_radius8);
            pwWarm.setVisibility(View.GONE);
        }

        return passed;
    }

    /**
     * Opens a new FragmentActivityBase whose "fragmentName" extra names the fragment it should
     * host; onActivityResult acts only on RC_SIGN_IN, so this activity's result is not handled
     * here.
     */
    private void goToForgetPassword(){
        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();
        bundle.putString("fragmentName", ForgetPasswordFragment.class.getName());
        intent.putExtras(bundle);
        startActivityForResult(intent, -1);
    }

    /**
     * Unlike the forgot-password screen, registration is swapped into the current host activity
     * rather than opened in a new one.
     */
    private void goToRegister(){
        FragmentActivityBase fragmentActivityBase = (FragmentActivityBase)getActivity();
        if(fragmentActivityBase != null)
            fragmentActivityBase.showFragment(RegisterPromoteFragment.class.getName());
    }

    /**
     * Starts the password path: the cache is cleared and the third-party flag reset before the ID
     * (uppercased, as the validator compares it) and password are sent via the two-argument login.
     */
    private void login(){
        //登入API
        com.torvovo.etaggo.ui.manager.LoginManager.getInstance().ClearHGCache();
        bIsThirdpartyLogin = false;
        login(idInput.getText().toString().toUpperCase(), pwInput.getText().toString());
    }

    private void goBack(){
        FragmentActivityBase fragmentActivityBase = (FragmentActivityBase)getActivity();
        if(fragmentActivityBase != null){
            fragmentActivityBase.onBackPressed();
        }
    }

    /**
     * 檢查輸入的身分證/居留證號碼是否正確
     *
     * @param idNumber 欲驗證的號碼，會自動判斷是哪種類型
     * @return 正確的話回傳true
     */
    private boolean isValidIDorRCNumber(String idNumber) {
        // Accepts two 10-character formats told apart by their second character: a digit in the
        // national ID, a letter A to D in the resident certificate. Each ends in a check digit
        // computed from the preceding characters.
        if (idNumber == null || "".equals(idNumber)) {
            return false;
        }

        //身分證字號：10碼，第1碼為開頭大寫英文，第2碼為1、2、8或9，後面為數字
        //居留證號碼：10碼，前2碼為大寫英文(第2碼為A~D)，後面為數字

        //字母對應表
        final char[] ALPHABET = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};
        //身分證字號-字母及對應數字表
        final int[] ALPHABET_SCALE = {1, 10, 19, 28, 37, 46, 55, 64, 39, 73, 82, 2, 11, 20, 48, 29, 38, 47, 56, 65, 74, 83, 21, 3, 12, 30};
        //居留證號碼-字母及對應數字表1
        final int[] RC_NUMBER_SCALE1 = {1, 10, 9, 8, 7, 6, 5, 4, 9, 3, 2, 2, 11, 10, 8, 9, 8, 7, 6, 5, 4, 3, 11, 3, 12, 10};
        //居留證號碼-字母及對應數字表2
        final int[] RC_NUMBER_SCALE2 = {0, 8, 6, 4, 2, 0, 8, 6, 2, 4, 2, 0, 8, 6, 0, 4, 2, 0, 8, 6, 4, 2, 6, 0, 8, 4};

        //權值表
        final int[] RANDOM_KEY = {8, 7, 6, 5, 4, 3, 2, 1};

        // Uppercasing first lets lowercase input match the [A-Z] patterns below; the regex also
        // ensures every later array index and digit conversion receives valid characters.
        idNumber = idNumber.toUpperCase();

        //check pattern
        char[] idNumberChar = idNumber.toCharArray();

        int total = 0, key = 0;

        //判斷種類
        int idType = 0; //0:身分證,1:居留證

        if (idNumber.matches("[A-Z]{1}[1-2,8-9]{1}[0-9]{8}"))
            idType = 0;
        else if (idNumber.matches("[A-Z]{1}[A-D]{1}[0-9]{8}"))
            idType = 1;
        else
            return false;

        switch(idType){
            case 0: //身分證
                // ALPHABET is sorted A to Z, so binarySearch returns the letter's position, for
                // example 'C' gives 2, which then indexes the weight table.
                total = ALPHABET_SCALE[Arrays.binarySearch(ALPHABET, idNumberChar[0])];

                // Characters at positions 1 to 8 are multiplied by weights 8 down to 1. The check
                // digit is (10 - total % 10) % 10: a total of 127 gives 3, and a total of 130
                // gives 0 because of the outer % 10.
                for (int i = 1; i < 9; i++) {
                    total += (Character.digit(idNumberChar[i], 10) * RANDOM_KEY[i - 1]);
                }
                key = (10 - (total % 10)) % 10;

                if (key == Character.digit(idNumberChar[9], 10)) {
                    return true;
                } else {
                    return false;
                }

            case 1: //居留證號碼
                // Both letters are looked up, the first in RC_NUMBER_SCALE1 and the second in
                // RC_NUMBER_SCALE2; positions 2 to 8 then use RANDOM_KEY[1..7], weights 7 down to
                // 1.
                total = RC_NUMBER_SCALE1[Arrays.binarySearch(ALPHABET, idNumberChar[0])] + RC_NUMBER_SCALE2[Arrays.binarySearch(ALPHABET, idNumberChar[1])];

                for (int i = 2; i < 9; i++) {
                    total += (Character.digit(idNumberChar[i], 10) * RANDOM_KEY[i - 1]);
                }
                key = (10 - (total % 10)) % 10;

                if (key == Character.digit(idNumberChar[9], 10)) {
                    return true;
                } else {
                    return false;
                }
        }

        // Reached only if idType is neither 0 nor 1, which the pattern checks above never produce.
        return false;
    }

    /**
     * Sets the OneSignal external user id to the member's MGM code, so it must run after
     * updateUserDetailInfo has stored that profile.
     */
    private void vUpdateOneSignalExternalId(){
        OneSignal.login(com.torvovo.etaggo.ui.manager.LoginManager.getInstance().getMgmCode());
    }

    @Override
    public void onDestroyView() {
        // Only the reference is dropped; an alert still on screen is not dismissed here.
        super.onDestroyView();
        if(dialog != null)
            dialog = null;
    }

}
