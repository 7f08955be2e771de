/*
 * Provides a place-search screen. Typing text shows three placeholder rows and calls
 * getAutoCompleteList with the text and stored coordinates, while an empty field lists the saved
 * search history instead. Replies come back through getResponse, keyed by operation type:
 * predictions fill searchResultList, and a location-details reply is saved to history and handed
 * to the host activity as a name and LatLng. Tapping a row either resolves a history entry
 * straight from the stored JSON or requests details by place id. The list, the adapter and
 * m_sSearchText are shared between the fragment and its inner holder, and the text watcher drives
 * most visibility changes.
 */
package com.torvovo.etaggo.ui.explore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.core.widget.NestedScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.base.FragmentGraphqlBase;
import com.torvovo.etaggo.ui.manager.CommonDataManager;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.Utility;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExploreSearchFragment extends FragmentBase implements View.OnClickListener,
        TextWatcher {

    /**
     * Matched in onActivityResult so that only the speech recognizer's result fills the search
     * field.
     */
    private static final int SPEECH_REQUEST_CODE = 1111;

    private ConstraintLayout clearll;
    private TextView clearTv;
    private NestedScrollView recordsv;
    private LinearLayout emptyll;
    private RecyclerView resultRecyclerView;
    /**
     * Holds placeholder rows, history rows (empty placeId) or predictions; in history mode each
     * row's position must equal its index in historyArray, because the row click looks the entry
     * up by position.
     */
    private List<SearchResult> searchResultList;
    private SearchResultAdapter searchResultAdapter;
    private EditText searchEditText;
    private ImageView searchIv;
    private ImageView voiceIv;
    private ImageView closeIv;
    /**
     * The text the shown predictions were matched against, set only when an autocomplete reply
     * matches the field; empty means rows are drawn without highlighting.
     */
    private String m_sSearchText = "";
    //GPS
    private float lat;
    private float lng;

    /**
     * Snapshot of the stored history taken once per view creation; history rows and their click
     * handler both read it by position.
     */
    private JSONArray historyArray;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_explore_search, container, false);
        AnalyticsUtil.getInstance(mContext).setLogScreenView("ParkingLotSearch");

        // Must be loaded before setText below, because setText runs afterTextChanged, which reads
        // historyArray when the text is empty.
        historyArray = CommonDataManager.getInstance().getSearchHistory();
        recordsv = view.findViewById(R.id.explore_record_ll);
        emptyll = view.findViewById(R.id.explore_empty_ll);
        resultRecyclerView = (RecyclerView) view.findViewById(R.id.explore_search_result_list_rv);

        searchResultList = new ArrayList<>();
        searchResultAdapter = new SearchResultAdapter();
        resultRecyclerView.setAdapter(searchResultAdapter);
        resultRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        searchEditText = (EditText) view.findViewById(R.id.explore_search_bar_et);
        Utility.setNoSpecialCharsFilter(searchEditText, 50);
        // Registered before the initial setText so that the passed content immediately either
        // lists history (empty) or starts an autocomplete request (non-empty); with no arguments,
        // no setText runs and the list stays empty.
        searchEditText.addTextChangedListener(this);
        searchEditText.requestFocus();
        searchIv = (ImageView) view.findViewById(R.id.explore_search_iv);
        voiceIv = (ImageView) view.findViewById(R.id.explore_voice_iv);
        closeIv = (ImageView) view.findViewById(R.id.explore_close_iv);
        clearll = view.findViewById(R.id.explore_history_ll);
        clearTv = view.findViewById(R.id.explore_history_clear_tv);

        voiceIv.setOnClickListener(this);
        closeIv.setOnClickListener(this);
        clearTv.setOnClickListener(this);
        view.findViewById(R.id.explore_cancel_tv).setOnClickListener(this);

        Bundle args = getArguments();
        if (args != null) {
            // These defaults apply only when the bundle exists but lacks the key.
            lat = args.getFloat("latitude", 25.049295F);
            lng= args.getFloat("longitude", 121.51427F);
            String searchContent= args.getString("content");
            searchEditText.setText(searchContent);

            // The microphone flag opens the speech recognizer at once by routing a click through
            // onClick.
            boolean bMic = args.getBoolean("microphone");
            if (bMic) {
                voiceIv.performClick();
            }
        }
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.hideTitle();
            activity.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
        }

        // With empty text the list now holds history rows only if the setText above ran; this
        // re-check hides the clear-history bar that afterTextChanged showed when there is no
        // history.
        if (searchEditText.getText().toString().isEmpty()) {
            if (searchResultList.size() > 0) {
                clearll.setVisibility(View.VISIBLE);
            } else {
                clearll.setVisibility(View.GONE);
            }
        }

        return view;
    }

    @Override
    public void onClick(View v) {

        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        // Cancel returns an intent carrying an empty name only when the field is empty; otherwise
        // it goes back without an intent.
        if (v.getId() == R.id.explore_cancel_tv) {
            if (activity != null) {

                if(searchEditText.getText().toString().isEmpty())
                {
                    bundle.putString("name","");
                    intent.putExtras(bundle);
                    activity.backToHome(-1, intent);
                }
                else{
                    activity.backToHome(-1);
                }
            }
        } else if (v.getId() == R.id.explore_history_clear_tv) {
            // Clears both the stored history and the rows on screen, then hides the clear bar
            // since nothing is left to clear.
            CommonDataManager.getInstance().reomveAllSearchHistory();
            searchResultList.clear();
            searchResultAdapter.notifyDataSetChanged();

            clearll.setVisibility(View.GONE);

        } else if (v.getId() == R.id.explore_close_iv) {

            // Emptying the field runs afterTextChanged, which refills history rows and shows the
            // bar; the size check then hides the bar when there was no history.
            searchEditText.setText("");
            if (searchResultList.size() != 0) {
                clearll.setVisibility(View.VISIBLE);
            }else{
                clearll.setVisibility(View.GONE);
            }
        } else if (v.getId() == R.id.explore_voice_iv) {
            displaySpeechRecognizer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void displaySpeechRecognizer() {

        // Free-form language model; the result comes back to onActivityResult under
        // SPEECH_REQUEST_CODE.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

        startActivityForResult(intent, SPEECH_REQUEST_CODE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        if (s.toString().length() > 0) {

            // Three loading rows fill the list until a matching autocomplete reply replaces them
            // in getResponse.
            vShowLoadUI();
            getAutoCompleteList(s.toString(),lat,lng);//GPS
            voiceIv.setVisibility(View.GONE);
            closeIv.setVisibility(View.VISIBLE);
            clearll.setVisibility(View.GONE);
            // keep the cursor at the end of the text
            int pos = searchEditText.length();
            Editable etext = searchEditText.getText();
            Selection.setSelection(etext, pos);

        } else {

            voiceIv.setVisibility(View.VISIBLE);
            closeIv.setVisibility(View.GONE);
            clearll.setVisibility(View.VISIBLE);
            // Resetting this makes onBind show history names without highlighting.
            m_sSearchText = "";
            searchResultList.clear();
            searchResultAdapter.notifyDataSetChanged();
            // History rows carry an empty place id and are added in historyArray order, which
            // keeps row position equal to history index; the adapter is refreshed on each
            // iteration.
            for (int i = 0; i < historyArray.length(); i++) {
                String name = historyArray.optJSONObject(i).optString("name");
                String address = historyArray.optJSONObject(i).optString("city") + historyArray.optJSONObject(i).optString("town");
                searchResultList.add(new SearchResult(name, address, ""));
                searchResultAdapter.notifyDataSetChanged();
            }
            recordsv.setVisibility(View.VISIBLE);
            emptyll.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled or failed recognition leaves the field unchanged.
        if (requestCode == SPEECH_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            List<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // Only the first recognition candidate is used.
            String spokenText = results.get(0);

            String eventValue = "3_語音輸入_" + spokenText;
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_search_result", eventValue);
            // setText runs afterTextChanged, which already requests autocomplete for non-empty
            // text; the call below sends another request with the spoken text.
            searchEditText.setText(spokenText);
            getAutoCompleteList(spokenText,lat,lng);//GPS

        }
    }

    @Override
    public void getResponse(int statusCode, int operationType, JSONObject jo) {

        // Non-200 replies are ignored, so any placeholder rows stay on screen.
        if (statusCode == 200) {
            //get search
            if (operationType == AppDefine.API_GET_AUTO_COMPLETE) {
                try {
                    if (jo.getString("status").equals("OK")) {
                        // The reply echoes its query in body; a reply for stale text is dropped,
                        // e.g. after typing "ab" then "abc", the "ab" reply no longer equals the
                        // field and is skipped.
                        if (jo.get("body").equals(searchEditText.getText().toString())) {
                            m_sSearchText = searchEditText.getText().toString();
                            searchResultList.clear();
                            searchResultAdapter.notifyDataSetChanged();
                            JSONArray result = jo.getJSONArray("predictions");
                            for (int i = 0; i < result.length(); i++) {
                                JSONObject info = result.getJSONObject(i);
                                String name = info.getString("name");
                                // City and town are joined with no separator, e.g. "A" + "B" gives
                                // "AB"; a missing key throws and jumps to the catch.
                                String address = info.getString("city") + info.getString("town");
                                String place_id = info.getString("place_id");

                                searchResultList.add(new SearchResult(name, address, place_id));

                            }

                            // An empty prediction list swaps the list for the empty-state view.
                            if(searchResultList.size()>0){
                                recordsv.setVisibility(View.VISIBLE);
                                emptyll.setVisibility(View.GONE);
                                searchResultAdapter.notifyDataSetChanged();
                            }else {
                                recordsv.setVisibility(View.GONE);
                                emptyll.setVisibility(View.VISIBLE);
                            }


                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            //get details
            else if (operationType == AppDefine.API_GET_LOCATION_INFO) {
                try {
                    if (jo.getString("status").equals("OK")) {
                        JSONObject result = jo.getJSONObject("result");

                        // The chosen place is saved to history before the screen returns to the
                        // host.
                        CommonDataManager.getInstance().addSearchHistory(result);
                        JSONObject location = result.getJSONObject("geometry").getJSONObject("location");
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("name", result.getString("name"));
                        // The host reads the place under "name" and "latLng".
                        bundle.putParcelable("latLng", new LatLng(location.getDouble("lat"), location.getDouble("lng")));
                        intent.putExtras(bundle);
                        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
                        if (activity != null) {
                            activity.backToHome(FragmentActivityBase.SEARCH_LOCATION_FIND, intent);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Placeholder rows have bIsHide set, so onBind shows each one's loading overlay; their name
     * and area are null.
     */
    private void vShowLoadUI() {
        searchResultList.clear();
        for (int i = 0; i < 3; i++) {
            searchResultList.add(new SearchResult(true));
        }
        searchResultAdapter.notifyDataSetChanged();

    }

    /**
     * Binds searchResultList directly, with a single view type for every row.
     */
    private class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p, int viewType) {

            // Inflates with the static context from FragmentGraphqlBase rather than the parent
            // view's context.
            final LayoutInflater layoutInflater = LayoutInflater.from(FragmentGraphqlBase.mContext);
            return new ResultItemHolder(layoutInflater.inflate(R.layout.item_search_result, p, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder h, int p) {
            ((ResultItemHolder) h).onBind(searchResultList.get(p));
        }

        @Override
        public int getItemCount() {
            return searchResultList.size();
        }
    }

    private class ResultItemHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private ConstraintLayout loadView;
        private TextView nameTextView;
        private TextView addressTextView;

        ResultItemHolder(View itemView) {

            super(itemView);
            rootView = itemView;
            loadView = itemView.findViewById(R.id.item_search_result_load_ll);
            nameTextView = (TextView) itemView.findViewById(R.id.search_result_name_tv);
            addressTextView = (TextView) itemView.findViewById(R.id.search_result_address_tv);

        }

        /**
         * Shows the loading overlay only for placeholder rows and highlights the matched text only
         * when m_sSearchText is non-empty.
         */
        void onBind(final SearchResult searchResult) {
            if (searchResult.bIsHide) {
                loadView.setVisibility(View.VISIBLE);
            } else {
                loadView.setVisibility(View.GONE);
            }
            if (m_sSearchText.isEmpty()) {
                nameTextView.setText(searchResult.name);
            } else {
                nameTextView.setText(vGetResultTxt(searchResult.name));
            }
            addressTextView.setText(searchResult.area);

            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty field means the rows are history entries, so the location is taken
                    // from historyArray without a network call.
                    if (searchEditText.getText().toString().equals("")) {
                        try {
                            // SearchResult does not override equals, so indexOf finds this exact
                            // object; its position matches its history index because the rows were
                            // built in history order.
                            JSONObject info = historyArray.getJSONObject(searchResultList.indexOf(searchResult));
                            AnalyticsUtil.getInstance(FragmentGraphqlBase.mContext).setLogEvent("u_app_search_history", searchResult.name);

                            JSONObject location = info.getJSONObject("geometry").getJSONObject("location");
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putString("name", info.getString("name"));
                            bundle.putParcelable("latLng", new LatLng(location.getDouble("lat"), location.getDouble("lng")));
                            intent.putExtras(bundle);
                            FragmentActivityBase activity = (FragmentActivityBase) getActivity();
                            if (activity != null) {
                                // Removes the entry at this position and adds it again, so the
                                // stored entry is replaced rather than duplicated.
                                CommonDataManager.getInstance().reomveSearchHistory(searchResultList.indexOf(searchResult));
                                CommonDataManager.getInstance().addSearchHistory(info);
                                activity.backToHome(FragmentActivityBase.SEARCH_LOCATION_FIND, intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {

                        String eventValue = "3_文字輸入_" + searchResult.name;
                        AnalyticsUtil.getInstance(FragmentGraphqlBase.mContext).setLogEvent("u_app_search_result", eventValue);
                        // The details reply arrives in getResponse as API_GET_LOCATION_INFO, which
                        // saves history and returns to the host.
                        getLocationInfo(searchResult.placeId);

                    }

                }
            });
        }

        /**
         * Colours the first occurrence of m_sSearchText in content, e.g. content "Main Station"
         * and search "Station" gives foundIndex 5 and a span over 5 to 12; both branches produce
         * the same span, since index 0 gives 0 to length.
         */
        private SpannableStringBuilder vGetResultTxt(String content) {

            SpannableStringBuilder builder = new SpannableStringBuilder();

            if (content == null) {
                return builder;
            }
            if (content.contains(m_sSearchText)) {

                int foundIndex = content.indexOf(m_sSearchText);
                builder.append(content);
                if (foundIndex == 0) {
                    builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.LightGreen)), 0, m_sSearchText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.LightGreen)), foundIndex, foundIndex + m_sSearchText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                builder.append(content);
            }

            return builder;
        }

    }

    /**
     * One list row: either a placeholder shown while loading or a named place with its area and
     * place id.
     */
    private class SearchResult {

        public boolean bIsHide = false;
        public String name;
        public String area;
        public String placeId;

        SearchResult(String name, String area, String id) {

            this.name = name;
            this.area = area;
            // Every "+" in the id is replaced, e.g. "a+b" becomes "a%2Bb"; id must not be null,
            // which is why history rows pass an empty string.
            placeId = id.replace("+", "%2B");
        }

        /**
         * Placeholder constructor; name, area and placeId stay null.
         */
        SearchResult(boolean bLoad) {

            bIsHide = bLoad;

        }
    }

}
