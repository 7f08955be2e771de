/*
 * Shows the extra new-car filters (power type, transmission, doors, seats, equipment) as five
 * three-column grids and returns the chosen items to the host activity. onCreateView takes the
 * option lists from NcFilterManager, restores a selection passed in the arguments by matching
 * positions, then attaches one NcFilterAdapter per grid. Each adapter reports taps to its own
 * listener, which adds or removes the item in a matching selection list. The clear control empties
 * all selections and redraws; the confirm button sends the five selection lists back through
 * backToHome.
 */
package com.torvovo.etaggo.ui.newCar.filter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.LogUtil;

import java.util.ArrayList;

public class NcFilterMoreFragment extends FragmentBase implements View.OnClickListener {

    private RecyclerView m_EngineRv, m_GearboxRv, m_DoorRv, m_SeatsRv, m_EquippedRv;

    private NcFilterAdapter EngineAdapter, GearboxAdapter, DoorAdapter, SeatsAdapter, EquippedAdapter;

    /**
     * Option lists shared with NcFilterManager; bstatus flags set here stay on those items after
     * this screen closes.
     */
    private ArrayList<NcFilterData> engineList, gearboxList, doorList, seatsList, equippedList;
    /**
     * Selected items per group, newest tap first; these are what vFinish sends back.
     */
    private ArrayList<NcFilterData> smSelectEngineList, smSelectGearboxList, smSelectDoorList, smSelectSeatsList, smSelectEquippedList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_newcar_filter_more, container, false);

        // These fresh lists are replaced right away by the manager's lists, so the grids show and
        // change the shared data.
        engineList = new ArrayList<>(); gearboxList = new ArrayList<>(); doorList = new ArrayList<>(); seatsList =  new ArrayList<>(); equippedList =  new ArrayList<>();
        // Empty selections stay in use when no arguments arrive; otherwise the lists passed in
        // replace them.
        smSelectEngineList = new ArrayList<>(); smSelectGearboxList = new ArrayList<>(); smSelectDoorList = new ArrayList<>(); smSelectSeatsList =  new ArrayList<>(); smSelectEquippedList =  new ArrayList<>();

        engineList = NcFilterManager.getInstance().getCarPowerList();
        gearboxList = NcFilterManager.getInstance().getCarSystemsList();
        doorList = NcFilterManager.getInstance().getCarDoorsList();
        seatsList = NcFilterManager.getInstance().getCarSeatsList();
        equippedList = NcFilterManager.getInstance().getCarModelEquipmentsList();

        // The views must be found before vUpdateList attaches adapters to them.
        vInitView(view);

        Bundle bundle = getArguments();

        if(bundle != null){

            // Keys match the ones vFinish writes, so a returned selection can be passed back in;
            // when arguments exist, all five lists are read and iterated in vInitList.
            smSelectEngineList = (ArrayList<NcFilterData>) bundle.getSerializable("selectEngineList");
            smSelectGearboxList = (ArrayList<NcFilterData>) bundle.getSerializable("selectGearboxList");
            smSelectDoorList = (ArrayList<NcFilterData>) bundle.getSerializable("selectDoorList");
            smSelectSeatsList = (ArrayList<NcFilterData>) bundle.getSerializable("selectSeatsList");
            smSelectEquippedList = (ArrayList<NcFilterData>) bundle.getSerializable("selectEquippedList");

            // Runs before the adapters are built so the grids first draw with the restored
            // selections.
            vInitList();
        }

        vUpdateList();

        // 隐藏标题
        updateActionBar();
        return view;
    }

    private void vInitView(View v){

        v.findViewById(R.id.filter_more_back_ll).setOnClickListener(this);
        v.findViewById(R.id.filter_more_right_ll).setOnClickListener(this);
        v.findViewById(R.id.filter_brand_more_send_btn).setOnClickListener(this);

        m_EngineRv =  v.findViewById(R.id.filter_brand_more_engine_rv);
        m_GearboxRv = v.findViewById(R.id.filter_brand_more_gearbox_rv);
        m_DoorRv =  v.findViewById(R.id.filter_brand_more_door_rv);
        m_SeatsRv =  v.findViewById(R.id.filter_brand_more_seats_rv);
        m_EquippedRv = v.findViewById(R.id.filter_brand_more_equipped_rv);

        // 设置GridLayoutManager，每行显示3个
        m_EngineRv.setLayoutManager(new GridLayoutManager(mContext, 3));
        m_GearboxRv.setLayoutManager(new GridLayoutManager(mContext, 3));
        m_DoorRv.setLayoutManager(new GridLayoutManager(mContext, 3));
        m_SeatsRv.setLayoutManager(new GridLayoutManager(mContext, 3));
        m_EquippedRv.setLayoutManager(new GridLayoutManager(mContext, 3));

    }

    /**
     * Rebuilds bstatus on every option: false first, then true if any passed-in selection has the
     * same position. Matching uses position, the array index the manager assigned, so a saved door
     * item with position 1 marks doorList's item at position 1 and clears all the others.
     */
    private void vInitList(){

        for (NcFilterData target : engineList) {
            target.bstatus = false;

            for (NcFilterData data: smSelectEngineList) {
                if(data.position == target.position){
                    target.bstatus = true;
                    break;
                }
            }
        }

        for (NcFilterData target : gearboxList) {
            target.bstatus = false;

            for (NcFilterData data: smSelectGearboxList) {
                if(data.position == target.position){
                    target.bstatus = true;
                    break;
                }
            }
        }

        for (NcFilterData target : doorList) {
            target.bstatus = false;

            for (NcFilterData data: smSelectDoorList) {
                if(data.position == target.position){
                    target.bstatus = true;
                    break;
                }
            }
        }

        for (NcFilterData target : seatsList) {
            target.bstatus = false;

            for (NcFilterData data: smSelectSeatsList) {
                if(data.position == target.position){
                    target.bstatus = true;
                    break;
                }
            }
        }

        for (NcFilterData target : equippedList) {
            target.bstatus = false;

            for (NcFilterData data: smSelectEquippedList) {
                if(data.position == target.position){
                    target.bstatus = true;
                    break;
                }
            }
        }

    }

    /**
     * Each grid gets its own adapter and listener, so a tap updates only that group's selection
     * list.
     */
    private  void vUpdateList(){

        EngineAdapter = new NcFilterAdapter(mContext, engineList, EngineListener);
        m_EngineRv.setAdapter(EngineAdapter);

        GearboxAdapter = new NcFilterAdapter(mContext, gearboxList, GearboxListener);
        m_GearboxRv.setAdapter(GearboxAdapter);

        DoorAdapter = new NcFilterAdapter(mContext, doorList, DoorListener);
        m_DoorRv.setAdapter(DoorAdapter);

        SeatsAdapter = new NcFilterAdapter(mContext, seatsList, Seatsistener);
        m_SeatsRv.setAdapter(SeatsAdapter);

        EquippedAdapter = new NcFilterAdapter(mContext, equippedList, EquippedListener);
        m_EquippedRv.setAdapter(EquippedAdapter);
    }

    @Override
    public void onClick(View view) {

        // Back goes through the activity's onBackPressed rather than vFinish, so no result Intent
        // is built.
        if(view.getId() == R.id.filter_more_back_ll){
            FragmentActivityBase baseAct = (FragmentActivityBase) getActivity();
            if(baseAct != null) {
                baseAct.onBackPressed();
            }
        }
        else if(view.getId() == R.id.filter_more_right_ll){

            VRemoveSelect();
        }
        else if(view.getId() == R.id.filter_brand_more_send_btn){

            // The confirm tap is logged before the result is handed back.
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_carselect_moredetail", "3_確認");
            vFinish();

        }
    }

    /**
     * Returns early when the fragment has no activity, since there is nothing to hand the result
     * to.
     */
    private void vFinish(){

        FragmentActivityBase baseAct = (FragmentActivityBase) getActivity();
        if(baseAct == null || baseAct == null)
            return;

        // The five selection lists go out under the same keys onCreateView reads from its
        // arguments.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("selectEngineList", smSelectEngineList);
        bundle.putSerializable("selectGearboxList", smSelectGearboxList);
        bundle.putSerializable("selectDoorList", smSelectDoorList);
        bundle.putSerializable("selectSeatsList", smSelectSeatsList);
        bundle.putSerializable("selectEquippedList", smSelectEquippedList);
        intent.putExtras(bundle);

        // 1070: 回傳更多篩選結果
        baseAct.backToHome(FragmentActivityBase.NEWCAR_FILTER_MORE, intent);
    }

    /**
     * Called with the item's new state: true puts the item at the front of the selection, false
     * removes the first entry with the same position and stops. For example, tapping positions 0
     * then 2 gives [2, 0], and untapping 0 leaves [2]. The other four listeners follow this
     * pattern for their own lists.
     */
    NcFilterAdapter.OnNcFilterClickListener EngineListener = new NcFilterAdapter.OnNcFilterClickListener () {
        @Override
        public void onListItemClick(boolean bstatus, NcFilterData Data) {

            if(bstatus){
                smSelectEngineList.add(0, Data);
            }else{
                for (int i = 0; i < smSelectEngineList.size(); i++) {
                    if(smSelectEngineList.get(i).position == Data.position){
                        smSelectEngineList.remove(i);
                        return;
                    }
                }
            }
        }
    };

    NcFilterAdapter.OnNcFilterClickListener GearboxListener = new NcFilterAdapter.OnNcFilterClickListener () {
        @Override
        public void onListItemClick(boolean bstatus, NcFilterData Data) {

            if(bstatus){
                smSelectGearboxList.add(0, Data);
            }else{
                for (int i = 0; i < smSelectGearboxList.size(); i++) {
                    if(smSelectGearboxList.get(i).position == Data.position){
                        smSelectGearboxList.remove(i);
                        return;
                    }
                }
            }
        }
    };

    NcFilterAdapter.OnNcFilterClickListener DoorListener = new NcFilterAdapter.OnNcFilterClickListener () {
        @Override
        public void onListItemClick(boolean bstatus, NcFilterData Data) {

            if(bstatus){
                smSelectDoorList.add(0, Data);
            }else{
                for (int i = 0; i < smSelectDoorList.size(); i++) {
                    if(smSelectDoorList.get(i).position == Data.position){
                        smSelectDoorList.remove(i);
                        return;
                    }
                }
            }
        }
    };

    NcFilterAdapter.OnNcFilterClickListener Seatsistener = new NcFilterAdapter.OnNcFilterClickListener () {
        @Override
        public void onListItemClick(boolean bstatus, NcFilterData Data) {

            if(bstatus){
                smSelectSeatsList.add(0, Data);
            }else{
                for (int i = 0; i < smSelectSeatsList.size(); i++) {
                    if(smSelectSeatsList.get(i).position == Data.position){
                        smSelectSeatsList.remove(i);
                        return;
                    }
                }
            }
        }
    };

    NcFilterAdapter.OnNcFilterClickListener EquippedListener = new NcFilterAdapter.OnNcFilterClickListener () {
        @Override
        public void onListItemClick(boolean bstatus, NcFilterData Data) {

            if(bstatus){
                smSelectEquippedList.add(0, Data);
            }else{
                for (int i = 0; i < smSelectEquippedList.size(); i++) {
                    if(smSelectEquippedList.get(i).position == Data.position){
                        smSelectEquippedList.remove(i);
                        return;
                    }
                }
            }
        }
    };

    /**
     * Empties all five selections, calls vClaerStatus on every option item, then asks each adapter
     * to redraw; the adapters exist from vUpdateList, which onCreateView runs in every case.
     */
    private void VRemoveSelect(){

        smSelectEngineList.clear(); smSelectGearboxList.clear(); smSelectDoorList.clear(); smSelectSeatsList.clear(); smSelectEquippedList.clear();

        for (NcFilterData target : engineList) {
            target.vClaerStatus();
        }

        for (NcFilterData target : gearboxList) {
            target.vClaerStatus();
        }

        for (NcFilterData target : doorList) {
            target.vClaerStatus();
        }

        for ( NcFilterData target : seatsList) {
            target.vClaerStatus();
        }

        for ( NcFilterData target : equippedList) {
            target.vClaerStatus();
        }

        EngineAdapter.notifyDataSetChanged();
        GearboxAdapter.notifyDataSetChanged();
        DoorAdapter.notifyDataSetChanged();
        SeatsAdapter.notifyDataSetChanged();
        EquippedAdapter.notifyDataSetChanged();
    }

    /**
     * Calls vClaerStatus on each item of the given list and logs its name.
     */
    private void vShow(ArrayList<NcFilterData> dataList){
        for (NcFilterData target : dataList) {
            target.vClaerStatus();
            LogUtil.debug("AA sName:" + target.sName);
        }
    }

    /**
     * Hides the activity's title and back container while this screen shows; does nothing when the
     * fragment is detached.
     */
    private void updateActionBar() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.hideTitle();
            activity.setBackContainerVisibility(false);
        }
    }
}
