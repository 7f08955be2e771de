/*
 * Robolectric test of the city picker dialog. The dialog reads city and area data that CityManager
 * loads from TestBackend, and its two wheels are linked so that changing the city refills the area
 * wheel.
 */
package com.torvovo.etaggo.ui.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.TestBackend;
import com.torvovo.etaggo.ui.data.CityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CityPickerDialogTest {

    /** Turns a wheel to an item, as the user's scroll does. */
    private static void pick(NumberPicker wheel, int position) {
        // Setting the value alone does not call the listener, so it is called here with the old
        // and new positions, as a user's scroll would.
        int old = wheel.getValue();
        wheel.setValue(position);
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, position);
    }

    @Test
    public void pickingACityOffersItsAreas() throws Exception {
        TestBackend.start();
        CityManager.init();
        // Polls up to 200 times, 50 ms apart, which is about ten seconds, for the reference data
        // the dialog reads when shown. If the data never becomes ready, the loop just falls
        // through.
        for (int i = 0; i < 200 && !CityManager.getInstance().isRefDataReady(); i++) Thread.sleep(50);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CityPickerDialog dialog = new CityPickerDialog(activity);
        dialog.show();
        // Idles so the wheels are filled, with the first city and its first area selected.
        ShadowLooper.idleMainLooper();
        assertEquals("臺北市", dialog.getCity());
        assertEquals("中正區", dialog.getArea());

        ViewGroup picker = dialog.findViewById(R.id.dialog_city_picker_view);
        // City and area wheels are linked: turning the city shows that city's areas.
        pick((NumberPicker) picker.getChildAt(0), 1);
        assertEquals("2", dialog.getCityId());
        assertEquals("13", dialog.getAreaId());
        // The area wheel now lists the second city's areas, so its second item belongs to that
        // city.
        pick((NumberPicker) picker.getChildAt(1), 1);
        assertEquals("新莊區", dialog.getArea());
    }
}
