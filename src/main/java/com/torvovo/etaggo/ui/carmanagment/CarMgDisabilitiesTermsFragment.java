/*
 * Shows a terms page in a WebView with a tick box that must be ticked before the upload button
 * becomes usable. Tapping upload opens the upload screen through the shared host activity, and
 * whatever result comes back closes this screen. If the arguments already mark the terms as read,
 * the upload screen opens straight from onCreateView. The Intent and argument Bundle prepared in
 * onCreateView are reused by the upload click, so onCreateView must run before any click.
 */
package com.torvovo.etaggo.ui.carmanagment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.manager.CmsAdManager;
import com.torvovo.etaggo.util.AnalyticsUtil;

public class CarMgDisabilitiesTermsFragment extends FragmentBase implements View.OnClickListener {
    private WebView mWebView;
    private TextView mRead;//TextView checkbox
    private LinearLayout mUpload;
    private TextView mUploadTv;
    /**
     * isRead comes from the arguments; isChecked starts false, flips on each tap of mRead and is
     * the only thing that enables mUpload.
     */
    private boolean isRead,isChecked;
    private Intent intent;
    private Bundle bundle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car_mg_disabilities_terms, container, false);

        AnalyticsUtil.getInstance(mContext).setLogScreenView("disability");
        intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        // The keys added below are written into this fragment's own argument bundle, which is then
        // copied into the Intent as extras.
        bundle = getArguments();
        if (bundle != null)
        {
            isRead = bundle.getBoolean("isRead");
            // With isRead true the upload screen starts with request code 2053 before this view is
            // built; the terms view is still inflated and returned underneath it.
            if (isRead)
            {
                bundle.putString("fragmentName", CarMgDisabilitiesUploadFragment.class.getName());
                bundle.putInt("enterPoint", 2053);
                intent.putExtras(bundle);
                startActivityForResult(intent, 2053);
            }
        }

        updateActionBar();
        init(view);
        return view;
    }

    private void init(View view) {
        mWebView = (WebView) view.findViewById(R.id.disabilities_terms_web_view);
        mRead = (TextView) view.findViewById(R.id.disabilities_terms_read);
        mUpload = (LinearLayout) view.findViewById(R.id.disabilities_terms_upload);
        mUploadTv = (TextView) view.findViewById(R.id.disabilities_terms_upload_tv);

        view.findViewById(R.id.disabilities_terms_close).setOnClickListener(this);
        mRead.setOnClickListener(this);
        mUpload.setOnClickListener(this);

        // The upload button ignores taps until the tick box is ticked.
        mUpload.setEnabled(false);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);

        mWebView.loadUrl(CmsAdManager.getInstance().getURLByCode("disabilityUpload_Terms"));
        // Having a WebViewClient whose override returns the default keeps link navigation inside
        // this WebView.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.disabilities_terms_close) {
            goBack();
        } else if (v.getId() == R.id.disabilities_terms_read) {
            // Each tap toggles the state, so two taps return to unchecked with the gray background
            // and disabled button.
            isChecked = !isChecked;
            Drawable leftDrawabel = ContextCompat.getDrawable(mContext, isChecked ? R.drawable.icon_checked : R.drawable.icon_unchecked);
            mRead.setCompoundDrawablesWithIntrinsicBounds(leftDrawabel, null, null, null);
            if (isChecked)
            {
                mUpload.setBackgroundResource(R.drawable.bg_green_radius24);
                mUploadTv.setTextColor(ContextCompat.getColor(mContext, R.color.Text_White));
                mUpload.setEnabled(true);
            }
            else
            {
                mUpload.setBackgroundResource(R.drawable.bg_light_gray_radius24);
                mUploadTv.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black_40));
                mUpload.setEnabled(false);
            }
        } else if (v.getId() == R.id.disabilities_terms_upload) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_disability","2_上傳_立即上傳");
            // Uses the same extras and request code 2053 as the isRead path in onCreateView.
            bundle.putString("fragmentName", CarMgDisabilitiesUploadFragment.class.getName());
            bundle.putInt("enterPoint", 2053);
            intent.putExtras(bundle);
            startActivityForResult(intent, 2053);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any returning activity closes this screen. Only
        // DISABILITIES_UPLOAD_SUCCESS goes home with that code; every other result, including a
        // cancel, behaves like a back press.
        if(resultCode == FragmentActivityBase.DISABILITIES_UPLOAD_SUCCESS)
        {
            goBack(FragmentActivityBase.DISABILITIES_UPLOAD_SUCCESS);
        }
        else
        {
            goBack();
        }
    }

    private void goBack() {
        // getActivity can return null once the fragment is detached, in which case nothing
        // happens.
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    private void goBack(int code) {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            // The host activity is handed the result code to pass on when returning to home.
            activity.backToHome(code);
        }
    }

    private void updateActionBar() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            // The title and back container are hidden, leaving the layout's own close button as
            // the way out.
            activity.hideTitle();
            activity.setBackContainerVisibility(false);
        }
    }
}
