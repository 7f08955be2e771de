/*
 * Feeds a RecyclerView list of nearby places of nine kinds, all held together in one untyped list.
 * getItemViewType maps each element's class to a type code, onCreateViewHolder inflates the layout
 * and holder for that code, and onBindViewHolder hands the element to the matching holder's bind,
 * which casts it back and fills the row. Until updateData supplies a list, five placeholder rows
 * are shown. The context and click listener stored on the adapter are passed into every bind, and
 * each row click reports its typed element through the listener's matching overload.
 */
package com.torvovo.etaggo.ui.explore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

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
import com.torvovo.etaggo.util.GlideRoundTransform;
import com.torvovo.etaggo.util.LogUtil;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;
import java.util.stream.Collectors;

/**
 * Typed on the base RecyclerView.ViewHolder so one adapter can create and bind ten unrelated
 * holder classes, choosing among them by type code and by holder class.
 */
public class MapListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType. Code 0 is used both for a missing list and for
     * any element whose class matches none of the checks, so both cases get a placeholder row.
     */
    private static final int ITEM_TYPE_PLACEHOLDER = 0;
    private static final int ITEM_TYPE_PARKING_LOT = 1;
    private static final int ITEM_TYPE_STORE = 2;
    private static final int ITEM_TYPE_GAS = 3;
    private static final int ITEM_TYPE_RENTAL = 4;
    private static final int ITEM_TYPE_CHARGING = 5;
    private static final int ITEM_TYPE_CAR_WASH = 6;
    private static final int ITEM_TYPE_INSPECTION_SITE = 7;
    private static final int ITEM_TYPE_ACCESS_STORE = 8;
    private static final int ITEM_TYPE_ATTRACTION = 9;

    /**
     * Context used inside every bind for Glide loads, strings and colors; inflation instead uses
     * the parent's context.
     */
    private Context mContext;
    /**
     * Mixed list of data objects, stored as given and not copied. Null means no data yet, which
     * getItemCount turns into five placeholder rows.
     */
    private List<Object> mDataList;
    /**
     * Handed to each bind, whose click handler keeps the listener it was given, so a listener set
     * later reaches a row only when that row binds again.
     */
    private OnItemClickListener mListener;

    /**
     * Keeps the context only for binding; no views are created here.
     */
    public MapListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces the whole list and redraws every row. Passing null brings back the five placeholder
     * rows; passing an empty list shows no rows at all.
     */
    public void updateData(List<Object> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Takes effect for rows bound after this call, since each row's click handler keeps the
     * listener passed at its own bind.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Picks the row type from the runtime class of the element; the order of checks matters only
     * if one data class extends another. For example, a GasData element gives 3, and an object of
     * any other class gives 0.
     */
    @Override
    public int getItemViewType(int position) {
        // With no list every position is a placeholder, which also keeps get() from being called
        // on null.
        if (mDataList == null) return ITEM_TYPE_PLACEHOLDER;
        // The position comes from RecyclerView and stays below getItemCount, which equals the list
        // size once a list is set.
        Object data = mDataList.get(position);
        if (data instanceof ParkingLotInfo) return ITEM_TYPE_PARKING_LOT;
        if (data instanceof StoreInfo) return ITEM_TYPE_STORE;
        if (data instanceof GasData) return ITEM_TYPE_GAS;
        if (data instanceof ParkingSpaceRentalInfo) return ITEM_TYPE_RENTAL;
        if (data instanceof ChargingStationData) return ITEM_TYPE_CHARGING;
        if (data instanceof CarWashData) return ITEM_TYPE_CAR_WASH;
        if (data instanceof InspectionSiteData) return ITEM_TYPE_INSPECTION_SITE;
        if (data instanceof AccessStoreData) return ITEM_TYPE_ACCESS_STORE;
        if (data instanceof AttractionData) return ITEM_TYPE_ATTRACTION;

        return ITEM_TYPE_PLACEHOLDER;
    }

    /**
     * Inflates the layout for the type code without attaching it, since RecyclerView adds the view
     * itself. ITEM_TYPE_PARKING_LOT has no branch of its own and, like any unlisted code, falls to
     * the last branch.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Placeholder rows come from the null-list state or from an unknown element class.
        if (viewType == ITEM_TYPE_PLACEHOLDER) {
            view = inflater.inflate(R.layout.item_explore_placeholder_list, parent, false);
            return new PlaceholderViewHolder(view);
        } else if (viewType == ITEM_TYPE_STORE) {
            view = inflater.inflate(R.layout.item_explore_store_list, parent, false);
            return new StoreViewHolder(view);
        } else if (viewType == ITEM_TYPE_GAS) {
            view = inflater.inflate(R.layout.item_explore_gas_list, parent, false);
            return new GasViewHolder(view);
        } else if (viewType == ITEM_TYPE_RENTAL) {
            view = inflater.inflate(R.layout.item_explore_parking_space_rental_list, parent, false);
            return new ParkingSpaceRentalViewHolder(view);
        } else if (viewType == ITEM_TYPE_CHARGING) {
            view = inflater.inflate(R.layout.item_explore_charging_list, parent, false);
            return new ChargingViewHolder(view);
        } else if (viewType == ITEM_TYPE_CAR_WASH) {
            view = inflater.inflate(R.layout.item_explore_car_wash_list, parent, false);
            return new CarWashViewHolder(view);
        } else if (viewType == ITEM_TYPE_INSPECTION_SITE) {
            // Inspection sites reuse the car wash layout, which is why InspectionSiteViewHolder
            // looks up car wash view ids.
            view = inflater.inflate(R.layout.item_explore_car_wash_list, parent, false);
            return new InspectionSiteViewHolder(view);
        } else if (viewType == ITEM_TYPE_ACCESS_STORE) {
            view = inflater.inflate(R.layout.item_explore_access_store_list, parent, false);
            return new AccessStoreViewHolder(view);
        } else if (viewType == ITEM_TYPE_ATTRACTION) {
            view = inflater.inflate(R.layout.item_explore_attraction_list, parent, false);
            return new AttractionViewHolder(view);

        }  else {
            // Reached for code 1 and for any other code not handled above, so those rows all get a
            // parking lot holder.
            view = inflater.inflate(R.layout.item_explore_parking_lot_list, parent, false);
            return new ParkingLotViewHolder(view);
        }
    }

    /**
     * Dispatches on the holder's class rather than on the view type. Each holder was created for
     * the type of the element at this position, so the cast inside each bind matches. A
     * placeholder holder matches no branch and keeps its layout as inflated.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Placeholder rows carry no data, so nothing is bound while the list is null.
        if (mDataList == null) return;
        Object data = mDataList.get(position);
        if (holder instanceof ParkingLotViewHolder) {
            ((ParkingLotViewHolder) holder).bind(data, mContext, mListener);
        } else if (holder instanceof StoreViewHolder) {
            ((StoreViewHolder) holder).bind(data, mContext, mListener);
        } else if (holder instanceof GasViewHolder) {
            ((GasViewHolder) holder).bind(data, mContext, mListener);
        } else if (holder instanceof ParkingSpaceRentalViewHolder) {
            ((ParkingSpaceRentalViewHolder) holder).bind(data, mContext, mListener);
        } else if (holder instanceof ChargingViewHolder) {
            ((ChargingViewHolder) holder).bind(data, mContext, mListener);
        } else if (holder instanceof CarWashViewHolder) {
            ((CarWashViewHolder) holder).bind(data, mContext, mListener);
        } else if (holder instanceof InspectionSiteViewHolder) {
            ((InspectionSiteViewHolder) holder).bind(data, mContext, mListener);
        } else if (holder instanceof AccessStoreViewHolder) {
            ((AccessStoreViewHolder) holder).bind(data, mContext, mListener);
        } else if (holder instanceof AttractionViewHolder) {
            ((AttractionViewHolder) holder).bind(data, mContext, mListener);
        }
    }

    /**
     * Five is the fixed number of placeholder rows shown while no list is set.
     */
    @Override
    public int getItemCount() {
        if (mDataList == null) return 5;
        return mDataList.size();
    }

    /**
     * Holds a row with no data; it has no bind method and keeps whatever its layout shows.
     */
    static class PlaceholderViewHolder extends RecyclerView.ViewHolder {

        public PlaceholderViewHolder(@NonNull View itemView) {
            super(itemView);
        }

    }

    /**
     * Row for a ParkingLotInfo. Each check in bind sets every affected view in every branch,
     * because a recycled holder still shows the state of the row it displayed before.
     */
    static class ParkingLotViewHolder extends RecyclerView.ViewHolder {

        private TextView mParkingLotTag;
        private TextView mParkingLotDistance;
        private ImageView mParkingLotLocationIv;
        private TextView mParkingLotName;
        private TextView mParkingLotAddress;
        private TextView mParkingLotOpenTv;
        private TextView mParkingLotRestTv;
        private TextView mParkingLotSpacesTv;
        private TextView mParkingLotAmpleTv;
        private TextView mParkingLotLessThanFiveTv;
        private TextView mParkingLotNoInfoTv;
        private TextView mParkingLotRate;
        private ImageView mParkingLotStore;

        /**
         * Looks up each view once per holder, so later binds reuse these references across
         * recycling.
         */
        public ParkingLotViewHolder(@NonNull View itemView) {
            super(itemView);

            mParkingLotTag = itemView.findViewById(R.id.item_explore_parking_lot_tag);
            mParkingLotDistance = itemView.findViewById(R.id.item_explore_parking_lot_distance);
            mParkingLotLocationIv = itemView.findViewById(R.id.item_explore_parking_lot_location_iv);
            mParkingLotName = itemView.findViewById(R.id.item_explore_parking_lot_name);
            mParkingLotAddress = itemView.findViewById(R.id.item_explore_parking_lot_address);
            mParkingLotOpenTv = itemView.findViewById(R.id.item_explore_parking_lot_open_tv);
            mParkingLotRestTv = itemView.findViewById(R.id.item_explore_parking_lot_rest_tv);
            mParkingLotSpacesTv = itemView.findViewById(R.id.item_explore_parking_lot_spaces_tv);
            mParkingLotAmpleTv = itemView.findViewById(R.id.item_explore_parking_lot_ample_tv);
            mParkingLotLessThanFiveTv = itemView.findViewById(R.id.item_explore_parking_lot_less_than_five_tv);
            mParkingLotNoInfoTv = itemView.findViewById(R.id.item_explore_parking_lot_no_info_tv);
            mParkingLotRate = itemView.findViewById(R.id.item_explore_parking_lot_rate);
            mParkingLotStore = itemView.findViewById(R.id.item_explore_parking_lot_store);

        }

        /**
         * Fills the row from a ParkingLotInfo; a different element type makes the cast throw
         * ClassCastException.
         */
        public void bind(Object item, Context context, OnItemClickListener listener) {

            ParkingLotInfo data = (ParkingLotInfo) item;

            // An empty brand name shows the plain tag text. Otherwise the tag and brand are joined
            // with " x ", so tag text T and brand B give "T x B".
            if (data.getBrandName().isEmpty()) {
                mParkingLotTag.setText(R.string.explore_tag);
            } else {
                mParkingLotTag.setText(String.format(Locale.getDefault(), "%s x %s", context.getString(R.string.explore_tag), data.getBrandName()));
            }

            // The distance text is produced by the data object itself from the context.
            mParkingLotDistance.setText(data.getDistanceString(context));

            // Loads the site photo, showing a placeholder drawable until it arrives and rounding
            // it through GlideRoundTransform with 8 as its argument.
            Glide.with(context)
                    .load(data.getImageLink())
                    .placeholder(R.drawable.bg_clean_shot_2)
                    .transform(new GlideRoundTransform(context, 8))
                    .into(mParkingLotLocationIv);

            // An empty site name shows "--", so the title line is never blank.
            if (data.getSiteName().isEmpty()) {
                mParkingLotName.setText("--");
            } else {
                mParkingLotName.setText(data.getSiteName());
            }

            mParkingLotAddress.setText(data.getAddress());

            // Open and rest are two separate labels, and exactly one of them is visible.
            if (data.isOpen()) {
                mParkingLotOpenTv.setVisibility(View.VISIBLE);
                mParkingLotRestTv.setVisibility(View.GONE);
            } else {
                mParkingLotOpenTv.setVisibility(View.GONE);
                mParkingLotRestTv.setVisibility(View.VISIBLE);
            }

            // Space code 1 shows the spaces label with the less-than-five text. Code 2 shows it
            // with the ample text. Any other value hides all three and shows the no-info text.
            if (data.getSpaceInfo() == 1) {
                mParkingLotSpacesTv.setVisibility(View.VISIBLE);
                mParkingLotAmpleTv.setVisibility(View.GONE);
                mParkingLotLessThanFiveTv.setVisibility(View.VISIBLE);
                mParkingLotNoInfoTv.setVisibility(View.GONE);
            } else if (data.getSpaceInfo() == 2) {
                mParkingLotSpacesTv.setVisibility(View.VISIBLE);
                mParkingLotAmpleTv.setVisibility(View.VISIBLE);
                mParkingLotLessThanFiveTv.setVisibility(View.GONE);
                mParkingLotNoInfoTv.setVisibility(View.GONE);
            } else {
                mParkingLotSpacesTv.setVisibility(View.GONE);
                mParkingLotAmpleTv.setVisibility(View.GONE);
                mParkingLotLessThanFiveTv.setVisibility(View.GONE);
                mParkingLotNoInfoTv.setVisibility(View.VISIBLE);
            }

            // -1 marks an unknown rate. Any other value is printed as whole dollars per hour in
            // the default locale, so 40 gives "・$40/hr".
            if (data.getHourRate() == -1) {
                mParkingLotRate.setText(R.string.explore_rate_unknown2);
            } else {
                mParkingLotRate.setText(String.format(Locale.getDefault(), "・$%d/hr", data.getHourRate()));
            }

            // The store icon marks a promotion and is removed from the layout for rows without
            // one.
            if (data.isPromotion()) {
                mParkingLotStore.setVisibility(View.VISIBLE);
            } else {
                mParkingLotStore.setVisibility(View.GONE);
            }

            // Replaces any handler left from the row's previous item. The lambda keeps this bind's
            // data and listener and calls the ParkingLotInfo overload.
            itemView.setOnClickListener(view -> listener.onItemClick(data));

        }

    }

    /**
     * Row for a StoreInfo. Its pause start and end times are strings in yyyy-MM-dd HH:mm form, or
     * the literal text "null" when unset.
     */
    static class StoreViewHolder extends RecyclerView.ViewHolder {

        private TextView mStoreName;
        private TextView mStoreDistance;
        private TextView mStoreAddress;
        private TextView mStoreServicePaused;
        private TextView mStoreBusinessHours;

        public StoreViewHolder(@NonNull View itemView) {
            super(itemView);

            mStoreName = itemView.findViewById(R.id.item_explore_store_name);
            mStoreDistance = itemView.findViewById(R.id.item_explore_store_distance);
            mStoreAddress = itemView.findViewById(R.id.item_explore_store_address);
            mStoreServicePaused = itemView.findViewById(R.id.item_explore_store_service_paused);
            mStoreBusinessHours = itemView.findViewById(R.id.item_explore_store_business_hours);

        }

        public void bind(Object item, Context context, OnItemClickListener listener) {

            StoreInfo data = (StoreInfo) item;

            // The title shows the address name field of StoreInfo.
            mStoreName.setText(data.getAddressName());

            mStoreDistance.setText(data.getDistanceString(context));

            mStoreAddress.setText(data.getAddress());

            // Without a pause start there is no pause at all, so the pause label is hidden and the
            // business hours are shown.
            if (data.getPauseStartTime().equals("null")) {
                mStoreServicePaused.setVisibility(View.GONE);
                mStoreBusinessHours.setVisibility(View.VISIBLE);
                mStoreBusinessHours.setText(data.getServiceTime());
            } else {
                // A pause exists, so its label is shown. Business hours are hidden only while the
                // current time falls inside the pause.
                mStoreServicePaused.setVisibility(View.VISIBLE);
                if (inServicePaused(data.getPauseStartTime(), data.getPauseEndTime())) {
                    mStoreBusinessHours.setVisibility(View.GONE);
                } else {
                    mStoreBusinessHours.setVisibility(View.VISIBLE);
                    mStoreBusinessHours.setText(data.getServiceTime());
                }
                // The label shows the date part of each time, meaning the first ten characters
                // with dashes turned to slashes. An open-ended pause shows only its start date.
                if (data.getPauseEndTime().equals("null")) {
                    mStoreServicePaused.setText(context.getString(R.string.explore_service_paused2, data.getPauseStartTime().substring(0, 10).replace("-", "/")));
                } else {
                    mStoreServicePaused.setText(context.getString(R.string.explore_service_paused3, data.getPauseStartTime().substring(0, 10).replace("-", "/"), data.getPauseEndTime().substring(0, 10).replace("-", "/")));
                    // Once the end time has passed, the pause label is hidden again. Business
                    // hours stay visible, because inServicePaused returned false for a past end.
                    if (afterServicePaused(data.getPauseEndTime())) {
                        mStoreServicePaused.setVisibility(View.GONE);
                    }
                }
            }

            itemView.setOnClickListener(view -> listener.onItemClick(data));

        }

        /**
         * True when now is strictly after the start and, if an end is given, strictly before it.
         * With an end of "null", any time after the start counts as paused. A time that does not
         * parse is logged and gives false, so the row then shows business hours.
         */
        private boolean inServicePaused(String pauseStartTime, String pauseEndTime) {
            // A new formatter is built on each call. SimpleDateFormat parses in the device's
            // default time zone.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                Date now = new Date();
                Date start = simpleDateFormat.parse(pauseStartTime);

                if (!pauseEndTime.equals("null")) {
                    Date end = simpleDateFormat.parse(pauseEndTime);
                    return now.after(start) && now.before(end);
                } else {
                    return now.after(start);
                }

            } catch (ParseException e) {
                LogUtil.debug("inServicePaused error: " + e);
            }

            return false;
        }

        /**
         * True only when the end time parses and now is strictly after it. A parse failure is
         * logged and gives false, which keeps the pause label visible.
         */
        private boolean afterServicePaused(String pauseEndTime) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                Date now = new Date();
                Date end = simpleDateFormat.parse(pauseEndTime);

                return now.after(end);
            } catch (ParseException e) {
                LogUtil.debug("afterServicePaused error: " + e);
            }

            return false;
        }

    }

    /**
     * Row for a GasData station; the field notes give each view's role.
     */
    static class GasViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconImageView;                // 圖示
        private TextView nameTextView;                  // 加油站名稱
        private TextView addressTextView;               // 加油站地址
        private TextView isOpenTextView;                // 加油站是否營業中
        private TextView campaignTextView;              // 優惠活動敘述
        private TextView distanceTextView;              // 距離

        private LinearLayout gasTypell;                 // 顯示汽油種類的語句
        private TextView tag92TextView;                 // 92無鉛汽油
        private TextView tag95TextView;                 // 95無鉛汽油
        private TextView tag98TextView;                 // 98無鉛汽油
        private TextView tagDieselTextView;             // 超級柴油
        private TextView tagSelfTextView;               // 自助加油機

        public GasViewHolder(@NonNull View itemView) {
            super(itemView);

            iconImageView = itemView.findViewById(R.id.item_list_gsa_icon);
            nameTextView = itemView.findViewById(R.id.item_list_gsa_title_tv);
            addressTextView = itemView.findViewById(R.id.item_list_gsa_address_tv);
            isOpenTextView = itemView.findViewById(R.id.item_list_gsa_opening_tv);
            campaignTextView = itemView.findViewById(R.id.item_list_gsa_campaign_tv);
            distanceTextView = itemView.findViewById(R.id.item_list_gsa_distance_tv);

            gasTypell = itemView.findViewById(R.id.item_list_gsa_gastype_ll);
            tag92TextView = itemView.findViewById(R.id.card_gas_gastype_92_tv);
            tag95TextView = itemView.findViewById(R.id.card_gas_gastype_95_tv);
            tag98TextView = itemView.findViewById(R.id.card_gas_gastype_98_tv);
            tagDieselTextView = itemView.findViewById(R.id.card_gas_gastype_diesel_tv);
            tagSelfTextView = itemView.findViewById(R.id.card_gas_gastype_self_tv);

        }

        /**
         * Fills the row from a GasData element. The open label is worked out from the device's
         * current time instead of being read as a flag.
         */
        public void bind(Object item, Context context, OnItemClickListener listener) {
            GasData data = (GasData) item;

            // The icon comes from getGasImgResouce and is loaded with rounded corners and no
            // placeholder drawable.
            Glide.with(context).load(data.getGasImgResouce())
                    .transform(new GlideRoundTransform(context, 8))
                    .into(iconImageView);

            nameTextView.setText(data.getStationName());
            addressTextView.setText(data.getAddress());

            distanceTextView.setText(data.getDistanceString(context));

            // 判斷今天是否為營業時間
            // 取得現在時間的小時與分鐘
            int nowHour = getNowHour();
            int nowMins = getNowMins();
            // The hour (0 to 23, from HOUR_OF_DAY) and the minute are passed separately, so at
            // 14:05 the check receives 14 and 5.
            if (data.inTimesRange(nowHour, nowMins)) {
                isOpenTextView.setText(R.string.order_map_gas_open);
                isOpenTextView.setTextColor(context.getResources().getColor(R.color.LightGreen));
            } else {
                isOpenTextView.setText(R.string.order_map_gas_close);
                isOpenTextView.setTextColor(context.getResources().getColor(R.color.Text_Black_60));
            }

            // 判斷有無優惠活動
            if (!data.getCampaignMessage().isEmpty()) {
                // A non-empty campaign message is shown. An empty one is set to GONE, so the row
                // leaves no space for it.
                campaignTextView.setVisibility(View.VISIBLE);
                campaignTextView.setText(data.getCampaignMessage());
            } else {
                campaignTextView.setVisibility(View.GONE);
            }

            // 設定顯示的汽油種類
            if (data.isUg92()) {
                tag92TextView.setVisibility(View.VISIBLE);
            } else {
                tag92TextView.setVisibility(View.GONE);
            }
            if (data.isUg95()) {
                tag95TextView.setVisibility(View.VISIBLE);
            } else {
                tag95TextView.setVisibility(View.GONE);
            }
            if (data.isUg98()) {
                tag98TextView.setVisibility(View.VISIBLE);
            } else {
                tag98TextView.setVisibility(View.GONE);
            }
            if (data.isDiesel()) {
                tagDieselTextView.setVisibility(View.VISIBLE);
            } else {
                tagDieselTextView.setVisibility(View.GONE);
            }
            if (data.isSelfService()) {
                tagSelfTextView.setVisibility(View.VISIBLE);
            } else {
                tagSelfTextView.setVisibility(View.GONE);
            }

            // The lambda keeps this bind's data and calls the GasData overload.
            itemView.setOnClickListener(view -> listener.onItemClick(data));

        }

        /**
         * 取得現在時間的小時
         * @return Int
         * */
        private int getNowHour() {
            // Calendar.getInstance uses the default time zone, so the hour follows the device
            // clock.
            Calendar calendarNow = Calendar.getInstance();
            return calendarNow.get(Calendar.HOUR_OF_DAY);
        }

        /**
         * 取得現在時間的分鐘
         * @return Int
         * */
        private int getNowMins() {
            Calendar calendarNow = Calendar.getInstance();
            return calendarNow.get(Calendar.MINUTE);
        }

    }

    /**
     * Row for a ParkingSpaceRentalInfo. Unlike the parking lot row, its open state is a single
     * label whose text and color both change.
     */
    static class ParkingSpaceRentalViewHolder extends RecyclerView.ViewHolder {

        private TextView mRentalDistance;
        private ImageView mRentalLocationIv;
        private TextView mRentalName;
        private TextView mRentalAddress;
        private TextView mRentalOpenTv;

        public ParkingSpaceRentalViewHolder(@NonNull View itemView) {
            super(itemView);

            mRentalDistance = itemView.findViewById(R.id.item_explore_parking_space_rental_distance);
            mRentalLocationIv = itemView.findViewById(R.id.item_explore_parking_space_rental_location_iv);
            mRentalName = itemView.findViewById(R.id.item_explore_parking_space_rental_name);
            mRentalAddress = itemView.findViewById(R.id.item_explore_parking_space_rental_address);
            mRentalOpenTv = itemView.findViewById(R.id.item_explore_parking_space_rental_open_tv);

        }

        /**
         * Fills the row from a ParkingSpaceRentalInfo; another element type makes the cast throw.
         */
        public void bind(Object item, Context context, OnItemClickListener listener) {
            ParkingSpaceRentalInfo data = (ParkingSpaceRentalInfo) item;

            mRentalDistance.setText(data.getDistanceString(context));

            // Loads the photo the same way as the parking lot row: placeholder first, then the
            // image with rounded corners.
            Glide.with(context)
                    .load(data.getImageLink())
                    .placeholder(R.drawable.bg_clean_shot_2)
                    .transform(new GlideRoundTransform(context, 8))
                    .into(mRentalLocationIv);

            // An empty site name shows "--".
            if (data.getSiteName().isEmpty()) {
                mRentalName.setText("--");
            } else {
                mRentalName.setText(data.getSiteName());
            }

            mRentalAddress.setText(data.getAddress());

            // Open gives the open text in LightGreen; otherwise the rest text is shown in
            // Text_Black_80.
            if (data.isOpen()) {
                mRentalOpenTv.setText(R.string.explore_open);
                mRentalOpenTv.setTextColor(ContextCompat.getColor(context, R.color.LightGreen));
            } else {
                mRentalOpenTv.setText(R.string.explore_rest);
                mRentalOpenTv.setTextColor(ContextCompat.getColor(context, R.color.Text_Black_80));
            }

            itemView.setOnClickListener(view -> listener.onItemClick(data));

        }

    }

    /**
     * Row for a ChargingStationData, including a nested, wrapping list of connector names.
     */
    static class ChargingViewHolder extends RecyclerView.ViewHolder {

        private TextView chargingName;
        private TextView chargingDistance;
        private TextView chargingAddress;
        private TextView chargingOpen;
        private TextView chargingSpotTv;
        private TextView chargingSpot;
        private RecyclerView chargingRv;
        /**
         * Replaced on each bind, so it holds the connectors of the station currently shown.
         */
        private MapListItemAdapter mAdapter;

        public ChargingViewHolder(@NonNull View itemView) {
            super(itemView);

            chargingName = itemView.findViewById(R.id.item_explore_charging_name);
            chargingDistance = itemView.findViewById(R.id.item_explore_charging_distance);
            chargingAddress = itemView.findViewById(R.id.item_explore_charging_address);
            chargingOpen = itemView.findViewById(R.id.item_explore_charging_open);
            chargingSpotTv = itemView.findViewById(R.id.item_explore_charging_spot_tv);
            chargingSpot = itemView.findViewById(R.id.item_explore_charging_spot);
            chargingRv = itemView.findViewById(R.id.item_explore_charging_rv);

        }

        public void bind(Object item, Context context, OnItemClickListener listener) {

            ChargingStationData data = (ChargingStationData) item;

            // An empty site name shows "--".
            if (data.getSiteName().isEmpty()) {
                chargingName.setText("--");
            } else {
                chargingName.setText(data.getSiteName());
            }

            chargingDistance.setText(data.getDistanceString(context));

            chargingAddress.setText(data.getAddress());

            if (data.isOpen()) {
                chargingOpen.setText(R.string.explore_open);
                chargingOpen.setTextColor(ContextCompat.getColor(context, R.color.LightGreen));
            } else {
                chargingOpen.setText(R.string.explore_rest);
                chargingOpen.setTextColor(ContextCompat.getColor(context, R.color.Text_Black_80));
            }

            // The description gets a middle-dot prefix and is formatted in the default locale.
            chargingSpotTv.setText(String.format("・%s", data.getDescription()));

            // The space count is shown as a plain decimal number.
            chargingSpot.setText(String.valueOf(data.getSpace()));

            // The TreeSet merges the DC and AC connector names, dropping repeats and sorting them.
            // For example, DC names {B, A} and AC names {A, C} give [A, B, C].
            TreeSet<String> chargingSpecList = new TreeSet<>();
            chargingSpecList.addAll(data.getDcSpecList()
                    .stream()
                    .map(ChargingStationData.ChargingSpec::getFirstConnectorName)
                    .collect(Collectors.toSet()));
            // AC specs are mapped the same way as DC specs, to the name of their first connector.
            chargingSpecList.addAll(data.getAcSpecList().stream().map(ChargingStationData.ChargingSpec::getFirstConnectorName).collect(Collectors.toSet()));

            ArrayList<String> list = new ArrayList<>(chargingSpecList);
            // The nested adapter receives the sorted names and the station's scan-to-charge flag.
            mAdapter = new MapListItemAdapter(list, data.isScanToChargeEnabled());
            // A fresh Flexbox layout manager lays the names out in rows that wrap onto further
            // lines when the width runs out.
            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
            layoutManager.setFlexDirection(FlexDirection.ROW);
            layoutManager.setFlexWrap(FlexWrap.WRAP);
            chargingRv.setLayoutManager(layoutManager);
            chargingRv.setAdapter(mAdapter);

            // The lambda calls the ChargingStationData overload with this bind's data.
            itemView.setOnClickListener(view -> listener.onItemClick(data));

        }

    }

    /**
     * Row for a CarWashData with a three-way business status.
     */
    static class CarWashViewHolder extends RecyclerView.ViewHolder {

        private TextView mName;
        private TextView mDistance;
        private TextView mAddress;
        private TextView mOpen;

        public CarWashViewHolder(@NonNull View itemView) {
            super(itemView);

            mName = itemView.findViewById(R.id.item_explore_car_wash_name);
            mDistance = itemView.findViewById(R.id.item_explore_car_wash_distance);
            mAddress = itemView.findViewById(R.id.item_explore_car_wash_address);
            mOpen = itemView.findViewById(R.id.item_explore_car_wash_open);

        }

        public void bind(Object item, Context context, OnItemClickListener listener) {

            CarWashData data = (CarWashData) item;

            // An empty store name shows "--".
            if (data.getStoreName().isEmpty()) {
                mName.setText("--");
            } else {
                mName.setText(data.getStoreName());
            }

            mDistance.setText(data.getDistanceString(context));

            mAddress.setText(data.getAddress());

            // Status 0 shows the rest text, 1 shows the open text in green, and any other value
            // shows the no-info text.
            if (data.getBusinessStatus() == 0) {
                mOpen.setText(R.string.explore_car_wash_rest);
                mOpen.setTextColor(context.getResources().getColor(R.color.Text_Black_80));
            } else if (data.getBusinessStatus() == 1) {
                mOpen.setText(R.string.explore_car_wash_open);
                mOpen.setTextColor(context.getResources().getColor(R.color.LightGreen));
            } else {
                mOpen.setText(R.string.explore_car_wash_no_info);
                mOpen.setTextColor(context.getResources().getColor(R.color.Text_Black_80));
            }

            // The lambda calls the CarWashData overload.
            itemView.setOnClickListener(view -> listener.onItemClick(data));

        }

    }

    /**
     * Row for an InspectionSiteData. It is inflated from the car wash layout, so it reads the car
     * wash view ids and differs only in its data getters and status strings.
     */
    static class InspectionSiteViewHolder extends RecyclerView.ViewHolder {

        private TextView mName;
        private TextView mDistance;
        private TextView mAddress;
        private TextView mOpen;

        public InspectionSiteViewHolder(@NonNull View itemView) {
            super(itemView);

            mName = itemView.findViewById(R.id.item_explore_car_wash_name);
            mDistance = itemView.findViewById(R.id.item_explore_car_wash_distance);
            mAddress = itemView.findViewById(R.id.item_explore_car_wash_address);
            mOpen = itemView.findViewById(R.id.item_explore_car_wash_open);

        }

        public void bind(Object item, Context context, OnItemClickListener listener) {

            InspectionSiteData data = (InspectionSiteData) item;

            // An empty factory name shows "--".
            if (data.getFactoryName().isEmpty()) {
                mName.setText("--");
            } else {
                mName.setText(data.getFactoryName());
            }

            mDistance.setText(data.getDistanceString(context));

            mAddress.setText(data.getAddress());

            // Uses the same status codes as the car wash row: 0 rest, 1 open, anything else no
            // info, each with the inspection site texts.
            if (data.getBusinessStatus() == 0) {
                mOpen.setText(R.string.explore_inspection_site_rest);
                mOpen.setTextColor(context.getResources().getColor(R.color.Text_Black_80));
            } else if (data.getBusinessStatus() == 1) {
                mOpen.setText(R.string.explore_inspection_site_open);
                mOpen.setTextColor(context.getResources().getColor(R.color.LightGreen));
            } else {
                mOpen.setText(R.string.explore_inspection_site_no_info);
                mOpen.setTextColor(context.getResources().getColor(R.color.Text_Black_80));
            }

            itemView.setOnClickListener(view -> listener.onItemClick(data));

        }

    }

    /**
     * Row for an AccessStoreData with a recommendation marker and up to three store type labels.
     */
    static class AccessStoreViewHolder extends RecyclerView.ViewHolder {

        private View mRec;
        private ImageView mRecIv;
        private TextView mName;
        private TextView mDistance;
        private TextView mAddress;
        private TextView mOpen;
        private TextView mDiscount;
        private TextView mPoints;
        private TextView mBenefits;

        public AccessStoreViewHolder(@NonNull View itemView) {
            super(itemView);

            mRec = itemView.findViewById(R.id.item_explore_access_store_rec);
            mRecIv = itemView.findViewById(R.id.item_explore_access_store_rec_iv);
            mName = itemView.findViewById(R.id.item_explore_access_store_name);
            mDistance = itemView.findViewById(R.id.item_explore_access_store_distance);
            mAddress = itemView.findViewById(R.id.item_explore_access_store_address);
            mOpen = itemView.findViewById(R.id.item_explore_access_store_open);
            mDiscount = itemView.findViewById(R.id.item_explore_access_store_discount);
            mPoints = itemView.findViewById(R.id.item_explore_access_store_points);
            mBenefits = itemView.findViewById(R.id.item_explore_access_store_benefits);

        }

        public void bind(Object item, Context context, OnItemClickListener listener) {

            // Fills the row from an AccessStoreData; another element type makes the cast throw.
            AccessStoreData data = (AccessStoreData) item;

            if (data.getStoreName().isEmpty()) {
                mName.setText("--");
            } else {
                mName.setText(data.getStoreName());
            }

            mDistance.setText(data.getDistanceString(context));

            mAddress.setText(data.getAddress());

            // isStoreOpen returns a Boolean that may be null. Null is checked first because the
            // next branch unboxes the value, and unboxing null would throw.
            if (data.isStoreOpen() == null) {
                mOpen.setText(R.string.explore_access_store_no_info);
                mOpen.setTextColor(context.getResources().getColor(R.color.Text_Black_80));
            } else if (data.isStoreOpen()) {
                mOpen.setText(R.string.explore_access_store_open);
                mOpen.setTextColor(context.getResources().getColor(R.color.LightGreen));
            } else {
                mOpen.setText(R.string.explore_access_store_rest);
                mOpen.setTextColor(context.getResources().getColor(R.color.Text_Black_80));
            }

            // The recommendation background and its icon are shown or hidden together.
            if (data.isHasTag()) {
                mRec.setVisibility(View.VISIBLE);
                mRecIv.setVisibility(View.VISIBLE);
            } else {
                mRec.setVisibility(View.GONE);
                mRecIv.setVisibility(View.GONE);
            }

            // Store type codes each toggle one label: 0 for discount, 1 for points, 2 for
            // benefits. A list holding 0 and 2 shows the discount and benefits labels and hides
            // points.
            if (data.getStoreTypes().contains(0)) {
                mDiscount.setVisibility(View.VISIBLE);
            } else {
                mDiscount.setVisibility(View.GONE);
            }

            if (data.getStoreTypes().contains(1)) {
                mPoints.setVisibility(View.VISIBLE);
            } else {
                mPoints.setVisibility(View.GONE);
            }

            if (data.getStoreTypes().contains(2)) {
                mBenefits.setVisibility(View.VISIBLE);
            } else {
                mBenefits.setVisibility(View.GONE);
            }

            itemView.setOnClickListener(view -> listener.onItemClick(data));

        }

    }

    /**
     * Row for an AttractionData. Each view is set through a conditional, so both states are
     * written on every bind.
     */
    static class AttractionViewHolder extends RecyclerView.ViewHolder {

        private TextView mName;
        private TextView mDistance;
        private TextView mAddress;
        private TextView mOpen;
        private TextView mFeatured;

        public AttractionViewHolder(@NonNull View itemView) {
            super(itemView);

            mName = itemView.findViewById(R.id.item_explore_attraction_name);
            mDistance = itemView.findViewById(R.id.item_explore_attraction_distance);
            mAddress = itemView.findViewById(R.id.item_explore_attraction_address);
            mOpen = itemView.findViewById(R.id.item_explore_attraction_open);
            mFeatured = itemView.findViewById(R.id.item_explore_attraction_featured);

        }

        public void bind(Object item, Context context, OnItemClickListener listener) {

            // Fills the row from an AttractionData; another element type makes the cast throw.
            AttractionData data = (AttractionData) item;

            // An empty name shows "--".
            if (data.getName().isEmpty()) {
                mName.setText("--");
            } else {
                mName.setText(data.getName());
            }

            mDistance.setText(data.getDistanceString(context));

            mAddress.setText(data.getAddress());

            // isOpening chooses both the text and its color, green when the attraction is open.
            mOpen.setText(data.isOpening() ? R.string.explore_attraction_open : R.string.explore_attraction_rest);
            mOpen.setTextColor(context.getResources().getColor(data.isOpening() ? R.color.LightGreen : R.color.Text_Black_80));

            // The featured badge is visible only for featured attractions and otherwise takes no
            // space.
            mFeatured.setVisibility(data.isFeatured() ? View.VISIBLE : View.GONE);

            // The lambda calls the AttractionData overload.
            itemView.setOnClickListener(view -> listener.onItemClick(data));

        }

    }

    /**
     * Has one overload per data type. Each bind passes its cast, typed element, so Java picks the
     * overload at compile time and the implementer receives the concrete type without checking it.
     */
    public interface OnItemClickListener {

        void onItemClick(ParkingLotInfo data);

        void onItemClick(StoreInfo data);

        void onItemClick(GasData data);

        void onItemClick(ParkingSpaceRentalInfo data);

        void onItemClick(ChargingStationData data);

        void onItemClick(CarWashData data);

        void onItemClick(InspectionSiteData data);

        void onItemClick(AccessStoreData data);

        void onItemClick(AttractionData data);

    }

}
