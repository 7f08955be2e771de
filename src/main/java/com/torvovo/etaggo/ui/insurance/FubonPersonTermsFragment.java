/*
 * Builds a checkbox-gated notice page. A WebView with JavaScript on loads the link the CMS manager
 * gives for this notice's code, and the checkbox state drives the Next button. The activity's
 * shared action bar is set when the view is created and set again each time the fragment is
 * unhidden.
 */
package com.torvovo.etaggo.ui.insurance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.manager.CmsAdManager;

/**
 * The insurer's notice on personal data (CMS link "Fubon_Person_Terms"), after the product terms.
 * Next is enabled once the box is ticked and opens the application form with the same arguments.
 */
public class FubonPersonTermsFragment extends FragmentBase implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The generic terms layout is reused, and only the checkbox label is replaced to name this
        // notice.
        View view = inflater.inflate(R.layout.fragment_fubon_terms, container, false);

        CheckBox termsCb = view.findViewById(R.id.fubon_terms_cb);
        termsCb.setText(R.string.fubon_person_terms_remark);
        Button nextBtn = view.findViewById(R.id.fubon_terms_next_btn);
        // Next starts disabled so it cannot be pressed before the box is ticked. The listener
        // below keeps it equal to isChecked, so unticking disables it again.
        nextBtn.setEnabled(false);
        nextBtn.setOnClickListener(this);
        termsCb.setOnCheckedChangeListener((buttonView, isChecked) -> nextBtn.setEnabled(isChecked));

        WebView webView = view.findViewById(R.id.fubon_terms_webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // getURLByCode returns "" rather than null when the CMS items hold no entry with this
        // code, so loadUrl gets an empty string in that case.
        webView.loadUrl(CmsAdManager.getInstance().getURLByCode("Fubon_Person_Terms"));

        updateActionBar();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Another fragment in the same activity may have changed the shared action bar while this
        // one was hidden, so the bar is set again when this one becomes visible.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateActionBar();
        }
    }

    @Override
    public void onClick(View v) {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            // The Bundle is passed as it is, so the next page sees exactly what this one received,
            // or null if there were no arguments.
            activity.showFragment(FubonSetDetailFragment.class.getName(), getArguments());
        }
    }

    private void updateActionBar() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.setTitle(R.string.fubon_person_terms_title);
            activity.setTitleStyle(FragmentActivityBase.TITLE_STYLE_BLACK);
            activity.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
            activity.setBackBtnVisibility(true);
            activity.setOnBackPressedAction(FragmentActivityBase.BACK_PRESSED_ACTION_BACK, -1);
        }
    }
}
