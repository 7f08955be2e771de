/*
 * Runs the account-deletion screen. Ticking the checkbox controls the next button, and that button
 * opens a confirmation dialog whose buttons are routed back into this fragment's onClick.
 * Confirming calls memberDisable with the stored token and member ID. getResponse then logs the
 * user out and returns home on Code "0000", shows the server Message in a one-button dialog for
 * any other code, and returns home with TOKEN_EXPIRE on code 999. The dialog field is shared by
 * the click and response handlers, and it is reset to null after each dismissal.
 */
package com.torvovo.etaggo.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.GreenAlertDialog;
import com.torvovo.etaggo.ui.manager.CarInfoManager;
import com.torvovo.etaggo.ui.manager.CustomerManager;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.util.AnalyticsUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for both its own layout views and the dialog buttons, so onClick
 * tells them apart only by view ID.
 */
public class DeleteAccFragment extends FragmentBase implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private Button nextBtn;
    private CheckBox checkBox;
    /**
     * Holds whichever dialog is open, either the confirmation or the error dialog. The branches
     * that dismiss it also set it to null, so their null checks skip a dialog that is already
     * closed.
     */
    private GreenAlertDialog dialog = null;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_delete_acc, container, false);
        // Runs each time the view is created, so coming back to this screen logs another screen
        // view.
        AnalyticsUtil.getInstance(mContext).setLogScreenView("Membersettingdelete");

        checkBox = v.findViewById(R.id.delete_acc_checkbox);
        checkBox.setOnCheckedChangeListener(this);

        nextBtn = v.findViewById(R.id.delete_acc_next_btn);
        nextBtn.setOnClickListener(this);

        View close = v.findViewById(R.id.delete_acc_close);
        close.setOnClickListener(this);

        // The null check covers a fragment that is no longer attached to its activity. The cast
        // assumes the host is a FragmentActivityBase.
        FragmentActivityBase act = (FragmentActivityBase) getActivity();
        if (act != null)
            act.hideTitle();

        return v;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Each toggle copies the checked state to the next button, so unticking the box closes off
        // the route to the confirmation dialog.
        nextBtn.setEnabled(b);
    }

    @Override
    public void onClick(View view) {

        // Read up front but used only by the cancel branch. It is null when the fragment is
        // detached.
        FragmentActivityBase act = (FragmentActivityBase) getActivity();

        int viewId = view.getId();
        if (viewId == R.id.delete_acc_close) {
            goBack();
        } else if (viewId == R.id.delete_acc_next_btn) {
            // Event labels carry a step prefix: "2_" for agreeing on this screen, "3_" for the
            // dialog's confirm or cancel.
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_membersetting_delete", "2_" + "同意刪除");

            vShowDialog();
        } else if (view.getId() == R.id.dialog_cus_confirm) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_membersetting_delete", "3_" + "確定");

            // Sends the deletion request with the current token and member ID. Its reply is
            // handled by the API_ETAGGO_MEMBER_DIAABLE case of getResponse.
            memberDisable(LoginManager.getInstance().getAuthToken(), LoginManager.getInstance().getMemberId());

            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        }else if (view.getId() == R.id.dialog_cus_cancel) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_membersetting_delete", "3_" + "取消");

            // Cancelling leaves this screen entirely and returns home with
            // MY_ID_DELETE_ACC_CANCEL, rather than only closing the dialog.
            if (act != null)
                act.backToHome(FragmentActivityBase.MY_ID_DELETE_ACC_CANCEL);

            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        }else if (view.getId() == R.id.dialog_cus_more_ll) {
            // Reached from the tappable middle text of the auto-debit dialog. The dialog closes
            // first, then the customer-service dialog opens; requireActivity throws if the
            // fragment is detached.
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            CustomerManager.getInstance().vShowCustomerDialog(requireActivity());
        }
    }

    @Override
    public void getResponse(int code, int funId, JSONObject result) {

        // Only codes 200 and 999 are acted on; any other code leaves the screen unchanged.
        if (code == 200) {
            switch (funId) {
                case AppDefine.API_ETAGGO_MEMBER_DIAABLE: {
                    try {
                        if (result.getString("Code").equals("0000")) {

                            // The local session is cleared before the activity goes home with
                            // MY_ID_DELETE_ACC_SUCCESS.
                            LoginManager.getInstance().logoutUser();

                            FragmentActivityBase act = (FragmentActivityBase) getActivity();
                            if (act != null)
                                act.backToHome(FragmentActivityBase.MY_ID_DELETE_ACC_SUCCESS);

                        } else {
                            // The single button only closes the error; onClick's confirm would
                            // send memberDisable again.
                            dialog = GreenAlertDialog.newInstance(mContext, -1,
                                    result.getString("Message"), "", -1,
                                    R.string.login_alert_register_confirm);
                            dialog.setOnClickListener(v -> dialog.dismiss());
                            dialog.show();
                        }
                    } catch (JSONException e) {
                        // A reply missing "Code" or "Message" is only logged, and the screen stays
                        // as it is.
                        e.printStackTrace();
                    }

                    break;
                }
            }

        } else if (code == 999) {

            // Code 999 sends the user home with TOKEN_EXPIRE whatever funId the reply carries.
            FragmentActivityBase act = (FragmentActivityBase) getActivity();
            if (act != null)
                act.backToHome(FragmentActivityBase.TOKEN_EXPIRE);

        }

    }

    /**
     * Chooses one of two confirmation dialogs based on the auto-debit status. Both use the same
     * title and button strings, and both route cancel and confirm to onClick.
     */
    private void vShowDialog() {

        // With auto-debit enabled, the dialog has no content resource. Its body is the speech text
        // with a tappable middle part, wired through setMoreClickListener besides the buttons'
        // setOnClickListener.
        if (CarInfoManager.getInstance().enableAutoDebitStatus()) {
            dialog = GreenAlertDialog.newInstance(mContext, -1, R.string.delete_acd_dialog_title, -1,
                    R.string.delete_acd_dialog_cancel, R.string.delete_acd_dialog_confirm);
            dialog.setMoreClickListener(this);
            dialog.setOnClickListener(this);
            dialog.show();
            dialog.vSetMoreTextBySpeech("你的會員帳號仍有車輛開通停車自動扣繳服務，刪除帳號後仍會持續扣款。如需取消服務，請 ", "聯絡客服", " 取消。");
        } else {
            dialog = GreenAlertDialog.newInstance(mContext, -1, R.string.delete_acd_dialog_title, R.string.delete_acd_dialog_content,
                    R.string.delete_acd_dialog_cancel, R.string.delete_acd_dialog_confirm);
            dialog.setOnClickListener(this);
            dialog.show();
        }
    }

    /**
     * Closing behaves like the system back key and pops this screen, unlike cancel, which goes
     * home.
     */
    private void goBack() {
        FragmentActivityBase act = (FragmentActivityBase) getActivity();
        if (act != null)
            act.onBackPressed();
    }
}
