/*
 * Reads the member's code from LoginManager once to fill the text and draw the QR image, and again
 * when sharing, so each shows the code held at that moment.
 */
package com.torvovo.etaggo.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.BarcodeUtil;

/**
 * 邀請好友：the member's referral code (MgmCode) as text and QR code, which a new member enters
 * when registering, and a share of it.
 */
public class MemberQRCodeFragment extends FragmentBase implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_member_qrcode, container, false);
        AnalyticsUtil.getInstance(mContext).setLogScreenView("MemberInviteFriends");
        String mgmCode = LoginManager.getInstance().getMgmCode();
        ((TextView) view.findViewById(R.id.member_qrcode_code_tv)).setText(mgmCode);
        // The bitmap is sized to 200 dp in pixels, truncated by the int cast; density 2.75 gives
        // 550 × 550, so the QR code keeps the same on-screen size across screens.
        int size = (int) (200 * getResources().getDisplayMetrics().density);
        ((ImageView) view.findViewById(R.id.member_qrcode_iv)).setImageBitmap(BarcodeUtil.genQRcode(mgmCode, size, size));
        view.findViewById(R.id.member_qrcode_share_btn).setOnClickListener(this);

        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        // The title bar is shown with this screen's title, unless the fragment has no activity.
        if (activity != null) {
            activity.showTitle();
            activity.setTitle(R.string.my_invite_friends);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.member_qrcode_share_btn) {
            // The tap is logged before the share sheet opens.
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_member_invite", "2_分享");
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.member_qrcode_share, LoginManager.getInstance().getMgmCode()));
            shareIntent.setType("text/plain");
            // A plain-text ACTION_SEND through a chooser lets any app that takes text receive the
            // message; the null title leaves the chooser's default heading.
            startActivity(Intent.createChooser(shareIntent, null));
        }
    }
}
