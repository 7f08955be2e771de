/*
 * Builds a configurable alert dialog. The static factories resolve string resources, or take plain
 * strings, into fields, and onCreate inflates the layout and turns those fields into view text and
 * visibility. Any value left at its default (EMPTY_ID or an empty string) leaves its view hidden
 * or as the layout defines it. Click listeners are stored by setters and attached once in
 * onCreate, so they must be set before the dialog is first shown. The v-prefixed helpers touch
 * views directly, so they work only after onCreate has run.
 */
package com.torvovo.etaggo.ui.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvovo.etaggo.R;

public class GreenAlertDialog extends Dialog {
    private TextView TitleTv,ContentTv,MoreInfoTv,MoreTv;
    private LinearLayout MoreLayout,CheckLayout;
    private ImageView CloseIv,IconIv,CheckIv;
    private Button ConformBtn,CancelBtn;
    /**
     * Marks a factory argument or iImageId as not supplied; a factory given this value leaves the
     * matching field at its default.
     */
    public static final int EMPTY_ID = -1 ;
    private int iImageId = EMPTY_ID;
    /**
     * An empty string means not set, and onCreate checks isEmpty on each one to decide whether its
     * view is shown or labelled.
     */
    private String title = "", content= "", moreContent= "",moreInfoContent= "", btnCancelText = "", btnSendText = "";
    /**
     * The confirm and cancel buttons share this listener, so it must tell them apart by the
     * clicked View, for example by its id.
     */
    private View.OnClickListener mOnClickListener = null;
    private View.OnClickListener mOnMoreClickListener = null;
    private View.OnClickListener mOnCheckClickListener = null;

    /**
     * Hands the cancelable flag and the cancel listener to Dialog; the public constructor passes
     * true and null.
     */
    private GreenAlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    //title
    //content
    //btnCancel
    //btnSend
    public static GreenAlertDialog newInstance(Context context, int imageId, int titleResId, int contentResId, int btnCancelResId , int btnSendResId ) {

        // Every factory goes through the public constructor, so each instance is cancelable and
        // has no cancel listener.
        GreenAlertDialog instance = new GreenAlertDialog(context);

        if (imageId != EMPTY_ID) instance.iImageId = imageId;
        // Resources are resolved at once with the given context; an id that is neither EMPTY_ID
        // nor a real string resource makes getString throw here.
        if (titleResId != EMPTY_ID) instance.title = context.getResources().getString(titleResId);
        if (contentResId != EMPTY_ID) instance.content = context.getResources().getString(contentResId);
        if (btnCancelResId != EMPTY_ID) instance.btnCancelText = context.getResources().getString(btnCancelResId);
        if (btnSendResId != EMPTY_ID) instance.btnSendText = context.getResources().getString(btnSendResId);

        return instance;
    }

    //title
    //content
    //btnCancel
    //btnSend
    public static GreenAlertDialog newInstance(Context context, int imageId,String title, String content, int btnCancelResId , int btnSendResId ) {

        GreenAlertDialog instance = new GreenAlertDialog(context);

        if (imageId != EMPTY_ID) instance.iImageId = imageId;
        // String arguments use emptiness instead of EMPTY_ID to mean not supplied; passing ""
        // leaves the title hidden.
        if (!title.isEmpty()) instance.title = title;
        if (!content.isEmpty()) instance.content = content;
        if (btnCancelResId != EMPTY_ID) instance.btnCancelText = context.getResources().getString(btnCancelResId);
        if (btnSendResId != EMPTY_ID) instance.btnSendText = context.getResources().getString(btnSendResId);

        return instance;
    }

    //title
    //content
    //moreContent
    //btnCancel
    //btnSend
    public static GreenAlertDialog newInstance(Context context, int imageId,String title, String content, int moreResId, int btnCancelResId , int btnSendResId ) {

        GreenAlertDialog instance = new GreenAlertDialog(context);

        if (imageId != EMPTY_ID) instance.iImageId = imageId;
        if (!title.isEmpty()) instance.title = title;
        if (!content.isEmpty()) instance.content = content;
        // moreContent labels the tappable more row, and onCreate shows that row when this is set.
        if (moreResId != EMPTY_ID) instance.moreContent = context.getResources().getString(moreResId);
        if (btnCancelResId != EMPTY_ID) instance.btnCancelText = context.getResources().getString(btnCancelResId);
        if (btnSendResId != EMPTY_ID) instance.btnSendText = context.getResources().getString(btnSendResId);

        return instance;
    }

