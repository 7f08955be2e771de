/*
 * Lets the user find a place by typing or speaking, showing recent searches when the box is empty
 * and autocomplete predictions when it holds text. Changes to the search box drive the screen:
 * afterTextChanged either fills the shared searchResultList with loading placeholders and requests
 * predictions, or rebuilds it from historyArray. getResponse replaces the placeholders once a
 * reply matches the current text. Picking a prediction requests place details, which are added to
 * history and sent to the home map through backToHome, while picking a history row sends its
 * stored coordinates straight away. Viewing or editing saved locations needs a login, so those
 * paths may first open a login screen and resume in onActivityResult according to the request
 * code.
 */
package com.torvovo.etaggo.ui.order;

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
import com.torvovo.etaggo.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for its own buttons and as the text watcher for the search box, so
 * user input enters through onClick and afterTextChanged.
 */
public class OrderSearchFragment extends FragmentBase implements View.OnClickListener, TextWatcher {

    /**
     * onActivityResult checks this speech request code before the app-screen request codes 29, 31
     * and 32.
     */
    private static final int SPEECH_REQUEST_CODE = 1111;

    /**
     * Backing list for the adapter, holding loading placeholders, history rows or predictions
     * depending on state. The history click and edit handlers use an item's position here as an
     * index into historyArray, so in history mode the two must stay in the same order.
     */
    private List<OrderSearchRsuslt> searchResultList;
    private SearchResultAdapter searchResultAdapter;

    private TextView titleTv, clearTv;
    private ImageView searchIv, voiceIv, closeIv;
    private EditText searchEditText;
    private RecyclerView resultRecyclerView;
    private NestedScrollView recordsv;
    private LinearLayout emptyll;
    private ConstraintLayout clearll, savell;

    /**
     * Coordinates passed with every autocomplete request; they stay 0 when the fragment gets no
     * arguments.
     */
    private float lat, lng;
    /**
     * Text that the current predictions were fetched for. It becomes non-empty only after a
     * matching autocomplete reply, is used by the row holder for highlighting, and is reset to
     * empty when the box is cleared so history rows show plain names.
     */
    private String m_sSearchText = "";
    /**
     * Set from the "isAdd" argument; when true it hides the saved-locations entry, uses the
     * no-login history and skips reordering history on selection.
     */
    private boolean bIsAdd = false;

    /**
     * Recent-search records as JSON objects; the code reads name, address, tag, item_type, id, lat
     * and lng from them.
     */
    private JSONArray historyArray;

    /**
     * Maximum number of characters the search box filter accepts.
     */
    final int MAX_LENGTH = 50;

