/*
 * Shows a full-screen bottom sheet with a membership terms row, a privacy policy row and a close
 * button that dismisses it. Both rows share the listener given to setOnClickListener, which
 * onCreate attaches once. It must therefore be set before the dialog is first shown, and it must
 * tell the rows apart by the clicked view.
 */
package com.torvovo.etaggo.ui.common;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.torvovo.etaggo.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class MembershipAndPrivacyDialog extends BottomSheetDialog {

    private ConstraintLayout membershipTermsLayout;
    private ConstraintLayout privacyPolicyLayout;
    private View.OnClickListener listener;

    /**
     * Holds the context passed to newInstance for this instance only.
     */
    private Context mContext;
    public MembershipAndPrivacyDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    public static MembershipAndPrivacyDialog newInstance(Context context){
        // Uses the same BottomSheetDialog style as MaasDialog.
        MembershipAndPrivacyDialog dialog = new MembershipAndPrivacyDialog(context, R.style.BottomSheetDialog);
        dialog.mContext = context;
        return dialog;
    }

    public void setOnClickListener(View.OnClickListener listener){
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if(window != null)
        {
            // Inflating the content and sizing the window to full screen both happen only in this
            // branch.
            setContentView(R.layout.dialog_membership_and_privacy);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        membershipTermsLayout = findViewById(R.id.membership_terms_layout);
        privacyPolicyLayout = findViewById(R.id.privacy_policy_layout);
        // With a null listener, both rows get no click action.
        membershipTermsLayout.setOnClickListener(listener);
        privacyPolicyLayout.setOnClickListener(listener);
        findViewById(R.id.membership_and_privacy_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

}
