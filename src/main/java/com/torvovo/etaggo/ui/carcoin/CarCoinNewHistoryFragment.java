/*
 * Builds twelve month tabs labelled yyyy/MM, each carrying its label as its tag, and asks for a
 * month's history whenever its tab is selected. The first tab is queried directly in onCreateView,
 * because it is already selected when the listener is attached and the listener would not fire for
 * it. Each answer replaces the list's JSONArray wholesale and toggles an empty-state text. The
 * balance at the top is the cached CarCoinManager value and is not refreshed on this page.
 */
package com.torvovo.etaggo.ui.carcoin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.InfoAlertDialog;
import com.torvovo.etaggo.ui.manager.CarCoinManager;
import com.torvovo.etaggo.ui.manager.LoginManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Car-coin history by month: the balance, a tab for each of the last twelve months (this month
 * first), and the chosen month's entries (14003 Data.Records: TxDate, Amount, Memo).
 */
public class CarCoinNewHistoryFragment extends FragmentBase implements TabLayout.OnTabSelectedListener {

    /**
     * Number of month tabs, counting back from the current month.
     */
    private static final int MONTH_COUNT = 12;

    private TextView m_emptyTv;
    private HistoryAdapter m_adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car_coin_new_history, container, false);

        TextView balanceTv = view.findViewById(R.id.car_coin_history_balance_tv);
        balanceTv.setText(CarCoinManager.getInstance().getFormatCarCoinBalanceString());
        m_emptyTv = view.findViewById(R.id.car_coin_history_empty_tv);

        RecyclerView recyclerView = view.findViewById(R.id.car_coin_history_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        m_adapter = new HistoryAdapter();
        recyclerView.setAdapter(m_adapter);

        TabLayout tabLayout = view.findViewById(R.id.car_coin_history_tab);
        // Locale.US keeps the label and request tag in Western digits whatever the device language
        // is.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM", Locale.US);
        Calendar month = Calendar.getInstance();
        // Each pass formats the month, then steps back one. Calendar carries over the year, so the
        // tab after January is December of the year before.
        for (int i = 0; i < MONTH_COUNT; i++) {
            String txMonth = format.format(month.getTime());
            tabLayout.addTab(tabLayout.newTab().setText(txMonth).setTag(txMonth));
            month.add(Calendar.MONTH, -1);
        }
        tabLayout.addOnTabSelectedListener(this);
        onTabSelected(tabLayout.getTabAt(0));

        updateActionBar();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateActionBar();
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The tag is the yyyy/MM string set in onCreateView. Switching tabs sends one request per
        // selection, and each answer replaces the list.
        queryMemberCarCoinHistory(LoginManager.getInstance().getAuthToken(), (String) tab.getTag());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    /**
     * Tapping the current tab again does not reload it.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void getResponse(int status, int apiCode, JSONObject response) {
        // Only history answers are shown. A Code other than "0000" shows the Message and leaves
        // the previous list in place.
        if (status == 200 && apiCode == AppDefine.API_GET_MEMBER_CAR_COIN_HISTORY) {
            try {
                if (response.getString("Code").equals("0000")) {
                    JSONArray records = response.getJSONObject("Data").getJSONArray("Records");
                    m_adapter.setRecords(records);
                    // The empty text shows only when Records has no entries.
                    m_emptyTv.setVisibility(records.length() == 0 ? View.VISIBLE : View.GONE);
                } else {
                    InfoAlertDialog.newInstance(mContext, "", response.getString("Message"), null, getString(R.string.btn_confirm)).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (status == 999) {
            FragmentActivityBase activity = (FragmentActivityBase) getActivity();
            if (activity != null) {
                activity.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
            }
        }
    }

    private void updateActionBar() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.showTitle();
            activity.hideTitle2();
            activity.setTitle(R.string.car_coin_history_title);
            activity.setTitleStyle(FragmentActivityBase.TITLE_STYLE_BLACK);
            activity.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
            activity.setBackBtnVisibility(true);
            activity.setOnBackPressedAction(FragmentActivityBase.BACK_PRESSED_ACTION_BACK, FragmentActivityBase.NO_BACK_ACTION);
        }
    }

    /**
     * Binds rows straight from the JSONArray. It starts with an empty array, so getItemCount is 0
     * until the first answer arrives.
     */
    private static class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.Holder> {
        private JSONArray records = new JSONArray();

        void setRecords(JSONArray records) {
            this.records = records;
            // The whole list is redrawn because the array is swapped, not edited.
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_coin_history, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            JSONObject record = records.optJSONObject(position);
            // A missing Amount becomes 0 through optInt.
            int amount = record.optInt("Amount");
            holder.date.setText(record.optString("TxDate"));
            holder.memo.setText(record.optString("Memo"));
            // %+,d always prints a sign and groups thousands: 1500 shows as +1,500, -20 as -20,
            // and 0 as +0.
            holder.amount.setText(String.format(Locale.US, "%+,d", amount));
            // Negative amounts use the muted text colour; zero and positive ones use the coin
            // colour.
            holder.amount.setTextColor(holder.amount.getResources().getColor(amount < 0 ? R.color.Text_Black_60 : R.color.Text_Coin_color));
        }

        @Override
        public int getItemCount() {
            return records.length();
        }

        /**
         * Finds the three text views once per row view, so binding does not search the layout
         * again.
         */
        static class Holder extends RecyclerView.ViewHolder {
            final TextView date, memo, amount;

            Holder(View view) {
                super(view);
                date = view.findViewById(R.id.item_car_coin_history_date_tv);
                memo = view.findViewById(R.id.item_car_coin_history_memo_tv);
                amount = view.findViewById(R.id.item_car_coin_history_amount_tv);
            }
        }
    }
}
