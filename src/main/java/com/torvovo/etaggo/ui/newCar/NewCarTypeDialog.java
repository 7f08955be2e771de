/*
 * Shows a full-screen bottom sheet listing car types, each row with its name plus exhaust and
 * power text, and reports the one the user taps. newInstance stores the list and the current
 * choice; onCreate then builds the views and attaches the inner adapter, which reads both fields
 * straight from the dialog. A row is drawn as selected when its type name equals the stored
 * choice, so the name serves as the identity of a choice. Tapping a row updates the choice,
 * redraws every row, passes the name to the listener and closes the dialog shortly after.
 */
package com.torvovo.etaggo.ui.newCar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvovo.etaggo.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;

public class NewCarTypeDialog extends BottomSheetDialog {
    /**
     * Receives the tapped type name; it must be set before any row is tapped, because the click
     * handler calls it unconditionally.
     */
    private OnItemClickListener mListener;
    private List<NewCarType> mDataList;

    private LinearLayout mClose;
    private RecyclerView mRv;

    private NewCarModelTypeAdapter mAdapter;
    /**
     * Type name of the current choice, compared with each row's name on every bind; it must be
     * non-null by the first bind, because bind calls equals on it.
     */
    private String mSelectValue;

    public interface OnItemClickListener {
        void onItemClick(String value);
    }

    public NewCarTypeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Use this rather than the constructor, since it stores the list and the current choice; both
     * must be in place before show triggers onCreate and the first bind.
     */
    public static NewCarTypeDialog newInstance(Context context, List<NewCarType> dataList, String selectValue) {
        NewCarTypeDialog dialog = new NewCarTypeDialog(context, R.style.BottomSheetDialog);
        dialog.mDataList = dataList;
        dialog.mSelectValue = selectValue;
        return dialog;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_car_type);

        // Setting both window dimensions to MATCH_PARENT stretches the dialog window across the
        // screen instead of sizing it to its content.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams param = window.getAttributes();
            param.width = WindowManager.LayoutParams.MATCH_PARENT;
            param.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(param);
        }

        mClose = findViewById(R.id.new_car_model_type_close);
        mClose.setOnClickListener(v -> dismiss());

        mRv = findViewById(R.id.new_car_model_type_rv);
        mAdapter = new NewCarModelTypeAdapter();
        mRv.setAdapter(mAdapter);
    }

    class NewCarModelTypeAdapter extends RecyclerView.Adapter<NewCarModelTypeAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_car_type,
                    parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (mDataList == null) return;
            NewCarType item = mDataList.get(position);
            holder.bind(item);
        }

        @Override
        public int getItemCount() {
            // A null list gives zero rows, so the sheet opens empty instead of failing.
            return mDataList == null ? 0 : mDataList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView mIv;
            private TextView mName;
            private TextView mPower;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                mIv = itemView.findViewById(R.id.item_new_car_type_iv);
                mName = itemView.findViewById(R.id.item_new_car_type_name);
                mPower = itemView.findViewById(R.id.item_new_car_type_power);
            }

            @SuppressLint("SetTextI18n")
            private void bind(NewCarType item) {
                mName.setText(item.getTypeName());
                // Exhaust and power are joined by one space; for example, exhaust "1.5L" and power
                // "120hp" give "1.5L 120hp".
                mPower.setText(String.format("%s %s", item.getTypeExhaust(), item.getTypePower()));

                // Both branches set the icon and the background, because a recycled holder keeps
                // the look of the row it showed last.
                if (mSelectValue.equals(item.getTypeName())) {
                    mIv.setImageResource(R.drawable.bg_list_select_green);
                    itemView.setBackgroundResource(R.drawable.bg_blue_gray_radius8_green);
                } else {
                    mIv.setImageResource(R.drawable.ic_radio_btn_disable);
                    itemView.setBackgroundResource(R.drawable.bg_radius8_light_gray_2);
                }

                itemView.setOnClickListener(v -> {
                    mSelectValue = item.getTypeName();
                    // The whole list is redrawn so that the row selected before also loses its
                    // highlight.
                    mAdapter.notifyDataSetChanged();

                    // The listener gets the name before the dialog closes, and the 100 ms post
                    // lets the redrawn highlight show briefly.
                    mListener.onItemClick(item.getTypeName());
                    // 延遲關閉 dialog
                    new Handler().postDelayed(() -> dismiss(), 100);
                });
            }
        }
    }
}
