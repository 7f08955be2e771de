/*
 * Shows a flat list of spec rows in a RecyclerView, where each ItemData carries an int type that
 * picks one of five row layouts: a heading, a name with one or two text values, or a name with one
 * or two check marks. getItemViewType reads that type, onCreateViewHolder inflates the matching
 * layout and holder, and onBindViewHolder casts the holder back by the same type and calls its
 * bind. The adapter keeps the caller's list reference, so updateDataList is the way to swap lists
 * and redraw every row.
 */
package com.torvovo.etaggo.ui.newCar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvovo.etaggo.R;

import java.util.List;

public class NewCarSpecAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes stored in ItemData.type; each value is matched in onCreateViewHolder and
     * again in onBindViewHolder, so a new type has to be added to the constants, ItemData, both
     * dispatch chains and a holder together.
     */
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_ONE_SPEC = 1;
    public static final int TYPE_TWO_SPEC = 2;
    public static final int TYPE_ONE_SPEC_CHECK = 3;
    public static final int TYPE_TWO_SPEC_CHECK = 4;

    /**
     * Held by reference, not copied; when null, getItemCount reports 0 so no row is created or
     * bound.
     */
    private List<ItemData> dataList;

    public NewCarSpecAdapter(List<ItemData> dataList) {
        this.dataList = dataList;
    }

    /**
     * Replaces the list reference and calls notifyDataSetChanged, which rebinds every visible row
     * because no per-item change is computed between the old and new lists.
     */
    public void updateDataList(List<ItemData> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the item itself, so a position's layout is fixed by which ItemData
        // constructor built that item.
        return dataList.get(position).type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Each branch inflates with attachToRoot false because RecyclerView attaches the row
        // itself; the final else catches TYPE_TITLE and any other value.
        if (viewType == TYPE_ONE_SPEC) {
            View itemView = inflater.inflate(R.layout.item_new_car_one_spec, parent, false);
            return new OneSpecViewHolder(itemView);
        } else if (viewType == TYPE_TWO_SPEC) {
            View itemView = inflater.inflate(R.layout.item_new_car_two_spec, parent, false);
            return new TwoSpecViewHolder(itemView);
        } else if (viewType == TYPE_ONE_SPEC_CHECK) {
            View itemView = inflater.inflate(R.layout.item_new_car_one_spec_check, parent, false);
            return new OneSpecCheckViewHolder(itemView);
        } else if (viewType == TYPE_TWO_SPEC_CHECK) {
            View itemView = inflater.inflate(R.layout.item_new_car_two_spec_check, parent, false);
            return new TwoSpecCheckViewHolder(itemView);
        } else {
            // TYPE_TITLE
            View itemView = inflater.inflate(R.layout.item_new_car_spec_title, parent, false);
            return new TitleViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Guards binding when the list is null, which matches getItemCount returning 0 in that
        // case.
        if (dataList == null) {
            return;
        }
        // The casts below hold because RecyclerView only binds a holder to a position whose view
        // type equals the type the holder was created for.
        ItemData itemData = dataList.get(position);

        if (getItemViewType(position) == TYPE_ONE_SPEC) {
            OneSpecViewHolder oneSpecViewHolder = (OneSpecViewHolder) holder;
            oneSpecViewHolder.bind(itemData);
        } else if (getItemViewType(position) == TYPE_TWO_SPEC) {
            TwoSpecViewHolder twoSpecViewHolder = (TwoSpecViewHolder) holder;
            twoSpecViewHolder.bind(itemData);
        } else if (getItemViewType(position) == TYPE_ONE_SPEC_CHECK) {
            OneSpecCheckViewHolder oneSpecCheckViewHolder = (OneSpecCheckViewHolder) holder;
            oneSpecCheckViewHolder.bind(itemData);
        } else if (getItemViewType(position) == TYPE_TWO_SPEC_CHECK) {
            TwoSpecCheckViewHolder twoSpecCheckViewHolder = (TwoSpecCheckViewHolder) holder;
            twoSpecCheckViewHolder.bind(itemData);
        } else if (getItemViewType(position) == TYPE_TITLE) {
            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            titleViewHolder.bind(itemData);
        }
    }

    @Override
    public int getItemCount() {
        // Null means no rows; otherwise the row count is the list size.
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Row data for one spec line; the constructor overload decides the type, and only the fields
     * that type displays are set while the rest stay null or false. For example, new
     * ItemData("Doors", "4") is TYPE_ONE_SPEC with value1 "4", and new ItemData("ABS", true) is
     * TYPE_ONE_SPEC_CHECK with check1 true. There are no setters; the holders read the private
     * fields directly, which Java allows inside the enclosing class.
     */
    public static class ItemData {
        private int type;
        private String title;
        private String name;
        private String value1;
        private String value2;
        private boolean check1;
        private boolean check2;

        /**
         * Heading row: only title is set; name and the values stay null.
         */
        public ItemData(String title) {
            this.type = TYPE_TITLE;
            this.title = title;
        }

        /**
         * One value row: value1 holds the value and value2 stays null.
         */
        public ItemData(String name, String value) {
            this.type = TYPE_ONE_SPEC;
            this.name = name;
            this.value1 = value;
        }

        /**
         * Two value row: value1 and value2 go to the first and second value views of the same
         * name.
         */
        public ItemData(String name, String value1, String value2) {
            this.type = TYPE_TWO_SPEC;
            this.name = name;
            this.value1 = value1;
            this.value2 = value2;
        }

        /**
         * One check row: check1 decides between the check image and the text view.
         */
        public ItemData(String name, boolean check) {
            this.type = TYPE_ONE_SPEC_CHECK;
            this.name = name;
            this.check1 = check;
        }

        /**
         * Two check row: check1 and check2 are shown independently in the first and second
         * columns.
         */
        public ItemData(String name, boolean check1, boolean check2) {
            this.type = TYPE_TWO_SPEC_CHECK;
            this.name = name;
            this.check1 = check1;
            this.check2 = check2;
        }
    }

    // 名称と値1つを表示するViewHolder
    class OneSpecViewHolder extends RecyclerView.ViewHolder {
        private TextView mName;
        private TextView mValue;

        public OneSpecViewHolder(View view) {
            super(view);
            mName = view.findViewById(R.id.item_new_car_one_spec_name);
            mValue = view.findViewById(R.id.item_new_car_one_spec_value);
        }

        /**
         * Writes name and value1 on every bind so a recycled holder never keeps a previous row's
         * text.
         */
        private void bind(ItemData itemData) {
            mName.setText(itemData.name);
            mValue.setText(itemData.value1);
        }
    }

    // 名称と値2つを表示するViewHolder
    class TwoSpecViewHolder extends RecyclerView.ViewHolder {
        private TextView mName;
        private TextView mValue1;
        private TextView mValue2;

        public TwoSpecViewHolder(View view) {
            super(view);
            mName = view.findViewById(R.id.item_new_car_two_spec_name);
            mValue1 = view.findViewById(R.id.item_new_car_two_spec_value1);
            mValue2 = view.findViewById(R.id.item_new_car_two_spec_value2);
        }

        private void bind(ItemData itemData) {
            mName.setText(itemData.name);
            mValue1.setText(itemData.value1);
            mValue2.setText(itemData.value2);
        }
    }

    // 名称とチェック1つを表示するViewHolder
    class OneSpecCheckViewHolder extends RecyclerView.ViewHolder {
        private TextView mName;
        private TextView mValueTv;
        private ImageView mValueIv;

        public OneSpecCheckViewHolder(View view) {
            super(view);
            mName = view.findViewById(R.id.item_new_car_one_spec_check_name);
            mValueTv = view.findViewById(R.id.item_new_car_one_spec_check_value_tv);
            mValueIv = view.findViewById(R.id.item_new_car_one_spec_check_value_iv);
        }

        private void bind(ItemData itemData) {
            mName.setText(itemData.name);
            // Visibility is set in both branches because holders are recycled; setting only one
            // view would leave a previous row's icon or text showing. true shows the image and
            // hides the text, false the reverse.
            if (itemData.check1) {
                mValueTv.setVisibility(View.GONE);
                mValueIv.setVisibility(View.VISIBLE);
            } else {
                mValueTv.setVisibility(View.VISIBLE);
                mValueIv.setVisibility(View.GONE);
            }
        }
    }

    // 名称とチェック2つを表示するViewHolder
    class TwoSpecCheckViewHolder extends RecyclerView.ViewHolder {
        private TextView mName;
        private TextView mValueTv1;
        private ImageView mValueIv1;
        private TextView mValueTv2;
        private ImageView mValueIv2;

        public TwoSpecCheckViewHolder(View view) {
            super(view);
            mName = view.findViewById(R.id.item_new_car_two_spec_check_name);
            mValueTv1 = view.findViewById(R.id.item_new_car_two_spec_check_value_tv1);
            mValueIv1 = view.findViewById(R.id.item_new_car_two_spec_check_value_iv1);
            mValueTv2 = view.findViewById(R.id.item_new_car_two_spec_check_value_tv2);
            mValueIv2 = view.findViewById(R.id.item_new_car_two_spec_check_value_iv2);
        }

        private void bind(ItemData itemData) {
            mName.setText(itemData.name);
            if (itemData.check1) {
                mValueTv1.setVisibility(View.GONE);
                mValueIv1.setVisibility(View.VISIBLE);
            } else {
                mValueTv1.setVisibility(View.VISIBLE);
                mValueIv1.setVisibility(View.GONE);
            }

            // The second column is decided on its own, so check1 true with check2 false shows the
            // image in the first column and the text in the second.
            if (itemData.check2) {
                mValueTv2.setVisibility(View.GONE);
                mValueIv2.setVisibility(View.VISIBLE);
            } else {
                mValueTv2.setVisibility(View.VISIBLE);
                mValueIv2.setVisibility(View.GONE);
            }
        }
    }

    // 見出しViewHolder
    class TitleViewHolder extends RecyclerView.ViewHolder {
        private TextView mTitle;

        public TitleViewHolder(View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.item_new_car_spec_title_tv);
        }

        /**
         * Only title is read; a heading row built with the title constructor always has it set.
         */
        private void bind(ItemData itemData) {
            mTitle.setText(itemData.title);
        }
    }
}
