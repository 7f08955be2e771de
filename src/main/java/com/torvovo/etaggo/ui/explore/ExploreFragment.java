/*
 * Builds the map screen in onCreateView, reading any request held by MainActivity first, so the
 * category, target place and linked lot are known before the tag row and map are set up. Once the
 * map is ready the camera is placed. Each camera idle checks loadedCenter to decide whether to
 * send the current category's queries. getResponse stores every reply in the MapPOIManager
 * singleton. vReloadMarkers then redraws the clusters and rebuilds currentPlaces, which the card
 * pager and the list share. Tapping a tag switches currentType and clears loadedCenter so the next
 * idle refetches. Search, filter, detail and login screens open in FragmentActivityBase for a
 * result, and onActivityResult applies what they return.
 */
package com.torvovo.etaggo.ui.explore;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;
import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.MainActivity;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.Tool.DeviceTool;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.data.AccessStoreData;
import com.torvovo.etaggo.ui.data.AttractionData;
import com.torvovo.etaggo.ui.data.CarWashData;
import com.torvovo.etaggo.ui.data.ChargingStationData;
import com.torvovo.etaggo.ui.data.GasData;
import com.torvovo.etaggo.ui.data.InspectionSiteData;
import com.torvovo.etaggo.ui.data.LatLngData;
import com.torvovo.etaggo.ui.data.MapClusterItem;
import com.torvovo.etaggo.ui.data.ParkingLotInfo;
import com.torvovo.etaggo.ui.data.ParkingSpaceRentalInfo;
import com.torvovo.etaggo.ui.data.StoreInfo;
import com.torvovo.etaggo.ui.data.URiDEData;
import com.torvovo.etaggo.ui.data.YouBikeData;
import com.torvovo.etaggo.ui.ev.EvCarListFragment;
import com.torvovo.etaggo.ui.login.LoginFragment;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.ui.manager.MapPOIManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The explore tab (MainActivity tab 2): the places of one category at a time on the map, clustered,
 * with a card pager and a list of the places in view, the category's filter, place search, and the
 * place that a link or another screen asks for (MainActivity.getSearchIntent,
 * getAppLinkParkingLotId). Each category's places are fetched around the camera when it settles
 * far from where they were last fetched; MapPOIManager keeps them and MapClusterManager shows them.
 */
