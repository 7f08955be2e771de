/*
 * A single static page: onCreateView wires its only button and sets the action bar, and onClick
 * ends the flow. The on-screen back button is hidden, so the exits are the button and the system
 * back key, and both map to the same result code.
 */
package com.torvovo.etaggo.ui.parking.debit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;

/**
 * Last page of the credit-card parking auto-debit application. Its button and the back key both
 * leave with PARKING_DEBIT_APPLY_SUCCESS, as the success dialog of DebitCarsFragment does.
 */
public class DebitFinishFragment extends FragmentBase implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_eparking_debit_finish, container, false);
        view.findViewById(R.id.eparking_debit_finish_btn).setOnClickListener(this);
        updateActionBar();
        return view;
    }

    @Override
    public void onClick(View v) {
        // Every click comes here, and only one listener is registered, so no view id is checked.
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.backToHome(FragmentActivityBase.PARKING_DEBIT_APPLY_SUCCESS);
        }
    }

    private void updateActionBar() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.setTitle(R.string.eparking_debit_finish_title);
            activity.setTitleStyle(FragmentActivityBase.TITLE_STYLE_BLACK);
            activity.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
            activity.setBackBtnVisibility(false);
            // Back is set to the home action with the success code, so leaving by back is not seen
            // as a cancelled application.
            activity.setOnBackPressedAction(FragmentActivityBase.BACK_PRESSED_ACTION_HOME, FragmentActivityBase.PARKING_DEBIT_APPLY_SUCCESS);
        }
    }
}
