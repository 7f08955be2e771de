package com.torvovo.etaggo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torvovo.etaggo.ui.base.FragmentActivityBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (see README): brings up the native library and the backend stand-in, starts
 * the activity that the manifest's launcher intent names, lets the launch screen pass and the
 * first replies arrive, prints the texts that the screen shows and writes a screenshot to
 * target/start-app.png. With -Dstart.login=ID:password it first logs in through the app (the Home
 * tab's login, LoginFragment) and shows Home after it. Not a test: surefire runs it only when named
 * (-Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = TestBackend.start();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // The launch screen, then the Home tab's replies from the backend.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        settle(3000);

        List<String> opened = new ArrayList<>();
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
            opened.add(String.valueOf(next.getStringExtra("fragmentName")));
        System.out.println("== screens it opened over it: " + opened);

        String login = System.getProperty("start.login");
        if (login != null && login.contains(":")) {
            activity.findViewById(R.id.home_not_login).performClick();
            ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
            Activity screen = Robolectric.buildActivity(FragmentActivityBase.class, request.intent).setup().get();
            settle(300);
            ((EditText) screen.findViewById(R.id.login_id_input)).setText(login.substring(0, login.indexOf(':')));
            ((EditText) screen.findViewById(R.id.login_pw_input)).setText(login.substring(login.indexOf(':') + 1));
            screen.findViewById(R.id.login_btn).performClick();
            settle(3000);
            shadowOf(activity).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
            settle(3000);
            System.out.println("== logged in through the app as " + login.substring(0, login.indexOf(':')));
        }

        View root = activity.getWindow().getDecorView();
        System.out.println("== " + launcher.getSimpleName() + " shows:");
        printTexts(root);

        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-app.png");
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + png.getAbsolutePath());
    }

    /** Runs what is due on the main thread while the backend's replies come in (the clock stands). */
    static void settle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** The visible texts (and image descriptions) of the view tree, in drawing order. */
    static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        if (text != null && text.toString().trim().length() > 0)
            System.out.println("  " + text.toString().trim().replace('\n', ' '));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
