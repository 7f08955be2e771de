/*
 * Shows repair shops near a position, with tag filters, a location label, a booking-reminder
 * marquee and a banner strip of events. onCreateView picks a starting position: the saved last
 * location, or else a fixed default. It then sets up location updates or permission and GPS
 * prompts, and sends queries for tags, the first page of shops, common wording, events and, when
 * logged in, reminders. getResponse handles every reply by request code and redraws the matching
 * part of the screen. Paging state (m_after, m_bNextPage, m_bLoadingMore), the selected tags in
 * filterList and myLatLng are shared between the query and reply paths. The shop list itself is
 * held in RepairInfoManager. A place picked in search (request 29) overrides later location fixes,
 * and the record button goes through a login and add-car round trip under request code 36.
 */
package com.torvovo.etaggo.ui.repair;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.GreenAlertDialog;
import com.torvovo.etaggo.ui.common.InfoAlertDialog;
import com.torvovo.etaggo.ui.data.CarAndIDNo;
import com.torvovo.etaggo.ui.data.CarData;
import com.torvovo.etaggo.ui.home.PromoteWVFragment;
import com.torvovo.etaggo.ui.home.WebViewFragment;
import com.torvovo.etaggo.ui.login.AddCarFragment;
import com.torvovo.etaggo.ui.login.LoginFragment;
import com.torvovo.etaggo.ui.manager.CarInfoManager;
import com.torvovo.etaggo.ui.manager.CommonDataManager;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.ui.manager.RepairInfoManager;
import com.torvovo.etaggo.ui.order.OrderSearchFragment;
import com.torvovo.etaggo.ui.settings.IdSettingFragment;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.LogUtil;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the header buttons and the marquee, and as the row listener for
 * both the vertical shop list and the horizontal banner list.
 */
public class RepairMainFragment extends FragmentBase implements View.OnClickListener, RepairListAdapter.OnListItemClickListener {
    private LinearLayout m_Emptyll, m_Filterll, m_mMarqueell, m_Feedbackll;
    private TextView m_FeedbackTv;
    private RecyclerView m_recyclerView;
    /**
     * Request code sent with the location permission prompt in onCreateView.
     */
    private final int PERMISSION_REQUEST_LOCATION = 1002;
    private final int TAG_MAP_SEARCH = 1003;

    private FusedLocationProviderClient fusedLocationClient;
    private LocationCallback locationCallback;
    private RecyclerView NewsRView;
    private HorizontalScrollView m_filterSv;
    /**
     * Paging cursor taken from pageInfo.endCursor of the latest shop reply; null asks for the
     * first page.
     */
    private String m_after = null;
    /**
     * Copied from pageInfo.hasNextPage; while false, vLoadNextData sends nothing.
     */
    private boolean m_bNextPage = false;
    /**
     * Set before a next-page query and cleared by the shop reply or by any reply whose code is not
     * 200, so repeated touch-ups at the bottom send only one query.
     */
    private boolean m_bLoadingMore = false;

    private RepairListAdapter repairListAdapter;
    private TextView m_MyAddress;
    /**
     * Fallback position used when no last location has been saved.
     */
    private LatLng defaultLating = null;
    /**
     * Position that shops are queried around and the address label shows; set from the saved
     * location, location fixes or a search pick.
     */
    private LatLng myLatLng = null;
    /**
     * Id of the search-history entry for the picked place; while non-null, vUpdateMyAddress leaves
     * the label alone so the place name stays.
     */
    private String mAddressId = null;
    /**
     * True after a place is picked in search; location fixes are then saved but no longer move
     * myLatLng.
     */
    private boolean m_bPlaceChosen = false;
    private LinearLayout NewsLayout;
    private NestedScrollView scrollView;
    private ViewFlipper viewFlipper;

    /**
     * Tags the user has selected, passed to the shop query and to the list read-back in
     * vUpdateList.
     */
    private List<String> filterList = null;
    private List<CarData> carDataList = null;
    private List<RepairData> repairDataList = null;
    private List<RepairRemindData> remindDataList = null;
    private List<RepairEventData> repairEventDataList = null;

    private RepairListAdapter Newsadapter;

    private boolean isGpsOn = false;

