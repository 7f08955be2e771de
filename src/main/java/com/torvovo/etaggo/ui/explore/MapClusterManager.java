/*
 * Keeps the map's clustered markers matched to the POI category chosen through setCurrentType and
 * to the visible region. On each onCameraIdle it drops items whose position is off screen, asks
 * the MapPOIManager singleton for that category's visible points, and adds only positions not
 * already present. markerIdList mirrors the positions of the added items, so the duplicate check
 * works on LatLng. cluster() runs only if something changed, and then the base class handles the
 * camera event. The YouBike and parking-lot toggles add a second layer to categories 4 and 11, and
 * changing either one reruns onCameraIdle.
 */
package com.torvovo.etaggo.ui.explore;

import android.content.Context;

import com.torvovo.etaggo.ui.data.LatLngData;
import com.torvovo.etaggo.ui.data.MapClusterItem;
import com.torvovo.etaggo.ui.data.ParkingLotInfo;
import com.torvovo.etaggo.ui.data.YouBikeData;
import com.torvovo.etaggo.ui.manager.MapPOIManager;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.clustering.ClusterManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MapClusterManager extends ClusterManager<MapClusterItem> {
    /**
     * Extra YouBike layer for category 4, drawn only at zoom 17 or closer.
     */
    private boolean isYouBike;
    /**
     * Extra parking-lot layer for category 11, drawn only at zoom 15 or closer.
     */
    private boolean isParkingLot;
    private final GoogleMap googleMap;
    /**
     * Holds the positions of the current items. contains and remove use LatLng equality, so a
     * second point at the same coordinate is never added, and remove drops the first equal entry.
     */
    private final ArrayList<LatLng> markerIdList;
    /**
     * Category code switched on in onCameraIdle. Codes with no branch add nothing, but off-screen
     * items are still removed.
     */
    private int currentType;

    public MapClusterManager(Context context, GoogleMap googleMap) {
        super(context, googleMap);
        this.googleMap = googleMap;
        this.markerIdList = new ArrayList<>();
    }

    /**
     * This empties the map and the position list. Points for the new category appear on the next
     * onCameraIdle.
     */
    public void setCurrentType(int currentType) {
        this.currentType = currentType;
        clearItems();
        cluster();
    }

    @Override
    public boolean addItem(MapClusterItem item) {
        // Records the position before delegating, so markerIdList and the algorithm's items change
        // together.
        markerIdList.add(item.getPosition());
        return super.addItem(item);
    }

    @Override
    public boolean removeItem(MapClusterItem item) {
        // Mirrors addItem by dropping the same position from markerIdList.
        markerIdList.remove(item.getPosition());
        return super.removeItem(item);
    }

    @Override
    public void clearItems() {
        markerIdList.clear();
        super.clearItems();
    }

    @Override
    public void onCameraIdle() {
        // 繼承 ClusterManager 使用cluster 功能
        LatLngBounds visibleRegionBounds = googleMap.getProjection().getVisibleRegion().latLngBounds;
        float currentZoomLevel = googleMap.getCameraPosition().zoom;
        boolean forceCluster = false;
        List<LatLngData> filteredList = new ArrayList<>();

        // 先清除所有不在範圍內的點
        Iterator<? extends MapClusterItem> iterator = getAlgorithm().getItems().iterator();
        // First pass: every item outside the visible bounds is removed, whatever the category.
        while (iterator.hasNext()) {
            MapClusterItem item = iterator.next();
            if(!visibleRegionBounds.contains(item.getPosition())){
                removeItem(item);
                forceCluster = true;
            }
        }

        if(currentType == 1){ // 商家
            filteredList.addAll(MapPOIManager.getInstance().getVisibleRegionStoresSortedDistance(visibleRegionBounds));
            for(LatLngData latLngData : filteredList) {
                // The duplicate check is a linear scan of markerIdList, so an unchanged visible
                // point is not added twice across camera moves.
                if (!markerIdList.contains(latLngData.getLatLng())) {
                    addItem(new MapClusterItem(latLngData));
                    forceCluster = true;
                }
            }
        } else if(currentType == 0) { // 停車場
            filteredList.addAll(MapPOIManager.getInstance().getVisibleRegionParkingLotSortedDistance(visibleRegionBounds));
            for(LatLngData latLngData : filteredList) {
                if (!markerIdList.contains(latLngData.getLatLng())) {
                    addItem(new MapClusterItem(latLngData));
                    forceCluster = true;
                }
            }
        }else if(currentType == 3) { // 特殊
            // Below zoom 17 every item is removed, and the add loop below also requires zoom 17 or
            // more. At zoom 16.5 nothing is shown, while at 17.0 the visible special spots are
            // added.
            if(currentZoomLevel < 17.0F) { // 縮小至17以下將所有點移除
                iterator = getAlgorithm().getItems().iterator();
                while (iterator.hasNext()) {
                    MapClusterItem item = iterator.next();
                    removeItem(item);
                    forceCluster = true;
                }
            }

            filteredList.addAll(MapPOIManager.getInstance().getVisibleRegionParkingSpotsBySpecial(visibleRegionBounds));
            // 加入畫面範圍內的停車位,且zoom level>=17
            for(LatLngData latLngData : filteredList) {
                if (currentZoomLevel >= 17.0F && !markerIdList.contains(latLngData.getLatLng())) {
                    addItem(new MapClusterItem(latLngData));
                    forceCluster = true;
                }
            }
        } else if(currentType == 2) { // 停車場
            // Uses the same parking-lot source as category 0.
            filteredList.addAll(MapPOIManager.getInstance().getVisibleRegionParkingLotSortedDistance(visibleRegionBounds));
            for(LatLngData latLngData : filteredList) {
                if (!markerIdList.contains(latLngData.getLatLng())) {
                    addItem(new MapClusterItem(latLngData));
                    forceCluster = true;
                }
            }
        } else if(currentType == 4) { // 汽車共享
            //  縮小至17以下或未開啟YouBike時將YouBike點移除
            if(currentZoomLevel < 17.0F || !isYouBike) {
                // Only YouBike items are removed here. Shared-car items stay at any zoom level.
                iterator = getAlgorithm().getItems().iterator();
                while (iterator.hasNext()) {
                    MapClusterItem item = iterator.next();
                    if(item.getLatLngData() instanceof YouBikeData) {
                        removeItem(item);
                        forceCluster = true;
                    }
                }
            }

            filteredList.addAll(MapPOIManager.getInstance().getVisibleSharedCarSortedDistance(visibleRegionBounds));

            // 加入畫面範圍內的YouBike站點
            if(currentZoomLevel >= 17.0F && isYouBike) {
                // At zoom 16 with YouBike on, only shared cars are fetched. At zoom 17 the
                // stations are appended to the same list and go through the same duplicate check.
                filteredList.addAll(MapPOIManager.getInstance().getVisibleRegionYouBike(visibleRegionBounds));
            }

            for(LatLngData latLngData : filteredList) {
                if (!markerIdList.contains(latLngData.getLatLng())) {
                    addItem(new MapClusterItem(latLngData));
                    forceCluster = true;
                }
            }
        } else if (currentType == 5) { // 加油站
            filteredList.addAll(MapPOIManager.getInstance().getVisibleRegionGasSortedDistance(visibleRegionBounds));
            for(LatLngData latLngData : filteredList) {
                if (!markerIdList.contains(latLngData.getLatLng())) {
                    addItem(new MapClusterItem(latLngData));
                    forceCluster = true;
                }
            }
        }else if(currentType == 6) { // 停車場租賃
            filteredList.addAll(MapPOIManager.getInstance().getVisibleRegionParkingSpaceRentalSortedDistance(visibleRegionBounds));
            for(LatLngData latLngData : filteredList) {
                if (!markerIdList.contains(latLngData.getLatLng())) {
                    addItem(new MapClusterItem(latLngData));
                    forceCluster = true;
                }
            }
        } else if(currentType == 7) { // 充電站
            filteredList.addAll(MapPOIManager.getInstance().getVisibleRegionChargingStationSortedDistance(visibleRegionBounds));
            for(LatLngData latLngData : filteredList) {
                if (!markerIdList.contains(latLngData.getLatLng())) {
                    addItem(new MapClusterItem(latLngData));
                    forceCluster = true;
                }
            }
        } else if(currentType == 8) { // 洗車
            filteredList.addAll(MapPOIManager.getInstance().getVisibleRegionCarWashSortedDistance(visibleRegionBounds));
            for(LatLngData latLngData : filteredList) {
                if (!markerIdList.contains(latLngData.getLatLng())) {
                    addItem(new MapClusterItem(latLngData));
                    forceCluster = true;
                }
            }
        } else if(currentType == 9) { // 監理站
            filteredList.addAll(MapPOIManager.getInstance().getVisibleRegionInspectionSiteSortedDistance(visibleRegionBounds));
            for(LatLngData latLngData : filteredList) {
                if (!markerIdList.contains(latLngData.getLatLng())) {
                    addItem(new MapClusterItem(latLngData));
                    forceCluster = true;
                }
            }
        } else if(currentType == 10) { // 進入點
            filteredList.addAll(MapPOIManager.getInstance().getVisibleRegionAccessStoreSortedDistance(visibleRegionBounds));
            for(LatLngData latLngData : filteredList) {
                if (!markerIdList.contains(latLngData.getLatLng())) {
                    addItem(new MapClusterItem(latLngData));
                    forceCluster = true;
                }
            }
        } else if(currentType == 11) { // 周遭景點

            //  縮小至15以下或未開啟停車場時將停車場點移除
            if(currentZoomLevel < 15.0F || !isParkingLot) {
                // Only ParkingLotInfo items are removed here, so attraction points stay at any
                // zoom level.
                iterator = getAlgorithm().getItems().iterator();
                while (iterator.hasNext()) {
                    MapClusterItem item = iterator.next();
                    if(item.getLatLngData() instanceof ParkingLotInfo) {
                        removeItem(item);
                        forceCluster = true;
                    }
                }
            }

            filteredList.addAll(MapPOIManager.getInstance().getVisibleRegionAttractionSortedDistance(visibleRegionBounds));

            // 加入畫面範圍內的停車場
            if(currentZoomLevel >= 15.0F && isParkingLot) {
                // Parking lots are added to the attraction list only at zoom 15 or more and with
                // the toggle on.
                filteredList.addAll(MapPOIManager.getInstance().getVisibleRegionParkingLot(visibleRegionBounds));
            }

            for (LatLngData latLngData : filteredList) {
                if (!markerIdList.contains(latLngData.getLatLng())) {
                    addItem(new MapClusterItem(latLngData));
                    forceCluster = true;
                }
            }
        }

        // Re-clusters only when an item was added or removed in this pass.
        if (forceCluster) {
            cluster();
        }

        // Called after the item set is updated, so the base class works on the new set.
        super.onCameraIdle();
    }

    /**
     * The item is removed first so that onCameraIdle builds a new MapClusterItem from
     * MapPOIManager's current data, provided the point is still visible. Passing null just
     * refreshes the map.
     */
    public void updateClusterItem(MapClusterItem mapClusterItem) {
        if(mapClusterItem != null){
            removeItem(mapClusterItem);
        }
        onCameraIdle();
    }

    /**
     * Linear search over the algorithm's items that returns the first item with an equal position,
     * or null if none matches. latLng must not be null.
     */
    public MapClusterItem findClusterItemByLatLng(LatLng latLng){
        for(MapClusterItem item : getAlgorithm().getItems()){
            if(latLng.equals(item.getPosition())){
                return item;
            }
        }
        return null;
    }

    public boolean isYouBike() {
        return isYouBike;
    }

    /**
     * Reruns onCameraIdle so the YouBike points appear or disappear straight away, which only has
     * an effect for category 4.
     */
    public void setYouBike(boolean youBike) {
        isYouBike = youBike;
        onCameraIdle();
    }

    public boolean isParkingLot() {
        return isParkingLot;
    }

    /**
     * Reruns onCameraIdle so the parking-lot layer updates straight away, which only has an effect
     * for category 11.
     */
    public void setParkingLot(boolean parkingLot) {
        isParkingLot = parkingLot;
        onCameraIdle();
    }
}
