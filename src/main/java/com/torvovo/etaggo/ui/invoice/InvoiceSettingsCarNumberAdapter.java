/*
 * Backs a RecyclerView of car-number strings in which the row whose index equals selectedPosition
 * is drawn as selected, with a green background, a checked icon and green text. Each bind installs
 * a click handler on the row layout that reports that row's car number and index to the listener.
 * The adapter never changes selectedPosition itself, so the highlight stays where it was set at
 * construction.
 */
package com.torvovo.etaggo.ui.invoice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torvovo.etaggo.R;

import java.util.List;

public class InvoiceSettingsCarNumberAdapter extends RecyclerView.Adapter<InvoiceSettingsCarNumberAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(String carNumber, int position);
    }

    private Context mContext;
    private List<String> mDataList;
    /**
     * Fixed at construction; an index outside the list leaves every row drawn as unselected.
     */
    private int selectedPosition;
    private OnItemClickListener mListener;

    public InvoiceSettingsCarNumberAdapter(Context context, List<String> datas, int selectedPosition, OnItemClickListener listener) {
        this.mContext = context;
        this.mDataList = datas;
        this.selectedPosition = selectedPosition;
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invoice_settings_car_number, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // getItemCount returns 0 for a null list, so this guard only matters if a bind is
        // requested anyway.
        if (mDataList == null) {
            // If data is null. Show nothing.
            return;
        }

        String carNumber = mDataList.get(position);
        // Selection is decided by index, not by car number, so duplicate car numbers cannot both
        // appear selected.
        holder.bind(mContext, carNumber, (position == selectedPosition), position, mListener);
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mCarNumberLl;
        private ImageView mCarNumberCheck;
        private TextView mCarNumber;

        public ViewHolder(View itemView) {
            super(itemView);

            mCarNumberLl = (LinearLayout) itemView.findViewById(R.id.item_invoice_settings_car_number_ll);
            mCarNumberCheck = (ImageView) itemView.findViewById(R.id.item_invoice_settings_car_number_check);
            mCarNumber = (TextView) itemView.findViewById(R.id.item_invoice_settings_car_number);
        }

        /**
         * Sets every styled property in both branches, so a recycled holder never keeps the look
         * of the row it showed before.
         */
        public void bind(Context context, String carNumber, boolean isSelected, int position, OnItemClickListener listener) {
            if (isSelected) {
                // selected
                mCarNumberLl.setBackgroundResource(R.drawable.bg_green_s_light_gray);
                mCarNumberCheck.setImageResource(R.drawable.icon_checked);
                mCarNumber.setTextColor(ContextCompat.getColor(context, R.color.LightGreen));
            } else {
                // unselected
                mCarNumberLl.setBackgroundResource(R.drawable.bg_gray_s_light_gray);
                mCarNumberCheck.setImageResource(R.drawable.icon_unchecked);
                mCarNumber.setTextColor(ContextCompat.getColor(context, R.color.Text_Black_80));
            }

            mCarNumber.setText(carNumber);
            // The lambda captures the position at bind time and is replaced on every rebind, so a
            // recycled holder reports the row it currently shows.
            mCarNumberLl.setOnClickListener(v -> listener.onItemClick(carNumber, position));
        }
    }
}
