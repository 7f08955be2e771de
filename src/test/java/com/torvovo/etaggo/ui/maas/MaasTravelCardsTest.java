/*
 * Exercises the travel tab's service cards, event list and news banners against the test backend.
 * Each test resets login, starts MainActivity, opens the tab from the bottom bar and waits for the
 * CMS data. Helpers then tap a view and read the Intent that Robolectric recorded for the next
 * started activity. Starts queued while loading must be drained first, or a tap would read an
 * older Intent. A member's card taps open MaasPromoteFragment pages, identified by URL suffix and
 * enter type, while a visitor's taps go to LoginFragment with an enterMaasType number.
 */
package com.torvovo.etaggo.ui.maas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.torvovo.etaggo.MainActivity;
import com.torvovo.etaggo.MainActivityTest;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.Screens;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.common.MaasDialog;
import com.torvovo.etaggo.ui.home.WebViewFragment;
import com.torvovo.etaggo.ui.login.LoginFragment;
import com.torvovo.etaggo.ui.manager.CmsTravelManager;
import com.torvovo.etaggo.ui.manager.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The travel tab's cards, events and banners as the app's bottom bar opens the tab, against the backend's CMS. */
@RunWith(RobolectricTestRunner.class)
public class MaasTravelCardsTest {
    /**
     * Set by openTravelTab or directly by a test; tap and choose read views and started activities
     * from it.
     */
    private MainActivity main;

    /** The travel tab from the bottom bar, once the backend's travel services and events are in. */
    private void openTravelTab() {
        main = MainActivityTest.start(null).get();
        main.findViewById(R.id.navigation_train_ll).performClick();
        MainActivityTest.settle(300);
        RecyclerView events = main.findViewById(R.id.maas_main_klook_rv);
        // Both conditions are needed: the card taps depend on the CMS travel service, and the
        // single event row shows that the event request has also finished. The loops that follow
        // drain activities started while loading, so each later tap reads only its own Intent.
        Screens.await(() -> CmsTravelManager.getInstance().getTravelService(CmsTravelManager.CMS_TYPE_55688) != null
                && events.getAdapter().getItemCount() == 1);
        while (shadowOf(main).getNextStartedActivity() != null) ;
        while (shadowOf(main).getNextStartedActivityForResult() != null) ;
    }

    /**
     * Clicks the view, lets the main looper run through Screens.idle, and returns the next started
     * Intent. It returns null when the click started nothing, which the CMS-less test relies on.
     */
    private Intent tap(int id) {
        main.findViewById(id).performClick();
        Screens.idle();
        return shadowOf(main).getNextStartedActivity();
    }

    /** Taps the row of the car-rental choice dialog that shows that title. */
    private void choose(int title) {
        // Picks the row by its displayed string rather than by position, so the test follows the
        // visible title in the rental dialog.
        RecyclerView choices = Screens.dialog(MaasDialog.class).findViewById(R.id.dialog_maas_rv);
        Screens.tapRow(choices, R.id.item_bottom_maas_title_tv, main.getString(title));
    }

    /**
     * A promote page is identified by three extras: the fragment class name, a TargetURL ending in
     * the given page path, and the EnterType. The URL also serves as the assertion message, so a
     * mismatch prints it.
     */
    private static void assertPromote(Intent opened, String page, int enterType) {
        assertEquals(MaasPromoteFragment.class.getName(), opened.getStringExtra("fragmentName"));
        assertTrue(opened.getStringExtra("TargetURL"), opened.getStringExtra("TargetURL").endsWith(page));
        assertEquals(enterType, opened.getIntExtra("EnterType", -1));
    }

    @Test
    public void aMembersTravelCardsOpenTheirServicesAndTheRentalCardAsksWhichFirst() {
        // Logged in as a member, each card tap opens its page straight away.
        LoginManager.UnInit();
        Screens.logIn("A123456789", "Secret123");
        openTravelTab();
        assertPromote(tap(R.id.maas_main_card_56_ll), "ts3?column=adContent", WebViewFragment.WEB_ENTER_55688);
        assertPromote(tap(R.id.maas_main_card_thsrc_ll), "ts4?column=adContent", WebViewFragment.WEB_ENTER_THSRC);
        assertPromote(tap(R.id.maas_main_card_bus_ll), "ts5?column=adContent", WebViewFragment.WEB_ENTER_BUG);
        // The promote card differs from the others: it opens WebViewFragment with a url extra
        // pointing at the reward content.
        Intent reward = tap(R.id.maas_main_card_promote_ll);
        assertEquals(WebViewFragment.class.getName(), reward.getStringExtra("fragmentName"));
        assertTrue(reward.getStringExtra("url").endsWith("tst1?column=rewardContent"));

        // The rental card asks first: shared cars (the first rental service's page) or daily rental (the second's site, after a leave alert).
        tap(R.id.maas_main_card_carplus_ll);
        // The dialog choice, not the card tap, starts the shared-car page, so the Intent is read
        // only after choose.
        choose(R.string.maas_home_dialog_title_carplus_shore_title);
        assertPromote(shadowOf(main).getNextStartedActivity(), "ts1?column=adContent", WebViewFragment.WEB_ENTER_CAR_PLUSSHARE);
        tap(R.id.maas_main_card_carplus_ll);
        choose(R.string.maas_home_dialog_title_insurance_title);
        // The daily-rental choice first shows a confirm dialog, and only its confirm button starts
        // the browser view.
        Screens.clickDialog(R.id.dialog_cus_confirm);
        Intent site = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://rent2.example", site.getDataString());
    }

