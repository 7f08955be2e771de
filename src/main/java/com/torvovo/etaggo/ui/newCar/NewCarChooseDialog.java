/*
 * Bottom sheet that lists the strings handed to newInstance and reports the tapped one. The
 * adapter reads mDataList directly. A tap calls mListener and then dismisses the sheet, so
 * setOnItemClickListener must be called before any row can be tapped.
 */
package com.torvovo.etaggo.ui.newCar;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvovo.etaggo.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;

public class NewCarChooseDialog extends BottomSheetDialog {
    private RecyclerView mRv;
    /**
     * Set only by newInstance; the adapter reads it for both the count and the binding.
     */
    private List<String> mDataList;
    private NewCarChooseAdapter mAdapter;

    private OnItemClickListener mListener;

    public NewCarChooseDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    /**
     * Uses the BottomSheetDialog style and stores the list reference itself, so later changes to
     * that list show up on the next bind.
     */
    public static NewCarChooseDialog newInstance(@NonNull Context context, List<String> list) {
        NewCarChooseDialog dialog = new NewCarChooseDialog(context, R.style.BottomSheetDialog);
        dialog.mDataList = list;
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content view is set before the window is resized to MATCH_PARENT in both directions.
        setContentView(R.layout.dialog_new_car_choose);

        Window window = getWindow();

        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();

            int activityWidth = ViewGroup.LayoutParams.MATCH_PARENT;
            int activityHeight = ViewGroup.LayoutParams.MATCH_PARENT;

            layoutParams.width = activityWidth;
            layoutParams.height = activityHeight;

            window.setAttributes(layoutParams);
        }

        mRv = findViewById(R.id.new_car_choose_rv);
        mAdapter = new NewCarChooseAdapter();
        mRv.setAdapter(mAdapter);


    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Receives the label of the tapped row.
     */
    public interface OnItemClickListener {
        void onItemClick(String item);
    }

    class NewCarChooseAdapter extends RecyclerView.Adapter<NewCarChooseAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_new_car_choose, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (mDataList == null) return;

            // Position indexes the list in its given order, so rows appear as passed in.
            String item = mDataList.get(position);

            holder.bind(item);
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView mTv;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                mTv = itemView.findViewById(R.id.item_new_car_choose_tv);
            }

            private void bind(String item) {
                mTv.setText(item);
                // The listener runs before dismiss, so the caller gets the item while the sheet is
                // still showing.
                itemView.setOnClickListener(v -> {
                    mListener.onItemClick(item);
                    dismiss();
                });
            }
        }
    }
}
