/*
 * Shows a single-choice list of strings passed in arguments, marks the entry equal to the current
 * value, and returns the chosen value to the host activity. The adapter reads the fragment's
 * dataList and m_sSelectValue directly, so it shares their state. Tapping a row stores its string,
 * refreshes the list and returns home at once. The back button returns the value it was given.
 * Both exits put the value in an Intent extra "ChooseValue" and pass it with the activity's enter
 * point.
 */
package com.torvovo.etaggo.ui.repair;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;

public class RepairOrderChooseFragment extends FragmentBase implements View.OnClickListener {

    private RecyclerView OptionRecyclerView;
    private RecyclerViewAdapter adapter;
    private TextView m_TitleTv;
    private String[] dataList;
    /**
     * This defaults to empty, so no row is marked unless "ChooseSelectedValue" is supplied. It is
     * what both exit paths send back.
     */
    private String m_sSelectValue = "";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_repair_order_choose, container, false);
        // vInit must run before the bundle is read because it assigns m_TitleTv and
        // OptionRecyclerView, which the code below uses.
        vInit(view);

        Bundle bundle = getArguments();
        if (bundle != null) {
            String sChoose = bundle.getString("ChooseTitle", "");
            // A missing "ChooseDate" array leaves dataList null. getItemCount then returns 0 and
            // the list is empty.
            dataList = bundle.getStringArray("ChooseDate");
            m_sSelectValue = bundle.getString("ChooseSelectedValue", "");
            int enter_point = bundle.getInt("enterPoint");
            if (!sChoose.isEmpty())
                m_TitleTv.setText(sChoose);

            // When enterPoint is 1061, bottomToBottom is set to -1 (ConstraintLayout's UNSET),
            // which drops the bottom constraint. Any other value sets it to 0 (PARENT_ID), which
            // pins the list to the parent's bottom.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)OptionRecyclerView.getLayoutParams();
            if (enter_point == 1061){
                params.bottomToBottom = -1;
            }else{
                params.bottomToBottom = 0;
            }
            // The edited params are assigned back so the changed constraint takes effect on the
            // list.
            OptionRecyclerView.setLayoutParams(params);
        }

        updateActionBar();
        return view;
    }

    private void vInit(View view){
        view.findViewById(R.id.repair_order_choose_back_ll).setOnClickListener(this);
        m_TitleTv = view.findViewById(R.id.repair_order_choose_top_bar_title);

        OptionRecyclerView = view.findViewById(R.id.repair_order_choose_rv);
        LinearLayoutManager mLayoutmanager = new LinearLayoutManager(mContext);
        mLayoutmanager.setOrientation(RecyclerView.VERTICAL);
        OptionRecyclerView.setLayoutManager(mLayoutmanager);
        adapter = new RecyclerViewAdapter();
        OptionRecyclerView.setAdapter(adapter);
    }

    private void vUpdateUI(){
        LinearLayoutManager mLayoutmanager = new LinearLayoutManager(mContext);
        mLayoutmanager.setOrientation(RecyclerView.VERTICAL);
        OptionRecyclerView.setLayoutManager(mLayoutmanager);
        adapter = new RecyclerViewAdapter();
        OptionRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        FragmentActivityBase act = (FragmentActivityBase) getActivity();
        int id = v.getId();
        if (id == R.id.repair_order_choose_back_ll){
            if(act != null) {
                // Sends back the value in m_sSelectValue. A row tap updates it before its own
                // return, so this path returns the value the fragment was given.
                Intent intent = new Intent();
                intent.putExtra("ChooseValue", m_sSelectValue);
                act.backToHome(act.getEnterPoint(), intent);
            }
        }
    }

    /**
     * Same return as the back button. It is called from the adapter right after a row tap updates
     * m_sSelectValue.
     */
    private void vBackToHome(){
        FragmentActivityBase act = (FragmentActivityBase) getActivity();
        Intent intent = new Intent();
        intent.putExtra("ChooseValue", m_sSelectValue);
        act.backToHome(act.getEnterPoint(), intent);
    }

    private void updateActionBar() {
        FragmentActivityBase act = (FragmentActivityBase) getActivity();
        if (act != null) {
            act.hideTitle();
            act.setBackBtnVisibility(false);
            act.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
        }
    }

    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The row is inflated against the parent with attachToRoot false, so the RecyclerView
            // adds it itself.
            View mView = LayoutInflater.from(mContext).inflate(R.layout.item_car_option, parent, false);
            return new DataItemHolder(mView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            DataItemHolder dataItemHolder = (DataItemHolder) holder;
            dataItemHolder.onBind(position);
        }

        @Override
        public int getItemCount() {
            if (dataList == null){
                return 0;
            }else{
                return dataList.length;
            }
        }

        class DataItemHolder extends RecyclerView.ViewHolder {
            private View rootView;
            ImageView optionIv;
            TextView optionTv;

            public DataItemHolder(View view){
                super(view);
                rootView = view;
                optionIv = view.findViewById(R.id.item_car_option_iv);
                optionTv = view.findViewById(R.id.item_car_option_tv);
            }

            /**
             * The selected mark is chosen by string equality, so if dataList holds "A" twice and
             * "A" is selected, both rows show the green icon.
             */
            public void onBind(int position){
                final String sValue = dataList[position];

                if (m_sSelectValue.equals(sValue)){
                    optionIv.setImageResource(R.drawable.bg_list_select_green);
                    optionIv.setSelected(true);
                }else{
                    optionIv.setImageResource(R.drawable.ic_radio_btn_disable);
                    optionIv.setSelected(false);
                }

                optionTv.setText(sValue);
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        vUpdateSelectItem(sValue);
                    }
                });
            }
        }

        /**
         * Order matters: the value is stored first, then the rows are redrawn, and only then does
         * the fragment return, so the Intent carries the tapped string.
         */
        private void vUpdateSelectItem(String sValue) {
            m_sSelectValue = sValue;
            adapter.notifyDataSetChanged();
            vBackToHome();
        }
    }
}
