/*
 * Shows the success screen after a redeemed SN coupon. The back button is hidden, and both the
 * on-screen button and the system back action return home with COUPON_REDEEM_SUCCESS. All activity
 * setup happens when the view is created.
 */
package com.torvovo.etaggo.ui.coupon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;

// 類型：Coupon
// 目的：SN 優惠券兌換成功頁面。
public class CpRedeemSuccessFragment extends FragmentBase implements View.OnClickListener {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup viewGroup,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupon_sn_redeem_success, viewGroup, false);

        view.findViewById(R.id.coupon_redeem_success_btn).setOnClickListener(this);

        updateActionBar();

        return view;
    }

    @Override
    public void onClick(View view) {
        //回到主畫面
        FragmentActivityBase activityBase = (FragmentActivityBase) getActivity();
        if (activityBase != null) {
            activityBase.backToHome(FragmentActivityBase.COUPON_REDEEM_SUCCESS);
        }
    }
    private void updateActionBar() {
        FragmentActivityBase activityBase = (FragmentActivityBase) getActivity();
        if (activityBase != null) {
            activityBase.setTitle(R.string.coupon_redeem_success_title);
            activityBase.setTitleStyle(FragmentActivityBase.TITLE_STYLE_BLACK);
            activityBase.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
            activityBase.setBackBtnVisibility(false);
            // System back goes home with the same code as the button, so the user cannot return to
            // the confirmation page.
            activityBase.setOnBackPressedAction(FragmentActivityBase.BACK_PRESSED_ACTION_HOME, FragmentActivityBase.COUPON_REDEEM_SUCCESS);
        }
    }

}
