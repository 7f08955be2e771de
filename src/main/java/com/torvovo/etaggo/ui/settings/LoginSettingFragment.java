/*
 * Runs a sign-in flow and a server join for each provider. A tap starts Google or Facebook
 * sign-in, and the result arrives through onActivityResult: Google's directly, Facebook's through
 * the registered callback and a Graph request for name and email. bindingThirdParty then sends the
 * provider's id and token. getResponse handles both the status query and the join result, and it
 * refreshes the rows after a successful join. The status rows decide what can be tapped.
 */
package com.torvovo.etaggo.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.GreenAlertDialog;
import com.torvovo.etaggo.ui.common.ToastDialog;
import com.torvovo.etaggo.util.AnalyticsUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

/**
 * 快速登入設定：shows whether a Google and a Facebook login are joined to the member
 * (memberBindingStatus) and joins one after its sign-in (bindingThirdParty), so that LoginFragment's
 * buttons log in to this account.
 */
public class LoginSettingFragment extends FragmentBase implements View.OnClickListener {

    /**
     * Request code that marks the Google sign-in result among the activity results this fragment
     * receives.
     */
    private static final int RC_SIGN_IN = 9001;
    private TextView googleStatus, facebookStatus;
    private View googleLayout, facebookLayout;
    private GoogleSignInClient mGoogleSignInClient;
    private CallbackManager callbackManager;
    /**
     * Holds the failure dialog so the confirm tap, which comes back to onClick, can dismiss it.
     */
    private GreenAlertDialog dialog = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_setting, container, false);
        AnalyticsUtil.getInstance(mContext).setLogScreenView("MemberQuickLogin");
        googleStatus = view.findViewById(R.id.login_setting_google_status);
        facebookStatus = view.findViewById(R.id.login_setting_facebook_status);
        googleLayout = view.findViewById(R.id.login_setting_google_layout);
        facebookLayout = view.findViewById(R.id.login_setting_facebook_layout);
        googleLayout.setOnClickListener(this);
        facebookLayout.setOnClickListener(this);

        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.showTitle();
            activity.setTitle(R.string.my_quick_login);
        }

        // The ID token is requested so the Google result carries a token to send with the join;
        // email is requested for the join as well.
        mGoogleSignInClient = GoogleSignIn.getClient(mContext, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.GOOGLE_CLENT_ID)).requestEmail().build());
        callbackManager = CallbackManager.Factory.create();
        // The callback is registered against callbackManager, which only receives results through
        // onActivityResult below.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AccessToken token = loginResult.getAccessToken();
                // Name and email come from a Graph me request, and when it yields no object
                // nothing is joined. 3 marks Facebook in the join call, as 1 marks Google.
                GraphRequest request = GraphRequest.newMeRequest(token, (object, response) -> {
                    if (object != null)
                        bindingThirdParty(com.torvovo.etaggo.ui.manager.LoginManager.getInstance().getAuthToken(), token.getUserId(),
                                token.getToken(), 3, object.optString("name", ""), object.optString("email", ""));
                });
                Bundle parameters = new Bundle();
                parameters.putString("fields", "email,name");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
            }
        });

        // Status is fetched on every view creation, and its reply fills the two rows in
        // getResponse.
        memberBindingStatus(com.torvovo.etaggo.ui.manager.LoginManager.getInstance().getAuthToken());
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.login_setting_google_layout) {
            // Signing out first keeps the last Google account from being reused, so the user can
            // pick which account to join.
            mGoogleSignInClient.signOut();
            startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
        } else if (v.getId() == R.id.login_setting_facebook_layout) {
            // Logging out of Facebook first means the login starts from no saved token; only
            // public_profile is asked for.
            LoginManager.getInstance().logOut();
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
        } else if (v.getId() == R.id.dialog_cus_confirm && dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Facebook SDK's result must be forwarded here for its callback to fire. The Google
        // branch then only acts on RC_SIGN_IN.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            GoogleSignInAccount account = result.getSignInAccount();
            // A failed or cancelled Google sign-in joins nothing; a missing name or email is sent
            // as "".
            if (result.isSuccess() && account != null)
                bindingThirdParty(com.torvovo.etaggo.ui.manager.LoginManager.getInstance().getAuthToken(), account.getId(),
                        account.getIdToken(), 1, account.getDisplayName() != null ? account.getDisplayName() : "",
                        account.getEmail() != null ? account.getEmail() : "");
        }
    }

    @Override
    public void getResponse(int status, int requestCode, JSONObject response) {
        // Failed calls and empty bodies are dropped silently, leaving the rows as they were.
        if (status != 200 || response == null)
            return;
        try {
            // A status reply with any code other than "0000" is ignored. A missing google or
            // facebook flag reads as false, so that row shows not joined and stays tappable.
            if (requestCode == AppDefine.API_TRIRDPARTY_LOGIN_BINDING_STATUS && response.getString("code").equals("0000")) {
                JSONObject data = response.getJSONObject("data");
                showStatus(googleLayout, googleStatus, data.optBoolean("google"));
                showStatus(facebookLayout, facebookStatus, data.optBoolean("facebook"));
            } else if (requestCode == AppDefine.API_TRIRDPARTY_LOGIN_BINDING) {
                // Success needs both code "0000" and isBinding true. Anything else shows the
                // server's message in a dialog whose confirm is handled by onClick.
                if (response.getString("code").equals("0000") && response.getJSONObject("data").getBoolean("isBinding")) {
                    ToastDialog.newInstance(requireContext(), getString(R.string.my_setting_toast_title)).show();
                    memberBindingStatus(com.torvovo.etaggo.ui.manager.LoginManager.getInstance().getAuthToken());
                } else {
                    dialog = GreenAlertDialog.newInstance(mContext, -1, response.getString("message"), "", -1,
                            R.string.login_alert_register_confirm);
                    dialog.setOnClickListener(this);
                    dialog.show();
                }
            }
        } catch (JSONException e) {
            // A reply missing code, data or isBinding ends here with only a logged trace.
            e.printStackTrace();
        }
    }

    /** A joined login can only be shown; one not joined yet can be joined by a tap. */
    private void showStatus(View layout, TextView status, boolean bound) {
        // Disabling a joined row stops its click listener from firing, so a joined provider cannot
        // be started again from this screen.
        status.setText(bound ? R.string.login_setting_bound : R.string.login_setting_not_bound);
        layout.setEnabled(!bound);
    }
}
