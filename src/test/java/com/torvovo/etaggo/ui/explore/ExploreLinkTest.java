/*
 * Sends MainActivity a view link that names parking lot 102 and checks that the lot's detail
 * screen opens. The test sets up the MapPOIManager singleton, the backend and a GPS fix itself,
 * then drains the start requests MainActivity made on its own. That way the request it waits for
 * afterwards can only come from the link.
 */
package com.torvovo.etaggo.ui.explore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.widget.TextView;

import com.torvovo.etaggo.MainActivity;
import com.torvovo.etaggo.MainActivityTest;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.Screens;
import com.torvovo.etaggo.TestBackend;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.manager.MapPOIManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** An app link that names a parking lot, as MainActivity receives it. */
@RunWith(RobolectricTestRunner.class)
public class ExploreLinkTest {

    @Test
    public void aLinkWithALotsIdOpensThatLotsDetail() {
        // The singleton outlasts tests, so it is set up and its parking lot filter reset here.
        MapPOIManager.Init();
        MapPOIManager.getInstance().setDefaultParkingLotFilter();
        Application app = (Application) TestBackend.start();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(25.0335);
        here.setLongitude(121.5647);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        ActivityController<MainActivity> c = MainActivityTest.start(null);
        MainActivity main = c.get();
        while (shadowOf(main).getNextStartedActivityForResult() != null) ;

        // newIntent delivers the link to the running activity, as a second link to an open app
        // would arrive.
        c.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://parking.example/app?id=102")));
        Intent[] detail = new Intent[1];
        // peek leaves the request queued; it is read twice because it may still be absent on a
        // given check, and the result is kept in a one-element array so the lambda can set it.
        Screens.await(() -> (detail[0] = shadowOf(main).peekNextStartedActivityForResult() == null ? null
                : shadowOf(main).peekNextStartedActivityForResult().intent) != null);
        assertEquals(ExploreParkingLotDetailFragment.class.getName(), detail[0].getStringExtra("fragmentName"));
        FragmentActivityBase screen = Robolectric.buildActivity(FragmentActivityBase.class, detail[0]).setup().get();
        Screens.idle();
        // Lot 102 in the backend's data is City Hall Parking, so the title shows that name.
        assertEquals("City Hall Parking", ((TextView) screen.findViewById(R.id.explore_parking_lot_detail_title_tv)).getText().toString());
    }
}
