/*
 * Shows three car-coin redeem options in a RecyclerView under a collapsing app bar, with a
 * three-tab bar that scrolls the list and slides an indicator under the chosen tab. An app bar
 * offset listener switches the title between empty and pinned through updateActionBar. Tab clicks
 * call tabViewAnimation, which uses previousPos to skip re-animating the current tab, and then
 * scroll to the matching position. Tapping an item opens CarCoinSnRedeemFragment in a new
 * FragmentActivityBase with redeem_type set to the item's position. A success result from that
 * screen sends the app home.
 */
package com.torvovo.etaggo.ui.carcoin;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.CoinRedeemAdapter;
import com.torvovo.etaggo.ui.common.CoinRedeemAdapter.ItemData;
import com.torvovo.etaggo.ui.common.InfoAlertDialog;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;

public class CarCoinRedeemListFragment extends FragmentBase implements View.OnClickListener, CoinRedeemAdapter.OnItemClickListener {

    private AppBarLayout m_abLayout;
    private TextView m_titleTv;

    private ConstraintLayout m_tabBarRoot;
    private TextView m_tab1Tv;
    private TextView m_tab2Tv;
    private TextView m_tab3Tv;
    /**
     * Index of the highlighted tab; it starts at 0, matching the first tab.
     */
    private int previousPos = 0;

