/*
 * Binds a list of tag strings to RecyclerView rows, inflating item_repair_tag for each and setting
 * its text from the list position.
 */
package com.torvovo.etaggo.ui.repair;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvovo.etaggo.R;

import java.util.List;

/**
 * A shop's feature tags, one chip each, for a flexbox list.
 */
public class RepairTagAdapter extends RecyclerView.Adapter<RepairTagAdapter.ViewHolder> {
    private final Context mContext;
    private final List<String> tagList;

    /**
     * The list is kept by reference, not copied, so later changes to it show only after the
     * adapter is notified.
     */
    public RepairTagAdapter(Context context, List<String> tagList) {
        this.mContext = context;
        this.tagList = tagList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_repair_tag, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tagTv.setText(tagList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never reached for it.
        return tagList == null ? 0 : tagList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tagTv;

        ViewHolder(View view) {
            super(view);
            // The view is looked up once per holder and reused on every bind.
            tagTv = view.findViewById(R.id.item_repair_tag_tv);
        }
    }
}
