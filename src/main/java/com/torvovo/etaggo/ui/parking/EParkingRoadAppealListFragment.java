/*
 * Builds the city rows once in onCreateView from CmsAdManager, tagging each row with its city
 * name. onClick reads that tag back, logs an analytics event and looks up the city's URL by the
 * same name, then opens it with an ACTION_VIEW intent. The rows are built only here, so CMS
 * changes made while the page is open do not show.
 */
package com.torvovo.etaggo.ui.parking;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.manager.CmsAdManager;
import com.torvovo.etaggo.util.AnalyticsUtil;

/**
 * Roadside-ticket appeal: one row per city that has a parking page in the CMS links; a row opens
 * that city's page in the browser, where the ticket is appealed.
 */
public class EParkingRoadAppealListFragment extends FragmentBase implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_parking_roadappeal, container, false);
        LinearLayout list = view.findViewById(R.id.eparking_roadappeal_list_ll);
        // Rows appear in the order the manager returns the cities.
        for (String city : CmsAdManager.getInstance().getCityParkingLinkList()) {
            View item = inflater.inflate(R.layout.item_parking_load_appeal, list, false);
            TextView name = item.findViewById(R.id.item_parking_load_appeal_city_tv);
            name.setText(city);
            // The tag is the key for the URL lookup in onClick, so the shown name and the lookup
            // key are the same string.
            item.setTag(city);
            item.setOnClickListener(this);
            list.addView(item);
        }
        updateActionBar();
        return view;
    }

    @Override
    public void onClick(View v) {
        String city = (String) v.getTag();
        // The event label is "5_" followed by the row's city text.
        AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_SingleParkingHistoryDetail", "5_" + city);
        String url = CmsAdManager.getInstance().getCityParkingLinkURLByMemo(city);
        // An empty URL does nothing, so a city without a link leaves the user on the list.
        if (!url.isEmpty()) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    private void updateActionBar() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.setTitle(R.string.eparking_roadappeal_title);
            activity.setTitleStyle(FragmentActivityBase.TITLE_STYLE_BLACK);
            activity.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
            activity.setBackBtnVisibility(true);
            activity.setOnBackPressedAction(FragmentActivityBase.BACK_PRESSED_ACTION_BACK, FragmentActivityBase.NO_BACK_ACTION);
        }
    }
}
