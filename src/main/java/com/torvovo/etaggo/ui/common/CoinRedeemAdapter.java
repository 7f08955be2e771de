/*
 * Renders redeemable items, each with an icon, title, description and redeem button, in a
 * RecyclerView with one row layout. onBindViewHolder delegates to the holder, which reads the item
 * at that position from the adapter's list. The holder sets a listener on the button only, and
 * that listener reports the position.
 */
package com.torvovo.etaggo.ui.common;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvovo.etaggo.R;

import java.util.List;

public class CoinRedeemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private Activity activity;
    private List<ItemData> itemDataList;
    private OnItemClickListener onItemClickListener;

    public CoinRedeemAdapter(Context context, List<ItemData> itemDataList, OnItemClickListener onItemClickListener) {
        this.mContext = context;
        this.itemDataList = itemDataList;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(mContext).inflate(R.layout.item_coin_redeem_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        ((ItemHolder)holder).onBind(position);
    }

    @Override
    public int getItemCount() {
        return itemDataList.size();
    }

    public static class ItemData {
        public String sTitle;
        public String sContent;
        /**
         * Passed straight to setImageResource, with no check for a missing icon.
         */
        public int resId;

        public ItemData(String sTitle, String sContent, int resId) {
            this.sTitle = sTitle;
            this.sContent = sContent;
            this.resId = resId;
        }
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        private View rootView;

        private ImageView IconImageView;
        private TextView titleTextView;
        private TextView contentTextView;
        private Button redeemButton;

        public ItemHolder(View rootView) {
            super(rootView);

            this.rootView = rootView;

            IconImageView = rootView.findViewById(R.id.item_coin_redeem_img);
            titleTextView = rootView.findViewById(R.id.item_coin_redeem_title);
            contentTextView = rootView.findViewById(R.id.item_coin_redeem_content);
            redeemButton = rootView.findViewById(R.id.item_coin_redeem_btn);
        }

        public void onBind(final int position) {
            // A position past the list end leaves the row showing whatever its recycled views
            // held.
            if (position >= itemDataList.size()){
                return;
            }

            ItemData data = itemDataList.get(position);
            IconImageView.setImageResource(data.resId);
            titleTextView.setText(data.sTitle);
            contentTextView.setText(data.sContent);

            // Only the button reports taps; its listener is replaced on each bind and carries that
            // bind's position.
            redeemButton.setOnClickListener(new View.OnClickListener() {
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
