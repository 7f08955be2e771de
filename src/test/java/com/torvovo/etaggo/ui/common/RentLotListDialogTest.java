/*
 * Robolectric test that the rent lot list dialog, shown as a tagged fragment with a one-lot list,
 * still shows that lot's name after its activity is recreated, as happens when the screen turns.
 */
package com.torvovo.etaggo.ui.common;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.data.ParkingLotInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class RentLotListDialogTest {

    @Test
    public void theLotsStayWhenTheScreenTurns() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        // The lot's name is the only field the test checks after recreation.
        ParkingLotInfo lot = new ParkingLotInfo(1, "L1", "V1", "S1", "", "市府停車場", "", "臺北市", "信義區",
                "市府路1號", "25.03", "121.56", "", "", 1, "", 0, "", 30, "", "", "", "", "", false, false);
        new RentLotListDialog(controller.get(), new ArrayList<>(Collections.singletonList(lot)), "臺北市")
                .show(controller.get().getSupportFragmentManager(), "lots");
        ShadowLooper.idleMainLooper();

        // Recreating tears down and rebuilds the activity. The dialog is then found again by its
        // tag in the new fragment manager, and its list must come back with it.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        RentLotListDialog dialog = (RentLotListDialog) controller.get().getSupportFragmentManager().findFragmentByTag("lots");
        assertEquals("市府停車場", ((TextView) dialog.requireView().findViewById(R.id.rantlot_item_lotname)).getText().toString());
    }
}
