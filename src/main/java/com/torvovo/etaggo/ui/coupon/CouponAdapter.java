/*
 * Binds store coupon entries to a RecyclerView, either as three placeholder rows while data loads
 * or as the real list, depending on the mode fixed in the constructor. Each real row shows the
 * store name, image, an optional tag area and a status text, and routes taps back through
 * OnListItemClickListener by position. The adapter keeps the caller's list reference, so the
 * caller must notify the adapter after changing it. Status texts come from the campaign status,
 * and store type names come from CouponStoreManager.
 */
package com.torvovo.etaggo.ui.coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.data.AccessStoreData;
import com.torvovo.etaggo.ui.manager.CouponStoreManager;
import com.torvovo.etaggo.util.GlideRoundTransform;

import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Mode values for m_iType: loading shows placeholder rows, main shows the store list.
     */
    public static final int COUPON_LOADING = -1;
    public static final int COUPON_MAIN = 0;
    private OnListItemClickListener onListItemClickListener;
    private Context mContext;
    private int m_iType;
    private List<AccessStoreData> accessStoreDataList;
    public CouponAdapter(Context context, int type,
                         List<AccessStoreData> accessStoreDataList,
                         OnListItemClickListener onListItemClickListener) {
        mContext = context;
        m_iType = type;
        this.accessStoreDataList = accessStoreDataList;
        this.onListItemClickListener = onListItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The adapter has a single view type, so the holder class follows the mode rather than
        // viewType; any mode other than main gets a loading holder.
        if (m_iType != COUPON_MAIN) {
            return new LoadingViewHolder(LayoutInflater.from(mContext).inflate(
                    R.layout.item_coupon_loading, parent, false));
        } else {
            return new ListViewHolder(LayoutInflater.from(mContext).inflate(
                    R.layout.item_coupon_main, parent, false));
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A mode that is neither constant creates loading holders but binds nothing.
        switch (m_iType) {
            case COUPON_LOADING:
                ((LoadingViewHolder) holder).onBind(position);
                break;
            case COUPON_MAIN:
                ((ListViewHolder) holder).onBind(position);
                break;
        }
    }

    @Override
    public int getItemCount() {
        if (m_iType != COUPON_MAIN) {
            // Loading mode always shows three placeholder rows regardless of the list.
            return 3;
        }

        return accessStoreDataList.size();
    }

    public interface OnListItemClickListener {
        void onListItemClick(int position);
        void onGoStoreClick(int position);
    }

    class LoadingViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private View openView;

        LoadingViewHolder(View view) {
            super(view);
            rootView = view;
            openView = view.findViewById(R.id.item_list_loading_opening_tv);
        }

        /**
         * Placeholders have no per-position content to bind.
         */
        public void onBind(int position) {

        }
    }

    class ListViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private ImageView picIv;
        private TextView TitleTv;
        private TextView TagTv;
        private Button Nextbtn;
        private ConstraintLayout property_ll;

        ListViewHolder(View view) {
            super(view);
            rootView = view;
            picIv = view.findViewById(R.id.item_coupon_pic_iv);
            TitleTv = view.findViewById(R.id.item_coupon_title_tv);
            TagTv = view.findViewById(R.id.item_coupon_tag_tv);
            Nextbtn = view.findViewById(R.id.item_coupon_btn);
            property_ll = view.findViewById(R.id.item_coupon_tag_property_ll);
        }

        public void onBind(int position) {
            final AccessStoreData data = accessStoreDataList.get(position);
            TitleTv.setText(data.getStoreName());
            // Caching is switched off on disk and in memory, so each bind fetches the image again;
            // failures show the no-picture drawable.
            Glide.with(mContext)
                    .load(data.getImage())
                    .error(R.drawable.bg_no_picture)
                    .transform(new GlideRoundTransform(mContext, 8))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(picIv);

            if (data.isHasTag())
                property_ll.setVisibility(View.VISIBLE);
            else
                property_ll.setVisibility(View.GONE);

            // The check-only flag takes precedence over the campaign status: status 0 is coming
            // soon, 1 is receivable with store types shown, 2 is redeemed and 3 is ended. Any
            // other value leaves both texts as the holder last had them.
            if (data.bISOnlyCheck()) {
                TagTv.setText(vGetStoreTypeString(data));
                Nextbtn.setText(R.string.coupon_main_item_check);
            } else if (data.getRewardCampaignStatus() == 0) {
                TagTv.setText(R.string.coupon_main_active_coming_soon);
                Nextbtn.setText(R.string.coupon_main_item_check);
            } else if (data.getRewardCampaignStatus() == 1) {
                TagTv.setText(vGetStoreTypeString(data));
                Nextbtn.setText(R.string.coupon_main_item_receive);
            } else if (data.getRewardCampaignStatus() == 2) {
                TagTv.setText(R.string.coupon_main_active_redeemed);
                Nextbtn.setText(R.string.coupon_main_item_check);
            } else if (data.getRewardCampaignStatus() == 3) {
                TagTv.setText(R.string.coupon_main_active_end);
                Nextbtn.setText(R.string.coupon_main_item_check);
            }

            // Tapping anywhere on the row always opens the store, whatever its status.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onListItemClickListener.onGoStoreClick(position);
                }
            });

            // The button listener is replaced on every bind, so a recycled holder acts on the data
            // it currently shows.
            Nextbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only a receivable campaign that is not check-only calls onListItemClick.
                    if (data.bISOnlyCheck()) {
                        onListItemClickListener.onGoStoreClick(position);
                    } else if (data.getRewardCampaignStatus() == 1) {
                        onListItemClickListener.onListItemClick(position);
                    } else {
                        // Any other campaign status opens the store page
                        onListItemClickListener.onGoStoreClick(position);
                    }
                }
            });
        }

        /**
         * Joins the names of the entry's store types with a bullet separator, e.g. three types
         * give "A • B • C"; an empty list gives an empty string.
         */
        private String vGetStoreTypeString(AccessStoreData data) {
            StringBuilder strBuilder = new StringBuilder();
            List<Integer> storeTypeList = data.getStoreTypes();

            for (int i = 0; i < storeTypeList.size(); i++) {
                int storeType = storeTypeList.get(i);
                strBuilder.append(CouponStoreManager.getInstance().getStoreTypeName(storeType));

                // The separator goes between names only, never after the last one.
                if (i < storeTypeList.size() -1)
                    strBuilder.append(" \u2022 ");
            }

            return strBuilder.toString();
        }
    }

}