public class ExploreFragment extends FragmentBase implements View.OnClickListener, OnMapReadyCallback,
        GoogleMap.OnCameraIdleListener, ExploreTagAdapter.OnItemClickListener,
        ClusterManager.OnClusterItemClickListener<MapClusterItem>, ClusterManager.OnClusterClickListener<MapClusterItem>,
        MapListAdapter.OnItemClickListener, MapPagerAdapter.OnItemClickListener {

    /** Where the map opens without a location: the same point ExploreSearchFragment falls back to. */
    private static final LatLng DEFAULT_LAT_LNG = new LatLng(25.049295, 121.51427);
    /**
     * Every programmatic camera move uses this zoom: the start position, search results, the
     * device location and a linked lot.
     */
    private static final float DEFAULT_ZOOM = 15f;
    /** Places are fetched within this many kilometres of the camera. */
    private static final int SEARCH_RADIUS_KM = 5;

    /**
     * onActivityResult matches on these codes. Results under REQUEST_DETAIL are not acted on.
     */
    private static final int REQUEST_SEARCH = 1031;
    /**
     * The filter screen gets this value as its enterPoint and must return it as its result code
     * for the filter change to be applied.
     */
    private static final int REQUEST_FILTER = 1060;
    private static final int REQUEST_DETAIL = 1061;
    private static final int REQUEST_LOGIN = 1062;

    /** The categories of the tag row: type (MapClusterItem.TYPE_*), name, icon, selected icon, filter. */
    private static final Object[][] CATEGORIES = {
            {MapClusterItem.TYPE_PARKING_LOT, R.string.explore_category_parking_lot, R.drawable.icon_parking_lot, R.drawable.icon_parking_lot, ExploreFilterFragment.class},
            {MapClusterItem.TYPE_CHARGING, R.string.explore_category_charging, R.drawable.icon_ev_s, R.drawable.icon_ev_white, ExploreChargingFilterFragment.class},
            {MapClusterItem.TYPE_GAS, R.string.explore_category_gas, R.drawable.icon_gas_station, R.drawable.icon_gas_station_w, null},
            {MapClusterItem.TYPE_SHARED_CAR, R.string.explore_category_shared_car, R.drawable.icon_car_rent_share, R.drawable.icon_car_rent, null},
            {MapClusterItem.TYPE_ACCESS_STORE, R.string.explore_category_access_store, R.drawable.icon_access_store_b, R.drawable.icon_access_store_w, ExploreAccessStoreFilterFragment.class},
            {MapClusterItem.TYPE_TOURIST, R.string.explore_category_tourist, R.drawable.icon_tourist, R.drawable.icon_tourist, ExploreAttractionFilterFragment.class},
            {MapClusterItem.TYPE_RENTAL, R.string.explore_category_rental, R.drawable.icon_parking_rent, R.drawable.icon_parking_rent, null},
            {MapClusterItem.TYPE_CAR_WASH, R.string.explore_category_car_wash, R.drawable.icon_car_wash_b, R.drawable.icon_car_wash_w, ExploreCarWashFilterFragment.class},
            {MapClusterItem.TYPE_INSPECTION_SITE, R.string.explore_category_inspection_site, R.drawable.icon_car_validate_b, R.drawable.icon_car_validate_w, ExploreInspectionSiteFilterFragment.class},
            {MapClusterItem.TYPE_STORE, R.string.explore_category_store, R.drawable.icon_etc_store, R.drawable.icon_etc_store_white, null},
    };

    private MapView mMapView;
    private GoogleMap mMap;
    private MapClusterManager clusterManager;
    private TextView mSearchTv;
    private ImageView mFilterIv;
    private RecyclerView mListRv;
    private MapViewPager mViewPager;
    private final List<ExploreTagAdapter.Item> tagItems = new ArrayList<>();
    private ExploreTagAdapter tagAdapter;
    private MapListAdapter listAdapter;
    private MapPagerAdapter pagerAdapter;

    /**
     * This starts on parking lots unless readSearchIntent picks another category, and the tag row
     * marks the matching entry as selected.
     */
    private int currentType = MapClusterItem.TYPE_PARKING_LOT;
    /** Where the current category's places were last fetched; null until the first fetch. */
    private LatLng loadedCenter;
    /** A place that the map is to centre on when it is ready (a search result handed in). */
    private LatLng pendingTarget;
    /** A parking lot (displaySn) from a link, opened once the lots are in. */
    private int pendingParkingLotId = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before readSearchIntent and vUpdateFilterIcon read MapPOIManager.getInstance.
        MapPOIManager.Init();
        View view = inflater.inflate(R.layout.fragment_explore, container, false);
        mMapView = view.findViewById(R.id.explore_map_view);
        // MapView needs each lifecycle call forwarded: onCreate here, with onResume, onPause and
        // onDestroy further down.
        mMapView.onCreate(savedInstanceState);
        mSearchTv = view.findViewById(R.id.explore_search_tv);
        mSearchTv.setOnClickListener(this);
        view.findViewById(R.id.explore_search_voice_iv).setOnClickListener(this);
        view.findViewById(R.id.explore_location_iv).setOnClickListener(this);
        view.findViewById(R.id.explore_list_iv).setOnClickListener(this);
        mFilterIv = view.findViewById(R.id.explore_filter_iv);
        mFilterIv.setOnClickListener(this);

        // Must run after mSearchTv is found, because it writes a searched place's name there. It
        // must also run before the tag row is built, because it can change currentType.
        readSearchIntent();

        RecyclerView tagRv = view.findViewById(R.id.explore_tag_rv);
        tagRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        tagItems.clear();
        // Tags follow the CATEGORIES order, so a tag's position is its row index there;
        // onListItemClick relies on that.
        for (Object[] category : CATEGORIES) {
            tagItems.add(new ExploreTagAdapter.Item(getString((int) category[1]), (int) category[2], (int) category[3], (int) category[0] == currentType));
        }
        tagAdapter = new ExploreTagAdapter(mContext, tagItems, this);
        tagRv.setAdapter(tagAdapter);

        listAdapter = new MapListAdapter(mContext);
        listAdapter.setOnItemClickListener(this);
        mListRv = view.findViewById(R.id.explore_list_rv);
        mListRv.setLayoutManager(new LinearLayoutManager(mContext));
        mListRv.setAdapter(listAdapter);

        pagerAdapter = new MapPagerAdapter(mContext);
        pagerAdapter.setOnItemClickListener(this);
        mViewPager = view.findViewById(R.id.explore_view_pager);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The position is checked against both the adapter and currentPlaces, since their
                // sizes can differ for a moment. A page before the map is ready, or one without a
                // LatLngData, moves nothing.
                Object data = pagerAdapter.getCount() > position && currentPlaces.size() > position ? currentPlaces.get(position) : null;
                if (data instanceof LatLngData && mMap != null) {
                    mMap.animateCamera(CameraUpdateFactory.newLatLng(((LatLngData) data).getLatLng()));
                }
            }
        });
        // Sets the icon for the starting category; the icon hides for categories whose CATEGORIES
        // row has no filter.
        vUpdateFilterIcon();

        // onMapReady arrives later. Until then mMap and clusterManager are null, which several
        // methods check before using them.
        mMapView.getMapAsync(this);
        return view;
    }

    /** The places of the current category in view, as the list and the pager show them. */
    private final List<Object> currentPlaces = new ArrayList<>();

    /**
     * What another screen or a link asked the tab to show: a category (in* flags), a charging
     * station (isEvDetail with id), a searched place (name with latitude and longitude), spoken
     * text to search for (Voice_Txt), or a parking lot's id. Each is read once.
     */
    private void readSearchIntent() {
        if (!(getActivity() instanceof MainActivity)) return;
        MainActivity activity = (MainActivity) getActivity();
        // Read before the extras so a linked lot is kept even when the intent is empty.
        // vOpenLinkedParkingLot treats -1 as no lot.
        pendingParkingLotId = activity.getAppLinkParkingLotId();
        Intent intent = activity.getSearchIntent();
        activity.setSearchIntent(null);
        if (intent == null || intent.getExtras() == null) return;
        Bundle extras = intent.getExtras();
        // The first true flag in this order wins, and isEvDetail also selects charging. With no
        // flag the category stays as it was.
        if (extras.getBoolean("inGas")) currentType = MapClusterItem.TYPE_GAS;
        else if (extras.getBoolean("inShareCar")) currentType = MapClusterItem.TYPE_SHARED_CAR;
        else if (extras.getBoolean("inTourist")) currentType = MapClusterItem.TYPE_TOURIST;
        else if (extras.getBoolean("inEv") || extras.getBoolean("isEvDetail")) currentType = MapClusterItem.TYPE_CHARGING;
        else if (extras.getBoolean("inParkingRent")) currentType = MapClusterItem.TYPE_RENTAL;
        else if (extras.getBoolean("inCarWash")) currentType = MapClusterItem.TYPE_CAR_WASH;
        else if (extras.getBoolean("inCarValidate")) currentType = MapClusterItem.TYPE_INSPECTION_SITE;
        else if (extras.getBoolean("inAccessStore")) currentType = MapClusterItem.TYPE_ACCESS_STORE;
        else if (extras.getBoolean("inStore")) currentType = MapClusterItem.TYPE_STORE;

        if (extras.getBoolean("isEvDetail") && extras.getString("id") != null) {
            // The station's detail is fetched straight away. Its reply opens the detail screen in
            // getResponse and does not redraw markers.
            queryChargingStation(DeviceTool.GetNowTime(), extras.getString("id"));
        }
        // Either form only records the place, because the map does not exist yet; onMapReady moves
        // the camera there.
        if (extras.containsKey("latitude") && extras.containsKey("longitude")) {
            // The place search of ui/order hands back the place as floats.
            pendingTarget = new LatLng(extras.getFloat("latitude"), extras.getFloat("longitude"));
            mSearchTv.setText(extras.getString("name", ""));
        } else if (extras.getParcelable("latLng") != null) {
            pendingTarget = extras.getParcelable("latLng");
            mSearchTv.setText(extras.getString("name", ""));
        }
        if (extras.getString("Voice_Txt") != null) {
            // The search screen opens right away, before the map exists, so openSearch centres it
            // on DEFAULT_LAT_LNG.
            openSearch(extras.getString("Voice_Txt"), false);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.getUiSettings().setMapToolbarEnabled(false);
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        clusterManager = new MapClusterManager(mContext, mMap);
        clusterManager.setRenderer(new PlaceRenderer());
        clusterManager.setOnClusterItemClickListener(this);
        clusterManager.setOnClusterClickListener(this);
        // Marker taps go to the cluster manager, which hands them on to onClusterItemClick or
        // onClusterClick.
        mMap.setOnMarkerClickListener(clusterManager);
        // Camera idle drives loading: the first settled camera reaches onCameraIdle with
        // loadedCenter null and fetches the first batch.
        mMap.setOnCameraIdleListener(this);
        clusterManager.setCurrentType(currentType);

        // The camera goes once (to the device, or without a fix to the default place), so the places load once.
        boolean toDevice = pendingTarget == null && loadedCenter == null && hasLocationPermission();
        // A handed-in place wins and is used once, then cleared so a later onMapReady does not
        // jump back to it.
        if (pendingTarget != null) {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(pendingTarget, DEFAULT_ZOOM));
            pendingTarget = null;
        } else if (!toDevice) {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(DEFAULT_LAT_LNG, DEFAULT_ZOOM));
        }
        // Called even when the camera stays put, so with permission the device location is still
        // recorded and the location dot turns on.
        moveToMyLocation(toDevice);
    }

    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the device's last location; it becomes the point distances are measured from, and
     * the camera goes there when moveCamera is set.
     */
    @SuppressLint("MissingPermission")
    private void moveToMyLocation(boolean moveCamera) {
        // Without permission this does nothing, including when the location button is tapped.
        if (!hasLocationPermission()) return;
        LocationServices.getFusedLocationProviderClient(mContext).getLastLocation().addOnSuccessListener(location -> {
            if (mMap == null) return;
            if (location == null) {
                // With no fix, the camera falls back to the default place only for a call that was
                // meant to move it and only while nothing has loaded.
                if (moveCamera && loadedCenter == null) mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(DEFAULT_LAT_LNG, DEFAULT_ZOOM));
                return;
            }
            LatLng my = new LatLng(location.getLatitude(), location.getLongitude());
            MapPOIManager.getInstance().setMyLatLng(my);
            // This is reached only after the permission check at the top of the method, which is
            // why the lint warning is suppressed.
            mMap.setMyLocationEnabled(true);
            if (moveCamera) mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(my, DEFAULT_ZOOM));
        });
    }

    @Override
    public void onCameraIdle() {
        if (mMap == null) return;
        LatLng center = mMap.getCameraPosition().target;
        // Refetches only when the camera has moved more than half the search radius, 2.5 km, from
        // the last fetch point. A 1 km pan reuses the loaded places; a 3 km pan refetches around
        // the new centre.
        if (loadedCenter == null || distanceKm(loadedCenter, center) > SEARCH_RADIUS_KM / 2.0) {
            loadedCenter = center;
            loadPlaces(center);
        }
        // Reclustering and the list and pager rebuild run on every idle, even when no fetch was
        // sent, so they follow the new zoom and visible area.
        clusterManager.onCameraIdle();
        vUpdatePlaces();
    }

    /** Fetches the current category's places around the point; the replies refill MapPOIManager. */
    private void loadPlaces(LatLng center) {
        // The centre goes out in two forms: text coordinates with the radius in kilometres for the
        // query calls, and a map with the radius in metres (5000) for the get calls.
        String lat = String.valueOf(center.latitude), lng = String.valueOf(center.longitude);
        Map<String, Object> near = new HashMap<>();
        near.put("latitude", center.latitude);
        near.put("longitude", center.longitude);
        near.put("radius", SEARCH_RADIUS_KM * 1000);
        switch (currentType) {
            case MapClusterItem.TYPE_PARKING_LOT:
                queryParkingLot(lat, lng, SEARCH_RADIUS_KM, DeviceTool.GetNowTime());
                break;
            case MapClusterItem.TYPE_CHARGING:
                queryChargingStation(lat, lng, SEARCH_RADIUS_KM, DeviceTool.GetNowTime());
                break;
            case MapClusterItem.TYPE_ACCESS_STORE:
                queryAccessStore(lat, lng, SEARCH_RADIUS_KM, DeviceTool.GetNowTime());
                break;
            case MapClusterItem.TYPE_RENTAL:
                queryParkingSpaceRental(lat, lng, SEARCH_RADIUS_KM, DeviceTool.GetNowTime());
                break;
            case MapClusterItem.TYPE_SHARED_CAR:
                // Shared cars draw on two sources, car-share stations and YouBike stations, both
                // within 5000 m.
                getShareCarStations(center.latitude, center.longitude, SEARCH_RADIUS_KM * 1000, false);
                getYouBikeStations(near);
                break;
            case MapClusterItem.TYPE_GAS:
                // Gas stations, like stores below, are fetched with no centre or radius.
                queryGasStation();
                break;
            case MapClusterItem.TYPE_CAR_WASH:
                getCarWash(near);
                break;
            case MapClusterItem.TYPE_INSPECTION_SITE:
                getInspectionSite(near);
                break;
            case MapClusterItem.TYPE_TOURIST:
                getSpotlights();
                // Car parks show beside attractions from zoom 15 on.
                clusterManager.setParkingLot(true);
                // Its reply goes through the same parking lot handling in getResponse, including
                // the linked-lot check and the free-space query.
                queryParkingLot(lat, lng, SEARCH_RADIUS_KM, DeviceTool.GetNowTime());
                break;
            case MapClusterItem.TYPE_STORE:
                getFetcStoresInfo();
                break;
        }
    }

    /** Redraws the markers from MapPOIManager's current places and refreshes the list and pager. */
    private void vReloadMarkers() {
        // Before onMapReady there is nothing to draw. Replies that arrive that early are stored
        // and shown on the next reload or idle.
        if (clusterManager == null) return;
        clusterManager.updateClusterItem(null);
        vUpdatePlaces();
    }

    private void vUpdatePlaces() {
        if (mMap == null) return;
        // Only places inside the visible bounds reach the list and pager, in the order
        // MapPOIManager returns them.
        LatLngBounds bounds = mMap.getProjection().getVisibleRegion().latLngBounds;
        MapPOIManager poi = MapPOIManager.getInstance();
        currentPlaces.clear();
        switch (currentType) {
            case MapClusterItem.TYPE_PARKING_LOT: currentPlaces.addAll(poi.getVisibleRegionParkingLotSortedDistance(bounds)); break;
            case MapClusterItem.TYPE_CHARGING: currentPlaces.addAll(poi.getVisibleRegionChargingStationSortedDistance(bounds)); break;
            case MapClusterItem.TYPE_ACCESS_STORE: currentPlaces.addAll(poi.getVisibleRegionAccessStoreSortedDistance(bounds)); break;
            case MapClusterItem.TYPE_RENTAL: currentPlaces.addAll(poi.getVisibleRegionParkingSpaceRentalSortedDistance(bounds)); break;
            case MapClusterItem.TYPE_SHARED_CAR: currentPlaces.addAll(poi.getVisibleSharedCarSortedDistance(bounds)); break;
            case MapClusterItem.TYPE_GAS: currentPlaces.addAll(poi.getVisibleRegionGasSortedDistance(bounds)); break;
            case MapClusterItem.TYPE_CAR_WASH: currentPlaces.addAll(poi.getVisibleRegionCarWashSortedDistance(bounds)); break;
            case MapClusterItem.TYPE_INSPECTION_SITE: currentPlaces.addAll(poi.getVisibleRegionInspectionSiteSortedDistance(bounds)); break;
            case MapClusterItem.TYPE_TOURIST: currentPlaces.addAll(poi.getVisibleRegionAttractionSortedDistance(bounds)); break;
            case MapClusterItem.TYPE_STORE: currentPlaces.addAll(poi.getVisibleRegionStoresSortedDistance(bounds)); break;
        }
        // The list takes no shared cars (it has no row for them); the pager takes every category.
        List<Object> rows = new ArrayList<>(currentPlaces);
        rows.removeIf(o -> o instanceof URiDEData);
        listAdapter.updateData(rows);
        // The pager gets its own copy, so clearing currentPlaces later does not change the pager's
        // data by itself.
        pagerAdapter.updateData(new ArrayList<>(currentPlaces));
        // The pager hides when there is nothing to show or while the list is open, so only one of
        // the two covers the map.
        mViewPager.setVisibility(currentPlaces.isEmpty() || mListRv.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onListItemClick(int i) {
        // i is the tag's position, which matches the CATEGORIES row because the tags were built in
        // that order.
        int type = (int) CATEGORIES[i][0];
        // The highlight is refreshed even when the selected tag is tapped again, though nothing
        // reloads in that case.
        for (int j = 0; j < tagItems.size(); j++) tagItems.get(j).bIsSelected = j == i;
        tagAdapter.notifyDataSetChanged();
        if (type == currentType) return;
        currentType = type;
        // Clearing loadedCenter makes the next idle fetch the new category around the current
        // camera without moving it.
        loadedCenter = null;
        vUpdateFilterIcon();
        if (clusterManager != null) {
            clusterManager.setCurrentType(currentType);
            // Calling onCameraIdle directly runs the fetch and list update at once. Before the map
            // is ready the switch is only recorded, and onMapReady applies it.
            onCameraIdle();
        }
    }

    private Class<?> filterOf(int type) {
        for (Object[] category : CATEGORIES) if ((int) category[0] == type) return (Class<?>) category[4];
        return null;
    }

    private void vUpdateFilterIcon() {
        Class<?> filter = filterOf(currentType);
        mFilterIv.setVisibility(filter == null ? View.GONE : View.VISIBLE);
        MapPOIManager poi = MapPOIManager.getInstance();
        // Each of the six filtered categories asks MapPOIManager whether its filter is at its
        // default. Any other category counts as default, and its icon is hidden anyway.
        boolean isDefault = currentType == MapClusterItem.TYPE_PARKING_LOT ? poi.getDefaultParkingLotFilter()
                : currentType == MapClusterItem.TYPE_CHARGING ? poi.getDefaultChargingStationFilter()
                : currentType == MapClusterItem.TYPE_ACCESS_STORE ? poi.getDefaultAccessStoreFilter()
                : currentType == MapClusterItem.TYPE_TOURIST ? poi.getDefaultAttractionFilter()
                : currentType == MapClusterItem.TYPE_CAR_WASH ? poi.getDefaultCarWashFilter()
                : currentType != MapClusterItem.TYPE_INSPECTION_SITE || poi.getDefaultInspectionSiteFilter();
        // The selected icon marks a filter that has been changed from its default.
        mFilterIv.setImageResource(isDefault ? R.drawable.icon_filter : R.drawable.icon_filter_selected);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.explore_search_tv) {
            openSearch(null, false);
        } else if (id == R.id.explore_search_voice_iv) {
            openSearch(null, true);
        } else if (id == R.id.explore_filter_iv) {
            Class<?> filter = filterOf(currentType);
            if (filter != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("enterPoint", REQUEST_FILTER);
                openFragment(filter.getName(), bundle, REQUEST_FILTER);
            }
        } else if (id == R.id.explore_list_iv) {
            // The list button toggles the list. Closing it brings the pager back only when there
            // are places to show.
            boolean showList = mListRv.getVisibility() != View.VISIBLE;
            mListRv.setVisibility(showList ? View.VISIBLE : View.GONE);
            mViewPager.setVisibility(showList || currentPlaces.isEmpty() ? View.GONE : View.VISIBLE);
        } else if (id == R.id.explore_location_iv) {
            moveToMyLocation(true);
        }
    }

    private void openSearch(String content, boolean microphone) {
        Bundle bundle = new Bundle();
        // The search is centred on the camera, or on the default place before the map is ready,
        // and its coordinates go as floats.
        LatLng center = mMap != null ? mMap.getCameraPosition().target : DEFAULT_LAT_LNG;
        bundle.putFloat("latitude", (float) center.latitude);
        bundle.putFloat("longitude", (float) center.longitude);
        bundle.putString("content", content);
        bundle.putBoolean("microphone", microphone);
        openFragment(ExploreSearchFragment.class.getName(), bundle, REQUEST_SEARCH);
    }

    private void openFragment(String fragmentName, Bundle bundle, int requestCode) {
        Intent intent = new Intent(mContext, FragmentActivityBase.class);
        // The fragment to show travels as the fragmentName extra, so every screen opened here
        // shares one activity class.
        bundle.putString("fragmentName", fragmentName);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    private void openDetail(String fragmentName, String key, java.io.Serializable data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(key, data);
        openFragment(fragmentName, bundle, REQUEST_DETAIL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A search result moves the camera at once, or waits in pendingTarget when the map is not
        // there yet.
        if (requestCode == REQUEST_SEARCH && resultCode == FragmentActivityBase.SEARCH_LOCATION_FIND && data != null) {
            LatLng target = data.getParcelableExtra("latLng");
            if (target != null) {
                mSearchTv.setText(data.getStringExtra("name"));
                if (mMap != null) mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(target, DEFAULT_ZOOM));
                else pendingTarget = target;
            }
        } else if (requestCode == REQUEST_FILTER && resultCode == REQUEST_FILTER) {
            // After a filter change the icon and markers are refreshed from the stored places,
            // without a new fetch.
            vUpdateFilterIcon();
            if (clusterManager != null) {
                clusterManager.setCurrentType(currentType);
                vReloadMarkers();
            }
        } else if (requestCode == REQUEST_LOGIN && resultCode == 1) {
            // A login that returns 1 only redraws the markers from the stored data; no fetch is
            // sent.
            vReloadMarkers();
        }
    }

    @Override
    public void getResponse(int status, int action, JSONObject response) {
        // Status 999 sends the user to tab 0 and stops. Other failures and null replies are
        // dropped without notice.
        if (status == 999) {
            if (getActivity() instanceof MainActivity) ((MainActivity) getActivity()).showFragment(0);
            return;
        }
        if (status != 200 || response == null) return;
        MapPOIManager poi = MapPOIManager.getInstance();
        try {
            switch (action) {
                case AppDefine.API_GRAPHQLQUERY_PARKINGLOT:
                    poi.setParkingLotInfo(response);
                    vOpenLinkedParkingLot();
                    // Each lot's free spaces come apart, by its channel (5012).
                    queryParkingSpace(poi.getParkingLotCodeArray());
                    break;
                case AppDefine.API_PARKING_QUERY_PARKING_SPACE:
                    // Free-space replies update lots already stored, and the markers redraw at the
                    // end.
                    poi.setParkingLotInfoWithLotCode(response);
                    break;
                case AppDefine.API_GRAPHQLQUERY_CHARGING_STATION:
                    poi.setChargingStationInfo(response);
                    break;
                case AppDefine.API_GRAPHQLQUERY_CHARGING_STATION_DETAIL:
                    poi.setChargingStationInfoWithSiteCode(response);
                    if (poi.getChargingStationData() != null) {
                        openDetail(ExploreChargingDetailFragment.class.getName(), "chargingStationData", poi.getChargingStationData());
                    }
                    // Returns before the redraw, because the detail reply changes no place list.
                    return;
                case AppDefine.API_GRAPHQLQUERY_ACCESS_STORE:
                    poi.setAccessStoreInfo(response);
                    break;
                case AppDefine.API_GRAPHQLQUERY_PARKING_SPACE_RENTAL:
                    poi.setParkingSpaceRentalInfo(response);
                    break;
                case AppDefine.API_ETAGGO_GET_SHARE_CAR_STATIONS:
                    // For these services a code other than "0000" drops the reply, and the
                    // previous places stay on the map.
                    if (!"0000".equals(response.optString("code"))) return;
                    poi.setSharedCarInfoList(response);
                    break;
                case AppDefine.API_PARKING_QUERY_YOUBIKE_STATIONS:
                    if (!"0000".equals(response.optString("code"))) return;
                    poi.setYouBikeDataList(response.getJSONArray("data"));
                    // This reply only follows a loadPlaces call, which runs from an idle after
                    // onMapReady, so clusterManager is already set.
                    clusterManager.setYouBike(true);
                    break;
                case AppDefine.API_GET_GAS_STATION:
                    if (!"0000".equals(response.optString("code"))) return;
                    poi.setGasDataList(response.getJSONObject("data").getJSONArray("poiList"));
                    break;
                case AppDefine.API_PARKING_QUERY_CAR_WASH:
                    if (!"0000".equals(response.optString("code"))) return;
                    poi.setCarWashDataList(response.getJSONArray("data"));
                    break;
                case AppDefine.API_PARKING_QUERY_INSPECTION_SITE:
                    if (!"0000".equals(response.optString("code"))) return;
                    poi.setInspectionSiteDataList(response.getJSONArray("data"));
                    break;
                case AppDefine.API_PARKING_QUERY_SPOTLIGHTS:
                    if (!"0000".equals(response.optString("code"))) return;
                    poi.setAttractionDataList(response.getJSONObject("data").getJSONArray("attractionList"));
                    break;
                case AppDefine.API_GET_FETC_STORES_INFO:
                    // The store list sits under body rather than data, and no code is checked.
                    poi.setFetcStoreInfoList(response.getJSONObject("body").getJSONArray("storeList"));
                    break;
                default:
                    return;
            }
        } catch (JSONException e) {
            // A malformed reply is logged and the markers keep their previous state.
            e.printStackTrace();
            return;
        }
        // Every stored reply that reaches here redraws the markers and rebuilds the list and
        // pager.
        vReloadMarkers();
    }

    /** Opens the parking lot a link named, once the lots that hold it are in. */
    private void vOpenLinkedParkingLot() {
        if (pendingParkingLotId == -1) return;
        for (ParkingLotInfo info : MapPOIManager.getInstance().getParkingLotInfoList()) {
            // The lot is matched on displaySn and the id is cleared before opening, so a later lot
            // reply does not open it again. If the lots around the current centre do not hold it,
            // it stays pending for the next lot reply.
            if (info.getDisplaySn() == pendingParkingLotId) {
                pendingParkingLotId = -1;
                if (mMap != null) mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(info.getLatLng(), DEFAULT_ZOOM));
                onItemClick(info);
                return;
            }
        }
    }

    // A tap on a place's marker shows its card; a tap on a cluster zooms in on it.
    @Override
    public boolean onClusterItemClick(MapClusterItem item) {
        // The place is looked up in currentPlaces by equals, so a marker whose place is not in the
        // current list opens no card. Returning true consumes the tap, so the map neither centres
        // on the marker nor opens its info window.
        int index = currentPlaces.indexOf(item.getLatLngData());
        if (index >= 0) {
            mViewPager.setVisibility(View.VISIBLE);
            mViewPager.setCurrentItem(index);
        }
        return true;
    }

    @Override
    public boolean onClusterClick(Cluster<MapClusterItem> cluster) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (MapClusterItem item : cluster.getItems()) builder.include(item.getPosition());
        // Zooms to fit all members with 100 px of padding. mMap is set here, because clusters only
        // exist after onMapReady.
        mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
        return true;
    }

    // Detail screens of each kind of place.
    @Override public void onItemClick(ParkingLotInfo data) { openDetail(ExploreParkingLotDetailFragment.class.getName(), "parkingLotInfo", data); }
    @Override public void onItemClick(StoreInfo data) { openDetail(ExploreStoreDetailFragment.class.getName(), "storeInfo", data); }
    @Override public void onItemClick(GasData data) { openDetail(ExploreGasDetailFragment.class.getName(), "gasData", data); }
    @Override public void onItemClick(ParkingSpaceRentalInfo data) { openDetail(ExploreParkingSpaceRentalDetailFragment.class.getName(), "parkingSpaceRentalInfo", data); }
    @Override public void onItemClick(ChargingStationData data) { openDetail(ExploreChargingDetailFragment.class.getName(), "chargingStationData", data); }
    @Override public void onItemClick(CarWashData data) { openDetail(ExploreCarWashDetailFragment.class.getName(), "carWashData", data); }
    @Override public void onItemClick(InspectionSiteData data) { openDetail(ExploreInspectionSiteDetailFragment.class.getName(), "inspectionSiteData", data); }
    @Override public void onItemClick(AccessStoreData data) { openDetail(ExploreAccessStoreDetailFragment.class.getName(), "accessStoreData", data); }
    @Override public void onItemClick(AttractionData data) { openDetail(ExploreAttractionDetailFragment.class.getName(), "attractionData", data); }

    @Override
    public void onItemClick(URiDEData data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("sharedCarInfo", data);
        bundle.putString("urideUrl", getString(R.string.explore_uride_url));
        openFragment(ExploreSharedCarDetailFragment.class.getName(), bundle, REQUEST_DETAIL);
    }

    @Override public void onNavigationClick(StoreInfo data) { navigate(data); }
    @Override public void onNavigationClick(ParkingLotInfo data) { navigate(data); }
    @Override public void onNavigationClick(URiDEData data) { navigate(data); }
    @Override public void onNavigationClick(GasData data) { navigate(data); }
    @Override public void onNavigationClick(ParkingSpaceRentalInfo data) { navigate(data); }
    @Override public void onNavigationClick(ChargingStationData data) { navigate(data); }
    @Override public void onNavigationClick(CarWashData data) { navigate(data); }
    @Override public void onNavigationClick(InspectionSiteData data) { navigate(data); }
    @Override public void onNavigationClick(AccessStoreData data) { navigate(data); }
    @Override public void onNavigationClick(AttractionData data) { navigate(data); }

    /** Turn-by-turn navigation to the place in the Maps app. */
    private void navigate(LatLngData data) {
        // Locale.US keeps a dot as the decimal separator in every locale, and %f writes six
        // decimals, e.g. 25.049295,121.514270.
        Uri uri = Uri.parse("google.navigation:q=" + String.format(Locale.US, "%f,%f", data.getLatLng().latitude, data.getLatLng().longitude));
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, uri);
        // Targets the Google Maps app only. When no activity resolves the intent, the tap does
        // nothing.
        mapIntent.setPackage("com.google.android.apps.maps");
        if (mapIntent.resolveActivity(mContext.getPackageManager()) != null) {
            startActivity(mapIntent);
        }
    }

    @Override
    public void onReserveClick(URiDEData data) {
        onItemClick(data);
    }

    @Override
    public void onApplyClick(ParkingSpaceRentalInfo data) {
        // The site code is appended to the rental address from resources and opened in whatever
        // app handles it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.explore_parking_space_rental_url) + data.getSiteCode()));
        startActivity(intent);
    }

    @Override
    public void onApplyClick(AccessStoreData data) {
        onItemClick(data);
    }

    /** Charging by scan needs a member: the car list starts the EV flow. */
    @Override
    public void onScanClick(ChargingStationData data) {
        Bundle bundle = new Bundle();
        if (LoginManager.getInstance().isUserLogin()) {
            // The screens receive 2040 or 1 as enterPoint. Only the login comes back through
            // REQUEST_LOGIN to redraw the markers.
            bundle.putInt("enterPoint", 2040);
            openFragment(EvCarListFragment.class.getName(), bundle, REQUEST_DETAIL);
        } else {
            bundle.putInt("enterPoint", 1);
            openFragment(LoginFragment.class.getName(), bundle, REQUEST_LOGIN);
        }
    }

    @Override
    public void onDiscountClick(GasData data) {
        onItemClick(data);
    }

    /** Great-circle distance in kilometres. */
    private static double distanceKm(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude), dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // Haversine formula with an earth radius of 6371 km; for example, 0.045 degrees of
        // latitude comes to about 5.0 km.
        return 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    /** Markers by kind of place; clusters show their count. */
    private class PlaceRenderer extends DefaultClusterRenderer<MapClusterItem> {
        private final IconGenerator clusterIcon = new IconGenerator(mContext);

        PlaceRenderer() {
            super(mContext, mMap, clusterManager);
            // The cluster layout is inflated once and reused for every count label.
            clusterIcon.setContentView(LayoutInflater.from(mContext).inflate(R.layout.explore_custom_cluster, null));
            clusterIcon.setBackground(null);
        }

        @Override
        protected void onBeforeClusterItemRendered(MapClusterItem item, MarkerOptions markerOptions) {
            // Anchored near the bottom centre, so the icon's lower tip sits on the place.
            markerOptions.icon(BitmapDescriptorFactory.fromResource(iconOf(item.getLatLngData()))).anchor(0.5f, 0.95f);
        }

        @Override
        protected void onBeforeClusterRendered(Cluster<MapClusterItem> cluster, MarkerOptions markerOptions) {
            // Cluster icons are centred on their position and labelled with the member count.
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(clusterIcon.makeIcon(String.valueOf(cluster.getSize())))).anchor(0.5f, 0.5f);
        }

        @Override
        protected void onClusterUpdated(Cluster<MapClusterItem> cluster, Marker marker) {
            // The icon is redrawn on update so the label follows the cluster's new size.
            marker.setIcon(BitmapDescriptorFactory.fromBitmap(clusterIcon.makeIcon(String.valueOf(cluster.getSize()))));
        }

        private int iconOf(LatLngData data) {
            if (data instanceof ChargingStationData) return R.drawable.icon_ev_s;
            if (data instanceof GasData) return R.drawable.icon_poi_gas_s;
            if (data instanceof CarWashData) return R.drawable.icon_car_wash_s;
            if (data instanceof InspectionSiteData) return R.drawable.icon_car_validate_s;
            if (data instanceof AccessStoreData) return R.drawable.icon_access_store_s;
            if (data instanceof AttractionData) return R.drawable.icon_tourist;
            if (data instanceof URiDEData) return R.drawable.icon_car_rent_share;
            if (data instanceof YouBikeData) return R.drawable.icon_car_rent;
            if (data instanceof ParkingSpaceRentalInfo) return R.drawable.icon_parking_rent;
            if (data instanceof StoreInfo) return R.drawable.icon_etc_store;
            // Anything not matched above, parking lots included, gets the parking lot icon.
            return R.drawable.icon_parking_lot;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map view resumes after the fragment and pauses before it, so it runs only while the
        // fragment is active.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The map view is destroyed with the fragment's view and recreated in the next
        // onCreateView.
        mMapView.onDestroy();
        super.onDestroyView();
    }
}
