/*
 * Shows a new-car article in a WebView with a share button and an optional order bar. onCreateView
 * reads the title, article url, booking url, model name, reward-coin flag, share title and a flag
 * for entry from a link, then loads the article. Sharing builds a deep link from those values and
 * requests a short URL through createShortUrl; getResponse then receives the result and opens the
 * system share sheet. The order button either opens the booking url in a promote WebView page or
 * hands the order back to the host activity, depending on the link flag.
 */
package com.torvovo.etaggo.ui.newCar;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.home.PromoteWVFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class NewCarWebFragment extends FragmentBase implements View.OnClickListener {
    private TextView titleTv;
    private LinearLayout mCoinll;
    private WebView webView;
    private ConstraintLayout mOrderll;
    private String sTitle = "";
    private String sArtTitle = "";
    /**
     * Article URL, kept so that the share link points back to the same page.
     */
    private String sURL = "";
    /**
     * Booking URL; empty means no order bar and a share link without booking values.
     */
    private String mOrderURL = "";
    private String mCarModelName = "";
    /**
     * Holds "Y" or "N"; only "Y" shows the coin line, and the value is copied unchanged into the
     * share link.
     */
    private String mIsRewardCoins = "";
    /**
     * True when the page was opened from a link; it decides how the order button books.
     */
    private boolean bIsLinkEnter = false;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_newcar_webview, container, false);

        View backContainer = view.findViewById(R.id.payment_back_container_ll);
        backContainer.setOnClickListener(this);
        view.findViewById(R.id.payment_share_container_ll).setOnClickListener(this);
        view.findViewById(R.id.newcar_web_order_btn_ll).setOnClickListener(this);

        mOrderll = view.findViewById(R.id.newcar_web_order_ll);
        titleTv = view.findViewById(R.id.fragment_title_tv);
        webView = view.findViewById(R.id.newcar_web_webView);
        mCoinll = view.findViewById(R.id.newcar_web_order_text_ll);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); //指定WebView打開JavaScript功能。
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //JavaScript可以在未經用戶直接手勢下開啟窗口
        webSettings.setLoadWithOverviewMode(true); // 打開頁面時自適應螢幕。
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true); //縮放功能
        webSettings.setSupportMultipleWindows(false); //新窗口連結於本頁開啟
        webSettings.setAllowContentAccess(true); //允許訪問 content URL
        webSettings.setMediaPlaybackRequiresUserGesture(false); //不需要任何使用者行為，才可以執行多媒體，例如影片播放
        webSettings.setDomStorageEnabled(true); //允許DOM本地化儲存網頁資料。

        Bundle _bundle = getArguments();
        if (_bundle != null) {
            if (_bundle.getBoolean("IsLinkEnter", false)) {
                bIsLinkEnter = true;
            }
            if (_bundle.getString("title") != null) {
                titleTv.setText(_bundle.getString("title"));
                sTitle = _bundle.getString("title");
            }
            if (_bundle.getString("url") != null) {
                webView.loadUrl(_bundle.getString("url"));
                sURL = _bundle.getString("url");
            }
            // Missing booking values fall back to empty text and "N", so the isEmpty and equals
            // calls that follow always get non-null strings.
            mOrderURL = _bundle.getString("bookingUrl", "");
            mCarModelName = _bundle.getString("modelName", "");
            mIsRewardCoins = _bundle.getString("isRewardCoins", "N");

            mOrderll.setVisibility(mOrderURL.isEmpty() ? View.GONE : View.VISIBLE);
            mCoinll.setVisibility(mIsRewardCoins.equals("Y") ? View.VISIBLE : View.GONE);

            if (_bundle.getString("artTitle") != null) {
                sArtTitle = _bundle.getString("artTitle", "");
            }
        }

        updateActionBar();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateActionBar();
    }

    @Override
    public void onClick(View view) {
        FragmentActivityBase _activity = (FragmentActivityBase) getActivity();

        if (view.getId() == R.id.payment_back_container_ll) {
            goBack();
            return;
        }

        if(view.getId() == R.id.payment_share_container_ll) {
            shortDynamicLink();
        }

        // When opened from a link, the booking URL opens in a promote WebView page. Otherwise the
        // model page gets the order back (1075) and opens the official site.
        if (view.getId() == R.id.newcar_web_order_btn_ll) {
            if (bIsLinkEnter) {
                vGoReserve();
                return;
            }
            _activity.backToHome(FragmentActivityBase.NEWCAR_DETAIL_WEB_RESERVE);
        }
    }

    /**
     * Status 200 with a short-URL request parses shortUrl and shares it; status 999 sends the host
     * back home with the token-expired code; any other status or type is ignored.
     */
    @Override
    public void getResponse(int httpsCode, int type, JSONObject object) {
        if (httpsCode == 200) {
            switch (type) {
                case AppDefine.API_CREATE_SHORT_URL: {
                    // A missing shortUrl key throws JSONException, which is only printed, so
                    // nothing is shared.
                    if (object != null) {
                        try {
                            Uri mLink = Uri.parse(object.getString("shortUrl"));
                            shareShortLink(mLink);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
            }
        } else if (httpsCode == 999) {
            FragmentActivityBase _activity = (FragmentActivityBase) getActivity();
            if (_activity != null) {
                _activity.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
            }
        }
    }

    /**
     * Opens the booking URL in PromoteWVFragment, passing only the url in the bundle.
     */
    private void vGoReserve() {
        FragmentActivityBase _activity = (FragmentActivityBase) getActivity();
        if (_activity == null) return;

        Bundle bundle = new Bundle();
        bundle.putString("url", mOrderURL);

        _activity.showFragment(PromoteWVFragment.class.getName(), bundle);
    }

    private void goBack() {
        FragmentActivityBase _activity = (FragmentActivityBase) getActivity();
        if (_activity != null) {
            _activity.onBackPressed();
        }
    }

    /**
     * Builds the deep link from the app-link string resource plus the query values; the article
     * and booking URLs are encoded (all but ':' and '/'), so their own query parameters stay whole.
     * For example, without a booking URL the link is the base string followed by "&url=" and the
     * article URL. With a booking URL, bookingUrl, modelName and isRewardCoins are added, so the
     * link reopens with the same order bar and coin text.
     */
    private void shortDynamicLink() {
        String mURL = getString(R.string.new_car_web_app_link);
        String mLink = "";
        if (mOrderURL.isEmpty()) {
            mLink = mURL + "&url=" + Uri.encode(sURL, ":/");
        } else {
            mLink = mURL + "&url=" + Uri.encode(sURL, ":/") + "&bookingUrl=" + Uri.encode(mOrderURL, ":/") + "&modelName=" + mCarModelName +
                    "&isRewardCoins=" + mIsRewardCoins;
        }
        // The title and tag text go to createShortUrl with the link; the short URL arrives later
        // through getResponse.
        String rest = "uTagGo APP - 新車文章";
        String tags = "新車";
        createShortUrl(mLink, rest, tags);
    }

    private void shareShortLink(Uri mLink) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // The nc_web_share_url format is filled with the article title first and the short link
        // second.
        sendIntent.putExtra(Intent.EXTRA_TEXT, String.format(getString(R.string.nc_web_share_url), sArtTitle, mLink.toString()));
        sendIntent.setType("text/plain");
        // A chooser with no title lets the user pick the app that receives the plain text.
        startActivity(Intent.createChooser(sendIntent, null));
    }

    private void updateActionBar() {
        FragmentActivityBase actionBar = (FragmentActivityBase) getActivity();
        if (actionBar != null) {
            actionBar.hideTitle();
            actionBar.setBackBtnVisibility(false);
            actionBar.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
        }
    }
}
