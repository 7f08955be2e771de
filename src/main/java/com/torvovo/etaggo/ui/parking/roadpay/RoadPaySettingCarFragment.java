/*
 * Requests the member's bound cars as soon as the view is created and draws them when the answer
 * reaches getResponse. A successful answer is first stored in the shared CarInfoManager, and
 * vUpdateCarList reads it back from there, so the screen always shows the manager's copy. Each row
 * carries its CarAndIDNo as the view tag, and onClick copies that car's fields into a CarData for
 * the city page. An expired session (999) sends the user home.
 */
package com.torvovo.etaggo.ui.parking.roadpay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.InfoAlertDialog;
import com.torvovo.etaggo.ui.data.CarAndIDNo;
import com.torvovo.etaggo.ui.data.CarData;
import com.torvovo.etaggo.ui.manager.CarInfoManager;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.util.AnalyticsUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Road-pay notification settings, first page: the member's cars (request 1009). A car opens
 * RoadPaySettingCityFragment with its CarData, where the county subscriptions are switched.
 */
public class RoadPaySettingCarFragment extends FragmentBase implements View.OnClickListener {
    /**
     * Holds the car rows; the two empty-state views below are shown only when the manager has no
     * cars.
     */
    private LinearLayout m_containerLl;
    private View m_emptyIv;
    private View m_emptyTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_eparking_roadpay_setting_car, container, false);
        AnalyticsUtil.getInstance(mContext).setLogScreenView("PutIntoNotificationSetting");
        m_containerLl = view.findViewById(R.id.epk_roadpay_setting_car_container_ll);
        m_emptyIv = view.findViewById(R.id.epk_roadpay_setting_car_empty_iv);
        m_emptyTv = view.findViewById(R.id.epk_roadpay_setting_car_empty_tv);
        // The list stays blank until the response arrives; earlier CarInfoManager contents are not
        // drawn here.
        queryMemberCarList(LoginManager.getInstance().getAuthToken());
        updateActionBar();
        return view;
    }

    private void vUpdateCarList() {
        // Earlier rows are removed first, so a repeated response does not duplicate cars.
        m_containerLl.removeAllViews();
        CarAndIDNo[] cars = CarInfoManager.getInstance().getCarListReqObj();
        // Both null and an empty array count as no cars.
        boolean bEmpty = cars == null || cars.length == 0;
        m_emptyIv.setVisibility(bEmpty ? View.VISIBLE : View.GONE);
        m_emptyTv.setVisibility(bEmpty ? View.VISIBLE : View.GONE);
        if (bEmpty)
            return;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for (CarAndIDNo car : cars) {
            View item = inflater.inflate(R.layout.item_roadpay_setting_car, m_containerLl, false);
            ((TextView) item.findViewById(R.id.item_roadpay_setting_car_number_tv)).setText(car.getCarNo());
            // onClick reads the car back from this tag.
            item.setTag(car);
            item.setOnClickListener(this);
            m_containerLl.addView(item);
        }
    }

    @Override
    public void onClick(View v) {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        // The instanceof check also ignores clicks from any view that has no car tag.
        if (activity == null || !(v.getTag() instanceof CarAndIDNo))
            return;
        CarAndIDNo car = (CarAndIDNo) v.getTag();
        Bundle bundle = new Bundle();
        // CarData is built positionally from twelve fields, so this order has to stay in step with
        // its constructor whenever either side changes.
        bundle.putSerializable("CarData", new CarData(car.getCarNo(), car.getIDNo(), car.getM_eIn(), car.getAutoDebitStatus(),
                car.getM_eParkingApplyStatus(), car.getCardLastFour(), car.getM_disabilityServiceStatus(),
                car.getm_evId(), car.getm_evTaxId(), car.ism_bHasActivatedEVPlugAndCharge(), car.getm_epkAccId(), car.getm_memberType()));
        activity.showFragment(RoadPaySettingCityFragment.class.getName(), bundle);
    }

    @Override
    public void getResponse(int responseCode, int requestId, JSONObject responseDatas) {
        if (responseCode == 999) {
            FragmentActivityBase activity = (FragmentActivityBase) getActivity();
            if (activity != null)
                activity.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
            return;
        }
        // Only the car-list request is handled; other request ids and non-200 codes are ignored.
        if (responseCode != 200 || requestId != AppDefine.API_ETAGGO_GET_MEMBER_BINDING_CAR)
            return;
        try {
            // getString throws if "code" is missing; that ends in the catch, and nothing is shown.
            if (responseDatas.getString("code").equals("0000")) {
                // Stored before drawing because vUpdateCarList reads from the manager, not from
                // this response.
                CarInfoManager.getInstance().setCarList(responseDatas.getJSONObject("data").getJSONArray("cars"));
                vUpdateCarList();
            } else {
                InfoAlertDialog.newInstance(mContext, "", responseDatas.optString("Message"), null, getString(R.string.btn_confirm)).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the city page closes, this page is shown again and puts its own title back; the car
        // list is not reloaded.
        if (!hidden)
            updateActionBar();
    }

    private void updateActionBar() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.setTitle(R.string.eparking_roadpay_setting_car_title);
            activity.setTitleStyle(FragmentActivityBase.TITLE_STYLE_BLACK);
            activity.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
            activity.setBackBtnVisibility(true);
            activity.setOnBackPressedAction(FragmentActivityBase.BACK_PRESSED_ACTION_BACK, FragmentActivityBase.NO_BACK_ACTION);
        }
    }
}
