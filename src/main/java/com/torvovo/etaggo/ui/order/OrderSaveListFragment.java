/*
 * Shows the member's saved locations as a list and opens the screens that add, edit or pick one.
 * On creation it shows three loading rows and asks for the location list. getResponse fills
 * locationList from the reply, sorts it newest first and rebuilds searchResultList, whose rows
 * share indexes with locationList. Tapping a row's pen opens the info screen to edit that entry,
 * tapping the row itself hands the place back to the home screen, and the add button opens a
 * search. onActivityResult chains a found place into the save screen and reloads the list after a
 * save, removal or update result.
 */
package com.torvovo.etaggo.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.InfoAlertDialog;
import com.torvovo.etaggo.ui.data.order.OrderSearchRsuslt;
import com.torvovo.etaggo.ui.manager.CommonDataManager;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener only for the back and add buttons; row taps use their own
 * listeners set in ResultItemHolder.
 */
public class OrderSaveListFragment extends FragmentBase implements View.OnClickListener {

    private ConstraintLayout clearll;
    private LinearLayout emptyll;
    private EditText searchEditText;
    private ImageView voiceIv;
    private ImageView closeIv;
    private ScrollView recordsv;
    private RecyclerView resultRecyclerView;
    /**
     * Rows the adapter draws: either three loading placeholders or one row per locationList entry
     * at the same index.
     */
    private List<OrderSearchRsuslt> searchResultList;
    private SearchResultAdapter searchResultAdapter;
    private JSONArray historyArray;
    private String m_sSearchText = "";
    private TextView clearTv;
    private ConstraintLayout savell;
    private ImageView searchIv;
    private float lat, lng;
    /**
     * Server data behind the rows, kept sorted newest first; the row click handlers read the id
     * and coordinates from it by row position.
     */
    private List<LocationData> locationList;
    private LinearLayout m_Emptyll;