    /**
     * Picks the history source by login state, binds views and listeners, then applies the
     * arguments. The text watcher is attached before setText, so setting a non-empty "content"
     * argument at once runs afterTextChanged and sends an autocomplete request.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_search, container, false);
        AnalyticsUtil.getInstance(mContext).setLogScreenView("AddOilsearch");

        // Logged-in users see the full history and guests see the no-login history; the add mode
        // below overrides this choice.
        if (LoginManager.getInstance().isUserLogin()) {
            historyArray = CommonDataManager.getInstance().getOrderSearchHistoryByAll();
        } else {
            historyArray = CommonDataManager.getInstance().getOrderSearchHistoryByNoLogin();
        }

        titleTv = view.findViewById(R.id.order_search_title_tv);
        recordsv = view.findViewById(R.id.order_record_ll);
        emptyll = view.findViewById(R.id.order_empty_ll);
        resultRecyclerView = view.findViewById(R.id.order_search_result_list_rv);
        searchResultList = new ArrayList<>();
        searchResultAdapter = new SearchResultAdapter();
        resultRecyclerView.setAdapter(searchResultAdapter);
        resultRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        searchEditText = view.findViewById(R.id.order_search_bar_et);
        Utility.setNoSpecialCharsFilter(searchEditText, MAX_LENGTH);
        searchEditText.addTextChangedListener(this);
        searchEditText.requestFocus();

        searchIv = view.findViewById(R.id.order_search_iv);
        voiceIv = view.findViewById(R.id.order_voice_iv);
        closeIv = view.findViewById(R.id.order_close_iv);
        clearll = view.findViewById(R.id.order_history_ll);
        clearTv = view.findViewById(R.id.order_history_clear_tv);
        savell = view.findViewById(R.id.order_search_save_cl);


        voiceIv.setOnClickListener(this);
        closeIv.setOnClickListener(this);
        clearTv.setOnClickListener(this);

        view.findViewById(R.id.order_search_back_ll).setOnClickListener(this);
        view.findViewById(R.id.order_search_save_ll).setOnClickListener(this);

        Bundle tempData = getArguments();
        if (tempData != null) {
            // These defaults are used only when the arguments lack the coordinate keys.
            lat = tempData.getFloat("latitude", 25.049295f);
            lng = tempData.getFloat("longitude", 121.514270f);

            String strSearchText = tempData.getString("content");

            // With empty content this call has already run afterTextChanged, which set the save
            // row visible because bIsAdd was still false, so the add branch below hides it again.
            searchEditText.setText(strSearchText);

            bIsAdd = tempData.getBoolean("isAdd", false);

            if (bIsAdd) {
                savell.setVisibility(View.GONE);
                titleTv.setText(R.string.order_search_add_title);

                // In add mode, history always comes from the no-login store, and vLastData is
                // rerun so the list shows this array rather than the one loaded by the setText
                // call above.
                historyArray = CommonDataManager.getInstance().getOrderSearchHistoryByNoLogin();

                vLastData();

            }
        }

        // The host activity's title, back button and right action are hidden here because this
        // layout supplies its own back row.
        FragmentActivityBase Instance = (FragmentActivityBase) getActivity();
        if (Instance != null) {

            Instance.hideTitle();
            Instance.setBackBtnVisibility(false);

            Instance.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);

        }

        return view;
    }

    /**
     * Dispatches on the clicked view id. The intent and bundle built first are used only by the
     * saved-locations branch.
     */
    @Override
    public void onClick(View view) {
        FragmentActivityBase Instance = (FragmentActivityBase) getActivity();
        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();

        if (view.getId() == R.id.order_search_back_ll) {
            if (Instance != null) {
                Instance.backToHome(-1);
            }

        } else if (view.getId() == R.id.order_history_clear_tv) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_addoil_cleanrecord", "2_清除所有紀錄");

            vShowRemoveAlert();

        } else if (view.getId() == R.id.order_close_iv) {
            searchEditText.setText("");

        } else if (view.getId() == R.id.order_voice_iv) {
            displaySpeechRecognizer();

        } else if (view.getId() == R.id.order_search_save_ll) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_addoil_checklocation", "2_查看儲存地點");
            // The saved list is opened only for logged-in users. Otherwise a login prompt uses
            // request code 31, so that after a successful login onActivityResult opens the same
            // list.
            if (LoginManager.getInstance().isUserLogin()) {
                bundle.putString("fragmentName", OrderSaveListFragment.class.getName());
                bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_ORDER_SEARCH);
                intent.putExtras(bundle);
                startActivityForResult(intent, 29);

            } else {
                vShoeLoginAlert(31);
            }

        }

    }

    /**
     * Opens the login screen inside FragmentActivityBase. The entry point is also the request
     * code, so onActivityResult knows whether to resume by opening the saved list (31) or by
     * continuing an edit (32).
     */
    public void vGeLogin(int iEnter) {
        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);

        Bundle bundle = new Bundle();
        bundle.putString("fragmentName", LoginFragment.class.getName());
        bundle.putInt("enterPoint", iEnter);
        intent.putExtras(bundle);

        startActivityForResult(intent, iEnter);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Runs after every change, including setText calls from code. With text present it shows
     * placeholders and requests predictions for that text, and swaps the voice icon for the clear
     * icon. With an empty box it restores the history view and hides the empty-state layout.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        String strKeyWord = editable.toString();
        // Each keystroke sends its own request; getResponse discards replies whose body no longer
        // equals the box text.
        if (strKeyWord.length() > 0) {
            vShowLoadUI();
            getAutoCompleteList(strKeyWord, lat, lng);

            voiceIv.setVisibility(View.GONE);
            closeIv.setVisibility(View.VISIBLE);
            clearll.setVisibility(View.GONE);
            savell.setVisibility(View.GONE);
        } else {
            voiceIv.setVisibility(View.VISIBLE);
            closeIv.setVisibility(View.GONE);
            clearll.setVisibility(View.VISIBLE);
            // The saved-locations row comes back only outside add mode.
            savell.setVisibility(bIsAdd ? View.GONE : View.VISIBLE);

            // Cleared so the history rows bind without highlighting.
            m_sSearchText = "";

            vLastData();

            recordsv.setVisibility(View.VISIBLE);
            emptyll.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the list with one row per history record, in array order. Add-mode rows use the
     * four-argument form with no tag or item type, and other rows carry over tag and item_type.
     * The list ends with exactly historyArray.length() rows, and the position-based lookups in the
     * row click handlers rely on that.
     */
    private void vLastData() {
        searchResultList.clear();
        searchResultAdapter.notifyDataSetChanged();

        LogUtil.debug("AA  history:" + historyArray.toString());
        for (int i = 0; i < historyArray.length(); i++) {
            JSONObject historyObject = historyArray.optJSONObject(i);
            String strName = historyObject.optString("name");
            String strAddress = historyObject.optString("address");
            String strTag = historyObject.optString("tag", "");
            int iItemType = historyObject.optInt("item_type");

            if (bIsAdd) {
                searchResultList.add(new OrderSearchRsuslt(strName, strAddress, "", false));
            } else {
                searchResultList.add(new OrderSearchRsuslt(strName, strAddress, strTag, "", iItemType));
            }

            searchResultAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The speech result fills the box with the first recognition result and requests predictions
     * for it. Other results are routed by request code: 29 returns from the saved list or
     * save-info screen, 31 comes after the login started from the saved-locations button, and 32
     * comes after the login started from an edit.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.debug("AA Search requestCode:" + requestCode + "|resultCode:" + resultCode);
        if (requestCode == SPEECH_REQUEST_CODE && resultCode == FragmentActivityBase.RESULT_OK) {
            List<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            String spokenText = results.get(0);

            String strLabel = "3_語音輸入_" + spokenText;
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_CarfixSearchresult", strLabel);

            searchEditText.setText(spokenText);
            getAutoCompleteList(spokenText, lat, lng);

        } else {
            Intent intent = new Intent();
            intent.setClass(mContext, FragmentActivityBase.class);
            Bundle bundle = new Bundle();

            if (requestCode == 29) {// 從儲存後退出 回到首頁地圖
                // A result asking to show a place on the map is forwarded to the home screen with
                // its data, but only when data is present.
                if (resultCode == FragmentActivityBase.SEARCH_LOCATION_FIND || resultCode == FragmentActivityBase.ORDER_LOCATION_GO_MAP) {
                    if (data != null) {
                        FragmentActivityBase Instance = (FragmentActivityBase) getActivity();

                        if (Instance != null) {
                            Instance.backToHome(FragmentActivityBase.SEARCH_LOCATION_FIND, data);
                        }
                    }

                } else if (resultCode == FragmentActivityBase.ORDER_LOCATION_SAVE_SUCDESS || resultCode == FragmentActivityBase.ORDER_LOCATION_Delete_SUCDESS ||
                        resultCode == FragmentActivityBase.ORDER_LOCATION_UPDATE_SUCDESS || resultCode == FragmentActivityBase.RESULT_OK) {
                    // After a save, delete, update or plain OK, history is reloaded from the
                    // logged-in store and the list is rebuilt.
                    historyArray = CommonDataManager.getInstance().getOrderSearchHistoryByAll();
                    vLastData();

                }

            } else if (requestCode == 31) {// 登入後進入儲存列表
                // Opens the saved list with request code 29, the same call onClick makes for a
                // logged-in user.
                if (resultCode == FragmentActivityBase.LOGIN_RESULT_SUCCESS) {
                    bundle.putString("fragmentName", OrderSaveListFragment.class.getName());
                    bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_ORDER_SEARCH);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 29);
                }

            } else if (requestCode == 32) {// 從登入返回儲存編輯
                if (resultCode == FragmentActivityBase.LOGIN_RESULT_SUCCESS) {
                    // Reads back the fields that vGeEdit stored before asking for login, then
                    // calls vGeEdit again, which now takes the logged-in path.
                    CommonDataManager.SaveTempData tempData = CommonDataManager.getInstance().vGetTempData();

                    if (tempData != null) {

                        vGeEdit(
                                tempData.m_iSaveType,
                                tempData.m_sSaveId,
                                tempData.m_sSaveName,
                                tempData.m_sSaveAddress,
                                tempData.m_sSavetag,
                                tempData.m_sSaveflat,
                                tempData.m_sSaveflong
                        );

                    }

                }
            }
        }
    }


    /**
     * Handles only HTTP 200 replies. A JSONException from a missing field is printed and stops
     * handling of that reply.
     */
    @Override
    public void getResponse(int statusCode, int requestCode, JSONObject response) {
        if (statusCode == 200) {
            try {
                if (requestCode == AppDefine.API_GET_AUTO_COMPLETE) {
                    if (response.getString("status").equals("OK")) {
                        // The reply's body is compared with the current box text, so only a reply
                        // for what is typed now is applied. Example: typing "a" then "ab" sends
                        // two requests; if the reply with body "a" arrives after the box reads
                        // "ab", it is ignored.
                        if (response.get("body").equals(searchEditText.getText().toString())) {
                            m_sSearchText = searchEditText.getText().toString();
                            searchResultList.clear();
                            searchResultAdapter.notifyDataSetChanged();

                            JSONArray dataArray = response.getJSONArray("predictions");
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject dataJsonObject = dataArray.getJSONObject(i);

                                // Each prediction becomes a row whose area is city followed
                                // directly by town; place_id is kept for the later details lookup.
                                searchResultList.add(new OrderSearchRsuslt(dataJsonObject.getString("name"),
                                        dataJsonObject.getString("city") + dataJsonObject.getString("town"),
                                        dataJsonObject.getString("place_id"), false));
                            }

                            // With no predictions, the empty-state layout replaces the list.
                            if (searchResultList.size() > 0) {
                                recordsv.setVisibility(View.VISIBLE);
                                emptyll.setVisibility(View.GONE);
                                searchResultAdapter.notifyDataSetChanged();
                            } else {
                                recordsv.setVisibility(View.GONE);
                                emptyll.setVisibility(View.VISIBLE);
                            }

                        }
                    }

                } else if (requestCode == AppDefine.API_GET_LOCATION_INFO) {
                    // Details reply: the place is added to history first, then its name, formatted
                    // address and coordinates, narrowed from double to float, go to the home map
                    // as SEARCH_LOCATION_FIND.
                    if (response.getString("status").equals("OK")) {
                        JSONObject object = response.getJSONObject("result");
                        CommonDataManager.getInstance().addOrderSearchHistoryByAPI(object);

                        JSONObject jLocation = object.getJSONObject("geometry").getJSONObject("location");

                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("name", object.getString("name"));
                        bundle.putString("address", object.getString("formatted_address"));
                        bundle.putFloat("latitude", (float) jLocation.getDouble("lat"));
                        bundle.putFloat("longitude", (float) jLocation.getDouble("lng"));
                        intent.putExtras(bundle);

                        FragmentActivityBase Instance = (FragmentActivityBase) getActivity();
                        if (Instance != null) {
                            Instance.backToHome(FragmentActivityBase.SEARCH_LOCATION_FIND, intent);
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * When not logged in, all fields are stored as temp data in CommonDataManager and a login
     * prompt with request code 32 is shown; onActivityResult later reads them back. When logged
     * in, the save-info screen opens with request code 29, so its outcome goes through the 29
     * branch.
     */
    private void vGeEdit(int iSaveType, String sSaveId, String sSaveName, String sSaveAddress, String sSavetag
            , float flsta, float flong) {
        AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_addoil_write", "2_編輯儲存地點");

        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();

        if (!LoginManager.getInstance().isUserLogin()) {
            CommonDataManager.getInstance().vSaveTempEditData(iSaveType, sSaveId, sSaveName, sSaveAddress, sSavetag
                    , flsta, flong);
            vShoeLoginAlert(32);

        } else {
            // A non-numeric id leaves POI_ID at -1; the raw string is still passed as POI_sID.
            int POI_ID = -1;
            try {
                POI_ID = Integer.valueOf(sSaveId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            bundle.putString("fragmentName", OrderSaveInfoFragment.class.getName());
            bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_ORDER_SEARCH);
            bundle.putBoolean("Enter_Save", false);
            bundle.putInt("POI_Type", iSaveType);
            bundle.putInt("POI_ID", POI_ID);
            bundle.putString("POI_sID", sSaveId);
            bundle.putString("POI_name", sSaveName);
            bundle.putString("POI_Address", sSaveAddress);
            bundle.putString("POI_Tag", sSavetag);
            bundle.putFloat("POI_lat", flsta);
            bundle.putFloat("POI_long", flong);

            intent.putExtras(bundle);
            startActivityForResult(intent, 29);
        }
    }

    /**
     * Binds one result row. Its click handlers keep the bound item and find its position with
     * indexOf when clicked.
     */
    private class ResultItemHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout loadView;
        private ImageView IconImageView;
        private TextView nameTextView, addressTextView;
        private LinearLayout penLinearLayout;
        private View rootView;

        ResultItemHolder(View itemView) {
            super(itemView);

            rootView = itemView;
            loadView = rootView.findViewById(R.id.item_order_search_result_load_ll);
            IconImageView = rootView.findViewById(R.id.order_search_result_iv);
            nameTextView = rootView.findViewById(R.id.order_search_result_name_tv);
            addressTextView = rootView.findViewById(R.id.order_search_result_address_tv);
            penLinearLayout = rootView.findViewById(R.id.order_search_result_pen_ll);
        }

        void onBind(final OrderSearchRsuslt searchResult) {
            // bIsHide marks the placeholders made by vShowLoadUI, which show the loading overlay.
            if (searchResult.bIsHide) {
                loadView.setVisibility(View.VISIBLE);
            } else {
                loadView.setVisibility(View.GONE);
            }

            IconImageView.setImageResource(searchResult.iIconResource());

            // The pen (edit) control appears only on rows whose bIsEdit is set.
            if (searchResult.bIsEdit) {
                penLinearLayout.setVisibility(View.VISIBLE);
            } else {
                penLinearLayout.setVisibility(View.GONE);
            }

            // Highlighting applies only once m_sSearchText is set, that is, when the rows are
            // predictions for the current text.
            if (m_sSearchText.isEmpty()) {
                nameTextView.setText(searchResult.name);
            } else {
                nameTextView.setText(vGetResultTxt(searchResult.name));
            }

            addressTextView.setText(searchResult.area);

            penLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The item's position in searchResultList is used as its index in
                        // historyArray. If the record lacks id, lat or lng, the JSONException is
                        // printed and no edit starts.
                        JSONObject jsonObject = historyArray.getJSONObject(searchResultList.indexOf(searchResult));
                        String sName = searchResult.name;
                        String sAddress = searchResult.area;
                        String sTag = searchResult.tag;
                        String sId = jsonObject.getString("id");
                        float flat = (float) jsonObject.getDouble("lat");
                        float flong = (float) jsonObject.getDouble("lng");
                        vGeEdit(searchResult.iType, sId, sName, sAddress, sTag, flat, flong);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty box means the rows come from history; otherwise they are
                    // predictions.
                    if (searchEditText.getText().toString().equals("")) {// 最近搜尋結果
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

                            FragmentActivityBase Instance = (FragmentActivityBase) getActivity();
                            if (Instance != null) {
                                // Outside add mode, the chosen record is removed at its position
                                // and added again through the manager before returning home.
                                if (!bIsAdd) {
                                    // 更新結果至最近搜尋紀錄
                                    CommonDataManager.getInstance().reomveOrderSearchHistory(searchResultList.indexOf(searchResult));
                                    CommonDataManager.getInstance().addOrderSearchHistory(jsonObject);
                                }

                                Instance.backToHome(FragmentActivityBase.SEARCH_LOCATION_FIND, intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {// 搜尋結果
                        String strLabel = "2_搜尋_" + searchResult.name;
                        AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_addoil_search", strLabel);
                        // Predictions carry no coordinates, so the place id is looked up and the
                        // reply is handled in getResponse under API_GET_LOCATION_INFO.
                        getLocationInfo(searchResult.placeId);
                    }
                }
            });
        }

        /**
         * Returns the name with the first occurrence of m_sSearchText colored LightGreen. Example:
         * name "Main Street" with search "Street" gives indexOf 5 and a span from 5 to 11. A match
         * at 0 gives the same span as the general branch, a null name returns an empty builder,
         * and no match returns the plain name.
         */
        private SpannableStringBuilder vGetResultTxt(String sKeyWord) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            if (sKeyWord == null) {
                return spannableStringBuilder;
            }

            if (sKeyWord.contains(m_sSearchText)) {
                int iStartPos = sKeyWord.indexOf(m_sSearchText);

                spannableStringBuilder.append(sKeyWord);

                if (iStartPos == 0) {
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.LightGreen))
                            , 0, m_sSearchText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                } else {
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.LightGreen))
                            , iStartPos, iStartPos + m_sSearchText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }

                return spannableStringBuilder;
            }

            spannableStringBuilder.append(sKeyWord);
            return spannableStringBuilder;
        }
    }

    /**
     * Uses a single row type and reads the shared searchResultList directly, so every change to
     * that list must be followed by a notify call.
     */
    private class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            return new ResultItemHolder(
                    layoutInflater.inflate(R.layout.item_order_search_result, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            ResultItemHolder holder = (ResultItemHolder) viewHolder;
            holder.onBind(searchResultList.get(i));
        }

        @Override
        public int getItemCount() {
            return searchResultList.size();
        }
    }

    /**
     * Starts free-form speech input; the result comes back in onActivityResult under
     * SPEECH_REQUEST_CODE.
     */
    private void displaySpeechRecognizer() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        startActivityForResult(intent, SPEECH_REQUEST_CODE);
    }

    /**
     * Fills the list with ten placeholder rows, which getResponse replaces when the matching reply
     * arrives.
     */
    private void vShowLoadUI() {
        searchResultList.clear();
        for (int iCount = 0; iCount < 10; iCount++) {
            searchResultList.add(new OrderSearchRsuslt(true));
        }
        searchResultAdapter.notifyDataSetChanged();
    }

    /**
     * Clear-all confirmation: only the confirm button deletes stored history and empties the list,
     * and either button closes the dialog.
     */
    private void vShowRemoveAlert() {
        GreenAlertDialog BackDialog = GreenAlertDialog.newInstance(requireContext(), -1, R.string.order_map_remove_alert_title
                , -1, R.string.order_map_remove_alert_cancel, R.string.order_map_remove_alert_clear);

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
     * Login prompt: confirm opens login with iEnter as the request code, both choices are logged
     * to analytics, and the dialog closes either way.
     */
    private void vShoeLoginAlert(int iEnter) {
        GreenAlertDialog LoginDialog = GreenAlertDialog.newInstance(requireContext(), -1, R.string.order_map_login_alert_title
                , -1, R.string.order_map_login_alert_cancel, R.string.order_map_login_alert_login);

        LoginDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.dialog_cus_confirm) {
                    AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_addoil_comfirm", "5_登入");
                    vGeLogin(iEnter);
                } else {
                    AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_addoil_comfirm", "5_不用了");
                }

                LoginDialog.dismiss();
            }
        });

        LoginDialog.show();
    }

}