    private RecyclerView m_listRv;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.fragment_car_coin_redeem_list, container, false);

        vInit(view);

        updateActionBar(false);

        return view;
    }
    private void vInit(View view){
        m_titleTv = view.findViewById(R.id.car_coin_redeem_list_title);
        m_abLayout = view.findViewById(R.id.car_coin_redeem_al);
        m_abLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // Once the bar has scrolled further than the title's y position, the title is
                // pinned. With the title at y 120, an offset of -150 pins it and -100 clears it.
                if (Math.abs(i) > (int) m_titleTv.getY()) {
                    updateActionBar(true);
                } else {
                    updateActionBar(false);
                }
            }
        });

        m_tabBarRoot = view.findViewById(R.id.tab_cl);
        m_tab1Tv = view.findViewById(R.id.tab1_bar_tv);
        m_tab2Tv = view.findViewById(R.id.tab2_bar_tv);
        m_tab3Tv = view.findViewById(R.id.tab3_bar_tv);
        view.findViewById(R.id.tab1_ll).setOnClickListener(this);
        view.findViewById(R.id.tab2_ll).setOnClickListener(this);
        view.findViewById(R.id.tab3_ll).setOnClickListener(this);

        // Init RecyclerView
        m_listRv = view.findViewById(R.id.car_coin_redeem_list_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext(),
                RecyclerView.VERTICAL, false);
        m_listRv.setLayoutManager(layoutManager);
        // The order family, sn, tcbank fixes positions 0 to 2. The tabs scroll to these positions,
        // and onItemClick passes them on as redeem_type.
        List<ItemData> itemDataList = new ArrayList<>();
        itemDataList.add(new ItemData(getString(R.string.car_coin_redeem_list_item_title_family),
                                         getString(R.string.car_coin_redeem_list_item_content),
                                         R.drawable.img_family_car_points));
        itemDataList.add(new ItemData(getString(R.string.car_coin_redeem_list_item_title_sn),
                                         getString(R.string.car_coin_redeem_list_item_content),
                                         R.drawable.img_openpoint_car_points));
        itemDataList.add(new ItemData(getString(R.string.car_coin_redeem_list_item_title_tcbank),
                                         getString(R.string.car_coin_redeem_list_item_content),
                                         R.drawable.img_tpoint_car_points));

        adapter = new CoinRedeemAdapter(mContext, itemDataList, this);
        m_listRv.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        Bundle args = new Bundle();

        if (activity == null)
            return;

        // Each tab's index is both the indicator target and the list position it scrolls to.
        if(v.getId() == R.id.tab1_ll) {
            tabViewAnimation(0, R.id.tab1_ll);
            m_listRv.scrollToPosition(0);
        }else if(v.getId() == R.id.tab2_ll) {
            tabViewAnimation(1, R.id.tab2_ll);
            m_listRv.scrollToPosition(1);
        }else if(v.getId() == R.id.tab3_ll) {
            tabViewAnimation(2, R.id.tab3_ll);
            m_listRv.scrollToPosition(2);
        } else if(v.getId() == R.id.fragment_right_action_container_ll){
            if (activity != null) {
                activity.popFragmentWithCondition();
            }
        }
    }

    /**
     * Does nothing when pos is already selected. Otherwise it resets all tab colours, reconnects
     * the indicator's start and end to the target tab, and animates the move with a 100 ms
     * ChangeBounds. beginDelayedTransition must run before applyTo so that the constraint change
     * is animated rather than applied at once.
     */
    private void tabViewAnimation(int pos, int targetTabView){
        int selectedColor = getResources().getColor(R.color.Text_Black);
        int unselectedColor = getResources().getColor(R.color.Text_Black_60);

        if(previousPos == pos)
            return;

        // Reset tab text color
        m_tab1Tv.setTextColor(unselectedColor);
        m_tab2Tv.setTextColor(unselectedColor);
        m_tab3Tv.setTextColor(unselectedColor);

        // Tab indicator animation
        ConstraintSet cs = new ConstraintSet();
        cs.clone(m_tabBarRoot);
        cs.connect(R.id.sub_tab_bar_indicator, ConstraintSet.START, targetTabView, ConstraintSet.START);
        cs.connect(R.id.sub_tab_bar_indicator, ConstraintSet.END, targetTabView, ConstraintSet.END);
        Transition transition = new ChangeBounds();
        transition.setDuration(100);
        TransitionManager.beginDelayedTransition(m_tabBarRoot, transition);
        cs.applyTo(m_tabBarRoot);

        switch(pos){
            case 0:
                m_tab1Tv.setTextColor(selectedColor);
                break;
            case 1:
                m_tab2Tv.setTextColor(selectedColor);
                break;
            case 2:
                m_tab3Tv.setTextColor(selectedColor);
                break;

        }

        previousPos = pos;
    }

    /**
     * Request code 20 and enterPoint 20 let onActivityResult recognise the result of the redeem
     * screen.
     */
    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();
        bundle.putInt("redeem_type", position);
        bundle.putString("fragmentName", CarCoinSnRedeemFragment.class.getName());
        bundle.putInt("enterPoint", 20);
        intent.putExtras(bundle);
        startActivityForResult(intent, 20);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // An expired token only shows an alert; nothing else is done for that result.
        if (resultCode == FragmentActivityBase.TOKEN_EXPIRE) {
            InfoAlertDialog.newInstance(mContext, -1, R.string.alert_token_expire, null,
                    R.string.btn_confirm).show();
            return;
        }

        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        // Result REDEEM_SN_TO_COIN_SUCCESS from the redeem screen sends the app home with MAAS_COIN_MAIN.
        if (requestCode == 20 && resultCode == FragmentActivityBase.REDEEM_SN_TO_COIN_SUCCESS) {
            if (activity != null) {
                activity.backToHome(FragmentActivityBase.MAAS_COIN_MAIN);
            }

        }
    }

    /**
     * When pinTitle is true, the title shows with TITLE_STYLE_COIN; otherwise the title is empty with
     * TITLE_STYLE_WHITE. The close icon's clicks go to onClick, which pops this fragment for
     * fragment_right_action_container_ll.
     */
    private void updateActionBar(boolean pinTitle) {

        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            if(pinTitle){
                activity.setTitleByString(getString(R.string.car_coin_redeem_list_title));
                activity.setTitleStyle(FragmentActivityBase.TITLE_STYLE_COIN);
            }else {
                activity.setTitleByString("");
                activity.setTitleStyle(FragmentActivityBase.TITLE_STYLE_WHITE);
            }
            activity.hideTitle2();
            activity.setRightAction(R.drawable.ic_close_white);
            activity.setBackBtnVisibility(false);
            activity.setRightActionOnClickListener(this);
        }
    }

}
