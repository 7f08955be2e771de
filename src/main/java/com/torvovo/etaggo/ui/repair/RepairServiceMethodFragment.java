/*
 * Shows a static terms layout; its only behaviour is wiring the in-layout back row to the
 * activity's back handling.
 */
package com.torvovo.etaggo.ui.repair;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;

/**
 * The terms of the repair booking service, opened from a shop's page.
 */
public class RepairServiceMethodFragment extends FragmentBase implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_repair_service_method, container, false);
        view.findViewById(R.id.repair_service_method_back_ll).setOnClickListener(this);
        // The layout carries its own back row, so the activity's title bar is hidden. The null
        // check covers a fragment that is not attached to an activity.
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.hideTitle();
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        // Back goes through the activity's onBackPressed, so it behaves like the system back key.
        if (v.getId() == R.id.repair_service_method_back_ll && activity != null) {
            activity.onBackPressed();
        }
    }
}
