/*
 * Prompts the user to update the app. The button opens the app's store listing, built from the
 * running package name, so the link follows whichever app id is installed. The title is set and
 * the back button is shown.
 */
package com.torvovo.etaggo.ui.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;

/**
 * Opened for a link, banner or push type that this version does not know: asks the user to
 * update the app, and the button opens its store page.
 */
public class UpdateFragment extends FragmentBase implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_update, container, false);
        view.findViewById(R.id.update_btn).setOnClickListener(this);
        updateActionBar();
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.update_btn) {
            Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + mContext.getPackageName()));
            // resolveActivity returns null when nothing can handle the link. The tap then does
            // nothing, instead of startActivity throwing ActivityNotFoundException.
            if (marketIntent.resolveActivity(mContext.getPackageManager()) != null) {
                startActivity(marketIntent);
            }
        }
    }

    private void updateActionBar() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.setTitle(R.string.update_title);
            activity.setBackBtnVisibility(true);
        }
    }
}
