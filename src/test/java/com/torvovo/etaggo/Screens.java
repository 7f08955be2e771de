package com.torvovo.etaggo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.torvovo.etaggo.GraphQL.GraphqlUtilityK;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.data.CarBrandData;
import com.torvovo.etaggo.ui.data.CityManager;
import com.torvovo.etaggo.ui.login.LoginFragment;
import com.torvovo.etaggo.ui.manager.BankConfigManager;
import com.torvovo.etaggo.ui.manager.CarInfoManager;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.ui.manager.CmsAdManager;
import com.torvovo.etaggo.ui.manager.CommonDataManager;
import com.torvovo.etaggo.ui.manager.MapPOIManager;
import com.torvovo.etaggo.ui.manager.MyCreditManager;
import com.torvovo.etaggo.ui.manager.RepairInfoManager;
import com.torvovo.etaggo.ui.newCar.NewCarManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Opens screens as the app does (FragmentActivityBase with fragmentName and extras) against the backend stand-in. */
public final class Screens {

    private Screens() {
    }

    /** The screen in a new FragmentActivityBase, its extras given as name, value pairs. */
    public static FragmentActivityBase open(Class<? extends Fragment> screen, Object... extras) {
        return openIn(FragmentActivityBase.class, screen, extras);
    }

    /** The screen in a new host of that class (PaymentPromoteActivity for the payment pages), its extras as name, value pairs. */
    public static <T extends Activity> T openIn(Class<T> host, Class<? extends Fragment> screen, Object... extras) {
        TestBackend.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), host);
        Bundle bundle = new Bundle();
        bundle.putString("fragmentName", screen.getName());
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer)
                bundle.putInt((String) extras[i], (Integer) extras[i + 1]);
            else if (extras[i + 1] instanceof Boolean)
                bundle.putBoolean((String) extras[i], (Boolean) extras[i + 1]);
            else if (extras[i + 1] instanceof String)
                bundle.putString((String) extras[i], (String) extras[i + 1]);
            else
                bundle.putSerializable((String) extras[i], (java.io.Serializable) extras[i + 1]);
        }
        intent.putExtras(bundle);
        ActivityController<T> controller = Robolectric.buildActivity(host, intent).create();
        T activity = controller.get();
        // As MainActivity sets them up at start.
        GraphqlUtilityK.Companion.Init(activity);
        CarInfoManager.Init(activity);
        BankConfigManager.Init(activity);
        CommonDataManager.Init(activity);
        CmsAdManager.init(activity);
        CarBrandData.Init(activity);
        MapPOIManager.Init();
        MyCreditManager.Init();
        RepairInfoManager.Init();
        CityManager.init();
        NewCarManager.init(activity);
        controller.start().postCreate(null).resume().visible();
        idle();
        return activity;
    }

    /** The shown screen of that class in the activity. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T screen(FragmentActivityBase activity, Class<T> screen) {
        idle();
        return (T) activity.getSupportFragmentManager().findFragmentByTag(screen.getName());
    }

    /**
     * Runs the main looper until the condition holds (the backend answers on other threads): its clock
     * moves on 30 s at most, and a slow machine's threads get a minute of real time.
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60_000;
        for (int i = 0; i < 300 || System.currentTimeMillis() < end; i++) {
            if (i < 300)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            else
                idle();
            if (condition.getAsBoolean())
                return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("the screen did not get there");
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Fragment screen, int id, String text) {
        ((TextView) screen.requireView().findViewById(id)).setText(text);
    }

    public static void click(Fragment screen, int id) {
        screen.requireView().findViewById(id).performClick();
        idle();
    }

    public static String text(Fragment screen, int id) {
        return ((TextView) screen.requireView().findViewById(id)).getText().toString();
    }

    /** The shown text view with that id and text under the view (a list's row, a pager's page), or null. */
    public static TextView find(View view, int id, String text) {
        if (view.getId() == id && view.isShown() && ((TextView) view).getText().toString().equals(text))
            return (TextView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), id, text);
            if (found != null)
                return found;
        }
        return null;
    }

    /** Taps the list row that holds the view. */
    public static void clickRow(View inRow) {
        while (!inRow.hasOnClickListeners())
            inRow = (View) inRow.getParent();
        inRow.performClick();
        idle();
    }

    /** All the text of the dialog shown last, or "" when none is showing. */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? "" : textOf(dialog.getWindow().getDecorView());
    }

    private static String textOf(View view) {
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView)
            text.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                text.append(textOf(((ViewGroup) view).getChildAt(i)));
        return text.toString();
    }

    /** Opens the screen that a screen started (for a result or not), with that intent's extras. */
    public static FragmentActivityBase next(Activity from) {
        FragmentActivityBase next = Robolectric.buildActivity(FragmentActivityBase.class, shadowOf(from).peekNextStartedActivity()).setup().get();
        idle();
        return next;
    }

    /** Hands a finished screen's result back to the screen that started it (the last one started). */
    public static void answer(Activity from, Activity finished) {
        // Under the request code it was started with: receiveResult looks the code up by the intent's filter,
        // which every screen in a FragmentActivityBase shares, so a chain of screens would get the last one's.
        shadowOf(from).getNextStartedActivity();
        shadowOf(from).callOnActivityResult(shadowOf(from).getNextStartedActivityForResult().requestCode,
                shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    /** The text of the view with that id in every row of a list, each row bound as the list would. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static List<String> rows(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            View v = holder.itemView.findViewById(id);
            out.add(v instanceof TextView ? ((TextView) v).getText().toString() : null);
        }
        return out;
    }

    /** Taps the row of a list whose view with that id shows the text (the row bound as the list would). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void tapRow(RecyclerView list, int id, String text) {
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (text.contentEquals(((TextView) holder.itemView.findViewById(id)).getText())) {
                holder.itemView.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Logs in through LoginFragment as the program does, and closes it. */
    public static void logIn(String id, String password) {
        FragmentActivityBase activity = open(LoginFragment.class, "enterPoint", 3);
        LoginFragment login = screen(activity, LoginFragment.class);
        type(login, R.id.login_id_input, id);
        type(login, R.id.login_pw_input, password);
        // The member's details (the user name that screens read) arrive after the screen closes;
        // the manager outlives a test, so the last test's member is cleared first.
        LoginManager.getInstance().setUserName("");
        click(login, R.id.login_btn);
        await(activity::isFinishing);
        await(() -> !LoginManager.getInstance().getUserName().isEmpty());
    }

    /** Logs in through LoginFragment's Google button, the sign-in answered with that Google account. */
    public static FragmentActivityBase logInWithGoogle(String googleId, String name, String email) {
        FragmentActivityBase activity = open(LoginFragment.class, "enterPoint", 3);
        click(screen(activity, LoginFragment.class), R.id.login_google_login);
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, signIn.getAction());
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra(GoogleSignInClient.EXTRA_ID, googleId)
                .putExtra(GoogleSignInClient.EXTRA_ID_TOKEN, "token-" + googleId).putExtra(GoogleSignInClient.EXTRA_DISPLAY_NAME, name)
                .putExtra(GoogleSignInClient.EXTRA_EMAIL, email));
        await(activity::isFinishing);
        return activity;
    }

    /** The last dialog of that kind still on screen, or null. */
    public static <D extends Dialog> D dialog(Class<D> kind) {
        D found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (kind.isInstance(dialog) && dialog.isShowing())
                found = kind.cast(dialog);
        return found;
    }

    /** The texts of every shown text view with that id under the view, in layout order. */
    public static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        for (View view : views(root, id))
            if (view instanceof TextView)
                out.add(((TextView) view).getText().toString());
        return out;
    }

    /** Every shown view with that id under the view, in layout order. */
    public static List<View> views(View root, int id) {
        List<View> out = new ArrayList<>();
        if (root.getId() == id && root.isShown())
            out.add(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++)
            out.addAll(views(((ViewGroup) root).getChildAt(i), id));
        return out;
    }

    /** Taps that button of the dialog shown last. */
    public static void clickDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
    }

    /** The backend's store list (a JSONArray of the system class loader, which the backend runs in). */
    private static Object storeList(String list) throws Exception {
        ClassLoader system = ClassLoader.getSystemClassLoader();
        Object backend = Class.forName("backend.Backend", true, system).getMethod("start").invoke(null);
        Object store = backend.getClass().getMethod("store").invoke(backend);
        return store.getClass().getMethod("list", String.class).invoke(store, list);
    }

    /** That store list as this loader's JSON. */
    public static JSONArray store(String list) {
        try {
            return new JSONArray(String.valueOf(storeList(list)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The backend's record of the car with that plate. */
    public static JSONObject vehicle(String carNo) {
        JSONArray vehicles = store("vehicles");
        for (int i = 0; i < vehicles.length(); i++)
            if (carNo.equals(vehicles.optJSONObject(i).optString("CarNo")))
                return vehicles.optJSONObject(i);
        throw new AssertionError("no car " + carNo);
    }

    /** A record of this test's own in that list of the backend's store. */
    public static void add(String list, JSONObject record) throws Exception {
        Object records = storeList(list);
        Object json = Class.forName("org.json.JSONObject", true, records.getClass().getClassLoader())
                .getConstructor(String.class).newInstance(record.toString());
        records.getClass().getMethod("put", Object.class).invoke(records, json);
    }

    /** Sets a field ("account.Balance": a path) of the records of that list of the backend's store whose key has that value. */
    public static void change(String list, String key, String value, String field, Object newValue) throws Exception {
        Object records = storeList(list);
        String[] path = field.split("\\.");
        for (int i = 0; i < (Integer) records.getClass().getMethod("length").invoke(records); i++) {
            Object record = records.getClass().getMethod("getJSONObject", int.class).invoke(records, i);
            if (!value.equals(record.getClass().getMethod("optString", String.class).invoke(record, key)))
                continue;
            for (int p = 0; p < path.length - 1; p++)
                record = record.getClass().getMethod("getJSONObject", String.class).invoke(record, path[p]);
            record.getClass().getMethod("put", String.class, Object.class).invoke(record, path[path.length - 1], newValue);
        }
    }

    /** A member of this test's own in the backend, with no car: ID (the account), password and mobile. */
    public static void member(String id, String password, String mobile) throws Exception {
        add("members", new JSONObject().put("memberId", "T" + id).put("userName", id).put("idNo", id)
                .put("password", password).put("mobile", mobile).put("email", id.toLowerCase() + "@mail.example")
                .put("name", "Test " + id).put("mgmCode", "MGM" + id).put("cars", new JSONArray()));
    }

    /** The code the backend last sent under that verification key (a mobile number, or "mail:" and an ID). */
    public static String sentCode(String key) throws Exception {
        JSONArray otps = store("otps");
        for (int i = otps.length() - 1; i >= 0; i--) {
            JSONObject otp = otps.getJSONObject(i);
            if (key.equals(otp.optString("mobile")) || key.equals(otp.optString("VerificationId")))
                return otp.getString("code");
        }
        throw new AssertionError("no code sent to " + key);
    }
}
