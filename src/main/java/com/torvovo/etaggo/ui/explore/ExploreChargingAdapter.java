/*
 * Lists charging specs in a RecyclerView, one row per entry, showing the connector name, wattage,
 * total space count, and floor and space number. The adapter holds the list passed to its
 * constructor, and a null list yields zero rows.
 */
package com.torvovo.etaggo.ui.explore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.data.ChargingStationData;

import java.util.List;
import java.util.Locale;

public class ExploreChargingAdapter extends RecyclerView.Adapter<ExploreChargingAdapter.ViewHolder> {

    /**
     * Stored as given rather than copied, so later changes to the list appear only after the
     * caller notifies the adapter.
     */
    private List<ChargingStationData.ChargingSpec> mDataList;

    public ExploreChargingAdapter(List<ChargingStationData.ChargingSpec> dataList) {
        mDataList = dataList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_explore_charging, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // getItemCount returns 0 for a null list, so this guard only matters if binding happens
        // anyway.
        if (mDataList == null) {
            return;
        }

        holder.bind(mDataList.get(position));
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mName;
        private TextView mWattage;
        private TextView mCount;
        private TextView mSpace;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            mName = itemView.findViewById(R.id.item_explore_charging_name);
            mWattage = itemView.findViewById(R.id.item_explore_charging_wattage);
            mCount = itemView.findViewById(R.id.item_explore_charging_count);
            mSpace = itemView.findViewById(R.id.item_explore_charging_space);
        }

        public void bind(ChargingStationData.ChargingSpec chargingSpec) {
            mName.setText(chargingSpec.getFirstConnectorName());
            // Formatted with the default locale; for example, wattage 50 shows "50 kW", and an EV
            // space count of 4 shows the total label followed by 4.
            mWattage.setText(String.format(Locale.getDefault(), "%d kW", chargingSpec.getWattage()));
            mCount.setText(String.format(Locale.getDefault(), "總計 %d", chargingSpec.getEvSpace()));
            mSpace.setText(chargingSpec.getFloorAndSpaceNumber());
        }
    }
}