    @Test
    public void aCardWhoseServiceTheCmsHasNotGivenOpensNothing() throws Exception {
        // Switches the backend's CMS travel-service entries to another content type so that the
        // app receives no travel services. openTravelTab is not used here because its wait needs a
        // service and would never finish.
        Screens.change("cms", "contentType", "utgAppTravelService", "contentType", "none");
        LoginManager.UnInit();
        Screens.logIn("A123456789", "Secret123");
        main = MainActivityTest.start(null).get();
        main.findViewById(R.id.navigation_train_ll).performClick();
        MainActivityTest.settle(300);
        RecyclerView events = main.findViewById(R.id.maas_main_klook_rv);
        Screens.await(() -> events.getAdapter().getItemCount() == 1);
        while (shadowOf(main).getNextStartedActivity() != null) ;
        // A null Intent means that the tap started nothing.
        assertNull(tap(R.id.maas_main_card_56_ll));
        assertNull(tap(R.id.maas_main_card_bus_ll));
    }

    @Test
    public void theBackendsEventsAndNewsShowAndATapOpensThem() {
        LoginManager.UnInit();
        Screens.logIn("A123456789", "Secret123");
        openTravelTab();
        RecyclerView events = main.findViewById(R.id.maas_main_klook_rv);
        // The event row opens a promote page whose URL extra carries the event link with an extra
        // query parameter added.
        Screens.tapRow(events, R.id.item_klook_title_tv, "Lantern festival shuttle");
        Intent event = shadowOf(main).getNextStartedActivity();
        assertPromote(event, "tst1?column=klookAdCount", WebViewFragment.WEB_ENTER_KLOOKZONE);
        assertEquals("https://events.example/lantern?x=1&aff_ext=MGM0001", event.getStringExtra("URL"));

        // The news banner (type 0: an outside link) opens its link in the browser.
        ViewGroup banners = main.findViewById(R.id.maas_main_container_ll);
        // Banners are added as child views once the news reply arrives, so the test waits for
        // exactly one.
        Screens.await(() -> banners.getChildCount() == 1);
        banners.getChildAt(0).performClick();
        Intent news = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, news.getAction());
        assertEquals("https://news.example/traffic", news.getDataString());
    }

    @Test
    public void aVisitorLogsInFirstAndThenGetsTheCardTheyTapped() {
        LoginManager.UnInit();
        openTravelTab();
        // For a visitor, each card opens LoginFragment instead, and enterMaasType records which
        // card was tapped: 1 for the thsrc card, 2 for the bus card and 3 for an event.
        assertEquals(1, tap(R.id.maas_main_card_thsrc_ll).getIntExtra("enterMaasType", -1));
        assertEquals(2, tap(R.id.maas_main_card_bus_ll).getIntExtra("enterMaasType", -1));
        Screens.tapRow(main.findViewById(R.id.maas_main_klook_rv), R.id.item_klook_title_tv, "Lantern festival shuttle");
        Intent event = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginFragment.class.getName(), event.getStringExtra("fragmentName"));
        assertEquals(3, event.getIntExtra("enterMaasType", -1));
        while (shadowOf(main).getNextStartedActivityForResult() != null) ;

        // Logging in from the rental card brings up its choice.
        tap(R.id.maas_main_card_carplus_ll);
        // The rental card starts login for a result, so the request is read from the for-result
        // list, which the earlier loop emptied.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginFragment.class.getName(), request.intent.getStringExtra("fragmentName"));
        // Robolectric does not run the started activity, so the test builds it from the recorded
        // Intent, logs in there and hands its result back with receiveResult.
        FragmentActivityBase login = Robolectric.buildActivity(FragmentActivityBase.class, request.intent).setup().get();
        Screens.idle();
        LoginFragment screen = Screens.screen(login, LoginFragment.class);
        Screens.type(screen, R.id.login_id_input, "A123456789");
        Screens.type(screen, R.id.login_pw_input, "Secret123");
        Screens.click(screen, R.id.login_btn);
        Screens.await(login::isFinishing);
        shadowOf(main).receiveResult(request.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        Screens.idle();
        // Once the login result is received, the tab goes on to show the rental choice dialog.
        assertTrue(Screens.dialog(MaasDialog.class) != null);
    }
}
