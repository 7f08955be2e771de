/*
 * Builds the swipeable cards shown for gas-station results in a ViewPager, one card per entry in a
 * shared list. The list is handed in through setGasListData or updateGasListData; getCount sizes
 * the pager from it, and instantiateItem inflates, fills, scales and attaches each page. Because
 * getItemPosition returns POSITION_NONE, each notifyDataSetChanged rebuilds every page from the
 * current list. Taps on a card or on its navigation area are forwarded to
 * OnOrderMapCardClickListener with the card's data. A separate helper builds ETC car cards from
 * CarData, choosing one of three layouts by the account's detail and balance state.
 */
package com.torvovo.etaggo.ui.oil;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.data.CarData;
import com.torvovo.etaggo.ui.data.order.OrderGasData;
import com.torvovo.etaggo.ui.data.order.OrderMapData;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class OrderMapCardAdapter extends PagerAdapter {

    /**
     * Values for cardType; getCount and vGetData compare cardType with the literal 0, which equals
     * ORDER_GAS.
     */
    public static final int ORDER_GAS = 0;
    public static final int ORDER_WASH = 1;
    public static final int ORDER_DEALER = 2;

    private LayoutInflater inflater;
    private Context mContext;
    private View.OnClickListener mOnClickListener;
    private OnOrderMapCardClickListener mOnOrderMapCardClickListener;

    /**
     * Stays -1 only until the constructor runs; afterwards it decides the page limit in getCount,
     * whether vGetData returns an item, and the type passed to onOrderCardClick.
     */
    private int cardType = -1;
    /**
     * Starts empty, so the pager shows no pages until data is supplied; both setters store the
     * caller's list reference rather than a copy.
     */
    private List<OrderGasData> gasPoiDataList = new ArrayList<>();

    /**
     * mOnClickListener is used only by the hint icons of the ETC cards, while the card listener
     * gets card taps and navigation taps; the context is kept for colors and for the distance
     * text.
     */
    public OrderMapCardAdapter(int cardType, Context context, View.OnClickListener onClickListener, OnOrderMapCardClickListener onOrderMapCardClickListener) {
        this.cardType = cardType;
        this.inflater = LayoutInflater.from(context);
        this.mOnClickListener = onClickListener;
        this.mOnOrderMapCardClickListener = onOrderMapCardClickListener;
        this.mContext = context;
    }

    /**
     * Every page is built with the gas card layout, then given elevation 20 and drawn at 90% size
     * before being attached; the returned view is the key object that isViewFromObject and
     * destroyItem receive.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View v;
        if(cardType == 0) {
            v = createGasCardView(position, container);
        }else if (cardType == 1) {
            v = createGasCardView(position, container);
        }else {
            v = createGasCardView(position, container);
        }
        // The inflated layout must contain car_card_container, or findViewById returns null and
        // setElevation throws NullPointerException.
        ConstraintLayout constraintLayout = v.findViewById(R.id.car_card_container);
        constraintLayout.setElevation(20);
        v.setScaleX(0.9f);
        v.setScaleY(0.9f);
        container.addView(v);
        return v;
    }

    /**
     * The gas type shows every entry, and other types show at most five; for example 8 entries
     * give 5 pages and 3 entries give 3.
     */
    @Override
    public int getCount() {
        if(cardType == 0){
            return gasPoiDataList.size();
        }else return Math.min(5, gasPoiDataList.size());
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    /**
     * POSITION_NONE tells ViewPager that no existing page is still valid, so after
     * notifyDataSetChanged it destroys and re-creates each page with the new list contents.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * The object is the View returned by instantiateItem, so removing it from the container undoes
     * the addView there.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((View)object);
    }

    /**
     * Position must be below the list size, or get throws IndexOutOfBoundsException. Both click
     * listeners capture this entry's orderGasData, so each card reports its own station even after
     * the pager recycles positions.
     */
    private View createGasCardView(final int position, ViewGroup container){
        View v = inflater.inflate(R.layout.view_order_map_card_gas, container, false);

        final ImageView iconIv = v.findViewById(R.id.card_gas_iv);
        TextView titleTv = v.findViewById(R.id.card_gas_title_tv);
        TextView openingTv = v.findViewById(R.id.card_gas_opening_tv);
        TextView distanceTv = v.findViewById(R.id.card_gas_distance_tv);
        TextView supTv92 = v.findViewById(R.id.card_gas_gastype_92_tv);
        TextView supTv95 = v.findViewById(R.id.card_gas_gastype_95_tv);
        TextView supTv98 = v.findViewById(R.id.card_gas_gastype_98_tv);
        TextView supTvDiesel = v.findViewById(R.id.card_gas_gastype_diesel_tv);
        TextView supTvSelf = v.findViewById(R.id.card_gas_gastype_self_tv);

        final OrderGasData orderGasData = gasPoiDataList.get(position);

        iconIv.setImageResource(orderGasData.getGasImgResouce());
        titleTv.setText(orderGasData.getstationName());
        distanceTv.setText(orderGasData.getDistanceStringWithUnit(mContext));

        // Open or closed is judged against the device's local clock when the card is built; a card
        // that stays on screen keeps its label until the pages are rebuilt.
        if(orderGasData.bInTimesRange(getNowHour(), getNowMins())){
            openingTv.setText(R.string.order_map_gas_open);
            openingTv.setTextColor(mContext.getResources().getColor(R.color.LightGreen));
        }else {
            openingTv.setText(R.string.order_map_gas_close);
            openingTv.setTextColor(mContext.getResources().getColor(R.color.Text_Black_60));
        }

        // GONE removes an unsupported fuel tag from the layout, so the remaining tags close up
        // instead of leaving gaps.
        if(orderGasData.bIsSup92())
            supTv92.setVisibility(View.VISIBLE);
        else
            supTv92.setVisibility(View.GONE);

        if(orderGasData.bIsSup95())
            supTv95.setVisibility(View.VISIBLE);
        else
            supTv95.setVisibility(View.GONE);

        if(orderGasData.bIsSup98())
            supTv98.setVisibility(View.VISIBLE);
        else
            supTv98.setVisibility(View.GONE);

        if(orderGasData.bIsSupDiesel())
            supTvDiesel.setVisibility(View.VISIBLE);
        else
            supTvDiesel.setVisibility(View.GONE);

        if(orderGasData.bIsSupSelfService())
            supTvSelf.setVisibility(View.VISIBLE);
        else
            supTvSelf.setVisibility(View.GONE);

        // A tap on the card body passes the adapter's cardType along with the entry; OrderGasData
        // is handed over as an OrderMapData.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnOrderMapCardClickListener.onOrderCardClick(cardType, orderGasData);
            }
        });

        // The navigation area has its own click listener, so a tap there sends the station's
        // coordinates and name and does not reach the card's listener.
        v.findViewById(R.id.card_gas_navigation_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnOrderMapCardClickListener.onGoNavigation(orderGasData.getLatLng(), orderGasData.getstationName());
            }
        });
        return v;
    }

    /**
     * Replaces the list and notifies the pager; together with POSITION_NONE this redraws every
     * page and lets getCount change.
     */
    public void updateGasListData(List<OrderGasData> gasPoiDataList){
        this.gasPoiDataList = gasPoiDataList;
        notifyDataSetChanged();
    }

    /**
     * Does not notify the pager. If the count changes after the adapter is attached,
     * notifyDataSetChanged must follow, or ViewPager throws IllegalStateException when it notices
     * the new count.
     */
    public void setGasListData(List<OrderGasData> gasPoiDataList){
        this.gasPoiDataList = gasPoiDataList;
    }


    /**
     * Hour of day in 24-hour form, 0 to 23, in the default time zone.
     */
    private int getNowHour(){
        Calendar calendar = Calendar.getInstance();

        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    private int getNowMins(){
        Calendar calendar = Calendar.getInstance();

        return calendar.get(Calendar.MINUTE);
    }

    /**
     * A null car yields the add-car card. A car without details gets the full card with dashes and
     * a disabled button. An account matching all four checks shows its prepaid balance when that
     * is not negative, and otherwise balance, prepaid balance and the difference. All other
     * accounts show owe plus noneDebit.
     */
    private View createEtcCardView(CarData carData, ViewGroup container){

        if(carData == null){
            return inflater.inflate(R.layout.view_etc_car_card_add, container, false);
        }
        View view;
        TextView titleTv;

        if(!carData.isCarDetailSet){
            view = inflater.inflate(R.layout.view_etc_car_card_all, container, false);
            titleTv = view.findViewById(R.id.car_card_title_tv);
            titleTv.setText(carData.carNumber);

            TextView balanceTv = view.findViewById(R.id.car_card_all_balance_value_tv);
            balanceTv.setText("-");
            balanceTv.setTextColor(Color.GRAY);

            TextView preBalanceTv = view.findViewById(R.id.car_card_all_pre_balance_value_tv);
            preBalanceTv.setText("-");
            preBalanceTv.setTextColor(Color.GRAY);

            TextView oweTv = view.findViewById(R.id.car_card_all_owe_value_tv);
            oweTv.setText("-");
            oweTv.setTextColor(Color.GRAY);

            Button button = view.findViewById(R.id.car_card_btn);
            button.setEnabled(false);
            return view;
        }

        // equals is called on the account fields, so idType, shareAccTypeId and accStatusId must
        // be non-null here.
        if(carData.idType.equals("E") && carData.shareAccTypeId.equals("") && carData.accStatusId.equals("R") && !carData.isHaveNoDebit ) {

            if(carData.preBalance >= 0){
                view = inflater.inflate(R.layout.view_etc_car_card_single, container, false);

                titleTv = view.findViewById(R.id.car_card_title_tv);
                titleTv.setText(carData.carNumber);

                TextView balanceTitleTv = view.findViewById(R.id.car_card_single_title_tv);
                balanceTitleTv.setText(R.string.etc_card_pre_balance);

                TextView balanceValueTv = view.findViewById(R.id.car_card_single_value_tv);
                Spannable span1 = new SpannableString("$ " + carData.preBalance);
                // Only the first character, the "$", is set to 13 dp; the amount after it keeps
                // the layout's text size.
                span1.setSpan(new AbsoluteSizeSpan(13,true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                balanceValueTv.setText(span1, TextView.BufferType.SPANNABLE);

                view.findViewById(R.id.car_card_single_title_hint_iv).setVisibility(View.INVISIBLE);
            }else {
                view = inflater.inflate(R.layout.view_etc_car_card_all, container, false);

                titleTv = view.findViewById(R.id.car_card_title_tv);
                titleTv.setText(carData.carNumber);

                TextView balanceTv = view.findViewById(R.id.car_card_all_balance_value_tv);
                Spannable span1 = new SpannableString("$ " + carData.balance);
                span1.setSpan(new AbsoluteSizeSpan(13,true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                balanceTv.setText(span1, TextView.BufferType.SPANNABLE);

                TextView preBalanceTv = view.findViewById(R.id.car_card_all_pre_balance_value_tv);
                preBalanceTv.setText(String.format(Locale.getDefault(), "$ %d", carData.preBalance));
                preBalanceTv.setTextColor(mContext.getResources().getColor(R.color.itemStatusArrays));

                TextView oweTv = view.findViewById(R.id.car_card_all_owe_value_tv);
                // For example balance 100 and preBalance -30 give owe 130, shown as "$ 130" and
                // colored because it is above zero; an owe of zero or less keeps the layout's
                // color.
                int owe = carData.balance - carData.preBalance;
                oweTv.setText(String.format(Locale.getDefault(), "$ %d", owe));
                if(carData.balance - carData.preBalance > 0)
                    oweTv.setTextColor(mContext.getResources().getColor(R.color.itemStatusArrays));

                // Taps on this hint icon go to the listener given to the constructor, not to the
                // card listener.
                view.findViewById(R.id.car_card_all_owe_title_hint_iv).setOnClickListener(mOnClickListener);
            }
        }else {
            view = inflater.inflate(R.layout.view_etc_car_card_single, container, false);

            titleTv = view.findViewById(R.id.car_card_title_tv);
            titleTv.setText(carData.carNumber);

            TextView oweTitleTv = view.findViewById(R.id.car_card_single_title_tv);
            oweTitleTv.setText(R.string.etc_card_owe);

            TextView balanceValueTv = view.findViewById(R.id.car_card_single_value_tv);

            // For example owe 50 and noneDebit 20 show "$ 70"; both title and value take the
            // highlight color only when this sum is above zero.
            int totalOwe = carData.owe + carData.noneDebit;

            Spannable span1 = new SpannableString("$ " + totalOwe);
            span1.setSpan(new AbsoluteSizeSpan(13,true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            balanceValueTv.setText(span1, TextView.BufferType.SPANNABLE);
            if(carData.owe + carData.noneDebit > 0){
                oweTitleTv.setTextColor(mContext.getResources().getColor(R.color.itemStatusArrays));
                balanceValueTv.setTextColor(mContext.getResources().getColor(R.color.itemStatusArrays));
            }
            Button button = view.findViewById(R.id.car_card_btn);
            // INVISIBLE hides the button but keeps its space, so the card keeps the same layout as
            // the other variants.
            button.setVisibility(View.INVISIBLE);
            view.findViewById(R.id.car_card_single_title_hint_iv).setOnClickListener(mOnClickListener);
        }
        return view;
    }

    /**
     * Only the gas type returns an entry; every other type returns null even when the list holds
     * data. Position must be within the list size.
     */
    public OrderMapData vGetData(int position){

        if(this.cardType == 0){
            return gasPoiDataList.get(position);
        }

        return null;
    }

    public interface OnOrderMapCardClickListener {
        void onOrderCardClick(int type, OrderMapData orderMapData);
        void onGoNavigation(LatLng latLng, String name);
    }
}
