/*
 * Lists PlateData entries as radio-style rows, with one row highlighted as chosen. The chosen
 * index is fixed at construction in iSelect, and each bind compares its own position with it to
 * pick the green or grey styling. Taps are passed to the listener as positions. Nothing in the
 * class changes iSelect, so a tap alone does not move the highlight.
 */
package com.torvovo.etaggo.ui.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.data.PlateData;

import java.util.ArrayList;

public class BottomPlateRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private ArrayList<PlateData> itemDataList;
    /**
     * Index of the highlighted row; a value outside 0..size-1, such as -1, leaves every row
     * unselected.
     */
    private int iSelect;
    private OnItemClickListener onItemClickListener;

    public BottomPlateRecyclerViewAdapter(Context context, int iSelect, ArrayList<PlateData> itemDataList, OnItemClickListener onItemClickListener) {
        this.mContext = context;
        this.iSelect = iSelect;
        this.itemDataList = itemDataList;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is only one row layout, so viewType is ignored.
        return new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_bottom_plate, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        ((ItemViewHolder)holder).onBind(itemDataList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return itemDataList.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private ConstraintLayout itemLayout;
        private ImageView itemIconImageView;
        private TextView itemCarNumberTextView;

        public ItemViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;

            itemLayout = rootView.findViewById(R.id.item_bottom_plate_car_ll);
            itemIconImageView = rootView.findViewById(R.id.item_bottom_plate_car_iv);
            itemCarNumberTextView = rootView.findViewById(R.id.item_bottom_plate_car_tv);
        }

        public void onBind(PlateData data, final int position){
            itemCarNumberTextView.setText(data.getCarNumber());
            // Both branches set text colour, background and icon because holders are recycled; a
            // holder that showed the selected row must be fully reset when it is rebound to
            // another row.
            if (iSelect == position) {
                itemCarNumberTextView.setTextColor(mContext.getResources().getColor(R.color.LightGreen));
                itemLayout.setBackgroundResource(R.drawable.bg_green_s_light_gray);
                itemIconImageView.setImageResource(R.drawable.bg_list_select_green);
            } else {
                itemCarNumberTextView.setTextColor(mContext.getResources().getColor(R.color.Text_Black_80));
                itemLayout.setBackgroundResource(R.drawable.bg_gray_s_light_gray);
                itemIconImageView.setImageResource(R.drawable.ic_radio_btn_disable);
            }
            // The listener is rebuilt on each bind and reports the position captured at that bind.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onItemClick(position);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
