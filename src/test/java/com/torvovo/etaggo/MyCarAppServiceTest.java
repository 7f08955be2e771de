/*
 * Runs MyCarAppService's sessions on the car app library's TestCarContext and SessionController.
 * The tests submit sign-in input, click rows and read templates the way a host does. setUp clears
 * the service's static login token and grants fine location. startSession then yields the first
 * screen, and most tests sign in next. Backend replies arrive on other threads, so await polls
 * while idling the main looper. Backend data is prepared through member API calls plus reflection
 * into the backend, which runs in the system class loader. The last test also launches
 * MainActivity to check that the phone hands its login to the car.
 */
package com.torvovo.etaggo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import androidx.car.app.OnDoneCallback;
import androidx.car.app.Screen;
import androidx.car.app.ScreenManager;
import androidx.car.app.model.Item;
import androidx.car.app.model.ListTemplate;
import androidx.car.app.model.MessageTemplate;
import androidx.car.app.model.Row;
import androidx.car.app.model.Template;
import androidx.car.app.model.signin.InputSignInMethod;
import androidx.car.app.model.signin.SignInTemplate;
import androidx.car.app.testing.SessionController;
import androidx.car.app.testing.TestAppManager;
import androidx.car.app.testing.TestCarContext;
import androidx.lifecycle.Lifecycle;

import com.torvovo.etaggo.util.Utility;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The car screen's jobs, with the car app library's test host in the host's place. */
@RunWith(RobolectricTestRunner.class)
public class MyCarAppServiceTest {
    private MyCarAppService service;
    private TestCarContext carContext;
    private SessionController session;

    @Before
    public void setUp() throws Exception {
        // mLoginTk is a static field of the service and keeps the last sign-in across tests.
        // Clearing it through reflection makes each session start signed out.
        Field token = MyCarAppService.class.getDeclaredField("mLoginTk");
        token.setAccessible(true);
        token.set(null, null);
        // With fine location granted the first screen is the ID entry. The permission test revokes
        // it to reach the asking screen instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        service = Robolectric.setupService(MyCarAppService.class);
        // The car context built on the service exposes ScreenManager and TestAppManager, whose
        // screen stack and shown toasts the tests read.
        carContext = TestCarContext.createCarContext(service);
    }

    /** What the host does on connecting: asks the service for a session and the session for its first screen. */
    private Screen startSession() {
        // Moving to CREATED makes the session create its first screen and push it, so top()
        // returns it. The controller is kept so a test can later move the session on.
        session = new SessionController(service.onCreateSession(), carContext, new Intent()).moveToState(Lifecycle.State.CREATED);
        return top();
    }

    private Screen top() {
        return carContext.getCarService(ScreenManager.class).getTop();
    }

