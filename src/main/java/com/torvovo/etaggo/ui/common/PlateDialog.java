/*
 * A bottom sheet that shows a title and a caller-supplied RecyclerView adapter, with an optional
 * "add" row, an info row, a bottom bar and a close icon. newInstance stores the title and adapter,
 * and the setters are read only in onCreate, so they must be called before the dialog is first
 * shown. The add and info rows share one click listener, while the close icon just dismisses. Once
 * the list has been laid out, its height is capped at 40% of the real screen height.
 */
package com.torvovo.etaggo.ui.common;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvovo.etaggo.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * 車牌行動條對話框
 */
public class PlateDialog extends BottomSheetDialog {

  private RecyclerView.Adapter adapter;
  private String title;
  private RecyclerView mRv;
  private LinearLayout mAddLayout, mInfoLayout, mBottomLayout;//新增車牌/車牌說明畫面/底部關閉按鈕行動條
  private TextView mTitleTv; //標題
  private ImageView mCloseIv; //關閉選項
  private boolean showAdd = true; //底部是否顯示新增車牌
  private boolean bCloseBtLayout = false; //是否要關閉底部行動條
  private View.OnClickListener onClickListener;

  public PlateDialog(Context context, int theme) {
    super(context, theme);
  }

  public void setOnClickListener(View.OnClickListener onClickListener) {
    this.onClickListener = onClickListener;
  }

  public void setShowAdd(boolean showAdd) {
    this.showAdd = showAdd;
  }

  public void setCloseBottomLayout(boolean closeBtLayout) { //代表要關閉底部行動條
    bCloseBtLayout = closeBtLayout;
  }

  public static PlateDialog newInstance(Context context, String title, RecyclerView.Adapter adapter) {
    // Uses the app's BottomSheetDialog style as the theme.
    PlateDialog d = new PlateDialog(context, R.style.BottomSheetDialog);
    d.title = title;
    d.adapter = adapter;
    return d;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_plate);
    Window window = getWindow();
    if (window != null) {
      // Stretches the dialog window to fill the screen in both directions.
      WindowManager.LayoutParams params = window.getAttributes();
      params.width = WindowManager.LayoutParams.MATCH_PARENT;
      params.height = WindowManager.LayoutParams.MATCH_PARENT;
      window.setAttributes(params);
    }

    //取得螢幕尺寸
    WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    Display defaultDisplay = windowManager.getDefaultDisplay();
    DisplayMetrics metrics = new DisplayMetrics();
    // getRealMetrics counts the full display, system bars included; for example, 2400 px tall
    // gives maxHeight 960.
    defaultDisplay.getRealMetrics(metrics);
    int maxHeight = (int) (metrics.heightPixels * 0.4); //列表高度上限為螢幕高度的40%

    mBottomLayout = findViewById(R.id.dialog_plate_bottom_layout);
    // setCloseBottomLayout(true) hides the bottom bar; by default it is shown.
    mBottomLayout.setVisibility(bCloseBtLayout ? View.GONE : View.VISIBLE);

    mAddLayout = findViewById(R.id.dialog_plate_add_ll); //新增車牌畫面
    mAddLayout.setVisibility(showAdd ? View.VISIBLE : View.GONE);
    // The add and info rows get the same listener, so the caller tells them apart by view id.
    mAddLayout.setOnClickListener(onClickListener);

    mInfoLayout = findViewById(R.id.dialog_plate_info_ll);
    mInfoLayout.setOnClickListener(onClickListener);

    mTitleTv = findViewById(R.id.dialog_plate_title_tv);
    mTitleTv.setText(title);
    mRv = findViewById(R.id.dialog_plate_rv);
    mRv.setAdapter(adapter);

    mCloseIv = findViewById(R.id.dialog_plate_close_iv); //關閉選項
    // The close icon dismisses directly and does not go through onClickListener.
    mCloseIv.setOnClickListener(v -> dismiss());
    // This runs after layout, when getHeight holds the real measured height. A list of 1200 px is
    // cut to 960, and a shorter list is left as is. The listener removes itself after the first
    // pass, so the relayout caused by setLayoutParams does not run it again.
    ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        int height = mRv.getHeight();
        if ( height > maxHeight ) {
          ViewGroup.LayoutParams params = mRv.getLayoutParams();
          params.height = maxHeight;
          mRv.setLayoutParams(params);
        }
        mRv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
      }
    };
    mRv.getViewTreeObserver().addOnGlobalLayoutListener(listener);
  }
}
