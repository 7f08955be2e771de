/*
 * Shows fuel stations around the user on a map, in a bottom-sheet list and in a swipeable card
 * pager, and keeps all three matched to the camera and the user's position. onCreateView wires the
 * views, starts the permission and GPS checks, and for gas orders queries prices and stations.
 * onMapReady places the camera, fills both adapters from OrderInfoManager and builds the marker
 * clusterer. After that, onCameraIdle filters the list and cards to the visible region, and
 * marker, card and list callbacks switch between list mode and card mode. These callbacks share
 * myLatLng, mSelectedMapItem, m_orderMapCardList and isMaplistStatus, and they rely on
 * clusterManager and clusterRenderer, which exist only once setupCluster has run.
 */
package com.torvovo.etaggo.ui.oil;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.CardPageTransformer;
import com.torvovo.etaggo.ui.common.ETagGoViewPager;
import com.torvovo.etaggo.ui.common.InfoAlertDialog;
import com.torvovo.etaggo.ui.common.NewAlertDialog;
import com.torvovo.etaggo.ui.data.order.OrderGasData;
import com.torvovo.etaggo.ui.data.order.OrderMapData;
import com.torvovo.etaggo.ui.data.order.OrderMapItem;
import com.torvovo.etaggo.ui.data.order.OrderOilIPriceData;
import com.torvovo.etaggo.ui.manager.CommonDataManager;
import com.torvovo.etaggo.ui.manager.MyOrderClusterManager;
import com.torvovo.etaggo.ui.manager.OrderInfoManager;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.LogUtil;
import com.torvovo.etaggo.util.Utility;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for its own buttons, the map, the card pager, both adapters and the cluster
 * manager, so every user action comes back into one of the methods below.
 */