    /**
     * Built once and reused, so several token-expired replies show a single dialog.
     */
    private InfoAlertDialog LogoutDialog = null;
    /**
     * True only while the scroll view rests exactly at the bottom; the touch-up handler reads it
     * to decide on loading the next page.
     */
    private boolean bIsRefresh = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_repair_main, container, false);
        // Logs the screen view each time the view is built.
        AnalyticsUtil.getInstance(mContext).setLogScreenView("UtaggoCarfix");
        vInit(view);
        // The data lists are rebuilt empty for every new view, while vInit has already bound the
        // views and adapters they feed.
        filterList = new ArrayList<>();
        carDataList = new ArrayList<>();
        repairDataList = new ArrayList<>();
        remindDataList = new ArrayList<>();
        repairEventDataList = new ArrayList<>();

        defaultLating = new LatLng(25.047932, 121.516956);
        // Fields outlive onDestroyView while this fragment instance is kept, so a position held
        // from an earlier view, such as a search pick, is kept and not replaced.
        if (null == myLatLng) {
            if (null != CommonDataManager.getInstance().loadLastLocation()) {
                myLatLng = CommonDataManager.getInstance().loadLastLocation();
            } else {
                myLatLng = defaultLating;
            }
            // Shares the starting position with RepairInfoManager before any shop query goes out.
            RepairInfoManager.getInstance().setMylatlng(myLatLng);
            vUpdateMyAddress(myLatLng);
        }
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(mContext);
        // Each fix persists the position. Unless a place was picked in search, it also updates the
        // shared manager and refreshes the label. It does not query shops again, so the list stays
        // tied to the position it was loaded for until a filter or search change reloads it.
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                Location location = locationResult.getLastLocation();
                CommonDataManager.getInstance().saveLastLocation(location.getLatitude(), location.getLongitude());
                if (m_bPlaceChosen) {
                    return;
                }
                myLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                RepairInfoManager.getInstance().setMylatlng(myLatLng);
                vUpdateMyAddress(myLatLng);
            }
        };
        // Only the coarse permission is checked. If it was never asked for, both coarse and fine
        // are requested and the answer arrives in onRequestPermissionsResult. If it was asked
        // before, showGpsOpenAlertDialog takes its permission branch and offers the app settings
        // page.
        if (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (!CommonDataManager.getInstance().gpsPermissionIsAsked()) {
                requestPermissions(new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION,
                        android.Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_LOCATION);
            } else {
                showGpsOpenAlertDialog();
            }
        } else {
            // With permission held, updates start only when the GPS provider is on; otherwise the
            // dialog re-reads the provider and offers location settings.
            LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null) {
                this.isGpsOn = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            }
            if (this.isGpsOn) {
                startLocationUpdates();
            } else {
                showGpsOpenAlertDialog();
            }
        }

        // The event list was just recreated empty, so this returns at once; the banner appears
        // when the event reply fills the list and calls it again.
        vUpdateBanner();

        // Each query's reply is handled in getResponse by its request code.
        queryTag();
        // First page: the shared shop list is cleared, so shops of an earlier visit don't stay.
        vGetShopByTag(true);
        getRepairCommon();
        getRepairEvent();
        // Reminders need the auth token, so they are only asked for when logged in.
        if (LoginManager.getInstance().isUserLogin()) {
            queryRemind(LoginManager.getInstance().getAuthToken());
        }
        updateActionBar();
        return view;
    }

    /**
     * bUpdate true starts a fresh first page: it clears the cursor and next-page flag, empties the
     * shared shop list and installs an empty adapter so old rows vanish until the reply. bUpdate
     * false asks for the page after m_after. For example, the first reply sets m_after to its
     * endCursor and hasNextPage true; touching up at the bottom then calls this with false and
     * queries from that cursor. myLatLng is set in onCreateView before any call.
     */
    private void vGetShopByTag(boolean bUpdate) {
        if (bUpdate) {
            m_after = null;
            m_bNextPage = false;
            RepairInfoManager.getInstance().vClearShopList();

            LogUtil.debug("AA vGetShopByTag Loading");
            repairListAdapter = new RepairListAdapter(requireContext(), -1, this);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            m_recyclerView.setLayoutManager(linearLayoutManager);
            m_recyclerView.setAdapter(repairListAdapter);
        }
        // Debug trace of the selected tags only.
        for (String tag : filterList) {
            LogUtil.debug("AA Tag:" + tag);
        }
        queryShopByTag(myLatLng.latitude, myLatLng.longitude, m_after, filterList);
    }

    /**
     * Binds the header buttons, the label, the empty and feedback views, the paging listeners, the
     * shop list, the marquee and the banner strip.
     */
    private void vInit(View view) {
        view.findViewById(R.id.repair_main_back_ll).setOnClickListener(this);
        view.findViewById(R.id.repair_main_search_ll).setOnClickListener(this);
        view.findViewById(R.id.repair_main_record_ll).setOnClickListener(this);
        view.findViewById(R.id.repair_main_memo_ll).setOnClickListener(this);
        m_MyAddress = view.findViewById(R.id.repair_main_my_address_tv);
        m_Emptyll = view.findViewById(R.id.repair_main_empty_ll);
        m_Feedbackll = view.findViewById(R.id.repair_main_feedback);
        m_FeedbackTv = view.findViewById(R.id.repair_main_feedback_tv);
        scrollView = view.findViewById(R.id.repair_main_nested_sv);
        // Tracks whether the scroll view sits at the bottom. For example, a last child ending at
        // 2000 with height 800 and scrollY 1200 gives 0, so bIsRefresh is true; at scrollY 1150 it
        // is 50, so bIsRefresh is false.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                View view = scrollView.getChildAt(scrollView.getChildCount() - 1);

                // Zero means the scroll view has reached the bottom of its content
                int diff = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));

                if (diff == 0) {
                    LogUtil.debug("AA Repair scroll more");
                    bIsRefresh = true;
                } else {
                    bIsRefresh = false;
                }
            }
        });
        // Loads the next page when the finger lifts while the view is at the bottom; returning
        // false leaves the scrolling itself to the scroll view.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    LogUtil.debug("AA Repair touch up bIsRefresh:" + bIsRefresh);
                    if (bIsRefresh) {
                        vLoadNextData();
                    }
                }
                return false;
            }
        });
        m_recyclerView = view.findViewById(R.id.repair_main_list_rv);
        repairListAdapter = new RepairListAdapter(requireContext(), -1, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        m_recyclerView.setLayoutManager(linearLayoutManager);
        m_recyclerView.setAdapter(repairListAdapter);
        // With nested scrolling off, the list scrolls as part of the outer NestedScrollView, which
        // is why paging is detected there and not on the RecyclerView.
        m_recyclerView.setNestedScrollingEnabled(false);
        m_filterSv = view.findViewById(R.id.repair_main_filter_sv);
        m_Filterll = view.findViewById(R.id.repair_main_filter_container_ll);
        m_mMarqueell = view.findViewById(R.id.repair_main_marquee_ll);
        // Rotates the reminders every 3000 ms; a click opens the booking of the reminder currently
        // shown.
        viewFlipper = view.findViewById(R.id.repair_main_marquee_vf);
        viewFlipper.setOnClickListener(this);
        viewFlipper.setFlipInterval(3000);
        viewFlipper.startFlipping();

        NewsLayout = view.findViewById(R.id.repair_main_news_ll);
        NewsRView = view.findViewById(R.id.repair_main_news_rv);
        // Banner items scroll sideways and are filled by vUpdateBanner.
        LinearLayoutManager NewsLinearLayoutManager = new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false);
        Newsadapter = new RepairListAdapter(requireContext(), 3, this);
        NewsRView.setLayoutManager(NewsLinearLayoutManager);
        NewsRView.setAdapter(Newsadapter);
    }

    /**
     * Sends a next-page query only when the server reported more pages and none is pending. The
     * flag is set first so that later touch-ups do nothing until a reply clears it.
     */
    private void vLoadNextData() {
        LogUtil.debug("AA Repair loadNextData m_after:" + m_after + "|m_bNextPage:" + m_bNextPage);
        if (m_bNextPage && !m_bLoadingMore) {
            m_bLoadingMore = true;
            vGetShopByTag(false);
        }
    }

    /**
     * Reads the shop list back from RepairInfoManager for the selected tags and binds a new
     * adapter to it. It swaps in the empty view when there are no rows. repairDataList is replaced
     * here as well, so positions in onListItemClick index the same list the adapter shows.
     */
    private void vUpdateList() {
        repairDataList = RepairInfoManager.getInstance().getRepairListSortByDistance(filterList);
        if (repairDataList.size() == 0) {
            m_Emptyll.setVisibility(View.VISIBLE);
            m_recyclerView.setVisibility(View.GONE);
        } else {
            m_Emptyll.setVisibility(View.GONE);
            m_recyclerView.setVisibility(View.VISIBLE);
        }
        repairListAdapter = new RepairListAdapter(requireContext(), 0, this);
        repairListAdapter.setRepairDataList(repairDataList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        m_recyclerView.setLayoutManager(layoutManager);
        m_recyclerView.setAdapter(repairListAdapter);
    }

    /**
     * Builds one chip per available tag, storing the tag text as the view tag and the index as the
     * view id. Old chips are removed first so a repeated reply does not duplicate them, and the
     * strip is hidden when there are no tags.
     */
    private void vUpdateFilterUI(List<String> filterList) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        m_Filterll.removeAllViews();
        m_filterSv.setVisibility(filterList.size() > 0 ? View.VISIBLE : View.GONE);
        for (int i = 0; i < filterList.size(); i++) {
            View view = inflater.inflate(R.layout.item_repair_filter, m_Filterll, false);
            TextView TagTv = view.findViewById(R.id.item_repair_filter_tv);
            TagTv.setText(filterList.get(i));
            view.setTag(filterList.get(i));
            view.setId(i);
            view.setOnClickListener(mFilterClickListener);
            m_Filterll.addView(view);
        }
    }

    /**
     * Handles a chip tap in three steps: it logs the event, toggles the chip's look, toggles the
     * tag in filterList and then reloads from the first page with the new selection.
     */
    private View.OnClickListener mFilterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String tag = (String) view.getTag();
            LogUtil.debug("AA Tag:" + tag + "|Id:" + view.getId());
            String event = "2_" + tag;
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_carfix_listbar", event);
            vFilterUI(view);
            vUpdateFilterList(tag);
            vGetShopByTag(true);
        }
    };

    /**
     * The selected state lives only in the icon's visibility: visible means selected, and each tap
     * flips both the icon and the background.
     */
    private void vFilterUI(View view) {
        LinearLayout FilterLL = view.findViewById(R.id.item_repair_filter_ll);
        ImageView FilterIV = view.findViewById(R.id.item_repair_filter_iv);
        if (FilterIV.getVisibility() == View.VISIBLE) {
            FilterLL.setBackgroundResource(R.drawable.bg_light_gray_8r);
            FilterIV.setVisibility(View.GONE);
        } else {
            FilterLL.setBackgroundResource(R.drawable.bg_bread_green_8r);
            FilterIV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Toggles the tag in the selection: a tag that is absent is added and one that is present is
     * removed. For example, with [A, B], tapping B gives [A] and tapping C gives [A, C].
     */
    private void vUpdateFilterList(String tag) {
        if (filterList.size() == 0) {
            filterList.add(tag);
        } else {
            int tagIndex = -1;
            for (int i = 0; i < filterList.size(); i++) {
                if (filterList.get(i).equals(tag)) {
                    tagIndex = i;
                }
            }
            if (-1 == tagIndex) {
                filterList.add(tag);
            } else {
                filterList.remove(tagIndex);
            }
        }
    }

    /**
     * Does nothing while the list is empty. Once events exist, it shows the strip and hands the
     * sorted list to the banner adapter.
     */
    private void vUpdateBanner() {
        if (repairEventDataList.size() == 0) {
            return;
        }
        NewsLayout.setVisibility(View.VISIBLE);
        Newsadapter.setRepairNewsDataList(repairEventDataList);
        Newsadapter.notifyDataSetChanged();
    }

    /**
     * Reverse-geocodes the position into a street label unless a picked place (mAddressId) holds
     * the label. Geocoder.getFromLocation runs on the calling thread and may block on I/O.
     */
    private void vUpdateMyAddress(LatLng latLng) {
        try {
            if (mAddressId == null) {
                Address obj = null;
                StringBuilder sb = null;
                String sAddress = null;
                String sTmpfare = null;
                String sSubfare = null;
                // With no position a fixed label is shown.
                if (null == latLng) {
                    m_MyAddress.setText("台北車站");
                }
                Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
                List<Address> addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
                // Only the first of at most one result is read; an empty result leaves both street
                // parts null.
                if (!addresses.isEmpty()) {
                    obj = addresses.get(0);
                    sb = new StringBuilder("");
                    for (int i = 0; i < obj.getMaxAddressLineIndex(); i++) {
                        sb.append(obj.getAddressLine(i)).append(" ");
                    }
                    sTmpfare = addresses.get(0).getThoroughfare();
                    sSubfare = addresses.get(0).getSubThoroughfare();
                }
                sAddress = "My Currrent Address is: " + sTmpfare + sSubfare;
                LogUtil.debug("AA sAddress:" + sAddress);
                LogUtil.debug("AA latitude:" + latLng.latitude + "|longitude:" + latLng.longitude);

                // The label joins the thoroughfare and sub-thoroughfare with no separator,
                // skipping each one that is null. For example, "Main Rd" and "12" give "Main
                // Rd12", and two nulls give an empty label.
                sAddress = "";
                sAddress = sTmpfare != null ? sTmpfare : sAddress;
                sAddress = sSubfare != null ? sAddress + sSubfare : sAddress;
                LogUtil.debug("AA sAddress:" + sAddress);

                m_MyAddress.setText(sAddress);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reapplies the action-bar settings whenever this fragment is shown or hidden again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateActionBar();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops location fixes so the callback no longer updates the label once the view is gone.
        fusedLocationClient.removeLocationUpdates(locationCallback);
    }

    @Override
    public void onClick(View view) {
        // The intent and bundle are built up front and only used by the search and memo branches.
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();
        int id = view.getId();
        if (id == R.id.repair_main_back_ll) {
            if (activity != null) {
                activity.backToHome(-1);
            }
        } else if (id == R.id.repair_main_search_ll) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_carfix_location", "2_定位");
            bundle.putString("fragmentName", OrderSearchFragment.class.getName());
            bundle.putInt("enterPoint", 31);
            if (myLatLng != null) {
                bundle.putFloat("latitude", (float) this.myLatLng.latitude);
                bundle.putFloat("longitude", (float) this.myLatLng.longitude);
            }
            intent.putExtras(bundle);
            startActivityForResult(intent, 29);
        } else if (id == R.id.repair_main_record_ll) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_carfix_record", "2_紀錄查詢");
            vGeRecord();
        } else if (id == R.id.repair_main_marquee_vf) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_carfix_ordernew", "2_預約提醒");
            // The displayed child index matches the reminder list, because vUpdateCarHimtUI adds
            // one child per reminder in list order. The bound check means an index with no entry
            // does nothing.
            if (viewFlipper.getDisplayedChild() < remindDataList.size()) {
                vGoOrderRecord(remindDataList.get(viewFlipper.getDisplayedChild()).getBookingId(), remindDataList.get(viewFlipper.getDisplayedChild()).getCarNo());
            }
        } else if (id == R.id.repair_main_memo_ll) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_carfix_orderinfor", "2_了解更多");
            String url = getString(R.string.repair_main_momo_url);
            bundle.putString("fragmentName", PromoteWVFragment.class.getName());
            bundle.putString("url", url);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * position indexes repairDataList, the list last bound by vUpdateList. The analytics event is
     * logged only for a non-null row, and the row is passed serialized to the detail screen in the
     * same activity.
     */
    @Override
    public void onListItemClick(int position) {
        RepairData data = repairDataList.get(position);
        if (data != null) {
            String event = "2_保修車廠_" + data.getName();
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_carfix_store", event);
        }
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("RepairData", data);
        activity.showFragment(RepairDetailFragment.class.getName(), bundle);
    }

    /**
     * position indexes repairEventDataList in the sorted order the banner adapter received, and
     * the event link opens in a web view inside a new host activity.
     */
    @Override
    public void onNewsListItemClick(int position) {
        String link = repairEventDataList.get(position).getLink();
        String name = repairEventDataList.get(position).getName();
        AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_carfix_Banner", "2_" + name);
        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();
        bundle.putString("fragmentName", WebViewFragment.class.getName());
        bundle.putString("title", getString(R.string.repair_main_banner_title));
        bundle.putString("url", link);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The prompt counts as asked whatever the answer; a granted permission starts updates.
        CommonDataManager.getInstance().setGpsPermissionAsked(true);
        // The first result belongs to ACCESS_COARSE_LOCATION, the first permission asked for. An
        // empty result array, as from a cancelled prompt, leaves updates off.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startLocationUpdates();
        }
    }

    /**
     * Looks up the saved place name for mAddressId in the search history, using the logged-in or
     * the anonymous history. It returns an empty string when no id is set or no entry matches, and
     * the first match wins.
     */
    private String vGetAddressName() {
        JSONArray historyList = new JSONArray();
        String addressName = "";
        if (null == mAddressId) {
            return addressName;
        }
        if (LoginManager.getInstance().isUserLogin()) {
            historyList = CommonDataManager.getInstance().getOrderSearchHistoryByAll();
        } else {
            historyList = CommonDataManager.getInstance().getOrderSearchHistoryByNoLogin();
        }
        for (int i = 0; i < historyList.length(); i++) {
            JSONObject jsonObject = historyList.optJSONObject(i);
            String placeName = jsonObject.optString("name", "");
            String tmpId = jsonObject.optString("id");
            if (mAddressId.equals(tmpId)) {
                addressName = placeName;
                break;
            }
        }
        return addressName;
    }

    /**
     * Reverse of vGetAddressName: stores the id of the first history entry whose name equals the
     * given one. An empty name or no match leaves mAddressId unchanged.
     */
    private void vSetAddressId(String name) {
        if (name.isEmpty()) {
            return;
        }
        JSONArray historyList = new JSONArray();
        if (LoginManager.getInstance().isUserLogin()) {
            historyList = CommonDataManager.getInstance().getOrderSearchHistoryByAll();
        } else {
            historyList = CommonDataManager.getInstance().getOrderSearchHistoryByNoLogin();
        }
        for (int i = 0; i < historyList.length(); i++) {
            JSONObject jsonObject = historyList.optJSONObject(i);
            String placeName = jsonObject.optString("name");
            String tmpId = jsonObject.optString("id");
            if (name.equals(placeName)) {
                mAddressId = tmpId;
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        LogUtil.debug("AA Repair requestCode:" + requestCode + "|resultCode:" + resultCode);
        // A found place replaces the label and position and marks the place as chosen, so location
        // fixes no longer override it, then reloads shops from the first page. Missing coordinates
        // read as 0.
        if (requestCode == 29) {
            if (resultCode == FragmentActivityBase.SEARCH_LOCATION_FIND && resultIntent != null) {
                Bundle bundle = resultIntent.getExtras();
                if (bundle == null) {
                    return;
                }
                m_MyAddress.setText(bundle.getString("name", ""));
                myLatLng = new LatLng(bundle.getFloat("latitude", 0), bundle.getFloat("longitude", 0));
                m_bPlaceChosen = true;
                vSetAddressId(bundle.getString("name", ""));
                vGetShopByTag(true);
            } else {
                // Any other search outcome keeps a previously picked place if its name can still
                // be found. If not, it clears the pick, falls back to the saved or default
                // position, geocodes the label again and reloads shops.
                if (!vGetAddressName().isEmpty()) {
                    m_MyAddress.setText(vGetAddressName());
                } else {
                    mAddressId = null;
                    m_bPlaceChosen = false;
                    if (null != CommonDataManager.getInstance().loadLastLocation()) {
                        myLatLng = CommonDataManager.getInstance().loadLastLocation();
                    } else {
                        myLatLng = defaultLating;
                    }
                    vUpdateMyAddress(myLatLng);
                    vGetShopByTag(true);
                }
            }
        }
        // Used only by the add-car step of the request-36 flow below.
        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();
        // Request 36 covers the login and add-car flow started from the record button. Login or
        // register success retries vGeRecord. ADD_ID_SUCCESS continues to adding a car under the
        // same code. A result of 1 with EtcAddUpdate set fetches the car list again, and its reply
        // decides whether records open.
        if (requestCode == 36) {
            if (resultCode == FragmentActivityBase.LOGIN_RESULT_SUCCESS || resultCode == FragmentActivityBase.REGISTER_RESULT_SUCCESS) {
                vGeRecord();
            } else if (resultCode == FragmentActivityBase.ADD_ID_SUCCESS) {
                bundle.putString("fragmentName", AddCarFragment.class.getName());
                bundle.putInt("enterPoint", 36);
                intent.putExtras(bundle);
                startActivityForResult(intent, 36);

            } else if (resultCode == 1 && resultIntent != null) {
                if (true == resultIntent.getBooleanExtra("EtcAddUpdate", false)) {
                    queryMemberCarList(LoginManager.getInstance().getAuthToken());
                }
            }
        }

    }

    @Override
    public void getResponse(int code, int requestCode, JSONObject response) {

        // Code 999 shows the token-expired dialog, at most one at a time, and the reply is still
        // dispatched below.
        if (code == 999) {
            if (null == LogoutDialog) {
                LogoutDialog = InfoAlertDialog.newInstance(mContext, -1, R.string.alert_token_expire, null, R.string.btn_confirm);
            }
            if (!LogoutDialog.isShowing()) {
                LogoutDialog.show();
            }
        }
        // A failed query replies without its request code, so a failed next page may be asked again.
        if (code != 200) {
            m_bLoadingMore = false;
        }
        try {
            Intent intent = new Intent();
            intent.setClass(mContext, FragmentActivityBase.class);
            switch (requestCode) {
                // A "0000" code stores the cars in CarInfoManager and rebuilds carDataList. No
                // cars brings up the add-car prompt, otherwise records open; any other code shows
                // the server's Message.
                case AppDefine.API_ETAGGO_GET_MEMBER_BINDING_CAR:
                    String statusCode = response.getString("code");
                    if (statusCode.equals("0000")) {
                        JSONObject tmpJObject = response.getJSONObject("data");
                        JSONArray jCarlist = tmpJObject.getJSONArray("cars");

                        CarInfoManager.getInstance().setCarList(jCarlist);
                        LoginManager.getInstance().setCarListGet(true);

                        CarAndIDNo[] carList = CarInfoManager.getInstance().getCarListReqObj();
                        carDataList.clear();
                        if (carList != null) {
                            for (CarAndIDNo car : carList) {
                                CarData carData = new CarData(car.getCarNo(), car.getIDNo(), car.getM_eIn(), car.getAutoDebitStatus(), car.getM_eParkingApplyStatus(), car.getCardLastFour(), car.getM_disabilityServiceStatus(), car.getm_evId(), car.getm_evTaxId(), car.ism_bHasActivatedEVPlugAndCharge(), car.getm_epkAccId(), car.getm_memberType());
                                carDataList.add(carData);
                            }
                        }
                        if (carDataList.size() == 0) {
                            vShoeAddCarAlert();
                        } else {
                            vGeRecord();
                        }
                    } else {
                        String Message = response.getString("Message");
                        InfoAlertDialog.newInstance(mContext, "", Message, null, getString(R.string.btn_confirm)).show();
                    }
                    break;
                case AppDefine.API_GRAPHQLQUERY_TAG:
                    if (null != response) {
                        JSONObject TagObj = response.getJSONObject("tag");
                        JSONArray tagList = TagObj.getJSONArray("tagList");
                        // This local list of all offered tags hides the filterList field, so the
                        // user's selection is untouched; empty tag strings are dropped.
                        List<String> filterList = new ArrayList<>();
                        if (tagList != null) {
                            for (int i = 0; i < tagList.length(); i++) {
                                String tag = tagList.getString(i);
                                if (!tag.isEmpty()) {
                                    filterList.add(tag);
                                }
                            }
                        }
                        vUpdateFilterUI(filterList);
                    }
                    break;
                case AppDefine.API_GRAPHQLQUERY_SHOP_TAG:
                case AppDefine.API_GRAPHQLQUERY_SHOP:
                    // Both shop queries are handled alike and clear the loading flag. With no
                    // response the list is simply redrawn from the manager. A missing endCursor
                    // reads as null, and a missing hasNextPage reads as false, which stops paging.
                    m_bLoadingMore = false;
                    if (null == response) {
                        vUpdateList();
                    } else {
                        JSONObject ShopObj = response.getJSONObject("shop");
                        JSONArray shopList = ShopObj.getJSONArray("edges");
                        m_after = ShopObj.getJSONObject("pageInfo").optString("endCursor", null);
                        m_bNextPage = ShopObj.getJSONObject("pageInfo").optBoolean("hasNextPage", false);
                        RepairInfoManager.getInstance().setShopList(shopList);
                        vUpdateList();
                    }
                    break;
                case AppDefine.API_GRAPHQLQUERY_REMIND:
                    if (null != response) {
                        JSONObject remindObj = response.getJSONObject("remind");
                        JSONArray hintsObj = remindObj.getJSONArray("hints");
                        if (hintsObj.length() == 0) {
                            break;
                        }
                        // Each hint is parsed in its own try, so a malformed hint is skipped
                        // without losing the others; the list is then sorted by seq before the
                        // marquee is rebuilt.
                        for (int i = 0; i < hintsObj.length(); i++) {
                            try {
                                JSONObject item = hintsObj.getJSONObject(i);
                                RepairRemindData remindData = new RepairRemindData();
                                remindData.setBookingId(item.getString("bookingId"));
                                remindData.setRemindContent(item.optString("content"));
                                remindData.setCarNo(item.getString("carNo"));
                                remindData.setSeq(item.getInt("seq"));
                                remindData.setType(item.getInt("type"));
                                remindDataList.add(remindData);
                            } catch (NumberFormatException | JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        vRemindListSort();
                        vUpdateCarHimtUI();
                    }
                    break;
                case AppDefine.API_CMS_GET_REPAIR_EVENT:
                    if (null != response) {
                        repairEventDataList.clear();
                        LogUtil.debug("AA Event:" + response.toString());
                        // Only the first banner and first link of each item are used, and a
                        // missing orderNumber sorts as 0. A JSONException in any item ends parsing
                        // and goes to the outer catch.
                        JSONArray itemArray = response.optJSONArray("items");
                        for (int i = 0; i < itemArray.length(); i++) {
                            JSONObject itemObj = itemArray.getJSONObject(i);
                            String id = itemObj.getString("id");
                            String name = itemObj.getString("name");
                            JSONObject properties = itemObj.getJSONObject("properties");
                            int seq = properties.optInt("orderNumber");
                            JSONArray BannerArray = properties.getJSONArray("banner");
                            JSONObject BannerObj = BannerArray.getJSONObject(0);
                            String Banner = BannerObj.optString("url");
                            JSONArray LinkArray = properties.getJSONArray("link");
                            JSONObject Linkobj = LinkArray.getJSONObject(0);
                            String Link = Linkobj.optString("url");
                            RepairEventData eventData = new RepairEventData();
                            eventData.setId(id);
                            eventData.setSeq(seq);
                            eventData.setBanner(Banner);
                            eventData.setLink(Link);
                            eventData.setName(name);
                            repairEventDataList.add(eventData);
                        }
                        vEventListSort();
                        vUpdateBanner();
                    }
                    break;
                case AppDefine.API_CMS_GET_REPAIR_COMMON:
                    if (null != response) {
                        // The feedback bar appears only for non-empty wording.
                        String tmpString = response.optString("marketingWording");
                        if (!tmpString.isEmpty()) {
                            m_Feedbackll.setVisibility(View.VISIBLE);
                            m_FeedbackTv.setText(tmpString);
                        }
                    }
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            vUpdateList();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sorts reminders by ascending seq, which sets the marquee order. Collections.sort is stable,
     * so equal seq values keep their arrival order; for example, seqs 3, 1, 2 become 1, 2, 3.
     */
    private void vRemindListSort() {
        Collections.sort(remindDataList, new Comparator<RepairRemindData>() {
            public int compare(RepairRemindData data1, RepairRemindData data2) {
                if (data1 == null || data2 == null) return -1;
                if (data1.getSeq() > data2.getSeq()) {
                    return 1;
                } else {
                    if (data1.getSeq() < data2.getSeq()) {
                        return -1;
                    }
                    return 0;
                }
            }
        });
    }

    /**
     * Sorts events by ascending orderNumber, which sets the banner order; equal values keep their
     * parsed order.
     */
    private void vEventListSort() {
        Collections.sort(repairEventDataList, new Comparator<RepairEventData>() {
            public int compare(RepairEventData data1, RepairEventData data2) {
                if (data1 == null || data2 == null) {
                    return -1;
                }
                if (data1.getSeq() > data2.getSeq()) {
                    return 1;
                } else {
                    if (data1.getSeq() < data2.getSeq()) {
                        return -1;
                    }
                    return 0;
                }
            }
        });
    }

    /**
     * Asks for high-accuracy fixes with normal and fastest intervals of 10 * 60 * 1000 = 600000
     * ms, so fixes arrive no more often than every ten minutes. A null looper makes callbacks run
     * on the calling thread's looper, the main thread here.
     */
    private void startLocationUpdates() {
        LocationRequest locationRequest;
        locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10 * 60 * 1000);
        locationRequest.setFastestInterval(10 * 60 * 1000);
        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, null);
    }

    /**
     * Without the coarse permission it offers the app's details settings page. With it, it
     * re-reads the GPS provider and, when that is off, offers the location settings. Cancel in
     * either dialog refreshes the label from the current position. When the permission is held and
     * GPS is on it shows nothing.
     */
    private void showGpsOpenAlertDialog() {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AlertDialog);
            builder.setTitle(R.string.explore_gps_can_get_permission_title);
            builder.setMessage(R.string.explore_gps_can_get_permission_body);
            builder.setPositiveButton(R.string.explore_gps_can_get_permission_confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
                    startActivity(intent);
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(R.string.explore_gps_can_get_permission_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    vUpdateMyAddress(myLatLng);
                    dialog.dismiss();
                }
            });
            builder.show();
            CommonDataManager.getInstance().setGPSAlertShowed(true);
        } else {
            LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null) {
                this.isGpsOn = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            }
            if (!this.isGpsOn) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AlertDialog);
                builder.setTitle(R.string.explore_gps_is_off_title);
                builder.setMessage(R.string.explore_gps_is_off_body);
                builder.setPositiveButton(R.string.explore_gps_is_off_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                });
                builder.setNegativeButton(R.string.explore_gps_is_off_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        vUpdateMyAddress(myLatLng);
                        dialog.dismiss();
                    }
                });
                builder.show();
                CommonDataManager.getInstance().setGPSAlertShowed(true);
            }
        }
    }

    /**
     * Opening records needs three things in order: a login, else a prompt to log in; a loaded car
     * list, else a fetch whose reply opens records or asks to add a car; and a host activity.
     */
    private void vGeRecord() {
        if (!(LoginManager.getInstance().isUserLogin())) {
            vShoeLoginAlert();
            return;
        }
        if (carDataList.size() == 0) {
            queryMemberCarList(LoginManager.getInstance().getAuthToken());
        } else {
            FragmentActivityBase activity = (FragmentActivityBase) getActivity();
            if (activity == null) {
                return;
            }
            activity.showFragment(RepairRecordFragment.class.getName());
        }
    }

    /**
     * Only the confirm button leads to login; every button closes the dialog.
     */
    private void vShoeLoginAlert() {
        GreenAlertDialog LoginDialog = GreenAlertDialog.newInstance(requireContext(), -1, R.string.repair_main_login_alert_title,
                -1, R.string.repair_detail_login_alert_cancel, R.string.repair_detail_login_alert_confirm);
        LoginDialog.setOnClickListener(view -> {
            if (view.getId() == R.id.dialog_cus_confirm) {
                vGoLogin();
            }
            LoginDialog.dismiss();
        });
        LoginDialog.show();
    }

    /**
     * Only the confirm button leads to adding a car; every button closes the dialog.
     */
    private void vShoeAddCarAlert() {
        GreenAlertDialog LoginDialog = GreenAlertDialog.newInstance(requireContext(), -1, R.string.repair_main_addcar_alert_title,
                -1, R.string.repair_detail_addcar_alert_cancel, R.string.repair_detail_addcar_alert_confirm);
        LoginDialog.setOnClickListener(view -> {
            if (view.getId() == R.id.dialog_cus_confirm) {
                vGoAddCar();
            }
            LoginDialog.dismiss();
        });
        LoginDialog.show();
    }

    /**
     * Uses request code 36 so the login outcome returns to onActivityResult and can retry opening
     * records.
     */
    private void vGoLogin() {
        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();
        bundle.putString("fragmentName", LoginFragment.class.getName());
        bundle.putInt("enterPoint", 36);
        intent.putExtras(bundle);
        startActivityForResult(intent, 36);
    }

    /**
     * A member with an ID goes straight to adding a car; one without sets the ID first. Both use
     * code 36, so ADD_ID_SUCCESS chains on to adding a car in onActivityResult.
     */
    private void vGoAddCar() {
        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();
        if (LoginManager.getInstance().bHaveId()) {
            bundle.putString("fragmentName", AddCarFragment.class.getName());
            bundle.putInt("enterPoint", 36);
            intent.putExtras(bundle);
            startActivityForResult(intent, 36);
        } else {
            bundle.putString("fragmentName", IdSettingFragment.class.getName());
            bundle.putInt("enterPoint", 1048);
            intent.putExtras(bundle);
            startActivityForResult(intent, 36);
        }
    }

    /**
     * Rebuilds the marquee from scratch with one child per reminder in sorted order, keeping child
     * index and list index aligned for the click handler.
     */
    private void vUpdateCarHimtUI() {
        m_mMarqueell.setVisibility(View.VISIBLE);
        viewFlipper.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for (RepairRemindData data : remindDataList) {
            View view = inflater.inflate(R.layout.item_flipper_repair, viewFlipper, false);
            TextView TagTv = view.findViewById(R.id.item_auto_scroll_content_tv);
            TagTv.setText(data.getRemindContent());
            viewFlipper.addView(view);
        }
    }


    /**
     * Opens the booking record in the current activity with the booking id and car number; it does
     * nothing without an activity.
     */
    private void vGoOrderRecord(String id, String carno) {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();
        if (activity == null) {
            return;
        }
        bundle.putInt("enterPoint", 38);
        bundle.putString("bookingId", id);
        bundle.putString("carNumber", carno);
        activity.showFragment(RepairOrderRecordFragment.class.getName(), bundle);
    }

    /**
     * Hides the shared title, back button and right action, since this screen draws its own
     * header.
     */
    private void updateActionBar() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.hideTitle();
            activity.setBackBtnVisibility(false);
            activity.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
        }
    }
}
