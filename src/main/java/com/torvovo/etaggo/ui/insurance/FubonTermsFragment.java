/*
 * Shows a terms page in a WebView with an agreement checkbox that controls a Next button. The data
 * object is read from the arguments bundle, and it picks both the checkbox wording and the URL to
 * load. Ticking the box enables Next. Next opens the person-terms fragment in the hosting activity
 * and passes the same arguments bundle on. The action bar is set up on creation and again whenever
 * the fragment is unhidden.
 */
package com.torvovo.etaggo.ui.insurance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.data.FubonData;

public class FubonTermsFragment extends FragmentBase implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private CheckBox m_cbTerms;
    private Button m_btnNext;
    /**
     * Null when there are no arguments; then the WebView loads nothing and the checkbox keeps the
     * text from its layout.
     */
    private FubonData mFubonData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fubon_terms, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mFubonData = (FubonData) bundle.getSerializable("fubonData");
        }
        m_cbTerms = (CheckBox) view.findViewById(R.id.fubon_terms_cb);
        m_cbTerms.setOnCheckedChangeListener(this);

        m_btnNext = (Button) view.findViewById(R.id.fubon_terms_next_btn);
        // Next starts disabled so the user must tick the checkbox first; onCheckedChanged then
        // keeps it in step with the checkbox state.
        m_btnNext.setEnabled(false);
        m_btnNext.setOnClickListener(this);

        WebView wv = (WebView) view.findViewById(R.id.fubon_terms_webView);
        WebSettings websettings = wv.getSettings();
        websettings.setJavaScriptCanOpenWindowsAutomatically(true);
        websettings.setJavaScriptEnabled(true);

        if (mFubonData != null) {
            // One specific type string gets the alternate remark and every other type gets the
            // default remark; getType() must not return null here.
            if (mFubonData.getType().equals("FubonLossBelongings")) {
                m_cbTerms.setText(R.string.fubon_terms_remark2);
            } else {
                m_cbTerms.setText(R.string.fubon_terms_remark);
            }
            // The page shown is the data object's second link, not its first.
            wv.loadUrl(mFubonData.getSecondLink());
        }

        // Also called from onHiddenChanged, because the title, back button and back behaviour live
        // on the shared activity and another fragment may have changed them while this one was
        // hidden.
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
    public void onClick(View view){
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        // The original arguments are forwarded unchanged, so the next fragment receives the same
        // serialized data object under the same key.
        Bundle bundle = getArguments();
        if (activity != null) {
            activity.showFragment(FubonPersonTermsFragment.class.getName(), bundle);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        m_btnNext.setEnabled(isChecked);
    }

    private void updateActionBar(){
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null){
            //Set Title
            activity.setTitle(R.string.fubon_terms_title);
            activity.setTitleStyle(FragmentActivityBase.TITLE_STYLE_BLACK);

            //Set Action
            activity.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
            activity.setBackBtnVisibility(true);
            // Back press performs ordinary back navigation with no extra action attached.
            activity.setOnBackPressedAction(FragmentActivityBase.BACK_PRESSED_ACTION_BACK, FragmentActivityBase.NO_BACK_ACTION);
        }
    }

}
