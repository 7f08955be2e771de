/*
 * Builds a short-lived message dialog. The newInstance overloads fill the fields, and onCreate
 * applies them to the dialog_toast layout and starts a single timer. When the timer ends, the
 * dialog dismisses itself and then calls the time-up listener, which is read at that moment, so it
 * can be set any time before then. The window has no dim and a transparent background, so only the
 * layout itself shows over the screen.
 */
package com.torvovo.etaggo.ui.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvovo.etaggo.R;

/**
 * A toast-style dialog with an optional icon, a title and an optional content line. It closes
 * itself after TIME_MS and then calls the time-up listener.
 */
public class ToastDialog extends Dialog {

  public interface OnTimeUpListener {
    void onTimeUp();
  }

  /**
   * Serves both as the total time and as the tick interval, so the timer does no real ticking and
   * just fires onFinish after two seconds.
   */
  private static final int TIME_MS = 2000;

  /**
   * -1 means no icon; it is also what the overloads without an icon pass.
   */
  private int iIconId = -1;
  private String title = "";
  private String content = "";
  private OnTimeUpListener onTimeUpListener = null;

  public ToastDialog(Context context) {
    super(context, R.style.PauseDialog);
  }

  public static ToastDialog newInstance(Context context, String title) {
    return newInstance(context, -1, title, null);
  }

  public static ToastDialog newInstance(Context context, String title, String content) {
    return newInstance(context, -1, title, content);
  }

  public static ToastDialog newInstance(Context context, int iconId, String title) {
    return newInstance(context, iconId, title, null);
  }

  /**
   * An icon id of -1 shows no icon; a null or empty content hides the content line.
   */
  public static ToastDialog newInstance(Context context, int iconId, String title, String content) {
    ToastDialog d = new ToastDialog(context);
    d.iIconId = iconId;
    // A null title or content keeps the empty default, so onCreate never sees null.
    if ( title != null ) d.title = title;
    if ( content != null ) d.content = content;
    return d;
  }

  public void setOnTimeUpListener(OnTimeUpListener onTimeUpListener) {
    this.onTimeUpListener = onTimeUpListener;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Window window = getWindow();
    if (window != null) {
      window.requestFeature(Window.FEATURE_NO_TITLE);
      window.setDimAmount(0f);
      window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
    setContentView(R.layout.dialog_toast);
    ImageView iconIv = findViewById(R.id.dialog_toast_icon);
    TextView titleTv = findViewById(R.id.dialog_toast_title_tv);
    TextView contentTv = findViewById(R.id.dialog_toast_content_tv);
    // Any id other than -1 is handed to setImageResource as is.
    if ( iIconId == -1 ) iconIv.setVisibility(View.GONE);
    else iconIv.setImageResource(iIconId);
    titleTv.setText(title);
    contentTv.setVisibility(content.isEmpty() ? View.GONE : View.VISIBLE);
    contentTv.setText(content);

    // The timer starts in onCreate, so it runs once for each time the dialog's view is created,
    // and it counts from creation rather than from the moment the dialog becomes visible.
    new CountDownTimer(TIME_MS, TIME_MS) {
      @Override
      public void onTick(long l) {
      }

      @Override
      public void onFinish() {
        // dismiss can throw IllegalArgumentException when the window is no longer attached, for
        // example after its activity has gone; it is caught and logged so the listener below still
        // runs.
        try {
          dismiss();
        } catch (IllegalArgumentException iae) {
          iae.printStackTrace();
        }
        // Runs whether or not the dismiss succeeded.
        if ( onTimeUpListener != null ) onTimeUpListener.onTimeUp();
      }
    }.start();
  }
}
