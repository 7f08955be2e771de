package com.torvovo.etaggo.ui.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.torvovo.etaggo.R;

/**
 * A one-button alert: an optional title, the message and one button. The button dismisses the
 * dialog and then calls the listener, if one is set, with the button view (id dialog_info_btn).
 */
public class InfoAlertDialog extends Dialog {

  //預設為-1
  public static final int EMPTY_ID = -1;

  private String title = "";
  private String content = "";
  private String btnText = "";
  private View.OnClickListener mOnClickListener = null;

  public InfoAlertDialog(Context context) {
    super(context);
  }

  /**
   * An empty title hides the title line. The listener may be null.
   */
  public static InfoAlertDialog newInstance(Context context, String title, String content,
                                            View.OnClickListener listener, String btnText) {
    InfoAlertDialog d = new InfoAlertDialog(context);
    if ( title != null ) d.title = title;
    if ( content != null ) d.content = content;
    if ( btnText != null ) d.btnText = btnText;
    d.mOnClickListener = listener;
    return d;
  }

  /**
   * A string id of EMPTY_ID (-1) leaves that text empty.
   */
  public static InfoAlertDialog newInstance(Context context, int titleId, int contentId,
                                            View.OnClickListener listener, int btnId) {
    InfoAlertDialog d = new InfoAlertDialog(context);
    if ( titleId != EMPTY_ID ) d.title = context.getString(titleId);
    if ( contentId != EMPTY_ID ) d.content = context.getString(contentId);
    if ( btnId != EMPTY_ID ) d.btnText = context.getString(btnId);
    d.mOnClickListener = listener;
    return d;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Window window = getWindow();
    if (window != null) {
      window.requestFeature(Window.FEATURE_NO_TITLE);
      window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
    setContentView(R.layout.dialog_info);
    TextView titleTv = findViewById(R.id.dialog_info_title_tv);
    TextView contentTv = findViewById(R.id.dialog_info_content_tv);
    TextView btn = findViewById(R.id.dialog_info_btn);

    titleTv.setVisibility(title.isEmpty() ? View.GONE : View.VISIBLE);
    titleTv.setText(title);
    contentTv.setVisibility(content.isEmpty() ? View.GONE : View.VISIBLE);
    contentTv.setText(content);
    if ( !btnText.isEmpty() ) btn.setText(btnText);
    btn.setOnClickListener(v -> {
      dismiss();
      if ( mOnClickListener != null ) mOnClickListener.onClick(v);
    });
  }

  /**
   * 按鈕監聽器
   */
  public void setOnClickListener(View.OnClickListener l) {
    mOnClickListener = l;
  }
}
