/*
 * Last tutorial screen. On creation it logs the screen view, listens to its own button and hides
 * the host activity's title and back button. A tap logs the start event, stores tutorial = false
 * in the private prefs "Settings" and finishes the host activity.
 */
package com.torvovo.etaggo.ui.tutorial;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.util.AnalyticsUtil;

/**
 * Last tutorial step: its start button ends the tutorial for good (Settings/"tutorial" = false,
 * which HomeFragment.showTutorial reads) and closes it.
 */
public class TutorialItem2Fragment extends FragmentBase implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tutorial_item_3, container, false);
        AnalyticsUtil.getInstance(mContext).setLogScreenView("TutorialStart");
        v.findViewById(R.id.tutorial_item_3_btn).setOnClickListener(this);
        // The cast requires the host to be a FragmentActivityBase; any other host throws here,
        // before the null check below.
        FragmentActivityBase activityBase = (FragmentActivityBase) getActivity();
        if (activityBase != null) {
            activityBase.hideTitle();
            activityBase.setBackBtnVisibility(false);
        }
        return v;
    }

    @Override
    public void onClick(View v) {
        AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_launcher_start", "3_開始");
        vFinish();
    }

    /**
     * The flag is queued before finish, so it is written even when the fragment has no activity
     * left. apply updates the in-memory prefs at once and writes to disk in the background.
     */
    private void vFinish() {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE).edit();
        editor.putBoolean("tutorial", false);
        editor.apply();
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
