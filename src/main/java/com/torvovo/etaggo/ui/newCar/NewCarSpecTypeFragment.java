/*
 * Shows a tappable list of names taken from NewCarManager, either the detail spec list or the info
 * list depending on the bIsOnlyShow argument, and sends the tapped row's position back to the host
 * activity. onCreateView reads the arguments, hides the activity's title and back area, then
 * builds the list; the inner adapter reads the fragment's mDataList, position1 and position2
 * directly. Rows at position1 or position2 are drawn in a dimmed color, tapping any row ends the
 * screen with result code 48, and the close button just goes back.
 */
package com.torvovo.etaggo.ui.newCar;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;

import java.util.ArrayList;
import java.util.List;

public class NewCarSpecTypeFragment extends FragmentBase implements View.OnClickListener {

    private LinearLayout mClose;
    private RecyclerView mRv;
    private NewCarSpecTypeAdapter mAdapter;
    private List<NewCarInfo> mDataList;
    /**
     * Indexes of the rows drawn dimmed; Bundle.getInt returns 0 for a missing key and the fields
     * default to 0, so without these arguments row 0 is the one dimmed.
     */
    private int position1;
    private int position2;
    /**
     * Selects the source list in init: true uses the detail spec list, false the info list; it
     * stays true when the arguments or the key are absent.
     */
    private boolean bIsOnlyShow = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_new_car_spec_type, container, false);

        Bundle bundle = getArguments();
        if (bundle != null) {
            this.position1 = bundle.getInt("position1");
            this.position2 = bundle.getInt("position2");
            this.bIsOnlyShow = bundle.getBoolean("bIsOnlyShow", true);
        }

        // Runs before init; getActivity can return null here, and each helper then skips its work.
        updateActionBar();
        init(rootView);
        return rootView;
    }

    private void init(View rootView) {
        mClose = rootView.findViewById(R.id.new_car_spec_type_close);
        mRv = rootView.findViewById(R.id.new_car_spec_type_rv);
        mClose.setOnClickListener(this);

        mDataList = new ArrayList<>();
        // The list comes from the NewCarManager singleton and is read once per view creation.
        if (bIsOnlyShow) {
            mDataList = NewCarManager.getInstance().getNewCarDetailSpecList();
        } else {
            mDataList = NewCarManager.getInstance().getNewCarInfoList();
        }

        // The adapter keeps no list of its own and reads mDataList on every call, so mDataList is
        // assigned before setAdapter.
        mAdapter = new NewCarSpecTypeAdapter();
        mRv.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View view) {
        goBack();
    }

    /**
     * Plain back navigation with no result, used by the close button.
     */
    private void goBack() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    /**
     * Sends the tapped position back under the "position" extra with the given result code.
     */
    private void goBack(int resultCode, int position) {
        // The activity receives the row index under the "position" extra together with resultCode;
        // nothing is sent when the fragment is detached.
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            Intent intent = new Intent();
            intent.putExtra("position", position);
            activity.backToHome(resultCode, intent);
        }
    }

    private void updateActionBar() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.hideTitle();
            activity.setBackContainerVisibility(false);
        }
    }

    // アダプター
    class NewCarSpecTypeAdapter extends RecyclerView.Adapter<NewCarSpecTypeAdapter.ViewHolder> {

        @Override
        public NewCarSpecTypeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View itemView =
                    inflater.inflate(R.layout.item_new_car_spec_type, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(NewCarSpecTypeAdapter.ViewHolder holder, int position) {
            if (mDataList == null) {
                return;
            }
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private TextView mTv;
            /**
             * Captured when the holder is created so a recycled row that was dimmed can get its
             * original colors back in bind.
             */
            private ColorStateList mDefaultTextColors;

            public ViewHolder(View itemView) {
                super(itemView);
                mTv = itemView.findViewById(R.id.item_new_car_spec_type_tv);
                mDefaultTextColors = mTv.getTextColors();
            }

            private void bind(int position) {
                NewCarInfo newCarInfo = mDataList.get(position);
                mTv.setText(newCarInfo.getName());

                // For example, with position1 2 and position2 5, rows 2 and 5 use the
                // Text_Black_40 color and every other row the saved default colors.
                if (position == position1 || position == position2) {
                    mTv.setTextColor(ContextCompat.getColor(itemView.getContext(),
                            R.color.Text_Black_40));
                } else {
                    mTv.setTextColor(mDefaultTextColors);
                }

                // The listener is set again on each bind so the lambda captures this bind's
                // position; the host gets result code 48 with that position.
                itemView.setOnClickListener((View v) -> {
                    goBack(48, position);
                });
            }
        }
    }
}
