/*
 * Shows the shared-car rate information as a single image loaded from the content service.
 * onCreateView sends the request before looking up its views, and getResponse later loads the
 * returned image into mRateIv, so it depends on that lookup having run. The close button and an
 * expired token both return to the host activity.
 */
package com.torvovo.etaggo.ui.explore;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.util.AnalyticsUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ExploreSharedCarInfoFragment extends FragmentBase {

    private ConstraintLayout mTitleLayout;
    private ImageView mRateIv;
    private LinearLayout mClose;


    public ExploreSharedCarInfoFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_explore_shared_car_info, container, false);

        AnalyticsUtil.getInstance(mContext).setLogScreenView("ParkingLotsharedcarfee");

        updateActionBar();
        getCmsShareCarInfo();

        mTitleLayout = view.findViewById(R.id.explore_shared_car_info_title_layout);
        mClose = view.findViewById(R.id.explore_shared_car_info_close);
        mRateIv = view.findViewById(R.id.explore_shared_car_info_rate_iv);

        mClose.setOnClickListener(v -> goBack());

        return view;
    }



    @Override
    public void getResponse(int status_code, int command_code, JSONObject output_obj) {
        switch (status_code) {
            case 200:
                switch (command_code) {
                    case AppDefine.API_ETAGGO_CMS_SHARE_CAR_INFO:
                        try {
                            // getJSONArray and getJSONObject(0) throw when "image" is missing or
                            // empty, so nothing loads; a missing "url" yields an empty string, so
                            // only the fixed host is requested.
                            String imgUrl = "https://cdn.example"+output_obj.getJSONArray("image").getJSONObject(0).optString("url");
                            Glide.with(mContext).load(imgUrl).into(mRateIv);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
                break;
            case 999:
                // Status 999 sends the user home with the token-expired code.
                FragmentActivityBase activity = (FragmentActivityBase) getActivity();
                if (activity != null) {
                    activity.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
                }
                break;
            default:
        }
    }

    /**
     * Closes with result code -1.
     */
    private void goBack() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.backToHome(-1);
        }
    }

    /**
     * Hides the host's title and back container, since this layout has its own close button.
     */
    private void updateActionBar() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.hideTitle();
            activity.setBackContainerVisibility(false);
        }
    }
}
