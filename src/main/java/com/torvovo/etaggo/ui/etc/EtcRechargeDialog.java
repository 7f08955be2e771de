package com.torvovo.etaggo.ui.etc;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.torvovo.etaggo.R;

/**
 * Bottom sheet of the ways to top up the eTag balance. The caller's listener gets the taps on the
 * nine ways (auto-deposit, Bankee, JKOPAY, credit card, e-bill, HAPPY GO, car coin, OPENPOINT,
 * FamilyMart); the close button only closes. Auto-deposit reads "activated" when the car's account
 * is linked for auto-deposit already.
 */
public class EtcRechargeDialog extends Dialog {
    private static final int[] ITEM_IDS = {R.id.etc_recharge_auto_deposit, R.id.etc_recharge_bankee_deposit,
            R.id.etc_recharge_jkopay_deposit, R.id.etc_recharge_credit_card_deposit, R.id.etc_recharge_e_bill_deposit,
            R.id.etc_recharge_happy_go, R.id.etc_recharge_car_coin, R.id.etc_recharge_open_point, R.id.etc_recharge_family_mart};

    private final boolean isAccountLink;
    private View.OnClickListener onClickListener;

    private EtcRechargeDialog(Context context, boolean isAccountLink) {
        super(context, R.style.PauseDialog);
        this.isAccountLink = isAccountLink;
    }

    public static EtcRechargeDialog newInstance(Context context, boolean isAccountLink) {
        return new EtcRechargeDialog(context, isAccountLink);
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setGravity(Gravity.BOTTOM);
        }
        setContentView(R.layout.dialog_etc_recharge);
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        findViewById(R.id.etc_recharge_close).setOnClickListener(v -> dismiss());
        for (int id : ITEM_IDS) {
            findViewById(id).setOnClickListener(v -> {
                if (onClickListener != null)
                    onClickListener.onClick(v);
            });
        }
        findViewById(R.id.etc_recharge_auto_deposit_activated).setVisibility(isAccountLink ? View.VISIBLE : View.GONE);
        findViewById(R.id.etc_recharge_auto_deposit_activate).setVisibility(isAccountLink ? View.GONE : View.VISIBLE);
    }
}
