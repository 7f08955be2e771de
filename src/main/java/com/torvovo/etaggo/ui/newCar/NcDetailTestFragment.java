/*
 * Shows the test articles of one new car in a vertical list, taken from the NcDetailData in the
 * fragment's arguments along with the official site URL and a reward-coin flag. onCreateView
 * builds the views and adapter first, then updateData swaps in the article list and sets which
 * sections are visible. Tapping a row opens NewCarVideoFragment with that article's title and URL.
 * The order button returns to the home screen with the reserve code, and the back button hands off
 * to the activity's back handling. The activity's title bar is hidden each time the fragment is
 * created or shown again.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.base.FragmentGraphqlBase;
import com.torvovo.etaggo.ui.common.InfoAlertDialog;
import com.torvovo.etaggo.ui.newCar.data.NcDetailArticles;
import com.torvovo.etaggo.ui.newCar.data.NcDetailData;
import com.torvovo.etaggo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NcDetailTestFragment extends FragmentBase implements View.OnClickListener {
    private RecyclerView testRv;
    private DetailAdapter adapter;
    /**
     * Read directly by DetailAdapter for the row count and each bind, so replacing this reference
     * changes what the list shows after the next notify.
     */
    private List<NcDetailArticles> mNcTestList;
    private ConstraintLayout orderll;
    private LinearLayout emptyLl,commentLl,coinLayout;
    private NcDetailData mNcDetailData = null;
    /**
     * An empty value hides the order section.
     */
    private String mCarOfficialWebUrl = "";
    /**
     * True shows the reward-coin text row.
     */
    private boolean bIsRewardCoins = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_newcar_detail_test, container, false);
        // Created before vInit attaches the adapter, so getItemCount has a list to read even when
        // no arguments arrive.
        mNcTestList = new ArrayList<NcDetailArticles>();
        vInit(view);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mNcDetailData = (NcDetailData) bundle.getSerializable("carDetail");
            mCarOfficialWebUrl = bundle.getString("carOfficialWebUrl", "");
            bIsRewardCoins = bundle.getBoolean("bIsRewardCoins", false);
            // Without arguments updateData is skipped and the list stays empty.
            updateData();
        }
        updateActionBar();
        return view;
    }

    private void vInit(View view) {
        view.findViewById(R.id.newcar_detail_test_back).setOnClickListener(this);
        view.findViewById(R.id.newcar_detail_test_order_btn_ll).setOnClickListener(this);
        emptyLl = view.findViewById(R.id.newcar_detail_test_empty_layout);
        commentLl = view.findViewById(R.id.newcar_detail_test_rv_commit_ll);
        orderll = view.findViewById(R.id.newcar_detail_test_order_ll);
        coinLayout = view.findViewById(R.id.repair_detail_order_text_ll);
        testRv = view.findViewById(R.id.newcar_detail_test_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext(),RecyclerView.VERTICAL, false);
        adapter = new DetailAdapter();
        DividerItemDecoration decoration = new DividerItemDecoration(testRv.getContext(),DividerItemDecoration.VERTICAL);
        // Replaces the default divider drawable.
        decoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.bg_horizontol_divider));
        testRv.addItemDecoration(decoration);
        testRv.setLayoutManager(linearLayoutManager);
        testRv.setAdapter(adapter);
    }
    private void updateData() {
        if (mNcDetailData != null) {
            // The car's list replaces the empty one created in onCreateView.
            mNcTestList = mNcDetailData.GetCarTestList();
            LogUtil.debug("AA Test:" + mNcTestList.size());
            // With no articles nothing is toggled, so every section keeps the visibility set in
            // the layout.
            if (mNcTestList.size() != 0) {
                emptyLl.setVisibility(View.GONE);
                commentLl.setVisibility(View.VISIBLE);
                testRv.setVisibility(View.VISIBLE);
                // Needed because the adapter was attached while the field still held the earlier
                // empty list.
                adapter.notifyDataSetChanged();
                // E.g. "" gives GONE and any other string gives VISIBLE; this section and the coin
                // row are set only when there are articles.
                if (mCarOfficialWebUrl.isEmpty()) {
                    orderll.setVisibility(View.GONE);
                } else {
                    orderll.setVisibility(View.VISIBLE);
                }
                if (bIsRewardCoins) {
                    coinLayout.setVisibility(View.VISIBLE);
                } else {
                    coinLayout.setVisibility(View.GONE);
                }
            }
        }
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onCreateView does not run again when a hidden fragment is shown, so the title bar
        // settings are reapplied here.
        if (!hidden) {
            updateActionBar();
        }
    }
    @Override
    public void onClick(View v) {
        FragmentActivityBase mFragmentActivity = (FragmentActivityBase) getActivity();
        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();
        int id = v.getId();
        // The order button leaves this screen through backToHome with the reserve code; the back
        // button goes through goBack.
        if (id == R.id.newcar_detail_test_order_btn_ll) {
            mFragmentActivity.backToHome(FragmentActivityBase.NEWCAR_DETAIL_TEST_RESERVE);
        } else if (id == R.id.newcar_detail_test_back) {
            goBack();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        LogUtil.debug("AA Repair requestCode:" + requestCode + "|resultCode:"
                + resultCode);

        // Only resultCode is checked: a TOKEN_EXPIRE result shows a token-expired alert and any
        // other result is ignored.
        switch (resultCode) {
            case FragmentActivityBase.TOKEN_EXPIRE:
                InfoAlertDialog.newInstance(mContext, -1, R.string.alert_token_expire, null,
                        R.string.btn_confirm).show();
                break;
            default:
                break;
        }
    }

    private void vGoVideo(String strTitle, String strImageUrl) {
        FragmentActivityBase mFragmentActivity = (FragmentActivityBase)getActivity();
        // Returns without opening anything when the fragment is detached.
        if(mFragmentActivity == null)
            return;
        Bundle bundle = new Bundle();
        // The article's URL goes under the "url" key, which the video fragment receives along with
        // the title.
        bundle.putSerializable("url", strImageUrl);
        bundle.putSerializable("title", strTitle);
        mFragmentActivity.showFragment(NewCarVideoFragment.class.getName(), bundle);
    }

    private void goBack() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            // Delegates to the activity's back handling; nothing happens when the fragment is
            // detached.
            activity.onBackPressed();
        }
    }

    private void updateActionBar() {
        final FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            // Hides the title, the back button and any right-hand action, since this layout has
            // its own back button (newcar_detail_test_back).
            activity.hideTitle();
            activity.setBackBtnVisibility(false);
            activity.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
        }
    }

    /**
     * Single row type: every row uses item_newcar_detail_test and is bound from mNcTestList at the
     * same position.
     */
    class DetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            View itemView;
            itemView = LayoutInflater.from(FragmentGraphqlBase.mContext).inflate(R.layout.item_newcar_detail_test, parent, false);
            holder = new TestViewHolder(itemView);
            return holder;
        }
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TestViewHolder) holder).onBind(position);
        }
        @Override
        public int getItemCount() {
            // Reads the field at call time, so it reflects the list set by updateData.
            return mNcTestList.size();
        }
        class TestViewHolder extends RecyclerView.ViewHolder {
            private View rootview;
            private ImageView PicIv;
            private TextView titleTv;
            public TestViewHolder(@NonNull View rootView) {
                super(rootView);
                rootview = rootView;
                PicIv = rootView.findViewById(R.id.item_nc_detail_test_pic_iv);
                titleTv = rootView.findViewById(R.id.item_nc_detail_test_title_tv);
            }
            public void onBind(int position) {
                // The position indexes mNcTestList directly, so the list must not be replaced
                // without notifying the adapter.
                NcDetailArticles articles = mNcTestList.get(position);
                titleTv.setText(articles.getArtTitle());
                // The image is center-cropped first and then given 30-pixel rounded corners on all
                // four sides, so the rounding applies to the cropped bitmap.
                RequestOptions requestOptions = new RequestOptions();
                ((RequestBuilder) Glide.with(FragmentGraphqlBase.mContext).load(articles.getArtImage()).apply(requestOptions)
                        .transform(new CenterCrop(), new GranularRoundedCorners(30, 30, 30, 30)))
                        .into(PicIv);
                // A new listener is set on each bind because holders are recycled; it captures
                // this position's article.
                rootview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        vGoVideo(articles.getArtTitle(), articles.getArtUrl());
                    }
                });
            }
        }
    }

    @Override
    public void getResponse(int iResultCode, int iTaskId, JSONObject jResult) {

    }
}
