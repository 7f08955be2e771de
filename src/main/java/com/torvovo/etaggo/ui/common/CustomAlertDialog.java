/*
 * Builds an alert dialog with an optional icon, title, body text, an extra "more" row and one or
 * two buttons. Each newInstance overload resolves string resources or takes strings, and stores
 * them in plain fields. onCreate, which Dialog runs when the dialog is first created or shown,
 * copies those fields into the views of dialog_alert_custom. Click listeners are read only in
 * onCreate, so they must be set before showing. The confirm and cancel buttons share one listener,
 * which tells them apart by the clicked view, and the v-prefixed methods and vTitleSpbColor write
 * to views directly, so they work only after onCreate.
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

public class CustomAlertDialog extends Dialog {

    /**
     * Sentinel meaning "not supplied": factories skip any id equal to it, and onCreate hides the
     * icon while iImageId still holds it.
     */
    public static final int EMPTY_ID = -1;

    /**
     * Fields start at the sentinel or an empty string so onCreate can tell which parts were given;
     * an empty value leaves the matching view as the layout defines it.
     */
    private int iImageId = EMPTY_ID;
    private String title = "";
    private String content = "";
    private String moreContent = "";
    private String btnCancelText = "";
    private String btnSendText = "";
    private ImageView CloseIv, IconIv;
    private TextView TitleTv, ContentTv;
    private LinearLayout MoreLayout;
    private TextView MoreTv;
    private Button ConformBtn, CancelBtn;
    private View.OnClickListener mOnClickListener = null;
    private View.OnClickListener mOnMoreClickListener = null;
    /**
     * Set only by the overload that takes bBlueColorBtn; when true, onCreate swaps the confirm
     * button background.
     */
    private boolean bBlueColorbtn = false;

    /**
     * Resolves each non-sentinel string id through the context's resources; for example
     * resCancelId = EMPTY_ID leaves btnCancelText empty, so onCreate never makes the cancel button
     * visible.
     */
    public static CustomAlertDialog newInstance(Context context, final int ImageId,
            final int descTitle, final int descContent,
            final int resCancelId, final int resSendId){
        CustomAlertDialog Dia = new CustomAlertDialog(context);
        if (ImageId != EMPTY_ID){
            Dia.iImageId = ImageId;
        }
        if (descTitle != EMPTY_ID){
            Dia.title = context.getResources().getString(descTitle);
        }
        if(descContent != EMPTY_ID){
            Dia.content = context.getResources().getString(descContent);
        }
        if (resCancelId != EMPTY_ID){
            Dia.btnCancelText= context.getResources().getString(resCancelId);
        }
        if (resSendId != EMPTY_ID){
            Dia.btnSendText = context.getResources().getString(resSendId);
        }
        return Dia;
    }
    /**
     * Takes title and content as strings, which must be non-null because isEmpty is called on
     * them; an empty string keeps the field's empty default.
     */
    public static CustomAlertDialog newInstance(Context context, final int ImageId,
                                                final String descTitle, final String descContent,
                                                final int resCancelId, final int resSendId){
        CustomAlertDialog Dia = new CustomAlertDialog(context);
        if (ImageId != EMPTY_ID){
            Dia.iImageId = ImageId;
        }
        if (!descTitle.isEmpty()){
            Dia.title = descTitle;
        }
        if(!descContent.isEmpty()){
            Dia.content = descContent;
        }
        if (resCancelId != EMPTY_ID){
            Dia.btnCancelText= context.getResources().getString(resCancelId);
        }
        if (resSendId != EMPTY_ID){
            Dia.btnSendText = context.getResources().getString(resSendId);
        }
        return Dia;
    }
    /**
     * Same as the string overload, plus the flag that chooses the blue confirm background.
     */
    public static CustomAlertDialog newInstance(Context context, final int ImageId,
                                                final String descTitle, final String descContent,
                                                boolean bBlueColorBtn,
                                                final int resCancelId, final int resSendId){
        CustomAlertDialog Dia = new CustomAlertDialog(context);
        if (ImageId != EMPTY_ID){
            Dia.iImageId = ImageId;
        }
        if (!descTitle.isEmpty()){
            Dia.title = descTitle;
        }
        if(!descContent.isEmpty()){
            Dia.content = descContent;
        }
        if (resCancelId != EMPTY_ID){
            Dia.btnCancelText= context.getResources().getString(resCancelId);
        }
        if (resSendId != EMPTY_ID){
            Dia.btnSendText = context.getResources().getString(resSendId);
        }
        Dia.bBlueColorbtn = bBlueColorBtn;
        return Dia;
    }

    /**
     * Adds a third resource id for the text shown in the "more" row.
     */
    public static CustomAlertDialog newInstance(Context context, final int ImageId,
                                                final int descTitle, final int descContent, final int descMoreContent,
                                                final int resCancelId, final int resSendId){
        CustomAlertDialog Dia = new CustomAlertDialog(context);
        if (ImageId != EMPTY_ID){
            Dia.iImageId = ImageId;
        }
        if (descTitle != EMPTY_ID){
            Dia.title = context.getResources().getString(descTitle);
        }
        if (descContent != EMPTY_ID){
            Dia.content = context.getResources().getString(descContent);
        }
        if (descMoreContent != EMPTY_ID){
            Dia.moreContent = context.getResources().getString(descMoreContent);
        }
        if (resCancelId != EMPTY_ID){
            Dia.btnCancelText= context.getResources().getString(resCancelId);
        }
        if (resSendId != EMPTY_ID){
            Dia.btnSendText = context.getResources().getString(resSendId);
        }
        return Dia;
    }

    /**
     * Like the previous overload, but the "more" text is a non-null string, left unset when empty.
     */
    public static CustomAlertDialog newInstance(Context context, final int ImageId,
                                                final int descTitle, final int descContent, final String descMoreContent,
                                                final int resCancelId, final int resSendId){
        CustomAlertDialog Dia = new CustomAlertDialog(context);
        if (ImageId != EMPTY_ID){
            Dia.iImageId = ImageId;
        }
        if (descTitle != EMPTY_ID){
            Dia.title = context.getResources().getString(descTitle);
        }
        if (descContent != EMPTY_ID){
            Dia.content = context.getResources().getString(descContent);
        }
        if (!descMoreContent.isEmpty()){
            Dia.moreContent = descMoreContent;
        }
        if (resCancelId != EMPTY_ID){
            Dia.btnCancelText= context.getResources().getString(resCancelId);
        }
        if (resSendId != EMPTY_ID){
            Dia.btnSendText = context.getResources().getString(resSendId);
        }
        return Dia;
    }

    /**
     * Delegates with cancelable true and no cancel listener, so the back key cancels the dialog.
     */
    public CustomAlertDialog(Context context) {
        this(context, true, null);
    }

    private CustomAlertDialog(Context context, boolean cancalable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancalable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            // The title bar must be removed before setContentView inflates the layout. The
            // transparent background lets the layout's own shape show instead of the default
            // dialog frame.
            dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setContentView(R.layout.dialog_alert_custom);
        //設定相關
        CloseIv = findViewById(R.id.dialog_cus_close_iv);
        IconIv = findViewById(R.id.dialog_cus_icon_iv);
        TitleTv = findViewById(R.id.dialog_cus_title_tv);
        ContentTv = findViewById(R.id.dialog_cus_content_tv);
        MoreLayout = findViewById(R.id.dialog_cus_more_ll);
        MoreTv = findViewById(R.id.dialog_cus_more_tv);
        ConformBtn = findViewById(R.id.dialog_cus_confirm);
        CancelBtn = findViewById(R.id.dialog_cus_cancel);
        //由dialog內部關閉介面
        CloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        //ImageIv的圖設定
        if (iImageId == EMPTY_ID){
            IconIv.setVisibility(View.GONE);
        }else{
            IconIv.setImageResource(iImageId);
        }
        //Title的文字設定
        if (!title.isEmpty()){
            // Without a title, the text defined in the layout is kept.
            TitleTv.setText(title);
        }
        //Content的文字設定
        if (!content.isEmpty()){
            ContentTv.setVisibility(View.VISIBLE);
            ContentTv.setText(content);
        }
        //MoreContent的文字設定
        if (!moreContent.isEmpty()){
            MoreLayout.setVisibility(View.VISIBLE);
            MoreTv.setText(moreContent);
        }
        // Attached once here, so a more-listener set after onCreate never reaches the row.
        MoreLayout.setOnClickListener(mOnMoreClickListener);
        //SendBtn的文字設定
        if (!btnSendText.isEmpty()){
            // When btnSendText is empty, the confirm button keeps its layout label.
            ConformBtn.setText(btnSendText);
        }
        //CancelBtn的文字設定
        if (!btnCancelText.isEmpty()){
            // The cancel button is made visible only when cancel text was supplied; otherwise its
            // visibility is left as the layout sets it.
            CancelBtn.setVisibility(View.VISIBLE);
            CancelBtn.setText(btnCancelText);
        }
        //Botton按鈕的OnClick設定
        ConformBtn.setOnClickListener(mOnClickListener);
        // Neither button dismisses on its own; the shared listener must call dismiss if the dialog
        // should close.
        CancelBtn.setOnClickListener(mOnClickListener);

        if (bBlueColorbtn){
            ConformBtn.setBackgroundResource(R.drawable.bg_maas_promote_blue);
        }
    }
    /*
        dialog的OnClick功能
     */
    public void setOnClickListener(View.OnClickListener listener) {
        // Must be called before the dialog is first shown, since onCreate copies the listener into
        // both buttons only once.
        mOnClickListener = listener;
    }
    /*
        More的OnClick功能
     */
    public void setMoreClickListener(View.OnClickListener listener) {
        // Same timing rule: onCreate attaches this listener to the more row.
        mOnMoreClickListener = listener;
    }
    /*
        顯示關閉按鈕
     */
    public void vOpenCloseBtn() {
        // CloseIv is assigned in onCreate, so this needs the dialog to have been created, for
        // example by show().
        CloseIv.setVisibility(View.VISIBLE);
    }
    /*
        設定More的文字，前中後三段，中段加底線
     */
    public void vSetMoreTextBySpeech(String acGomore, String acMore, String acSeemore){
        // Concatenates three parts and underlines only the middle one; for "Go ", "more" and "
        // now" the span runs from index 3 to 7, covering "more". Like the other view setters, it
        // needs onCreate to have run.
        MoreLayout.setVisibility(View.VISIBLE);
        String acTemp = acGomore + acMore + acSeemore;
        int iStartPos = acGomore.length();
        int iStopPos = acGomore.length() + acMore.length();
        SpannableString WordtoSpan= new SpannableString(acTemp);

        WordtoSpan.setSpan(new UnderlineSpan(), iStartPos, iStopPos, 0);
        MoreTv.setText(WordtoSpan);
    }
    /*
        更多需求時，自行加入View
     */
    public void vSetMoreView(View MoreView) {
        // Removes every current child of the more row before adding the given view, so only that
        // view remains in it.
        MoreLayout.setVisibility(View.VISIBLE);
        MoreLayout.removeAllViews();
        MoreLayout.addView(MoreView);
    }

    public void vTitleSpbColor(SpannableStringBuilder spb){
        // Overwrites the title applied in onCreate with styled text; call it after the dialog is
        // created, or TitleTv is still unset.
        TitleTv.setText(spb);
    }
}
