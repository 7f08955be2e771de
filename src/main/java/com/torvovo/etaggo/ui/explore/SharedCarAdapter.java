/*
 * Shows shared-car entries in a RecyclerView, with a single placeholder row until a list is
 * supplied. While the list is null every view type is the placeholder and the count is 1; once a
 * list is set, each row is a data row bound from the matching entry. Tapping a row's plan area
 * hands that entry's plan name and offer text to the registered click listener.
 */
package com.torvovo.etaggo.ui.explore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.data.URiDECarData;

import java.util.List;

public class SharedCarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int ITEM_TYPE_PLACEHOLDER = 0;
    private static final int ITEM_TYPE_DATA = 1;

    private Context mContext;

    private List<URiDECarData> mDataList;

    private OnItemClickListener mListener;

    public SharedCarAdapter(Context context) {
        mContext = context;
    }

    public void updateDataList(List<URiDECarData> dataList) {
        // Keeps the given list itself, not a copy, and rebinds every row; an empty list shows no
        // rows at all, not the placeholder.
        mDataList = dataList;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // 如果 dataList 為 null，使用 placeholder
        return (mDataList == null) ? ITEM_TYPE_PLACEHOLDER : ITEM_TYPE_DATA;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;

        if (viewType == ITEM_TYPE_PLACEHOLDER) {
            view = inflater.inflate(R.layout.item_shared_car_placeholder, parent, false);
            return new PlaceholderViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.item_shared_car, parent, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (mDataList == null) {
            // 如果 dataList 為 null，無需進行任何操作，直接返回
            return;
        }

        // The cast holds because a non-null list makes getItemViewType return only the data type.
        URiDECarData data = mDataList.get(position);
        ((ViewHolder) holder).bind(mContext, data, mListener);
    }

    @Override
    public int getItemCount() {
        return (mDataList == null) ? 1 : mDataList.size();// 如果 dataList 為 null，顯示一個預備頁面
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIv;
        private TextView mTv;
        private TextView mType;
        private LinearLayout mPlanLayout;
        private TextView mPlan;

        public ViewHolder(View view) {
            super(view);
            mIv = view.findViewById(R.id.item_shared_car_iv);
            mTv = view.findViewById(R.id.item_shared_car_tv);
            mType = view.findViewById(R.id.item_shared_car_type);
            mPlanLayout = view.findViewById(R.id.item_shared_car_plan_layout);
            mPlan = view.findViewById(R.id.item_shared_car_plan);
        }

        public void bind(Context context, URiDECarData data, OnItemClickListener listener) {
            // Glide shows the gray empty-car drawable until the model image is loaded into the
            // view.
            Glide.with(context).load(data.getCarModelImgUrl()).placeholder(R.drawable.bg_car_empty_gray).into(mIv);
            mTv.setText(data.getCarModelName());
            // The %% emits a literal percent sign, so seat capacity 5, oil 80 and power type P
            // produce "5・油量80%・P".
            mType.setText(String.format("%s・油量%s%%・%s", data.getCarSeatCapacity(), data.getCarCurrentOilVolumePercent(), data.getCarPowerType()));
            // The listener is captured as it was when the row was bound, so one set later only
            // reaches rows bound after that.
            mPlanLayout.setOnClickListener(v -> {
                listener.onItemClick(data.getPlanName(), data.getSpecialOfferInfoWithNewLines());
            });
            // Rows with an empty plan name hide the whole plan area.
            mPlanLayout.setVisibility(data.getPlanName().isEmpty() ? View.GONE : View.VISIBLE);
            mPlan.setText(data.getPlanName());
        }
    }

    static class PlaceholderViewHolder extends RecyclerView.ViewHolder {
        public PlaceholderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives the tapped row's plan name and its offer text with line breaks.
     */
    public interface OnItemClickListener {
        void onItemClick(String planName, String specialOfferInfo);
    }


}
