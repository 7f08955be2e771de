/*
 * Shows an insurance product. On creation it requests the product's CMS entry, and getResponse
 * fills in the title and loads the first ad link into the WebView. The apply button logs an event
 * and opens the detail step, passing this fragment's own arguments through unchanged, so whatever
 * the opener supplied reaches that step. onHiddenChanged sets the title bar up again when the
 * fragment is shown again.
 */
package com.torvovo.etaggo.ui.insurance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.util.AnalyticsUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cathay's highway collision cover: its CMS entry (16006) gives the title and the product page.
 * Apply opens CathaySetDetailFragment, which picks the car (the opener may name one as
 * "CarNumber") and asks Cathay for the application page.
 */
public class CathayPromoteFragment extends FragmentBase implements View.OnClickListener {

    private TextView titleTv;
    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cathay_promote, container, false);
        AnalyticsUtil.getInstance(mContext).setLogScreenView("CathayPromote");

        titleTv = view.findViewById(R.id.cathay_promote_title_tv);
        webView = view.findViewById(R.id.cathay_promote_webView);
        // Scripts on the product page are allowed to run, and the plain WebViewClient keeps links
        // inside the view.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // This is the only view given this listener, so onClick has no id check.
        view.findViewById(R.id.cathay_promote_apply_btn).setOnClickListener(this);

        // The reply arrives in getResponse.
        getCmsInsuranceCathay();
        updateActionBar();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateActionBar();
        }
    }

    @Override
    public void onClick(View v) {
        AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_CathayPromote", "1_申辦");
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.showFragment(CathaySetDetailFragment.class.getName(), getArguments());
        }
    }

    @Override
    public void getResponse(int status, int apiCode, JSONObject result) {
        // With a single CMS item the reply is that item's properties.
        if (status != 200 || apiCode != AppDefine.API_CMS_GET_INSURANCE_CATHAY || result == null) {
            // Any other status, API code or null reply is ignored, and the title stays empty.
            return;
        }
        try {
            // optString gives "" when "title" is missing.
            titleTv.setText(result.optString("title"));
            JSONArray link = result.optJSONArray("adLink");
            // Only the first link is used. A missing or empty array leaves the WebView blank.
            if (link != null && link.length() > 0) {
                webView.loadUrl(link.getJSONObject(0).optString("url"));
            }
        } catch (JSONException e) {
            // A first entry that is not an object throws here and is only logged.
            e.printStackTrace();
        }
    }

    private void updateActionBar() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.showTitle();
            activity.setTitle(R.string.cathay_promote_title);
            activity.setTitleStyle(FragmentActivityBase.TITLE_STYLE_BLACK);
            activity.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
            activity.setBackBtnVisibility(true);
            activity.setOnBackPressedAction(FragmentActivityBase.BACK_PRESSED_ACTION_BACK, -1);
        }
    }
}
