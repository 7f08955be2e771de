/*
 * Bottom-sheet dialog that shows the filter categories in a three-column grid and lets the user
 * toggle them. newInstance hands over the list of categories already chosen. onCreate fetches the
 * categories from NcFilterManager, marks the chosen ones, then gives them to NcFilterAdapter. The
 * adapter's item clicks come back through onListItemClick, which adds to or removes from that
 * list. The caller reads the result through getSelectList and getTypeText.
 */
package com.torvovo.etaggo.ui.newCar.filter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.util.LogUtil;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

public class NcFilterTypeDialog extends BottomSheetDialog implements NcFilterAdapter.OnNcFilterClickListener {

    private Context mContext;
    /**
     * Static, so every instance shares it. newInstance replaces it with the caller's list object
     * itself, not a copy, so toggles in onListItemClick change the caller's list as well.
     */
    private static ArrayList<NcFilterData> selectList = new ArrayList<>();

    private RecyclerView m_TypeRv;
    private ArrayList<NcFilterData> typeList = new ArrayList<>();

    /**
     * Attached to the confirm button in onCreate, so it has to be set before the dialog is first
     * shown.
     */
    private View.OnClickListener listener;

    public NcFilterTypeDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    public static NcFilterTypeDialog newInstance(Context context, ArrayList<NcFilterData> list) {
        NcFilterTypeDialog dialog = new NcFilterTypeDialog(context, R.style.BottomSheetDialog);
        dialog.mContext = context;
        selectList = list;
        return dialog;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        if (window != null) {
            setContentView(R.layout.dialog_ncfilter_type);

            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
        }

        typeList = NcFilterManager.getInstance().getFilterCategoriesData();
        // Runs before the adapter is created, so the adapter receives items whose bstatus already
        // reflects selectList.
        vUpdateList();

        m_TypeRv = findViewById(R.id.dialog_ncfilter_type_rv);
        m_TypeRv.setLayoutManager(new GridLayoutManager(mContext, 3));
        NcFilterAdapter ncFilterAdapter = new NcFilterAdapter(mContext, typeList, this);
        m_TypeRv.setAdapter(ncFilterAdapter);

        findViewById(R.id.dialog_ncfilter_type_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.dialog_ncfilter_type_btn).setOnClickListener(listener);

    }

    /**
     * Categories are matched to selections by position, not by object identity. Each item is first
     * reset to false, so a mark left from an earlier opening is cleared.
     */
    private void vUpdateList() {
        for (NcFilterData original : typeList) {
            original.bstatus = false;
            for (NcFilterData select : selectList) {
                if (original.position == select.position) {
                    original.bstatus = true;
                    break;
                }
            }
        }
    }

    @Override
    public void onListItemClick(boolean selected, NcFilterData select) {
        if (selected) {
            selectList.add(0, select);
        }
        else {

            if (selectList.size() == 0) {
                return;
            }
            for (int i = 0; i < selectList.size(); i++) {
                if (selectList.get(i).position == select.position) {
                    selectList.remove(i);
                    return;
                }
            }
        }
    }

    public ArrayList<NcFilterData> getSelectList() {
        return selectList;
    }

    /**
     * Joins the selected names with commas in list order, with no spaces: names A then B give
     * "A,B".
     */
    public String getTypeText() {
        List<String> nameSum = new ArrayList<>();
        for (NcFilterData data : selectList) {
            nameSum.add(data.sName);
        }
        String result = String.join(",", nameSum);
        return result;
    }

    /**
     * Writes each selected name to the debug log.
     */
    private void vShow() {
        for (NcFilterData select : selectList) {
            LogUtil.debug("AA selectList:" + select.sName);
        }
    }
}
