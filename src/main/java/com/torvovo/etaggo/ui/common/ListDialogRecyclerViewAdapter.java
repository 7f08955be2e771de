/*
 * Turns a list of ItemData into buttons for a list dialog, picking one of two row layouts from
 * each item's type. getItemViewType returns that type, so RecyclerView creates the matching
 * holder. onBindViewHolder casts back using the same type, which is why the two methods must
 * agree. Each button click reports its adapter position to one shared listener.
 */
package com.torvovo.etaggo.ui.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvovo.etaggo.R;

import java.util.List;

public class ListDialogRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These values are stored in ItemData.type and used directly as view types.
     */
    public static final int TYPE_OK = 0;
    public static final int TYPE_CANCEL = 1;

    private Context mContext;
    private List<ItemData> itemDataList;
    private ListDialogRecyclerViewAdapter.OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        public void onItemClick (int position);
    }

    class ItemOkViewHolder extends RecyclerView.ViewHolder {
        public Button itemOkButton;
        public ItemOkViewHolder(@NonNull View itemView) {
            super(itemView);
            itemOkButton = itemView.findViewById(R.id.item_list_ok_dialog_btn);
        }

        public void onBind(ItemData data, int position) {
            itemOkButton.setText(data.content);
            itemOkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the position captured at bind time, so the listener identifies rows by
                    // their index in itemDataList.
                    onItemClickListener.onItemClick(position);
                }
            });
        }
    }

    class ItemCancelViewHolder extends RecyclerView.ViewHolder {
        public Button itemCancelButton;
        public ItemCancelViewHolder(@NonNull View itemView) {
            super(itemView);
            itemCancelButton = itemView.findViewById(R.id.item_list_cancel_dialog_btn);
        }

        public void onBind(ItemData data, int position) {
            itemCancelButton.setText(data.content);
            itemCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(position);
                }
            });
        }
    }

    /**
     * The list is kept by reference, and getItemCount and binding read it directly.
     */
    public ListDialogRecyclerViewAdapter(Context mContext, List<ItemData> itemDataList, OnItemClickListener onItemClickListener) {
        this.mContext = mContext;
        this.itemDataList = itemDataList;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        switch (viewType) {
            case TYPE_OK:
                viewHolder = new ItemOkViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_list_ok_dialog, parent, false));
                break;
            case TYPE_CANCEL:
                viewHolder = new ItemCancelViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_list_cancel_dialog, parent, false));
                break;
            // Any type other than the two constants gets the OK layout.
            default:
                viewHolder = new ItemOkViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_list_ok_dialog, parent, false));
                }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Switches on the same type that getItemViewType returned, so each cast matches the holder
        // created for it. Types other than TYPE_OK and TYPE_CANCEL are not bound.
        switch(itemDataList.get(position).type) {
            case TYPE_OK:
                ((ItemOkViewHolder) holder).onBind(itemDataList.get(position), position);
                break;
            case TYPE_CANCEL:
                ((ItemCancelViewHolder) holder).onBind(itemDataList.get(position), position);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return itemDataList.get(position).type;
    }

    @Override
    public int getItemCount() {
        return itemDataList.size();
    }

    /**
     * One row: content becomes the button label, and type selects TYPE_OK or TYPE_CANCEL.
     */
    public static class ItemData {

        public String content;
        public int type;
        public int resId;

        public ItemData(int type, String content, int resId) {
            this.type = type;
            this.content = content;
            this.resId = resId;
        }
    }
}
