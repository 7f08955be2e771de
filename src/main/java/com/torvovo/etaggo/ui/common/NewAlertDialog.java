/*
 * Builds a simple alert with an optional image, title, content text and one or two buttons. Each
 * static factory fills the fields from resource ids or strings and skips any argument equal to
 * EMPTY_ID or empty, so that field keeps its default. onCreate later reads those fields to fill
 * the layout, so the factory call and setOnClickListener must both come before the dialog is first
 * shown. One listener receives clicks from both buttons, and the dialog does not dismiss itself on
 * a click, so the listener has to tell the buttons apart by view and close the dialog itself.
 */
package com.torvovo.etaggo.ui.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.torvovo.etaggo.R;

public class NewAlertDialog extends Dialog {

  //圖片
  private int iImageId = -1;
  //標題
  private String title = "";
  //內容
  private String content = "";
  //取消按鈕
  private String btnCancelText = "";
  //確定按鈕
  private String btnSendText = "";
  //是否需要取消按鈕
  private boolean bIsTwobtn = true;
  //取消/確定按鈕監聽器
  private View.OnClickListener mOnClickListener = null;

  //預設為-1
  public static final int EMPTY_ID = -1;

  private NewAlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
    super(context, cancelable, cancelListener);
  }

  /**
   * 開啟相關資訊
   */
  public static NewAlertDialog newInstance(Context context, int iImageId, int title_Id, int content_Id,
                                           int cancelId, int sendId) {
    // Each id other than EMPTY_ID is resolved with getString right away, so a bad resource id
    // throws here rather than when the dialog is shown.
    NewAlertDialog d = new NewAlertDialog(context);
    if ( iImageId != EMPTY_ID ) d.iImageId = iImageId;
    if ( title_Id != EMPTY_ID ) d.title = context.getResources().getString(title_Id);
    if ( content_Id != EMPTY_ID ) d.content = context.getResources().getString(content_Id);
    if ( cancelId != EMPTY_ID ) d.btnCancelText = context.getResources().getString(cancelId);
    if ( sendId != EMPTY_ID ) d.btnSendText = context.getResources().getString(sendId);
    return d;
  }

  /**
   * 開啟相關資訊
   */
  public static NewAlertDialog newInstance(Context context, int iImageId, String title, String content,
                                           int cancelId, int sendId) {
    NewAlertDialog d = new NewAlertDialog(context);
    if ( iImageId != EMPTY_ID ) d.iImageId = iImageId;
    // title and content must not be null because isEmpty is called on them; an empty string leaves
    // the default.
    if ( !title.isEmpty() ) d.title = title;
    if ( !content.isEmpty() ) d.content = content;
    if ( cancelId != EMPTY_ID ) d.btnCancelText = context.getResources().getString(cancelId);
    if ( sendId != EMPTY_ID ) d.btnSendText = context.getResources().getString(sendId);
    return d;
  }

  /**
   * 開啟相關資訊
   */
  public static NewAlertDialog newInstance(Context context, int iImageId, String title, String content,
                                           boolean isTwoBtn,
                                           int cancelId, int sendId) {
    NewAlertDialog d = new NewAlertDialog(context);
    // Only the isTwoBtn overloads set this flag; the other factories keep the default of two
    // buttons.
    d.bIsTwobtn = isTwoBtn;
    if ( iImageId != EMPTY_ID ) d.iImageId = iImageId;
    if ( !title.isEmpty() ) d.title = title;
    if ( !content.isEmpty() ) d.content = content;
    if ( cancelId != EMPTY_ID ) d.btnCancelText = context.getResources().getString(cancelId);
    if ( sendId != EMPTY_ID ) d.btnSendText = context.getResources().getString(sendId);
    return d;
  }

  /**
   * 開啟相關資訊
   */
  public static NewAlertDialog newInstance(Context context, int iImageId, int title_Id, int content_Id,
                                           boolean isTwoBtn,
                                           int cancelId, int sendId) {
    NewAlertDialog d = new NewAlertDialog(context);
    d.bIsTwobtn = isTwoBtn;
    if ( iImageId != EMPTY_ID ) d.iImageId = iImageId;
    if ( title_Id != EMPTY_ID ) d.title = context.getResources().getString(title_Id);
    if ( content_Id != EMPTY_ID ) d.content = context.getResources().getString(content_Id);
    if ( cancelId != EMPTY_ID ) d.btnCancelText = context.getResources().getString(cancelId);
    if ( sendId != EMPTY_ID ) d.btnSendText = context.getResources().getString(sendId);
    return d;
  }

  /**
   * Cancelable with no cancel listener, so the back key closes the dialog without any callback.
   */
  public NewAlertDialog(Context context) {
    this(context, true, null);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Window window = this.getWindow();
    if (window != null) {
      // requestFeature has to run before setContentView, or the window throws, so this block stays
      // above the layout call.
      window.requestFeature(Window.FEATURE_NO_TITLE);
      // A transparent window background lets the layout's own background show instead of the
      // default dialog frame.
      window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
    setContentView(R.layout.dialog_fubon);
    ImageView imageView = (ImageView) findViewById(R.id.dialog_fubon_iv);
    TextView titleTv = (TextView) findViewById(R.id.dialog_fubon_title_tv);
    TextView contentTv = (TextView) findViewById(R.id.dialog_fubon_content_tv);
    Button cancelBtn = (Button) findViewById(R.id.dialog_fubon_cancel);
    Button sendBtn = (Button) findViewById(R.id.dialog_fubon_send);

    // Uniform auto-size, then limited to 8–16 dp in 1 dp steps, shrinks long confirm text to fit
    // the button.
    TextViewCompat.setAutoSizeTextTypeWithDefaults(sendBtn, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
      sendBtn, 8, 16, 1, TypedValue.COMPLEX_UNIT_DIP);

    //圖片編號不存在則隱藏圖片
    if ( iImageId == EMPTY_ID ) imageView.setVisibility(View.GONE);
    else imageView.setImageResource(iImageId);

    // An empty title leaves the layout's text in place; unlike content, the title view is never
    // hidden.
    if ( !title.isEmpty() ) titleTv.setText(title);

    if ( !content.isEmpty() ) { //內容不為空
      contentTv.setVisibility(View.VISIBLE);
      contentTv.setText(content);
    } else {
      contentTv.setVisibility(View.GONE);
    }

    if ( bIsTwobtn ) { //需要兩個選項
      // With an empty cancel label, the button keeps the text defined in the layout.
      if ( !btnCancelText.isEmpty() ) cancelBtn.setText(btnCancelText);
      cancelBtn.setVisibility(View.VISIBLE);
    } else {
      cancelBtn.setVisibility(View.GONE); //隱藏取消按鈕
    }

    if ( !btnSendText.isEmpty() ) sendBtn.setText(btnSendText);
    // The listener is read only here, so setting it after the dialog has been created has no
    // effect on the buttons.
    cancelBtn.setOnClickListener(mOnClickListener);
    sendBtn.setOnClickListener(mOnClickListener);
  }

  /**
   * 取消/送出按鈕監聽器
   */
  public void setOnClickListener(View.OnClickListener l) {
    mOnClickListener = l;
  }
}
