/*
 * Shows one coupon the member holds and lets them mark it used. onCreateView keeps the use button
 * disabled and requests the coupon by its number. getResponse builds a CouponListData from the
 * reply and vUpdateUI draws it, enabling the button only for status "0". The button opens a
 * confirm dialog, and the confirm button sends the use request. getResponse then either closes the
 * screen with the used result or shows the error.
 */
package com.torvovo.etaggo.ui.coupon;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.GreenAlertDialog;
import com.torvovo.etaggo.ui.common.InfoAlertDialog;
import com.torvovo.etaggo.ui.data.CouponInfoData;
import com.torvovo.etaggo.ui.data.CouponListData;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.util.BarcodeUtil;

import org.json.JSONException;
import org.json.JSONObject;

// 類型：Coupon
// 目的：我的優惠券詳情，出示序號並標示已使用。
/**
 * A coupon the member holds (arguments couponNo, title), read by number (12004): its code as a QR
 * code, a barcode or the serial number. Marking it used (12007) ends the activity with
 * COUPON_USED_BACK and "bIsShowRedeem", so the list is read again.
 */
public class CpUseInfoFragment extends FragmentBase implements View.OnClickListener {

    private ImageView pictureIv, codeIv;
    private TextView nameTv, dateTv, snTv;
    private Button useBtn;
    private CouponListData coupon;
    private String title = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupon_use_info, container, false);
        pictureIv = view.findViewById(R.id.coupon_use_info_iv);
        codeIv = view.findViewById(R.id.coupon_use_info_code_iv);
        nameTv = view.findViewById(R.id.coupon_use_info_name_tv);
        dateTv = view.findViewById(R.id.coupon_use_info_date_tv);
        snTv = view.findViewById(R.id.coupon_use_info_sn_tv);
        useBtn = view.findViewById(R.id.coupon_use_info_use_btn);
        useBtn.setOnClickListener(this);
        // The button stays disabled until a coupon reply has been drawn, and vUpdateUI may keep it
        // that way.
        useBtn.setEnabled(false);

        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("title", "");
            // With no couponNo the request still goes out with "". Without arguments no request is
            // made, and the title stays "".
            getCouponInfoByNo(LoginManager.getInstance().getAuthToken(), bundle.getString("couponNo", ""));
        }
        updateActionBar();
        return view;
    }

    @Override
    public void onClick(View v) {
        GreenAlertDialog dialog = GreenAlertDialog.newInstance(requireContext(), -1, R.string.coupon_info_used_alert_title, -1,
                R.string.btn_cancel, R.string.coupon_info_used_alert_confirm);
        dialog.setOnClickListener(view -> {
            // The coupon != null check keeps the confirm from sending anything before the info
            // reply has arrived.
            if (view.getId() == R.id.dialog_cus_confirm && coupon != null) {
                userdCoupon(LoginManager.getInstance().getAuthToken(), coupon.CouponNo);
            }
            // Every button dismisses the dialog, including cancel, which sends nothing.
            dialog.dismiss();
        });
        dialog.show();
    }

    private void vUpdateUI() {
        nameTv.setText(coupon.Name);
        dateTv.setText(getString(R.string.coupon_list_used_date, coupon.getCouponCloseDate()));
        // The picture is loaded only when a URL is present; otherwise the layout's image stays.
        if (!coupon.Pic2Url.isEmpty()) {
            Glide.with(requireContext()).load(coupon.Pic2Url).into(pictureIv);
        }
        snTv.setText(coupon.SN);
        Bitmap bitmap = null;
        // The display kind is compared without regard to case. A QR code is drawn at 500×500 and a
        // Code 128 barcode at 300×45; any other kind draws nothing.
        if (coupon.SNDisplay.compareToIgnoreCase(CouponInfoData.COUPON_USE_SNDISPLAY_QRCODE) == 0) {
            bitmap = BarcodeUtil.genQRcode(coupon.SN, 500, 500);
        } else if (coupon.SNDisplay.compareToIgnoreCase(CouponInfoData.COUPON_USE_SNDISPLAY_BARCODE) == 0) {
            bitmap = BarcodeUtil.genBarcodeWithCode128(coupon.SN, 300, 45);
        }
        codeIv.setImageBitmap(bitmap);
        // With no bitmap, the code image is cleared and hidden, leaving only the serial text.
        codeIv.setVisibility(bitmap == null ? View.GONE : View.VISIBLE);
        // Only a usable coupon ("0") can be marked used.
        useBtn.setEnabled(coupon.Status.equals("0"));
    }

    @Override
    public void getResponse(int status, int apiCode, JSONObject result) {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        // Every reply is dropped once the fragment has no activity, including a token expiry.
        if (activity == null) {
            return;
        }
        if (status == 999) {
            activity.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
            return;
        }
        if (status != 200) {
            return;
        }
        try {
            if (apiCode == AppDefine.API_COUPON_INFO_NO) {
                // Only "0000" builds and draws the coupon; any other code shows the server's
                // Message in a dialog.
                if (result.getString("Code").equals("0000")) {
                    coupon = new CouponListData();
                    coupon.setCouponDetail(result.getJSONObject("Data"));
                    vUpdateUI();
                } else {
                    InfoAlertDialog.newInstance(mContext, "", result.getString("Message"), null, getString(R.string.btn_confirm)).show();
                }
            } else if (apiCode == AppDefine.API_COUPON_USED) {
                String code = result.getString("Code");
                if (code.equals("0000")) {
                    Intent intent = new Intent();
                    intent.putExtra("bIsShowRedeem", true);
                    activity.backToHome(FragmentActivityBase.COUPON_USED_BACK, intent);
                } else {
                    // For example, code "5109" shows the coupon_redeem_used text, "5111" shows
                    // coupon_redeem_over_date, and any other code shows the reply's Message.
                    InfoAlertDialog.newInstance(mContext, "", code.equals("5109") ? getString(R.string.coupon_redeem_used)
                            : code.equals("5111") ? getString(R.string.coupon_redeem_over_date) : result.getString("Message"),
                            null, getString(R.string.btn_confirm)).show();
                }
            }
        } catch (JSONException e) {
            // A reply missing Code, Data or Message ends up here without any change to the screen.
            e.printStackTrace();
        }
    }

    private void updateActionBar() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            // This runs after the arguments are read in onCreateView, so the title from the bundle
            // is the one shown.
            activity.setTitleByString(title);
            activity.setTitleStyle(FragmentActivityBase.TITLE_STYLE_BLACK);
            activity.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
            activity.setBackBtnVisibility(true);
        }
    }
}
