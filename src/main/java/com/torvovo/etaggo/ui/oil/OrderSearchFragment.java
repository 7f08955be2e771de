/*
 * Location search screen: the user types or speaks a query, sees stored history while the field is
 * empty and server suggestions while it isn't, and picking a row hands name, address and
 * coordinates to the host activity through backToHome. Text changes drive the flow:
 * afterTextChanged shows placeholder rows and requests suggestions, and getResponse replaces them
 * only if the reply still matches the field. In history mode searchResultList stays index-aligned
 * with historyArray, so a row's position finds its stored JSON entry. Speech input, login and
 * saved-location screens run as sub-activities whose results return through onActivityResult by
 * request code.
 */
package com.torvovo.etaggo.ui.oil;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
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
import com.torvovo.etaggo.ui.common.GreenAlertDialog;
import com.torvovo.etaggo.ui.data.order.OrderSearchRsuslt;
import com.torvovo.etaggo.ui.login.LoginFragment;
import com.torvovo.etaggo.ui.manager.CommonDataManager;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the click listener for the toolbar views and as the TextWatcher of the search
 * field, so one instance handles both input paths.
 */
public class OrderSearchFragment extends FragmentBase implements View.OnClickListener, TextWatcher {

    /**
     * Request code for the speech recognizer; onActivityResult checks it before any other request
     * code.
     */
    private static final int SPEECH_REQUEST_CODE = 1111;
    /**
     * Rows shown by the adapter, holding placeholders, history entries or autocomplete predictions
     * depending on the field's state.
     */
    private List<OrderSearchRsuslt> searchResultList;
    private SearchResultAdapter searchResultAdapter;
    private RecyclerView resultRecyclerView;
    /**
     * Stored history entries; row i of the history list is built from element i here, and the
     * click handlers rely on that match.
     */
    private JSONArray historyArray;

    private NestedScrollView   recordsv;
    private LinearLayout emptyll;
    private ConstraintLayout clearll,savell;

    private EditText       searchEditText;
    private ImageView      searchIv;
    private ImageView      voiceIv;
    private ImageView      closeIv;
    private TextView       clearTv,titleTv;

