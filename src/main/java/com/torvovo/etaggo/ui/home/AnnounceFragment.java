/*
 * Shows an announcement whose text and version come in as fragment arguments, with a close button
 * and a "don't show again" checkbox. Each time the view is created, the "Version" key in the
 * "Announce" preferences is removed. On close, that key is written back with the current version
 * only if the box is checked, so it survives only when the user opts out on this showing. The
 * action bar is set up on creation and each time the fragment is shown again, and closing asks the
 * hosting FragmentActivityBase to pop it.
 */
package com.torvovo.etaggo.ui.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;

public class AnnounceFragment extends FragmentBase implements View.OnClickListener{

    private CheckBox    m_cbrememberNotShow = null;
    private TextView    m_tvInfoContent = null;

    /**
     * Kept so that onClick can save the announcement version when the user opts out.
     */
    private String  m_strVersion = "";
    private String  m_strContent = "";

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState){

        View view = inflater.inflate(R.layout.fragment_announce_info, container, false);
        Bundle bundle = getArguments();
        if( null != bundle ) {
            // Bundle.getString returns null for a missing key, which replaces the empty-string
            // default.
            m_strVersion = bundle.getString("announceVersion");
            m_strContent = bundle.getString("announceContent");
        }

        m_tvInfoContent = (TextView)view.findViewById(R.id.announce_info_tv);
        m_tvInfoContent.setText(m_strContent);

        m_cbrememberNotShow = (CheckBox)view.findViewById(R.id.announce_info_remember_notShow);
        view.findViewById(R.id.announce_close_btn).setOnClickListener(this);

        // 清除數據
        SharedPreferences sharedPref = mContext.getSharedPreferences("Announce", Context.MODE_PRIVATE);
        // The key is cleared on every view creation, so closing with the box unchecked leaves no
        // stored version.
        final SharedPreferences.Editor editor = sharedPref.edit();
        editor.remove("Version");
        editor.apply();

        updateActionBar();

        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

        super.onHiddenChanged(hidden);

        if (!hidden) {
            // Runs only when the fragment becomes visible again, restoring its title and
            // action-bar settings.
            updateActionBar();
        }
    }

    @Override
    public void onClick(View v) {

        Intent intentLaunchFragmentActivity = new Intent();
        // 初始化Intent對象
        intentLaunchFragmentActivity.setClass(mContext, FragmentActivityBase.class);

        int id = v.getId();
        if( R.id.announce_close_btn == id ){

            boolean bCheck = m_cbrememberNotShow.isChecked();

            // An unchecked box writes nothing, so the removal done in onCreateView stands.
            if( true == bCheck ){

                SharedPreferences sharedPref = mContext.getSharedPreferences("Announce", Context.MODE_PRIVATE);
                final SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString("Version", m_strVersion);
                editor.apply();
            }

            // getActivity can return null once the fragment is detached, so popping is skipped
            // then; the cast assumes the host is a FragmentActivityBase.
            FragmentActivityBase act = (FragmentActivityBase)getActivity();
            if( null != act ){
                act.popFragmentWithCondition();
            }
        }
    }

    private void updateActionBar(){

        FragmentActivityBase act = (FragmentActivityBase)getActivity();
        if (null != act) {

            act.setTitle(R.string.announce_info_title);
            act.setTitleStyle(1);
            act.setRightAction(-1);
            // With the back button hidden, the close button is the fragment's own way out.
            act.setBackBtnVisibility(false);
        }
    }
}
