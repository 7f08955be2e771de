// Stand-in for material's RangeSlider: material stays at 1.2.1 (the newest whose resources this aapt
// reads), whose RangeSlider lacks setMinSeparationValue and setCustomThumbDrawable; this one, on the same
// BaseSlider, has both. Its class replaces the AAR's in the build output.
package com.google.android.material.slider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.material.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RangeSlider extends BaseSlider<RangeSlider, RangeSlider.OnChangeListener, RangeSlider.OnSliderTouchListener> {
    private float minSeparation;
    private Drawable customThumb;

    public interface OnChangeListener extends BaseOnChangeListener<RangeSlider> {
    }

    public interface OnSliderTouchListener extends BaseOnSliderTouchListener<RangeSlider> {
    }

    public RangeSlider(@NonNull Context context) {
        this(context, null);
    }

    public RangeSlider(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.sliderStyle);
    }

    public RangeSlider(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A thumb dragged closer than the separation to the other one is held at that distance.
        addOnChangeListener((slider, value, fromUser) -> {
            List<Float> values = getValues();
            if (fromUser && values.size() == 2 && values.get(1) - values.get(0) < minSeparation) {
                if (getActiveThumbIndex() == 0)
                    setValues(Math.max(getValueFrom(), values.get(1) - minSeparation), values.get(1));
                else
                    setValues(values.get(0), Math.min(getValueTo(), values.get(0) + minSeparation));
            }
        });
    }

    @Override
    public void setValues(@NonNull Float... values) {
        setValues(Arrays.asList(values));
    }

    /** Two values closer than the separation are moved apart, the upper one first. */
    @Override
    public void setValues(@NonNull List<Float> values) {
        List<Float> kept = new ArrayList<>(values);
        if (kept.size() == 2 && kept.get(1) - kept.get(0) < minSeparation) {
            kept.set(1, Math.min(getValueTo(), kept.get(0) + minSeparation));
            kept.set(0, Math.min(kept.get(0), kept.get(1) - minSeparation));
        }
        super.setValues(kept);
    }

    @NonNull
    @Override
    public List<Float> getValues() {
        return super.getValues();
    }

    public void setMinSeparationValue(float minSeparation) {
        this.minSeparation = minSeparation;
        setValues(getValues());
    }

    public float getMinSeparationValue() {
        return minSeparation;
    }

    /** Each thumb is drawn with this drawable, centred on the thumb. */
    public void setCustomThumbDrawable(int drawableRes) {
        customThumb = ContextCompat.getDrawable(getContext(), drawableRes);
        invalidate();
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        if (customThumb == null)
            return;
        int radius = getThumbRadius();
        float span = getValueTo() - getValueFrom();
        for (float value : getValues()) {
            int x = (int) (getTrackSidePadding() + (value - getValueFrom()) / span * getTrackWidth());
            int y = getHeight() / 2;
            customThumb.setBounds(x - radius, y - radius, x + radius, y + radius);
            customThumb.draw(canvas);
        }
    }
}
