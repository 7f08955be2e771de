/*
 * Shows a dialog listing rentable parking lots and lets the user pick one. Each row shows the
 * lot's site name, address and tag vendor id, plus a radio icon. onCreateView sizes the window,
 * wires the cancel and send buttons to the listener given through setOnClickListener, and builds
 * one row per lot. Tapping a row makes it the current selection, which the caller reads back with
 * vGetRantLotInfo. The lot list and city title survive recreation through the saved-state bundle,
 * and an empty list shows the empty view with send disabled.
 */
package com.torvovo.etaggo.ui.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.data.ParkingLotInfo;

import java.util.ArrayList;
import java.util.List;

public class RentLotListDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Shared by the cancel and send buttons; onCreateView copies it onto them, so it has to be set
     * before the view is created.
     */
    private View.OnClickListener mOnClickListener = null;
    private List<ParkingLotInfo> RantList;
    private Context mContext;
    private TextView m_cityTv;
    private LinearLayout rantListContainer;
    private LinearLayout emptyContainer;
    private Button m_sendBtn;
    private List<ImageView> radioButtonGroup;
    private List<View> viewList;
    private String strCity = "";
    private float  density = 0;
    /**
     * Index into RantList of the tapped row, or -1 while no row has been tapped.
     */
    private int currentSelectItem = -1;

    public RentLotListDialog() {
    }

    public RentLotListDialog(Context mContext, List<ParkingLotInfo> RantList,
                             String strCity) {
        this.mContext = mContext;
        this.RantList = RantList;
        this.strCity = strCity;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_rantlot_list, container);
        getDialog().setCanceledOnTouchOutside(true);

        // Converts dp to pixels; with density 3, the 20 dp margin below becomes 60 px.
        density = this.getResources().getDisplayMetrics().density;
        int pageMargin = (int) (20 * density);

        Window window = getDialog().getWindow();
        if (window != null) {

            int screenHeight = 0;
            DisplayMetrics dm = new DisplayMetrics();
            // From Android 11 the real display height is used minus 100 dp, e.g. 2400 px at
            // density 3 gives 2400 - 300 = 2100 px; older versions use the plain metrics height
            // without that reduction.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                window.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
                screenHeight = dm.heightPixels - (int) (100 * density);

            } else {
                window.getWindowManager().getDefaultDisplay().getMetrics(dm);
                screenHeight = dm.heightPixels;
            }

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = screenHeight;
            lp.gravity = Gravity.CENTER;
            // A transparent background plus the decor padding leaves a 20 dp gap around the
            // full-width window.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setAttributes(lp);
            window.getDecorView().setPadding(pageMargin, pageMargin, pageMargin, pageMargin);
        }

        rantListContainer = view.findViewById(R.id.rantlotlist_container_ll);
        emptyContainer = view.findViewById(R.id.rantlotlist_container_empty_ll);
        m_cityTv = view.findViewById(R.id.rantlotlist_title);
        // An empty city keeps the title view's existing text.
        if (!strCity.isEmpty())
            m_cityTv.setText(strCity);

        view.findViewById(R.id.rantlotlist_cancel)
                .setOnClickListener(mOnClickListener);

        m_sendBtn = (Button) view.findViewById(R.id.rantlotlist_send);
        m_sendBtn.setOnClickListener(mOnClickListener);

        // Both lists are filled in row order, so an index into one matches the other and RantList.
        radioButtonGroup = new ArrayList<>();
        viewList = new ArrayList<>();
        updateCarListUI();

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.FullScreenDialogStyle);
        // A dialog recreated by Android (rotation, process restore) comes through the no-argument
        // constructor, so its lots and city come back from the saved state.
        if (savedInstanceState != null) {
            mContext = getContext();
            // The unchecked cast relies on onSaveInstanceState having stored an ArrayList of lots
            // under this key.
            RantList = (List<ParkingLotInfo>) savedInstanceState.getSerializable("RantList");
            strCity = savedInstanceState.getString("strCity");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copying into an ArrayList hands putSerializable a Serializable list whatever List
        // implementation the constructor received.
        outState.putSerializable("RantList", new ArrayList<>(RantList));
        outState.putString("strCity", strCity);
    }

    private void updateCarListUI() {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        // Clears earlier rows so a rebuild does not duplicate them.
        rantListContainer.removeAllViews();
        // With no lots, the empty view replaces the list and send is disabled, so no selection can
        // be sent.
        if (RantList.size() ==0) {
            rantListContainer.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            m_sendBtn.setEnabled(false);


            return;
        }

        for (int i = 0; i < RantList.size(); i++) {
            View  newView = layoutInflater.inflate(R.layout.item_rantlot_list, rantListContainer, false);
            TextView lotName = newView.findViewById(R.id.rantlot_item_lotname);
            TextView address = newView.findViewById(R.id.rantlot_item_address);
            TextView lotno = newView.findViewById(R.id.rantlot_item_lotno);
            ImageView radio = newView.findViewById(R.id.rantlot_item_radio_iv);
            lotName.setText(RantList.get(i).getSiteName());
            address.setText(RantList.get(i).getAddress());
            lotno.setText(RantList.get(i).geteTagVenderId());

            // Row taps are handled by the dialog's own onClick.
            newView.setOnClickListener(this);
            radioButtonGroup.add(radio);
            viewList.add(newView);
            rantListContainer.addView(newView);
        }
    }

    /**
     * Returns the tapped lot, or null when no row has been selected yet.
     */
    public ParkingLotInfo vGetRantLotInfo() {
        if (-1 == currentSelectItem)
            return null;
        
        return RantList.get(currentSelectItem);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                // Rows were added in RantList order, so the child index is also the lot index,
                // e.g. tapping the third row selects RantList.get(2).
                int index = rantListContainer.indexOfChild(view);
                currentSelectItem = index;
                // Every radio icon is switched off first so only the tapped row shows as selected.
                for (int i = 0; i < viewList.size(); i++) {
                    radioButtonGroup.get(i).setImageResource(R.drawable.ic_radio_btn_off);
                }
                int selectIndex = viewList.indexOf(view);
                radioButtonGroup.get(selectIndex).setImageResource(R.drawable.ic_radio_btn_multiselect);
                break;
        }
    }
}
