package com.torvovo.etaggo.ui.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.torvovo.etaggo.TestBackend;
import com.torvovo.etaggo.ui.manager.CarInfoManager;
import com.torvovo.etaggo.ui.manager.CommonDataManager;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.ui.manager.MapPOIManager;
import com.torvovo.etaggo.ui.manager.MyCreditManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** GraphQL failures from the backend stand-in reach the screens' error handling in FragmentGraphqlBase. */
@RunWith(RobolectricTestRunner.class)
public class FragmentGraphqlBaseTest {

    /**
     * JUnit makes a new instance for each test, so each test starts with an empty list.
     */
    private final List<int[]> replies = new ArrayList<>();
    private final FragmentGraphqlBase fragment = new FragmentGraphqlBase() {
        @Override
        public void getResponse(int status, int action, JSONObject response) {
            // Only the status and the action are kept. The JSON body is dropped.
            replies.add(new int[]{status, action});
        }
    };

    @Before
    public void setUp() {
        TestBackend.start();
    }

    /** Lets the main looper deliver the reply that the query's callback sends from its IO thread. */
    private int[] reply() throws InterruptedException {
        // There are at most 600 rounds of 50 ms, about 30 s. Each round sleeps, then runs what the
        // IO thread has posted to the main looper. On timeout it returns null, and
        // assertArrayEquals then fails.
        for (int i = 0; i < 600 && replies.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return replies.isEmpty() ? null : replies.get(0);
    }

    @Test
    public void anExpiredTokenLogsTheMemberOut() throws Exception {
        // As MainActivity sets them up at start.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The managers are set up in this order before the token is set. Once the token is set,
        // isUserLogin reports true.
        CarInfoManager.Init(activity);
        LoginManager.Init(activity);
        CommonDataManager.Init(activity);
        MapPOIManager.Init();
        MyCreditManager.Init();
        LoginManager.getInstance().setUserToken("expired-token");
        assertTrue(LoginManager.getInstance().isUserLogin());

        fragment.queryMemberDetail("expired-token");
        // The expected reply is status 999 with action 0. After it, the member is no longer logged
        // in.
        assertArrayEquals(new int[]{999, 0}, reply());
        assertFalse(LoginManager.getInstance().isUserLogin());
    }

    @Test
    public void aServerFailureReachesTheErrorPath() throws Exception {
        // A car model whose sales volume is no number makes the ranking resolver fail on the server.
        ClassLoader system = ClassLoader.getSystemClassLoader();
        Object backend = Class.forName("backend.Backend", true, system).getMethod("start").invoke(null);
        Object store = backend.getClass().getMethod("store").invoke(backend);
        Object models = store.getClass().getMethod("list", String.class).invoke(store, "carModels");
        // The model is built with the system loader's org.json class, so it matches the store's
        // own objects and not the sandbox's JSONObject.
        models.getClass().getMethod("put", Object.class).invoke(models,
                Class.forName("org.json.JSONObject", true, system).getConstructor(String.class).newInstance("{\"salesVolume\":\"many\"}"));
        try {
            List<String> none = new ArrayList<>();
            // One empty list is passed for all seven list arguments.
            fragment.QuerysalesRankingList("", null, 3000000, -1, none, none, none, none, none, none, none);
            assertArrayEquals(new int[]{500, 0}, reply());
        } finally {
            // The store is shared for the run, so the model appended above, the list's last entry,
            // is removed even when the assertion fails.
            int last = (int) models.getClass().getMethod("length").invoke(models) - 1;
            models.getClass().getMethod("remove", int.class).invoke(models, last);
        }
    }
}
