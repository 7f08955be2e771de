/*
 * Robolectric test that a title set on the coupon dialog before it is shown appears in its title
 * view once the main looper has run.
 */
package com.torvovo.etaggo.ui.common;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.torvovo.etaggo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CouponDialogTest {

    @Test
    public void theTitleShowsOnTheSheet() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CouponDialog dialog = CouponDialog.newInstance(activity, null);
        dialog.setTitle("Parking coupons");
        dialog.show();
        // Idles the main looper so the shown dialog has set up its views before the title is read.
        ShadowLooper.idleMainLooper();
        assertEquals("Parking coupons", ((TextView) dialog.findViewById(R.id.dialog_coupon_title_tv)).getText().toString());
    }
}