    //title
    //content
    //moreContent
    //btnCancel
    //btnSend
    public static GreenAlertDialog newInstance(Context context, int imageId, int titleResId, int contentResId, int moreResId, int btnCancelResId , int btnSendResId ) {

        GreenAlertDialog instance = new GreenAlertDialog(context);

        if (imageId != EMPTY_ID) instance.iImageId = imageId;
        if (titleResId != EMPTY_ID) instance.title = context.getResources().getString(titleResId);
        if (contentResId != EMPTY_ID) instance.content = context.getResources().getString(contentResId);
        if (moreResId != EMPTY_ID) instance.moreContent = context.getResources().getString(moreResId);
        if (btnCancelResId != EMPTY_ID) instance.btnCancelText = context.getResources().getString(btnCancelResId);
        if (btnSendResId != EMPTY_ID) instance.btnSendText = context.getResources().getString(btnSendResId);

        return instance;
    }

    //title
    //content
    //moreContent
    //btnCancel
    //btnSend
    public static GreenAlertDialog newInstance(Context context, int imageId, int titleResId, int contentResId, String moreString, int btnCancelResId , int btnSendResId ) {

        GreenAlertDialog instance = new GreenAlertDialog(context);

        if (imageId != EMPTY_ID) instance.iImageId = imageId;
        if (titleResId != EMPTY_ID) instance.title = context.getResources().getString(titleResId);
        if (contentResId != EMPTY_ID) instance.content = context.getResources().getString(contentResId);
        if (!moreString.isEmpty()) instance.moreContent = moreString;
        if (btnCancelResId != EMPTY_ID) instance.btnCancelText = context.getResources().getString(btnCancelResId);
        if (btnSendResId != EMPTY_ID) instance.btnSendText = context.getResources().getString(btnSendResId);

        return instance;
    }

    //title
    //content
    //moreContent
    //moreInfoString
    //btnCancel
    //btnSend
    public static GreenAlertDialog newInstance(Context context, int imageId, int titleResId, int contentResId, String moreString, String moreInfoString ,  int btnCancelResId , int btnSendResId ) {

        GreenAlertDialog instance = new GreenAlertDialog(context);
        if (imageId != EMPTY_ID) instance.iImageId = imageId;
        if (titleResId != EMPTY_ID) instance.title = context.getResources().getString(titleResId);
        if (contentResId != EMPTY_ID) instance.content = context.getResources().getString(contentResId);
        if (!moreString.isEmpty()) instance.moreContent = moreString;
        // moreInfoContent is enough on its own to show the more row, even when moreContent is
        // empty.
        if (!moreInfoString.isEmpty()) instance.moreInfoContent = moreInfoString;
        if (btnCancelResId != EMPTY_ID) instance.btnCancelText = context.getResources().getString(btnCancelResId);
        if (btnSendResId != EMPTY_ID) instance.btnSendText = context.getResources().getString(btnSendResId);

        return instance;
    }


    public GreenAlertDialog(Context context) {
        this(context, true, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These window changes must come before setContentView, because requestFeature is only
        // allowed before content is added. The transparent background lets the layout's own shape
        // show through.
        Window window = getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        setContentView(R.layout.dialog_alert_green);

        // Views are looked up only here, so these fields stay null until onCreate runs.
        CloseIv = findViewById(R.id.dialog_cus_close_iv);
        IconIv = findViewById(R.id.dialog_cus_icon_iv);
        TitleTv = findViewById(R.id.dialog_cus_title_tv);
        ContentTv = findViewById(R.id.dialog_cus_content_tv);
        MoreLayout = findViewById(R.id.dialog_cus_more_ll);
        MoreTv = findViewById(R.id.dialog_cus_more_tv);
        MoreInfoTv = findViewById(R.id.dialog_cus_more_info_tv);
        CheckLayout = findViewById(R.id.dialog_cus_check_ll);
        CheckIv = findViewById(R.id.dialog_cus_check_iv);
        ConformBtn = findViewById(R.id.dialog_cus_confirm);
        CancelBtn = findViewById(R.id.dialog_cus_cancel);

        CloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { dismiss(); }
        });

