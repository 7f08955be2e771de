/*
 * Logs a member in, starts the main activity and switches to the travel tab from the bottom bar.
 * It waits until the car-coin balance shows 1200, then checks that the main container holds
 * MaasMainFragment.
 */
package com.torvovo.etaggo.ui.maas;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.torvovo.etaggo.MainActivity;
import com.torvovo.etaggo.MainActivityTest;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.Screens;
import com.torvovo.etaggo.ui.manager.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MaasMainFragmentTest {

    /** The travel tab from the app's bottom bar shows the member's car-coin balance. */
    @Test
    public void theTravelTabShowsTheMembersCarCoins() {
        // UnInit comes first so that a login left by another test cannot carry over into this one.
        LoginManager.UnInit();
        Screens.logIn("A123456789", "Secret123");
        MainActivity main = MainActivityTest.start(null).get();
        main.findViewById(R.id.navigation_train_ll).performClick();
        MainActivityTest.settle(300);
        TextView coins = main.findViewById(R.id.maas_main_top_coin_point_tv);
        // Commas are stripped so that a grouped figure such as 1,200 still matches 1200.
        Screens.await(() -> coins.getText().toString().replace(",", "").contains("1200"));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof MaasMainFragment);
    }
}
