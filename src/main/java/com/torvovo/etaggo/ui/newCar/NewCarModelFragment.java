/*
 * Lets the user choose car models on a working copy of the shared model list and commits the
 * choice only on confirm. onCreateView copies each NewCarModel from NewCarManager into mDataList,
 * and the flex-wrapped list edits those copies. The adapter's item-click callback turns the
 * confirm button on while at least one copy is selected. Confirm replaces the contents of the
 * manager's list in place with the copies and leaves with code 49; close leaves without touching
 * that list.
 */
package com.torvovo.etaggo.ui.newCar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.util.ArrayList;
import java.util.List;

public class NewCarModelFragment extends FragmentBase implements View.OnClickListener {
  private LinearLayout mClose;
  private RecyclerView mRv;
  private TextView mConfirm;
  private NewCarModelAdapter mAdapter;
  /**
   * The list object NewCarManager returned; it is cleared and refilled on confirm rather than
   * reassigned, so any other holder of the same list sees the new selection.
   */
  private List<NewCarModel> mModelList;
  /**
   * Per-item copies bound to the adapter; selection changes land here and reach mModelList only
   * when confirm is pressed.
   */
  private List<NewCarModel> mDataList;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_new_car_model, container, false);

    List<NewCarModel> newCarModelList = NewCarManager.getInstance().getNewCarModelList();
    if (newCarModelList != null) {
      mModelList = newCarModelList;
      // Each model is rebuilt through the constructor rather than added directly, so toggling an
      // item here leaves the manager's own objects unchanged if the user closes instead of
      // confirming.
      mDataList = new ArrayList<>();
      for (NewCarModel data : mModelList) {
        mDataList.add(new NewCarModel(data.getImg(), data.getName(), data.isSelected(), data.getSelectValue(), data.getNewCarModelTypeList()));
      }
    }


    updateActionBar();
    init(view);
    return view;
  }

  private void init(View view) {
    mClose = view.findViewById(R.id.new_car_model_close);
    mRv = view.findViewById(R.id.new_car_model_rv);
    mConfirm = view.findViewById(R.id.new_car_model_confirm);

    mClose.setOnClickListener(this);
    mConfirm.setOnClickListener(this);

    //recycle view initial
    mAdapter = new NewCarModelAdapter(mDataList, 1);
    FlexboxLayoutManager manager = new FlexboxLayoutManager(mContext);
    // Rows wrap, and SPACE_BETWEEN pushes each row's items apart to fill the width.
    manager.setJustifyContent(JustifyContent.SPACE_BETWEEN);
    mRv.setLayoutManager(manager);
    mRv.setAdapter(mAdapter);
    // Rescans the whole copy list after every item click, so the button state follows the current
    // selection; deselecting the last selected model greys out and disables confirm again.
    mAdapter.setOnItemClickListener(() -> {
      boolean isSelect = false;
      for (NewCarModel data : mDataList) {
        if (data.isSelected()) {
          isSelect = true;
          break;
        }
      }
      if (isSelect) {
        mConfirm.setTextColor(ContextCompat.getColor(mContext, R.color.Text_White));
        mConfirm.setBackgroundResource(R.drawable.bg_green_radius24);
        mConfirm.setEnabled(true);
      } else {
        mConfirm.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black_40));
        mConfirm.setBackgroundResource(R.drawable.bg_light_gray_radius24);
        mConfirm.setEnabled(false);
      }
    });
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.new_car_model_close) {
      goBack();
    } else if (v.getId() == R.id.new_car_model_confirm) {
      // The list is emptied and refilled rather than swapped, and 49 is the result code
      // NewCarReserveFragment.onActivityResult handles by rebuilding its selected-model list.
      mModelList.clear();
      mModelList.addAll(mDataList);
      goBack(49);
    }
  }

  private void goBack() {
    FragmentActivityBase activity = (FragmentActivityBase) getActivity();
    if (activity != null) {
      activity.onBackPressed();
    }
  }

  private void goBack(int code) {
    FragmentActivityBase activity = (FragmentActivityBase) getActivity();
    if (activity != null) {
      activity.backToHome(code);
    }
  }

  private void updateActionBar() {
    FragmentActivityBase activity = (FragmentActivityBase) getActivity();
    if (activity != null) {
      activity.hideTitle();
    }
  }
}
