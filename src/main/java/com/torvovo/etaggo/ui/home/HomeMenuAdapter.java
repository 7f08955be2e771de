/*
 * Builds the home menu as a vertical list whose rows alternate between section headings and grids
 * of function tiles. The outer adapter picks a row type by whether an item is a SectionTitleItem,
 * and each function row gets its own nested FunctionGridAdapter laid out four columns wide. The
 * grid adapter and its holders are inner classes, so every tile reads the outer adapter's click
 * listener and new/hot positions at the moment it binds. Each tile stores its item position as its
 * view tag, which is how one shared click listener tells the tiles apart.
 */
package com.torvovo.etaggo.ui.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvovo.etaggo.R;

import java.util.List;

public class HomeMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_SECTION_TITLE = 0;
    private static final int VIEW_TYPE_FUNCTION_LIST = 1;

    /**
     * The given list is kept as the same reference, and row types and counts are read straight
     * from it, so a change to it shows only after a notify call.
     */
    private final List<HomeMenuItem> mData;
    /**
     * Shared by every tile in every grid; when it is null, tiles bind with no click handler.
     */
    private View.OnClickListener clickListener;
    /** icon - new 圖示位置 */
    private int iNewPosition = -1;
    /** icon - hot 圖示位置 */
    private int iHotPosition = -1;

    public HomeMenuAdapter(List<HomeMenuItem> data) {
        mData = data;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Compared with each FunctionItem.position as a tile binds, and the default -1 matches no tile
     * built from a 0-based index. No notify call is made, so a later change shows only on tiles
     * bound after it.
     */
    public void setNewPosition(int newPosition) {
        iNewPosition = newPosition;
    }

    public void setHotPosition(int hotPosition) {
        iHotPosition = hotPosition;
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not a SectionTitleItem counts as a function row and is later cast to
        // FunctionListItem, so the list must hold only these two kinds.
        return mData.get(position) instanceof SectionTitleItem ? VIEW_TYPE_SECTION_TITLE : VIEW_TYPE_FUNCTION_LIST;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        if (viewType == VIEW_TYPE_SECTION_TITLE) {
            View item = LayoutInflater.from(context).inflate(R.layout.item_home_menu_section_title, parent, false);
            return new SectionTitleViewHolder(item);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_menu_function_list, parent, false);
        return new FunctionListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder class comes from onCreateViewHolder, which follows getItemViewType for the
        // same position, so each cast below matches its item.
        if (holder instanceof SectionTitleViewHolder) {
            final SectionTitleItem item = (SectionTitleItem) mData.get(position);
            ((SectionTitleViewHolder) holder).bind(item);
        } else {
            final FunctionListItem item = (FunctionListItem) mData.get(position);
            ((FunctionListViewHolder) holder).bind(item.functionList);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class SectionTitleViewHolder extends RecyclerView.ViewHolder {
        private final TextView title;

        public SectionTitleViewHolder(View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.item_home_menu_section_title);
        }

        public void bind(SectionTitleItem item) {
            this.title.setText(item.title);
        }
    }

    class FunctionListViewHolder extends RecyclerView.ViewHolder {
        private final RecyclerView rv;

        public FunctionListViewHolder(View view) {
            super(view);
            this.rv = view.findViewById(R.id.item_home_menu_function_rv);
        }

        /**
         * Each bind installs a fresh layout manager and grid adapter, so a recycled row never
         * keeps the previous row's tiles.
         */
        public void bind(List<FunctionItem> functionItems) {
            // Four columns: a section of 9 items lays out as rows of 4, 4 and 1.
            this.rv.setLayoutManager(new GridLayoutManager(this.rv.getContext(), 4));
            this.rv.setAdapter(new FunctionGridAdapter(functionItems));
        }
    }

    class FunctionGridAdapter extends RecyclerView.Adapter<FunctionGridAdapter.FunctionViewHolder> {
        private final List<FunctionItem> mData;

        public FunctionGridAdapter(List<FunctionItem> data) {
            mData = data;
        }

        @NonNull
        @Override
        public FunctionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_menu, parent, false);
            return new FunctionViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull FunctionViewHolder holder, int position) {
            holder.bind(mData.get(position));
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        class FunctionViewHolder extends RecyclerView.ViewHolder {

            private final ImageView icon;
            private final TextView label;
            private final View newTag;
            private final View hotTag;

            public FunctionViewHolder(View view) {
                super(view);
                this.icon = view.findViewById(R.id.item_home_function_iv);
                this.label = view.findViewById(R.id.item_home_function_tv);

                this.newTag = view.findViewById(R.id.home_tag_new_ll);
                this.hotTag = view.findViewById(R.id.home_tag_hot_ll);
            }

            public void bind(FunctionItem item) {
                this.icon.setImageResource(item.iconResId);
                this.label.setText(item.title);
                // Both tags are set either way, because a recycled tile view may still carry the
                // visibility from an earlier item.
                newTag.setVisibility(item.position == iNewPosition ? View.VISIBLE : View.GONE);
                hotTag.setVisibility(item.position == iHotPosition ? View.VISIBLE : View.GONE);
                // Stored as a boxed Integer; the click listener unboxes it to choose the function.
                itemView.setTag(item.position);
                // The else branch clears any listener left on a recycled view.
                if (clickListener != null)
                    itemView.setOnClickListener(clickListener);
                else itemView.setOnClickListener(null);
            }
        }
    }
}
