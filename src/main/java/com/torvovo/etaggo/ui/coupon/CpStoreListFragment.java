package com.torvovo.etaggo.ui.coupon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.data.CouponListData;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.util.AnalyticsUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The campaigns of one store (argument "storeNo"), for a store with more than one. A row opens
 * CouponInfoFragment for that store and its "campaign_code".
 */
public class CpStoreListFragment extends FragmentBase {

    private final List<CouponListData> campaigns = new ArrayList<>();
    private RecyclerView listRv;
    private TextView emptyTv;
    private String storeNo = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupon_storelist, container, false);
        AnalyticsUtil.getInstance(mContext).setLogScreenView("storepromotionlist");

        Bundle bundle = getArguments();
        if (bundle != null) {
            storeNo = bundle.getString("storeNo", "");
        }
        emptyTv = view.findViewById(R.id.coupon_storelist_empty_tv);
        listRv = view.findViewById(R.id.coupon_storelist_rv);
        listRv.setLayoutManager(new LinearLayoutManager(mContext));
        listRv.setAdapter(new CampaignAdapter());

        QueryStoreCampaigns(LoginManager.getInstance().getAuthToken(), storeNo);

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
    public void getResponse(int status, int apiCode, JSONObject result) {
        if (status == 999) {
            FragmentActivityBase activity = (FragmentActivityBase) getActivity();
            if (activity != null) {
                activity.backToHome(999);
            }
            return;
        }
        if (status != 200 || apiCode != 15024 || result == null) {
            return;
        }
        try {
            JSONArray nodes = result.getJSONObject("queryStoreCampaigns").getJSONArray("nodes");
            campaigns.clear();
            for (int i = 0; i < nodes.length(); i++) {
                CouponListData campaign = new CouponListData();
                campaign.setCouponDetailByStore(nodes.getJSONObject(i));
                campaigns.add(campaign);
            }
            emptyTv.setVisibility(campaigns.isEmpty() ? View.VISIBLE : View.GONE);
            listRv.getAdapter().notifyDataSetChanged();
            if (!campaigns.isEmpty()) {
                FragmentActivityBase activity = (FragmentActivityBase) getActivity();
                if (activity != null) {
                    activity.setTitleByString(campaigns.get(0).StoreName);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void vGoCouponInfo(CouponListData campaign) {
        AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_storepromotionlist", campaign.Name);
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            Bundle bundle = new Bundle();
            bundle.putString("storeNo", storeNo);
            bundle.putString("campaign_code", campaign.Id);
            activity.showFragment(CouponInfoFragment.class.getName(), bundle);
        }
    }

    private void updateActionBar() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.showTitle();
            activity.setTitle(R.string.coupon_storelist_title);
            activity.setTitleStyle(1);
            activity.setRightAction(-1);
            activity.setBackBtnVisibility(true);
        }
    }

    class CampaignAdapter extends RecyclerView.Adapter<CampaignAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_cp_myticket, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            CouponListData campaign = campaigns.get(position);
            holder.title.setText(campaign.Name);
            holder.store.setText(String.format("通路｜%s", campaign.StoreName));
            holder.date.setText(getString(R.string.coupon_list_find_date, campaign.getCloseDate()));
            if (!campaign.Pic2Url.isEmpty()) {
                Glide.with(requireContext()).load(campaign.Pic2Url).into(holder.image);
            }
            holder.itemView.setOnClickListener(v -> vGoCouponInfo(campaign));
        }

        @Override
        public int getItemCount() {
            return campaigns.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            final ImageView image;
            final TextView title, store, date;

            ViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.coupon_list_item_iv);
                title = itemView.findViewById(R.id.coupon_list_item_title);
                store = itemView.findViewById(R.id.coupon_list_item_store);
                date = itemView.findViewById(R.id.coupon_list_item_date);
            }
        }
    }
}
