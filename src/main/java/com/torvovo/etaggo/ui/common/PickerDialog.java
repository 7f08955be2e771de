/*
 * Shows a one-column wheel picker built from a list of strings and keeps the chosen entry for
 * getCity. vSetDataList and setOnClickListener have to be called before the dialog is created,
 * because onCreate reads both. When CityManager.getInstance() returns null, onCreate stops after
 * setting the layout, and neither the picker nor the buttons get wired.
 */
package com.torvovo.etaggo.ui.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.data.CityManager;
import com.zyyoona7.picker.OptionsPickerView;
import com.zyyoona7.picker.listener.OnOptionsSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class PickerDialog extends Dialog {
  private String city = null;
  private View.OnClickListener mOnClickListener; //取消/確定選項

  private List<String> DataList = new ArrayList<>();

  public PickerDialog(Context context) {
    super(context);
  }

  public void vSetDataList(List<String> l) {
    DataList = l;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Window window = getWindow();
    if (window != null) {
      window.requestFeature(Window.FEATURE_NO_TITLE);
    }

    setContentView(R.layout.dialog_picker);
    // This early return skips both the picker setup and the button listeners.
    if ( CityManager.getInstance() == null ) return;
    initOptionPicker();

    //設定監聽器
    TextView confirmTv = findViewById(R.id.dialog_picker_confirm_tv);
    TextView cancelTv = findViewById(R.id.dialog_picker_cancel_tv);
    // Confirm and cancel share one listener, which must check the view and call getCity on
    // confirm.
    confirmTv.setOnClickListener(mOnClickListener);
    cancelTv.setOnClickListener(mOnClickListener);
  }

  private void initOptionPicker() {
    // With an empty list the picker gets no data and city stays null.
    if ( DataList.size() == 0 ) return;
    // Preselect the first entry so getCity has a value even if the user never scrolls.
    city = DataList.get(0);

    OptionsPickerView pickerView = findViewById(R.id.dialog_picker_view);
    pickerView.setData(DataList);
    pickerView.setTextSize(24, true);
    pickerView.setOnOptionsSelectedListener(new OnOptionsSelectedListener() {
      @Override
      public void onOptionsSelected(int options1, Object option1, int options2, Object option2, int options3, Object option3) {
        // Only the first column is used, and its item is cast to String.
        city = (String) option1;
      }
    });
  }

  public void setOnClickListener(View.OnClickListener l) {
    mOnClickListener = l;
  }

  public String getCity() {
    return city;
  }
}
