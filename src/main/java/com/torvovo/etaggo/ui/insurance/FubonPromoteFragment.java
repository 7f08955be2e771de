/*
 * Reads insuranceId from the arguments and asks for the CMS insurance list via
 * getCmsInsuranceFubon, whose reply arrives in getResponse. The first item whose properties.type
 * equals insuranceId fills the title and banner and builds fubonData from its first link; only
 * then is Apply enabled. Apply copies the arguments, adds fubonData and picks the next page by
 * insuranceId. The action bar is reapplied whenever the fragment is unhidden.
 */
package com.torvovo.etaggo.ui.insurance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.data.FubonData;
import com.torvovo.etaggo.util.AnalyticsUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Fubon product a member may apply for (argument insuranceId: "Fubon" for the cars that passed
 * the eligibility checks, extra fubonCarDataList; "FubonLossBelongings" for the personal cover).
 * Its CMS entry (16005, the item whose type is the insurance id) gives the title, the banner and
 * the terms page. Apply goes on with these arguments and "fubonData": to the car cover's info page,
 * or straight to the terms for the personal cover.
 */
public class FubonPromoteFragment extends FragmentBase implements View.OnClickListener {

    private ImageView bannerIv;
    private TextView titleTv;
    private View applyBtn;
    /**
     * Defaults to "" so the equals calls never see null. Because optString gives "" for a missing
     * type, a CMS item without a type would match this default.
     */
    private String insuranceId = "";
    /**
     * Stays null until a matching CMS item is parsed, and onClick ignores taps while it is null.
     */
    private FubonData fubonData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fubon_promote, container, false);
        AnalyticsUtil.getInstance(mContext).setLogScreenView("FubonPromote");

        Bundle bundle = getArguments();
        if (bundle != null) {
            insuranceId = bundle.getString("insuranceId", "");
        }
        bannerIv = view.findViewById(R.id.fubon_promote_banner_iv);
        titleTv = view.findViewById(R.id.fubon_promote_title_tv);
        applyBtn = view.findViewById(R.id.fubon_promote_apply_btn);
        applyBtn.setOnClickListener(this);
        // Apply waits for the product's terms page.
        applyBtn.setEnabled(false);

        getCmsInsuranceFubon();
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
    public void onClick(View v) {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity == null || fubonData == null) {
            return;
        }
        AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_FubonPromote", "1_" + insuranceId + "_申辦");
        // The arguments are copied so that adding fubonData leaves this fragment's own Bundle
        // unchanged. With no arguments a fresh Bundle is used, and the next page still gets
        // fubonData.
        Bundle bundle = getArguments() == null ? new Bundle() : new Bundle(getArguments());
        bundle.putSerializable("fubonData", fubonData);
        // Any other insuranceId, including an empty one, goes to the info page.
        if (insuranceId.equals("FubonLossBelongings")) {
            activity.showFragment(FubonTermsFragment.class.getName(), bundle);
        } else {
            activity.showFragment(FubonInfoFragment.class.getName(), bundle);
        }
    }

    @Override
    public void getResponse(int status, int apiCode, JSONObject result) {
        // A non-200 status, another API code or a null body is ignored, so Apply stays disabled.
        if (status != 200 || apiCode != AppDefine.API_CMS_GET_INSURANCE_FUBON || result == null) {
            return;
        }
        try {
            JSONArray items = result.getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                JSONObject properties = items.getJSONObject(i).getJSONObject("properties");
                if (!insuranceId.equals(properties.optString("type"))) {
                    continue;
                }
                titleTv.setText(properties.optString("title"));
                JSONArray banner = properties.optJSONArray("banner");
                // A missing or empty banner array leaves the image view as the layout set it.
                if (banner != null && banner.length() > 0) {
                    Glide.with(requireContext()).load(banner.getJSONObject(0).optString("url")).into(bannerIv);
                }
                // getJSONArray and getJSONObject(0) throw when link is absent or empty. The catch
                // then ends the loop with fubonData still null and Apply disabled, though the
                // title and banner may already be shown.
                fubonData = new FubonData(insuranceId, properties.getJSONArray("link").getJSONObject(0).optString("url"));
                applyBtn.setEnabled(true);
                // Only the first item whose type matches is used.
                break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void updateActionBar() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.showTitle();
            activity.setTitle(R.string.fubon_promote_title);
            activity.setTitleStyle(FragmentActivityBase.TITLE_STYLE_BLACK);
            activity.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
            activity.setBackBtnVisibility(true);
            activity.setOnBackPressedAction(FragmentActivityBase.BACK_PRESSED_ACTION_BACK, -1);
        }
    }
}
