/*
 * Feeds a RecyclerView with a list of strings, optionally preceded by one fixed scan-tag row. When
 * the flag is set, row 0 uses the scan layout and every later row maps to the string one index
 * back; without it, rows map one to one. The type chosen in getItemViewType decides which holder
 * onCreateViewHolder builds, and only the string rows are bound with data.
 */
package com.torvovo.etaggo.ui.explore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvovo.etaggo.R;

import java.util.List;

public class MapListItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_TAG = 0;
    private static final int TYPE_CHARGE = 1;

    private List<String> dataList;
    /**
     * When true, the item count gains one and position 0 becomes that header row.
     */
    private boolean hasScanTag; // 是否顯示tag tv

    public MapListItemAdapter(List<String> dataList, boolean hasScanTag) {
        this.dataList = dataList;
        this.hasScanTag = hasScanTag;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        if (viewType == TYPE_TAG) {
            view = inflater.inflate(R.layout.item_explore_item_scan, parent, false);
            return new TagViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.item_explore_list_item, parent, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The scan-tag row is left exactly as inflated; nothing is bound to it.
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // Steps past the header: with three strings and the flag set there are four rows, and
            // row 2 shows dataList.get(1).
            int dataIndex = hasScanTag ? position - 1 : position;
            viewHolder.mTv.setText(dataList.get(dataIndex));
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (hasScanTag && position == 0) {
            return TYPE_TAG;
        } else {
            return TYPE_CHARGE;
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size() + (hasScanTag ? 1 : 0);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTv;

        public ViewHolder(View view) {
            super(view);
            mTv = view.findViewById(R.id.item_explore_list_item_tv);
        }
    }

    class TagViewHolder extends RecyclerView.ViewHolder {
        private TextView mScan;

        public TagViewHolder(View view) {
            super(view);
            mScan = view.findViewById(R.id.item_explore_item_scan);
        }
    }
}
