/*
 * Lets the user pick one of four fixed contact times and returns it to the host. onCreateView
 * reads the current choice from the "selectValue" argument, hides the host's title bar and binds a
 * list whose rows show a selected icon on the matching label. A tap stores the label, redraws, and
 * calls backToHome with code 48 and the label under "selectValue". The back row leaves via
 * onBackPressed without a result.
 */
package com.torvovo.etaggo.ui.newCar;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NewCarContactTimeFragment extends FragmentBase {
    private LinearLayout mBack;
    private RecyclerView mRv;
    private List<String> mDataList;
    private NewCarContactTimeAdapter mAdapter;
    /**
     * Empty by default, so no row is marked when there are no arguments.
     */
    private String mSelectValue = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_car_contact_time, container, false);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Read before the list is built, so the first bind already marks the current choice.
            mSelectValue = bundle.getString("selectValue");
        }

        updateActionBar();

        // Fixed option labels in display order; the chosen label itself is what gets returned.
        mDataList = new ArrayList<>(Arrays.asList(new String[]{"上午", "下午", "晚上", "皆可"}));

        mBack = view.findViewById(R.id.new_car_contact_time_back);
        mRv = view.findViewById(R.id.new_car_contact_time_rv);

        mBack.setOnClickListener(v -> goBack());

        mAdapter = new NewCarContactTimeAdapter();
        mRv.setAdapter(mAdapter);

        return view;
    }

    private void goBack() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    /**
     * Sends the chosen label back under the same "selectValue" key this fragment reads from its
     * arguments.
     */
    private void goBack(int result, String item) {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            Intent intent = new Intent();
            intent.putExtra("selectValue", item);
            activity.backToHome(result, intent);
        }
    }

    /**
     * Hides the activity's title and back container so the layout's own back row is used.
     */
    private void updateActionBar() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            //強制隱藏appbarLayout
            activity.hideTitle();
            activity.setBackContainerVisibility(false);
        }
    }

    /**
     * Reads mDataList and mSelectValue straight from the fragment.
     */
    class NewCarContactTimeAdapter extends RecyclerView.Adapter<NewCarContactTimeAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_new_car_contact_time, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (mDataList == null) {
                return;
            }

            String data = mDataList.get(position);
            holder.bind(data);
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView mIv;
            private TextView mTv;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                mIv = itemView.findViewById(R.id.item_new_car_contact_time_iv);
                mTv = itemView.findViewById(R.id.item_new_car_contact_time_tv);
            }

            private void bind(String result) {
                // selectValue may be missing from the arguments, so compare from the list item
                mIv.setImageResource(result.equals(mSelectValue) ? R.drawable.bg_list_select_green : R.drawable.ic_radio_btn_disable);
                mTv.setText(result);

                // Stores the tap and redraws every row, so the tapped one shows the selected icon
                // before the screen closes with code 48.
                itemView.setOnClickListener(v -> {
                    mSelectValue = result;
                    NewCarContactTimeAdapter.this.notifyDataSetChanged();
                    goBack(48, mSelectValue);
                });
            }
        }
    }
}
