/*
 * Shows fuel price changes and a per-grade price table, and shares a summary together with a short
 * link. The data comes either from the "OilData" argument or, when that is absent, from a price
 * query whose reply getResponse parses into orderOilIPriceData. VUpdate then fills every view from
 * that object. Sharing takes two steps: the share button requests a short URL, and getResponse's
 * short-URL case builds a text intent around it. Closing returns in a way chosen by the
 * "enterPoint" argument.
 */
package com.torvovo.etaggo.ui.explore;

import android.content.Intent;
import android.net.Uri;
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

public class ExploreOilPriceFragment extends FragmentBase implements View.OnClickListener
{
    /**
     * Null until data arrives from the arguments or the query; VUpdate and sharing both do nothing
     * without it.
     */
    private OrderOilIPriceData orderOilIPriceData = null;

    /**
     * Each top row has a no-change label and a unit/amount pair, and VUpdate shows one or the
     * other.
     */
    private TextView m_TopGasNoChangeTv;
    private TextView m_TopGasUnitTv;
    private TextView m_TopGasContentTv;

    private TextView m_TopDealerNoChangeTv;
    private TextView m_TopDealerUnitTv;
    private TextView m_TopDealerContentTv;

    /**
     * Price table cells: two columns for each of the 92, 95, 98 and dealer rows, filled with
     * strings from the data object.
     */
    private TextView m_ListCpc92Tv;
    private TextView m_ListFpg92Tv;
    private TextView m_ListCpc95Tv;
    private TextView m_ListFpg95Tv;
    private TextView m_ListCpc98Tv;
    private TextView m_ListFpg98Tv;
    private TextView m_ListCpcDealerTv;
    private TextView m_ListFpgDealerTv;
    private TextView m_updateTimeTv;

    // region - implements Processor Base
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View ret = inflater.inflate(R.layout.fragment_explore_oil_price, container,false);
        AnalyticsUtil.getInstance(mContext).setLogScreenView("AddOilprice");
        // Views are bound before either data path runs, since VUpdate may be called just below.
        vInit(ret);

        Bundle tBag = getArguments();
        // With no arguments at all nothing is loaded, and the views keep their layout contents.
        if(tBag != null){
            orderOilIPriceData = (OrderOilIPriceData) tBag.getSerializable("OilData");
            // A data object passed in is shown at once; otherwise the price query is sent and
            // getResponse fills the screen from its API_GET_OIL_PRICE reply.
            if(orderOilIPriceData == null){
                queryOilPrice();
            } else {
                VUpdate();
            }
        }

        FragmentActivityBase activity = (FragmentActivityBase)getActivity();
        if(activity != null)
        {
            activity.hideTitle();
            activity.setBackBtnVisibility(false);
            activity.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
        }

