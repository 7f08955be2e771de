/*
 * Lists the campaigns of one store and opens the coupon info for the one the member taps.
 * onCreateView wires the list and sends the campaign query, and getResponse appends the returned
 * nodes into the shared campaigns array that CampaignAdapter reads for its count and rows. Tapping
 * a row calls openCampaign, which starts the coupon info screen for a result. onActivityResult
 * then passes any non-cancel result, with its data, up through backToHome.
 */
package com.torvovo.etaggo.ui.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.manager.LoginManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The campaigns of one store (arg "storeNo"), opened when a store has more than one. A campaign
 * opens its coupon info; what that screen finishes with is handed back to this screen's opener.
 */
public class CpStoreListFragment extends FragmentBase implements View.OnClickListener {
    /**
     * Used both as the request code and as the "enterPoint" extra, so the opened screen and
     * onActivityResult agree on the same value.
     */
    private static final int REQUEST_COUPON_INFO = 16;

    private String storeNo = "";
    /**
     * Written only by getResponse and read by the adapter, so the adapter must be notified after
     * every change.
     */
    private final JSONArray campaigns = new JSONArray();
    private RecyclerView campaignRv;
    private TextView emptyTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupon_storelist, container, false);
        view.findViewById(R.id.cp_store_list_back).setOnClickListener(this);
        emptyTv = view.findViewById(R.id.cp_store_list_empty);
        campaignRv = view.findViewById(R.id.cp_store_list_rv);
        campaignRv.setLayoutManager(new LinearLayoutManager(mContext));
        campaignRv.setAdapter(new CampaignAdapter());
        if (getArguments() != null) {
            // A missing key leaves storeNo as "", and the query below is still sent with it.
            storeNo = getArguments().getString("storeNo", "");
        }
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) activity.hideTitle();
        // This runs after storeNo is read, so the query and every campaign opened later use the
        // same store.
        QueryStoreCampaigns(LoginManager.getInstance().getAuthToken(), storeNo);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cp_store_list_back) {
            FragmentActivityBase activity = (FragmentActivityBase) getActivity();
            if (activity != null) activity.onBackPressed();
        }
    }

    @Override
    public void getResponse(int status, int action, JSONObject response) {
        // A 999 status is handled before any other check, so an expired token leaves the screen
        // whatever the action was.
        if (status == 999) {
            FragmentActivityBase activity = (FragmentActivityBase) getActivity();
            if (activity != null) activity.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
            return;
        }
        // A failed status, an unrelated action or an empty body leaves the list untouched.
        if (status != 200 || action != AppDefine.API_GRAPHQLQUERY_STORE_CAMPAIGNS || response == null) return;
        try {
            JSONArray nodes = response.getJSONObject("queryStoreCampaigns").getJSONArray("nodes");
            // Nodes are appended, not swapped in; if parsing fails partway, the nodes already
            // added stay and are still shown.
            for (int i = 0; i < nodes.length(); i++) campaigns.put(nodes.getJSONObject(i));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The empty text shows only when nothing was added, for example when nodes is an empty
        // array.
        emptyTv.setVisibility(campaigns.length() == 0 ? View.VISIBLE : View.GONE);
        campaignRv.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        // Activity.RESULT_CANCELED is 0, so backing out of the coupon info keeps this list open.
        // Any other result closes it and forwards the code and data.
        if (requestCode == REQUEST_COUPON_INFO && resultCode != 0 && activity != null) {
            activity.backToHome(resultCode, data);
        }
    }

    private void openCampaign(JSONObject campaign) {
        Intent intent = new Intent(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();
        bundle.putString("fragmentName", CouponInfoFragment.class.getName());
        bundle.putString("storeNo", storeNo);
        // optString gives "" when campaignCode is absent, and the screen is still opened.
        bundle.putString("campaign_code", campaign.optString("campaignCode"));
        bundle.putInt("enterPoint", REQUEST_COUPON_INFO);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_COUPON_INFO);
    }

    private class CampaignAdapter extends RecyclerView.Adapter<CampaignAdapter.Holder> {
        class Holder extends RecyclerView.ViewHolder {
            final TextView name, description, date;

            Holder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.cp_store_list_item_name);
                description = itemView.findViewById(R.id.cp_store_list_item_description);
                date = itemView.findViewById(R.id.cp_store_list_item_date);
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon_storelist, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // The position always lies within campaigns.length(), because getItemCount returns
            // that same length.
            JSONObject campaign = campaigns.optJSONObject(position);
            holder.name.setText(campaign.optString("campaignName"));
            holder.description.setText(campaign.optString("campaignDescription"));
            // The close date is passed as the format argument of the cp_store_list_until string.
            holder.date.setText(getString(R.string.cp_store_list_until, campaign.optString("campaignCloseDate")));
            // The lambda captures this row's object, so a recycled holder opens the campaign it
            // was last bound to.
            holder.itemView.setOnClickListener(v -> openCampaign(campaign));
        }

        @Override
        public int getItemCount() {
            return campaigns.length();
        }
    }
}
