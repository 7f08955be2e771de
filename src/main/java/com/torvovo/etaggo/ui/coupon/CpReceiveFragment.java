/*
 * Confirms that a coupon was taken, using its arguments, and sets up the host activity's title bar
 * so this screen has no back arrow and system back leads home with COUPON_RECEIVE_BACK. Both
 * buttons share one click handler, which returns home with a result code chosen by the clicked
 * view's id.
 */
package com.torvovo.etaggo.ui.coupon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.data.CouponInfoData;

// 類型：Coupon
// 目的：優惠券領取成功頁面。
/**
 * A coupon was taken (arguments CouponName, CouponMode). "My coupons" ends the activity with
 * COUPON_RECEIVE_SUCCESS, which opens the use tab; back ends it with COUPON_RECEIVE_BACK.
 */
public class CpReceiveFragment extends FragmentBase implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupon_find_receive, container, false);
        Bundle bundle = getArguments();
        // Without arguments the name and the HAPPY GO line keep whatever the layout defines.
        if (bundle != null) {
            ((TextView) view.findViewById(R.id.coupon_receive_name_tv)).setText(bundle.getString("CouponName", ""));
            // Coupons bought with HAPPY GO points say so.
            view.findViewById(R.id.coupon_receive_hg_tv).setVisibility(
                    CouponInfoData.COUPON_GET_MODE_HG.equalsIgnoreCase(bundle.getString("CouponMode", "")) ? View.VISIBLE : View.GONE);
        }
        view.findViewById(R.id.coupon_receive_my_btn).setOnClickListener(this);
        view.findViewById(R.id.coupon_receive_back_btn).setOnClickListener(this);
        // Runs while the view is created, when the fragment is attached; unlike the redeem screen,
        // this screen does not reapply the bar when it is shown again.
        updateActionBar();
        return view;
    }

    @Override
    public void onClick(View v) {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            // Any id other than the "my coupons" button, which in practice means the back button,
            // maps to COUPON_RECEIVE_BACK.
            activity.backToHome(v.getId() == R.id.coupon_receive_my_btn
                    ? FragmentActivityBase.COUPON_RECEIVE_SUCCESS : FragmentActivityBase.COUPON_RECEIVE_BACK);
        }
    }

    private void updateActionBar() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.setTitle(R.string.coupon_receive_title);
            activity.setTitleStyle(FragmentActivityBase.TITLE_STYLE_BLACK);
            activity.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
            // With the arrow hidden, system back is the only other way out, and the next line
            // sends it home with the same code as the back button.
            activity.setBackBtnVisibility(false);
            activity.setOnBackPressedAction(FragmentActivityBase.BACK_PRESSED_ACTION_HOME, FragmentActivityBase.COUPON_RECEIVE_BACK);
        }
    }
}
