/*
 * Shows the member's saved locations as a tappable list and lets the user pick, edit or add one.
 * memberGetLocation requests the list, and getResponse handles the API_ETAGGO_GET_MEMBER_LOCATION
 * reply by parsing it into locationList, sorting it newest first and mirroring it into
 * searchResultList, which the adapter renders. The two lists share index order, so a row's
 * position finds its id and coordinates in locationList. Tapping a row records it in search
 * history and hands it back to the host. The pen icon opens the edit screen, and the add button
 * starts a search then save-info chain tracked by request codes 29 and 30, after which any save,
 * update or delete reloads the list.
 */
package com.torvovo.etaggo.ui.oil;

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

public class OrderSaveListFragment extends FragmentBase implements View.OnClickListener {

    private float lng;
    private float lat;

    private RecyclerView resultRecyclerView;
    private SearchResultAdapter searchResultAdapter;

    /**
     * Rows the adapter draws: either the three loading placeholders from vShowLoadUI or one row
     * per locationList entry in the same order.
     */
    private List<OrderSearchRsuslt> searchResultList;
    /**
     * Parsed server locations; row click handlers index into this by adapter position to get the
     * id and coordinates that the row objects do not carry.
     */
    private List<LocationData> locationList;
    private EditText searchEditText;
    private ConstraintLayout savell;
    private ImageView searchIv;
    private ConstraintLayout clearll;
    private ImageView voiceIv;
    private ImageView closeIv;
    private TextView clearTv;
    private LinearLayout emptyll;
    private LinearLayout m_Emptyll;
    private ScrollView recordsv;

    private JSONArray historyArray;

