package com.torvovo.etaggo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;

/**
 * The first-use coach-mark overlay of the Home tab: a dimmed screen with clear holes over the
 * login button (guests), the car number and the function area (members with a car) and the
 * bottom bar. Hole positions are window coordinates less the status bar.
 */
public class MaskView extends View {
    private final Paint dimPaint = new Paint();
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF loginHole = new RectF();
    private final RectF carHole = new RectF();
    private final RectF functionHole = new RectF();
    private final RectF bottomBarHole = new RectF();
    private boolean bLogin = false;
    private boolean bHaveCar = false;

    public MaskView(Context context) {
        super(context);
        // The holes clear pixels of this view's own layer only.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        dimPaint.setColor(Color.argb(0xB3, 0, 0, 0));
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setbLogin(boolean bLogin) {
        this.bLogin = bLogin;
        invalidate();
    }

    public void setbHaveCar(boolean bHaveCar) {
        this.bHaveCar = bHaveCar;
        invalidate();
    }

    public void vSetMaskHoleViewByLogin(int w, int h, int x, int y) {
        loginHole.set(x, y, x + w, y + h);
        invalidate();
    }

    public void vSetMaskHoleViewByCar(int w, int h, int x, int y) {
        carHole.set(x, y, x + w, y + h);
        invalidate();
    }

    public void vSetMaskHoleViewByFunction(int w, int h, int x, int y) {
        functionHole.set(x, y, x + w, y + h);
        invalidate();
    }

    /** The bottom-bar hole is a circle inside the given square. */
    public void vSetMaskHoleViewByBottomBar(int w, int h, int x, int y) {
        bottomBarHole.set(x, y, x + w, y + h);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), getHeight(), dimPaint);
        float radius = 8 * getResources().getDisplayMetrics().density;
        if (!bLogin) {
            canvas.drawRoundRect(loginHole, radius, radius, holePaint);
        }
        if (bHaveCar) {
            canvas.drawRoundRect(carHole, radius, radius, holePaint);
            canvas.drawRoundRect(functionHole, radius, radius, holePaint);
        }
        canvas.drawOval(bottomBarHole, holePaint);
    }
}
