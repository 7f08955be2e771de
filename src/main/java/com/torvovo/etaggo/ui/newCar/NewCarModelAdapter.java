/*
 * Shows NewCarModel items in a RecyclerView using one of two layouts, chosen once by the
 * constructor's type rather than per item. Type 0 gives reserve rows that open a type-picker
 * dialog. Any other value gives tiles whose selected flag toggles on tap. Both holders write their
 * changes straight into the NewCarModel objects of the list they were given, so the caller's list
 * carries the choices.
 */
package com.torvovo.etaggo.ui.newCar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torvovo.etaggo.R;

import java.util.List;

public class NewCarModelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<NewCarModel> dataList;
    /**
     * onCreateViewHolder chooses the layout from this field, not from its viewType argument, so
     * every row in one adapter has the same layout.
     */
    private int type;
    private static final int TYPE_DATA = 0;
    private static final int TYPE_FLEX_DATA = 1;
    private OnItemClickListener listener;
    /**
     * Shared by all rows. While it is non-null, a tap on any row does nothing, which keeps one
     * picker open at a time. The dismiss listener sets it back to null.
     */
    private NewCarTypeDialog mModelTypeDialog;

    public NewCarModelAdapter(List<NewCarModel> dataList, int type) {
        this.dataList = dataList;
        this.type = type;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Swaps the reference and redraws every row. Later edits to the old list no longer reach the
     * adapter.
     */
    public void updateDataList(List<NewCarModel> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (type == TYPE_DATA) {
            View view = inflater.inflate(R.layout.item_new_car_reserve, parent, false);
            return new ViewHolder(view);
        }
        else {
            View view = inflater.inflate(R.layout.item_new_car_model, parent, false);
            return new FlexViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (dataList != null) {
            NewCarModel newCarModel = dataList.get(position);
            if (holder instanceof ViewHolder) {
                ViewHolder dataHolder = (ViewHolder) holder;
                dataHolder.bottomLine.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE); // 根据位置设置底部横线的可见性
                dataHolder.bind(newCarModel);
            } else if (holder instanceof FlexViewHolder) {
                FlexViewHolder flexHolder = (FlexViewHolder) holder;
                flexHolder.bind(newCarModel);
            }
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView newCarReserveIv;
        private TextView newCarReserveName;
        private View bottomLine;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            newCarReserveIv = itemView.findViewById(R.id.item_new_car_reserve_iv);
            newCarReserveName = itemView.findViewById(R.id.item_new_car_reserve_name);
            bottomLine = itemView.findViewById(R.id.bottom_line); // 获取底部横线的引用
        }

        private void bind(NewCarModel newCarModel) {
            Glide.with(itemView.getContext())
                    .load(newCarModel.getImg())
                    .into(newCarReserveIv);
            // With an empty selectValue, the text is the name plus a trailing space. For example,
            // the name "X" gives "X ".
            newCarReserveName.setText(String.format("%s %s", newCarModel.getName(), newCarModel.getSelectValue()));
            itemView.setOnClickListener(view -> {
                if (mModelTypeDialog == null) {
                    String selectModelType = newCarModel.getSelectValue();
                    // Passes the current selection so the dialog opens with it already chosen.
                    mModelTypeDialog = NewCarTypeDialog.newInstance(itemView.getContext(), newCarModel.getNewCarModelTypeList(), selectModelType);
                    mModelTypeDialog.show();
                    mModelTypeDialog.setOnDismissListener(dialogInterface -> mModelTypeDialog = null);
                    mModelTypeDialog.setOnItemClickListener(selectValue -> {
                        newCarModel.setSelectValue(selectValue);
                        // Reads the holder's position when the choice is made, not when the row
                        // was bound, then rebinds that row to show the new text.
                        notifyItemChanged(getAdapterPosition());
                    });
                }
            });
        }
    }

    class FlexViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIv;
        private TextView mName;
        private ImageView mCheck;

        public FlexViewHolder(@NonNull View itemView) {
            super(itemView);
            mIv = itemView.findViewById(R.id.item_new_car_model_iv);
            mName = itemView.findViewById(R.id.item_new_car_model_name);
            mCheck = itemView.findViewById(R.id.item_new_car_model_check);
        }

        private void bind(NewCarModel newCarModel) {
            // An empty image string clears the image and leaves the image view's visibility
            // unchanged.
            if (!newCarModel.getImg().isEmpty()) {
                Glide.with(itemView.getContext())
                        .load(newCarModel.getImg())
                        .into(mIv);
                mIv.setVisibility(View.VISIBLE);
            }
            else {
                // Clearing through Glide cancels any pending load for this view. Without that, a
                // recycled tile could later receive an image meant for another model.
                Glide.with(itemView.getContext()).clear(mIv);
                mIv.setImageDrawable(null);
            }
            mName.setText(newCarModel.getName());
            // The check mark and background are set on every bind because holders are reused.
            // Without this, a recycled tile would keep the previous model's state.
            if (newCarModel.isSelected()) {
                mCheck.setVisibility(View.VISIBLE);
                itemView.setBackgroundResource(R.drawable.bg_blue_gray_radius8_green);
            }
            else {
                mCheck.setVisibility(View.GONE);
                itemView.setBackgroundResource(R.drawable.bg_radius8_light_gray_2);
            }

            // Updates the views and the model directly, without notifyItemChanged. Precondition:
            // setOnItemClickListener must be called before any tile is tapped, since the listener
            // is called without a null check.
            itemView.setOnClickListener(view -> {
                if (newCarModel.isSelected()) {
                    mCheck.setVisibility(View.GONE);
                    itemView.setBackgroundResource(R.drawable.bg_radius8_light_gray_2);
                    newCarModel.setSelected(false);
                }
                else {
                    mCheck.setVisibility(View.VISIBLE);
                    itemView.setBackgroundResource(R.drawable.bg_blue_gray_radius8_green);
                    newCarModel.setSelected(true);
                }
                listener.onItemClick();
            });
        }
    }

    /**
     * Passes no position or model, so the receiver can learn what changed only by reading the
     * selected flags in the list.
     */
    public interface OnItemClickListener {
        void onItemClick();
    }
}
