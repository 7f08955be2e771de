/*
 * Shows how gas and dealer oil prices changed and lists the current prices for each grade, with an
 * update time. Price data comes either from the "OilData" argument or from queryOilPrice, whose
 * API_GET_OIL_PRICE reply getResponse parses. In both cases VUpdate copies it into the views that
 * vInit looked up. The close button returns to a screen chosen by the "enterPoint" argument. The
 * share button sends the share text through the system chooser.
 */
package com.torvovo.etaggo.ui.oil;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.InfoAlertDialog;
import com.torvovo.etaggo.ui.data.order.OrderOilIPriceData;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderOilPriceFragment extends FragmentBase implements View.OnClickListener {

    private TextView m_TopGasNoChangeTv;
    private TextView m_TopGasUnitTv;
    private TextView m_TopGasContentTv;
    private TextView m_TopDealerNoChangeTv;
    private TextView m_TopDealerUnitTv;
    private TextView m_TopDealerContentTv;
    private TextView m_ListCpc92Tv;
    private TextView m_ListCpc95Tv;
    private TextView m_ListCpc98Tv;
    private TextView m_ListCpcDealerTv;
    private TextView m_ListFpg92Tv;
    private TextView m_ListFpg95Tv;
    private TextView m_ListFpg98Tv;
    private TextView m_ListFpgDealerTv;
    private TextView m_updateTimeTv;

    /**
     * Stays null until set from the arguments or from a successful response; VUpdate and the share
     * action both return early while it is null.
     */
    private OrderOilIPriceData orderOilIPriceData = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_order_oil_price, container, false);

        // The screen view is logged each time the view is created, including when the fragment
        // returns from the back stack.
        AnalyticsUtil.getInstance(mContext).setLogScreenView("AddOilprice");

        vInit(view);

        // Without arguments the fragment neither queries nor updates, so the price views keep
        // their layout defaults.
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getSerializable returns null when the key is absent, and that case triggers a fresh
            // price query.
            orderOilIPriceData = (OrderOilIPriceData) bundle.getSerializable("OilData");
            if(orderOilIPriceData == null){
                queryOilPrice();
            }else {
                VUpdate();
            }
        }

        // The cast assumes the host is a FragmentActivityBase and throws ClassCastException for
        // any other host; getActivity is null only when the fragment is detached.
        FragmentActivityBase fragmentParentActivity = (FragmentActivityBase) getActivity();
        if (fragmentParentActivity != null) {
            fragmentParentActivity.hideTitle();
            fragmentParentActivity.setBackBtnVisibility(false);
            fragmentParentActivity.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
        }

        return view;
    }

    /**
     * Must run before VUpdate, because VUpdate writes to every view field assigned here.
     */
    private void vInit(View view){
        m_TopGasNoChangeTv = view.findViewById(R.id.order_oil_price_top_gas_no_change);
        m_TopGasUnitTv = view.findViewById(R.id.order_oil_price_top_gas_unit);
        m_TopGasContentTv = view.findViewById(R.id.order_oil_price_top_gas_content);
        m_TopDealerNoChangeTv = view.findViewById(R.id.order_oil_price_top_dealer_no_change);
        m_TopDealerUnitTv = view.findViewById(R.id.order_oil_price_top_dealer_unit);
        m_TopDealerContentTv = view.findViewById(R.id.order_oil_price_top_dealer_content);
        m_ListCpc92Tv = view.findViewById(R.id.order_oil_price_list_92_cpc);
        m_ListFpg92Tv = view.findViewById(R.id.order_oil_price_list_92_fpg);
        m_ListCpc95Tv = view.findViewById(R.id.order_oil_price_list_95_cpc);
        m_ListFpg95Tv = view.findViewById(R.id.order_oil_price_list_95_fpg);
        m_ListCpc98Tv = view.findViewById(R.id.order_oil_price_list_98_cpc);
        m_ListFpg98Tv = view.findViewById(R.id.order_oil_price_list_98_fpg);
        m_ListCpcDealerTv = view.findViewById(R.id.order_oil_price_list_dealer_cpc);
        m_ListFpgDealerTv = view.findViewById(R.id.order_oil_price_list_dealer_fpg);
        m_updateTimeTv = view.findViewById(R.id.order_oil_price_time_tv);

        view.findViewById(R.id.order_oil_price_close).setOnClickListener(this);
        view.findViewById(R.id.order_oil_price_share_iv).setOnClickListener(this);
    }

    /**
     * The sign of each change chooses its row independently: above zero shows the rise unit in
     * LightRed, below zero the fall unit in LightGreen, and zero shows only the no-change text.
     * For example a gas change of 0.3 with a dealer change of 0 gives a red gas row and a
     * no-change dealer row.
     */
    private void VUpdate(){
        if(orderOilIPriceData == null)return;

        double gasChagne = orderOilIPriceData.getGasOilChange();
        double dealerChange = orderOilIPriceData.getdealerCHange();

        // Only an exact zero reaches the no-change branch; -0.0 goes there too, since it is
        // neither above nor below zero.
        if(gasChagne > 0 ){
            m_TopGasNoChangeTv.setVisibility(View.GONE);
            m_TopGasUnitTv.setVisibility(View.VISIBLE);
            m_TopGasContentTv.setVisibility(View.VISIBLE);
            m_TopGasUnitTv.setText(R.string.order_oil_price_up_unit);
            m_TopGasUnitTv.setTextColor(mContext.getResources().getColor(R.color.LightRed));
            m_TopGasContentTv.setText(orderOilIPriceData.sGetGasOilChange());
            m_TopGasContentTv.setTextColor(mContext.getResources().getColor(R.color.LightRed));
        }else if(gasChagne < 0){
            m_TopGasNoChangeTv.setVisibility(View.GONE);
            m_TopGasUnitTv.setVisibility(View.VISIBLE);
            m_TopGasContentTv.setVisibility(View.VISIBLE);
            m_TopGasUnitTv.setText(R.string.order_oil_price_down_unit);
            m_TopGasUnitTv.setTextColor(mContext.getResources().getColor(R.color.LightGreen));
            m_TopGasContentTv.setText(orderOilIPriceData.sGetGasOilChange());
            m_TopGasContentTv.setTextColor(mContext.getResources().getColor(R.color.LightGreen));
        }else {
            m_TopGasNoChangeTv.setVisibility(View.VISIBLE);
            m_TopGasNoChangeTv.setText(R.string.order_oil_price_no_change);
            m_TopGasUnitTv.setVisibility(View.GONE);
            m_TopGasContentTv.setVisibility(View.GONE);
        }

        if(dealerChange > 0){
            m_TopDealerNoChangeTv.setVisibility(View.GONE);
            m_TopDealerUnitTv.setVisibility(View.VISIBLE);
            m_TopDealerContentTv.setVisibility(View.VISIBLE);
            m_TopDealerUnitTv.setText(R.string.order_oil_price_up_unit);
            m_TopDealerUnitTv.setTextColor(mContext.getResources().getColor(R.color.LightRed));
            m_TopDealerContentTv.setText(orderOilIPriceData.sGetDealerOilChange());
            m_TopDealerContentTv.setTextColor(mContext.getResources().getColor(R.color.LightRed));
        }else if (dealerChange < 0){
            m_TopDealerNoChangeTv.setVisibility(View.GONE);
            m_TopDealerUnitTv.setVisibility(View.VISIBLE);
            m_TopDealerContentTv.setVisibility(View.VISIBLE);
            m_TopDealerUnitTv.setText(R.string.order_oil_price_down_unit);
            m_TopDealerUnitTv.setTextColor(mContext.getResources().getColor(R.color.LightGreen));
            m_TopDealerContentTv.setText(orderOilIPriceData.sGetDealerOilChange());
            m_TopDealerContentTv.setTextColor(mContext.getResources().getColor(R.color.LightGreen));
        }else {
            m_TopDealerNoChangeTv.setVisibility(View.VISIBLE);
            m_TopDealerNoChangeTv.setText(R.string.order_oil_price_no_change);
            m_TopDealerUnitTv.setVisibility(View.GONE);
            m_TopDealerContentTv.setVisibility(View.GONE);
        }

        // The price cells take the data object's preformatted strings as they are; no number
        // formatting happens here.
        m_ListCpc92Tv.setText(orderOilIPriceData.getsCpcPrice_92());
        m_ListFpg92Tv.setText(orderOilIPriceData.getsFpgPrice_92());
        m_ListCpc95Tv.setText(orderOilIPriceData.getsCpcPrice_95());
        m_ListFpg95Tv.setText(orderOilIPriceData.getsFpgPrice_95());
        m_ListCpc98Tv.setText(orderOilIPriceData.getsCpcPrice_98());
        m_ListFpg98Tv.setText(orderOilIPriceData.getsFpgPrice_98());
        m_ListCpcDealerTv.setText(orderOilIPriceData.getsCpcPrice_dealer());
        m_ListFpgDealerTv.setText(orderOilIPriceData.getsFpgPrice_dealer());

        // The update time string is inserted into the order_oil_update_format resource with
        // String.format in the default locale.
        String sUpdateTime = String.format(getString(R.string.order_oil_update_format), orderOilIPriceData.sGetUpdateTime());
        m_updateTimeTv.setText(sUpdateTime);
    }

    /**
     * Close picks its target from "enterPoint": from home it acts like the back key, from a
     * notification it returns to home, and in any other case or with no arguments it pops this
     * fragment. A missing key reads as 0 and is compared with the constants like any other value.
     */
    @Override
    public void onClick(View view) {
        int view_id = view.getId();

        FragmentActivityBase fragmentParentActivity = (FragmentActivityBase) getActivity();
        if(view_id == R.id.order_oil_price_close){
            Bundle bundle = getArguments();
            if(bundle != null){
                int enterPoint = bundle.getInt("enterPoint");

                if(enterPoint == FragmentActivityBase.ENTER_POINT_HOME){
                    if(fragmentParentActivity != null){
                        fragmentParentActivity.onBackPressed();
                    }
                }else if (enterPoint == FragmentActivityBase.ENTER_POINT_NOTIFICATION){
                    if(fragmentParentActivity != null){
                        fragmentParentActivity.backToHome(-1);
                    }
                }else{
                    if(fragmentParentActivity != null){
                        fragmentParentActivity.popFragment();
                    }
                }

            }else{
                if(fragmentParentActivity != null){
                    fragmentParentActivity.popFragment();
                }
            }

        }else if(view_id == R.id.order_oil_price_share_iv){

            // The share event is logged before the null check, so taps made before price data
            // arrives are still counted.
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_addoil_priceshare","2_油價分享");

            if(orderOilIPriceData == null) return;
            // The share text joins the gas and dealer change texts made for sharing with a link
            // through the order_oil_share_format resource.
            String content = String.format(getString(R.string.order_oil_share_format), orderOilIPriceData.getGasOilChangeTxtByShare(), orderOilIPriceData.getDealerChangeTxtByShare(), "https://share.example/app");
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, content);
            shareIntent.setType("text/plain");
            // A null chooser title still opens the system chooser, so the user picks the target
            // app each time.
            startActivity(Intent.createChooser(shareIntent, null));
        }

    }

    /**
     * Only the oil price request is handled. A code of "0000" replaces the price data with a fresh
     * OrderOilIPriceData and redraws the views. Any other code shows the server's message in a
     * dialog. A JSONException from a missing key is caught and printed, and the earlier data and
     * views stay as they were.
     */
    @Override
    public void getResponse(int status_code, int req_type, JSONObject joResp) {
        try{
            Intent intent = new Intent();
            Bundle bundleIntent;
            intent.setClass(mContext, FragmentActivityBase.class);
            bundleIntent = new Bundle();

            switch (req_type){
                // oil price query response
                case AppDefine.API_GET_OIL_PRICE:

                    LogUtil.debug("aa JSON:"+joResp.toString());
                    String code = joResp.getString("code");
                    if (code.equals("0000")) {
                        JSONObject data = joResp.getJSONObject("data");
                        orderOilIPriceData = new OrderOilIPriceData(data);
                        VUpdate();
                    }else{
                        // If the reply has no "message", getString throws before the dialog is
                        // built, so nothing is shown and the catch below prints the error.
                        InfoAlertDialog.newInstance(mContext, "", joResp.getString("message"), null, getString(R.string.btn_confirm)).show();
                    }
                    break;
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
}
