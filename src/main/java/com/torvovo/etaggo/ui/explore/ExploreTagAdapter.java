/*
 * RecyclerView adapter for a row of tag chips. Each Item carries a name, a normal icon, a white
 * icon, a selected flag and a show flag. onBindViewHolder styles the chip from those flags:
 * selected chips get a dark blue background, the white icon and white text, and the rest get the
 * grey-blue background, the normal icon and black text. A tap reports the bound position to the
 * caller's listener. The caller owns the list, changes the flags, and must rebind for the changes
 * to show.
 */
package com.torvovo.etaggo.ui.explore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torvovo.etaggo.R;

import java.util.List;

public class ExploreTagAdapter extends RecyclerView.Adapter<ExploreTagAdapter.ViewHolder> {

    private List<Item> dataList;
    private Context mContext;
    private OnItemClickListener mListener;

    /**
     * Receives the adapter position of the tapped chip, taken at bind time.
     */
    public interface OnItemClickListener{
        void onListItemClick(int i);
    }
    public ExploreTagAdapter(Context context, List<Item> list, OnItemClickListener onItemClickListener){
        mContext = context;
        dataList = list;
        mListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_explore_tag, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tagTv.setText(dataList.get(position).sTagName);
        // Hidden items still count in getItemCount. Only their chip layout is set to GONE.
        if(dataList.get(position).bIsShow){
            holder.tagLayout.setVisibility(View.VISIBLE);
        } else {
            holder.tagLayout.setVisibility(View.GONE);
        }
        if(dataList.get(position).bIsSelected){
            holder.tagLayout.setBackgroundResource(R.drawable.bg_dark_blue_radius18);
            holder.tagIv.setImageResource(dataList.get(position).iTagIconWhite);
            holder.tagTv.setTextColor(ContextCompat.getColor(mContext,R.color.Text_White));
        } else {
            holder.tagLayout.setBackgroundResource(R.drawable.bg_radius24_blue_gray_2);
            holder.tagIv.setImageResource(dataList.get(position).iTagIcon);
            holder.tagTv.setTextColor(ContextCompat.getColor(mContext,R.color.Text_Black));
        }
        // The position is captured when the chip is bound. If the list is reordered, the items
        // must be rebound, or taps report the old index.
        holder.tagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onListItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        private LinearLayout tagLayout;
        private TextView tagTv;
        private ImageView tagIv;
        public ViewHolder(View itemView) {
            super(itemView);
            tagLayout = (LinearLayout) itemView.findViewById(R.id.tab_layout);
            tagTv = (TextView) itemView.findViewById(R.id.tab_text);
            tagIv = (ImageView) itemView.findViewById(R.id.tab_icon);
        }
    }

    /**
     * bIsShow defaults to true, so the four-argument constructor creates visible chips.
     */
    static class Item{
        String sTagName;
        int iTagIcon, iTagIconWhite;
        boolean bIsSelected, bIsShow = true;

        public Item(String sTagName, int iTagIcon, int iTagIconWhite, boolean bIsSelected) {
            this.sTagName = sTagName;
            this.iTagIcon = iTagIcon;
            this.iTagIconWhite = iTagIconWhite;
            this.bIsSelected = bIsSelected;
        }

        public Item(String sTagName, int iTagIcon, int iTagIconWhite, boolean bIsSelected, boolean bIsShow) {
            this.sTagName = sTagName;
            this.iTagIcon = iTagIcon;
            this.iTagIconWhite = iTagIconWhite;
            this.bIsSelected = bIsSelected;
            this.bIsShow = bIsShow;
        }
    }
}
