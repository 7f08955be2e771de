/*
 * Shows the last page of the Bankee sign-up. On creation it reads BankeeType from the arguments
 * and deletes the ibankeeinto and bIsAPPLink entries that BankeeJumpFragment writes to the Bankee
 * preferences. For a logged-in user with a non-empty type, it then calls applyBankeeAccount with
 * Y. The close icon and the back key both return home with BANKEE_APPLY_SUCCESS, and of the server
 * replies only code 999 is acted on.
 */
package com.torvovo.etaggo.ui.bankee;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.manager.LoginManager;

import org.json.JSONObject;

public class BankeeFinishFragment extends FragmentBase implements View.OnClickListener {



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bankee_finish, container, false);
        String bankeeType = "";
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing bundle or key leaves the type empty, which skips the apply call below.
            bankeeType = bundle.getString("BankeeType", "") ;

        }

        // Removing these keys keeps a later launch from treating the user as returning from the
        // Bankee page.
        SharedPreferences Gaosharedpreferences = this.mContext.getSharedPreferences("Bankee", Context.MODE_PRIVATE);
        SharedPreferences.Editor myEditor = Gaosharedpreferences.edit();
        myEditor.remove("ibankeeinto");
        myEditor.remove("bIsAPPLink");
        myEditor.apply();


        // Runs each time the view is created, since this method has no saved-state check.
        if (!bankeeType.isEmpty() && LoginManager.getInstance().isUserLogin()) {

            applyBankeeAccount(LoginManager.getInstance().getAuthToken(), bankeeType, "Y");

        }

        updateActionBar();

        return view;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden == false) {
            updateActionBar();
        }
    }

    @Override
    public void onClick(View view) {
        // Close icon set in updateActionBar: goes home reporting success.
        if (view.getId() == R.id.fragment_right_action_container_ll) {
            FragmentActivityBase activity = (FragmentActivityBase) getActivity();
            if (activity != null) {
                activity.backToHome(FragmentActivityBase.BANKEE_APPLY_SUCCESS);
            }
        }
    }


    @Override
    public void getResponse(int code, int type, JSONObject response) {
        // Replies to the apply call are not inspected; only 999 (token expired) sends the user
        // home.
        if (code != 200) {
            if (code == 999) {
                FragmentActivityBase activity = (FragmentActivityBase) getActivity();
                if (activity != null) {
                    activity.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
                }

            }
        }
    }

    private void updateActionBar() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.setTitle(R.string.bankee_finish_title);
            activity.setTitleStyle(FragmentActivityBase.TITLE_STYLE_BLACK);
            activity.setRightAction(R.drawable.ic_close_black);
            activity.setRightActionOnClickListener(this);
            activity.setBackBtnVisibility(false);
            // The back key goes home with the same success code as the close icon, instead of
            // returning to the previous page.
            activity.setOnBackPressedAction(FragmentActivityBase.BACK_PRESSED_ACTION_HOME, FragmentActivityBase.BANKEE_APPLY_SUCCESS);
        }
    }

}
