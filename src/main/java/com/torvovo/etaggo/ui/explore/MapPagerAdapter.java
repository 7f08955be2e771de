/*
 * Builds the swipeable cards shown over an explore map, one page per place object in a mixed list
 * of ten data types, plus a single placeholder page when no list has been given. updateData swaps
 * in the list and notifies the pager. instantiateItem then picks a layout through getViewType,
 * fills it through updateUI, and adds it to the container, while getItemPosition makes every page
 * rebuild on each change. Taps on a card or its buttons go to the one OnItemClickListener as a
 * typed callback carrying the page's object. The sGetPage methods read distance, name or code for
 * a position from the same list the pages were built from.
 */
package com.torvovo.etaggo.ui.explore;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.data.AccessStoreData;
import com.torvovo.etaggo.ui.data.AttractionData;
import com.torvovo.etaggo.ui.data.CarWashData;
import com.torvovo.etaggo.ui.data.ChargingStationData;
import com.torvovo.etaggo.ui.data.GasData;
import com.torvovo.etaggo.ui.data.InspectionSiteData;
import com.torvovo.etaggo.ui.data.ParkingLotInfo;
import com.torvovo.etaggo.ui.data.ParkingSpaceRentalInfo;
import com.torvovo.etaggo.ui.data.StoreInfo;
import com.torvovo.etaggo.ui.data.URiDEData;
import com.torvovo.etaggo.util.GlideRoundTransform;
import com.torvovo.etaggo.util.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MapPagerAdapter extends PagerAdapter {

    /**
     * Receives the card events. Each data type has its own onItemClick and onNavigationClick
     * overload, and the compile-time type of the object captured in updateUI selects the overload.
     * The last five methods serve buttons that only some card types have: reserve for shared cars,
     * apply for rental spaces and for the access store discount button, scan for charging
     * stations, and discount for gas stations.
     */
    public interface OnItemClickListener {
        void onItemClick(StoreInfo data);
        void onItemClick(ParkingLotInfo data);
        void onItemClick(URiDEData data);
        void onItemClick(GasData data);
        void onItemClick(ParkingSpaceRentalInfo data);
        void onItemClick(ChargingStationData data);
        void onItemClick(CarWashData data);
        void onItemClick(InspectionSiteData data);
        void onItemClick(AccessStoreData data);
        void onItemClick(AttractionData data);

        void onNavigationClick(StoreInfo data);
        void onNavigationClick(ParkingLotInfo data);
        void onNavigationClick(URiDEData data);
        void onNavigationClick(GasData data);
        void onNavigationClick(ParkingSpaceRentalInfo data);
        void onNavigationClick(ChargingStationData data);
        void onNavigationClick(CarWashData data);
        void onNavigationClick(InspectionSiteData data);
        void onNavigationClick(AccessStoreData data);
        void onNavigationClick(AttractionData data);

        void onReserveClick(URiDEData data);
        void onApplyClick(ParkingSpaceRentalInfo data);
        void onApplyClick(AccessStoreData data);
        void onScanClick(ChargingStationData data);
        void onDiscountClick(GasData data);
    }

    /**
     * Used for resources, colors, Glide requests and distance strings while filling cards;
     * inflating uses the container's context instead.
     */
    private Context mContext;
    /**
     * Holds the caller's list itself, not a copy. Null means no data yet and yields one
     * placeholder page, while an empty list yields zero pages. Entries may be any of the ten
     * supported types; anything else falls back to the placeholder layout.
     */
    private List<Object> mDataList;
    /**
     * Called from click lambdas without a null check, so it must be set before the user can tap a
     * card or button.
     */
    private MapPagerAdapter.OnItemClickListener mListener;

    /**
     * Selects the layout to inflate. CAR_WASH and INSPECTION_SITE share one layout, and
     * PLACEHOLDER covers both a null list and entries of an unsupported type.
     */
    private enum ViewType {
        STORE,
        PARKING_LOT,
        SHARED_CAR,
        GAS,
        RENTAL,
        CHARGING,
        CAR_WASH,
        INSPECTION_SITE,
        ACCESS_STORE,
        ATTRACTION,
        PLACEHOLDER
    }

    /**
     * Sets no listener, so setOnItemClickListener must be called before the cards can be tapped.
     */
    public MapPagerAdapter(Context context) {
        mContext = context;
    }

    /**
     * Stores the reference and notifies the pager. Because getItemPosition returns POSITION_NONE,
     * this drops every existing page and rebuilds the visible ones from the new list. Passing null
     * returns the pager to its single placeholder page.
     */
    public void updateData(List<Object> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(MapPagerAdapter.OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        // Reports one page for a null list so the pager still shows the placeholder card. For
        // example, null gives 1, an empty list gives 0, and a list of three places gives 3.
        return mDataList == null ? 1 : mDataList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view;

        // Inflating with no parent root means the layout file's own root layout params are not
        // applied; the container sizes the view when it is added below.
        switch (getViewType(position)) {
            case STORE:
                view = View.inflate(container.getContext(), R.layout.item_explore_store_view_pager, null);
                break;
            case PARKING_LOT:
                view = View.inflate(container.getContext(), R.layout.item_explore_parking_lot_view_pager, null);
                break;
            case SHARED_CAR:
                view = View.inflate(container.getContext(), R.layout.item_explore_shared_car_view_pager, null);
                break;
            case GAS:
                view = View.inflate(container.getContext(), R.layout.item_explore_gas_view_pager, null);
                break;
            case RENTAL:
                view = View.inflate(container.getContext(), R.layout.item_explore_parking_space_rental_view_pager, null);
                break;
            case CHARGING:
                view = View.inflate(container.getContext(), R.layout.item_explore_charging_view_pager, null);
                break;
            case CAR_WASH:
            // Inspection sites reuse the car wash layout, so updateUI looks up the car wash view
            // ids for them too.
            case INSPECTION_SITE:
                view = View.inflate(container.getContext(), R.layout.item_explore_car_wash_view_pager, null);
                break;
            case ACCESS_STORE:
                view = View.inflate(container.getContext(), R.layout.item_explore_access_store_view_pager, null);
                break;
            case ATTRACTION:
                view = View.inflate(container.getContext(), R.layout.item_explore_attraction_view_pager, null);
                break;
            default:
                view = View.inflate(container.getContext(), R.layout.item_explore_placeholder_view_pager, null);
        }

        // Stays null for the placeholder page and for a null entry in the list. In both cases
        // updateUI is skipped and the inflated layout is shown as is, since a null entry also
        // makes getViewType return PLACEHOLDER.
        Object data = null;
        if (mDataList != null) {
            data = mDataList.get(position);
        }

        if (data != null) {
            updateUI(view, data);
        }
        // The pager expects instantiateItem to attach the page itself. The returned view is also
        // the key that isViewFromObject and destroyItem receive later.
        container.addView(view);

        return view;
    }

    /**
     * Maps the entry at position to its layout by checking types in order and returning on the
     * first match. Anything unmatched, including null, becomes PLACEHOLDER. For a non-null list
     * the position must be in range, or get throws.
     */
    private MapPagerAdapter.ViewType getViewType(int position) {
        if (mDataList == null) {
            return MapPagerAdapter.ViewType.PLACEHOLDER;
        }

        Object data = mDataList.get(position);
        if (data instanceof ParkingLotInfo) {
            return  MapPagerAdapter.ViewType.PARKING_LOT;
        } else if (data instanceof StoreInfo) {
            return MapPagerAdapter.ViewType.STORE;
        } else if (data instanceof  URiDEData) {
            return MapPagerAdapter.ViewType.SHARED_CAR;
        } else if(data instanceof GasData){
            return MapPagerAdapter.ViewType.GAS;
        } else if(data instanceof ParkingSpaceRentalInfo){
            return MapPagerAdapter.ViewType.RENTAL;
        } else if (data instanceof ChargingStationData) {
            return MapPagerAdapter.ViewType.CHARGING;
        } else if (data instanceof CarWashData) {
            return MapPagerAdapter.ViewType.CAR_WASH;
        } else if (data instanceof InspectionSiteData) {
            return MapPagerAdapter.ViewType.INSPECTION_SITE;
        } else if (data instanceof AccessStoreData) {
            return MapPagerAdapter.ViewType.ACCESS_STORE;
        } else if (data instanceof AttractionData) {
            return MapPagerAdapter.ViewType.ATTRACTION;
        }

        return MapPagerAdapter.ViewType.PLACEHOLDER;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The key is the view returned by instantiateItem, so it can be cast and removed directly.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Works because instantiateItem uses the page view itself as its key object.
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Marks every existing page as gone on each notifyDataSetChanged, so the pager destroys
        // and re-instantiates them instead of keeping stale cards. The cost is re-inflating and
        // refilling each visible page on every update.
        return POSITION_NONE;
    }

    /**
     * Binds one freshly inflated page to its object. The chosen branch must match the layout
     * getViewType picked, because each branch looks up ids from that layout. Every branch also
     * wires click lambdas that capture the typed object, so a tap reports the data the page was
     * built from.
     */
    private void updateUI(View view, Object data) {

        if (data instanceof StoreInfo) {

            TextView storeName = view.findViewById(R.id.item_explore_store_name);
            TextView storeBusinessHours = view.findViewById(R.id.item_explore_store_business_hours);
            TextView storeServicePaused = view.findViewById(R.id.item_explore_store_service_paused);
            TextView storeDistance = view.findViewById(R.id.item_explore_store_distance);
            LinearLayout navigationButton = view.findViewById(R.id.item_explore_store_navigation_btn);

            StoreInfo store = (StoreInfo) data;
            storeName.setText(store.getAddressName());

            // The pause start arrives as text, and the literal string "null" marks a store with no
            // pause set. In that case the service hours show; otherwise the paused label is shown
            // and its text is set.
            if (store.getPauseStartTime().equals("null")) {
                storeBusinessHours.setVisibility(View.VISIBLE);
                storeBusinessHours.setText(store.getServiceTime());
                storeServicePaused.setVisibility(View.GONE);
            } else {
                storeBusinessHours.setVisibility(View.GONE);
                storeServicePaused.setVisibility(View.VISIBLE);
                storeServicePaused.setText(R.string.explore_service_paused);
            }

            // Repeats the check, this time using the pause window. With no pause start the hours
            // show. With one, the paused label (its text set just above) shows only while
            // inServicePaused reports that now is inside the window; before or after the window
            // the hours show again. Because this block runs last, its visibility settings are the
            // ones the card ends with.
            if (store.getPauseStartTime().equals("null")) {
                storeServicePaused.setVisibility(View.GONE);
                storeBusinessHours.setVisibility(View.VISIBLE);
                storeBusinessHours.setText(store.getServiceTime());

            } else  if (inServicePaused(store.getPauseStartTime(), store.getPauseEndTime())) {
                storeBusinessHours.setVisibility(View.GONE);
                storeServicePaused.setVisibility(View.VISIBLE);
            } else {
                storeBusinessHours.setVisibility(View.VISIBLE);
                storeBusinessHours.setText(store.getServiceTime());
                storeServicePaused.setVisibility(View.GONE);
            }

            // Navigation taps and whole-card taps both report the store object itself.
            storeDistance.setText(store.getDistanceString(mContext));
            navigationButton.setOnClickListener(view1 -> mListener.onNavigationClick(store));
            view.setOnClickListener(view1 -> mListener.onItemClick(store));

        } else if (data instanceof ParkingLotInfo) {

            TextView hourRate = view.findViewById(R.id.item_explore_parking_lot_rate);
            TextView utaggo = view.findViewById(R.id.item_explore_parking_lot_utaggo);
            ImageView lotStatusBg = view.findViewById(R.id.item_explore_parking_lot_status_bg);
            TextView ampleTitle = view.findViewById(R.id.item_explore_parking_lot_ample_tv);
            TextView lessThanFiveTitle = view.findViewById(R.id.item_explore_parking_lot_spaces_tv);
            TextView noInfoTitle = view.findViewById(R.id.item_explore_parking_lot_no_info_tv);
            TextView restTitle = view.findViewById(R.id.item_explore_parking_lot_rest_tv);
            TextView lessThanTitle = view.findViewById(R.id.item_explore_parking_lot_less_than_tv);
            TextView FiveTitle = view.findViewById(R.id.item_explore_parking_lot_five_tv);
            TextView lotName = view.findViewById(R.id.item_explore_parking_lot_name);
            TextView lotTypeAndDistance = view.findViewById(R.id.item_explore_parking_lot_type_and_distance);
            TextView div = view.findViewById(R.id.item_explore_parking_lot_div);
            TextView promotion = view.findViewById(R.id.item_explore_parking_lot_offers);
            LinearLayout navigationButton = view.findViewById(R.id.item_explore_parking_lot_navigation_btn);
            TextView tag = view.findViewById(R.id.item_explore_parking_lot_tag);

            ParkingLotInfo lot = (ParkingLotInfo) data;
            // An hour rate of -1 means the rate is unknown and shows a fixed string. Any other
            // value is formatted as a whole-dollar hourly price, so 30 becomes "$30/hr".
            if (lot.getHourRate() == -1) {
                hourRate.setText(R.string.explore_rate_unknown);
            } else {
                hourRate.setText(String.format(Locale.getDefault(), "$%d/hr", lot.getHourRate()));
            }

            // Shows the badge when the tag text contains "Tag01" anywhere. INVISIBLE rather than
            // GONE keeps the badge's space, so the surrounding views stay in place.
            if (lot.getShowingTag().contains("Tag01")) {
                utaggo.setVisibility(View.VISIBLE);
            } else {
                utaggo.setVisibility(View.INVISIBLE);
            }

            // A closed lot gets the gray background and only the rest label, whatever its space
            // info. For an open lot, space info 1 picks the red state, 2 the blue-gray state, and
            // any other value the no-information label.
            if (lot.isOpen())  {
                if (lot.getSpaceInfo() == 1) {
                    //剩餘小於五格
                    lotStatusBg.setColorFilter(ContextCompat.getColor(mContext, R.color.Background_Red));
                    ampleTitle.setVisibility(View.GONE);
                    lessThanFiveTitle.setVisibility(View.VISIBLE);
                    noInfoTitle.setVisibility(View.GONE);
                    restTitle.setVisibility(View.GONE);
                    lessThanTitle.setVisibility(View.VISIBLE);
                    FiveTitle.setVisibility(View.VISIBLE);
                } else if (lot.getSpaceInfo() == 2) {
                    //剩餘五格(含)以上
                    lotStatusBg.setColorFilter(ContextCompat.getColor(mContext, R.color.Blue_Gray));
                    // The ample and spaces labels show together here, with the less-than and five
                    // labels hidden. Value 1 instead shows spaces, less-than and five together.
                    ampleTitle.setVisibility(View.VISIBLE);
                    lessThanFiveTitle.setVisibility(View.VISIBLE);
                    noInfoTitle.setVisibility(View.GONE);
                    restTitle.setVisibility(View.GONE);
                    lessThanTitle.setVisibility(View.GONE);
                    FiveTitle.setVisibility(View.GONE);
                } else {
                    //未知
                    lotStatusBg.setColorFilter(ContextCompat.getColor(mContext, R.color.Light_Gray));
                    ampleTitle.setVisibility(View.GONE);
                    lessThanFiveTitle.setVisibility(View.GONE);
                    noInfoTitle.setVisibility(View.VISIBLE);
                    restTitle.setVisibility(View.GONE);
                    lessThanTitle.setVisibility(View.GONE);
                    FiveTitle.setVisibility(View.GONE);
                }
            } else {
                lotStatusBg.setColorFilter(ContextCompat.getColor(mContext, R.color.Light_Gray));
                ampleTitle.setVisibility(View.GONE);
                lessThanFiveTitle.setVisibility(View.GONE);
                noInfoTitle.setVisibility(View.GONE);
                restTitle.setVisibility(View.VISIBLE);
                lessThanTitle.setVisibility(View.GONE);
                FiveTitle.setVisibility(View.GONE);
            }


            // An empty site name is shown as "--" so the title never appears blank; the other card
            // types below use the same placeholder.
            if (lot.getSiteName().isEmpty()) {
                lotName.setText("--");
            } else {
                lotName.setText(lot.getSiteName());
            }

            // With a field type the line reads type, a middle dot, then distance; for example,
            // type "Indoor" and distance text D give "Indoor・D". Without a field type only the
            // distance shows.
            if (lot.getFieldType().isEmpty()) {
                lotTypeAndDistance.setText(lot.getDistanceString(mContext));
            } else {
                lotTypeAndDistance.setText(String.format(Locale.getDefault(), "%s・%s", lot.getFieldType(), lot.getDistanceString(mContext)));
            }

            // With a brand name the tag reads the tag string, " x ", then the brand. Without one,
            // only the tag string shows.
            if (lot.getBrandName().isEmpty()) {
                tag.setText(R.string.explore_tag);
            } else {
                tag.setText(String.format(Locale.getDefault(), "%s x %s", mContext.getString(R.string.explore_tag), lot.getBrandName()));
            }

            // The divider and the offers label are shown or hidden together, so no divider is left
            // alone when there is no promotion.
            if (lot.isPromotion()) {
                div.setVisibility(View.VISIBLE);
                promotion.setVisibility(View.VISIBLE);
            } else {
                div.setVisibility(View.GONE);
                promotion.setVisibility(View.GONE);
            }

            navigationButton.setOnClickListener(view1 -> mListener.onNavigationClick(lot));
            view.setOnClickListener(view1 -> mListener.onItemClick(lot));

        } else if (data instanceof URiDEData) {

            TextView name = view.findViewById(R.id.item_explore_shared_car_name);
            TextView address = view.findViewById(R.id.item_explore_shared_car_address);
            TextView distance = view.findViewById(R.id.item_explore_shared_car_distance);
            TextView park = view.findViewById(R.id.item_explore_shared_car_return);
            ImageView statusBg = view.findViewById(R.id.item_explore_shared_car_status_bg);
            TextView rent = view.findViewById(R.id.item_explore_shared_car_rent);
            TextView count = view.findViewById(R.id.item_explore_shared_car_count_tv);
            LinearLayout navigation = view.findViewById(R.id.explore_shared_car_navigation);
            LinearLayout reserve = view.findViewById(R.id.explore_shared_car_reserve);

            URiDEData lot = (URiDEData) data;
            name.setText(lot.getParkingName());
            address.setText(lot.getParkingAddress());
            // Inserts the distance text into a format string resource, using the default locale.
            distance.setText(String.format(mContext.getString(R.string.explore_shared_car_distance), lot.getDistanceString(mContext)));
            // Both counts are strings passed straight to setText, so they appear exactly as the
            // data object returns them.
            park.setText(lot.getAvailableParkingSpaceNumber());
            rent.setText(lot.getAvailableRentCarNumber());

            // Only the exact text "0" counts as no cars left, which turns the status red and hides
            // the reserve button. Any other text, such as "3", gives the green count and a visible
            // reserve button.
            if (lot.getAvailableRentCarNumber().equals("0")) {
                statusBg.setColorFilter(ContextCompat.getColor(mContext, R.color.Background_Red));
                rent.setTextColor(ContextCompat.getColor(mContext, R.color.LightRed));
                count.setTextColor(ContextCompat.getColor(mContext, R.color.LightRed));
                reserve.setVisibility(View.GONE);
            } else {
                statusBg.setColorFilter(ContextCompat.getColor(mContext, R.color.Blue_Gray));
                rent.setTextColor(ContextCompat.getColor(mContext, R.color.darkSeaGreen));
                count.setTextColor(ContextCompat.getColor(mContext, R.color.darkSeaGreen));
                reserve.setVisibility(View.VISIBLE);
            }

            navigation.setOnClickListener(view1 -> mListener.onNavigationClick(lot));
            reserve.setOnClickListener(view1 -> mListener.onReserveClick(lot));
            view.setOnClickListener(view1 -> mListener.onItemClick(lot));
        } else if(data instanceof GasData){
            LinearLayout ll = view.findViewById(R.id.card_gas_campaign_ll);
            TextView campaign = view.findViewById(R.id.card_gas_campaign);
            ImageView iv = view.findViewById(R.id.card_gas_iv);
            TextView title = view.findViewById(R.id.card_gas_title_tv);
            TextView opening = view.findViewById(R.id.card_gas_opening_tv);
            TextView distance = view.findViewById(R.id.card_gas_distance_tv);
            TextView gas_92 = view.findViewById(R.id.card_gas_gastype_92_tv);
            TextView gas_95 = view.findViewById(R.id.card_gas_gastype_95_tv);
            TextView gas_98 = view.findViewById(R.id.card_gas_gastype_98_tv);
            TextView diesel = view.findViewById(R.id.card_gas_gastype_diesel_tv);
            TextView self = view.findViewById(R.id.card_gas_gastype_self_tv);
            LinearLayout navi = view.findViewById(R.id.card_gas_navigation);
            LinearLayout cardGas = view.findViewById(R.id.card_gas_discount);

            GasData lot = (GasData) data;
            // The campaign row appears only when the message is non-empty.
            if (!lot.getCampaignMessage().isEmpty()) {
                ll.setVisibility(View.VISIBLE);
                campaign.setText(lot.getCampaignMessage());
            } else {
                ll.setVisibility(View.GONE);
            }
            // Loads the station image and rounds its corners with GlideRoundTransform, passing 8
            // as its argument. The Glide request is tied to mContext.
            Glide.with(mContext).load(lot.getGasImgResouce()).transform(new GlideRoundTransform(mContext,8)).into(iv);

            title.setText(lot.getStationName());
            distance.setText(lot.getDistanceString(mContext));
            // Open state is judged from the device's current hour (0 to 23) and minute; at 14:05
            // the call receives 14 and 5. The range test itself is done by the data object.
            if (lot.inTimesRange(getNowHour(),getNowMins())) {
                opening.setText(R.string.order_map_gas_open);
                opening.setTextColor(mContext.getResources().getColor(R.color.LightGreen));
            } else {
                opening.setText(R.string.order_map_gas_close);
                opening.setTextColor(mContext.getResources().getColor(R.color.Text_Black_60));
            }
            // Each fuel or service chip shows only when its flag is set. A station with only 95
            // and diesel set shows just those two chips.
            if(lot.isUg92()){
                gas_92.setVisibility(View.VISIBLE);
            }else{
                gas_92.setVisibility(View.GONE);
            }
            if(lot.isUg95()){
                gas_95.setVisibility(View.VISIBLE);
            }else{
                gas_95.setVisibility(View.GONE);
            }
            if(lot.isUg98()){
                gas_98.setVisibility(View.VISIBLE);
            }else{
                gas_98.setVisibility(View.GONE);
            }
            if(lot.isDiesel()){
                diesel.setVisibility(View.VISIBLE);
            }else{
                diesel.setVisibility(View.GONE);
            }
            if(lot.isSelfService()){
                self.setVisibility(View.VISIBLE);
            }else{
                self.setVisibility(View.GONE);
            }
            navi.setOnClickListener(view1 -> mListener.onNavigationClick(lot));
            // The discount button is shown and given its listener only when the brand icon flag is
            // set. Since each page is freshly inflated, a hidden button never keeps a listener
            // from an earlier card.
            if(lot.isShowBrandIcon()){
                cardGas.setVisibility(View.VISIBLE);
                cardGas.setOnClickListener(view1 -> mListener.onDiscountClick(lot));
            }else{
                cardGas.setVisibility(View.GONE);
            }
            view.setOnClickListener((view1 -> mListener.onItemClick(lot)));

        } else if (data instanceof ParkingSpaceRentalInfo) {

            TextView name = view.findViewById(R.id.item_explore_parking_space_rental_name);
            TextView address = view.findViewById(R.id.item_explore_parking_space_rental_address);
            TextView distance = view.findViewById(R.id.item_explore_parking_space_rental_distance);
            TextView open = view.findViewById(R.id.item_explore_parking_space_rental_open_tv);
            TextView rest = view.findViewById(R.id.item_explore_parking_space_rental_rest_tv);
            LinearLayout navi = view.findViewById(R.id.explore_parking_space_rental_navigation);
            LinearLayout apply = view.findViewById(R.id.explore_parking_space_rental_apply);

            ParkingSpaceRentalInfo lot = (ParkingSpaceRentalInfo) data;
            if (lot.getSiteName().isEmpty()) {
                name.setText("--");
            } else {
                name.setText(lot.getSiteName());
            }
            address.setText(lot.getAddress());
            if (lot.getFieldType().isEmpty()) {
                distance.setText(lot.getDistanceString(mContext));
            } else {
                distance.setText(String.format(Locale.getDefault(), "%s・%s", lot.getFieldType(), lot.getDistanceString(mContext)));
            }

            // Exactly one of the open and rest labels shows.
            if (lot.isOpen()) {
                open.setVisibility(View.VISIBLE);
                rest.setVisibility(View.GONE);
            } else {
                open.setVisibility(View.GONE);
                rest.setVisibility(View.VISIBLE);
            }
            navi.setOnClickListener(view1 -> mListener.onNavigationClick(lot));
            // The apply button is wired for every rental space; nothing here hides it.
            apply.setOnClickListener(view1 -> mListener.onApplyClick(lot));
            view.setOnClickListener(view1 -> mListener.onItemClick(lot));

        } else if (data instanceof ChargingStationData) {

            TextView name = view.findViewById(R.id.item_explore_charging_name);
            TextView address = view.findViewById(R.id.item_explore_charging_address);
            TextView distance = view.findViewById(R.id.item_explore_charging_distance);
            TextView spotNum = view.findViewById(R.id.item_explore_charging_spot);
            TextView spotType = view.findViewById(R.id.item_explore_charging_spot_tv);
            TextView open = view.findViewById(R.id.item_explore_charging_open);
            TextView rest = view.findViewById(R.id.item_explore_charging_rest);
            LinearLayout scanBtn = view.findViewById(R.id.item_explore_charging_scan_btn);
            LinearLayout navi = view.findViewById(R.id.item_explore_charging_navigation_btn);


            ChargingStationData lot = (ChargingStationData) data;
            if (lot.getSiteName().isEmpty()) {
                name.setText("--");
            } else {
                name.setText(lot.getSiteName());
            }
            address.setText(lot.getAddress());
            distance.setText(lot.getDistanceString(mContext));
            // Prefixes the spot description with a middle dot so it reads on from the spot count
            // beside it. String.format here uses the default locale.
            spotType.setText(String.format("・%s", lot.getDescription()));
            // Converted with String.valueOf so the count shows as text; an int passed straight to
            // setText would be read as a string resource id.
            spotNum.setText(String.valueOf(lot.getSpace()));

            if (lot.isOpen()) {
                open.setVisibility(View.VISIBLE);
                rest.setVisibility(View.GONE);
            } else {
                open.setVisibility(View.GONE);
                rest.setVisibility(View.VISIBLE);
            }

            // Hides the scan button when scan-to-charge is off. Its listener is set either way,
            // but a GONE view cannot be tapped.
            scanBtn.setVisibility(lot.isScanToChargeEnabled() ? View.VISIBLE : View.GONE);
            scanBtn.setOnClickListener(view1 -> mListener.onScanClick(lot));
            navi.setOnClickListener(view1 -> mListener.onNavigationClick(lot));
            view.setOnClickListener(view1 -> mListener.onItemClick(lot));

        } else if (data instanceof CarWashData) {

            TextView name = view.findViewById(R.id.item_explore_car_wash_name);
            TextView address = view.findViewById(R.id.item_explore_car_wash_address);
            TextView distance = view.findViewById(R.id.item_explore_car_wash_distance);
            TextView open = view.findViewById(R.id.item_explore_car_wash_open);
            TextView rest = view.findViewById(R.id.item_explore_car_wash_rest);
            TextView noInfo = view.findViewById(R.id.item_explore_car_wash_no_info);
            LinearLayout navi = view.findViewById(R.id.item_explore_car_wash_navigation_btn);

            CarWashData lot = (CarWashData) data;
            if (lot.getStoreName().isEmpty()) {
                name.setText("--");
            } else {
                name.setText(lot.getStoreName());
            }
            address.setText(lot.getAddress());
            distance.setText(lot.getDistanceString(mContext));

            // Business status 0 shows the rest label, 1 the open label, and any other value, such
            // as -1, the no-information label.
            if (lot.getBusinessStatus() == 0) {
                rest.setVisibility(View.VISIBLE);
                open.setVisibility(View.GONE);
                noInfo.setVisibility(View.GONE);
            } else  if (lot.getBusinessStatus() == 1) {
                open.setVisibility(View.VISIBLE);
                rest.setVisibility(View.GONE);
                noInfo.setVisibility(View.GONE);
            } else {
                open.setVisibility(View.GONE);
                rest.setVisibility(View.GONE);
                noInfo.setVisibility(View.VISIBLE);
            }

            navi.setOnClickListener(view1 -> mListener.onNavigationClick(lot));
            view.setOnClickListener(view1 -> mListener.onItemClick(lot));

        } else if (data instanceof InspectionSiteData) {

            // Uses the car wash view ids because instantiateItem inflates inspection sites from
            // the car wash layout.
            TextView name = view.findViewById(R.id.item_explore_car_wash_name);
            TextView address = view.findViewById(R.id.item_explore_car_wash_address);
            TextView distance = view.findViewById(R.id.item_explore_car_wash_distance);
            TextView open = view.findViewById(R.id.item_explore_car_wash_open);
            TextView rest = view.findViewById(R.id.item_explore_car_wash_rest);
            TextView noInfo = view.findViewById(R.id.item_explore_car_wash_no_info);
            LinearLayout navi = view.findViewById(R.id.item_explore_car_wash_navigation_btn);

            InspectionSiteData lot = (InspectionSiteData) data;
            // Takes the title from the factory name, or "--" when it is empty.
            if (lot.getFactoryName().isEmpty()) {
                name.setText("--");
            } else {
                name.setText(lot.getFactoryName());
            }
            address.setText(lot.getAddress());
            distance.setText(lot.getDistanceString(mContext));

            // Uses the same three-way mapping as car washes: 0 rest, 1 open, any other value no
            // information.
            if (lot.getBusinessStatus() == 0) {
                rest.setVisibility(View.VISIBLE);
                open.setVisibility(View.GONE);
                noInfo.setVisibility(View.GONE);
            } else  if (lot.getBusinessStatus() == 1) {
                open.setVisibility(View.VISIBLE);
                rest.setVisibility(View.GONE);
                noInfo.setVisibility(View.GONE);
            } else {
                open.setVisibility(View.GONE);
                rest.setVisibility(View.GONE);
                noInfo.setVisibility(View.VISIBLE);
            }

            navi.setOnClickListener(view1 -> mListener.onNavigationClick(lot));
            view.setOnClickListener(view1 -> mListener.onItemClick(lot));

        } else if (data instanceof AccessStoreData) {
            LinearLayout rec = view.findViewById(R.id.item_explore_access_store_rec);
            ImageView iv = view.findViewById(R.id.item_explore_access_store_iv);
            TextView name = view.findViewById(R.id.item_explore_access_store_name);
            TextView open = view.findViewById(R.id.item_explore_access_store_open);
            TextView distance = view.findViewById(R.id.item_explore_access_store_distance);
            LinearLayout navi = view.findViewById(R.id.item_explore_access_store_navigation);
            LinearLayout discount = view.findViewById(R.id.item_explore_access_store_discount);
            TextView discountTv = view.findViewById(R.id.item_explore_access_store_discount_tv);
            View gone = view.findViewById(R.id.item_explore_access_store_rec_gone);

            AccessStoreData lot = (AccessStoreData) data;
            // The recommended row and the spacer view are opposites: a tagged store shows the row
            // and hides the spacer, and an untagged one does the reverse.
            if (lot.isHasTag()) {
                rec.setVisibility(View.VISIBLE);
                gone.setVisibility(View.GONE);
            } else {
                rec.setVisibility(View.GONE);
                gone.setVisibility(View.VISIBLE);
            }

            // Shows a fallback picture while the image loads and rounds the corners with the same
            // transform as the gas card.
            Glide.with(mContext).load(lot.getImage()).placeholder(R.drawable.bg_no_picture2)
                    .transform(new GlideRoundTransform(mContext, 8)).into(iv);
            name.setText(lot.getStoreName().isEmpty() ? "--" : lot.getStoreName());
            // Open state has three values here. Null shows the no-information text, true shows the
            // open text in green, and false shows the rest text. The null check must come first
            // because the next test unboxes the value.
            if (lot.isStoreOpen() == null) {
                open.setText(R.string.explore_access_store_no_info);
                open.setTextColor(mContext.getResources().getColor(R.color.Text_Black_80));
            } else if (lot.isStoreOpen()) {
                open.setText(R.string.explore_access_store_open);
                open.setTextColor(mContext.getResources().getColor(R.color.LightGreen));
            }  else {
                open.setText(R.string.explore_access_store_rest);
                open.setTextColor(mContext.getResources().getColor(R.color.Text_Black_80));
            }
            distance.setText(lot.getDistanceString(mContext));

            // A store whose only type is 0 always gets the look text. Otherwise the receive text
            // appears only when the reward campaign status is 1. For example, types [0, 2] with
            // status 1 show receive, while types [0] with status 1 still show look.
            if (lot.getStoreTypes().size() == 1 && lot.getStoreTypes().get(0) == 0) {
                discountTv.setText(R.string.explore_access_store_look);
            } else {
                if (lot.getRewardCampaignStatus() == 1) {
                    discountTv.setText(R.string.explore_access_store_receive);
                } else {
                    discountTv.setText(R.string.explore_access_store_look);
                }
            }

            navi.setOnClickListener(view1 -> mListener.onNavigationClick(lot));
            // The discount button reports through the AccessStoreData overload of onApplyClick.
            discount.setOnClickListener(view1 -> mListener.onApplyClick(lot));
            view.setOnClickListener(view1 -> mListener.onItemClick(lot));

        } else if (data instanceof AttractionData) {
            LinearLayout ll = view.findViewById(R.id.card_attraction_featured_ll);
            TextView title = view.findViewById(R.id.card_attraction_title_tv);
            TextView opening = view.findViewById(R.id.card_attraction_opening_tv);
            TextView distance = view.findViewById(R.id.card_attraction_distance_tv);
            LinearLayout navi = view.findViewById(R.id.card_attraction_navigation);

            AttractionData lot = (AttractionData) data;
            // The featured row shows only for featured attractions. The opening flag picks both
            // the label and its color: LightGreen when open, Text_Black_80 when resting.
            ll.setVisibility(lot.isFeatured() ? View.VISIBLE : View.GONE);
            title.setText(lot.getName().isEmpty() ? "--": lot.getName());
            opening.setText(lot.isOpening() ? R.string.explore_attraction_open : R.string.explore_attraction_rest);
            opening.setTextColor(lot.isOpening() ? mContext.getResources().getColor(R.color.LightGreen) : mContext.getResources().getColor(R.color.Text_Black_80));
            distance.setText(lot.getDistanceString(mContext));

            navi.setOnClickListener(view1 -> mListener.onNavigationClick(lot));
            view.setOnClickListener(view1 -> mListener.onItemClick(lot));
        }
    }

    /**
     * Returns the distance text for store and parking lot pages and "" for every other type.
     * mDataList must be non-null and the position in range, or get throws.
     */
    public String sGetPageDistance(int position) {
        Object data = mDataList.get(position);
        if (data instanceof StoreInfo) {
            StoreInfo store = (StoreInfo) data;
            return store.getDistanceString(mContext);
        } else if (data instanceof ParkingLotInfo) {
            ParkingLotInfo park = (ParkingLotInfo) data;
            return park.getDistanceString(mContext);
        }
        return "";
    }

    /**
     * For stores this returns getName, not the address name shown on the store card. Parking lots
     * give their site name, and every other type gives "".
     */
    public String sGetPageName(int position) {
        Object data = mDataList.get(position);
        if (data instanceof StoreInfo) {
            StoreInfo store = (StoreInfo) data;
            return store.getName();
        } else if (data instanceof ParkingLotInfo) {
            ParkingLotInfo park = (ParkingLotInfo) data;
            return park.getSiteName().isEmpty() ? "" : park.getSiteName();
        }
        return "";
    }

    /**
     * Only parking lot pages have a code, taken from their vendor id getter; stores and every
     * other type give "".
     */
    public String sGetPageCode(int position) {
        Object data = mDataList.get(position);
        if (data instanceof StoreInfo) {
            return "";
        } else if (data instanceof ParkingLotInfo) {
            ParkingLotInfo park = (ParkingLotInfo) data;
            return park.geteTagVenderId();
        }
        return "";
    }

    /**
     * Tells whether the current time lies inside a pause window given as "yyyy-MM-dd HH:mm" text,
     * parsed in the default time zone. Both bounds are exclusive. An end of "null" text means the
     * pause has no end, so any time after the start counts.
     */
    private boolean inServicePaused(String pauseStart, String pauseEnd) {

        // A new instance per call avoids sharing SimpleDateFormat state and picks up the current
        // default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date now = new Date();
            Date start = sdf.parse(pauseStart);

            if (!pauseEnd.equals("null")) {
                Date end = sdf.parse(pauseEnd);
                return now.after(start) && now.before(end);
            } else {
                return now.after(start);
            }


        } catch (ParseException e) {
            // A start or end that does not parse is only logged. Control then falls through to
            // return false, so the card shows its service hours instead of the paused label.
            LogUtil.debug("inServicePaused error: " + e);
        }

        return false;
    }

    /**
     * Returns the hour on the 24-hour clock, 0 to 23, in the device's default time zone, read
     * fresh on each call.
     */
    private int getNowHour() {
        Calendar cal = Calendar.getInstance();
        return cal.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Returns the minute of the hour, 0 to 59, from its own Calendar instance.
     */
    private int getNowMins() {
        Calendar cal = Calendar.getInstance();
        return cal.get(Calendar.MINUTE);
    }

}