    private String m_sSearchText = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_save_list, container, false);

        AnalyticsUtil.getInstance(mContext).setLogScreenView("AddOilwrite");

        view.findViewById(R.id.order_save_list_back_ll).setOnClickListener(this);

        m_Emptyll = view.findViewById(R.id.order_save_list_empty_ll);


        resultRecyclerView = view.findViewById(R.id.order_search_result_list_rv);
        locationList = new ArrayList<>();
        searchResultList = new ArrayList<>();
        searchResultAdapter = new SearchResultAdapter();

        resultRecyclerView.setAdapter(searchResultAdapter);
        resultRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        view.findViewById(R.id.order_save_list_add_tv).setOnClickListener(this);


        // Placeholders go in before the request so the list shows loading rows until the reply
        // arrives; the adapter must already be attached because vShowLoadUI notifies it.
        vShowLoadUI();

        memberGetLocation(LoginManager.getInstance().getAuthToken());

        // The host's own title, back button and right action are hidden so this layout's back row
        // is the navigation shown.
        FragmentActivityBase fragmentActivityBase = (FragmentActivityBase) getActivity();

        if (fragmentActivityBase != null) {
            fragmentActivityBase.hideTitle();
            fragmentActivityBase.setBackBtnVisibility(false);
            fragmentActivityBase.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
        }

        return view;
    }

    /**
     * Switches between the empty layout and the list by locationList size, then rebuilds
     * searchResultList from locationList index by index. For example, two parsed locations produce
     * two rows, each showing that location's tag and address.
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
            searchResultList.add(new OrderSearchRsuslt(locationList.get(i).sTag, locationList.get(i).sAddress, locationList.get(i).sTag, "", 2));
            searchResultAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onClick(View view) {
        // The intent and bundle are built for every click but only the add branch sends them.
        FragmentActivityBase fragmentActivityBase = (FragmentActivityBase) getActivity();
        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();

        switch (view.getId()) {
            case R.id.order_save_list_back_ll:
                if (fragmentActivityBase != null) {
                    fragmentActivityBase.backToHome(-1);
                }
                break;
            case R.id.order_save_list_add_tv:

                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_addoil_newwrite", "3_\u65b0\u589e\u5730\u9ede");
                // Opens the search screen in add mode under request code 29; the picked place
                // comes back through onActivityResult.
                bundle.putString("fragmentName", OrderSearchFragment.class.getName());
                bundle.putInt("enterPoint", 29);
                bundle.putBoolean("isAdd", true);

                intent.putExtras(bundle);
                startActivityForResult(intent, 29);
                break;
        }
    }

    /**
     * Drives the add and edit flows. A code 29 reply carrying SEARCH_LOCATION_FIND forwards the
     * picked place to the save-info screen under code 30. A save, delete or update success under
     * either code reloads the list from the server. A code 30 reply of -1 sends the user back to
     * the search screen in add mode.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        LogUtil.debug("AA SaveList requestCode:" + requestCode + "|resultCode:" + resultCode);

        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);

        if (requestCode == 29) {
            if (resultCode == FragmentActivityBase.SEARCH_LOCATION_FIND && resultIntent != null) {
                // The returned extras are forwarded whole, with extra keys added; with no extras
                // the flow stops here.
                Bundle bundle = resultIntent.getExtras();
                if (bundle == null) {
                    return;
                }

                bundle.putString("fragmentName", OrderSaveInfoFragment.class.getName());
                bundle.putInt("enterPoint", 30);
                // The search screen's address, latitude and longitude keys are copied to the POI_
                // keys the save-info screen reads; Bundle.getFloat gives 0 when a key is absent.
                bundle.putString("POI_Address", bundle.getString("address"));
                bundle.putFloat("POI_lat", bundle.getFloat("latitude"));
                bundle.putFloat("POI_long", bundle.getFloat("longitude"));

                bundle.putBoolean("Enter_Save", true);
                intent.putExtras(bundle);
                startActivityForResult(intent, 30);
            } else if (resultCode == FragmentActivityBase.ORDER_LOCATION_SAVE_SUCDESS || resultCode == FragmentActivityBase.ORDER_LOCATION_Delete_SUCDESS || resultCode == FragmentActivityBase.ORDER_LOCATION_UPDATE_SUCDESS) {
                memberGetLocation(LoginManager.getInstance().getAuthToken());

            }
        } else if (requestCode == 30) {
            // -1 is the value of Activity.RESULT_OK.
            if (resultCode == -1) {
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


    /**
     * Non-200 codes return at once, so the placeholder rows stay on screen.
     */
    @Override
    public void getResponse(int code, int what, JSONObject response) {
        if (code != 200) {
            return;
        }

        switch (what) {
            case AppDefine.API_ETAGGO_GET_MEMBER_LOCATION:
                try {

                    // Only the "0000" code counts as success; any other code redraws the list from
                    // the current locationList and shows the server's message in a dialog.
                    if (response.getString("code").equals("0000")) {
                        JSONObject dataJObj = response.optJSONObject("data");
                        JSONArray historyJArr = dataJObj.getJSONArray("locations");

                        // Clearing first makes each reload replace the list rather than append to
                        // it.
                        locationList.clear();
                        if (historyJArr.length() > 0) {
                            for (int i = 0; i < historyJArr.length(); i++) {
                                LocationData location = new LocationData();
                                location.iLocationId = historyJArr.getJSONObject(i).optInt("id");
                                // optDouble gives NaN for a missing or non-numeric value, and the
                                // float cast keeps NaN.
                                location.latitude = (float) historyJArr.getJSONObject(i).optDouble("latitude");
                                location.longitude = (float) historyJArr.getJSONObject(i).optDouble("longitude");
                                location.sAddress = historyJArr.getJSONObject(i).optString("address");
                                location.sTag = historyJArr.getJSONObject(i).optString("tag");
                                location.updateTime = historyJArr.getJSONObject(i).optString("updateTime");
                                locationList.add(location);
                            }
                        }

                         // Sorting must happen before vUpdateUI so rows are built in the same
                         // order locationList is indexed by position.
                         vListSort();


                        vUpdateUI();
                    } else {
                        vUpdateUI();
                        InfoAlertDialog dialog = InfoAlertDialog.newInstance(mContext, "",
                                response.getString("message"), null, getString(R.string.btn_confirm));
                        dialog.show();
                    }
                } catch (JSONException e) {
                    // On a parse error the UI is not redrawn.
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Orders locationList by updateTime, newest first. An entry whose time fails to parse compares
     * as greater than one that parses, so it sorts after it; two unparseable entries compare
     * equal.
     */
    private void vListSort() {
        Collections.sort(locationList, new Comparator<LocationData>() {
            @Override
            public int compare(LocationData o1, LocationData o2) {
                Date d1 = (o1 == null) ? null : o1.GetDate();
                Date d2 = (o2 == null) ? null : o2.GetDate();
                if (d1 == null || d2 == null)
                    return d1 == null ? (d2 == null ? 0 : 1) : -1;

                // Arguments are swapped relative to natural order, so a later date comes before an
                // earlier one.
                return d2.compareTo(d1);
            }
        });

    }

    /**
     * Opens the save-info screen in edit mode, prefilled with the location's id, address, tag and
     * coordinates, under request code 29; its save, update or delete result then triggers a reload
     * in onActivityResult.
     */
    private void vGeEdit(int iLocationId, String address, String tag, float flat, float flong) {

        AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_addoil_write", "3_\u7de8\u8f2f\u5132\u5b58\u5730\u9ede");
        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();

        bundle.putString("fragmentName", OrderSaveInfoFragment.class.getName());
        bundle.putInt("enterPoint", 29);

        bundle.putBoolean("Enter_Save", false);
        bundle.putInt("POI_Type", 1);              //1 = 改修
        bundle.putInt("POI_ID", iLocationId);
        bundle.putString("POI_Address", address);
        bundle.putString("POI_Tag", tag);
        bundle.putFloat("POI_lat", flat);
        bundle.putFloat("POI_long", flong);

        intent.putExtras(bundle);
        startActivityForResult(intent, 29);
    }


    /**
     * Reads searchResultList directly, so the row count and contents follow whatever that list
     * holds when notified.
     */
    private class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            ResultItemHolder resultItemHolder = new ResultItemHolder(inflater.inflate(
                    R.layout.item_order_search_result, parent, false));
            return resultItemHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever creates ResultItemHolder.
            ResultItemHolder itemHolder = (ResultItemHolder) holder;
            itemHolder.onBind(searchResultList.get(position), position);

        }


        @Override
        public int getItemCount() {
            return searchResultList.size();
        }
    }

    /**
     * One saved location as parsed from the server reply.
     */
    class LocationData {
        int iLocationId;
        float latitude;
        float longitude;
        String sAddress;
        String sTag;
        String updateTime;
        /**
         * Each instance has its own formatter; updateTime must match this slash-separated pattern
         * with a literal T, or GetDate returns null.
         */
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd'T'HH:mm:ss");


        /**
         * Returns null when updateTime fails to parse, which vListSort treats as oldest.
         */
        public Date GetDate() {
            try {
                return format.parse(updateTime);
            } catch (ParseException e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Renders the numeric id as a decimal string for the history record.
         */
        public String vGetLocationID() {
            try {
                return String.valueOf(iLocationId);
            } catch (NumberFormatException nfe) {
                return "-1";
            }
        }

    }

    /**
     * Holds one row's views and wires its two tap targets.
     */
    private class ResultItemHolder extends RecyclerView.ViewHolder {

        private View rootView;

        private ConstraintLayout loadView;
        private TextView nameTextView;
        private TextView addressTextView;
        private LinearLayout penLinearLayout;
        private ImageView iconImageView;


        ResultItemHolder(View v) {
            super(v);
            rootView = v;
            loadView = rootView.findViewById(R.id.item_order_search_result_load_ll);
            nameTextView = rootView.findViewById(R.id.order_search_result_name_tv);
            addressTextView = rootView.findViewById(R.id.order_search_result_address_tv);
            penLinearLayout = rootView.findViewById(R.id.order_search_result_pen_ll);
            iconImageView = rootView.findViewById(R.id.order_search_result_iv);
        }


        /**
         * Rows whose bIsHide is set show the loading overlay. The position is captured at bind
         * time, and both click handlers check it against locationList, so taps on placeholder rows
         * while locationList is still empty do nothing.
         */
        void onBind(OrderSearchRsuslt searchResult, final int position) {

            if (searchResult.bIsHide) {
                loadView.setVisibility(View.VISIBLE);
            } else {
                loadView.setVisibility(View.GONE);
            }

            penLinearLayout.setVisibility(View.VISIBLE);

            iconImageView.setImageResource(R.drawable.icon_star_g);

            nameTextView.setText(searchResult.name);
            addressTextView.setText(searchResult.area);

            penLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position >= locationList.size()) {
                        return;
                    }
                    // The id and coordinates come from locationList at the same index, while the
                    // address and name shown come from the row object.
                    int destinationId = locationList.get(position).iLocationId;
                    String destination = searchResult.area;
                    String destinationName = searchResult.name;
                    float destinationLat = locationList.get(position).latitude;
                    float destinationLong = locationList.get(position).longitude;
                    vGeEdit(destinationId, destination, destinationName, destinationLat , destinationLong );
                }
            });

            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position >= locationList.size()) {
                        return;
                    }
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("name", searchResult.name);
                    bundle.putFloat("latitude", locationList.get(position).latitude);
                    bundle.putFloat("longitude", locationList.get(position).longitude);
                    bundle.putString("address", searchResult.area);
                    intent.putExtras(bundle);
                    FragmentActivityBase fragmentActivityBase = (FragmentActivityBase) getActivity();
                    if (fragmentActivityBase != null) {
                        // The pick is written to search history, with the name passed as both name
                        // arguments, before returning to the host.
                        CommonDataManager.getInstance().addOrderSearchHistoryBySave(locationList.get(position).vGetLocationID(), searchResult.name, searchResult.name
                                , searchResult.area, locationList.get(position).latitude, locationList.get(position).longitude);
                        // Returns SEARCH_LOCATION_FIND with name, latitude, longitude and address
                        // extras, the same keys onActivityResult reads from the search screen.
                        fragmentActivityBase.backToHome(FragmentActivityBase.SEARCH_LOCATION_FIND, intent);
                    }

                }
            });


        }
    }

    /**
     * Fills the list with three rows made by OrderSearchRsuslt(true) as loading placeholders;
     * vUpdateUI later clears them when it rebuilds the rows.
     */
    private void vShowLoadUI() {
        searchResultList.clear();
        for (int i = 0; i < 3; i++) {
            searchResultList.add(new OrderSearchRsuslt(true));
        }
        searchResultAdapter.notifyDataSetChanged();
    }

}
