/*
 * Walks the app screen by screen. start opens the splash, then for up to five steps shows the
 * current screen, acts on it if it is the guide or a log-in form with a user given, and moves to
 * whatever activity it started. next finds that activity by polling, and show prints visible texts
 * through print and draws the decor view into a PNG. The target/ directory must already exist,
 * because FileOutputStream creates no directories.
 */
package com.android.jj.superstudent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, as its host runs it (README): launches SplashActivity against the server
 * stand-in, follows the screens it opens, prints each screen's visible texts and saves its picture
 * under target/. On the log-in screen it logs in with -Dstart.user and -Dstart.password when they
 * are given. Not one of the tests: run it by name.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestCase {

    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The walk stops after step 5 or as soon as next finds no started activity.
        for (int step = 1; screen != null && step <= 5; step++) {
            show(screen, step);
            // The guide branch applies only while the pager exists and the splash is not
            // finishing. It moves to page 1, where the experience button is shown, then clicks it.
            if (screen instanceof SplashActivity && screen.findViewById(R.id.pager) != null && !screen.isFinishing()) {
                ((ViewPager) screen.findViewById(R.id.pager)).setCurrentItem(1);
                screen.findViewById(R.id.exp_btn).performClick();
            } else if (screen instanceof LoginActivity && System.getProperty("start.user") != null) {
                ((EditText) screen.findViewById(R.id.login_user)).setText(System.getProperty("start.user"));
                ((EditText) screen.findViewById(R.id.login_pwd)).setText(System.getProperty("start.password", ""));
                screen.findViewById(R.id.login).performClick();
            }
            screen = next(screen);
        }
    }

    private static Activity next(Activity from) throws Exception {
        // Polls for up to 10 seconds, advancing the main looper 100 ms per round and sleeping 10
        // ms of real time so background threads can post their results.
        long end = System.currentTimeMillis() + 10000;
        while (shadowOf(from).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        // The started intent's class is loaded by name; asSubclass throws ClassCastException if it
        // is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void show(Activity screen, int step) throws Exception {
        waitFor(() -> true);
        View root = screen.getWindow().getDecorView();
        System.out.println("== " + screen.getClass().getSimpleName());
        print(root);
        // Bitmap.createBitmap rejects a zero width or height, so a view not yet laid out is drawn
        // into a 1 by 1 bitmap.
        int width = Math.max(1, root.getWidth());
        int height = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String file = "target/start-" + step + "-" + screen.getClass().getSimpleName() + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + file);
    }

    private static void print(View view) {
        // A view that is not shown is skipped together with all of its children.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // Text is printed when present; otherwise a non-empty hint is printed in brackets, so
            // empty input fields still appear.
            if (text.length() > 0) {
                System.out.println("   " + text);
            } else if (hint != null && hint.length() > 0) {
                System.out.println("   [" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
