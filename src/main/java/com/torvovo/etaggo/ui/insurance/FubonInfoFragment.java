/*
 * Shows an information web page in a WebView and a button that moves on to the Fubon terms screen.
 * onCreateView loads the page whose address CmsAdManager returns for the code
 * "Fubon_Car_Insurance_Info", then sets up the host activity's title bar through updateActionBar,
 * which onHiddenChanged runs again whenever the fragment is unhidden. The click handler passes
 * this fragment's own arguments unchanged to the next fragment.
 */
package com.torvovo.etaggo.ui.insurance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.manager.CmsAdManager;

public class FubonInfoFragment extends FragmentBase implements View.OnClickListener{

    public FubonInfoFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View myFragmentView = inflater.inflate(R.layout.fragment_fubon_info, container, false);

        // This fragment is the listener, so onClick below handles the next button.
        myFragmentView.findViewById(R.id.fubon_info_next_btn).setOnClickListener(this);

        // 創建一個 WebView 物件
        WebView webView = myFragmentView.findViewById(R.id.fubon_info_webView);

        WebSettings webSettings = webView.getSettings();
        // Script is enabled and window.open calls may open windows, so pages that depend on script
        // work here.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 載入網頁網址並且顯示
        String sUrl = CmsAdManager.getInstance().getURLByCode("Fubon_Car_Insurance_Info");

        webView.loadUrl(sUrl);

        updateActionBar();
        return myFragmentView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The title bar belongs to the host activity, so it is set again each time this fragment
        // becomes visible after being hidden.
        if (!hidden){
            updateActionBar();
        }
    }

    @Override
    public void onClick(View v) {
        FragmentActivityBase current = (FragmentActivityBase)getActivity();
        // The same arguments bundle, which may be null, goes on to the terms fragment.
        Bundle bundle = getArguments();
        if (current != null){
            current.showFragment(com.torvovo.etaggo.ui.insurance.FubonTermsFragment.class.getName(),bundle);
        }
    }

    /**
     * Sets a black-style title, no right-hand action, a visible back button and plain back
     * navigation; does nothing while detached from an activity.
     */
    private void updateActionBar(){
        FragmentActivityBase current = (FragmentActivityBase)getActivity();
        if (current != null){

            current.setTitle(R.string.fubon_info_title);
            current.setTitleStyle(FragmentActivityBase.TITLE_STYLE_BLACK);

            current.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);

            current.setBackBtnVisibility(true);
            current.setOnBackPressedAction(FragmentActivityBase.BACK_PRESSED_ACTION_BACK, FragmentActivityBase.NO_BACK_ACTION);
        }


    }
}
