/*
 * Runs a brand picker screen with two lists over the same kind of entry: a horizontal strip of
 * chips for the chosen brands and a vertical checklist of all brands from NcFilterManager. The
 * selection comes in through the "selectBrandList" argument and changes as boxes are ticked or
 * chips removed. It goes back to the activity under the same key when the send button is pressed.
 * Entries in both lists are tied together by their position field, and the checklist relies on
 * that field being the entry's index in the brand list.
 */
package com.torvovo.etaggo.ui.newCar.filter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.base.FragmentGraphqlBase;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class NcFilterBrandFragment extends FragmentBase implements View.OnClickListener {

    private RecyclerView SelectRv;
    private LinearLayout selectLayout;
    private LinearLayoutManager layoutManager;
    private BrandAdapter SelectAdapter;
    private RecyclerView BrandRv;
    private BrandAdapter brandAdapter;

    /**
     * Chosen brands, newest first; shown by the chip strip and returned to the activity.
     */
    private ArrayList<NcFilterData> mSelectList;
    /**
     * All brands; each entry's bstatus drives its checkbox.
     */
    private ArrayList<NcFilterData> mBrandList;


    public NcFilterBrandFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_newcar_filter_brand, container, false);
        AnalyticsUtil.getInstance(mContext).setLogScreenView("UtaggoCarSelect");
        // Empty lists are set first so the adapters have lists to count before any arguments are
        // read.
        mSelectList = new ArrayList<>();
        mBrandList = new ArrayList<>();
        vInitView(view);

        // Without arguments the selection stays empty and vInitList is skipped, so the brand flags
        // keep whatever values the manager's entries already hold.
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The passed list replaces the empty one, so later edits change this list, which
            // vFinish sends back.
            mSelectList = (ArrayList<NcFilterData>) bundle.getSerializable("selectBrandList");
            LogUtil.debug("AA mSelectList:" + mSelectList.size());
            // Must follow vInitView, which creates the layout, both adapters and the brand list
            // that this call uses.
            vInitList();
        }


        updateActionBar();

        return view;
    }


    private void vInitView(View view) {

        view.findViewById(R.id.filter_brand_back_ll).setOnClickListener(this);
        view.findViewById(R.id.filter_brand_right_ll).setOnClickListener(this);
        view.findViewById(R.id.filter_brand_send_btn).setOnClickListener(this);

        selectLayout = view.findViewById(R.id.filter_brand_select_ll);
        selectLayout.setVisibility(View.GONE);


        SelectRv = view.findViewById(R.id.filter_brand_select_rv);
        // Chips scroll sideways; the brand list below scrolls vertically.
        layoutManager = new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false);
        SelectRv.setLayoutManager(layoutManager);

        SelectAdapter = new BrandAdapter(BrandAdapter.TYPE_SELECT);
        SelectRv.setAdapter(SelectAdapter);

        // Read once per view creation; the checkboxes write their state into these entries.
        mBrandList = NcFilterManager.getInstance().getBrandList();

        BrandRv = view.findViewById(R.id.filter_brand_list_tv);
        brandAdapter = new BrandAdapter(BrandAdapter.TYPE_BRAND);
        LinearLayoutManager t = new LinearLayoutManager(mContext);
        t.setOrientation(RecyclerView.VERTICAL);
        BrandRv.setLayoutManager(t);
        BrandRv.setAdapter(brandAdapter);

    }

    /**
     * Shows or hides the chip strip, then rebuilds every brand flag from the selection. With n
     * brands and m chosen this takes n times m comparisons.
     */
    private void vInitList() {

        if (mSelectList.size() > 0) {
            selectLayout.setVisibility(View.VISIBLE);
            SelectAdapter.notifyDataSetChanged();
        } else {
            selectLayout.setVisibility(View.GONE);
        }


        // Entries are matched on position, not reference. Each flag is cleared first, then set
        // again only for brands in the selection.
        for (NcFilterData data:
                mBrandList) {
            data.bstatus = false;
            for (NcFilterData select:
                mSelectList) {
                if(select.position == data.position) {
                    data.bstatus = true;
                    break;
                }
            }
        }

        brandAdapter.notifyDataSetChanged();


    }

    /**
     * A new pick goes to the front, so the newest chip shows first. Adding skips a position that
     * is already listed. Removal drops the first entry with a matching position.
     */
    private void vUpdateSelect (boolean bstatus, NcFilterData data) {

        if (!bstatus) {
            for (int i = 0; i < mSelectList.size(); i++) {
                if (mSelectList.get(i).position == data.position) {
                    mSelectList.remove (i);
                    break;
                }
            }
        } else {
            for (NcFilterData select : mSelectList) {
                if (select.position == data.position) {
                    return;
                }
            }
            mSelectList.add(0,data);
        }

        // The whole strip is redrawn because a pick added at index 0 shifts every chip after it.
        if (mSelectList.size() > 0) {
            selectLayout.setVisibility(View.VISIBLE);
            SelectAdapter.notifyDataSetChanged();
        } else {
            selectLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Clears the flag on each chosen entry and logs its name; the selection itself keeps its
     * entries.
     */
    private void vShow() {
        for (NcFilterData data:
                mSelectList) {

            data.vClaerStatus();
            LogUtil.debug("AA sName:" + data.sName);
        }
    }

    /**
     * bClearAll true clears every selection (the right button). bClearAll false removes the single chip given.
     */
    private void vRemoveSelect(boolean bClearAll, NcFilterData ncFilterData) {

        if (!bClearAll) {
            for (int i = 0; i < mSelectList.size(); i++) {
                if (mSelectList.get(i).position == ncFilterData.position) {
                    mSelectList.remove (i);
                    break;
                }
            }
        } else {
            mSelectList.clear();
        }

        if (mSelectList.size() > 0) {
            selectLayout.setVisibility(View.VISIBLE);

            SelectAdapter.notifyDataSetChanged();
        } else {
            selectLayout.setVisibility(View.GONE);

        }

        // Clearing all resets every brand flag and redraws the whole list. A single removal only
        // touches the brand at the chip's position.
        if (bClearAll) {
            for (NcFilterData data:
                 mBrandList) {

                data.vClaerStatus();
            }

            brandAdapter.notifyDataSetChanged();
        } else {
            // ncFilterData.position is used as an index into mBrandList here, so it must equal the
            // entry's index there. The rebind then unticks the box, and because onBind detaches
            // the listener first, that does not call vUpdateSelect.
            mBrandList.get(ncFilterData.position).bstatus = false;
            brandAdapter.notifyItemChanged(ncFilterData.position);
        }

    }

    /**
     * One class serves both lists. The role fixed at construction is returned as the view type for
     * every row, and it picks the holder, the layout and which fragment list is counted.
     */
    private class BrandAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public static final int TYPE_SELECT = 0;
        public static final int TYPE_BRAND = 1;

        private int m_iType;

        public BrandAdapter(int type) {
            m_iType = type;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // viewType always equals m_iType, so each adapter only ever creates one kind of
            // holder.
            if (viewType == TYPE_SELECT) {
                return new selectItemHolder(LayoutInflater.from(FragmentGraphqlBase.mContext).inflate(R.layout.item_filter_brand_select, parent, false));
            } else {
                return new brandItemHolder(LayoutInflater.from(FragmentGraphqlBase.mContext).inflate(R.layout.item_filter_brand_brand, parent, false));
            }
        }

        @Override
        public int getItemViewType(int position) {
            return m_iType;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            switch (m_iType) {
                case TYPE_SELECT:
                    ((selectItemHolder)holder).onBind(position);
                    break;
                case TYPE_BRAND:
                    ((brandItemHolder)holder).onBind(position);
                    break;
            }

        }

        @Override
        public int getItemCount() {
            switch (m_iType) {
                case TYPE_SELECT:
                    return mSelectList.size();
                case TYPE_BRAND:
                    return mBrandList.size();
                default:
                    return 0;
            }


        }


        class selectItemHolder extends RecyclerView.ViewHolder {
            private View rootView;
            TextView selectTv;
            ImageView selectIv;


            public selectItemHolder(@NonNull View view) {
                super(view);
                rootView = view;

                selectIv = view.findViewById(R.id.item_filter_brand_select_iv);
                selectTv = view.findViewById(R.id.item_filter_brand_select_tv);
            }

            /**
             * Only the image in a chip removes it; no handler is set on the rest of the chip.
             */
            public void onBind(int p) {

                NcFilterData ncFilterData = mSelectList.get(p);

                selectTv.setText(ncFilterData.sName);

                selectIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        vRemoveSelect(false, ncFilterData);
                    }
                });
            }


        }

        class brandItemHolder extends RecyclerView.ViewHolder {
            private View rootView;
            TextView brandTv;
            CheckBox brandCheckbox;

            public brandItemHolder(@NonNull View view) {
                super(view);
                rootView = view;

                brandCheckbox = view.findViewById(R.id.filter_brand_checkbox);
                brandTv = view.findViewById(R.id.filter_brand_tv);
            }

            public void onBind(int p) {

                NcFilterData ncFilterData = mBrandList.get(p);

                brandTv.setText(ncFilterData.sName);
                // The listener from the previous bind is detached before setChecked, so a change
                // of state here does not call vUpdateSelect for the item that holder showed before.
                brandCheckbox.setOnCheckedChangeListener(null);
                brandCheckbox.setChecked(ncFilterData.bstatus);
                // Writes the new state into the entry first, then adds the entry to or removes it
                // from the selection.
                brandCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        ncFilterData.bstatus = isChecked;
                        if (isChecked) {
                            vUpdateSelect(true, ncFilterData);
                        } else {
                            vUpdateSelect(false, ncFilterData);
                        }
                    }
                });

                // A tap anywhere on the row flips the checkbox, which runs the listener above, so
                // row taps and box taps take the same path.
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (brandCheckbox.isChecked()) {
                            brandCheckbox.setChecked(false);
                        } else {
                            brandCheckbox.setChecked(true);
                        }
                    }
                });
            }
        }

    }

    /**
     * Back defers to the activity, the right button clears every selection, and send logs the
     * chosen names before returning them.
     */
    @Override
    public void onClick(View view) {

        if(view.getId() == R.id.filter_brand_back_ll){
            FragmentActivityBase activity = (FragmentActivityBase) getActivity();
            if (activity == null) {
                return;
            } else {
                activity.onBackPressed();
            }
        } else if (view.getId() == R.id.filter_brand_right_ll) {
            // A null entry is passed because the clear-all path never reads it.
            vRemoveSelect(true,null);
        } else if (view.getId() == R.id.filter_brand_send_btn) {
            vSentGA();
            vFinish();
        }

    }

    /**
     * Joins the chosen names with commas, e.g. two picks give "first,second"; with nothing chosen
     * the logged value is an empty string.
     */
    private void vSentGA() {
        List<String> GA_Name = new ArrayList<>();
        for (NcFilterData data:
                mSelectList) {
                GA_Name.add(data.sName);
        }
        String mString = String.join(",", GA_Name);
        AnalyticsUtil.getInstance(mContext).setLogEvent("u_carselect_Brand", mString);
    }

    /**
     * Puts the selection in the result under the same key that onCreateView reads, tagged with the
     * brand-filter constant.
     */
    private void vFinish() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();

        if (activity == null) {
            return;
        } else {
            if (activity == null) return;

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("selectBrandList", mSelectList);
            intent.putExtras(bundle);

            activity.backToHome(FragmentActivityBase.NEWCAR_FILTER_BRAND,intent);
        }
    }


    /**
     * Hides the activity's title and back container; this layout has its own back control, handled
     * in onClick.
     */
    private void updateActionBar() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();

        if (activity == null) {return;}

        activity.hideTitle();
        activity.setBackContainerVisibility(false);

    }

}
