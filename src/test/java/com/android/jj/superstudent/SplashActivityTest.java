/*
 * Checks where SplashActivity leads. A first run shows a two-page guide whose button appears on
 * the last page and opens log-in. Later runs wait and then route by the saved child, and a launch
 * carrying flag, uid and usertoken extras saves that child. State passes between app and test
 * through the "settings" and "ChildInfo" SharedPreferences files, which the tests write and read
 * directly.
 */
package com.android.jj.superstudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashActivityTest extends AppTestCase {

    @Test
    public void firstRunShowsTheGuideThenLogIn() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewPager pager = splash.findViewById(R.id.pager);
        View exp = splash.findViewById(R.id.exp_btn);
        assertEquals(2, pager.getAdapter().getCount());
        // The button stays invisible on the first page and shows only once the pager reaches page
        // 1.
        assertEquals(View.INVISIBLE, exp.getVisibility());
        pager.setCurrentItem(1);
        assertTrue(shown(exp));

        exp.performClick();

        LoginActivity login = follow(splash, LoginActivity.class);
        assertTrue(shown(login.findViewById(R.id.login_user)));
        // Finishing the guide stores true under "settings" in the "settings" file, which marks
        // later runs.
        assertTrue(app.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("settings", false));
    }

    @Test
    public void laterRunRoutesBySavedChild() {
        // commit writes synchronously, so the flag is in place before the splash reads it.
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("settings", true).commit();
        assertEquals(LoginActivity.class.getName(), routeAfterWait());

        // A child with "101" routes to SuperActivity, and the same routine with an empty second
        // value routes to PerfectInfoActivity.
        loggedIn("1001", "101");
        assertEquals(SuperActivity.class.getName(), routeAfterWait());

        loggedIn("1002", "");
        assertEquals(PerfectInfoActivity.class.getName(), routeAfterWait());
    }

    @Test
    public void aLaunchHandingOnAChildSavesItWithItsToken() {
        Robolectric.buildActivity(SplashActivity.class, new Intent(app, SplashActivity.class)
                .putExtra("flag", "1").putExtra("uid", "1003").putExtra("usertoken", "token-1003")).setup();
        assertEquals("1003", app.getSharedPreferences("ChildInfo", Context.MODE_PRIVATE).getString("child_id", null));
        assertEquals("token-1003", app.getSharedPreferences("ChildInfo", Context.MODE_PRIVATE).getString("child_usertoken", null));
        assertTrue(app.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("settings", false));
    }

    /**
     * Nothing may start at once. Advancing the main looper 1500 ms must finish the splash and
     * start exactly the screen whose class name is returned.
     */
    private String routeAfterWait() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }
}