public class OrderMapFragment extends FragmentBase implements View.OnClickListener
                            , OnMapReadyCallback, GoogleMap.OnCameraIdleListener, GoogleMap.OnMapClickListener
                            , ViewPager.OnPageChangeListener
                            , OrderListAdapter.OnOrderListItemClickListener
                            , OrderMapCardAdapter.OnOrderMapCardClickListener
                            , ClusterManager.OnClusterItemClickListener<OrderMapItem>
                            , ClusterManager.OnClusterClickListener<OrderMapItem> {


    /**
     * Delivers device fixes to locationCallback; startLocationUpdates registers the callback and
     * onPause removes it.
     */
    private FusedLocationProviderClient fusedLocationClient;
    /**
     * Only records the newest fix in myLatLng, OrderInfoManager and the saved last location; it
     * never moves the camera.
     */
    private LocationCallback locationCallback;
    /**
     * The geocoder blocks on the network, so vUpdateMyAddress looks addresses up here, one at a
     * time in call order, and the label of the last position asked for is the one that stays.
     */
    private static final ExecutorService addressExecutor = Executors.newSingleThreadExecutor();

    /**
     * A MapView needs each fragment lifecycle event forwarded to it, which the lifecycle overrides
     * below do one by one.
     */
    private MapView mMapView;

    /**
     * Request code passed to requestPermissions for the coarse and fine location pair.
     */
    private final int PERMISSION_REQUEST_LOCATION = 1002;
    private final int TAG_MAP_SEARCH = 1003;

    /**
     * Null until onMapReady runs, which is why onResume checks it before starting location
     * updates.
     */
    private GoogleMap mMap;

    private TextView m_MyAddress;
    private TextView m_OrderPriceTv;

    private LinearLayout m_EmptyPoill;
    private LinearLayout m_PoiListbtn;

    private ImageView m_myLocationIv, m_listLocationIv;

    private RecyclerView ListContainer;
    private NestedScrollView m_OrderMapListNv;
    private ETagGoViewPager cardViewPager;
    private OrderListAdapter orderMapListAdapter;
    private OrderMapCardAdapter orderMapCardAdapter;

    private ConstraintLayout m_OrderPricell;
    private ConstraintLayout m_OrderMapCardll;
    /**
     * Original layout params of the list location button, kept so onCameraIdle can restore them
     * after moving the button to the corner.
     */
    private ViewGroup.LayoutParams listLocationParams;

    private BottomSheetBehavior bottomSheetBehavior;

    /**
     * True when the GPS provider was enabled at the last check; the check is repeated on create,
     * resume, permission result and dialog.
     */
    private boolean isGpsOn = false;
    /**
     * True only after location permission is granted and the GPS provider is on; it decides
     * whether onMapReady starts updates and whether the location buttons move the camera.
     */
    private boolean isGpsAvailable = false;
    /**
     * True in list mode, where the bottom sheet shows, and false in card mode after a marker tap;
     * onCameraIdle runs its empty-list handling only in list mode.
     */
    private boolean isMaplistStatus = true;
    /**
     * Set by onCameraIdle when no station is visible; while set, onMapClick leaves the list sheet
     * hidden.
     */
    private boolean isNoPoi = false;

    /**
     * Fallback position used until a saved or live location exists; vUpdateMyAddress labels it
     * without geocoding.
     */
    private LatLng defaultLating =null;
    /**
     * Current reference position for distance sorting and camera moves, updated by location fixes,
     * the saved location and moveCameraToMyPosition.
     */
    private LatLng myLatLng = null;
    /**
     * The single plain marker from vSetMapPoi, removed again when moveCameraToMyPosition gets a
     * device fix.
     */
    private Marker targetMarker =null;
    /**
     * Position picked on the search screen, set in onActivityResult.
     */
    private LatLng targetLatLng =null;

    /**
     * Created once and reused, so repeated expired-token responses show at most one dialog at a
     * time.
     */
    private InfoAlertDialog LogoutDialog = null;
    private NewAlertDialog  BankeeDialog = null;
    /**
     * Visible region at the last camera stop, used to filter both the list and the cards.
     */
    private LatLngBounds lastLatLngBounds;

    private int spaceInfoRefreshCount = 0;
    /**
     * Read from the "OrderType" argument and left at -1 when absent; only ORDER_GAS triggers
     * queries and the empty-list handling.
     */
    private int m_iOrderType = -1;

    public static final int ORDER_GAS = 0;
    public static final int ORDER_WASH = 1;
    public static final int ORDER_DEALER = 2;

    /**
     * Null until a successful oil-price response; while null, vUpdateGasPrice hides the price bar.
     */
    private OrderOilIPriceData orderOilIPriceData = null;
    /**
     * Data behind the card pager, so pager positions index into it; onMapReady, vUpdateMapUI and
     * onCameraIdle replace it.
     */
    private List<OrderGasData> m_orderMapCardList;

    /**
     * The highlighted station; the renderer reads it to pick the large icon, and onCameraIdle
     * keeps it on the map.
     */
    private OrderMapItem mSelectedMapItem;
    private MyOrderClusterManager clusterManager;
    private MarkerClusterRenderer clusterRenderer;


    /**
     * Builds the views, then starts the map load and the location checks; mMapView.onCreate must
     * run before getMapAsync.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        OrderInfoManager.Init();

        View view = inflater.inflate(R.layout.fragment_order_map, container, false);
        AnalyticsUtil.getInstance(mContext).setLogScreenView("AddOilMap");

        final Bundle bundle = getArguments();

        if(bundle != null) {

            // A missing type leaves -1, which matches none of the order constants.
            m_iOrderType = bundle.getInt("OrderType", -1);
        }

        m_orderMapCardList = new ArrayList<>();

        //build map view
        mMapView = (MapView) view.findViewById(R.id.order_map_mapView);
        mMapView.onCreate(savedInstanceState);

        //看不到poi 的提示框
        m_EmptyPoill = view.findViewById(R.id.order_map_empty_ll);
        //Address
        view.findViewById(R.id.order_map_back_ll).setOnClickListener(this);
        m_MyAddress = view.findViewById(R.id.order_map_my_address_tv);
        //Search
        view.findViewById(R.id.order_map_search_ll).setOnClickListener(this);

        //get price for gas type
        m_OrderPricell = view.findViewById(R.id.order_map_top_gas_price_ll);
        view.findViewById(R.id.order_map_top_gas_price_go_ll).setOnClickListener(this);
        m_OrderPriceTv = view.findViewById(R.id.order_map_top_gas_price_tv);

        //go to my location
        m_myLocationIv = view.findViewById(R.id.order_map_my_location_iv);
        m_myLocationIv.setOnClickListener(this);
        //go to my location(list)
        m_listLocationIv = view.findViewById(R.id.order_map_list_location_iv);
        m_listLocationIv.setOnClickListener(this);
        // Captured before onCameraIdle can swap in corner-anchored params, so these are the
        // layout's original ones.
        listLocationParams = m_listLocationIv.getLayoutParams();
        //gas list
        m_PoiListbtn = view.findViewById(R.id.order_map_list_btn);
        m_PoiListbtn.setOnClickListener(this);


        //POI Card ViewPager
        m_OrderMapCardll = view.findViewById(R.id.order_map_card_ll);
        cardViewPager = view.findViewById(R.id.order_map_card_vp);
        // A 4 dp gap between cards, converted to pixels for setPageMargin.
        float padding = Utility.convertDpToPixel(4, mContext);
        cardViewPager.setPageMargin((int) padding);
        cardViewPager.setPageTransformer(true, new CardPageTransformer());
        // Keeps two pages on each side of the current card alive, so short swipes do not rebuild
        // the neighbours.
        cardViewPager.setOffscreenPageLimit(2);
        orderMapCardAdapter = new OrderMapCardAdapter(m_iOrderType, mContext, this, this);
        cardViewPager.setAdapter(orderMapCardAdapter);
        cardViewPager.addOnPageChangeListener(this);

        /** show gas station or wash card list */
        // set list container recycle view
        ListContainer = view.findViewById(R.id.order_map_detail_container_rl);
        orderMapListAdapter = new OrderListAdapter(mContext, m_iOrderType, this);
        LinearLayoutManager parkingManager = new LinearLayoutManager(mContext);
        parkingManager.setOrientation(RecyclerView.VERTICAL);
        ListContainer.setLayoutManager(parkingManager);
        ListContainer.setAdapter(orderMapListAdapter);

        //bottomSheetBehavior
        m_OrderMapListNv = view.findViewById(R.id.order_map_list_ll);
        bottomSheetBehavior = BottomSheetBehavior.from(m_OrderMapListNv);
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // When collapsed, the top margin is restored and the rounded background is put
                // back.
                if(newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    ConstraintLayout.MarginLayoutParams constraintLayoutParams = (ConstraintLayout.MarginLayoutParams) bottomSheet.getLayoutParams();
                    constraintLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.order_map_SheetBehavior_top);
                    bottomSheet.setLayoutParams(constraintLayoutParams);
                    m_OrderMapListNv.setBackgroundResource(R.drawable.bg_white_top_radius20);
                } else if(newState == BottomSheetBehavior.STATE_EXPANDED) {
                    m_OrderMapListNv.setBackgroundResource(R.color.white);
                } else {
                    m_OrderMapListNv.setBackgroundResource(R.drawable.bg_white_top_radius20);
                }

                // Refreshes the price bar whenever the sheet leaves the expanded state.
                if (newState != BottomSheetBehavior.STATE_EXPANDED) {
                    vUpdateGasPrice();
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        });

        // Raises the two floating buttons above the map and sheet surfaces.
        m_myLocationIv.setElevation(20);
        m_PoiListbtn.setElevation(20);

        //初始化經緯度 to taipei station
        defaultLating = new LatLng(25.047932, 121.516956);
        // Fields outlive a recreated view, so an earlier position is kept and only a fresh
        // instance falls back to the default.
        if(myLatLng == null) {
            myLatLng = defaultLating;
            OrderInfoManager.getInstance().setMylatlng(defaultLating);
        }


        fusedLocationClient = LocationServices.getFusedLocationProviderClient(mContext);
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                // A result may batch several fixes; only the newest is used.
                Location location = locationResult.getLastLocation();
                myLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                OrderInfoManager.getInstance().setMylatlng(myLatLng);
                // Persisting the fix lets the next onMapReady start the camera there before any
                // live fix arrives.
                CommonDataManager.getInstance().saveLastLocation(myLatLng.latitude, myLatLng.longitude);

            }
        };


        // The map load starts before the permission outcome is known; onRequestPermissionsResult
        // calls getMapAsync again so onMapReady sees the updated isGpsAvailable.
        mMapView.getMapAsync(this);
        // Only coarse permission is checked, but both coarse and fine are requested together.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            // The system request is shown only while no earlier refusal or cancellation was
            // recorded; after that the explanatory dialog takes its place.
            if( CommonDataManager.getInstance().gpsPermissionIsAsked() == false) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},PERMISSION_REQUEST_LOCATION);

            } else {
                showGpsOpenAlertDialog();
            }

        }else{

            LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            if(lm != null) {
                isGpsOn = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            }

            // With permission granted, availability depends only on the GPS provider being on.
            if (isGpsOn) {
                isGpsAvailable = true;
            } else {
                showGpsOpenAlertDialog();
            }
        }

        /// 加油 => 查詢油價與附近加油站
        if(m_iOrderType == ORDER_GAS) {
            queryOilPrice();

            if(!OrderInfoManager.getInstance().IsGasPoiSet()) {

                queryGasStation();
            }

        }

        //refresh actionBar
        updateActionBar();


        return view;
    }

    /**
     * Hides the host activity's title, back button and right action; it runs on create and
     * whenever the fragment is shown again.
     */
    private void updateActionBar() {
        FragmentActivityBase act = (FragmentActivityBase)getActivity();
        if(act != null) {
            act.hideTitle();
            act.setBackBtnVisibility(false);
            act.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
        }
    }

    /**
     * Formats the four prices into one string and colours every occurrence of each price. For
     * example, if the 92 price "28.5" appears at offsets 10 and 40, the loop sets spans 10–14 and
     * 40–44, because each search resumes at the previous end index.
     */
    private void vUpdateGasPrice() {
        if(orderOilIPriceData == null) {
            m_OrderPricell.setVisibility(View.GONE);
            return;
        }

        m_OrderPricell.setVisibility(View.VISIBLE);

        // The four values fill the format's placeholders in order: 92, 95, 98, then the dealer
        // price.
        String content = String.format(getString(R.string.order_map_gas_change_format),
                                        orderOilIPriceData.getsCpcPrice_92(),
                                        orderOilIPriceData.getsCpcPrice_95(),
                                        orderOilIPriceData.getsCpcPrice_98(),
                                        orderOilIPriceData.getsCpcPrice_dealer());

        LogUtil.debug("AA content:" + content);
        //set color for listWord
        String targetWord1 = orderOilIPriceData.getsCpcPrice_92();
        String targetWord2 = orderOilIPriceData.getsCpcPrice_95();
        String targetWord3 = orderOilIPriceData.getsCpcPrice_98();
        String targetWord4 = orderOilIPriceData.getsCpcPrice_dealer();

        // Spans are set on the finished text, so each search offset matches the displayed
        // characters.
        SpannableString spannableString = new SpannableString(content);
        int startIndex = content.indexOf(targetWord1);

        while(startIndex != -1) {
            int endIndex = startIndex + targetWord1.length();
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#00C751")), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            startIndex = content.indexOf(targetWord1, endIndex);
        }

        startIndex = content.indexOf(targetWord2);
        while(startIndex != -1) {
            int endIndex = startIndex + targetWord2.length();
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#00C751")), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            startIndex = content.indexOf(targetWord2, endIndex);
        }

        startIndex = content.indexOf(targetWord3);
        while(startIndex != -1) {
            int endIndex = startIndex + targetWord3.length();
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#00C751")),  startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            startIndex = content.indexOf(targetWord3, endIndex);
        }

        startIndex = content.indexOf(targetWord4);
        while(startIndex != -1) {
            int endIndex = startIndex + targetWord4.length();
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#00C751")),  startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            startIndex = content.indexOf(targetWord4, endIndex);
        }

        m_OrderPriceTv.setText(spannableString);
        //scroll the text horizontally as a marquee
        m_OrderPriceTv.setMarqueeRepeatLimit(-1);
        m_OrderPriceTv.setHorizontallyScrolling(true);
        m_OrderPriceTv.setSingleLine(true);
        m_OrderPriceTv.setSelected(true);
    }

    /**
     * Called when the host uses show/hide rather than replace, so the action bar is set again each
     * time.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateActionBar();
    }

    /**
     * True shows the "my location" icon on both the map button and the list button; false shows
     * the plain location icon on both.
     */
    private void vUpdateLocationUI(Boolean bIsMyLoacationUI) {

        if(bIsMyLoacationUI) {
            m_myLocationIv.setImageResource(R.drawable.ic_order_my_location);
            m_listLocationIv.setImageResource(R.drawable.ic_order_my_location);

        } else {
            m_myLocationIv.setImageResource(R.drawable.ic_order_location);
            m_listLocationIv.setImageResource(R.drawable.ic_order_location);
        }

    }

    /**
     * Geocodes on the single worker thread and hands the label back to the UI thread through
     * m_MyAddress.post. The parameter shadows the targetLatLng field. An empty geocoder result
     * sets an empty label, while an IOException or NullPointerException leaves the old label in
     * place.
     */
    private void vUpdateMyAddress(LatLng targetLatLng) {
        addressExecutor.execute(() -> {
            String sAddress = null;
            String sCityName = null;
            String sSubLocalName = null;
            try {

                // LatLng.equals compares exact coordinates, so only the untouched default position
                // skips the geocoder.
                if(targetLatLng.equals(defaultLating)) {
                    sAddress = "台北車站";
                    String sLabel = sAddress;
                    m_MyAddress.post(() -> m_MyAddress.setText(sLabel));
                } else {

                    Geocoder geocoder;
                    List<Address> addresses;
                    geocoder = new Geocoder(getActivity(), Locale.getDefault());
                    // Requests at most one result.
                    addresses = geocoder.getFromLocation(targetLatLng.latitude, targetLatLng.longitude, 1);

                    if(!addresses.isEmpty()) {
                        Address mylocalAddress = addresses.get(0);

                        StringBuilder stringBuilder = new StringBuilder("");
                        for (int i = 0; i < mylocalAddress.getMaxAddressLineIndex(); i++) {
                            stringBuilder.append(mylocalAddress.getAddressLine(i)).append(" ");
                        }

                        // Both parts come from the first result and either may be null.
                        sCityName = addresses.get(0).getThoroughfare();
                        sSubLocalName = addresses.get(0).getSubThoroughfare();
                    }


                    sAddress = "My Currrent Address is: "
                            + sCityName  + sSubLocalName;

                    LogUtil.debug("AA sAddress:" + sAddress);

                    // The label is rebuilt from only the non-null parts, joined with no separator:
                    // a thoroughfare of "Zhongshan Rd" and a sub-thoroughfare of "12" give
                    // "Zhongshan Rd12".
                    sAddress = "";
                    if(sCityName != null) {
                        sAddress += sCityName;
                    }

                    if(sSubLocalName != null) {
                        sAddress += sSubLocalName;
                    }

                    LogUtil.debug("AA sAddress:" + sAddress);

                    String sLabel = sAddress;
                    m_MyAddress.post(() -> m_MyAddress.setText(sLabel));
                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            }
        });
    }

    /**
     * Dispatches by view id; act may be null when detached, which the price and back branches
     * check.
     */
    @Override
    public void onClick(View v) {

        FragmentActivityBase act = (FragmentActivityBase)getActivity();

        switch(v.getId()) {
            // Opens the search screen in a new host activity with the current position; its result
            // comes back to onActivityResult under request code 29.
            case R.id.order_map_search_ll:
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_addoil_search", "1_搜尋");
                Intent intent = new Intent();
                intent.setClass(mContext, FragmentActivityBase.class);
                Bundle data = new Bundle();
                data.putString("fragmentName", OrderSearchFragment.class.getName());
                data.putInt("enterPoint", 31);
                // The position is sent as floats, so it loses precision beyond float range;
                // myLatLng is never null after onCreateView.
                if(myLatLng != null) {
                    data.putFloat("latitude", (float)myLatLng.latitude);
                    data.putFloat("longitude", (float)myLatLng.longitude);
                }

                intent.putExtras(data);
                startActivityForResult(intent, 29);
                break;

            // Clears the selection, shows the list in place of the cards, and calls onCameraIdle
            // directly to refill the list without waiting for the camera to move.
            case R.id.order_map_list_btn:
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_addoil_list", "1_加油站清單");
                updateSelectMarker(null);

                isMaplistStatus = true;

                m_OrderMapListNv.setVisibility(View.VISIBLE);
                m_listLocationIv.setVisibility(View.VISIBLE);
                m_OrderMapCardll.setVisibility(View.GONE);
                onCameraIdle();
                break;
            // Both location buttons behave the same way: move to the device when location is
            // available, otherwise repeat the permission or GPS prompt.
            case R.id.order_map_my_location_iv:
            case R.id.order_map_list_location_iv:
                if(isGpsAvailable) {
                    moveCameraToMyPosition();
                    vUpdateLocationUI(true);
                } else {

                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                        if( CommonDataManager.getInstance().gpsPermissionIsAsked() == false) {
                            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},PERMISSION_REQUEST_LOCATION);

                        } else {
                            showGpsOpenAlertDialog();
                        }

                    } else if (!isGpsOn) {
                        showGpsOpenAlertDialog();
                    }
                }
                break;
            // A first press on an expanded sheet only collapses it and scrolls it to the top; a
            // press on a collapsed sheet leaves the screen.
            case R.id.order_map_back_ll: {
                //collapse the list first if it is expanded
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    m_OrderMapListNv.stopNestedScroll();
                    m_OrderMapListNv.setScrollY(0);
                    return;
                }

                if(act != null) {
                    act.backToHome(-1);
                }
                break;
            }
            // Passes the current price data to the detail screen; it is still null if no price
            // response has arrived.
            case R.id.order_map_top_gas_price_go_ll:
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_addoil_checkprice", "1_查看油價");
                if(act == null) {
                    return;
                }

                Bundle oilPriceData = new Bundle();
                oilPriceData.putSerializable("OilData", orderOilIPriceData);
                act.showFragmentBybottomToTop(OrderOilPriceFragment.class.getName(), oilPriceData);
                break;

            default:
                break;
        }
    }

    /**
     * Catches location turning on while the user was away, for example after returning from the
     * settings screen a dialog opened.
     */
    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();

        //gps was not available before, move to my position once it becomes available
        boolean isGpsEnableChange = !isGpsAvailable;

        // Without permission, resume changes nothing here and shows no dialog.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            if(lm != null) {
                isGpsOn = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            }
            if (isGpsOn) {
                isGpsAvailable = true;
                // onPause stopped the updates; before the map is ready, onMapReady starts them.
                if(mMap != null) {
                    startLocationUpdates();
                }

                //change location to me
                if(isGpsEnableChange) {
                    moveCameraToMyPosition();
                }

            } else {
                showGpsOpenAlertDialog();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mMapView.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        mMapView.onStop();
    }

    /**
     * Stops updates before pausing the map, so no fixes arrive while hidden; onResume restarts
     * them once the map exists.
     */
    @Override
    public void onPause() {
        fusedLocationClient.removeLocationUpdates(locationCallback);
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }


    /**
     * Styles the map, places the camera, settles myLatLng, fills both adapters and builds the
     * clusterer, in that order.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        LogUtil.debug("AA onMapReady");

        this.mMap = googleMap;

        try {
            // Customise the styling of the base map using a JSON object defined
            // in a raw resource file.
            boolean success = googleMap.setMapStyle(
                    MapStyleOptions.loadRawResourceStyle(
                            mContext, R.raw.style_json));

            if (!success) {
                LogUtil.debug("AA Style parsing failed.");
            }
        } catch (Resources.NotFoundException e) {
            LogUtil.debug("AA Can't find style. Error:" + e);
        }

        // init layer
        mMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(-34, 151)));
        mMap.setOnCameraIdleListener(this);

        // A saved location wins over myLatLng. The camera fits a 0.06° longitude band centred on
        // it at full screen size: for a longitude of 121.50 the bounds run from 121.47 to 121.53.
        if(CommonDataManager.getInstance().loadLastLocation() != null) {
            LatLng lastLatLng = CommonDataManager.getInstance().loadLastLocation();

            CameraUpdate update = CameraUpdateFactory.newLatLngBounds(LatLngBounds.builder()
                    .include(new LatLng(lastLatLng.latitude, lastLatLng.longitude + 0.03f))
                    .include(new LatLng(lastLatLng.latitude, lastLatLng.longitude - 0.03f)).build(),
                    getResources().getDisplayMetrics().widthPixels,
                    getResources().getDisplayMetrics().heightPixels, 0);

            myLatLng = lastLatLng;
            OrderInfoManager.getInstance().setMylatlng(myLatLng);
            mMap.moveCamera(update);
            vUpdateMyAddress(myLatLng);

        } else {
            // Without a saved location, zoom 13 on myLatLng, which is the default or an earlier
            // fix.
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(myLatLng, 13));
            vUpdateMyAddress(myLatLng);
        }

        // With location available, live updates and the blue dot start; the built-in button is
        // disabled because the fragment has its own. Without it, a plain marker is placed at
        // myLatLng.
        if (isGpsAvailable){
            startLocationUpdates();
            mMap.setMyLocationEnabled(true);
            //close my position button
            mMap.getUiSettings().setMyLocationButtonEnabled(false);
        } else {
            vSetMapPoi(myLatLng);
        }

        mMap.getUiSettings().setMapToolbarEnabled(false);
        mMap.setOnMapClickListener(this);

        // The list adapter gets the sort called with true and the cards the one called with false,
        // both by distance from myLatLng.
        List<OrderGasData> gasList = OrderInfoManager.getInstance().getGasListSortByDistance(myLatLng, true);
        orderMapListAdapter.updateGasListData(gasList);
        m_orderMapCardList = OrderInfoManager.getInstance().getGasListSortByDistance(myLatLng, false);
        orderMapCardAdapter.updateGasListData(m_orderMapCardList);

        // Clusters are built before the final camera move, which does nothing if the client has no
        // cached fix.
        setupCluster();
        moveCameraToMyPosition();
    }

    /**
     * Runs after station data arrives: recentres on myLatLng with the same 0.06° band and refills
     * both adapters from the new data.
     */
    private void vUpdateMapUI() {

        try {
            // Passing the screen size lets newLatLngBounds work before the map view is laid out;
            // an IllegalStateException from the map is caught and the adapter refresh still runs.
            CameraUpdate update = CameraUpdateFactory.newLatLngBounds(LatLngBounds.builder()
                    .include(new LatLng(myLatLng.latitude, myLatLng.longitude + 0.03f))
                    .include(new LatLng(myLatLng.latitude, myLatLng.longitude - 0.03f)).build(),
                            getResources().getDisplayMetrics().widthPixels,
                            getResources().getDisplayMetrics().heightPixels, 0);

            mMap.moveCamera(update);

        } catch (IllegalStateException err) {
            err.printStackTrace();
        }

        List<OrderGasData> gasList = OrderInfoManager.getInstance().getGasListSortByDistance(myLatLng, true);
        orderMapListAdapter.updateGasListData(gasList);
        m_orderMapCardList = OrderInfoManager.getInstance().getGasListSortByDistance(myLatLng, false);
        orderMapCardAdapter.updateGasListData(m_orderMapCardList);
    }

    /**
     * clusterManager must be assigned before the renderer is built, because
     * MarkerClusterRenderer's constructor passes that field to its superclass.
     */
    private void setupCluster() {

        clusterManager = new MyOrderClusterManager(mContext, mMap);

        // Set custom renderer to show some marker icons
        clusterRenderer = new MarkerClusterRenderer();
        clusterManager.setRenderer(clusterRenderer);

        // Clusters the items the manager already holds, then registers this fragment for taps on
        // single items and on clusters.
        clusterManager.cluster();
        clusterManager.setCurrentShowType(0);
        clusterManager.setOnClusterItemClickListener(this);
        clusterManager.setOnClusterClickListener(this);
    }


    /**
     * Each result restarts the map load so onMapReady reads the new availability. Only
     * grantResults[0], the coarse permission, is checked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {

        mMapView.getMapAsync(this);
        // An empty result array means the request was cancelled; it counts as asked, so the next
        // attempt shows the dialog instead.
        if(grantResults.length == 0){
            CommonDataManager.getInstance().setGpsPermissionAsked(true);
        } else {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //use my position is on
                LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
                if (lm != null) {
                    isGpsOn = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                }

                if (isGpsOn) {
                    isGpsAvailable = true;
                } else {
                    showGpsOpenAlertDialog();
                }
            } else {
                showGpsOpenAlertDialog();
                CommonDataManager.getInstance().setGpsPermissionAsked(true);

            }
        }
    }

    /**
     * Asks for high-accuracy fixes every 1000 ms; a null looper delivers them on the calling
     * thread's looper.
     */
    private void startLocationUpdates() {
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(1000);
        locationRequest.setFastestInterval(1000);

        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, null);
    }

    /**
     * Uses the client's cached last fix, not a fresh one, so a null fix leaves the camera and
     * address as they were. A fix removes the search marker, takes over myLatLng and animates to a
     * 0.06° longitude band around it.
     */
    private void moveCameraToMyPosition(){

        fusedLocationClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if(location != null){

                    if(targetMarker != null) {
                        targetMarker.remove();
                    }

                    myLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                    OrderInfoManager.getInstance().setMylatlng(myLatLng);

                    // This form gives no view size, so the map must already be laid out when it
                    // runs.
                    CameraUpdate update = CameraUpdateFactory.newLatLngBounds(LatLngBounds.builder()
                            .include(new LatLng(location.getLatitude(), location.getLongitude() + 0.03f))
                            .include(new LatLng(location.getLatitude(), location.getLongitude() - 0.03f)).build(), 0);


                    mMap.animateCamera(update);
                    vUpdateMyAddress(myLatLng);
                }

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Handles server replies by request type; status 999 opens the expired-token dialog, but only
     * if it is not already showing.
     */
    @Override
    public void getResponse(int iResponseStatus, int iReqType, JSONObject jsonResponse) {

        // token expire logout
        if (iResponseStatus != 200 || jsonResponse == null) {

            if (iResponseStatus == 999) {
                if(LogoutDialog == null) {
                    // show dialog to tell user token is expired
                    LogoutDialog = InfoAlertDialog.newInstance(mContext, -1, R.string.alert_token_expire, null, R.string.btn_confirm);
                }

                if(LogoutDialog.isShowing() == false) {
                    LogoutDialog.show();
                }
            }
        }

        switch (iReqType) {

            case AppDefine.API_GET_GAS_STATION: {
                try {
                    // Only a "0000" code stores the station list and refreshes the map; other
                    // codes and a JSONException leave the old data.
                    if (jsonResponse.getString("code").equals("0000")) {
                        JSONObject data = jsonResponse.getJSONObject("data");
                        JSONArray poiList = data.getJSONArray("poiList");
                        OrderInfoManager.getInstance().setGasLotList(poiList);
                        vUpdateMapUI();
                    }

                } catch(JSONException e){
                    // malformed response is ignored
                }
                break;
            }

            // A "0000" code stores and shows the prices; any other code shows the server's message
            // in a dialog.
            case AppDefine.API_GET_OIL_PRICE:{
                try {
                    if (jsonResponse.getString("code").equals("0000")) {

                        JSONObject data = jsonResponse.getJSONObject("data");

                        orderOilIPriceData = new OrderOilIPriceData(data);

                        vUpdateGasPrice();

                    } else {
                        String sMsg = jsonResponse.getString("message");

                        InfoAlertDialog.newInstance(mContext,
                                "",
                                sMsg,
                                null, getString(R.string.btn_confirm)).show();
                    }

                } catch(JSONException e){
                    // malformed response is ignored
                }
                break;
            }


            default:
                break;
        }
    }

    /**
     * Collapses an expanded sheet on any returned result, then handles a location picked on the
     * search screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        //collapse the list if it is expanded
        if(bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            m_OrderMapListNv.stopNestedScroll();
            m_OrderMapListNv.setScrollY(0);
        }

        if(requestCode == 29 && resultCode == FragmentActivityBase.SEARCH_LOCATION_FIND) {
            if(data != null) {
                Bundle b = data.getExtras();
                if(b == null) {
                    return;
                }

                // A result without a name still sets an empty label.
                String poiAddress = b.getString("name","");

                m_MyAddress.setText(poiAddress);

                // set current position
                targetLatLng = new LatLng(b.getFloat("latitude", 0), b.getFloat("longitude", 0));
                vSetMapPoi(targetLatLng);

                // With GPS off, the picked point becomes the reference position for distance
                // sorting; with GPS on, live fixes keep that role.
                if(!isGpsOn) {
                    OrderInfoManager.getInstance().setMylatlng(targetLatLng);
                }

                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(targetLatLng, 13));
            }
        }
    }



    /**
     * Keeps at most one plain marker by removing the previous one before adding the new one.
     */
    private void vSetMapPoi(LatLng myPosition) {
        MarkerOptions myMarker = new MarkerOptions();
        myMarker.position(myPosition);

        if(targetMarker != null){
            targetMarker.remove();
        }

        targetMarker = mMap.addMarker(myMarker);
    }

    /**
     * Missing permission shows a dialog that opens this app's settings screen. With permission but
     * the GPS provider off, a dialog opens the location settings. With both in place, it only
     * marks location as available and shows nothing.
     */
    private void showGpsOpenAlertDialog(){

        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Cleared here because location cannot be used without permission.
            isGpsAvailable = false;
            //沒有權限
            AlertDialog.Builder gpsDialog = new AlertDialog.Builder(mContext, R.style.AlertDialog);
            gpsDialog.setTitle(R.string.explore_gps_can_get_permission_title);
            gpsDialog.setMessage(R.string.explore_gps_can_get_permission_body);
            gpsDialog.setPositiveButton(R.string.explore_gps_can_get_permission_confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    //if haven't set then go to system
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);

                    dialog.dismiss();
                }
            });
            gpsDialog.setNegativeButton(R.string.explore_gps_can_get_permission_cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    //turn off dialog
                    dialog.dismiss();
                }
            });

            gpsDialog.show();
            // Records that a location dialog was shown.
            CommonDataManager.getInstance().setGPSAlertShowed(true);
        } else {
            LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            if(lm != null) {
                isGpsOn = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            }
            if (isGpsOn) {
                isGpsAvailable = true;
            } else {
                //没有打开GPS定位服务
                AlertDialog.Builder gpsDialog = new AlertDialog.Builder(mContext, R.style.AlertDialog);
                gpsDialog.setTitle(R.string.explore_gps_is_off_title);
                gpsDialog.setMessage(R.string.explore_gps_is_off_body);
                gpsDialog.setPositiveButton(R.string.explore_gps_is_off_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 转到手机设置界面，用户设置GPS
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                });
                gpsDialog.setNegativeButton(R.string.explore_gps_is_off_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        //turn off dialog
                        dialog.dismiss();
                    }
                });
                gpsDialog.show();
                CommonDataManager.getInstance().setGPSAlertShowed(true);
            }
        }
    }

    /**
     * Dismisses any earlier dialog before creating the next, so at most one is open; its buttons
     * report to onClick.
     */
    private void vShowAlertDialog(String sContent) {
        if(BankeeDialog != null) {
            BankeeDialog.dismiss();
            BankeeDialog = null;
        }

        BankeeDialog = NewAlertDialog.newInstance(mContext,
                                            R.drawable.ic_list_empty,
                                            sContent,
                                            "",
                                            false,
                                            R.string.bankee_status_alert_cancel_btn,
                                            R.string.bankee_apply_error_confirm_btn);

        BankeeDialog.setOnClickListener(this);
        BankeeDialog.show();
    }

    /**
     * Runs after every camera stop. It sets the location icon, refilters the list and cards to the
     * visible region, handles the empty list, keeps the selected station on the map, and finally
     * forwards to the cluster manager.
     */
    @Override
    public void onCameraIdle() {
        LogUtil.debug("AA onCameraIdle");
        //show the my-location icon when my position is visible and gps is on
        lastLatLngBounds = mMap.getProjection().getVisibleRegion().latLngBounds;

        // The "my location" icon shows only when myLatLng is inside the visible bounds and the GPS
        // provider is on.
        if(lastLatLngBounds.contains(myLatLng) && isGpsOn) {

                vUpdateLocationUI(true);
        } else {

            vUpdateLocationUI(false);
        }

        //update list
        List<OrderGasData> gasList = OrderInfoManager.getInstance().getVisibleRegionListSortByDistance(lastLatLngBounds, true);
        orderMapListAdapter.updateGasListData(gasList);

        m_orderMapCardList = OrderInfoManager.getInstance().getVisibleRegionListSortByDistance(lastLatLngBounds, false);

        // Empty-list handling runs only in list mode, for gas orders, once station data exists.
        if(isMaplistStatus && (m_iOrderType == ORDER_GAS) && OrderInfoManager.getInstance().IsGasPoiSet()) {
            if(gasList.size() == 0) {
                isNoPoi = true;
                m_EmptyPoill.setVisibility(View.VISIBLE);
                m_OrderMapListNv.setVisibility(View.GONE);
                // A density of 0 falls back to 1, so the margins still come out in pixels; at a
                // density of 2.75 the 20 dp margins become 55 px.
                float scale = mContext.getResources().getDisplayMetrics().density;
                scale = (scale == 0) ? 1 : scale;
                //no poi: move the location button to the bottom end corner
                CoordinatorLayout.LayoutParams lp = new CoordinatorLayout.LayoutParams(listLocationParams.width, listLocationParams.height);
                lp.gravity = Gravity.BOTTOM | Gravity.END;
                lp.rightMargin =  (int)(20 * scale);
                lp.bottomMargin = (int)(20 * scale);
                m_listLocationIv.setLayoutParams(lp);
            } else {
                isNoPoi = false;
                m_EmptyPoill.setVisibility(View.GONE);
                m_OrderMapListNv.setVisibility(View.VISIBLE);
                // The original params are restored when stations are visible again.
                m_listLocationIv.setLayoutParams(listLocationParams);
            }
        }

        // If the cluster manager does not report the selected station's position as marked, the
        // item is added back so the highlighted marker stays on the map.
        if(mSelectedMapItem != null) {
            if (mSelectedMapItem.getType() == 0) {
                boolean isIncluded = clusterManager.isTargetIdMarked(mSelectedMapItem.getGasInfo().getLatLng());
                if(!isIncluded){
                    clusterManager.addItem(mSelectedMapItem);
                }
            }
        }
        // The fragment, not the cluster manager, is the map's idle listener, so re-clustering for
        // the new zoom happens only because of this call.
        clusterManager.onCameraIdle();

    }

    /**
     * A tap on empty map clears the selection and returns to list mode; when no station is
     * visible, the sheet stays hidden.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        LogUtil.debug("AA onMapClick");

        updateSelectMarker(null);
        isMaplistStatus = true;
        if(isNoPoi) {
            return;
        }

        m_OrderMapListNv.setVisibility(View.VISIBLE);
        m_listLocationIv.setVisibility(View.VISIBLE);
        m_OrderMapCardll.setVisibility(View.GONE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Swiping to a card moves the camera only when that station is not in m_orderMapCardList,
     * which onCameraIdle fills from the visible region; the camera zooms to 14 on it. The station
     * is then highlighted.
     */
    @Override
    public void onPageSelected(int position) {
        OrderGasData targetGasData = (OrderGasData) orderMapCardAdapter.vGetData(position);
        LatLng target = targetGasData.getLatLng();


        if(!bCardDateInScreenView(targetGasData)) {
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(target, 14));
        }

        // An existing map item is highlighted through updateSelectMarker.
        if(clusterManager.isTargetIdMarked(target)){
            OrderMapItem targetIdMapItem =  clusterManager.findGasMapItemById(target);
            updateSelectMarker(targetIdMapItem);
        } else {
            // Otherwise the old highlight is reset first, and the new item is selected before
            // being added, so the renderer draws it with the large icon from the start.
            updateSelectMarker(null);
            mSelectedMapItem = new OrderMapItem(targetGasData);
            clusterManager.addItem(mSelectedMapItem);
        }
    }

    /**
     * Checks membership by exact equality of latitude and longitude.
     */
    private boolean bCardDateInScreenView(OrderGasData targetGasData) {
        boolean bInlist = false;
        if(m_orderMapCardList.size() == 0 && targetGasData == null) {
            return bInlist;
        }
        for(OrderGasData gasDataItem : m_orderMapCardList) {
            if((targetGasData.getLatLng().latitude == gasDataItem.getLatLng().latitude)
                    && (targetGasData.getLatLng().longitude == gasDataItem.getLatLng().longitude)) {
                bInlist = true;
                break;
            }
        }

        return bInlist;
    }


    /**
     * Logs the station name, with a failed cast only printed, then opens the detail screen. The
     * station is put into this fragment's own arguments Bundle, so that Bundle also keeps it.
     */
    @Override
    public void onOrderListItemClick(int iPosition, OrderMapData orderData) {
        LogUtil.debug("AA onClusterClick");

        try {
            String sContent = "1_油站_" + ((OrderGasData)orderData).getstationName();
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_addoil_Store", sContent);
        } catch(Exception e) {
            e.printStackTrace();
        }

        final FragmentActivityBase activity = (FragmentActivityBase) getActivity();

        if (activity == null) {
            return;
        }

        Bundle data = getArguments();
        data.putSerializable("OrderMapData", orderData);
        activity.showFragment(OrderInfoFragment.class.getName(), data);
    }

    /**
     * Fits the camera to every item in the tapped cluster at full screen size with no padding.
     * Returning false lets the default marker-click handling run as well.
     */
    @Override
    public boolean onClusterClick(Cluster<OrderMapItem> cluster) {
        LogUtil.debug("AA onClusterClick");
        List<OrderMapItem> clusterItemList = (List<OrderMapItem>) cluster.getItems();

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (OrderMapItem item : clusterItemList) {
            builder = builder.include(item.getPosition());
        }

        LatLngBounds bounds = builder.build();
        int padding = 0; // offset from edges of the map in pixels

        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, getResources().getDisplayMetrics().widthPixels,
                                                                      getResources().getDisplayMetrics().heightPixels, padding);
        mMap.moveCamera(cu);

        return false;
    }

    /**
     * Highlights the tapped station and switches to its card; returning true consumes the click,
     * so no default handling follows.
     */
    @Override
    public boolean onClusterItemClick(OrderMapItem item) {
        LogUtil.debug("AA onClusterItemClick");
        AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_addoil_search", "1_點地圖加油站");
        updateSelectMarker(item);
        showOrderMapCard(item);
        return true;
    }

    /**
     * Switches to card mode, re-clusters so the icons match the new selection, reloads the cards
     * and jumps to the station's card.
     */
    private void showOrderMapCard(OrderMapItem item) {
        isMaplistStatus = false;
        m_OrderMapCardll.setVisibility(View.VISIBLE);
        m_OrderMapListNv.setVisibility(View.GONE);
        m_listLocationIv.setVisibility(View.GONE);
        clusterManager.cluster();

        int mapType = iGetMapCardCount(item);

        // jump to item
        try {

            orderMapCardAdapter.updateGasListData(m_orderMapCardList);
            // An IllegalArgumentException from the pager is caught and only printed.
            cardViewPager.setCurrentItem(mapType);

        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the station's index in m_orderMapCardList, matched by exact coordinates: a match at
     * the third entry gives 2. It returns 0 when the list is empty, the order type is not gas, or
     * no entry matches.
     */
    private int iGetMapCardCount(OrderMapItem item) {
        int iCardCount = 0;
        if(m_orderMapCardList.size() == 0) {
            return iCardCount;
        }

        OrderMapData targetOrderData = null;

        switch (m_iOrderType) {
            case ORDER_GAS:
                targetOrderData = item.getGasInfo();
                break;

            default:
                break;
        }


        if(targetOrderData == null) {
            return iCardCount;
        }

        for (int i = 0; i < m_orderMapCardList.size(); i++) {
            if((m_orderMapCardList.get(i).getLatLng().latitude == targetOrderData.getLatLng().latitude)
                    && (m_orderMapCardList.get(i).getLatLng().longitude == targetOrderData.getLatLng().longitude)) {
                iCardCount = i;
                break;
            }
        }

        return iCardCount;
    }

    /**
     * Switches the highlight: the previous marker gets the small icon and the new one the medium
     * icon, both only for type 0 items. A marker that is not rendered yet is skipped here; the
     * renderer picks its icon from mSelectedMapItem when it draws it.
     */
    private void updateSelectMarker(OrderMapItem newSelected) {
        if(mSelectedMapItem != null){
            Marker marker = clusterRenderer.getMarker(mSelectedMapItem);
            if(marker != null){
                if(mSelectedMapItem.getType() == 0) {
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(
                            BitmapFactory.decodeResource(getResources(), R.drawable.icon_poi_gas_s)));
                }
            }
        }
        mSelectedMapItem = newSelected;

        if(mSelectedMapItem == null){
            return;
        }

        Marker marker = clusterRenderer.getMarker(mSelectedMapItem);
        if(marker == null){
            return;
        }

        if(mSelectedMapItem.getType() == 0) {
            marker.setIcon(BitmapDescriptorFactory.fromBitmap(
                    BitmapFactory.decodeResource(getResources(), R.drawable.icon_poi_gas_m)));
        }
    }

    @Override
    public void onGoNavigation(LatLng targetLatLng, String targetName) {
        //use map GoogleMapNavigation
        String sContent = "1_前往導航_" + targetName;
        AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_addoil_navigation", sContent);
        // Locale.US keeps a decimal point in %f, which prints six decimals: latitude 25.04 becomes
        // "25.040000" in both the centre and the query.
        String uriString = String.format(Locale.US, "geo:%f,%f?q=%f,%f(%s)", targetLatLng.latitude, targetLatLng.longitude, targetLatLng.latitude, targetLatLng.longitude, targetName );
        Uri gmmIntentUri = Uri.parse(uriString);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        // Restricts the intent to the Google Maps app rather than any handler of geo URIs.
        mapIntent.setPackage("com.google.android.apps.maps"); //specify to launch for GoogleMap.
        startActivity(mapIntent);
    }

    /**
     * Same flow as a list item click, but the station-name cast is not guarded here.
     */
    @Override
    public void onOrderCardClick(int iPosition, OrderMapData orderData) {
        LogUtil.debug("AA onMapCardClick");

        String sContent = "1_油站_" + ((OrderGasData)orderData).getstationName();
        AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_addoil_Store", sContent);

        final FragmentActivityBase activity = (FragmentActivityBase) getActivity();

        if (activity == null) {
            return;
        }

        Bundle data = getArguments();
        data.putSerializable("OrderMapData", orderData);
        activity.showFragment(OrderInfoFragment.class.getName(), data);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * Draws clusters as count bubbles and single stations as pins. It reads the fragment's
     * mContext, mMap and clusterManager when constructed, so both mMap and clusterManager must be
     * set first.
     */
    private class MarkerClusterRenderer extends DefaultClusterRenderer<OrderMapItem> {
        private final IconGenerator mClusterIconGenerator = new IconGenerator(mContext);


        public MarkerClusterRenderer() {
            super(mContext, mMap, clusterManager);

            // The cluster layout is inflated once; the generator draws the count into it, and a
            // null background means only the layout shows.
            View multiProfile = getLayoutInflater().inflate(R.layout.item_order_map_cluster, null);
            mClusterIconGenerator.setContentView(multiProfile);
            mClusterIconGenerator.setBackground(null);
        }

        @Override
        protected void onBeforeClusterItemRendered(OrderMapItem item, MarkerOptions markerOptions) {
            // A null icon, for items that are not type 0, leaves the marker's default icon and
            // anchor.
            BitmapDescriptor icon = getClusterItemBitmapDescriptor(item);
            if(icon == null){
                return;
            }
            // Draw a single gas station.
            markerOptions.icon(icon);
            // Anchored at 95% of the height, so the pin's lower tip rather than its centre sits on
            // the coordinate.
            markerOptions.anchor(0.5f,0.95f);
        }

        @Override
        protected void onClusterItemUpdated(OrderMapItem item, Marker marker) {
            BitmapDescriptor icon = getClusterItemBitmapDescriptor(item);
            if(icon == null){
                return;
            }
            // Draw a single gas station.
            marker.setIcon(icon);
            marker.setAnchor(0.5f,0.95f);
        }

        /**
         * Large icon for the item whose gas info equals the selected one, small icon for every
         * other type 0 item, and null for other types.
         */
        private BitmapDescriptor getClusterItemBitmapDescriptor(OrderMapItem item){
            BitmapDescriptor bitmapDescriptor = null;

            if(mSelectedMapItem != null){
                if (item.getGasInfo().equals(mSelectedMapItem.getGasInfo())) {
                    if(item.getType() == 0) {
                        bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_poi_gas_m);
                    }
                } else {
                    if(item.getType() == 0) {
                        bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_poi_gas_s);
                    }
                }
            } else {

                if(item.getType() == 0) {
                    bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_poi_gas_s);
                }
            }

            return bitmapDescriptor;
        }

        @Override
        protected void onBeforeClusterRendered(Cluster<OrderMapItem> cluster, MarkerOptions markerOptions) {
            // A cluster whose first item is type 0 gets a bubble with its size, so 12 stations
            // show "12"; the marker is centred on the cluster position.
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(cluster.getItems().size() > 0 && ((OrderMapItem) cluster.getItems().toArray()[0]).getType() == 0 ? mClusterIconGenerator.makeIcon(String.valueOf(cluster.getSize())) : null));
            markerOptions.anchor(0.5f,0.5f);
        }

        @Override
        protected void onClusterUpdated(Cluster<OrderMapItem> cluster, Marker marker) {
            marker.setIcon(BitmapDescriptorFactory.fromBitmap(cluster.getItems().size() > 0 && ((OrderMapItem) cluster.getItems().toArray()[0]).getType() == 0 ? mClusterIconGenerator.makeIcon(String.valueOf(cluster.getSize())) : null));
            marker.setAnchor(0.5f,0.5f);
        }
    }
}
