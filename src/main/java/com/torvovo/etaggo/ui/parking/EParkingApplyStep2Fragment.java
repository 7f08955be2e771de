/*
 * Reads the shared EParkingApplyInfo from CommonDataManager, draws one row per bank into a
 * LinearLayout and writes the chosen bank back into that shared object, so later steps read the
 * same choice. Tapping a row stores its bank and redraws every row; Next is enabled only once a
 * bank is chosen. Next logs an analytics event, may first ask the member to confirm the change of
 * payment, then opens the signature fragment with a copy of this fragment's arguments. The back
 * row leaves through popFragmentWithCondition.
 */
package com.torvovo.etaggo.ui.parking;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.data.BankInfo;
import com.torvovo.etaggo.ui.data.EParkingApplyInfo;
import com.torvovo.etaggo.ui.manager.CommonDataManager;
import com.torvovo.etaggo.util.AnalyticsUtil;

import java.util.List;

/**
 * Step 2 of the e-parking (and monthly rent) application: the bank that the parking fees are
 * debited from, among the CMS banks that the car may use (EParkingApplyInfo from step 1). With one
 * bank only ("bIsACL") it is chosen already. A car that pays its parking through e-parking already
 * ("bIsEPK") is told first that its way of paying changes. Next asks for the applicant's signature,
 * which goes on to step 5 with these arguments.
 */
public class EParkingApplyStep2Fragment extends FragmentBase implements View.OnClickListener {
    /**
     * Shared with the other steps through CommonDataManager; the selection made here lives in it,
     * not in this fragment.
     */
    private EParkingApplyInfo m_applyInfo;
    private LinearLayout m_bankListLl;
    private Button m_nextBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AnalyticsUtil.getInstance(mContext).setLogScreenView("ParkingRegisterBank");
        View view = inflater.inflate(R.layout.fragment_eparking_apply_step2, container, false);
        m_applyInfo = CommonDataManager.getInstance().getEParkingApplyInfo();
        m_bankListLl = view.findViewById(R.id.eparking_apply_step2_bank_ll);
        m_nextBtn = view.findViewById(R.id.eparking_apply_step2_next_btn);
        m_nextBtn.setOnClickListener(this);
        view.findViewById(R.id.eparking_apply_step2_back_ll).setOnClickListener(this);
        Bundle bundle = getArguments();
        // Preselects only when the flag is set and the list holds exactly one bank; with two or
        // more banks the member must still choose, and without apply info nothing is chosen.
        if (bundle != null && bundle.getBoolean("bIsACL", false) && m_applyInfo != null && m_applyInfo.getBankInfoList().size() == 1)
            m_applyInfo.setSelBankInfo(m_applyInfo.getBankInfoList().get(0));
        vUpdateBankList();
        updateActionBar();
        return view;
    }

    private void vUpdateBankList() {
        // Rows are rebuilt from scratch on each call, so a new selection redraws every radio icon
        // without tracking the old one.
        m_bankListLl.removeAllViews();
        List<BankInfo> banks = m_applyInfo == null ? null : m_applyInfo.getBankInfoList();
        // Rows are compared with this by reference, so the selected BankInfo must be the same
        // object as one in the list, as both the preselection and the row tap make it.
        BankInfo selected = m_applyInfo == null ? null : m_applyInfo.getSelBankInfo();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for (int i = 0; banks != null && i < banks.size(); i++) {
            BankInfo bank = banks.get(i);
            View cell = inflater.inflate(R.layout.listview_cell_eparking_apply_step2, m_bankListLl, false);
            ((TextView) cell.findViewById(R.id.eparking_apply_step2_cell_name_tv)).setText(bank.getBankName());
            // A bank with no description, null or empty, shows the no-promotion text instead of a
            // blank line.
            String description = bank.getBankDescription();
            ((TextView) cell.findViewById(R.id.eparking_apply_step2_cell_description_tv)).setText(
                    description == null || description.isEmpty() ? getString(R.string.eparking_apply_step2_no_promotion) : description);
            ((ImageView) cell.findViewById(R.id.eparking_apply_step2_cell_radio_iv)).setImageResource(
                    bank == selected ? R.drawable.icon_checked : R.drawable.ic_radio_btn_disable);
            // The row carries its BankInfo as its tag, which onClick uses to tell a bank row from
            // the back row and the Next button.
            cell.setTag(bank);
            cell.setOnClickListener(this);
            m_bankListLl.addView(cell);
        }
        // Next stays disabled until a bank is chosen, which is what lets onClick read
        // getSelBankInfo without a null check.
        m_nextBtn.setEnabled(selected != null);
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive after the fragment has left its activity are ignored.
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity == null)
            return;
        if (v.getId() == R.id.eparking_apply_step2_back_ll) {
            activity.popFragmentWithCondition();
        } else if (v.getId() == R.id.eparking_apply_step2_next_btn) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_Parking_addcar", "5_" + m_applyInfo.getSelBankInfo().getBankName());
            Bundle bundle = getArguments();
            // With bIsEPK the signature step opens only from the dialog's proceed button; cancel
            // leaves the member on this step.
            if (bundle != null && bundle.getBoolean("bIsEPK", false)) {
                new AlertDialog.Builder(mContext, R.style.AlertDialog)
                        .setTitle(R.string.eparking_apply_step2_status_change_title)
                        .setMessage(R.string.eparking_apply_step2_status_change_msg)
                        .setPositiveButton(R.string.eparking_apply_step2_proceed, (dialog, which) -> vGoSignature())
                        .setNegativeButton(R.string.eparking_apply_step2_cancel, (dialog, which) -> dialog.dismiss())
                        .show();
            } else {
                vGoSignature();
            }
        } else if (v.getTag() instanceof BankInfo) {
            // The tapped row's bank becomes the choice in the shared apply info, and the redraw
            // moves the checked icon and enables Next.
            m_applyInfo.setSelBankInfo((BankInfo) v.getTag());
            vUpdateBankList();
        }
    }

    private void vGoSignature() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity == null)
            return;
        // A copy of the arguments is passed so the signature step and those after it receive the
        // same flags, such as bIsACL and bIsEPK; with no arguments an empty Bundle is sent.
        Bundle bundle = getArguments() == null ? new Bundle() : new Bundle(getArguments());
        activity.showFragment(EParkingSignatureFragment.newInstance(EParkingSignatureFragment.EXIT_MODE_STEP_FORWARD), bundle);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reset each time this step is shown again, for example after a later step is popped,
        // because step 5 sets its own title and back button.
        if (!hidden)
            updateActionBar();
    }

    /**
     * Hides the activity's title and back button, since this layout has its own back row.
     */
    private void updateActionBar() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.hideTitle();
            activity.setBackBtnVisibility(false);
            activity.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
        }
    }
}
