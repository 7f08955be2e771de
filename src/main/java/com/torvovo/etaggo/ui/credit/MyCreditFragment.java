/*
 * Lists the member's bound credit cards, with unbinding and an add row. The cards live in the
 * MyCreditManager singleton: each successful card-list reply replaces them there and notifies the
 * adapter, and the adapter reads them afresh on every call. The list is requested in onCreateView,
 * again whenever AddCreditFragment returns unless the token expired, and again after a successful
 * unbind. The delete button on a row opens a confirm dialog whose confirm button sends the unbind.
 */
package com.torvovo.etaggo.ui.credit;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.GreenAlertDialog;
import com.torvovo.etaggo.ui.data.CreditCardData;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.ui.manager.MyCreditManager;
import com.torvovo.etaggo.util.AnalyticsUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 我的信用卡：the bound cards (reply 1018), each with its unbind (1019), and a last row that adds
 * one through AddCreditFragment.
 */
public class MyCreditFragment extends FragmentBase {

    /**
     * Used both as the request code and as the "enterPoint" extra for AddCreditFragment.
     */
    private static final int REQUEST_ADD_CREDIT = 1041;
    /**
     * Built at field creation, so notifyDataSetChanged is safe even before a RecyclerView holds
     * it.
     */
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new CreditAdapter();
    /**
     * Shared by the unbind confirm and the unbind error dialogs. Each click lambda reads this
     * field, so it dismisses the dialog stored most recently.
     */
    private GreenAlertDialog dialog = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_credit, container, false);
        AnalyticsUtil.getInstance(mContext).setLogScreenView("MemberMyCreditCard");
        RecyclerView rv = view.findViewById(R.id.my_credit_rv);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        rv.setAdapter(adapter);

        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.showTitle();
            activity.setTitle(R.string.my_credit_card);
        }
        memberCreditCardList(LoginManager.getInstance().getAuthToken());
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The token result is checked before the request code, so it ends this screen for any
        // request.
        if (resultCode == FragmentActivityBase.TOKEN_EXPIRE) {
            FragmentActivityBase activity = (FragmentActivityBase) getActivity();
            if (activity != null)
                activity.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
        } else if (requestCode == REQUEST_ADD_CREDIT) {
            memberCreditCardList(LoginManager.getInstance().getAuthToken());
        }
    }

    @Override
    public void getResponse(int status, int requestCode, JSONObject response) {
        if (status == 999) {
            FragmentActivityBase activity = (FragmentActivityBase) getActivity();
            if (activity != null)
                activity.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
            return;
        }
        if (status != 200 || response == null)
            return;
        try {
            // A list reply whose code is not "0000" is dropped, and the rows keep the previous
            // cards.
            if (requestCode == AppDefine.API_ETAGGO_GET_MEMBERCREDITCARDLIST && response.getString("code").equals("0000")) {
                MyCreditManager.getInstance().setMyCreditList(response.getJSONObject("data"));
                adapter.notifyDataSetChanged();
            } else if (requestCode == AppDefine.API_ETAGGO_UNBIND_CREDITCARD) {
                if (response.getString("code").equals("0000")) {
                    memberCreditCardList(LoginManager.getInstance().getAuthToken());
                } else {
                    // The unbind error shows the server's message with a single confirm button.
                    dialog = GreenAlertDialog.newInstance(mContext, -1, response.getString("message"), "", -1,
                            R.string.login_alert_register_confirm);
                    dialog.setOnClickListener(v -> dialog.dismiss());
                    dialog.show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void vConfirmUnbind(CreditCardData card) {
        dialog = GreenAlertDialog.newInstance(mContext, -1, R.string.my_credit_dialog_delete_title, R.string.my_credit_dialog_delete_content,
                R.string.my_credit_dialog_delete_cancel, R.string.my_credit_dialog_delete_confirm);
        dialog.setOnClickListener(v -> {
            if (v.getId() == R.id.dialog_cus_confirm) {
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_member_mycreditcard", "2_解除綁定");
                // Only the confirm button unbinds, and only then is the analytics event logged.
                memberUnbindingCreditCard(LoginManager.getInstance().getAuthToken(), card.getCardId());
            }
            dialog.dismiss();
        });
        dialog.show();
    }

    private void vGoAddCredit() {
        AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_member_mycreditcard", "2_新增信用卡");
        Intent intent = new Intent(mContext, FragmentActivityBase.class);
        intent.putExtra("fragmentName", AddCreditFragment.class.getName());
        intent.putExtra("enterPoint", REQUEST_ADD_CREDIT);
        startActivityForResult(intent, REQUEST_ADD_CREDIT);
    }

    /** One row per card (item_my_credit), then the add row (item_my_credit_add). */
    private class CreditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Every adapter method calls this, so rows always reflect the latest setMyCreditList.
         */
        private List<CreditCardData> cards() {
            return MyCreditManager.getInstance().getMyCreditList();
        }

        @Override
        public int getItemViewType(int position) {
            // For example, with two cards, positions 0 and 1 are cards (type 0) and position 2 is
            // the add row (type 1).
            return position < cards().size() ? 0 : 1;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(viewType == 0 ? R.layout.item_my_credit : R.layout.item_my_credit_add, parent, false);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is used; rows
            // find their views at bind time.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            View item = holder.itemView;
            // The add row only needs its click; it has no card to bind.
            if (getItemViewType(position) == 1) {
                item.setOnClickListener(v -> vGoAddCredit());
                return;
            }
            CreditCardData card = cards().get(position);
            ((ImageView) item.findViewById(R.id.item_my_credit_icon)).setImageResource(card.getCreditIcon());
            ((TextView) item.findViewById(R.id.item_my_credit_bank)).setText(card.getBankName());
            ((TextView) item.findViewById(R.id.item_my_credit_number)).setText(getString(R.string.my_credit_number, card.getCardLastFour()));
            TextView statusTv = item.findViewById(R.id.item_my_credit_status);
            // Every status other than "1" counts as overdue and is drawn in red. "3" reads as
            // expired, any other non-"1" status reads as expiring soon, and "1" reads as bound in
            // black.
            boolean overdue = !card.getOverdueStatus().equals("1");
            statusTv.setText(card.getOverdueStatus().equals("3") ? R.string.my_credit_card_expired
                    : overdue ? R.string.my_credit_card_expires_soon : R.string.my_credit_card_bound);
            statusTv.setTextColor(ContextCompat.getColor(mContext, overdue ? R.color.Text_light_Red_color : R.color.Text_Black));
            item.findViewById(R.id.item_my_credit_delete).setOnClickListener(v -> vConfirmUnbind(card));
        }

        @Override
        public int getItemCount() {
            // The add row is counted on top of the cards, so an empty list still shows one row.
            return cards().size() + 1;
        }
    }
}
