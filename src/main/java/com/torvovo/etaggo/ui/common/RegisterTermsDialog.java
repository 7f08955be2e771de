/*
 * A DialogFragment that shows a terms web page in a WebView, with a close icon. onCreate applies a
 * no-title full-screen style. onCreateView inflates the layout, sizes the window to the full width
 * and a height based on the screen, adds 20 dp padding and makes the background transparent. It
 * then loads a URL that CmsAdManager looks up by a code. The close icon and touches outside the
 * dialog both dismiss it.
 */
package com.torvovo.etaggo.ui.common;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.manager.CmsAdManager;

public class RegisterTermsDialog extends DialogFragment implements View.OnClickListener {
  private Context mContext;
  private float density = 0;//螢幕密度
  private View.OnClickListener mOnClickListener = null;

  /**
   * A no-argument constructor is needed so the framework can recreate the fragment, for example
   * after a configuration change.
   */
  public RegisterTermsDialog() {
  }

  public RegisterTermsDialog(Context context) {
    mContext = context;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View dialogView = inflater.inflate(R.layout.dialog_register_terms, container);
    // A touch on the dimmed area outside the dialog dismisses it.
    getDialog().setCanceledOnTouchOutside(true); //設定灰色處可點擊

    //取得螢幕密度
    density = getResources().getDisplayMetrics().density;
    // 20 dp in pixels; at density 3 this is 60 px, used as padding on all four sides.
    int defPx = (int) (20 * density);
    Window window = getDialog().getWindow();
    if (window != null) {
      int height;
      DisplayMetrics displayMetrics = new DisplayMetrics();
      // From API 30 the real display height minus 100 dp is used, so 2400 px at density 3 gives
      // 2100. Older versions use getMetrics with no subtraction.
      if (Build.VERSION.SDK_INT >= 30) { //API30以上版本
        WindowManager windowsManager = window.getWindowManager();
        Display defaultDisplay = windowsManager.getDefaultDisplay();
        defaultDisplay.getRealMetrics(displayMetrics);
        height = displayMetrics.heightPixels - (int)(100 * density);
      } else {
        WindowManager windowsManager = window.getWindowManager();
        Display defaultDisplay = windowsManager.getDefaultDisplay();
        defaultDisplay.getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
      }

      WindowManager.LayoutParams params = window.getAttributes();
      params.width = WindowManager.LayoutParams.MATCH_PARENT;
      params.height = height;
      params.gravity= Gravity.CENTER;
      window.setBackgroundDrawable(new ColorDrawable(0)); //背景設定透明
      window.setAttributes(params);
      // Padding the decor view keeps the content inset 20 dp from each edge of the full-width
      // window.
      window.getDecorView().setPadding(defPx, defPx, defPx, defPx);
    }

    ImageView closeIv =  (ImageView) dialogView.findViewById(R.id.register_terms_close);
    closeIv.setOnClickListener(this);

    WebView webView = (WebView) dialogView.findViewById(R.id.register_terms_webView);
    WebSettings webSettings = webView.getSettings(); //加入javascript啟動
    // Scripts on the page can run and may open new windows without a user gesture.
    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    webSettings.setJavaScriptEnabled(true);
    // The address comes from CmsAdManager by a fixed code rather than being set in the layout.
    webView.loadUrl(CmsAdManager.getInstance().getURLByCode("etagGo_SA_Version")); //加入要連接的網址
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning the default (false) keeps link navigation inside this WebView instead of
        // passing it to another app.
        return super.shouldOverrideUrlLoading(view, url);
       }
    });
    return dialogView;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // setStyle is called in onCreate, before the dialog is built, so the no-title style and theme
    // take effect.
    setStyle(STYLE_NO_TITLE, R.style.FullScreenDialogStyle);
  }

  @Override
  public void onClick(View v) {
    // Only the close icon has this fragment as its listener, so every click here dismisses the
    // dialog.
    dismiss();
  }
}
