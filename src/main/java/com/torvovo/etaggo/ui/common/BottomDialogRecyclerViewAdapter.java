/*
 * Turns a list of ItemData into rows of two layouts and forwards taps to one listener given at
 * construction. getItemViewType reads each item's type, onCreateViewHolder picks the layout from
 * it, and onBindViewHolder then picks the binding by holder class, so any type other than
 * TYPE_CAR_EPK becomes an info row. The list is kept by reference, so changes to it appear only
 * after the caller notifies the adapter.
 */
package com.torvovo.etaggo.ui.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvovo.etaggo.R;

import java.util.List;

/**
 * Rows of a bottom sheet: TYPE_CAR_EPK rows show a plate with its e-parking state and report
 * onItemClick(position, item); TYPE_CAR_EPK_INFO rows show one line of text and report
 * onItemClick(position).
 */
public class BottomDialogRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_CAR_EPK = 5;
    public static final int TYPE_CAR_EPK_INFO = 6;

    private Context mContext;
    private List<ItemData> itemDataList;
    private OnItemClickListener onItemClickListener;

    public BottomDialogRecyclerViewAdapter(Context context, List<ItemData> itemDataList, OnItemClickListener onItemClickListener) {
        this.mContext = context;
        this.itemDataList = itemDataList;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type decides the holder, so the list alone controls which rows are car
        // rows.
        return itemDataList.get(position).type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every other value falls through to the info layout; for example a type of 0 gets an info
        // row.
        if (viewType == TYPE_CAR_EPK) {
            return new CarViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_bottom_dialog_carepk, parent, false));
        }
        return new InfoViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_bottom_dialog_carepk_info, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemData data = itemDataList.get(position);
        if (holder instanceof CarViewHolder) {
            ((CarViewHolder) holder).onBind(data);
            // The position is read when the tap happens, not at bind time, so it follows moves; it
            // can be RecyclerView.NO_POSITION (-1) for a row being removed. The item is the one
            // captured at bind time. The listener is called without a null check, so it must not
            // be null.
            holder.itemView.setOnClickListener(v -> onItemClickListener.onItemClick(holder.getAdapterPosition(), data));
        } else {
            ((InfoViewHolder) holder).titleTextView.setText(data.title);
            // Info rows report only the position, through the one-argument callback.
            holder.itemView.setOnClickListener(v -> onItemClickListener.onItemClick(holder.getAdapterPosition()));
        }
    }

    @Override
    public int getItemCount() {
        return itemDataList.size();
    }

    class CarViewHolder extends RecyclerView.ViewHolder {
        TextView carTextView;
        TextView statusTextView;

        CarViewHolder(View rootView) {
            super(rootView);
            carTextView = rootView.findViewById(R.id.item_bottom_dialog_carepk_car_tv);
            statusTextView = rootView.findViewById(R.id.item_bottom_dialog_carepk_status_tv);
        }

        /**
         * epkStatus: "0"/"3" not applied, "1" applying, "2" active, "-1" not an eTag car.
         */
        void onBind(ItemData data) {
            carTextView.setText(data.title);
            int statusId;
            // A null status is turned into "" so the switch cannot throw on it; "" then lands in
            // default, like "-1" or any unknown code.
            switch (data.epkStatus == null ? "" : data.epkStatus) {
                case "0":
                case "3":
                    statusId = R.string.bottom_dialog_epk_status_none;
                    break;
                case "1":
                    statusId = R.string.bottom_dialog_epk_status_applying;
                    break;
                case "2":
                    statusId = R.string.bottom_dialog_epk_status_active;
                    break;
                default:
                    statusId = R.string.bottom_dialog_epk_status_unavailable;
                    break;
            }
            statusTextView.setText(statusId);
        }
    }

    class InfoViewHolder extends RecyclerView.ViewHolder {
        TextView titleTextView;

        InfoViewHolder(View rootView) {
            super(rootView);
            titleTextView = rootView.findViewById(R.id.item_bottom_dialog_carepk_info_tv);
        }
    }

    /**
     * Implementers must supply both callbacks: car rows call the two-argument one and info rows
     * the one-argument one.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);

        void onItemClick(int position, ItemData item);
    }

    /**
     * Plain mutable holder; type should be TYPE_CAR_EPK or TYPE_CAR_EPK_INFO, and epkStatus
     * matters only for car rows.
     */
    public static class ItemData {
        public int type;
        public String title;
        public String epkStatus;

        public ItemData(int type, String title, String epkStatus) {
            this.type = type;
            this.title = title;
            this.epkStatus = epkStatus;
        }
    }
}