    public OrderSaveListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_order_save_list, container, false);

        AnalyticsUtil.getInstance(mContext).setLogScreenView("AddOilwrite");

        //back
        view.findViewById(R.id.order_save_list_back_ll).setOnClickListener(this);
        m_Emptyll = view.findViewById(R.id.order_save_list_empty_ll);
        resultRecyclerView = view.findViewById(R.id.order_search_result_list_rv);
        // The lists and the adapter must exist before vShowLoadUI and the location request below,
        // since both use them.
        locationList = new ArrayList<>();
        searchResultList = new ArrayList<>();
        searchResultAdapter = new SearchResultAdapter();
        resultRecyclerView.setAdapter(searchResultAdapter);
        resultRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        view.findViewById(R.id.order_save_list_add_tv).setOnClickListener(this);

        // The placeholder rows stay until a member-location reply reaches getResponse, which
        // replaces them.
        vShowLoadUI();
        memberGetLocation(LoginManager.getInstance().getAuthToken());
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.hideTitle();
            activity.setBackBtnVisibility(false);
            activity.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
        }
        return view;
    }

    /**
     * Switches between the empty view and the list by locationList size, then rebuilds
     * searchResultList in the same order, so row i always describes locationList entry i. The tag
     * fills both the name and the icon slots.
     */
    private void vUpdateUI() {
        if (locationList.size() == 0) {
            m_Emptyll.setVisibility(View.VISIBLE);
            resultRecyclerView.setVisibility(View.GONE);
        } else {
            m_Emptyll.setVisibility(View.GONE);
            resultRecyclerView.setVisibility(View.VISIBLE);
        }
        searchResultList.clear();

        for (int i = 0; i < locationList.size(); i++) {
            String sName = locationList.get(i).sTag;
            String sArea = locationList.get(i).sAddress;
            String sIcon = locationList.get(i).sTag;
            searchResultList.add(new OrderSearchRsuslt(sName, sArea, sIcon, "", 2));
            searchResultAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Button click event
     *
     * @param view the View of button
     */
    @Override
    public void onClick(View view) {
        // The intent and bundle are built on every click, but only the add button sends them.
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();
        if (view.getId() == R.id.order_save_list_back_ll) {
            if (activity != null) {
                activity.backToHome(-1);
            }
        } else if (view.getId() == R.id.order_save_list_add_tv) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_addoil_newwrite", "3_新增地點");
            // The search opens in add mode under request code 29, so its result is handled by the
            // first branch of onActivityResult.
            bundle.putString("fragmentName", OrderSearchFragment.class.getName());
            bundle.putInt("enterPoint", 29);
            bundle.putBoolean("isAdd", true);
            intent.putExtras(bundle);
            startActivityForResult(intent, 29);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.debug("AA SaveList requestCode:" + requestCode + "|resultCode:" + resultCode);
        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        // Code 29 covers both the add search and the edit screen opened by vGeEdit. Code 30 covers
        // the save screen opened below.
        if (requestCode == 29) {
            if (resultCode == FragmentActivityBase.SEARCH_LOCATION_FIND && data != null) {
                // The search result's own extras are reused: address, latitude and longitude are
                // copied under POI_ keys, and the original keys stay in the bundle.
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    bundle.putString("fragmentName", OrderSaveInfoFragment.class.getName());
                    bundle.putInt("enterPoint", 30);
                    bundle.putString("POI_Address", bundle.getString("address"));
                    bundle.putFloat("POI_lat", bundle.getFloat("latitude"));
                    bundle.putFloat("POI_long", bundle.getFloat("longitude"));
                    bundle.putBoolean("Enter_Save", true);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 30);
                }
            } else if (resultCode == FragmentActivityBase.ORDER_LOCATION_SAVE_SUCDESS || resultCode == FragmentActivityBase.ORDER_LOCATION_Delete_SUCDESS || resultCode == FragmentActivityBase.ORDER_LOCATION_UPDATE_SUCDESS) {
                // A save, removal or update reported by the edit screen reloads the list from the
                // server.
                memberGetLocation(LoginManager.getInstance().getAuthToken());
            }
        } else if (requestCode == 30) {
            // Back from the save screen (-1) opens the search again in add mode, to pick another
            // place; a save, rename or removal (1053-1055) reloads the list.
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = new Bundle();
                bundle.putString("fragmentName", OrderSearchFragment.class.getName());
                bundle.putInt("enterPoint", 29);
                bundle.putBoolean("isAdd", true);
                intent.putExtras(bundle);
                startActivityForResult(intent, 29);
            } else if (resultCode == FragmentActivityBase.ORDER_LOCATION_SAVE_SUCDESS || resultCode == FragmentActivityBase.ORDER_LOCATION_Delete_SUCDESS || resultCode == FragmentActivityBase.ORDER_LOCATION_UPDATE_SUCDESS) {
                memberGetLocation(LoginManager.getInstance().getAuthToken());
            }
        }
    }

    @Override
    public void getResponse(int statusCode, int action, JSONObject response) {
        // Only the location-list call (status 200, action 1028) is handled. Any other code than
        // "0000" shows the server message in a dialog.
        if (statusCode == 200)
            if (action == AppDefine.API_ETAGGO_GET_MEMBER_LOCATION) {
                try {
                    // The else branch still calls vUpdateUI, so the loading placeholders give way
                    // to the current locationList or to the empty view.
                    if (response.getString("code").equals("0000")) {
                        JSONArray locationsArray = response.optJSONObject("data").getJSONArray("locations");
                        // The list is cleared before it is filled, so each reload replaces the
                        // entries instead of appending to them.
                        locationList.clear();
                        if (locationsArray.length() > 0) {
                            for (int i = 0; i < locationsArray.length(); i++) {
                                LocationData locationData = new LocationData();
                                locationData.iLocationId = locationsArray.getJSONObject(i).optInt("id");
                                // optDouble is narrowed to float, which is the type used for
                                // coordinates in the bundles built below.
                                locationData.latitude = (float) locationsArray.getJSONObject(i).optDouble("latitude");
                                locationData.longitude = (float) locationsArray.getJSONObject(i).optDouble("longitude");
                                locationData.sAddress = locationsArray.getJSONObject(i).optString("address");
                                locationData.sTag = locationsArray.getJSONObject(i).optString("tag");
                                // updateTime is kept as text and is parsed only when sorting.
                                locationData.updateTime = locationsArray.getJSONObject(i).optString("updateTime");
                                locationList.add(locationData);
                            }
                        }
                        // Sorting must come before vUpdateUI, because the rows are built in list
                        // order.
                        vListSort();
                        vUpdateUI();
                    } else {
                        vUpdateUI();
                        InfoAlertDialog.newInstance(mContext, "", response.getString("message"), null, getString(R.string.btn_confirm)).show();
                    }
                } catch (JSONException e) {
                    // If the lookup of code or locations fails, the method ends here with no UI
                    // update, so the rows shown before the reply stay as they were.
                    e.printStackTrace();
                }
            }
    }

    /**
     * Orders locationList by parsed updateTime, latest first. For a earlier than b, compare(a, b)
     * returns dateB.compareTo(dateA), which is positive, so a goes after b. Entries whose time
     * does not parse move behind all dated ones and keep their relative order, since
     * Collections.sort is stable.
     */
    private void vListSort() {
        Collections.sort(locationList, new Comparator<LocationData>() {
            @Override
            public int compare(LocationData a, LocationData b) {
                Date dateA = a != null ? a.GetDate() : null;
                Date dateB = b != null ? b.GetDate() : null;
                if (dateA != null && dateB != null)
                    return dateB.compareTo(dateA);
                else if (dateA != null)
                    return -1;
                else if (dateB != null)
                    return 1;
                else
                    return 0;
            }
        });
    }

    /**
     * Opens the info screen in edit mode with the entry's id, address, tag and coordinates. It
     * uses request code 29, so a save, removal or update result reloads the list through the first
     * branch of onActivityResult.
     */
    private void vGeEdit(int iLocationId, String sAddress, String sTag, float lat, float lng) {
        AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_addoil_write", "3_編輯儲存地點");
        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();
        bundle.putString("fragmentName", OrderSaveInfoFragment.class.getName());
        bundle.putInt("enterPoint", 29);

        bundle.putBoolean("Enter_Save", false);
        bundle.putInt("POI_Type", 1);
        bundle.putInt("POI_ID", iLocationId);
        bundle.putString("POI_Address", sAddress);
        bundle.putString("POI_Tag", sTag);
        bundle.putFloat("POI_lat", lat);
        bundle.putFloat("POI_long", lng);
        intent.putExtras(bundle);
        startActivityForResult(intent, 29);
    }

    /**
     * Fills the list with three rows built by the boolean constructor. onBind shows the loading
     * overlay for any row whose bIsHide is set.
     */
    private void vShowLoadUI() {
        searchResultList.clear();
        for (int i = 0; i < 3; i++) {
            searchResultList.add(new OrderSearchRsuslt(true));
        }
        searchResultAdapter.notifyDataSetChanged();
    }

    /**
     * Result record list adapter
     */
    private class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            View itemView = layoutInflater.inflate(R.layout.item_order_search_result, parent, false);
            return new ResultItemHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ResultItemHolder itemHolder = (ResultItemHolder) holder;
            itemHolder.onBind(searchResultList.get(position), position);
        }

        @Override
        public int getItemCount() {
            // The count follows searchResultList, so the three placeholders are drawn as rows
            // while loading.
            return searchResultList.size();
        }
    }

    /**
     * Result item UI holder
     */
    private class ResultItemHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private ConstraintLayout loadView;
        private TextView nameTextView;
        private TextView addressTextView;
        private LinearLayout penLinearLayout;
        private ImageView iconImageView;

        ResultItemHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            loadView = itemView.findViewById(R.id.item_order_search_result_load_ll);
            nameTextView = itemView.findViewById(R.id.order_search_result_name_tv);
            addressTextView = itemView.findViewById(R.id.order_search_result_address_tv);
            penLinearLayout = itemView.findViewById(R.id.order_search_result_pen_ll);
            iconImageView = itemView.findViewById(R.id.order_search_result_iv);
        }

        /**
         * The listeners are set again on every bind because holders are recycled across positions.
         * The position each listener uses is the one captured at bind time.
         */
        void onBind(OrderSearchRsuslt searchResult, int position) {
            if (searchResult.bIsHide) {
                loadView.setVisibility(View.VISIBLE);
            } else {
                loadView.setVisibility(View.GONE);
            }
            // The pen and the star icon are shown on every row, placeholders included.
            penLinearLayout.setVisibility(View.VISIBLE);
            iconImageView.setImageResource(R.drawable.icon_star_g);
            nameTextView.setText(searchResult.name);
            addressTextView.setText(searchResult.area);
            penLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // While the placeholders are shown, locationList is empty, so this check makes
                    // taps on them do nothing.
                    if (position >= locationList.size())
                        return;
                    int iLocationId = locationList.get(position).iLocationId;
                    String sAddress = searchResult.area;
                    String sTag = searchResult.name;
                    float lat, lng;
                    lat = locationList.get(position).latitude;
                    lng = locationList.get(position).longitude;
                    vGeEdit(iLocationId, sAddress, sTag, lat, lng);
                }
            });

            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same guard as the pen handler: a tap on a placeholder row does nothing.
                    if (position >= locationList.size())
                        return;
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The extras use the same name, latitude, longitude and address keys that
                    // onActivityResult reads from a search result.
                    bundle.putString("name", searchResult.name);

                    bundle.putFloat("latitude", locationList.get(position).latitude);
                    bundle.putFloat("longitude", locationList.get(position).longitude);
                    bundle.putString("address", searchResult.area);
                    intent.putExtras(bundle);
                    FragmentActivityBase activity = (FragmentActivityBase) getActivity();
                    if (activity != null) {
                        // Records the pick in the search history before returning. The name is
                        // passed for two of its arguments.
                        CommonDataManager.getInstance().addOrderSearchHistoryBySave(locationList.get(position).vGetLocationID(), searchResult.name, searchResult.name, searchResult.area,
                                locationList.get(position).latitude, locationList.get(position).longitude);

                        activity.backToHome(FragmentActivityBase.SEARCH_LOCATION_FIND, intent);
                    }
                }
            });
        }
    }

    /**
     * Holds one saved location from the reply. Each instance owns its own date parser.
     */
    class LocationData {
        int iLocationId;
        float latitude, longitude;
        String sAddress, sTag, updateTime;
        /**
         * The pattern expects a literal T between the date and the time, so text in any other form
         * fails to parse.
         */
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd'T'HH:mm:ss");

        /**
         * Returns null after logging when updateTime does not match the pattern, which places the
         * entry last in vListSort.
         */
        public Date GetDate() {
            try {
                return format.parse(updateTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Returns the id as decimal text; for example, 42 becomes "42".
         */
        public String vGetLocationID() {
            String sLocationID = "-1";
            try {
                sLocationID = String.valueOf(iLocationId);
            } catch (NumberFormatException e) {
                sLocationID = "-1";
            }
            return sLocationID;
        }
    }
}
