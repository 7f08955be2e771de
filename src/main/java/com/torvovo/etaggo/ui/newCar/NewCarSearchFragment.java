/*
 * Runs the new-car search screen: the saved history list shows until the user types, then a
 * keyword search is sent once typing pauses for 500 ms. Results arrive in getResponse, which
 * either replaces the list or appends a page through NewCarManager. Scrolling to the end asks for
 * the next page. The request map, pageIndex, isLoading and mDataList are shared by the text
 * watcher, the scroll listener and the response handler. Picking a row, or a uid returned from
 * brand search, passes the uid back to the host activity via backToHome.
 */
package com.torvovo.etaggo.ui.newCar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.LogUtil;
import com.torvovo.etaggo.util.Utility;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewCarSearchFragment extends FragmentBase implements View.OnClickListener, TextWatcher {
    /**
     * Holds the request parameters Keyword, PageIndex and PageSize; next-page requests reuse it,
     * so they keep the keyword of the search that started paging.
     */
    private Map<String, Object> map = new HashMap<>();
    /**
     * One-based page number: reset to 1 for a new search, raised by the scroll listener and
     * lowered again when a page request fails.
     */
    private int pageIndex = 1;
    private EditText mEditText;
    private ImageView mVoice, mClose;
    private TextView mCancel, mNoSearch, mHistoryClear;
    private ConstraintLayout mBrandSearchLl, mHistoryLl;
    private RecyclerView mRv;
    private NewCarSearchAdapter mAdapter;
    private static final int SPEECH_REQUEST_CODE = 1111;
    /**
     * Set while a next-page request is in flight, so further scroll events do not send duplicate
     * requests.
     */
    private boolean isLoading;
    private Handler handler;
    private Runnable runnable;
    private static final long DELAY = 500;
    /**
     * mDataList is null while history is shown, which turns off paging; mHistoryList is the same
     * list object the adapter holds for history.
     */
    private List<NewCarKeyword> mDataList, mHistoryList;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_new_car_search, container, false);
        updateActionBar();
        init(view);
        // Posts the debounced search on the looper of the thread running onCreateView.
        handler = new Handler();

        return view;
    }

    private void init(View view) {
        mEditText = view.findViewById(R.id.new_car_search_editText);
        mVoice = view.findViewById(R.id.new_car_search_voice);
        mClose = view.findViewById(R.id.new_car_search_close);
        mCancel = view.findViewById(R.id.new_car_search_cancel);
        mBrandSearchLl = view.findViewById(R.id.new_car_search_brand_search_ll);
        mHistoryLl = view.findViewById(R.id.new_car_search_history_ll);
        mHistoryClear = view.findViewById(R.id.new_car_search_history_clear);
        mRv = view.findViewById(R.id.new_car_search_rv);
        mNoSearch = view.findViewById(R.id.new_car_search_no_search);

        Utility.setNoSpecialCharsFilter(mEditText, 50);
        mEditText.addTextChangedListener(this);
        mEditText.requestFocus();

        mVoice.setOnClickListener(this);
        mClose.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mBrandSearchLl.setOnClickListener(this);
        mHistoryClear.setOnClickListener(this);

        // The adapter starts on the history list, and later clears and insertions change this same
        // object.
        mHistoryList = NewCarManager.getInstance().loadHistoryList();
        mHistoryLl.setVisibility(mHistoryList.isEmpty() ? View.GONE : View.VISIBLE);
        mAdapter = new NewCarSearchAdapter(mHistoryList);
        mRv.setAdapter(mAdapter);

        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                if (layoutManager != null && mDataList != null) {
                    if (!isLoading) {
                        int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                        // With 10 results, the last fully visible index 9 is at least size minus
                        // 1, so page 2 is requested if the manager reports a next page.
                        if (lastVisibleItemPosition >= mDataList.size() - 1) {
                            if (NewCarManager.getInstance().getNewCarKeywordPage().isHasNextPage()) {
                                isLoading = true;
                                pageIndex++;
                                map.put("PageIndex", pageIndex);
                                getNcSearchKeywords(map, true);
                            }
                        }

                    }
                }
            }
        });

        // A picked keyword is added to the front of the history only if contains finds no equal
        // entry, so repeats are neither added again nor moved up.
        mAdapter.setOnItemClickListener(keyword -> {
            if (!mHistoryList.contains(keyword)) {
                mHistoryList.add(0, keyword);
                NewCarManager.getInstance().saveHistoryList(mHistoryList);
            }
            goBack(FragmentActivityBase.NEWCAR_SEARCH_RESULT, keyword.getUid());
        });
    }

    private void vBeckIntent(String uid) {
        FragmentActivityBase mActivity = (FragmentActivityBase) getActivity();
        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        intent.putExtra("Search_uid", uid);
        mActivity.backToHome(FragmentActivityBase.NEWCAR_SEARCH_RESULT, intent);

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();

        if (v.getId() == R.id.new_car_search_close) {
            mEditText.setText("");
        } else if (v.getId() == R.id.new_car_search_voice) {
            displaySpeechRecognizer();
        } else if (v.getId() == R.id.new_car_search_cancel) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_newcar_search", "2_取消");
            goBack();
        } else if (v.getId() == R.id.new_car_search_brand_search_ll) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_newcar_searchBrand", "2_品牌找車");
            bundle.putString("fragmentName", NewCarBrandSearchFragment.class.getName());
            bundle.putInt("enterPoint", 46);
            intent.putExtras(bundle);
            // Request code 46 is also sent as enterPoint; the result is handled in
            // onActivityResult by its result code.
            startActivityForResult(intent, 46);
        } else if (v.getId() == R.id.new_car_search_history_clear) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_newcar_search", "2_清除紀錄");
            mHistoryLl.setVisibility(View.GONE);
            // Clears the list the adapter already holds, saves the empty history, then refreshes
            // the adapter.
            mHistoryList.clear();
            NewCarManager.getInstance().saveHistoryList(mHistoryList);
            mAdapter.updateDataList(mHistoryList);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The no-results label is hidden on every edit and shown again only by an empty page-1
        // response.
        mNoSearch.setVisibility(View.GONE);
        if (s.length() > 0) {
            mClose.setVisibility(View.VISIBLE);
            mVoice.setVisibility(View.GONE);
            mBrandSearchLl.setVisibility(View.GONE);
            mHistoryLl.setVisibility(View.GONE);
            // Typing puts the adapter on placeholders until the debounced search returns.
            mAdapter.updateDataList(null);
        } else {
            mClose.setVisibility(View.GONE);
            mVoice.setVisibility(View.VISIBLE);
            mBrandSearchLl.setVisibility(View.VISIBLE);
            // Cleared text also clears the highlight, restores history and nulls mDataList so
            // scrolling stops paging.
            mAdapter.setSearchText(s.toString());
            mHistoryLl.setVisibility(mHistoryList.isEmpty() ? View.GONE : View.VISIBLE);
            mDataList = null;
            mAdapter.updateDataList(mHistoryList);
        }

        // Debounce: search only after typing pauses
        handler.removeCallbacks(runnable);
        // Each edit removes the pending runnable and posts a new one, so only text left unchanged
        // for DELAY is searched; empty text posts a runnable that does nothing.
        runnable = () -> {
            if (s.length() > 0) {
                mAdapter.setSearchText(s.toString());
                String event = "2_搜尋_".concat(s.toString());
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_newcar_search", event);
                // A new search restarts at page 1, so getResponse refreshes the list instead of
                // appending.
                pageIndex = 1;
                map.put("Keyword", s.toString());
                map.put("PageIndex", pageIndex);
                map.put("PageSize", 10);
                getNcSearchKeywords(map, false);
            }
        };
        handler.postDelayed(runnable, DELAY);
    }

    @Override
    public void onDestroyView() {
        // Drops any pending search so it cannot run after the view is destroyed.
        handler.removeCallbacks(runnable);
        super.onDestroyView();
    }


    @Override
    public void getResponse(final int statusCode, final int apiCode, final JSONObject response) {
        switch (statusCode) {
            case 200:
                switch (apiCode) {
                    case AppDefine.API_NEWCAR_SEARCH_KEYWORDS:
                        try {
                            // Only code "0000" with search text present updates the list, but
                            // isLoading is cleared for any parsed response.
                            if (response.getString("code").equals("0000") && mEditText.length() > 0) {
                                // Page 1 replaces the whole list and shows the no-results label
                                // when it comes back empty.
                                if (pageIndex == 1) {
                                    NewCarManager.getInstance().refreshNewCarKeywordPage(response);
                                    mDataList = NewCarManager.getInstance().getNewCarKeywordList();
                                    mAdapter.updateDataList(mDataList);
                                    if (mDataList.isEmpty()) {
                                        mNoSearch.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    NewCarManager.getInstance().appendNewCarKeywordPage(response);
                                    mDataList = NewCarManager.getInstance().getNewCarKeywordList();
                                    // Only the newly appended range is notified, using the start
                                    // position and count the manager reports.
                                    mAdapter.updateDataList(mDataList, NewCarManager.getInstance().getCurrentSize(), NewCarManager.getInstance().getNewItemCount());
                                }
                            }
                            isLoading = false;
                        } catch (JSONException e) {
                            LogUtil.debug("cms json error: " + e);
                            // Rollback happens only for a pending page request: pageIndex goes
                            // back one so the next scroll asks for the same page again.
                            if (isLoading) {
                                isLoading = false;
                                if (pageIndex > 1) {
                                    pageIndex--;
                                }
                            }
                        }
                        break;
                }
                break;
            // Status 999 sends the user home with the token-expired code.
            case 999:
                FragmentActivityBase activityBase = (FragmentActivityBase) getActivity();
                if (activityBase != null) {
                    activityBase.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
                }
                break;
            default:
                // Any other status undoes a pending page request in the same way as a parse
                // failure.
                if (isLoading) {
                    isLoading = false;
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatch goes by resultCode. 1074 carries a picked uid, forwarded as result code 1073.
        // 47 closes this screen as well.
        switch (resultCode) {
            case FragmentActivityBase.NEWCAR_SEARCH_BRAND_RESULT:
                if (data != null) {
                    goBack(FragmentActivityBase.NEWCAR_SEARCH_RESULT, data.getStringExtra("Search_uid"));
                }
                break;
            case 47:
                goBack();
                break;
        }
        // Uses the first recognized phrase; setting it as the text fires afterTextChanged, which
        // starts the debounced search.
        if (requestCode == SPEECH_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            List<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            String spokenText = results.get(0);
            String event = "2_語音_".concat(spokenText);
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_newcar_search", event);
            mEditText.setText(spokenText);
        }
    }

    /**
     * Free-form recognition; the result comes back to onActivityResult under SPEECH_REQUEST_CODE.
     */
    private void displaySpeechRecognizer() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        startActivityForResult(intent, SPEECH_REQUEST_CODE);
    }

    /**
     * Hands back navigation to the host activity, and does nothing once the fragment is detached.
     */
    private void goBack() {
        FragmentActivityBase activityBase = (FragmentActivityBase) getActivity();
        if (activityBase != null) {
            activityBase.onBackPressed();
        }
    }

    /**
     * Returns the uid as the "Search_uid" extra under the given result code, and only when an
     * activity is attached.
     */
    private void goBack(int resultCode, String uid) {
        FragmentActivityBase activityBase = (FragmentActivityBase) getActivity();
        Intent intent = new Intent();
        intent.putExtra("Search_uid", uid);
        if (activityBase != null) {
            activityBase.backToHome(resultCode, intent);
        }
    }

    /**
     * Hides the host activity's title, since this screen supplies its own search bar.
     */
    private void updateActionBar() {
        FragmentActivityBase activityBase = (FragmentActivityBase) getActivity();
        if (activityBase != null) {
            activityBase.hideTitle();
        }
    }

}
