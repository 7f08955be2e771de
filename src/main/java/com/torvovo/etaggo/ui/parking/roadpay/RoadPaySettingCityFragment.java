/*
 * Shows the road-pay subscription status of each county for one car and lets the user apply for or
 * cancel a subscription. The car comes in through the fragment arguments. Each query response
 * fills roadPaySubDataList, and vUpdateListUI copies the rows that match the selected car type
 * into DataList, which is the only list the adapter reads. A row tap sends a binding request or
 * opens a confirm dialog. The shared fields m_sSubStatus and m_iSubId then decide, in onClick,
 * whether the dialog's confirm button deletes a subscription or just re-queries. All server
 * replies arrive in getResponse, keyed by action.
 */
package com.torvovo.etaggo.ui.parking.roadpay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.GreenAlertDialog;
import com.torvovo.etaggo.ui.common.InfoAlertDialog;
import com.torvovo.etaggo.ui.data.CarData;
import com.torvovo.etaggo.ui.data.RoadPaySubData;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoadPaySettingCityFragment extends FragmentBase implements View.OnClickListener {
    private static final String TAG_CAR_TYPE_C = "C";
    private static final String TAG_CAR_TYPE_B = "B";
    /**
     * Filter value for vUpdateListUI, "C" or "B". It starts as "C", so the first list shown holds
     * only the counties that support that type.
     */
    private String m_selectCarTpe = TAG_CAR_TYPE_C;
    private ImageView m_CarTypeIv;
    private ImageView m_BcarTypeIv;
    private TextView m_numberTv;
    private RecyclerView cityRecyclerView;
    private RecyclerViewAdapter adapter;
    /**
     * Every subscription from the last successful query, unfiltered. Changing the car type filters
     * this list again without a new request.
     */
    private List<RoadPaySubData> roadPaySubDataList;

    /**
     * m_iSubId and m_sSubStatus are set when a dialog is built and read later in onClick when its
     * confirm button is pressed.
     */
    private int m_iSubId = -1;
    private String m_sCountyCode = null;
    private String m_sSubStatus = "";
    private CarData carData = null;
    /**
     * Holds at most one dialog. Both show methods dismiss and drop the previous one before
     * creating the next.
     */
    private GreenAlertDialog AertDialog = null;
    /**
     * Filtered rows that back the adapter. Positions passed to vShowCloseAlert index into this
     * list.
     */
    private List<RoadPaySubData> DataList;


    @SuppressLint({"SetTextI18n", "WrongConstant"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_eparking_roadpay_setting_city, container, false);
        AnalyticsUtil.getInstance(mContext).setLogScreenView("PutIntoNotificationListSetting");

        // The arguments may have no "CarData" entry. Then carData stays null, the number text is
        // left unset and no subscription query is sent.
        Bundle bundle = getArguments();
        if (bundle != null) {
            carData = (CarData) bundle.getSerializable("CarData");
        }

        // Both lists must exist before vInit attaches the adapter, because getItemCount reads
        // DataList.size() as soon as the RecyclerView lays out.
        roadPaySubDataList = new ArrayList<>();
        DataList = new ArrayList<>();

        vInit(root);

        queryMemberCarList(LoginManager.getInstance().getAuthToken());

        if (null != carData) {
            queryRoadpaySubscribe(carData.carNumber, carData.idNo);
        }

        updateActionBar();

        return root;
    }

    @SuppressLint("WrongConstant")
    private void vInit(View v) {
        m_numberTv = v.findViewById(R.id.epk_roadpay_setting_city_number_tv);
        if (null != carData) {
            m_numberTv.setText(carData.carNumber);
        }
        m_CarTypeIv = v.findViewById(R.id.epk_roadpay_setting_city_car_type_car_iv);
        m_BcarTypeIv = v.findViewById(R.id.epk_roadpay_setting_city_car_type_bcar_iv);

        View.OnClickListener onClickListener = this;
        v.findViewById(R.id.epk_roadpay_setting_city_car_type_car_ll).setOnClickListener(onClickListener);
        v.findViewById(R.id.epk_roadpay_setting_city_car_type_bcar_ll).setOnClickListener(onClickListener);

        // The divider below is built with this same orientation, so it draws horizontal lines
        // between the vertical rows.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        cityRecyclerView = v.findViewById(R.id.epk_roadpay_setting_city_change_rv);
        cityRecyclerView.setLayoutManager(layoutManager);
        adapter = new RecyclerViewAdapter();
        cityRecyclerView.setAdapter(adapter);

        MyDivider myDivider = new MyDivider(cityRecyclerView.getContext(), layoutManager.getOrientation());
        cityRecyclerView.addItemDecoration(myDivider);
    }

    /**
     * Rebuilds DataList from the full list, keeping each row whose bHaveCarType matches the
     * selected type. Example: with three counties where only one supports "B", picking B shows one
     * row, and picking C again restores whichever rows support "C". The whole list changes, so the
     * adapter is told to redraw everything.
     */
    private void vUpdateListUI() {
        DataList.clear();
        for (RoadPaySubData subData : roadPaySubDataList) {
            if (subData.bHaveCarType(m_selectCarTpe)) {
                DataList.add(subData);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Handles both the car-type rows wired in vInit and the dialog buttons, since both dialogs get
     * this fragment as their listener. If the fragment is no longer attached to an activity, every
     * click is ignored.
     */
    @Override
    public void onClick(View v) {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (null == activity) {
            return;
        }

        int id = v.getId();
        // Picking a type swaps which radio icon looks selected and filters again locally. No
        // request is sent.
        if (id == R.id.epk_roadpay_setting_city_car_type_car_ll) {
            m_selectCarTpe = TAG_CAR_TYPE_C;
            m_CarTypeIv.setImageResource(R.drawable.bg_list_select_green);
            m_BcarTypeIv.setImageResource(R.drawable.ic_radio_btn_disable);
            vUpdateListUI();
        } else if (id == R.id.epk_roadpay_setting_city_car_type_bcar_ll) {
            m_selectCarTpe = TAG_CAR_TYPE_B;
            m_BcarTypeIv.setImageResource(R.drawable.bg_list_select_green);
            m_CarTypeIv.setImageResource(R.drawable.ic_radio_btn_disable);
            vUpdateListUI();
        } else if (id == R.id.dialog_cus_confirm) {
            if (null != AertDialog) {
                AertDialog.dismiss();
            }
            // "A" was saved by vShowCloseAlert, so confirm deletes the saved subscription.
            // vShowApplyAlert sets the status to "", so its confirm only refreshes the list.
            if (m_sSubStatus.equals("A")) {
                LogUtil.debug("AA 關閉取消中 m_iSubId:" + m_iSubId);
                RoadpaySubscribeDelete(m_iSubId);
            } else {
                queryRoadpaySubscribe(carData.carNumber, carData.idNo);
            }
        } else if (id == R.id.dialog_cus_cancel) {
            if (null != AertDialog) {
                AertDialog.dismiss();
            }
        }

    }

    @Override
    public void getResponse(int statusCode, int action, JSONObject jsObj) {
        // Only status 200 updates the screen. 999 sends the activity back home, and any other status
        // is dropped.
        if (statusCode == 200) {
            // In each action a "code" other than "00" shows the server's "message" in an info
            // dialog. A JSONException is only printed, and the screen stays as it was.
            switch (action) {
                case AppDefine.API_PARKING_QUERY_ROADPAY_SUBSCRIBE: {
                    try {
                        if (jsObj.getString("code").equals("00")) {
                            JSONArray jSONArray = jsObj.getJSONArray("subscriptions");
                            // The list is cleared before parsing. If a later entry lacks a
                            // required field, the list keeps only the entries parsed so far.
                            // vUpdateListUI is then never reached, so the visible rows do not
                            // change.
                            roadPaySubDataList.clear();
                            for (int j = 0; j < jSONArray.length(); j++) {
                                RoadPaySubData roadPaySubData = new RoadPaySubData();
                                // Only subscriptionId is optional and falls back to -1. A missing
                                // county, countyCode, status or countyCarType throws and ends the
                                // loop.
                                roadPaySubData.setSubscriptionId(jSONArray.getJSONObject(j).optInt("subscriptionId", -1));
                                roadPaySubData.setCounty(jSONArray.getJSONObject(j).getString("county"));
                                roadPaySubData.setCountyCode(jSONArray.getJSONObject(j).getString("countyCode"));
                                roadPaySubData.setStatus(jSONArray.getJSONObject(j).getString("status"));
                                roadPaySubData.setCountyCarType(jSONArray.getJSONObject(j).getString("countyCarType"));
                                roadPaySubDataList.add(roadPaySubData);
                            }
                            vUpdateListUI();
                        } else {
                            InfoAlertDialog.newInstance(mContext, "", jsObj.getString("message"), null, getString(R.string.btn_confirm))
                                    .show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
                case AppDefine.API_PARKING_BINDING_ROADPAY_SUBSCRIBE: {
                    try {
                        // A successful binding does not refresh the list here. The apply dialog's
                        // confirm button does it through the re-query branch in onClick.
                        if (jsObj.getString("code").equals("00")) {
                            vShowApplyAlert();
                        } else {
                            InfoAlertDialog.newInstance(mContext, "", jsObj.getString("message"), null, getString(R.string.btn_confirm))
                                    .show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
                case AppDefine.API_PARKING_UNBINDING_ROADPAY_SUBSCRIBE: {
                    try {
                        // After a successful cancel the list is fetched again, so the row shows
                        // the status the server now reports.
                        if (jsObj.getString("code").equals("00")) {
                            queryRoadpaySubscribe(carData.carNumber, carData.idNo);
                        } else {
                            InfoAlertDialog.newInstance(mContext, "", jsObj.getString("message"), null, getString(R.string.btn_confirm))
                                    .show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
        } else if (statusCode == 999) {
            FragmentActivityBase activity = (FragmentActivityBase) getActivity();
            if (activity != null) {
                activity.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
            }
        }
    }

    /**
     * iPos comes from bind time, so it is checked against the current DataList size and ignored if
     * out of range. The row's status and id are saved before the dialog opens because the confirm
     * handler reads them. If the title string is empty, the dialog is built but never gets a
     * listener or shown.
     */
    private void vShowCloseAlert(int iPos) {

        if (iPos < DataList.size()) {
            m_sSubStatus = DataList.get(iPos).getStatus();
            m_iSubId = DataList.get(iPos).getSubscriptionId();

            if (null != AertDialog) {
                AertDialog.dismiss();
                AertDialog = null;
            }

            final String title = getString(R.string.eparking_roadpay_setting_alert_close_title);
            final String content = getString(R.string.eparking_roadpay_setting_alert_close_content);
            AertDialog = GreenAlertDialog.newInstance(mContext, -1, title, content, R.string.btn_cancel, R.string.btn_confirm);
            if (title.isEmpty()) {
                return;
            }
            AertDialog.setOnClickListener(this);
            AertDialog.show();
        }
    }

    /**
     * Clearing m_sSubStatus sends the confirm click to the re-query branch rather than the delete
     * branch. As with the close dialog, an empty title string means nothing is shown.
     */
    private void vShowApplyAlert() {
        m_sSubStatus = "";
        if (null != AertDialog) {
            AertDialog.dismiss();
            AertDialog = null;
        }

        final String title = getString(R.string.eparking_roadpay_setting_alert_open_title);
        final String content = getString(R.string.eparking_roadpay_setting_alert_open_content);
        AertDialog = GreenAlertDialog.newInstance(mContext, -1, title, content, -1, R.string.eparking_roadpay_setting_alert_open_btn);
        if (title.isEmpty()) {
            return;
        }
        AertDialog.setOnClickListener(this);
        AertDialog.show();
    }

    /**
     * Sets up the host activity's title bar and back behaviour for this screen. It does nothing
     * when the fragment is detached.
     */
    private void updateActionBar() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (null != activity) {
            activity.setTitle(R.string.eparking_roadpay_setting_city);
            activity.setTitleStyle(FragmentActivityBase.TITLE_STYLE_BLACK);
            activity.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
            activity.setBackBtnVisibility(true);
            activity.setOnBackPressedAction(FragmentActivityBase.BACK_PRESSED_ACTION_BACK, FragmentActivityBase.NO_BACK_ACTION);
        }
    }

    //region ***** Other inner class *****
    public class MyDivider extends DividerItemDecoration {

        public MyDivider(Context context, int orientation) {
            super(context, orientation);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
        }
    }

    /**
     * Reads DataList directly, so any change to that list has to be followed by a notify call, as
     * vUpdateListUI does.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DataItemHolder(LayoutInflater.from(mContext).inflate(R.layout.item_roadpay_sub_city, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            DataItemHolder dataItemHolder = (DataItemHolder) holder;
            dataItemHolder.onBind(position);
        }

        @Override
        public int getItemCount() {
            return DataList.size();
        }


        /**
         * Looks up the row's three views once, so binding only sets their values.
         */
        class DataItemHolder extends RecyclerView.ViewHolder {
            private TextView cityTv;
            private TextView statusTv;
            private ImageView statusIv;


            public DataItemHolder(View itemView) {
                super(itemView);
                cityTv = itemView.findViewById(R.id.item_roadpay_sub_city_city_tv);
                statusTv = itemView.findViewById(R.id.item_roadpay_sub_city_status_tv);
                statusIv = itemView.findViewById(R.id.item_roadpay_sub_city_status_iv);
            }

            @SuppressLint("SetTextI18n")
            public void onBind(int position) {
                final RoadPaySubData roadPaySubData = DataList.get(position);
                cityTv.setText(roadPaySubData.getCounty());
                statusTv.setText(roadPaySubData.vGetStatusTxt());
                // If vGetStatusImg returns -1, the image is left alone. A recycled holder may then
                // still show the icon of an earlier row.
                if (-1 != roadPaySubData.vGetStatusImg()) {
                    statusIv.setImageResource(roadPaySubData.vGetStatusImg());
                }

                m_sCountyCode = roadPaySubData.getCountyCode();
                // The listener keeps this row's data and position from bind time. Status "D"
                // requests a binding for this county with the currently selected car type. Status
                // "A" asks for confirmation first. Any other status does nothing on tap.
                statusIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (roadPaySubData.getStatus()) {
                            case "D": { //申請
                                RoadpaySubscribeBinding(carData.carNumber, carData.idNo, roadPaySubData.getCountyCode(), m_selectCarTpe);
                            }
                            break;
                            case "A": { //取消
                                vShowCloseAlert(position);
                            }
                            break;
                        }
                    }
                });
            }
        }
    }
    //endregion

}