        //image
        if(iImageId==EMPTY_ID){
            // With no image, the icon is removed from the layout rather than left as a blank
            // space.
            IconIv.setVisibility(View.GONE);
        }
        else{
            IconIv.setImageResource(iImageId);
        }

        //title
        if (!title.isEmpty()) {
            TitleTv.setText(title);
            TitleTv.setVisibility(View.VISIBLE);
        }
        else{
            TitleTv.setVisibility(View.GONE);
        }

        //content
        if (!content.isEmpty()){
            // Only this branch sets anything; with empty content the view keeps whatever
            // visibility the layout gives it.
            ContentTv.setVisibility(View.VISIBLE);
            ContentTv.setText(content);
        }

        //more
        if (!moreContent.isEmpty()){
            MoreLayout.setVisibility(View.VISIBLE);
            MoreTv.setText(moreContent);
        }

        if (!moreInfoContent.isEmpty()){
            MoreLayout.setVisibility(View.VISIBLE);
            MoreInfoTv.setVisibility(View.VISIBLE);
            MoreInfoTv.setText(moreInfoContent);
        }
        // The listener is attached even when the row stays hidden. A null listener leaves the row
        // with no click action.
        MoreLayout.setOnClickListener(mOnMoreClickListener);

        //btn
        if (!btnSendText.isEmpty()) {
            // Without send text, the confirm button keeps the label from its layout.
            ConformBtn.setText(btnSendText);
        }

        if (!btnCancelText.isEmpty()) {
            // The cancel button is made visible only when it has text; otherwise its visibility
            // from the layout stands.
            CancelBtn.setVisibility(View.VISIBLE);
            CancelBtn.setText(btnCancelText);
        }

        ConformBtn.setOnClickListener(mOnClickListener);
        CancelBtn.setOnClickListener(mOnClickListener);

        // The selected flag of the row serves as the checkbox state, and it is reset each time
        // onCreate runs.
        CheckLayout.setSelected(false);
        CheckLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is toggled before the callback, so the check listener reads the new
                // state through v.isSelected(). For example, an unchecked box becomes selected,
                // gets the green icon, and then the callback fires.
                if(CheckLayout.isSelected()){
                    CheckLayout.setSelected(false);
                    CheckIv.setImageResource(R.drawable.icon_check_box);
                }
                else{
                    CheckLayout.setSelected(true);
                    CheckIv.setImageResource(R.drawable.icon_check_box_g);
                }
                mOnCheckClickListener.onClick(v);
            }
        });
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public void setMoreClickListener(View.OnClickListener onClickListener){mOnMoreClickListener = onClickListener;}

    public void setCheckClickListener(View.OnClickListener onClickListener){mOnCheckClickListener = onClickListener;}

    /**
     * Reveals the close icon, which onCreate wires to dismiss. CloseIv is found in onCreate, so
     * that must have run first.
     */
    public void vOpenCloseBtn(){CloseIv.setVisibility(View.VISIBLE);}

    /**
     * Reveals the checkbox row whose toggling onCreate sets up; it likewise needs the views found
     * in onCreate.
     */
    public void vOpenCheckBox(){CheckLayout.setVisibility(View.VISIBLE);}

    /**
     * Replaces the more text with prefix + coloredText + suffix and underlines only the middle
     * part. With "Tap ", "here" and "", the span runs from 4 to 8. Only an underline is applied,
     * with no color. It forces the more row visible and leaves MoreInfoTv alone.
     */
    public void vSetMoreTextBySpeech(String prefixText, String coloredText ,String suffixText){
        MoreLayout.setVisibility(View.VISIBLE);
        String fullText = prefixText+coloredText+suffixText;
        int start = prefixText.length();
        int end = prefixText.length()+coloredText.length();
        SpannableString spannableString = new SpannableString(fullText);
        UnderlineSpan underlineSpan = new UnderlineSpan(); // 设置底线
        spannableString.setSpan(underlineSpan, start, end, 0);
        MoreTv.setText(spannableString);
    }

    /**
     * Sets styled title text. It does not change the title view's visibility, so after an empty
     * title it stays hidden.
     */
    public void vTitleSpbColor(SpannableStringBuilder spb){
        TitleTv.setText(spb);
    }

    /**
     * Takes Gravity constants such as Gravity.CENTER, and needs the views from onCreate.
     */
    public void vSetContentGravity(int gravity){
        ContentTv.setGravity(gravity);
    }
}
