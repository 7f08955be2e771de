/*
 * Binds a list of cars and their insurance policies to a RecyclerView, with banner ad rows mixed
 * in. A null entry marks an ad slot: getItemViewType maps null to the ad type, so the positions of
 * the nulls in the list decide where ads appear. On every bind, a car row inflates one child view
 * per policy into a nested LinearLayout, and an ad row builds a fresh AdView using an ad unit id
 * from the remote config manager. Taps on a policy's call button reach the OnItemClickListener
 * with the row position and the policy's insurance id. The adapter keeps the caller's list by
 * reference, so later changes to it need notify calls.
 */
package com.torvovo.etaggo.ui.insurance;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.firebase.FireBaseConfigManager;
import com.torvovo.etaggo.ui.data.CarData;
import com.torvovo.etaggo.ui.data.CarInsurance;

import java.util.List;

/**
 * "My insurance": one row per car (a blank car number is the member's personal cover) with its
 * policies, each with its status, dates and a call button whose tag is the insurance id. A null
 * item is the ad slot among the rows.
 */
public class FubonHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * view is the tapped call button, position is the car row's adapter position, and tag is that
     * policy's InsuranceId.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, String tag);
    }

    private static final int VIEW_TYPE_CAR = 0;
    private static final int VIEW_TYPE_AD = 1;

    /**
     * A null entry marks an ad slot. Car entries need a non-null carNumber and carInsuranceList.
     */
    private final List<CarData> itemList;
    private final OnItemClickListener listener;

    public FubonHistoryAdapter(List<CarData> itemList, OnItemClickListener listener) {
        this.itemList = itemList;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return itemList.get(position) == null ? VIEW_TYPE_AD : VIEW_TYPE_CAR;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_AD) {
            return new AdViewHolder(inflater.inflate(R.layout.item_fubon_history_ad, parent, false));
        }
        return new CarViewHolder(inflater.inflate(R.layout.item_fubon_history_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's class always matches the view type chosen for that position, so the casts
        // line up.
        if (holder instanceof AdViewHolder) {
            ((AdViewHolder) holder).onBind();
        } else {
            ((CarViewHolder) holder).onBind(itemList.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    class CarViewHolder extends RecyclerView.ViewHolder {
        private final TextView carNumberTv;
        private final LinearLayout insuranceLl;

        CarViewHolder(View itemView) {
            super(itemView);
            carNumberTv = itemView.findViewById(R.id.fubon_history_item_car_tv);
            insuranceLl = itemView.findViewById(R.id.fubon_history_item_insurance_ll);
        }

        void onBind(CarData carData, int position) {
            // An empty car number stands for the member's personal cover and gets a fixed label.
            if (carData.carNumber.isEmpty()) {
                carNumberTv.setText(R.string.fubon_history_personal);
            } else {
                carNumberTv.setText(carData.carNumber);
            }
            // Holders are recycled, so the previous car's policy views are removed first. Without
            // this, rows would pile up across binds.
            insuranceLl.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(itemView.getContext());
            for (CarInsurance insurance : carData.carInsuranceList) {
                View row = inflater.inflate(R.layout.item_fubon_history_insurance, insuranceLl, false);
                ((TextView) row.findViewById(R.id.fubon_history_insurance_name_tv)).setText(insurance.InsuranceName);
                ((TextView) row.findViewById(R.id.fubon_history_insurance_status_tv)).setText(insurance.getInsuranceStatusDescription());
                // The period stays blank when there is no start date. Otherwise it reads as start
                // and end joined by " - ".
                String period = insurance.getPolicyStartDate().isEmpty() ? "" : insurance.getPolicyStartDate() + " - " + insurance.getPolicyEndDate();
                ((TextView) row.findViewById(R.id.fubon_history_insurance_period_tv)).setText(period);
                View callIv = row.findViewById(R.id.fubon_history_insurance_call_iv);
                // The lambda captures the position at bind time and this policy's id.
                callIv.setOnClickListener(v -> listener.onItemClick(v, position, insurance.InsuranceId));
                insuranceLl.addView(row);
            }
        }
    }

    class AdViewHolder extends RecyclerView.ViewHolder {
        private final FrameLayout adLayout;
        private AdView adView;

        AdViewHolder(View itemView) {
            super(itemView);
            adLayout = itemView.findViewById(R.id.fubon_history_item_ad_layout);
        }

        void onBind() {
            // A rebind destroys the previous AdView to release it before a new one replaces it in
            // the cleared frame.
            if (adView != null) {
                adView.destroy();
            }
            adLayout.removeAllViews();
            adView = new AdView(itemView.getContext());
            adView.setAdSize(AdSize.BANNER);
            // The ad unit id is read on every bind, so it follows the current remote config value.
            adView.setAdUnitId(FireBaseConfigManager.getInstance().getM_InsuranceMidAdID());
            adLayout.addView(adView);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // The slot is made visible only after an ad loads. A failed load collapses it
                    // with GONE.
                    adLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    adLayout.setVisibility(View.GONE);
                }
            });
            // The request is sent after the listener is attached, so the load callbacks reach it.
            adView.loadAd(new AdManagerAdRequest.Builder().build());
        }
    }
}
