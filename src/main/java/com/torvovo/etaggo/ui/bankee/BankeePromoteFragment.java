/*
 * Turns the Apply tap into a server encryption request. When the encrypted member data comes back,
 * it picks the next page and builds that page's DeductionURL from a base URL looked up by code in
 * CmsAdManager plus the URL-encoded cipher text. The two flags are read from the fragment
 * arguments in onCreateView and used again in getResponse, so they are fixed before any answer
 * arrives. The shared action bar is set up again each time this fragment becomes visible.
 */
package com.torvovo.etaggo.ui.bankee;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.InfoAlertDialog;
import com.torvovo.etaggo.ui.manager.CmsAdManager;
import com.torvovo.etaggo.ui.manager.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Promotes the Bankee digital account top-up. "Apply" has the member's data encrypted for Bankee
 * (3005), then a member with a Bankee account (bIsApplyBank) picks the cars to top up and is sent
 * to the deduction authorisation page; one without is sent to the account application page. Both
 * pages come back through the app link that opens BankeeFinishFragment.
 */
public class BankeePromoteFragment extends FragmentBase implements View.OnClickListener {

    /**
     * Passed on unchanged as "BankeeInto" to whichever page follows; it is 0 when the arguments
     * lack it.
     */
    private int iBankeeInto = 0;
    /**
     * Chooses the deduction URL and car picker (true) or the application URL and jump page (false)
     * in getResponse.
     */
    private boolean bIsApplyBank = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bankee_promote, container, false);

        Bundle bundle = getArguments();
        if (bundle != null) {
            iBankeeInto = bundle.getInt("BankeeInto", 0);
            bIsApplyBank = bundle.getBoolean("bIsApplyBank", false);
        }

        view.findViewById(R.id.bankee_promote_apply_btn).setOnClickListener(this);

        updateActionBar();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A hidden fragment keeps its view, but another page may have changed the shared title
        // bar, so it is reset whenever this one is shown again.
        if (!hidden) {
            updateActionBar();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bankee_promote_apply_btn) {
            // The payload is the member id and mobile as one JSON string. A put failure is only
            // logged, and whatever was added is still sent.
            JSONObject member = new JSONObject();
            try {
                member.put("memberId", LoginManager.getInstance().getMemberId());
                member.put("mobile", LoginManager.getInstance().getMobile());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            getEncryptText(LoginManager.getInstance().getAuthToken(), member.toString());
        }
    }

    @Override
    public void getResponse(int code, int type, JSONObject response) {
        // Only the encryption answer is handled; other 200 answers are ignored. A Code other than
        // "0000" shows the server's Message and stops there.
        if (code == 200 && type == AppDefine.API_ETAGGO_ENCRYPT) {
            try {
                if (!response.getString("Code").equals("0000")) {
                    InfoAlertDialog.newInstance(mContext, "", response.getString("Message"), null, getString(R.string.btn_confirm)).show();
                    return;
                }
                // Uri.encode escapes characters with meaning in a URL, such as '+', '/' or '=', so
                // the text can be appended directly to the base URL.
                String data = Uri.encode(response.getJSONObject("Data").getString("EncryptData"));
                Bundle bundle = new Bundle();
                bundle.putInt("BankeeInto", iBankeeInto);
                FragmentActivityBase activity = (FragmentActivityBase) getActivity();
                // If the fragment is no longer attached, the result is dropped and no page opens.
                if (activity == null) {
                    return;
                }
                if (bIsApplyBank) {
                    // BankeeAddCarFragment hands these arguments on to BankeeJumpFragment.
                    bundle.putString("DeductionURL", CmsAdManager.getInstance().getURLByCode("bankee_deduction_url") + data);
                    activity.showFragment(BankeeAddCarFragment.class.getName(), bundle);
                } else {
                    bundle.putString("DeductionURL", CmsAdManager.getInstance().getURLByCode("bankee_apply_url") + data);
                    activity.showFragment(BankeeJumpFragment.class.getName(), bundle);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (code == 999) {
            FragmentActivityBase activity = (FragmentActivityBase) getActivity();
            if (activity != null) {
                activity.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
            }
        }
    }

    private void updateActionBar() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.showTitle();
            activity.setTitle(R.string.bankee_promote_title);
            activity.setTitleStyle(FragmentActivityBase.TITLE_STYLE_BLACK);
            activity.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
            activity.setBackBtnVisibility(true);
            // Back goes home and hands BANKEE_APPLY_CANCEL to it.
            activity.setOnBackPressedAction(FragmentActivityBase.BACK_PRESSED_ACTION_HOME, FragmentActivityBase.BANKEE_APPLY_CANCEL);
        }
    }
}
