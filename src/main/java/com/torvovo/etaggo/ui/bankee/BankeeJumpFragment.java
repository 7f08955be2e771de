/*
 * Sends the user out to the Bankee deduction page and shows a waiting page with a close icon. It
 * saves BankeeInto from the arguments as ibankeeinto, sets bIsAPPLink to false in the Bankee
 * preferences, then opens DeductionURL with an ACTION_VIEW intent. BankeeFinishFragment later
 * removes both entries. Closing the page or pressing back returns home with BANKEE_APPLY_SUCCESS.
 */
package com.torvovo.etaggo.ui.bankee;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;

import org.json.JSONObject;

public class BankeeJumpFragment extends FragmentBase implements View.OnClickListener {



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bankee_jump, container, false);

        initLayout(view);

        // When the fragment is recreated from saved state, the preference write and the URL launch
        // are skipped, so a restored page does not open the deduction page a second time.
        if (savedInstanceState != null) {
            updateActionBar();
            return view;
        }

        String bankeeurl = "";
        int ibankeeinto = 0;

        Bundle bundle = getArguments();
        if (bundle != null) {
            bankeeurl = bundle.getString("DeductionURL", "");
            // Missing arguments leave an empty URL and store 0 as ibankeeinto.
            ibankeeinto = bundle.getInt("BankeeInto",0);
        }

        SharedPreferences Gaosharedpreferences = this.mContext.getSharedPreferences("Bankee", Context.MODE_PRIVATE);
        SharedPreferences.Editor myEditor = Gaosharedpreferences.edit();
        myEditor.putInt("ibankeeinto",ibankeeinto);
        myEditor.putBoolean("bIsAPPLink",false);
        myEditor.apply();

        // An empty DeductionURL opens nothing and just shows this page. If no app can open the
        // URL, this page is shown as well.
        if (!bankeeurl.isEmpty()) {
            Intent myintent = new Intent();
            myintent.setAction(Intent.ACTION_VIEW);
            myintent.setData(Uri.parse(bankeeurl));
            try {
                startActivity(myintent);
            } catch (ActivityNotFoundException e) {
            }

        }

        updateActionBar();
        return view;
    }

    private void initLayout(View view) {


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
        if (view.getId() == R.id.fragment_right_action_container_ll) {
            FragmentActivityBase activity = (FragmentActivityBase) getActivity();
            if (activity != null) {
                activity.backToHome(FragmentActivityBase.BANKEE_APPLY_SUCCESS);
            }
        }
    }


    @Override
    public void getResponse(int code, int type, JSONObject response) {
        // Only 999 is acted on, sending the user home as token expired.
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
            activity.setTitle(R.string.bankee_jump_title);
            activity.setTitleStyle(FragmentActivityBase.TITLE_STYLE_BLACK);
            activity.setRightAction(R.drawable.ic_close_black);
            activity.setRightActionOnClickListener(this);
            // No back button is shown; the back key goes home with the same code as the close
            // icon.
            activity.setBackBtnVisibility(false);
            activity.setOnBackPressedAction(FragmentActivityBase.BACK_PRESSED_ACTION_HOME, FragmentActivityBase.BANKEE_APPLY_SUCCESS);
        }
    }
}