    /** Types text into a sign-in template's input, as the host does when the driver submits it. */
    private void submit(Screen screen, String text) {
        // Only sign-in screens can take input: the cast fails for any other template.
        SignInTemplate template = (SignInTemplate) screen.onGetTemplate();
        ((InputSignInMethod) template.getSignInMethod()).getInputCallbackDelegate()
                .sendInputSubmitted(text, new OnDoneCallback() {});
        // Input handling can post to the main looper, so idling runs it before the caller reads
        // top().
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(Row row) {
        row.getOnClickDelegate().sendClick(new OnDoneCallback() {});
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<Row> rows(Template template) {
        List<Row> rows = new ArrayList<>();
        // The casts assume a single list made of rows; a sectioned list or other items would
        // throw.
        for (Item item : ((ListTemplate) template).getSingleList().getItems())
            rows.add((Row) item);
        return rows;
    }

    /** Each row as its title and texts, e.g. "ABC-1234 | 切換車輛 »". */
    private List<String> lines() {
        List<String> lines = new ArrayList<>();
        Template template = top().onGetTemplate();
        // Any other template, such as a message while loading, gives an empty list, so conditions
        // on lines() stay false until a list is shown.
        if (template instanceof ListTemplate)
            for (Row row : rows(template)) {
                StringBuilder line = new StringBuilder(row.getTitle().toString());
                row.getTexts().forEach(text -> line.append(" | ").append(text));
                lines.add(line.toString());
            }
        return lines;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls at most 1000 times with 20 ms sleeps, about 20 s of real time, idling the main
        // looper each pass so posted replies are handled. The final assert fails the test if the
        // condition never held.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Backend: driver01 (ID A123456789) with ABC-1234 (e-parking, in car park P001 since 95 minutes ago)
     * and BCD-2345 (no e-parking) bound.
     */
    private String backendWithTwoCarsOneParked() throws Exception {
        TestBackend.start();
        // A real login yields the token needed to bind the second car through the member API.
        String token = new JSONObject(Utility.memberLogin("A123456789", "Secret123")).getJSONObject("Data").getString("AuthToken");
        Utility.memberBindingCar("Bearer " + token, "BCD-2345", "A123456789");
        // The arrival time is formatted without a zone, so it is in the JVM's default zone, 95
        // minutes back. The screen should show that as 1 hour 35 minutes (95 = 60 + 35).
        String arrived = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date(System.currentTimeMillis() - 95 * 60000));
        // The backend's classes come from the system class loader, outside Robolectric's loader,
        // so its store is reached by reflection. The stay must be built as that loader's
        // JSONObject, because the sandbox's JSONObject is a different class there.
        ClassLoader server = ClassLoader.getSystemClassLoader();
        Object backend = Class.forName("backend.Backend", true, server).getMethod("start").invoke(null);
        Object store = backend.getClass().getMethod("store").invoke(backend);
        Object parkedCar = store.getClass().getMethod("vehicle", String.class).invoke(store, "ABC-1234");
        Object stay = Class.forName("org.json.JSONObject", true, server).getConstructor(String.class).newInstance(
                "{channel: P001, channelName: 'Station Lot A', orderId: PO1, fee: null, price: null, arriveTime: '" + arrived + "', departTime: ''}");
        // Putting lotStay on the ABC-1234 record is what makes that car show as parked in P001.
        parkedCar.getClass().getMethod("put", String.class, Object.class).invoke(parkedCar, "lotStay", stay);
        return token;
    }

    private void signIn(String id, String password) {
        Screen username = startSession();
        // The ID goes to the first screen and the password to whatever screen that submission
        // pushed.
        submit(username, id);
        submit(top(), password);
    }

    @Test
    public void idNumberScreenRefusesABadIdAndPassesAGoodOneOn() {
        Screen username = startSession();
        assertTrue(username instanceof MyCarAppService.UsernameScreen);

        // A123456788 is refused with exactly one toast and the ID screen stays on top.
        submit(username, "A123456788");
        assertEquals(Collections.singletonList("格式錯誤"), carContext.getCarService(TestAppManager.class).getToastsShown());
        assertTrue(top() == username);

        // The lower-case form of a valid ID passes, so the check accepts a lower-case first
        // letter.
        submit(username, "a123456789");
        assertTrue(top() instanceof MyCarAppService.PasswordScreen);
    }

    @Test
    public void signInListsTheCarsAndShowsTheFirstCarsStayInItsCarPark() throws Exception {
        backendWithTwoCarsOneParked();
        signIn("A123456789", "Secret123");

        // Waits for the car park row. Row 0 is the selected car with its switch action, row 3 the
        // time since arrival and row 5 the car park's total spaces.
        await(() -> lines().contains("Xinyi Plaza Parking | 現在停車位置"));
        List<String> lines = lines();
        assertEquals("ABC-1234 | 切換車輛 »", lines.get(0));
        assertEquals("1 小時 35 分鐘 | 累計時間", lines.get(3));
        assertEquals("車位資訊  總車位 120", lines.get(5));
    }

    @Test
    public void aWrongPasswordEndsOnTheSignInFailedMessage() throws Exception {
        TestBackend.start();
        signIn("A123456789", "secret123");

        await(() -> top() instanceof MyCarAppService.MsgScreen);
        // This password differs from the valid one only in its first letter's case, so a
        // case-sensitive check ends on the failure message.
        assertEquals("Sign-in failed", ((MessageTemplate) top().onGetTemplate()).getMessage().toString());
    }

    @Test
    public void switchingCarsShowsTheOtherCarsStatus() throws Exception {
        backendWithTwoCarsOneParked();
        signIn("A123456789", "Secret123");
        await(() -> lines().size() > 1 && !lines().get(1).equals("Loading…"));

        // Row 0 of the status list opens the car list, in which the first car carries the 預設 text.
        click(rows(top().onGetTemplate()).get(0));
        List<Row> cars = rows(top().onGetTemplate());
        assertEquals("預設", cars.get(0).getTexts().get(0).toString());
        // Choosing BCD-2345 reloads the status. With no e-parking, only the plate row and one
        // message line remain.
        click(cars.stream().filter(car -> car.getTitle().toString().equals("BCD-2345")).findFirst().get());

        await(() -> lines().equals(List.of("BCD-2345 | 切換車輛 »", "e-Parking not applied for")));
    }

    @Test
    public void withoutLocationPermissionTheFirstScreenAsksForItAndAGrantGoesOnToSignIn() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Screen ask = startSession();
        MessageTemplate template = (MessageTemplate) ask.onGetTemplate();
        // The grant action is expected to be usable only while the car is parked.
        assertTrue(template.getActions().get(0).getOnClickDelegate().isParkedOnly());

        template.getActions().get(0).getOnClickDelegate().sendClick(new OnDoneCallback() {});
        shadowOf(Looper.getMainLooper()).idle();
        TestCarContext.PermissionRequestInfo request = carContext.getLastPermissionRequestInfo();
        assertEquals(Collections.singletonList(Manifest.permission.ACCESS_FINE_LOCATION), request.getPermissionsRequested());

        // Answers the request with every asked permission granted and none rejected, after which
        // the ID screen is expected on top.
        request.getListener().onRequestPermissionsResult(request.getPermissionsRequested(), Collections.emptyList());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(top() instanceof MyCarAppService.UsernameScreen);
    }

    @Test
    public void anotherMembersLoginFromThePhoneAfterASwitchToTheSecondCarOpensTheirOneCar() throws Exception {
        backendWithTwoCarsOneParked();
        signIn("A123456789", "Secret123");
        await(() -> lines().size() > 1 && !lines().get(1).equals("Loading…"));
        click(rows(top().onGetTemplate()).get(0));
        click(rows(top().onGetTemplate()).stream().filter(car -> car.getTitle().toString().equals("BCD-2345")).findFirst().get());
        await(() -> lines().size() > 1 && lines().get(0).equals("BCD-2345 | 切換車輛 »") && !lines().get(1).equals("Loading…"));

        // The phone app hands over another member's login (MainActivity.vUpdateAutoLogin); that member has one car.
        String other = new JSONObject(Utility.memberLogin("F223456786", "Passw0rd")).getJSONObject("Data").getString("AuthToken");
        // setPackage keeps the broadcast inside the app, and the login_tk extra carries the token
        // the service should switch to.
        service.sendBroadcast(new Intent("com.example.ACTION_NAME").setPackage(service.getPackageName()).putExtra("login_tk", other));
        // For a member with one car, the ListScreen settles on a message template; the wait ends
        // once that message is no longer Loading….
        await(() -> top() instanceof MyCarAppService.ListScreen && top().onGetTemplate() instanceof MessageTemplate
                && !((MessageTemplate) top().onGetTemplate()).getMessage().toString().equals("Loading…"));
    }

    @Test
    public void switchingCarsWithoutANetworkSaysSoAndStopsLoading() throws Exception {
        backendWithTwoCarsOneParked();
        signIn("A123456789", "Secret123");
        await(() -> lines().size() > 1 && !lines().get(1).equals("Loading…"));

        // Clearing the active network before switching cars should produce the no-network toast
        // and still replace the loading row.
        shadowOf((ConnectivityManager) carContext.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(rows(top().onGetTemplate()).get(0));
        click(rows(top().onGetTemplate()).stream().filter(car -> car.getTitle().toString().equals("BCD-2345")).findFirst().get());

        await(() -> lines().size() > 1 && lines().get(0).equals("BCD-2345 | 切換車輛 »") && !lines().get(1).equals("Loading…"));
        assertTrue(carContext.getCarService(TestAppManager.class).getToastsShown().contains("無法使用網路"));
    }

    /** The car host's connection provider, reporting a projection (Android Auto) connection. */
    public static class ProjectionHost extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // Every query answers with one row whose CarConnectionState is 2, the car app
            // library's projection connection type. The other operations return null or 0.
            MatrixCursor state = new MatrixCursor(new String[] {"CarConnectionState"});
            state.addRow(new Object[] {2});
            return state;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void thePhoneAppHandsItsLoginToTheCarWhichOpensTheCarList() throws Exception {
        backendWithTwoCarsOneParked();
        Screens.logIn("A123456789", "Secret123");
        // Registered under androidx.car.app.connection, the provider lets the car app library's
        // connection check see a projection connection.
        Robolectric.setupContentProvider(ProjectionHost.class, "androidx.car.app.connection");
        startSession();
        // The phone app, started with the member logged in, sends its login (MainActivity.vUpdateAutoLogin).
        MainActivityTest.start(null);
        // The session is moved to STARTED only after the phone app has sent its login, and the car
        // list should then open.
        session.moveToState(Lifecycle.State.STARTED);
        await(() -> top() instanceof MyCarAppService.ListScreen);
    }
}
