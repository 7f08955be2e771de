// Stand-in for the Maps utility library (not rebuilt): draws a marker icon from a content view, the
// text going into its TextView with id amu_text (else its first TextView).
package com.google.maps.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class IconGenerator {
    private final Context context;
    private View contentView;
    private Drawable background;

    public IconGenerator(Context context) {
        this.context = context;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public Bitmap makeIcon(CharSequence text) {
        // With no content view, this draws a bare TextView without the library's default bubble
        // layout and background.
        View view = contentView != null ? contentView : new TextView(context);
        int id = context.getResources().getIdentifier("amu_text", "id", context.getPackageName());
        View found = id != 0 ? view.findViewById(id) : null;
        TextView textView = found instanceof TextView ? (TextView) found : firstTextView(view);
        if (textView != null) textView.setText(text);
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        int width = Math.max(1, view.getMeasuredWidth()), height = Math.max(1, view.getMeasuredHeight());
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (background != null) {
            background.setBounds(0, 0, width, height);
            background.draw(canvas);
        }
        view.draw(canvas);
        return bitmap;
    }

    private static TextView firstTextView(View view) {
        if (view instanceof TextView) return (TextView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = firstTextView(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
