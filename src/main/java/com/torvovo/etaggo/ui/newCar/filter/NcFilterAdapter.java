/*
 * Shows a list of NcFilterData entries as selectable filter rows, all with one layout. Each bind
 * sets the row's selected look from the entry's flag. A tap flips that look and reports the new
 * state, with the entry, to the listener given at construction.
 */
package com.torvovo.etaggo.ui.newCar.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvovo.etaggo.R;

import java.util.List;

public class NcFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public View.OnClickListener listener;
    private Context mContext;
    private List<NcFilterData> dataList;

    public interface OnNcFilterClickListener {
        void onListItemClick(boolean bstatus, NcFilterData data);
    }

    private OnNcFilterClickListener onNcFilterClickListener;

    /**
     * Only the reference to the list is stored, so the caller changes that list and then notifies
     * the adapter.
     */
    public NcFilterAdapter(Context mContext, List<NcFilterData> dataList, OnNcFilterClickListener i_listener){

        this.mContext = mContext;
        this.onNcFilterClickListener = i_listener;
        this.dataList = dataList;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_filter_type, parent, false);
        return new TypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ((TypeViewHolder) holder).onBind(position);

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class TypeViewHolder extends RecyclerView.ViewHolder {
        private View rootview;
        private LinearLayout typeLayout;
        private TextView typeTv;

        public TypeViewHolder(@NonNull View view) {
            super(view);
            rootview = view;

            typeLayout = view.findViewById(R.id.item_filter_type_ll);
            typeTv = view.findViewById(R.id.item_filter_type_tv);
        }

        /**
         * The row's look is taken from bstatus on every bind.
         */
        public void onBind(int p) {
            NcFilterData ncFilterData = dataList.get(p);
            typeTv.setText(ncFilterData.sName);

            if (ncFilterData.bstatus) {
                typeLayout.setSelected(true);
            } else {
                typeLayout.setSelected(false);
            }



            rootview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the view state changes here and bstatus is not written. Unless the
                    // listener updates the entry, the next bind of this row shows the old state
                    // again.
                    typeLayout.setSelected(!typeLayout.isSelected());
                    onNcFilterClickListener.onListItemClick(typeLayout.isSelected(),ncFilterData);
                }
            });
        }

    }
}
