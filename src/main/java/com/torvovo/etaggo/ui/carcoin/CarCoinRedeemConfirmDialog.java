/*
 * Shows a bottom sheet asking the user to confirm a coin redemption. newInstance fills in the car
 * number, coin points and stored-value amount, and onCreate, which runs on the first show, puts
 * those values into the layout. The close icon only dismisses the sheet, while the confirm button
 * gets the listener set before that first show and does not dismiss the sheet itself.
 */
package com.torvovo.etaggo.ui.carcoin;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvovo.etaggo.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class CarCoinRedeemConfirmDialog extends BottomSheetDialog {

    private TextView mNumberTv, mPointTv, mETCTv;
    private ImageView mCloseIv;
    private Button mConfirm;
    private String sCarNumber;
    private int iCoinPoint, iRedeemETC;

    private View.OnClickListener onClickListener;

    /**
     * Call this before show(), because onCreate hands the listener to the confirm button only once
     * and a later call does not reach that button.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public CarCoinRedeemConfirmDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * The fields are assigned right after construction so they are in place when onCreate reads
     * them.
     */
    public static CarCoinRedeemConfirmDialog newInstance(Context context, String sCarNumber, int iCoinPoint, int iRedeemETC) {

        CarCoinRedeemConfirmDialog dialog = new CarCoinRedeemConfirmDialog(context, R.style.BottomSheetDialog);
        dialog.sCarNumber = sCarNumber;
        dialog.iCoinPoint = iCoinPoint;
        dialog.iRedeemETC = iRedeemETC;

        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_car_coin_redeem_confirm);

        // Stretching the window to full width and height lets the sheet cover the screen; if there
        // is no window, this step is skipped.
        Window window = getWindow();
        if (window != null) {

            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);

        }

        mNumberTv = findViewById(R.id.dialog_redeem_info_number_tv);
        mNumberTv.setText(sCarNumber);

        mPointTv = findViewById(R.id.dialog_redeem_info_point_tv);
        mPointTv.setText(String.valueOf(iCoinPoint));

        mETCTv = findViewById(R.id.dialog_redeem_info_etc_tv);
        mETCTv.setText(String.valueOf(iRedeemETC));

        mCloseIv = findViewById(R.id.dialog_redeem_close);
        mCloseIv.setOnClickListener(view -> {
            dismiss();
        });

        mConfirm = findViewById(R.id.dialog_redeem_confirm);
        // A null listener leaves the confirm button with no click action.
        mConfirm.setOnClickListener(onClickListener);

    }

}
