/*
 * An AppCompatEditText that registers itself as its own focus-change listener from every
 * constructor. The handler is empty, so focus changes trigger nothing, and a listener set later
 * through setOnFocusChangeListener replaces this one.
 */
package com.torvovo.etaggo.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

public class CustomEditText extends AppCompatEditText implements View.OnFocusChangeListener{

    public CustomEditText(Context context) {
        super(context);
        init();
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        this.setOnFocusChangeListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }
}
