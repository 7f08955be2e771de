/*
 * Shows a full-width dialog with an optional icon, subtitle and two body lines, plus confirm,
 * cancel and skip buttons. Builder collects the values, and build copies them into a new
 * CustomDialog. onCreate then inflates dialog_custom and sizes the window, and init binds the
 * views and reveals optional parts only when their text is non-empty. Confirm and cancel dismiss
 * and then report to one shared listener, and the body row reports without dismissing. Skip either
 * dismisses or, if a skip listener was set before creation, hands the click to that listener
 * instead.
 */
package com.torvovo.etaggo.ui.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvovo.etaggo.R;

public class CustomDialog extends Dialog {

    /**
     * Read inside the click lambdas at click time, so it can be replaced even after the dialog is
     * shown.
     */
    private View.OnClickListener mListener;
    /**
     * Chosen once in onCreate; setting it after creation has no effect.
     */
    private View.OnClickListener mSkipListener = null;
    /**
     * -1 means no icon, leaving the icon view as the layout sets it.
     */
    private int icon = -1;
    private String title = "";
    private String subtitle = "";
    private String content = "";
    private String content2 = "";
    private String confirmString = "";
    private String cancelString = "";
    private String skipString = "";

    private ImageView mIcon;
    private TextView mTitle;
    private TextView mSubtitle;
    private LinearLayout mContentLl;
    private TextView mContent;
    private TextView mContent2;
    private TextView mConfirm;
    private TextView mCancel;
    private TextView mSkip;

    public CustomDialog(Context context) {
        super(context);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mListener = listener;
    }

    public void setOnSkipClickListener(View.OnClickListener listener) {
        mSkipListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            // requestFeature comes before setContentView, as the window requires. Full width and
            // wrap-content height are set after setContentView.
            dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setContentView(R.layout.dialog_custom);
        if (dialogWindow != null) {
            // MATCH_PARENT width stretches the dialog across the window, and WRAP_CONTENT keeps
            // its height to the content; the changes take effect when passed back through
            // setAttributes.
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        }

        init();

        // Tapping the body row passes the row view to the listener and leaves the dialog open.
        mContentLl.setOnClickListener(v -> {
            if (mListener != null) mListener.onClick(v);
        });

        mConfirm.setOnClickListener(v -> {
            // Closes first, then passes the clicked view so the shared listener can tell confirm
            // from cancel by id.
            dismiss();
            if (mListener != null) mListener.onClick(v);
        });
        mCancel.setOnClickListener(v -> {
            dismiss();
            if (mListener != null) mListener.onClick(v);
        });
        // A skip listener replaces the default entirely, so it must dismiss the dialog itself if
        // the dialog should close.
        mSkip.setOnClickListener(mSkipListener == null ? v -> {
            dismiss();
        } : mSkipListener);
    }

    private void init() {
        mIcon = findViewById(R.id.dialog_custom_icon);
        mTitle = findViewById(R.id.dialog_custom_title);
        mSubtitle = findViewById(R.id.dialog_custom_subtitle);
        mContentLl = findViewById(R.id.dialog_custom_content_ll);
        mContent = findViewById(R.id.dialog_custom_content);
        mContent2 = findViewById(R.id.dialog_custom_content2);
        mConfirm = findViewById(R.id.dialog_custom_confirm);
        mCancel = findViewById(R.id.dialog_custom_cancel);
        mSkip = findViewById(R.id.dialog_custom_skip);

        if (icon != -1) {
            mIcon.setVisibility(View.VISIBLE);
            mIcon.setImageResource(icon);
        }
        // Title and confirm text are set unconditionally; the optional strings below must be
        // non-null because isEmpty is called on them.
        mTitle.setText(title);
        if (!subtitle.isEmpty()) {
            mSubtitle.setVisibility(View.VISIBLE);
            mSubtitle.setText(subtitle);
        }
        if (!content.isEmpty()) {
            mContentLl.setVisibility(View.VISIBLE);
            mContent.setText(content);
        }
        if (!content2.isEmpty()) {
            mContent2.setVisibility(View.VISIBLE);
            mContent2.setText(content2);
        }
        mConfirm.setText(confirmString);
        if (!cancelString.isEmpty()) {
            mCancel.setVisibility(View.VISIBLE);
            mCancel.setText(cancelString);
        }
        if (!skipString.isEmpty()) {
            mSkip.setVisibility(View.VISIBLE);
            mSkip.setText(skipString);
        }
    }

    // 透過 Builder 產生 Dialog 物件
    public static class Builder {
        private final Context context;
        private String title;
        private String confirmString;
        private int icon = -1;
        private String subtitle = "";
        private String content = "";
        private String content2 = "";
        private String cancelString = "";
        private String skipString = "";

        /**
         * Title and confirm label are the required parts; every other field defaults to empty or
         * -1, and init skips it unless a setter supplies it.
         */
        public Builder(Context context, String title, String confirmString) {
            this.context = context;
            this.title = title;
            this.confirmString = confirmString;
        }

        /**
         * Takes a drawable resource id; -1 restores the no-icon case.
         */
        public Builder setIcon(int icon) {
            this.icon = icon;
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setContent2(String content2) {
            this.content2 = content2;
            return this;
        }

        public Builder setCancelString(String cancelString) {
            this.cancelString = cancelString;
            return this;
        }

        public Builder setSkipString(String skipString) {
            this.skipString = skipString;
            return this;
        }

        /**
         * Each call creates a fresh dialog holding the builder's current values, so one builder
         * can produce several dialogs.
         */
        public CustomDialog build() {
            // 創造出 Dialog 物件
            CustomDialog dialog = new CustomDialog(context);

            // 設定參數
            dialog.title = title;
            dialog.confirmString = confirmString;
            dialog.icon = icon;
            dialog.subtitle = subtitle;
            dialog.content = content;
            dialog.content2 = content2;
            dialog.cancelString = cancelString;
            dialog.skipString = skipString;

            return dialog;
        }
    }
}
