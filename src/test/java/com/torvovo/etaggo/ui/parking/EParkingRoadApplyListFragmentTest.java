package com.torvovo.etaggo.ui.parking;

import static com.torvovo.etaggo.Screens.await;
import static com.torvovo.etaggo.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.Screens;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.TestBackend;
import com.torvovo.etaggo.ui.data.CarData;
import com.torvovo.etaggo.ui.manager.CmsAdManager;
import com.torvovo.etaggo.util.Utility;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** Roadside parking per city: a car's city services, a failed one applied again. */
@RunWith(RobolectricTestRunner.class)
public class EParkingRoadApplyListFragmentTest {

    @Test
    public void aFailedCityIsAppliedAgainAndTheListShowsItApplying() throws Exception {
        // As the roadside-parking page hands on the car it shows.
        CarData car = new CarData("ABC-1234", "A123456789", "", "1", "2", "4242", "0", "EV0001", "", false, "EPK0001", 1);
        // The CMS links (the cities with roadside parking), as the My tab loads them at start.
        TestBackend.start();
        Map<String, String> cms = new HashMap<>();
        cms.put("filter", "contentType:utgAppAd");
        CmsAdManager.getInstance().setJsonArray(new JSONObject(Utility.getCmsAd(cms)).getJSONArray("items"));
        FragmentActivityBase list = Screens.open(EParkingRoadApplyListFragment.class, "CarData", car);
        View rows = list.findViewById(R.id.parking_roadapplylisst_Container);
        await(() -> find(rows, R.id.item_parking_roadapply_status_tv, "申請失敗") != null);
        // Each city once: the in/out notice that the answer also carries is no city's row.
        assertEquals(Arrays.asList("新竹市", "臺北市"), Screens.texts(rows, R.id.item_parking_roadapply_city_tv));

        Screens.clickRow(find(rows, R.id.item_parking_roadapply_status_tv, "申請失敗"));
        ShadowActivity.IntentForResult apply = shadowOf(list).getNextStartedActivityForResult();
        assertEquals("HSZ", apply.intent.getStringExtra("ProviderId"));
        FragmentActivityBase info = Robolectric.buildActivity(FragmentActivityBase.class, apply.intent).setup().get();
        info.findViewById(R.id.road_apply_info_apply).performClick();
        Screens.clickDialog(R.id.dialog_cus_confirm);
        await(info::isFinishing);

        // The list asked for a result, so it hears of the application and queries again.
        shadowOf(list).receiveResult(apply.intent, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        await(() -> find(rows, R.id.item_parking_roadapply_status_tv, "申請中") != null);
    }
}
