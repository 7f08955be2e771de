package com.torvovo.etaggo.ui.newCar;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvovo.etaggo.GraphQL.GraphqlUtilityK;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.data.CarBrandData;
import com.torvovo.etaggo.ui.data.CityManager;
import com.torvovo.etaggo.ui.manager.CarInfoManager;
import com.torvovo.etaggo.ui.manager.CmsAdManager;
import com.torvovo.etaggo.ui.manager.CommonDataManager;
import com.torvovo.etaggo.ui.manager.MyCreditManager;
import com.torvovo.etaggo.ui.manager.RepairInfoManager;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.util.Utility;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Opens the screens of the new-car, repair, car info and car management tests as the program does. */
public final class Screen {

    private Screen() {
    }

    /** Runs the main looper until done holds (replies come back from the request threads). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /** FragmentActivityBase with the opener's extras ("fragmentName", "enterPoint", arguments). */
    public static FragmentActivityBase open(Context context, Bundle extras) {
        // What MainActivity sets up before any screen opens.
        GraphqlUtilityK.Init(context);
        CarInfoManager.Init(context);
        CommonDataManager.Init(context);
        CmsAdManager.init(context);
        CarBrandData.Init(context);
        MyCreditManager.Init();
        RepairInfoManager.Init();
        CityManager.init();
        NewCarManager.init(context);
        return Robolectric.buildActivity(FragmentActivityBase.class,
                new Intent(context, FragmentActivityBase.class).putExtras(extras)).setup().get();
    }

    public static Bundle extras(Class<?> fragment, int enterPoint) {
        Bundle b = new Bundle();
        b.putString("fragmentName", fragment.getName());
        b.putInt("enterPoint", enterPoint);
        return b;
    }

    /** Logs driver01 in as the login screen does. */
    public static void login() throws Exception {
        login("driver01", "Secret123");
    }

    public static void login(String account, String password) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoginManager.Init(host);
        LoginManager.getInstance().setUserInfo(new JSONObject(Utility.memberLogin(account, password)).getJSONObject("Data"));
    }

    /** Opens the screen that a screen started for a result, with that intent's extras. */
    public static FragmentActivityBase next(Activity from) {
        return Robolectric.buildActivity(FragmentActivityBase.class, shadowOf(from).peekNextStartedActivity()).setup().get();
    }

    /** Hands a finished screen's result back to the screen that started it. */
    public static void answer(Activity from, Activity finished) {
        shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivity(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    /** The texts of every shown view with that id under root. */
    public static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        collect(root, id, out);
        return out;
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
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Every shown view with that id under root, in layout order. */
    public static List<View> views(View root, int id) {
        List<View> out = new ArrayList<>();
        find(root, id, out);
        return out;
    }

    private static void find(View v, int id, List<View> out) {
        if (v.getId() == id && v.isShown())
            out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                find(((ViewGroup) v).getChildAt(i), id, out);
    }

    private static void collect(View v, int id, List<String> out) {
        if (v.getId() == id && v instanceof TextView && v.isShown())
            out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collect(((ViewGroup) v).getChildAt(i), id, out);
    }
}