        return ret;
    }

    // endregion

    // region - Initialization / View Initialization
    private void vInit(View contentView)
    {
        m_TopGasNoChangeTv = (TextView) contentView.findViewById(R.id.order_oil_price_top_gas_no_change);
        m_TopGasUnitTv = (TextView) contentView.findViewById(R.id.order_oil_price_top_gas_unit);
        m_TopGasContentTv = (TextView) contentView.findViewById(R.id.order_oil_price_top_gas_content);

        m_TopDealerNoChangeTv = (TextView) contentView.findViewById(R.id.order_oil_price_top_dealer_no_change);
        m_TopDealerUnitTv = (TextView) contentView.findViewById(R.id.order_oil_price_top_dealer_unit);
        m_TopDealerContentTv = (TextView) contentView.findViewById(R.id.order_oil_price_top_dealer_content);

        m_ListCpc92Tv = (TextView) contentView.findViewById(R.id.order_oil_price_list_92_cpc);
        m_ListFpg92Tv = (TextView) contentView.findViewById(R.id.order_oil_price_list_92_fpg);
        m_ListCpc95Tv = (TextView) contentView.findViewById(R.id.order_oil_price_list_95_cpc);
        m_ListFpg95Tv = (TextView) contentView.findViewById(R.id.order_oil_price_list_95_fpg);
        m_ListCpc98Tv = (TextView) contentView.findViewById(R.id.order_oil_price_list_98_cpc);
        m_ListFpg98Tv = (TextView) contentView.findViewById(R.id.order_oil_price_list_98_fpg);
        m_ListCpcDealerTv = (TextView) contentView.findViewById(R.id.order_oil_price_list_dealer_cpc);
        m_ListFpgDealerTv = (TextView) contentView.findViewById(R.id.order_oil_price_list_dealer_fpg);
        m_updateTimeTv = (TextView) contentView.findViewById(R.id.order_oil_price_time_tv);

        // Only close and share have handlers.
        contentView.findViewById(R.id.order_oil_price_close).setOnClickListener(this);
        contentView.findViewById(R.id.order_oil_price_share_iv).setOnClickListener(this);
    }

    private void VUpdate(){

        // Guards calls made before any data exists.
        if(orderOilIPriceData == null)
            return;

        double topGas = orderOilIPriceData.getGasOilChange();
        double topDealer = orderOilIPriceData.getdealerCHange();

        // The sign of the change selects the style: above zero shows the up unit in red, below
        // zero the down unit in green. For example 0.3 gives red up text, -0.2 gives green down
        // text, and 0 shows only the no-change label.
        if(topGas > 0) {
            m_TopGasNoChangeTv.setVisibility(View.GONE);
            m_TopGasUnitTv.setVisibility(View.VISIBLE);
            m_TopGasContentTv.setVisibility(View.VISIBLE);

            m_TopGasUnitTv.setText(R.string.order_oil_price_up_unit);
            m_TopGasUnitTv.setTextColor(mContext.getResources().getColor(R.color.LightRed));
            m_TopGasContentTv.setText(orderOilIPriceData.sGetGasOilChange());
            m_TopGasContentTv.setTextColor(mContext.getResources().getColor(R.color.LightRed));

        } else if(topGas < 0) {
            m_TopGasNoChangeTv.setVisibility(View.GONE);
            m_TopGasUnitTv.setVisibility(View.VISIBLE);
            m_TopGasContentTv.setVisibility(View.VISIBLE);

            m_TopGasUnitTv.setText(R.string.order_oil_price_down_unit);
            m_TopGasUnitTv.setTextColor(mContext.getResources().getColor(R.color.LightGreen));
            m_TopGasContentTv.setText(orderOilIPriceData.sGetGasOilChange());
            m_TopGasContentTv.setTextColor(mContext.getResources().getColor(R.color.LightGreen));
        } else {
            // Exactly zero hides the unit and amount and shows the no-change text instead.
            m_TopGasNoChangeTv.setVisibility(View.VISIBLE);
            m_TopGasNoChangeTv.setText(R.string.order_oil_price_no_change);
            m_TopGasUnitTv.setVisibility(View.GONE);
            m_TopGasContentTv.setVisibility(View.GONE);
        }

        // The dealer row follows the same three-way rule.
        if(topDealer > 0) {
            m_TopDealerNoChangeTv.setVisibility(View.GONE);
            m_TopDealerUnitTv.setVisibility(View.VISIBLE);
            m_TopDealerContentTv.setVisibility(View.VISIBLE);

            m_TopDealerUnitTv.setText(R.string.order_oil_price_up_unit);
            m_TopDealerUnitTv.setTextColor(mContext.getResources().getColor(R.color.LightRed));
            m_TopDealerContentTv.setText(orderOilIPriceData.sGetDealerOilChange());
            m_TopDealerContentTv.setTextColor(mContext.getResources().getColor(R.color.LightRed));

        } else if(topDealer < 0) {
            m_TopDealerNoChangeTv.setVisibility(View.GONE);
            m_TopDealerUnitTv.setVisibility(View.VISIBLE);
            m_TopDealerContentTv.setVisibility(View.VISIBLE);

            m_TopDealerUnitTv.setText(R.string.order_oil_price_down_unit);
            m_TopDealerUnitTv.setTextColor(mContext.getResources().getColor(R.color.LightGreen));
            m_TopDealerContentTv.setText(orderOilIPriceData.sGetDealerOilChange());
            m_TopDealerContentTv.setTextColor(mContext.getResources().getColor(R.color.LightGreen));
        } else {
            m_TopDealerNoChangeTv.setVisibility(View.VISIBLE);
            m_TopDealerNoChangeTv.setText(R.string.order_oil_price_no_change);
            m_TopDealerUnitTv.setVisibility(View.GONE);
            m_TopDealerContentTv.setVisibility(View.GONE);
        }

        // Prices are shown as the data object's preformatted strings.
        m_ListCpc92Tv.setText(orderOilIPriceData.getsCpcPrice_92());
        m_ListFpg92Tv.setText(orderOilIPriceData.getsFpgPrice_92());
        m_ListCpc95Tv.setText(orderOilIPriceData.getsCpcPrice_95());
        m_ListFpg95Tv.setText(orderOilIPriceData.getsFpgPrice_95());
        m_ListCpc98Tv.setText(orderOilIPriceData.getsCpcPrice_98());
        m_ListFpg98Tv.setText(orderOilIPriceData.getsFpgPrice_98());
        m_ListCpcDealerTv.setText(orderOilIPriceData.getsCpcPrice_dealer());
        m_ListFpgDealerTv.setText(orderOilIPriceData.getsFpgPrice_dealer());

        // The update time is inserted into the format string resource.
        String text = String.format(getString(R.string.order_oil_update_format), orderOilIPriceData.sGetUpdateTime());
        m_updateTimeTv.setText(text);

    }

    // endregion

    // region - Click Events /Button Enable
    @Override
    public void onClick(View v)
    {
        if(v.getId() == R.id.order_oil_price_close)
        {
            FragmentActivityBase activity = (FragmentActivityBase) this.getActivity();
            Bundle tBag = getArguments();
            if(tBag != null){
                // Bundle.getInt returns 0 when the key is missing, so a bundle without
                // "enterPoint" takes whichever case matches 0, or popFragment by default.
                final int enterPoint = tBag.getInt("enterPoint");
                switch (enterPoint) {
                    // Entries from home or explore go back one step through the activity's back
                    // handling.
                    case FragmentActivityBase.ENTER_POINT_HOME:
                    case FragmentActivityBase.ENTER_POINT_EXPLORE:
                        if (activity != null) {
                            activity.onBackPressed();
                        }
                        break;
                    case FragmentActivityBase.ENTER_POINT_NOTIFICATION:
                        if (activity != null) {
                            // From a notification it returns home, passing -1 as the entry point.
                            activity.backToHome(-1);
                        }
                        break;
                    default:
                        if (activity != null) {
                            activity.popFragment();
                        }
                        break;
                }
            } else{
                // Without arguments the fragment is simply popped.
                if (activity != null) {
                    activity.popFragment();
                }
            }
        } else if (v.getId() == R.id.order_oil_price_share_iv){
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_addoil_priceshare", "2_油價分享");
            // Sharing needs the data, because shareShortLink builds its text from it.
            if(orderOilIPriceData != null){
                shortDynamicLink();
            }
        }
    }

    // endregion

    // region - Data Provider Interface
    @Override
    public void getResponse(int iSuccess, int iRequestCode, JSONObject response)
    {
        try
        {
            // Type 1: New a Intent Object with target class.
            Intent intent = new Intent();
            intent.setClass(mContext, FragmentActivityBase.class);
            Bundle tBag = new Bundle();
            switch (iRequestCode)
            {
                case AppDefine.API_GET_OIL_PRICE:
                {
                    LogUtil.debug("aa JSON:"+response.toString());
                    // "0000" in code marks success; any other code shows the server's message in a
                    // dialog and leaves the data untouched.
                    if (response.getString("code").equals("0000"))
                    {
                        // Replaces any earlier data and refreshes every view.
                        orderOilIPriceData = new OrderOilIPriceData(response.getJSONObject("data"));
                        VUpdate();
                    }
                    else
                    {
                        InfoAlertDialog.newInstance(this.mContext, "", response.getString("message"), null, getString(R.string.btn_confirm)).show();
                    }
                    break;
                }

                case AppDefine.API_CREATE_SHORT_URL:{
                    // The link is read from "shortUrl"; a missing key throws JSONException, which
                    // the catch below handles, so no share sheet opens.
                    if(response != null){
                        shareShortLink(Uri.parse(response.getString("shortUrl")));
                    }
                    break;
                }
            }
        }
        catch (JSONException e)
        {
            // A parse failure is only printed, and the screen keeps its previous state.
            e.printStackTrace();
        }
    }

    // endregion

    //region Dynamic link
    private void shortDynamicLink() {
        // Asks for a short link to the app link resource, with a title and a tag; getResponse's
        // API_CREATE_SHORT_URL case is where a returned link becomes a share.
        createShortUrl(getString(R.string.order_oil_share_app_link), "uTagGo APP - 油價分享", "油價");
    }

    private void shareShortLink(Uri shortLink){
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        // The text is the share format filled with the gas change text, the dealer change text and
        // the short link, in that order.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, String.format(getString(R.string.order_oil_share_format)
                , orderOilIPriceData.getGasOilChangeTxtByShare()
                , orderOilIPriceData.getDealerChangeTxtByShare()
                , shortLink.toString()));
        sharingIntent.setType("text/plain");
        // A chooser with no title lets the user pick the receiving app each time.
        startActivity(Intent.createChooser(sharingIntent, null));
    }
    //endregion
}
