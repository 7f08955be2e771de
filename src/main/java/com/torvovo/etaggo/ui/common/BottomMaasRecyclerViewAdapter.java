/*
 * Shows a list of ItemData rows in a RecyclerView and picks one of three row layouts for each item
 * from its type field. getItemViewType hands that type to RecyclerView, which passes it back to
 * onCreateViewHolder to inflate the matching layout. onBindViewHolder switches on the same type to
 * cast the holder and fill it. Button-style rows show a title and an optional icon, and report
 * taps to the listener as a row position. The plain row is inflated but never filled and gets no
 * click handler.
 */
package com.torvovo.etaggo.ui.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvovo.etaggo.R;

import java.util.List;

public class BottomMaasRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<ItemData> itemDataList;
    private OnItemClickListener onItemClickListener;
    /**
     * These are the view-type keys stored in ItemData.type; any value other than TYPE_BUTTON or
     * TYPE_BUTTON_SINGLE, TYPE_NORMAL included, gets the plain layout.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_BUTTON = TYPE_NORMAL + 1;
    public static final int TYPE_BUTTON_SINGLE = TYPE_NORMAL + 2;

    public BottomMaasRecyclerViewAdapter(Context context, List<ItemData> itemDataList, OnItemClickListener onItemClickListener) {
        this.mContext = context;
        this.itemDataList = itemDataList;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the item's own type lets RecyclerView keep separate recycled pools per layout,
        // and the same value later drives the cast in onBindViewHolder, so the two always agree.
        return itemDataList.get(position).type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Unknown types fall to default, so an item with type 7 gets the item_bottom_dialog
        // layout.
        switch (viewType) {
            case BottomMaasRecyclerViewAdapter.TYPE_BUTTON:
                viewHolder = new ItemButtonViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_bottom_maas_button, parent, false));
                break;
            case BottomMaasRecyclerViewAdapter.TYPE_BUTTON_SINGLE:
                viewHolder = new ItemSingleButtonViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_bottom_maas_button_single, parent, false));
                break;
            default:
                viewHolder = new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_bottom_dialog, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // Switches on the data type again rather than the holder class; getItemViewType returned
        // this same type, so the holder made for this position matches the cast. Default rows are
        // not bound at all and keep their layout's own content.
        switch (itemDataList.get(position).type) {
            case TYPE_BUTTON:
                ((ItemButtonViewHolder)holder).onBind(itemDataList.get(position), position);
                break;
            case TYPE_BUTTON_SINGLE:
                ((ItemSingleButtonViewHolder)holder).onBind(itemDataList.get(position), position);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return itemDataList.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        public ImageView itemIconImageView;
        public TextView itemTitleTextView;
        public View itemDivideLine;

        public ItemViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;

            itemIconImageView = rootView.findViewById(R.id.item_bottom_sub_dialog_icon_iv);
            itemTitleTextView = rootView.findViewById(R.id.item_bottom_sub_dialog_tv);
            itemDivideLine = rootView.findViewById(R.id.item_bottom_sub_dialog_divide_line);
        }

        /**
         * Empty, so plain rows get no text, icon or click listener from the adapter.
         */
        public void onBind(ItemData data, final int position){

        }
    }

    class ItemButtonViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        public ImageView itemIconImageView;
        public TextView itemTitleTextView;
        public TextView itemContentTextView;

        public ItemButtonViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;

            itemIconImageView = rootView.findViewById(R.id.item_bottom_maas_icon_iv);
            itemTitleTextView = rootView.findViewById(R.id.item_bottom_maas_title_tv);
            itemContentTextView = rootView.findViewById(R.id.item_bottom_maas_content_tv);
        }

        public void onBind(ItemData data, final int position) {
            itemTitleTextView.setText(data.sTitle);
            itemContentTextView.setText(data.sContent);
            // resId -1 means no icon; INVISIBLE keeps the icon's space, so the title and content
            // stay aligned with rows that have one.
            if (data.resId != -1) {
                itemIconImageView.setVisibility(View.VISIBLE);
                itemIconImageView.setImageResource(data.resId);
            } else {
                itemIconImageView.setVisibility(View.INVISIBLE);
            }

            // A new listener is set on every bind, replacing the one left from the holder's
            // previous item; it reports the position captured at this bind.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onItemClick(position);
                }
            });
        }
    }

    class ItemSingleButtonViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        public ImageView itemIconImageView;
        public TextView itemTitleTextView;

        public ItemSingleButtonViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;

            itemIconImageView = rootView.findViewById(R.id.item_bottom_maas_icon_iv);
            itemTitleTextView = rootView.findViewById(R.id.item_bottom_maas_title_tv);
        }

        public void onBind(ItemData data, final int position) {
            itemTitleTextView.setText(data.sTitle);
            if (data.resId != -1) {
                itemIconImageView.setVisibility(View.VISIBLE);
                itemIconImageView.setImageResource(data.resId);
            } else {
                // Unlike the two-line button row, GONE frees the icon's space and lets the title
                // move into it.
                itemIconImageView.setVisibility(View.GONE);
            }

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

    /**
     * resId -1 means no icon; sContent is shown only by TYPE_BUTTON rows, and type picks the
     * layout.
     */
    public static class ItemData {
        public String sTitle;
        public String sContent;
        public int resId;
        public int type;

        public ItemData(int type, String sTitle, String sContent, int resId) {
            this.type = type;
            this.sTitle = sTitle;
            this.sContent = sContent;
            this.resId = resId;
        }
    }
}
