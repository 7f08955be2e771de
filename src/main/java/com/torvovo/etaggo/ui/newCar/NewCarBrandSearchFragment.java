/*
 * Shows new-car brands as a tappable list and passes a brand pick back to the host activity.
 * onCreateView hides the host's title bar, issues the brand request and binds the views.
 * getResponse turns a successful brand reply into ItemData rows in mDataList, which the inner
 * adapter reads directly. Tapping a row starts FragmentActivityBase for a result with request code
 * 46, with NewCarBrandResultFragment's class name in the bundle. onActivityResult forwards
 * whatever comes back through backToHome.
 */
package com.torvovo.etaggo.ui.newCar;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.base.FragmentGraphqlBase;
import com.torvovo.etaggo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewCarBrandSearchFragment extends FragmentBase implements View.OnClickListener {
    private RecyclerView mRv;
    /**
     * Rows read by the adapter; created in init and only appended to by getResponse, and nothing
     * in this class clears it.
     */
    private List<ItemData> mDataList;
    private TextView mCancel;
    private LinearLayout mBack;
    private NewCarBrandSearchAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_car_brand_search, container, false);
        updateActionBar();
        getNcBrands();

        // init creates mDataList and the adapter that getResponse later fills and refreshes.
        init(view);

        return view;
    }

    private void init(View view) {
        mBack = view.findViewById(R.id.new_car_brand_search_back);
        mCancel = view.findViewById(R.id.new_car_brand_search_cancel);
        mRv = view.findViewById(R.id.new_car_brand_search_rv);

        mBack.setOnClickListener(this);
        mCancel.setOnClickListener(this);

        mDataList = new ArrayList<>();
        mAdapter = new NewCarBrandSearchAdapter();
        mRv.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        // The back row just pops via onBackPressed, while cancel passes code 47 to backToHome.
        if (v.getId() == R.id.new_car_brand_search_back) {
            goBack();
        } else if (v.getId() == R.id.new_car_brand_search_cancel) {
            goBack(47);
        }
    }

    @Override
    public void getResponse(int state, int type, JSONObject obj) {
        // State 200 is parsed, 999 sends the user home with TOKEN_EXPIRE, and every other state is
        // ignored.
        if (state == 200) {
            try {
                // Only the brand reply with code "0000" is used; getString throws if "code" is
                // absent, which lands in the catch below.
                if (type == AppDefine.API_NEWCAR_BRANDS && obj.getString("code").equals("0000")) {//新車品牌
                    final JSONArray jsonArrayNewCarBrand = obj.getJSONArray("data");
                    for (int i = 0; i < jsonArrayNewCarBrand.length(); i++) {
                        JSONObject jsonObject = jsonArrayNewCarBrand.getJSONObject(i);
                        // optString yields an empty string for a missing key, so an item without
                        // name or imageUrl still becomes a row.
                        String name = jsonObject.optString("name");
                        String image = jsonObject.optString("imageUrl");

                        mDataList.add(new ItemData(name, image));
                    }

                    // One full refresh after the whole array has been appended.
                    mAdapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                LogUtil.debug("cms json error: " + e);
            }
        } else if (state == 999) {
            FragmentActivityBase activity = (FragmentActivityBase) getActivity();
            if (activity != null) {
                activity.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A brand picked further on arrives as NEWCAR_SEARCH_BRAND_RESULT with "Search_uid", which
        // is passed on under the same key; code 47 is passed on as is; any other code leaves this
        // screen open.
        if (resultCode == FragmentActivityBase.NEWCAR_SEARCH_BRAND_RESULT && data != null) {
            goBack(FragmentActivityBase.NEWCAR_SEARCH_BRAND_RESULT, data.getStringExtra("Search_uid"));
        } else if (resultCode == 47) {
            goBack(47);
        }
    }

    /**
     * Plain back navigation with no result.
     */
    private void goBack() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    private void goBack(int result) {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.backToHome(result);
        }
    }

    /**
     * Wraps the uid in a new Intent under "Search_uid", so the caller receives the same key this
     * fragment reads in onActivityResult.
     */
    private void goBack(int result,String uid) {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        Intent intent = new Intent();
        intent.putExtra("Search_uid", uid);
        if (activity != null) {
            activity.backToHome(result,intent);
        }
    }

    /**
     * Hides the activity's title and back container so the layout's own back and cancel views are
     * the only navigation.
     */
    private void updateActionBar() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            //強制隱藏appbarLayout
            activity.hideTitle();
            activity.setBackContainerVisibility(false);
        }
    }

    class NewCarBrandSearchAdapter extends RecyclerView.Adapter<NewCarBrandSearchAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_car_brand, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (mDataList == null) return;

            ItemData data = mDataList.get(position);
            // The divider is hidden on the last row only: with 3 items, position 2 equals 3 - 1
            // and gets GONE.
            holder.bottomLine.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
            holder.bind(data);
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView newCarBrandIv;
            private TextView newCarBrandName;
            private View bottomLine;

            public ViewHolder(View itemView) {
                super(itemView);
                newCarBrandIv = itemView.findViewById(R.id.item_new_car_brand_iv);
                newCarBrandName = itemView.findViewById(R.id.item_new_car_brand_name);
                bottomLine = itemView.findViewById(R.id.bottom_line);
            }

            /**
             * The click listener is reset on every bind so a recycled view always opens the brand
             * it currently shows.
             */
            private void bind(ItemData data) {
                //置入圖片
                Glide.with(itemView.getContext())
                        .load(data.imageUrl)
                        .placeholder(R.drawable.bg_picture_empty)
                        .into(newCarBrandIv);

                newCarBrandName.setText(data.name);

                itemView.setOnClickListener(v -> {
                    Intent intent = new Intent();
                    intent.setClass(FragmentGraphqlBase.mContext, FragmentActivityBase.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("fragmentName", NewCarBrandResultFragment.class.getName());
                    bundle.putString("brandName", data.name);
                    // The bundle carries the class name of the fragment to show, the brand name,
                    // and enterPoint 46.
                    bundle.putInt("enterPoint", 46);

                    intent.putExtras(bundle);
                    // Started from the fragment, so the result reaches onActivityResult above with
                    // request code 46.
                    startActivityForResult(intent, 46);
                });
            }
        }
    }

    /**
     * Name and image URL for one row, read by the adapter.
     */
    public static class ItemData {
        private String name;
        private String imageUrl;

        public ItemData(String name, String imageUrl) {
            this.name = name;
            this.imageUrl = imageUrl;
        }
    }
}