    /**
     * Query text of the last accepted autocomplete reply; rows highlight it in their names, and it
     * is reset to empty when the field is cleared so history names show plain.
     */
    private String  m_sSearchText = "";
    /**
     * Coordinates sent with every autocomplete request; they stay 0 if the fragment has no
     * arguments.
     */
    private float   lat,lng;
    /**
     * Add mode, set from the "isAdd" argument: the save-list entry is hidden, history comes from
     * the no-login store, rows carry no tag or type, and history clicks don't reorder the store.
     */
    private boolean bIsAdd = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_order_search, container, false);
        AnalyticsUtil.getInstance(mContext).setLogScreenView("AddOilsearch");
        // Logged-in users see the full history, others the no-login history; add mode may replace
        // this choice below.
        if (LoginManager.getInstance().isUserLogin()) {
            historyArray = CommonDataManager.getInstance().getOrderSearchHistoryByAll();
        } else {
            historyArray = CommonDataManager.getInstance().getOrderSearchHistoryByNoLogin();
        }
        titleTv = (TextView) view.findViewById(R.id.order_search_title_tv);
        recordsv = (NestedScrollView) view.findViewById(R.id.order_record_ll);
        emptyll = (LinearLayout) view.findViewById(R.id.order_empty_ll) ;
        resultRecyclerView = (RecyclerView) view.findViewById(R.id.order_search_result_list_rv) ;
        searchResultList = new ArrayList<>();
        searchResultAdapter = new SearchResultAdapter();
        resultRecyclerView.setAdapter(searchResultAdapter);
        resultRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        searchEditText = (EditText) view.findViewById(R.id.order_search_bar_et);
        // The watcher is attached before any text is set, so the setText in the argument handling
        // below already runs afterTextChanged.
        searchEditText.addTextChangedListener(this);
        searchEditText.requestFocus();

        searchIv = (ImageView) view.findViewById(R.id.order_search_iv);
        voiceIv = (ImageView) view.findViewById(R.id.order_voice_iv);
        closeIv = (ImageView) view.findViewById(R.id.order_close_iv);
        clearll = (ConstraintLayout) view.findViewById(R.id.order_history_ll);
        clearTv = view.findViewById(R.id.order_history_clear_tv);
        savell = (ConstraintLayout) view.findViewById(R.id.order_search_save_cl);

        voiceIv.setOnClickListener(this);
        closeIv.setOnClickListener(this);
        clearTv.setOnClickListener(this);
        view.findViewById(R.id.order_search_back_ll).setOnClickListener(this);
        view.findViewById(R.id.order_search_save_ll).setOnClickListener(this);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // lat and lng must be read before setText, because setText fires afterTextChanged,
            // which sends them with the autocomplete request; the given defaults apply when the
            // keys are missing.
            lat = bundle.getFloat("latitude", (float) 25.04929515);
            lng = bundle.getFloat("longitude", (float) 121.51427032);
            String content = bundle.getString("content");
            // Non-empty content starts a suggestion request right away; null or empty content
            // takes the empty-field branch and shows history.
            searchEditText.setText(content);

            bIsAdd = bundle.getBoolean("isAdd", false);
            // The empty-field branch above ran with bIsAdd still false, so the history is rebuilt
            // here from the no-login store in add mode.
            if (bIsAdd) {
                savell.setVisibility(View.GONE);
                titleTv.setText(R.string.order_search_add_title);
                historyArray = CommonDataManager.getInstance().getOrderSearchHistoryByNoLogin();
                vLastData();
            }
        }

        // The host activity's own title bar is hidden because this layout has its own back and
        // title views.
        FragmentActivityBase parent = (FragmentActivityBase) getActivity();
        if (parent != null) {
            parent.hideTitle();
            parent.setBackBtnVisibility(false);
            parent.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        // The intent and bundle are built for every click but only the save-list case uses them.
        FragmentActivityBase parent = (FragmentActivityBase) getActivity();
        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();

        switch (view.getId()) {
            case R.id.order_voice_iv:
                displaySpeechRecognizer();
                break;
            case R.id.order_close_iv:
                searchEditText.setText("");
                break;
            case R.id.order_history_clear_tv:
                // Clearing is not done here; the dialog's confirm button does it.
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_addoil_cleanrecord", "2_\u6e05\u9664\u6240\u6709\u7d00\u9304");
                vShowRemoveAlert();
                break;
            case R.id.order_search_back_ll:
                if (parent != null) {
                    // A result code of -1 is passed to the host with no data, so no location is
                    // returned.
                    parent.backToHome(-1);
                }
                break;
            case R.id.order_search_save_ll:
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_addoil_checklocation", "2_\u67e5\u770b\u5132\u5b58\u5730\u9ede");
                // Logged-out users get the login prompt with request code 31, and a successful
                // login then opens the same save list from onActivityResult.
                if (LoginManager.getInstance().isUserLogin()) {
                    bundle.putString("fragmentName", OrderSaveListFragment.class.getName());
                    bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_ORDER_SEARCH);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 29);
                } else {
                    vShoeLoginAlert(31);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the login screen, using iProvidePoint as both the enter point and the request code, so
     * 31 and 32 come back to onActivityResult under the same numbers.
     */
    public void vGeLogin(int iProvidePoint){
        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();
        bundle.putString("fragmentName", LoginFragment.class.getName());
        bundle.putInt("enterPoint", iProvidePoint);
        intent.putExtras(bundle);
        startActivityForResult(intent, iProvidePoint);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable text) {
        // A non-empty field switches to suggestion mode: ten placeholder rows appear at once and
        // the voice, history header and save-list controls give way to the close icon.
        if (text.toString().length() > 0) {
            vShowLoadUI();
            getAutoCompleteList(text.toString(),lat,lng);

            voiceIv.setVisibility(View.GONE);
            closeIv.setVisibility(View.VISIBLE);
            clearll.setVisibility(View.GONE);
            savell.setVisibility(View.GONE);
        } else {
            voiceIv.setVisibility(View.VISIBLE);
            closeIv.setVisibility(View.GONE);
            clearll.setVisibility(View.VISIBLE);
            // The save-list entry comes back only outside add mode, matching what onCreateView
            // hid.
            savell.setVisibility(bIsAdd ? View.GONE : View.VISIBLE);

            m_sSearchText = "";
            vLastData();
            recordsv.setVisibility(View.VISIBLE);
            emptyll.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the list from historyArray, one row per entry in the same order, which keeps row
     * positions valid as historyArray indexes for the click handlers. Missing fields fall back to
     * optString's empty string or optInt's 0.
     */
    private void vLastData(){
        searchResultList.clear();
        searchResultAdapter.notifyDataSetChanged();
        LogUtil.debug("AA  history:" + historyArray.toString());
        for (int x = 0; x < historyArray.length(); x++) {
            JSONObject jsonObject = historyArray.optJSONObject(x);
            String name = jsonObject.optString("name");
            String area = jsonObject.optString("address");
            String tag = jsonObject.optString("tag", "");
            int iType = jsonObject.optInt("item_type");
            // Add-mode rows use the constructor without tag and item type; other rows carry both,
            // which the holder reads as iType when editing.
            if (bIsAdd) {
                searchResultList.add(new OrderSearchRsuslt(name, area, "", false));
            } else {
                searchResultList.add(new OrderSearchRsuslt(name, area, tag, "", iType));
            }
            searchResultAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        LogUtil.debug("AA Search requestCode:" + requestCode + "|resultCode:" + resultCode);

        // Only a successful recognition is handled; the first hypothesis replaces the field text.
        if (requestCode == SPEECH_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            List<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

            String spokenText = results.get(0);
            String logString = "3_\u8a9e\u97f3\u8f38\u5165_" + spokenText;
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_CarfixSearchresult", logString);
            searchEditText.setText(spokenText);
            // setText has already started a request through afterTextChanged, so this sends a
            // second one for the same text; the body check in getResponse accepts whichever
            // matching reply arrives.
            getAutoCompleteList(spokenText,lat,lng);
            return;
        }

        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();

        // Request code 29 covers the save list and the edit screen opened by vGeEdit.
        if (requestCode == 29) {

            // Both a found location and a go-to-map result reach the host as SEARCH_LOCATION_FIND
            // with the returned data forwarded unchanged.
            if ((resultCode == FragmentActivityBase.SEARCH_LOCATION_FIND || resultCode == FragmentActivityBase.ORDER_LOCATION_GO_MAP) && data != null) {
                FragmentActivityBase parent = (FragmentActivityBase) getActivity();
                if (parent != null) {
                    parent.backToHome(FragmentActivityBase.SEARCH_LOCATION_FIND,data);
                }
            }else if(resultCode == FragmentActivityBase.ORDER_LOCATION_SAVE_SUCDESS || resultCode == FragmentActivityBase.ORDER_LOCATION_Delete_SUCDESS ||
                     resultCode == FragmentActivityBase.ORDER_LOCATION_UPDATE_SUCDESS || resultCode == Activity.RESULT_OK){
                // After a save, delete, update or plain OK the full history is reloaded and the
                // list rebuilt, so row positions match the new array.
                historyArray = CommonDataManager.getInstance().getOrderSearchHistoryByAll();
                vLastData();
            }

        } else if (requestCode == 31) {
            if (resultCode == FragmentActivityBase.LOGIN_RESULT_SUCCESS) {
                bundle.putString("fragmentName", OrderSaveListFragment.class.getName());
                bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_ORDER_SEARCH);
                intent.putExtras(bundle);
                startActivityForResult(intent, 29);
            }
        } else if (requestCode == 32){
            if (resultCode == FragmentActivityBase.LOGIN_RESULT_SUCCESS) {
                CommonDataManager.SaveTempData model = CommonDataManager.getInstance().vGetTempData();
                if (model != null){
                    vGeEdit(model.m_iSaveType,model.m_sSaveId,model.m_sSaveName,model.m_sSaveAddress,model.m_sSavetag,
                            model.m_sSaveflat,model.m_sSaveflong);
                }

            }
        }
    }

    @Override
    public void getResponse(int statusCode, int requestCode, JSONObject json) {
        // Non-200 replies are dropped silently, so the placeholder rows stay on screen.
        if (statusCode != 200) {
            return;
        }

        // 8002: place details of a picked result, 8001: autocomplete predictions
        switch (requestCode) {
            case AppDefine.API_GET_LOCATION_INFO:
                try {
                    String status = json.getString("status");
                    if (status.equals("OK") == false) {
                        return;
                    }
                    JSONObject returnJson = json.getJSONObject("result");
                    // The chosen place is stored in history before leaving, so it appears there on
                    // the next visit.
                    CommonDataManager.getInstance().addOrderSearchHistoryByAPI(returnJson);
                    JSONObject locationObj = returnJson.getJSONObject("geometry").getJSONObject("location");

                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // Same keys as the history click in ResultItemHolder, so the host reads both
                    // paths alike.
                    bundle.putString("name", returnJson.getString("name"));
                    bundle.putString("address", returnJson.getString("formatted_address"));
                    bundle.putFloat("latitude", (float) locationObj.getDouble("lat"));
                    bundle.putFloat("longitude", (float) locationObj.getDouble("lng"));
                    intent.putExtras(bundle);
                    FragmentActivityBase parent = (FragmentActivityBase) getActivity();
                    if (parent != null) {
                        parent.backToHome(FragmentActivityBase.SEARCH_LOCATION_FIND, intent);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case AppDefine.API_GET_AUTO_COMPLETE:
                try {
                    String status = json.getString("status");

                    if (status.equals("OK")) {
                        // Replies can arrive out of order while the user types. A reply whose
                        // echoed body no longer equals the field is dropped, e.g. the reply for
                        // "ab" arriving after "abc" was typed.
                        if (json.get("body").equals(searchEditText.getText().toString()) == false) {
                            return;
                        }

                        m_sSearchText = searchEditText.getText().toString();

                        searchResultList.clear();
                        searchResultAdapter.notifyDataSetChanged();
                        JSONArray rawList = json.getJSONArray("predictions");
                        for (int i = 0; i < rawList.length(); i++) {
                            JSONObject object = rawList.getJSONObject(i);
                            // The address line joins city and town with no separator, e.g. city
                            // "X" and town "Y" give "XY"; placeId is kept so a click can request
                            // the details.
                            searchResultList.add(new OrderSearchRsuslt(object.getString("name"), object.getString("city") + object.getString("town"),
                                    object.getString("place_id"), false));
                        }
                        // An empty prediction list hides the scroll view and shows the empty-state
                        // layout instead of a blank list.
                        if (searchResultList.size() > 0) {
                            recordsv.setVisibility(View.VISIBLE);
                            emptyll.setVisibility(View.GONE);
                            searchResultAdapter.notifyDataSetChanged();
                        }else {
                            recordsv.setVisibility(View.GONE);
                            emptyll.setVisibility(View.VISIBLE);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    /**
     * Opens the edit screen for a history entry, or, when logged out, stashes the arguments
     * through vSaveTempEditData and asks for login with request code 32 so onActivityResult can
     * call this again.
     */
    private void vGeEdit(int type,String id,String name,String address,String tag,float lat,float lng){
        AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_addoil_write", "2_\u7de8\u8f2f\u5132\u5b58\u5730\u9ede");

        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();
        if (!LoginManager.getInstance().isUserLogin()) {
            CommonDataManager.getInstance().vSaveTempEditData(type,id,name,address,tag,lat,lng);
            vShoeLoginAlert(32);
            return;
        }

        int poiID = -1;
        // A non-numeric id leaves POI_ID at -1; the original string is always passed as POI_sID.
        try {
            poiID = Integer.valueOf(id);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        bundle.putString("fragmentName", OrderSaveInfoFragment.class.getName());
        bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_ORDER_SEARCH);
        bundle.putBoolean("Enter_Save", false);
        bundle.putInt("POI_Type", type);
        bundle.putInt("POI_ID", poiID);
        bundle.putString("POI_sID", id);
        bundle.putString("POI_name", name);
        bundle.putString("POI_Address", address);
        bundle.putString("POI_Tag", tag);
        bundle.putFloat("POI_lat", lat);
        bundle.putFloat("POI_long", lng);
        intent.putExtras(bundle);
        startActivityForResult(intent, 29);
    }

    /**
     * Free-form speech recognition; the result comes back to onActivityResult under
     * SPEECH_REQUEST_CODE.
     */
    private void displaySpeechRecognizer() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        startActivityForResult(intent, SPEECH_REQUEST_CODE);
    }

    /**
     * Fills the list with ten rows built from the single-boolean constructor; the holder shows its
     * load view for rows whose bIsHide is set.
     */
    private void vShowLoadUI() {
        searchResultList.clear();
        for (int x = 0; x < 10; x++) {
            searchResultList.add(new OrderSearchRsuslt(true));
        }
        searchResultAdapter.notifyDataSetChanged();
    }

    /**
     * Single view type; every row is inflated from the same item layout and bound from
     * searchResultList by position.
     */
    private class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            return new ResultItemHolder(layoutInflater.inflate(R.layout.item_order_search_result, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ResultItemHolder itemHolder = (ResultItemHolder) holder;
            itemHolder.onBind(searchResultList.get(position));
        }

        @Override
        public int getItemCount() {
            return searchResultList.size();
        }
    }

    /**
     * Binds one row; listeners are set again on each bind because holders are recycled and each
     * listener captures the row it was bound to.
     */
    private class ResultItemHolder extends RecyclerView.ViewHolder {

        private View                rootView;
        private ConstraintLayout    loadView;
        private LinearLayout        penLinearLayout;
        private TextView            nameTextView;
        private TextView            addressTextView;
        private ImageView           IconImageView;

        ResultItemHolder(View itemView) {
            super(itemView);
            rootView                = itemView;
            loadView                = (ConstraintLayout) itemView.findViewById(R.id.item_order_search_result_load_ll);
            IconImageView           = (ImageView)        itemView.findViewById(R.id.order_search_result_iv);
            nameTextView            = (TextView)         itemView.findViewById(R.id.order_search_result_name_tv);
            addressTextView         = (TextView)         itemView.findViewById(R.id.order_search_result_address_tv);
            penLinearLayout         = (LinearLayout)     itemView.findViewById(R.id.order_search_result_pen_ll);
        }

        void onBind(final OrderSearchRsuslt searchResult) {

            // The load view covers the row for placeholder entries and is hidden for real ones.
            if(searchResult.bIsHide){
                loadView.setVisibility(View.VISIBLE);
            }else {
                loadView.setVisibility(View.GONE);
            }
            IconImageView.setImageResource(searchResult.iIconResource());
            if (searchResult.bIsEdit){
                penLinearLayout.setVisibility(View.VISIBLE);
            }else {
                penLinearLayout.setVisibility(View.GONE);
            }

            // With no accepted query (history mode) names are shown as is; otherwise the matching
            // part is highlighted.
            if (m_sSearchText.isEmpty()){
                nameTextView.setText(searchResult.name);
            }else {

                nameTextView.setText(vGetResultTxt(searchResult.name));
            }
            addressTextView.setText(searchResult.area);

            penLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The pen icon works on history rows: the row's list position picks the
                        // matching historyArray entry, which supplies id and coordinates.
                        JSONObject jsonObject = historyArray.getJSONObject(searchResultList.indexOf(searchResult));
                        String name = searchResult.name;
                        String address = searchResult.area;
                        String tag = searchResult.tag;
                        String id = jsonObject.getString("id");
                        float lat = (float) jsonObject.getDouble("lat");
                        float lng = (float) jsonObject.getDouble("lng");

                        vGeEdit(searchResult.iType,id,name,address,tag,lat,lng);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty field means the row came from history, so its stored entry already
                    // holds coordinates and no request is needed.
                    if (searchEditText.getText().toString().equals("") == true) {
                        try {
                            JSONObject jsonObject = historyArray.getJSONObject(searchResultList.indexOf(searchResult));
                            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_CarfixSearchhistory", searchResult.name);

                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putString("name", jsonObject.getString("name"));
                            bundle.putFloat("latitude", (float) jsonObject.getDouble("lat"));
                            bundle.putFloat("longitude", (float) jsonObject.getDouble("lng"));
                            bundle.putString("address", jsonObject.getString("address"));
                            intent.putExtras(bundle);

                            FragmentActivityBase parent = (FragmentActivityBase) getActivity();
                            if (parent != null) {
                                // Outside add mode the picked entry is removed by position and
                                // added back to the stored history before returning.
                                if (!bIsAdd){
                                    CommonDataManager.getInstance().reomveOrderSearchHistory(searchResultList.indexOf(searchResult));
                                    CommonDataManager.getInstance().addOrderSearchHistory(jsonObject);
                                }
                                parent.backToHome(FragmentActivityBase.SEARCH_LOCATION_FIND, intent);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {

                        String logString = "2_\u641c\u5c0b_" + searchResult.name;
                        AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_addoil_search", logString);
                        // Suggestion rows have no coordinates; the details request answers in
                        // getResponse under API_GET_LOCATION_INFO, which returns to the host.
                        getLocationInfo(searchResult.placeId);
                    }
                }
            });
        }

        /**
         * Colors the first occurrence of m_sSearchText in the name, e.g. "Ma" in "Main St" spans 0
         * to 2 and "St" spans 5 to 7; names without a match come back uncolored, and null gives an
         * empty builder.
         */
        private SpannableStringBuilder  vGetResultTxt(String sTxt) {
            SpannableStringBuilder txtBuilder = new SpannableStringBuilder();
            if (sTxt == null){
                return txtBuilder;
            }

            if (sTxt.contains(m_sSearchText)) {

                int iIndex = sTxt.indexOf(m_sSearchText);
                txtBuilder.append(sTxt);

                if (iIndex == 0) {
                    txtBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.LightGreen)), 0, m_sSearchText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    txtBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.LightGreen)), iIndex, iIndex + m_sSearchText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

            } else {
                txtBuilder.append(sTxt);
            }
            return txtBuilder;
        }
    }

    /**
     * Asks before clearing history; confirm removes all stored entries and empties the list, and
     * either button closes the dialog.
     */
    private void vShowRemoveAlert(){

        final GreenAlertDialog BackDialog = GreenAlertDialog.newInstance(mContext, -1, R.string.order_map_remove_alert_title, -1, R.string.order_map_remove_alert_cancel, R.string.order_map_remove_alert_clear);
        BackDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.dialog_cus_confirm) {

                    CommonDataManager.getInstance().reomveAllOrderSearchHistory();
                    searchResultList.clear();
                    searchResultAdapter.notifyDataSetChanged();
                }
                BackDialog.dismiss();
            }
        });
        BackDialog.show();
    }

    /**
     * Asks the user to log in; confirm starts login with iProvidePoint as the request code, either
     * choice is logged and closes the dialog.
     */
    private void vShoeLoginAlert(final int iProvidePoint){

        final GreenAlertDialog LoginDialog = GreenAlertDialog.newInstance(mContext, -1, R.string.order_map_login_alert_title, -1, R.string.order_map_login_alert_cancel, R.string.order_map_login_alert_login);
        LoginDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.dialog_cus_confirm) {
                    AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_addoil_comfirm", "5_\u767b\u5165");
                    vGeLogin(iProvidePoint);
                }else {
                    AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_addoil_comfirm", "5_\u4e0d\u7528\u4e86");
                }
                LoginDialog.dismiss();
            }
        });
        LoginDialog.show();

    }
}
