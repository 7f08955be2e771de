// Stand-in for the zyyoona7 wheel picker's OptionsPickerView (no registry serves it): one wheel, or
// two linked wheels where the second shows the list that belongs to the first wheel's item.
package com.zyyoona7.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zyyoona7.picker.listener.OnOptionsSelectedListener;
import com.zyyoona7.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports every change of either wheel to the one listener: the first wheel's position and item,
 * the second's only while linked data is set (else -1 and null), and always -1 and null for a
 * third column, unlike the library's picker, which has three wheels.
 */
public class OptionsPickerView<T> extends LinearLayout {
    private final WheelView<T> wheel1;
    private final WheelView<T> wheel2;
    private List<List<T>> linkageData = null;
    private OnOptionsSelectedListener<T> listener;

    public OptionsPickerView(Context context) {
        this(context, null);
    }

    public OptionsPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        wheel1 = new WheelView<>(context);
        wheel2 = new WheelView<>(context);
        addView(wheel1, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(wheel2, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        wheel2.setVisibility(View.GONE);
        wheel1.setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (linkageData != null) wheel2.setData(newVal < linkageData.size() ? linkageData.get(newVal) : new ArrayList<>());
            notifySelected();
        });
        wheel2.setOnValueChangedListener((picker, oldVal, newVal) -> notifySelected());
    }

    public void setData(List<T> data) {
        linkageData = null;
        wheel1.setData(data);
        wheel2.setVisibility(View.GONE);
    }

    public void setLinkageData(List<T> data1, List<List<T>> data2) {
        linkageData = data2;
        wheel1.setData(data1);
        wheel2.setData(data2.isEmpty() ? new ArrayList<>() : data2.get(0));
        wheel2.setVisibility(View.VISIBLE);
    }

    public void setTextSize(float size, boolean isSp) {
        wheel1.setTextSize(size, isSp);
        wheel2.setTextSize(size, isSp);
    }

    public void setOnOptionsSelectedListener(OnOptionsSelectedListener<T> listener) {
        this.listener = listener;
    }

    private void notifySelected() {
        if (listener == null) return;
        if (linkageData == null) {
            listener.onOptionsSelected(wheel1.getValue(), wheel1.getSelectedItemData(), -1, null, -1, null);
        } else {
            listener.onOptionsSelected(wheel1.getValue(), wheel1.getSelectedItemData(),
                    wheel2.getValue(), wheel2.getSelectedItemData(), -1, null);
        }
    }
}
