/*
 * Feeds a RecyclerView list of stations, choosing one row layout for the whole list from the type
 * given to the constructor. Gas, wash and dealer types use GasListViewHolder, which binds from
 * gasPoiDataList; any other type uses an empty loading holder. While the list is empty,
 * getItemCount still reports five rows and each gas holder shows its loading placeholder instead
 * of content. updateGasListData swaps the data and redraws every row, and a row click reports the
 * list type and its station to the listener given at construction.
 */
package com.torvovo.etaggo.ui.oil;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.data.order.OrderGasData;
import com.torvovo.etaggo.ui.data.order.OrderMapData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Fixed at construction; every row shares one view type, so creation and binding switch on
     * this field instead of on viewType or position.
     */
    private int m_iType = -1;

    public static final int ORDER_GAS = 0;
    public static final int ORDER_WASH = 1;
    public static final int ORDER_DEALER = 2;


    private Context mContext;
    private LayoutInflater inflater;
    private boolean showDistance = true;
    /**
     * Called on row clicks with the adapter type; it must not be null once data rows are shown.
     */
    private OnOrderListItemClickListener onOrderListItemClickListener;
    private List<OrderGasData> gasPoiDataList = new ArrayList<>();

    public interface OnOrderListItemClickListener {
        void onOrderListItemClick(int listtype, OrderMapData item);
    }

    public OrderListAdapter(Context context, int type, OnOrderListItemClickListener listener) {
        mContext = context;
        m_iType = type;
        onOrderListItemClickListener = listener;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
          // Wash and dealer rows reuse GasListViewHolder with their own layout.
          switch (m_iType) {
              case ORDER_GAS:
                  View gasView = LayoutInflater.from(mContext).inflate(R.layout.item_order_map_list_gas, parent, false);
                  return new GasListViewHolder(gasView);
              case ORDER_WASH:
              case ORDER_DEALER:
                  View washView = LayoutInflater.from(mContext).inflate(R.layout.item_bottom_coupon_bar_code, parent, false);
                  return new GasListViewHolder(washView);
              default:
                  View view = LayoutInflater.from(mContext).inflate(R.layout.item_order_map_list_loading, parent, false);
                  return new LoadingListViewHolder(view);
          }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each cast matches the holder created for the same type, since both switches read the
        // same unchanging field.
        switch (m_iType) {
            case ORDER_GAS:
                ((GasListViewHolder) holder).onBind(position);
                break;
            case ORDER_WASH:
            case ORDER_DEALER:
                ((GasListViewHolder) holder).onBind(position);
                break;
            default:
                ((LoadingListViewHolder) holder).onBind(position);
                break;
        }
    }

    /**
     * Before gas data arrives, five rows are reported so the list shows loading placeholders.
     * Wash and dealer types count the same list; other types always report five.
     */
    @Override
    public int getItemCount() {
        if(m_iType == ORDER_GAS || m_iType == ORDER_WASH || m_iType == ORDER_DEALER){
            if (gasPoiDataList.size() == 0) {
                return 5;
            } else {
                return gasPoiDataList.size();
            }
        } else {
            return 5;
        }

    }

    /**
     * Keeps the caller's list object rather than a copy, so later changes to it show at the next
     * bind; every row is redrawn because no finer change is reported.
     */
    public void updateGasListData(List<OrderGasData> datalist) {
        gasPoiDataList = datalist;
        notifyDataSetChanged();
    }

    public void setShowDistance(boolean ISshow) {
        showDistance = ISshow;
    }

    /**
     * Reads the device clock in the default time zone as an hour from 0 to 23; at 14:05 this
     * returns 14 and getNowMins returns 5.
     */
    private int getNowHour() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    private int getNowMins() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.MINUTE);
    }

    /**
     * Holds the views of one station row, including the loading placeholder shown in place of the
     * content while no data has arrived.
     */
    class GasListViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private ConstraintLayout GasView;
        private ImageView iconImageView;
        private TextView nameTextView;
        private TextView addressTextView;
        private TextView isOpenTextView;
        private TextView distanceTextView;
        private LinearLayout gasTypell;
        private TextView tag92TextView;
        private TextView tag95TextView;
        private TextView tag98TextView;
        private TextView tagDieselTextView;
        private TextView tagSelfTextView;
        private ConstraintLayout loadingView;

        GasListViewHolder(View view) {
            super(view);

            rootView = view;
            GasView = view.findViewById(R.id.item_list_gsa_ll);
            iconImageView = view.findViewById(R.id.item_list_gsa_icon);
            nameTextView = view.findViewById(R.id.item_list_gsa_title_tv);
            addressTextView = view.findViewById(R.id.item_list_gsa_address_tv);
            isOpenTextView = view.findViewById(R.id.item_list_gsa_opening_tv);
            distanceTextView = view.findViewById(R.id.item_list_gsa_distance_tv);
            gasTypell = view.findViewById(R.id.item_list_gsa_gastype_ll);
            tag92TextView = view.findViewById(R.id.card_gas_gastype_92_tv);
            tag95TextView = view.findViewById(R.id.card_gas_gastype_95_tv);
            tag98TextView = view.findViewById(R.id.card_gas_gastype_98_tv);
            tagDieselTextView = view.findViewById(R.id.card_gas_gastype_diesel_tv);
            tagSelfTextView = view.findViewById(R.id.card_gas_gastype_self_tv);
            loadingView = view.findViewById(R.id.item_list_gsa_loading_ll);
        }

        public void onBind(int position) {
            // With an empty list this holder is one of the five placeholder rows, so content is
            // hidden and nothing is read from the list.
            if (gasPoiDataList.size() == 0) {
                loadingView.setVisibility(View.VISIBLE);
                GasView.setVisibility(View.GONE);
                return;
            } else {
                loadingView.setVisibility(View.GONE);
                GasView.setVisibility(View.VISIBLE);
            }

            // position is below the list size here, because getItemCount reports that size
            // whenever the list is non-empty.
            OrderGasData item = gasPoiDataList.get(position);
            iconImageView.setImageResource(item.getGasImgResouce());
            nameTextView.setText(item.getstationName());
            addressTextView.setText(item.getAddress());
            distanceTextView.setText(item.getDistanceStringWithUnit(mContext));
            // Open state uses the time when the row is bound, so it changes only when the row is
            // bound again.
            if (item.bInTimesRange(getNowHour(), getNowMins())) {
                isOpenTextView.setText(R.string.order_map_gas_open);
                isOpenTextView.setTextColor(mContext.getResources().getColor(R.color.LightGreen));
            } else {
                isOpenTextView.setText(R.string.order_map_gas_close);
                isOpenTextView.setTextColor(mContext.getResources().getColor(R.color.Text_Black_60));
            }

            // Each tag is set both visible and gone because holders are recycled: without the else
            // branch a tag from an earlier station would stay on.
            if (item.bIsSup92()){
                tag92TextView.setVisibility(View.VISIBLE);
            } else {
                tag92TextView.setVisibility(View.GONE);
            }

            if (item.bIsSup95()){
                tag95TextView.setVisibility(View.VISIBLE);
            } else {
                tag95TextView.setVisibility(View.GONE);
            }

            if (item.bIsSup98()){
                tag98TextView.setVisibility(View.VISIBLE);
            } else {
                tag98TextView.setVisibility(View.GONE);
            }

            if (item.bIsSupDiesel()){
                tagDieselTextView.setVisibility(View.VISIBLE);
            } else {
                tagDieselTextView.setVisibility(View.GONE);
            }

            if (item.bIsSupSelfService()){
                tagSelfTextView.setVisibility(View.VISIBLE);
            }else {
                tagSelfTextView.setVisibility(View.GONE);
            }
            // The listener is replaced on every bind so a click reports the station now in this
            // row, not one bound earlier.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOrderListItemClickListener.onOrderListItemClick(m_iType,item);
                }
            });
        }

    }

    /**
     * Row for types without station data; its layout is shown as is and nothing is bound.
     */
    class LoadingListViewHolder extends RecyclerView.ViewHolder {

        LoadingListViewHolder(View view){
            super(view);
        }

        public void onBind(int position) {
        }
    }
}
