/*
 * Picks one parking message from the arguments, then waits for one of two buttons. The e-parking
 * button opens a new host activity on EParkingApplyPromoteFragment with request code and
 * enterPoint 2040; when that returns, onActivityResult continues just as the finish button does.
 * Both paths call queryMemberDetail, whose answer triggers queryMemberCarList, whose answer stores
 * the cars and closes with LOGIN_RESULT_SUCCESS, so the two requests always run in that order.
 */
package com.torvovo.etaggo.ui.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.onesignal.OneSignal;
import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.manager.CarInfoManager;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.ui.parking.EParkingApplyPromoteFragment;
import com.torvovo.etaggo.util.AnalyticsUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 註冊完成。RegisterAddCarFragment passes isEParking, epkStatus (0 none, 1 applying, 2 active, -1
 * cannot apply), haveArrears and inBlackList for the car it added (none when skipped). A car that
 * can apply is offered e-parking; finishing loads the member and the car list and returns 1001 as
 * a login does.
 */
public class RegisterFinishFragment extends FragmentBase implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_finish, container, false);
        AnalyticsUtil.getInstance(mContext).setLogScreenView("MemberRegisterFinish");
        TextView parkingInfo = view.findViewById(R.id.register_finish_parking_info);
        View parkingLayout = view.findViewById(R.id.register_finish_parking_layout);

        // A missing arguments bundle is handled like a skipped car step.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        // Whether a car was added is told by the presence of isEParking, not by its value.
        boolean addedCar = args.containsKey("isEParking");
        if (!addedCar) {
            parkingInfo.setVisibility(View.GONE);
        } else if (args.getBoolean("isEParking")) {
            parkingInfo.setText(R.string.register_finish_parking_active);
        } else if (args.getBoolean("inBlackList")) {
            parkingInfo.setText(R.string.register_finish_parking_black_list);
        } else if (args.getBoolean("haveArrears")) {
            parkingInfo.setText(R.string.register_finish_parking_arrears);
        } else if (args.getInt("epkStatus") != 0) {
            // A positive status (applying or active) shows the applied text, and a negative one
            // shows the cannot-apply text.
            parkingInfo.setText(args.getInt("epkStatus") > 0 ? R.string.register_finish_parking_applied
                    : R.string.register_finish_parking_cannot);
        } else {
            parkingInfo.setVisibility(View.GONE);
            // Only this branch makes the apply offer's layout visible.
            parkingLayout.setVisibility(View.VISIBLE);
        }
        view.findViewById(R.id.register_finish_parking_btn).setOnClickListener(this);
        view.findViewById(R.id.register_finish_btn).setOnClickListener(this);

        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            // The finish button is the intended exit, so the title and the on-screen back button
            // are hidden.
            activity.hideTitle();
            activity.setBackBtnVisibility(false);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.register_finish_parking_btn) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_member_SentRegister", "7_申請路邊停車");
            Intent intent = new Intent(mContext, FragmentActivityBase.class);
            intent.putExtra("fragmentName", EParkingApplyPromoteFragment.class.getName());
            intent.putExtra("enterPoint", 2040);
            // The result code is never checked, so any return, including a cancel, goes on to the
            // member reload in onActivityResult.
            startActivityForResult(intent, 2040);
        } else if (v.getId() == R.id.register_finish_btn) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_member_SentRegister", "7_完成");
            queryMemberDetail(LoginManager.getInstance().getAuthToken());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the 2040 request continues, and it joins the same request chain as the finish
        // button.
        if (requestCode == 2040)
            queryMemberDetail(LoginManager.getInstance().getAuthToken());
    }

    @Override
    public void getResponse(int status, int requestCode, JSONObject response) {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        // An expired session leaves at once, before any step of the chain runs.
        if (status == 999) {
            if (activity != null)
                activity.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
            return;
        }
        if (status != 200 || response == null)
            return;
        try {
            if (requestCode == AppDefine.API_ETAGGO_GETMEMBERINFOBYROCID) {
                // getJSONObject throws if queryMemberProfile is missing; that ends the chain in
                // the catch before the car list is requested.
                LoginManager.getInstance().updateUserDetailInfo(response.getJSONObject("queryMemberProfile"));
                // These LoginManager flags mark the member detail and the car list as loaded, as a
                // login would.
                LoginManager.getInstance().setDetailGet(true);
                // Links this device's push subscription to the member code taken from the profile
                // just stored.
                OneSignal.login(LoginManager.getInstance().getMgmCode());
                // The car list is requested only after the profile is stored, which keeps the two
                // requests in order.
                queryMemberCarList(LoginManager.getInstance().getAuthToken());
            } else if (requestCode == AppDefine.API_ETAGGO_GET_MEMBER_BINDING_CAR && response.getString("code").equals("0000")) {
                CarInfoManager.getInstance().setCarList(response.getJSONObject("data").getJSONArray("cars"));
                LoginManager.getInstance().setCarListGet(true);
                // As after a login: the opener gets its own launch extras back with 1001.
                Intent intent = new Intent();
                // Extras are copied only when the launch intent has them; otherwise the result
                // intent goes back empty.
                if (activity != null && activity.getIntent().getExtras() != null)
                    intent.putExtras(activity.getIntent().getExtras());
                if (activity != null)
                    activity.backToHome(FragmentActivityBase.LOGIN_RESULT_SUCCESS, intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
