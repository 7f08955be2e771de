/*
 * Feeds one RecyclerView with one of six list styles for repair screens: loading placeholder rows,
 * a repair shop list, booking records, maintenance records or event images. The style is fixed by
 * the type given to the constructor, and every adapter callback switches on that same value, so
 * each holder class is created and bound only for its own style. The host supplies data through
 * the setters, and row clicks come back through OnListItemClickListener as adapter positions.
 * Booking and maintenance record lists end with one extra footer row. Booking rows in status 1 or
 * 2 offer a phone call through a confirmation dialog once the call permission is granted.
 */
package com.torvovo.etaggo.ui.repair;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.util.LogUtil;

import java.util.List;

/**
 * One adapter instance shows a single list style for its whole life, because m_iType has no
 * setter; switching style means creating a new adapter.
 */
public class RepairListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The two loading types share one layout and both report three placeholder rows. They differ
     * only in whether the opening text view is visible.
     */
    public static final int REPAIR_LOADING = -1;
    public static final int REPAIR_RECORD_LOADING = -2;
    public static final int REPAIR_MAIN = 0;
    public static final int REPAIR_RECORD_ORDER = 1;
    public static final int REPAIR_RECORD_FIXED = 2;
    public static final int REPAIR_MAIN_NEWS = 3;
    /**
     * Used for inflation, Glide loads, colours, the dialog and starting the call. The permission
     * request casts it to Activity, so booking record lists need an Activity context.
     */
    private Context mContext;
    /**
     * Chosen once in the constructor. Every switch in the adapter and in LoadingViewHolder reads
     * it instead of the viewType argument.
     */
    private int m_iType;
    /**
     * Each list is held by reference exactly as handed to its setter. Only the news list is
     * null-checked in getItemCount, so the others must be set before the adapter is first counted
     * in their mode.
     */
    private List<RepairData>repairDataList;
    private List<RepairBookingData>repairBookingDataList;
    private List<RepairFixedData>  repairFixedDataList;
    private List<RepairEventData>  repairNewsDataList;
    /**
     * Called from row clicks with the position captured at bind time. It is not null-checked, so
     * it must be non-null whenever rows can be tapped.
     */
    private OnListItemClickListener onListItemClickListener;

    /**
     * News rows report through onNewsListItemClick. Shop rows and data rows of both record lists
     * report through onListItemClick.
     */
    public interface OnListItemClickListener {
        void onListItemClick(int position);
        void onNewsListItemClick (int position);
    }

    public RepairListAdapter(Context context, int type, OnListItemClickListener onListItemClickListener){
        mContext = context;
        m_iType = type;
        this.onListItemClickListener = onListItemClickListener;
    }

    /**
     * getItemViewType is not overridden, so viewType is the same for every row and the holder
     * class comes from m_iType alone. An unlisted type falls through the default label to the
     * loading layout.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (m_iType) {
            default:
            case REPAIR_LOADING:
            case REPAIR_RECORD_LOADING:
                return new LoadingViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_repair_loading, parent, false));
            case REPAIR_MAIN:
                return new ListViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_repair_main, parent, false));
            case REPAIR_RECORD_ORDER:
                return new OrderRecordViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_repair_order, parent, false));
            case REPAIR_RECORD_FIXED:
                return new fixedRecordViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_repair_fixed, parent, false));
            case REPAIR_MAIN_NEWS:
                return new NewsViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_repair_main_news, parent, false));

        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // There is no default branch, so a type not listed leaves the holder exactly as inflated.
        // Each cast matches the class onCreateViewHolder returned for the same m_iType.
        switch (m_iType) {
            case REPAIR_RECORD_LOADING:
            case REPAIR_LOADING:
                ((LoadingViewHolder) holder).onBind(position);
                break;

            case REPAIR_MAIN:
                ((ListViewHolder) holder).onBind(position);
                break;

            case REPAIR_RECORD_ORDER:
                ((OrderRecordViewHolder) holder).onBind(position);
                break;

            case REPAIR_RECORD_FIXED:
                ((fixedRecordViewHolder) holder).onBind(position);
                break;

            case REPAIR_MAIN_NEWS:
                ((NewsViewHolder) holder).onBind(position);
                break;

        }
    }

    @Override
    public int getItemCount() {
        // The record modes add one row for the footer. For example, two booking records give a
        // count of 3: positions 0 and 1 are records, and position 2 is the footer, which the
        // holder detects by position == size.
        switch (m_iType) {
            default:
            case REPAIR_LOADING:
            case REPAIR_RECORD_LOADING:
                return 3;

            case REPAIR_MAIN:
                // A null repairDataList throws here, so the list must be set before this mode is
                // laid out.
                return repairDataList.size();

            case REPAIR_RECORD_ORDER:
                return repairBookingDataList.size() + 1 ;

            case REPAIR_RECORD_FIXED:
                return repairFixedDataList.size() + 1;

            case REPAIR_MAIN_NEWS:
                // Only this mode tolerates a missing list, reporting zero rows until data arrives.
                if (repairNewsDataList != null){
                    return repairNewsDataList.size();
                }
                return 0;
        }
    }

    /* 車廠列表 數據 */
    public void setRepairDataList(List<RepairData>repairDataList) {
        // Only the reference is stored. The caller must notify the adapter, for example with
        // notifyDataSetChanged, for new rows to be drawn and counted.
        this.repairDataList = repairDataList;
    }
    /* 車廠保養預約 數據 */
    public void setRepairBookingDataList(List<RepairBookingData>repairDataList) {
        this.repairBookingDataList = repairDataList;
    }
    /* 車廠保養紀錄 數據 */
    public void setRepairFixedDataList(List<RepairFixedData> repairDataList) {
        this.repairFixedDataList = repairDataList;
    }
    /* 獲得最新的活動消息數據 */
    public void setRepairNewsDataList(List<RepairEventData> repairDataList){
        this.repairNewsDataList = repairDataList;
    }

    /* 自定義 View */
    class LoadingViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private View openView;
        LoadingViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            // The opening view is looked up once here; onBind only toggles its visibility.
            openView = itemView.findViewById(R.id.item_list_loading_opening_tv);
        }

        public void onBind(int position) {
            // Both cases set visibility explicitly, so a holder reused after a mode change never
            // keeps the other loading mode's state.
            switch (m_iType) {
                case REPAIR_RECORD_LOADING:
                    openView.setVisibility(View.GONE);
                    break;
                case REPAIR_LOADING:
                    openView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Binds one maintenance record, or the trailing footer when the position equals the list size.
     */
    class fixedRecordViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private TextView dateTextView;
        private TextView mileTextView;
        private TextView titleTextView;
        private TextView listTextView;
        private TextView moneyTextView;
        private TextView coinTextView;
        private ConstraintLayout layout;
        private ConstraintLayout recordLayout;
        private TextView moreTextView;

        fixedRecordViewHolder(View itemView){
            super(itemView);
            rootView = itemView;
            dateTextView = rootView.findViewById(R.id.item_repair_fixed_record_date);
            mileTextView = rootView.findViewById(R.id.item_repair_fixed_record_mild);
            titleTextView = rootView.findViewById(R.id.item_repair_fixed_name_title);
            listTextView = rootView.findViewById(R.id.item_repair_fixed_record_list);
            moneyTextView = rootView.findViewById(R.id.item_repair_fixed_record_info_money);
            coinTextView = rootView.findViewById(R.id.item_repair_fixed_record_info_coin);
            layout = rootView.findViewById(R.id.item_repair_fixed_record_layout);
            recordLayout = rootView.findViewById(R.id.item_repair_fixed_record_ll);
            moreTextView = rootView.findViewById(R.id.item_repair_fixed_record_more_tv);
        }

        public void onBind(int position){
            // Both branches reset the background, the footer text and the record block, because
            // RecyclerView reuses the same holder for footer and data rows.
            if (position == repairFixedDataList.size()){
                layout.setBackgroundResource(R.color.white);
                moreTextView.setVisibility(View.VISIBLE);
                recordLayout.setVisibility(View.GONE);
                // The footer's listener only logs. It replaces any listener a recycled data row
                // left behind, so tapping the footer never reports a stale record position.
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtil.debug("AA adapter onClick");

                    }
                });
            } else {
                layout.setBackgroundResource(R.drawable.bg_light_gray_s_white_12r);
                moreTextView.setVisibility(View.GONE);
                recordLayout.setVisibility(View.VISIBLE);
                RepairFixedData data = repairFixedDataList.get(position);
                dateTextView.setText(data.getOrderDate());
                // The mileage string is followed by a literal " km" suffix.
                mileTextView.setText(String.format("%s km", data.getMileAgeToString()));
                // %S is the upper-case string conversion, so any letters in the amount text are
                // upper-cased after the "$" prefix.
                moneyTextView.setText(String.format("$%S", data.getTotalAmountToString()));
                coinTextView.setText(data.getCarCoinToString());
                titleTextView.setText(data.getShowName());
                listTextView.setText(String.format("保養：%s", data.getFixedItemListToString()));
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtil.debug("AA adapter onClick");
                        // Reports the position captured when this row was bound, not one looked up
                        // at click time.
                        onListItemClickListener.onListItemClick(position);
                    }
                });
            }

        }

    }
    /**
     * Binds one booking record, or the flat footer when the position equals the list size. A data
     * row's badge, mask, call button and click behaviour all depend on the booking status.
     */
    class OrderRecordViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private ConstraintLayout layout;
        private LinearLayout maskLayout;
        private ConstraintLayout recordLayout;
        private ImageView picImageView;
        private TextView titleTextView;
        private TextView dateTextView;
        private TextView moreTextView;
        private TextView statusTextView;
        private TextView phoneCallTextView;

        OrderRecordViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            layout = rootView.findViewById(R.id.item_repair_order_record_layout);
            maskLayout = rootView.findViewById(R.id.item_repair_order_record_mask_ll);
            recordLayout = rootView.findViewById(R.id.item_repair_order_record_ll);
            picImageView = rootView.findViewById(R.id.item_repair_order_record_pic_iv);
            titleTextView = rootView.findViewById(R.id.item_repair_order_record_title_tv);
            dateTextView = rootView.findViewById(R.id.item_repair_order_record_date_tv);
            moreTextView = rootView.findViewById(R.id.item_repair_order_record_more_tv);
            statusTextView = rootView.findViewById(R.id.item_repair_order_record_static_tv);
            phoneCallTextView = rootView.findViewById(R.id.item_repair_order_record_phone_call_tv);
        }


        public void onBind(int position) {
            if (position == repairBookingDataList.size()){
                layout.setBackgroundResource(R.color.white);
                // The footer drops elevation to 0 so it sits flat. Data rows restore 5, which a
                // holder recycled from the footer needs.
                layout.setElevation(0);
                moreTextView.setVisibility(View.VISIBLE);
                recordLayout.setVisibility(View.GONE);
                statusTextView.setVisibility(View.GONE);
                    rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LogUtil.debug("AA adapter onClick");
                        }
                    });
            } else {
                layout.setBackgroundResource(R.drawable.bg_white_radius16);
                layout.setElevation(5);
                moreTextView.setVisibility(View.GONE);
                recordLayout.setVisibility(View.VISIBLE);
                RepairBookingData   data = repairBookingDataList.get(position);
                titleTextView.setText(data.getShowName());
                String dateTime = String.format("%s %s",data.getBookingDate(),data.getTimeSlot());
                dateTextView.setText(dateTime);
                RequestOptions requestOptions = new RequestOptions();
                String picUrl = data.getImagePic();
                // getImagePic must not return null. An empty URL skips the load and clears the picture.
                if (!picUrl.isEmpty()) {
                    // The picture is centre-cropped, then only the two top corners are rounded by
                    // 30 px; the bottom corners stay square.
                    Glide.with(mContext).load(picUrl).apply(requestOptions)
                            .transform(new CenterCrop(), new GranularRoundedCorners(30, 30, 0, 0))
                            .into(picImageView);
                } else {
                    // Clearing the Glide target cancels any load still pending from an earlier
                    // bind of this recycled view, so an old picture cannot arrive after the reset.
                    Glide.with(mContext).clear(picImageView);
                    picImageView.setImageDrawable(null);
                }
                statusTextView.setVisibility(View.VISIBLE);
                // Cleared before the switch, so only statuses 1 and 2, which set their own
                // listener, make the row clickable.
                rootView.setOnClickListener(null);
                switch (data.getStatus()){
                    // Status 0 and status 3 look alike: grey badge, mask shown, no call button and
                    // no row click. Only the badge text differs.
                    case 0 : //* 取消預約
                        statusTextView.setText(R.string.repair_order_record_status_booking_cancel);
                        statusTextView.setTextColor(ContextCompat.getColor(mContext,R.color.Text_Black_80));
                        statusTextView.setBackgroundResource(R.drawable.bg_light_gray_radius35);
                        maskLayout.setVisibility(View.VISIBLE);
                        phoneCallTextView.setVisibility(View.GONE);
                        break;
                    case 1://*  預約完成
                        maskLayout.setVisibility(View.GONE);
                        statusTextView.setText(R.string.repair_order_record_status_booking_success);
                        statusTextView.setTextColor(ContextCompat.getColor(mContext,R.color.darkSeaGreen));
                        statusTextView.setBackgroundResource(R.drawable.bg_green_radius35);
                        phoneCallTextView.setVisibility(View.VISIBLE);
                        // Without CALL_PHONE, the first tap only requests it with request code 1.
                        // The dialog opens on a later tap once the permission is granted.
                        phoneCallTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.CALL_PHONE}, 1);
                                } else {
                                    // data is final for this bind, so the number shown is the one
                                    // for the record bound to this row.
                                    vCallAboutDialog(data.getShowPhone());
                                }
                            }
                        });
                        rootView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onListItemClickListener.onListItemClick(position);
                            }
                        });
                        break;
                    // Same call button and row click as status 1; only the badge text and the
                    // orange colours differ.
                    case 2: //*預約可以開始
                        maskLayout.setVisibility(View.GONE);
                        statusTextView.setText(R.string.repair_order_record_status_booking_accepting);
                        statusTextView.setTextColor(ContextCompat.getColor(mContext,R.color.Secondary_Orange));
                        statusTextView.setBackgroundResource(R.drawable.bg_light_orange_radius35);
                        phoneCallTextView.setVisibility(View.VISIBLE);
                        phoneCallTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.CALL_PHONE}, 1);
                                } else {
                                    vCallAboutDialog(data.getShowPhone());
                                }
                            }
                        });
                        rootView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onListItemClickListener.onListItemClick(position);
                            }
                        });
                        break;
                    // Treated like status 0, with the mask and grey badge and no call button.
                    case 3:
                        statusTextView.setText(R.string.repair_order_record_status_booking_overtime);
                        statusTextView.setTextColor(ContextCompat.getColor(mContext,R.color.Text_Black_80));
                        statusTextView.setBackgroundResource(R.drawable.bg_light_gray_radius35);
                        maskLayout.setVisibility(View.VISIBLE);
                        phoneCallTextView.setVisibility(View.GONE);
                        break;

                }
            }
        }
    }
    /**
     * Binds one repair shop row: name, address, distance, an optional banner, an optional feedback
     * badge, the first picture and up to three feature tags.
     */
    class ListViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private ImageView picImageView;
        private TextView titleTextView;
        private TextView distanceTextView;
        private TextView addressTextView;
        private TextView feedbackTextView;
        private ConstraintLayout feedbackLayout;
        private TextView marketTextView;
        private LinearLayout marketLayout;
        private LinearLayout typeLayout;
        private TextView typeOneTextView;
        private TextView typeTwoTextView;
        private TextView typeThreeTextView;
        private ConstraintLayout loadingView;

        ListViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            picImageView = rootView.findViewById(R.id.item_repair_pic_iv);
            titleTextView = rootView.findViewById(R.id.item_repair_title_tv);
            addressTextView = rootView.findViewById(R.id.item_repair_address_tv);
            distanceTextView = rootView.findViewById(R.id.item_repair_distance_tv);

            marketTextView = rootView.findViewById(R.id.item_repair_banner_tv);
            marketLayout = rootView.findViewById(R.id.item_repair_banner_ll);
            feedbackTextView = rootView.findViewById(R.id.item_repair_feedback_coin_tv);
            feedbackLayout = rootView.findViewById(R.id.item_repair_feedback_ll);



            typeLayout = rootView.findViewById(R.id.item_repair_type_ll);
            typeOneTextView = rootView.findViewById(R.id.item_repair_type_1);
            typeTwoTextView = rootView.findViewById(R.id.item_repair_type_2);
            typeThreeTextView = rootView.findViewById(R.id.item_repair_type_3);

        }

        /**
         * Each optional part sets visibility in both branches, so a reused holder shows nothing
         * left over from its previous shop.
         */
        public void onBind(int position) {


            RepairData repairData = repairDataList.get(position);
            titleTextView.setText(repairData.getName());
            addressTextView.setText(repairData.getAddress());
            distanceTextView.setText(repairData.getDistanceStringWithUnit(mContext));

            // getMarketWord must not return null. An empty string hides the banner.
            String markText = repairData.getMarketWord();
            if (markText.isEmpty()){
                marketLayout.setVisibility(View.GONE);
            } else {
                marketLayout.setVisibility(View.VISIBLE);
                marketTextView.setText(markText);
            }

            int feedbackCoinInt = repairData.getFeedbackCarCoin();
            // Only positive values show the badge. For 5, the text is "5% 回饋", where %% yields a
            // literal percent sign.
            if (feedbackCoinInt > 0){
                feedbackLayout.setVisibility(View.VISIBLE);
                feedbackTextView.setText(String.format("%d%% 回饋", feedbackCoinInt));
            } else {
                feedbackLayout.setVisibility(View.GONE);
            }

            RequestOptions requestOptions = new RequestOptions();
            List<String> picList = repairData.getImageList();
            int picSize = picList.size();
            String url = "";
            // Only the first image is shown. A failed load falls back to bg_picture_empty, and
            // with no images no load is started and the picture is cleared.
            if (picSize > 0){
                url = picList.get(0);
                Glide.with(mContext).load(url)
                        .error(R.drawable.bg_picture_empty)
                        .apply(requestOptions)
                        .transform(new CenterCrop(), new GranularRoundedCorners(30, 30, 0, 0))
                        .into(picImageView);
            } else {
                Glide.with(mContext).clear(picImageView);
                picImageView.setImageDrawable(null);
            }

            // getFeatureTagList must not return null.
            int FeatureTagSize = repairData.getFeatureTagList().size();
            List<String> tagList = repairData.getFeatureTagList();
            // Zero tags hide the whole tag row. One or two tags hide the unused slots. Three or
            // more show only the first three, so five tags show tags 0 to 2.
            if (FeatureTagSize == 0){
                typeLayout.setVisibility(View.GONE);
            } else if (FeatureTagSize == 1){
                typeLayout.setVisibility(View.VISIBLE);
                typeOneTextView.setVisibility(View.VISIBLE);
                typeOneTextView.setText(tagList.get(0));
                typeTwoTextView.setVisibility(View.GONE);
                typeThreeTextView.setVisibility(View.GONE);
            } else if (FeatureTagSize == 2) {
                typeLayout.setVisibility(View.VISIBLE);
                typeOneTextView.setVisibility(View.VISIBLE);
                typeOneTextView.setText(tagList.get(0));
                typeTwoTextView.setVisibility(View.VISIBLE);
                typeTwoTextView.setText(tagList.get(1));
                typeThreeTextView.setVisibility(View.GONE);
            } else {
                typeLayout.setVisibility(View.VISIBLE);
                typeOneTextView.setVisibility(View.VISIBLE);
                typeOneTextView.setText(tagList.get(0));
                typeTwoTextView.setVisibility(View.VISIBLE);
                typeTwoTextView.setText(tagList.get(1));
                typeThreeTextView.setVisibility(View.VISIBLE);
                typeThreeTextView.setText(tagList.get(2));
            }

            // Attached on every bind, so the listener always carries this bind's position.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onListItemClickListener.onListItemClick(position);

                }
            });
        }
    }
    /**
     * Binds one event image, centre-cropped with all four corners rounded by 24, and reports taps
     * through onNewsListItemClick.
     */
    class NewsViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private ImageView picImageview;
        NewsViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.picImageview = rootView.findViewById(R.id.item_repair_news_img);
        }

        public void onBind(int position) {

            // getItemCount already returns 0 for an empty list, so this guard only stops a bind
            // that arrives with no data.
            if (repairNewsDataList.size() == 0){
                return;
            }

            RepairEventData data = repairNewsDataList.get(position);

            // An IllegalArgumentException from building or starting the load is printed and
            // swallowed; Glide.with throws it for a destroyed Activity. Because it is caught, the
            // click listener below is still attached.
            try {

                String url = data.getImgUrl();

                RequestOptions requestOptions = new RequestOptions()
                        .transform(new CenterCrop(), new RoundedCorners(24));
                Glide.with(mContext).load(url).apply(requestOptions).into(picImageview);

            } catch (IllegalArgumentException e){
                e.printStackTrace();
            }

            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onListItemClickListener.onNewsListItemClick(position);

                }
            });
        }
    }
    /**
     * Shows the number with a call button and a cancel button. Call starts ACTION_CALL, which
     * dials at once rather than opening the dialer, and needs the CALL_PHONE permission that both
     * callers check first.
     */
    private void vCallAboutDialog(String phoneNumber) {
        // The number is prefixed as a tel: URI, so 0212345678 becomes tel:0212345678 before
        // parsing.
        final String telphone = "tel:" + phoneNumber;
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(phoneNumber)
                .setPositiveButton(R.string.notification_setting_alert_tocall, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse(telphone));
                        mContext.startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
