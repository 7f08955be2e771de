/*
 * Reads the title, event link and service code from the arguments, loads the page link into a
 * WebView and hides the activity's title bar. service() maps the code to a CmsTravelManager entry,
 * which Details and Go both use. Details opens WebViewFragment in a new FragmentActivityBase
 * holding the detail content, and Go hands the target link to ACTION_VIEW. The event-zone code
 * skips service(): it uses the manager's zone detail content and the URL argument.
 */
package com.torvovo.etaggo.ui.maas;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.home.WebViewFragment;
import com.torvovo.etaggo.ui.manager.CmsTravelManager;

/**
 * A travel service's promotion (args Title, TargetURL: the CMS page to show, EnterType: which
 * service, as WebViewFragment's WEB_ENTER_* codes, URL: the event link of the KLook zone). "Details"
 * shows the service's detail page, "Go" opens the service itself in the browser.
 */
public class MaasPromoteFragment extends FragmentBase implements View.OnClickListener {
    private String title = "";
    private String url = "";
    /**
     * -1 when absent matches no case. service() then returns null, Details finds no detail and
     * returns, and Go's target is "", so neither button does anything.
     */
    private int enterType = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_maas_promote, container, false);
        view.findViewById(R.id.maas_promote_back).setOnClickListener(this);
        view.findViewById(R.id.maas_promote_detail).setOnClickListener(this);
        view.findViewById(R.id.maas_promote_go).setOnClickListener(this);
        WebView webView = view.findViewById(R.id.maas_promote_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        Bundle args = getArguments();
        if (args != null) {
            title = args.getString("Title", "");
            url = args.getString("URL", "");
            enterType = args.getInt("EnterType", -1);
            // Without arguments nothing is loaded and the title text stays "".
            webView.loadUrl(args.getString("TargetURL", ""));
        }
        ((TextView) view.findViewById(R.id.maas_promote_title)).setText(title);
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        // The layout carries its own title and back button, which calls the activity's
        // onBackPressed.
        if (activity != null) activity.hideTitle();
        return view;
    }

    /** The service a promotion is for, or null when the CMS has none. */
    private CmsTravelManager.TravelService service() {
        CmsTravelManager cms = CmsTravelManager.getInstance();
        switch (enterType) {
            case WebViewFragment.WEB_ENTER_55688: return cms.getTravelService(CmsTravelManager.CMS_TYPE_55688);
            case WebViewFragment.WEB_ENTER_CAR_PLUSSHARE: return cms.getTravelService(1);
            case WebViewFragment.WEB_ENTER_CAR_PLUSDAILY: return cms.getTravelService(2);
            case WebViewFragment.WEB_ENTER_THSRC: return cms.getTravelService(CmsTravelManager.CMS_TYPE_TRAIN);
            case WebViewFragment.WEB_ENTER_BUG: return cms.getTravelService(CmsTravelManager.CMS_TYPE_AIRPORT);
            // The event-zone code also lands here; onClick checks for it before relying on this
            // result.
            default: return null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (id == R.id.maas_promote_back) {
            if (activity != null) activity.onBackPressed();
        } else if (id == R.id.maas_promote_detail) {
            CmsTravelManager.TravelService service = service();
            String detail = enterType == WebViewFragment.WEB_ENTER_KLOOKZONE ? CmsTravelManager.getInstance().getKlookDetailContent()
                    : service != null ? service.getDetailContent() : null;
            // A missing detail content makes Details do nothing.
            if (detail == null) return;
            // The new activity's extras name the fragment to host, and title, url and EnterType
            // are passed to it.
            Intent intent = new Intent(mContext, FragmentActivityBase.class);
            Bundle bundle = new Bundle();
            bundle.putString("fragmentName", WebViewFragment.class.getName());
            bundle.putString("title", title);
            bundle.putString("url", detail);
            bundle.putInt("EnterType", enterType);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (id == R.id.maas_promote_go) {
            CmsTravelManager.TravelService service = service();
            String target = enterType == WebViewFragment.WEB_ENTER_KLOOKZONE ? url : service != null ? service.getTargetUrl() : "";
            // Both a null target from the service and an empty one are skipped.
            if (target != null && !target.isEmpty()) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(target)));
            }
        }
    }
}
