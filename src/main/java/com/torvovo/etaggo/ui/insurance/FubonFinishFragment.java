/*
 * Confirmation screen shown after an insurance application. It picks its message from the
 * insuranceId argument. Both buttons close the flow with a result code. Back is routed home with
 * the same success code as the done button, and the back arrow is hidden.
 */
package com.torvovo.etaggo.ui.insurance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;

/**
 * The application was sent. "My insurance" ends the activity with FUBON_INSURANCE_GO_MY_INSURANCE,
 * done (and back) with FUBON_INSURANCE_SUCCESS.
 */
public class FubonFinishFragment extends FragmentBase implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fubon_finish, container, false);
        Bundle bundle = getArguments();
        // Only that exact insuranceId selects the personal-cover text. Missing arguments or any
        // other id use the general text.
        boolean personal = bundle != null && "FubonLossBelongings".equals(bundle.getString("insuranceId"));
        ((TextView) view.findViewById(R.id.fubon_finish_content_tv)).setText(
                personal ? R.string.fubon_finish_content_personal : R.string.fubon_finish_content);
        view.findViewById(R.id.fubon_finish_done_btn).setOnClickListener(this);
        view.findViewById(R.id.fubon_finish_my_insurance_tv).setOnClickListener(this);

        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.setTitle(R.string.fubon_finish_title);
            activity.setTitleStyle(FragmentActivityBase.TITLE_STYLE_BLACK);
            activity.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
            activity.setBackBtnVisibility(false);
            // The system back key ends the flow just like the done button.
            activity.setOnBackPressedAction(FragmentActivityBase.BACK_PRESSED_ACTION_HOME, FragmentActivityBase.FUBON_INSURANCE_SUCCESS);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            // Any click other than the "my insurance" link comes from the done button, so it falls
            // through to the success code.
            activity.backToHome(v.getId() == R.id.fubon_finish_my_insurance_tv
                    ? FragmentActivityBase.FUBON_INSURANCE_GO_MY_INSURANCE : FragmentActivityBase.FUBON_INSURANCE_SUCCESS);
        }
    }
}
