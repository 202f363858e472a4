/*
 * Starts a fresh PlatformServer for every Robolectric test, loaded from the seed file and started
 * on port 0, and publishes its address through the HttpHelper system property; stops it and clears
 * the property afterwards. Subclasses use the protected helpers to do several things: seed a
 * logged-in child, follow activities the app starts, run the download screen, write picture files
 * and read view state. waitFor pumps the main looper while polling, so results that background
 * work posts there get applied before the condition is checked.
 */
package com.android.jj.superstudent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.hht.superproject.network.HttpHelper;
import com.android.jj.superstudent.dialog.DownloadWorkDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import platform.PlatformServer;

/**
 * Runs each test against its own server stand-in on a free loopback port, which the app's server
 * setting points at, and helps to wait for the app's background work.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * A new instance is built in startServer before each test and stopped in stopServer after it.
     */
    protected PlatformServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        server = new PlatformServer("stubs/platform/seed.json");
        // Port 0 lets the server take any free port, so the property is set only after start, from
        // address().
        server.start(0);
        System.setProperty(HttpHelper.SERVER_PROPERTY, server.address());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
        // Clearing the property keeps a later test from using this stopped server's address before
        // its own startServer sets a new one.
        System.clearProperty(HttpHelper.SERVER_PROPERTY);
    }

    /** Runs the main thread's work until the condition holds, for ten seconds at most. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is checked only after the condition fails, so a condition that holds on the
        // first pass returns at once. Each failing pass sleeps 10 ms so background threads can
        // make progress.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first runs every task already queued on the main looper, such as posted load
            // callbacks, and only then reads the condition.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(10);
        }
    }

    /** The saved child, as log-in leaves it. */
    protected void loggedIn(String uid, String classId) {
        // commit writes synchronously, so the values are stored before the test builds its first
        // activity. The uid must be known to the server, because its record supplies the real
        // name.
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("settings", true).commit();
        app.getSharedPreferences("ChildInfo", Context.MODE_PRIVATE).edit().putString("child_id", uid)
                .putString("child_class_id", classId).putString("child_realname", server.user(uid).optString("realname"))
                .commit();
    }

    /** Starts the activity the given one started last, as the system would. */
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // followed only once. A null intent or an intent for another class fails with the intent
        // in the message.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        // setup runs create, start and resume with the captured intent.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The registration form, filled in and sent. */
    protected static RegisterActivity fillForm(String phone, String password, String name) {
        RegisterActivity form = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.regist_user)).setText(phone);
        ((EditText) form.findViewById(R.id.regist_pwd)).setText(password);
        ((EditText) form.findViewById(R.id.regist_name)).setText(name);
        form.findViewById(R.id.register_btn).performClick();
        return form;
    }

    /** Runs the download screen that the given one started, and hands its result back. */
    protected static void download(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!DownloadWorkDialog.class.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected the download screen, got " + intent);
        }
        final DownloadWorkDialog dialog = Robolectric.buildActivity(DownloadWorkDialog.class, intent).setup().get();
        // The dialog finishes itself when its work ends; until then waitFor keeps running the
        // looper.
        waitFor(dialog::isFinishing);
        // The dialog's result code and data are handed to the caller's onActivityResult, which is
        // how the calling screen receives what was downloaded.
        shadowOf(from).receiveResult(intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A small picture of one colour, written as PNG into dir. */
    protected static String picture(File dir, String name, int color) throws Exception {
        // mkdirs' result is not checked, so a directory that already exists is fine.
        dir.mkdirs();
        File file = new File(dir, name);
        // A 16x16 ARGB_8888 bitmap filled with one colour. PNG is lossless, so the quality
        // argument 100 has no effect.
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static boolean shown(View view) {
        // Both INVISIBLE and GONE count as not shown.
        return view.getVisibility() == View.VISIBLE;
    }
}
