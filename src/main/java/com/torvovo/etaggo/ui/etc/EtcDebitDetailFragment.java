/*
 * Reads the car and one balance-day record from the arguments and binds three RecyclerViews, each
 * to one of the fragment's own lists. It then sends queryDebitDetail with the car number, id
 * number, the day as yyyy-MM-dd text, the day's debit list and the token. getResponse clears the
 * three lists and files each returned detail into one of them. It does this by looking up the
 * detail's AccTxIdDebit in the record's DebitList; vUpdateUI then refreshes visibility and the
 * adapters. The adapters hold the same list objects, so the lists are refilled in place and never
 * replaced.
 */
package com.torvovo.etaggo.ui.etc;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.data.BalanceData;
import com.torvovo.etaggo.ui.data.CarData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One day's deductions from the eTag balance (a balance-record row with debits), explained by
 * request 4008: each debit with its time, transaction number, amount and on-time discount, in three
 * lists by the debit's transaction type (1 ordinary toll, 2 registered repayment, others single
 * payments). A list with no debit is hidden; the placeholder shows until the reply arrives.
 */
public class EtcDebitDetailFragment extends FragmentBase {
    /**
     * Each list is shared by reference with its DebitAdapter, so it is only cleared and refilled,
     * never reassigned.
     */
    private final List<JSONObject> ordinaryList = new ArrayList<>();
    private final List<JSONObject> registeredList = new ArrayList<>();
    private final List<JSONObject> singleList = new ArrayList<>();
    private View rootView;
    /**
     * sTypeOf reads this record's DebitList for every returned detail, so it must be set before a
     * reply arrives.
     */
    private BalanceData balanceData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_etc_debit_detail, container, false);
        Bundle bundle = getArguments();
        // Without arguments both values stay null. The lists are still set up and the placeholder
        // shows, but no request is sent.
        CarData carData = bundle == null ? null : (CarData) bundle.getSerializable("carData");
        balanceData = bundle == null ? null : (BalanceData) bundle.getSerializable("balanceData");
        vSetList(R.id.etc_debit_detail_ordinary_rv, ordinaryList);
        vSetList(R.id.etc_debit_detail_registered_rv, registeredList);
        vSetList(R.id.etc_debit_detail_single_rv, singleList);
        // All three lists are empty at this point, so this shows the placeholder and hides every
        // title and list until a reply fills them.
        vUpdateUI();
        if (carData != null && balanceData != null) {
            // DateFormat.format returns a CharSequence, hence the cast. The day goes out as
            // yyyy-MM-dd text, without a time part.
            queryDebitDetail(carData.carNumber, carData.idNo, (String) DateFormat.format("yyyy-MM-dd", balanceData.balancedate),
                    balanceData.DebitList, carData.token);
        }
        updateActionBar();
        return rootView;
    }

    private void vSetList(int id, List<JSONObject> list) {
        RecyclerView rv = rootView.findViewById(id);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        rv.setAdapter(new DebitAdapter(list));
    }

    private void vUpdateUI() {
        boolean bEmpty = ordinaryList.isEmpty() && registeredList.isEmpty() && singleList.isEmpty();
        rootView.findViewById(R.id.etc_debit_detail_placeholder_layout).setVisibility(bEmpty ? View.VISIBLE : View.GONE);
        vShowList(R.id.etc_debit_detail_ordinary_tv, R.id.etc_debit_detail_ordinary_rv, ordinaryList);
        vShowList(R.id.etc_debit_detail_registered_tv, R.id.etc_debit_detail_registered_rv, registeredList);
        vShowList(R.id.etc_debit_detail_single_tv, R.id.etc_debit_detail_single_rv, singleList);
    }

    private void vShowList(int titleId, int listId, List<JSONObject> list) {
        int visibility = list.isEmpty() ? View.GONE : View.VISIBLE;
        rootView.findViewById(titleId).setVisibility(visibility);
        RecyclerView rv = rootView.findViewById(listId);
        rv.setVisibility(visibility);
        // getAdapter is non-null here because vSetList set an adapter on each of these three list
        // ids in onCreateView.
        rv.getAdapter().notifyDataSetChanged();
    }

    /** The transaction type of a debit of the day, by its id. */
    private String sTypeOf(String accTxIdDebit) {
        // This is a linear search for each detail, so filing n details against m debits costs n
        // times m comparisons. The first debit with a matching id wins.
        for (BalanceData.DebitData debit : balanceData.DebitList) {
            if (debit.getAccTxIdDebit().equals(accTxIdDebit))
                return debit.getAccTxTypeId();
        }
        // An id that is not in the day's list gives the empty string, and getResponse then files
        // that detail under single payments.
        return "";
    }

    @Override
    public void getResponse(int statusCode, int method, JSONObject response) {
        // Status 999 ends the session: the activity returns home with TOKEN_EXPIRE, and nothing
        // else in the reply is read.
        if (statusCode == 999) {
            FragmentActivityBase activity = (FragmentActivityBase) getActivity();
            if (activity != null)
                activity.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
            return;
        }
        // Non-200 statuses and replies to any other request are ignored, and the lists keep their
        // contents.
        if (statusCode != 200 || method != AppDefine.API_ETC_QUERY_DEBIT_DETAIL)
            return;
        try {
            // getString throws when HttpCode is absent, and the catch below logs it. Any code
            // other than "00" leaves the lists as they were.
            if (!response.getString("HttpCode").equals("00"))
                return;
            JSONArray details = response.optJSONArray("DebitDetailList");
            // Clearing first makes a repeated reply replace the lists rather than append to them.
            ordinaryList.clear();
            registeredList.clear();
            singleList.clear();
            // A missing DebitDetailList leaves all three lists empty, which brings the placeholder
            // back.
            for (int i = 0; details != null && i < details.length(); i++) {
                // A non-object entry throws here, leaving the lists partly filled and vUpdateUI
                // not called.
                JSONObject detail = details.getJSONObject(i);
                String type = sTypeOf(detail.optString("AccTxIdDebit"));
                if (type.equals("1"))
                    ordinaryList.add(detail);
                else if (type.equals("2"))
                    registeredList.add(detail);
                else
                    singleList.add(detail);
            }
            vUpdateUI();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void updateActionBar() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            // Without a balance record the title is empty.
            activity.setTitleByString(balanceData == null ? "" : balanceData.getBalanceDateAndWeek());
            activity.setTitleStyle(FragmentActivityBase.TITLE_STYLE_BLACK);
            activity.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
            activity.setBackBtnVisibility(true);
            activity.setOnBackPressedAction(FragmentActivityBase.BACK_PRESSED_ACTION_BACK, FragmentActivityBase.NO_BACK_ACTION);
        }
    }

    private class DebitAdapter extends RecyclerView.Adapter<DebitAdapter.Holder> {
        private final List<JSONObject> list;

        DebitAdapter(List<JSONObject> list) {
            this.list = list;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_etc_debit_detail, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            JSONObject detail = list.get(position);
            // TxTime is cut at its first dot, e.g. "12:30:45.123" shows as "12:30:45"; text
            // without a dot shows whole.
            holder.time.setText(detail.optString("TxTime").split("\\.")[0]);
            holder.number.setText(detail.optString("TxNumber"));
            // A missing DebitAmt reads as 0. The amount gets the default locale's grouping, e.g.
            // 1234 shows as $1,234 in an English locale.
            holder.amount.setText(String.format(Locale.getDefault(), "$%,d", detail.optInt("DebitAmt")));
            int discount = detail.optInt("OntimeDiscount");
            // The discount line shows only for a positive OntimeDiscount, though its text is set
            // either way.
            holder.discount.setVisibility(discount > 0 ? View.VISIBLE : View.GONE);
            holder.discount.setText(String.format(Locale.getDefault(), "-$%,d", discount));
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView time;
            final TextView number;
            final TextView amount;
            final TextView discount;

            Holder(View itemView) {
                super(itemView);
                time = itemView.findViewById(R.id.item_etc_debit_detail_time_tv);
                number = itemView.findViewById(R.id.item_etc_debit_detail_number_tv);
                amount = itemView.findViewById(R.id.item_etc_debit_detail_amount_tv);
                discount = itemView.findViewById(R.id.item_etc_debit_detail_discount_tv);
            }
        }
    }
}
