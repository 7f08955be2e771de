/*
 * Lists new-car keyword rows in a RecyclerView and, while its list is null, three placeholder rows
 * instead. The search screen swaps lists through updateDataList: null while a query is pending,
 * then history or search results. When searchText is non-empty, binding colors the first
 * case-insensitive match in each model name. Each row also formats a price range scaled down by
 * 10000, shows an electric badge and reports taps through the listener.
 */
package com.torvovo.etaggo.ui.newCar;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.util.GlideRoundTransform;

import java.util.List;
import java.util.Locale;

public class NewCarSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_DATA = 1;
    private static final int TYPE_PLACEHOLDER = 0;
    /**
     * A null list means a search is pending, so every position gets the placeholder type; an empty
     * list shows no rows at all.
     */
    private List<NewCarKeyword> dataList;
    /**
     * Read at bind time, so it must be set before the list update that triggers rebinding.
     */
    private String searchText = "";
    private OnItemClickListener listener;


    public NewCarSearchAdapter(List<NewCarKeyword> dataList) {
        this.dataList = dataList;
    }

    public interface OnItemClickListener {
        void onItemClick(NewCarKeyword keyword);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void updateDataList(List<NewCarKeyword> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Replaces the list but notifies only the given range as inserted, so the caller must pass the
     * rows that were appended to the new list.
     */
    public void updateDataList(List<NewCarKeyword> dataList, int startIndex, int itemCount) {
        this.dataList = dataList;
        notifyItemRangeInserted(startIndex, itemCount);
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether the list exists, so all rows share one type at any
        // moment.
        if (dataList == null) {
            return TYPE_PLACEHOLDER;
        } else {
            return TYPE_DATA;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_PLACEHOLDER) {
            View view = inflater.inflate(R.layout.item_new_car_placeholder, parent, false);
            return new PlaceholderViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_new_car, parent, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (dataList == null) {
            PlaceholderViewHolder placeholderViewHolder = (PlaceholderViewHolder) holder;
            // The last row drops its bottom divider so the list does not end with a line.
            placeholderViewHolder.bottomLine.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
            return;
        }
        NewCarKeyword keyword = dataList.get(position);
        ViewHolder dataViewHolder = (ViewHolder) holder;
        dataViewHolder.bottomLine.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
        dataViewHolder.bind(keyword);
    }

    @Override
    public int getItemCount() {
        // A null list yields exactly three placeholder rows.
        return dataList == null ? 3 : dataList.size();
    }


    class PlaceholderViewHolder extends RecyclerView.ViewHolder {
        private View bottomLine;

        public PlaceholderViewHolder(View itemView) {
            super(itemView);
            bottomLine = itemView.findViewById(R.id.bottom_line);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView newCarIv, newCarEvIv;
        private TextView newCarName, newCarPrice;
        private View bottomLine;


        public ViewHolder(View view) {
            super(view);
            newCarIv = view.findViewById(R.id.item_new_car_iv);
            newCarEvIv = view.findViewById(R.id.item_new_car_ev_iv);
            newCarName = view.findViewById(R.id.item_new_car_name);
            newCarPrice = view.findViewById(R.id.item_new_car_price);
            bottomLine = view.findViewById(R.id.bottom_line);
        }

        private void bind(NewCarKeyword keyword) {
            Glide.with(itemView.getContext())
                    .load(keyword.getImageUrl())
                    .transform(new GlideRoundTransform(itemView.getContext(), 8))
                    .into(newCarIv);
            // Plain text when searchText is empty; otherwise a span-colored copy from
            // highlightText.
            newCarName.setText(searchText.isEmpty() ? keyword.getModelName() : highlightText(keyword.getModelName()));
            if (keyword.isHasElectricCar()) {
                newCarEvIv.setVisibility(View.VISIBLE);
            } else {
                newCarEvIv.setVisibility(View.GONE);
            }
            // Prices are divided by 10000 before display, e.g. 1250000 becomes 125.0.
            double minPrice = ((double) keyword.getMinPrice()) / 10000;
            double maxPrice = ((double) keyword.getMaxPrice()) / 10000;
            // A zero at either end counts as unpublished and shows a fixed notice instead of a
            // price.
            if (minPrice == 0 || maxPrice == 0) {
                newCarPrice.setText("售價未公布");
            } else {
                if (minPrice == maxPrice) {
                    // Whole values print as integers: 1250000 for both ends gives "NT$125萬", while
                    // 1255000 gives 125.5 and "NT$125.5萬".
                    if (minPrice % 1 == 0 && maxPrice % 1 == 0) {
                        newCarPrice.setText(String.format(Locale.getDefault(), "NT$%d萬", (int) minPrice));
                    } else {
                        newCarPrice.setText(String.format(Locale.getDefault(), "NT$%.1f萬", minPrice));
                    }
                } else {
                    // A range prints as integers only if both ends are whole: 800000 to 1055000
                    // becomes 80.0 and 105.5, so it prints "NT$80.0萬-105.5萬".
                    if (minPrice % 1 == 0 && maxPrice % 1 == 0) {
                        newCarPrice.setText(String.format(Locale.getDefault(), "NT$%d萬-%d萬", (int) minPrice, (int) maxPrice));
                    } else {
                        newCarPrice.setText(String.format(Locale.getDefault(), "NT$%.1f萬-%.1f萬", minPrice, maxPrice));
                    }
                }
            }
            // The listener is set again on every bind, so a recycled view always reports the
            // keyword of the row it currently shows.
            itemView.setOnClickListener(view -> listener.onItemClick(keyword));
        }

        /**
         * Only the first case-insensitive match is colored, and a null name returns an empty
         * builder.
         */
        private SpannableStringBuilder highlightText(String text) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            if (text != null) {
                spannableStringBuilder.append(text);
                String lowerCaseText = text.toLowerCase();
                String lowerCaseFilterText = searchText.toLowerCase();
                if (lowerCaseText.contains(lowerCaseFilterText)) {
                    int startIndex = lowerCaseText.indexOf(lowerCaseFilterText);
                    int endIndex = startIndex + searchText.length();
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(itemView.getContext(), R.color.LightGreen)), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            return spannableStringBuilder;
        }
    }
}
