/*
 * Shows new-car models found for the brand named in the fragment arguments under "brandName".
 * onCreateView sets the title and sends the brand search request. init wires the list and the back
 * and cancel controls. getResponse stores a successful reply in NewCarManager and shows the list
 * read back from it. Taps hand control back to the host activity: back uses normal back handling,
 * cancel returns result 47, and an item returns its uid in the result intent.
 */
package com.torvovo.etaggo.ui.newCar;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewCarBrandResultFragment extends FragmentBase implements View.OnClickListener {

    private LinearLayout mBack;
    private TextView mCancel;

    private TextView mTitle, mNoSearch;
    private RecyclerView mRv;
    private NewCarSearchAdapter mAdapter;
    private List<NewCarKeyword> mDataList;

    private String brandName;

    /**
     * The action bar is adjusted before the argument check. Without "brandName", no title is set
     * and no search is sent, so the list stays empty.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_new_car_brand_result, container, false);

        Bundle bundle = getArguments();
        if (bundle != null) {
            brandName = bundle.getString("brandName");
        }

        updateActionBar();

        if (brandName != null) {
            mTitle = root.findViewById(R.id.new_car_brand_result_title);
            mTitle.setText(brandName);

            Map<String, String> params = new HashMap<>();
            params.put("brandName", brandName);

            // getResponse reads mAdapter, which init creates below. A reply must therefore not be
            // delivered before init has run.
            getNcBrandSearch(params);
        }

        init(root);

        return root;
    }

    private void init(View root) {
        mBack = root.findViewById(R.id.new_car_brand_result_back);
        mCancel = root.findViewById(R.id.new_car_brand_result_cancel);
        mRv = root.findViewById(R.id.new_car_brand_result_rv);
        mNoSearch = root.findViewById(R.id.new_car_brand_result_no_search);

        mBack.setOnClickListener(this);
        mCancel.setOnClickListener(this);

        // The adapter starts with null data and gets its list from getResponse through
        // updateDataList.
        mAdapter = new NewCarSearchAdapter(null);
        mRv.setAdapter(mAdapter);
        // A tap logs the "u_newcar_searchBrand" event with "2_" plus the model name, so model "A4"
        // logs "2_A4". It then returns NEWCAR_SEARCH_BRAND_RESULT with the item's uid.
        mAdapter.setOnItemClickListener(item -> {
            String analytics = "2_" + item.getModelName();
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_newcar_searchBrand", analytics);

            goBack(FragmentActivityBase.NEWCAR_SEARCH_BRAND_RESULT, item.getUid());
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() ==  R.id.new_car_brand_result_back) {
            goBack();
        } else if (v.getId() == R.id.new_car_brand_result_cancel) {
            // Cancel goes through backToHome with result 47, while back uses the activity's own
            // back handling.
            goBack(47);
        }
    }

    @Override
    public void getResponse(int httpCode, int functionID, JSONObject result) {
        // Only HTTP 200 and 999 are acted on; any other code is ignored without notice.
        switch (httpCode) {
            case 200:
                try {
                    switch (functionID) {
                        case AppDefine.API_NEWCAR_BRAND_SEARCH: {
                            // 依關鍵字搜尋品牌
                            String returnCode = result.getString("code");
                            // Any code other than "0000" leaves the list and the empty-result view
                            // unchanged. On success the manager parses and stores the reply, and
                            // the fragment reads the parsed list back from it.
                            if (returnCode.equals("0000")) {
                                NewCarManager.getInstance().setBrandSearchList(result);
                                mDataList = NewCarManager.getInstance().getBrandSearchList();
                                mAdapter.updateDataList(mDataList);

                                // The no-result view is shown here and is never hidden again in
                                // this fragment.
                                if (mDataList.isEmpty()) {
                                    mNoSearch.setVisibility(View.VISIBLE);
                                }
                            }
                            break;
                        }
                    }
                } catch (JSONException e0) {
                    LogUtil.debug("cms json error: " + e0);
                }
                break;
            // A 999 reply sends the user back home with TOKEN_EXPIRE.
            case 999: {
                FragmentActivityBase activity = (FragmentActivityBase) getActivity();
                if (activity != null) {
                    activity.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
                }
                break;
            }
            default:
                break;
        }
    }

    private void goBack() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    private void goBack(int resultCode) {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.backToHome(resultCode);
        }
    }

    /**
     * The intent is built even when the activity is gone. The receiver reads the chosen uid under
     * the key "Search_uid".
     */
    private void goBack(int resultCode, String uid) {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        Intent intent = new Intent();
        intent.putExtra("Search_uid", uid);
        if (activity != null) {
            activity.backToHome(resultCode, intent);
        }
    }

    /**
     * Hides the activity title and back container, because this fragment's layout has its own back
     * and cancel controls.
     */
    private void updateActionBar() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.hideTitle();
            activity.setBackContainerVisibility(false);
        }
    }
}
