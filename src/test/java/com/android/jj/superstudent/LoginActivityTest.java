/*
 * Robolectric tests for the login screen: a seeded account that has a class, an account with no
 * class, and the ways a login is refused. logIn builds a new login screen for each attempt and
 * presses login with the given fields. Checks made before any server call are asserted at once;
 * server answers are awaited with waitFor.
 */
package com.android.jj.superstudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginActivityTest extends AppTestCase {

    private LoginActivity logIn(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_user)).setText(user);
        ((EditText) login.findViewById(R.id.login_pwd)).setText(password);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    @Test
    public void seededAccountLogsInAndOpensItsScreen() throws Exception {
        final LoginActivity login = logIn("13800000001", "123456");
        // The next screen starts only after the server answers, so the test polls for it without
        // consuming it.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        follow(login, SuperActivity.class);
        // A successful login stores the child's id, name, class id and class name in the ChildInfo
        // preferences.
        SharedPreferences child = app.getSharedPreferences("ChildInfo", Context.MODE_PRIVATE);
        assertEquals("1001", child.getString("child_id", null));
        assertEquals("李明", child.getString("child_realname", null));
        assertEquals("101", child.getString("child_class_id", null));
        assertEquals("三年级一班", child.getString("child_class_name", null));
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A login screen built afterwards shows the last user name already filled in.
        assertEquals("13800000001", text(again, R.id.login_user));

        final LoginActivity noClass = logIn("13800000002", "123456");
        waitFor(() -> shadowOf(noClass).peekNextStartedActivity() != null);
        // An account with no class goes to the profile screen instead of the main screen.
        follow(noClass, PerfectInfoActivity.class);
    }

    @Test
    public void wrongPasswordOrEmptyFieldStaysWithTheMessage() throws Exception {
        final LoginActivity login = logIn("13800000001", "654321");
        waitFor(() -> "密码错误".equals(toast()));
        // After the password error no screen has been started.
        assertNull(shadowOf(login).getNextStartedActivity());

        logIn("", "123456");
        // The empty user, the empty password and the five-character password are each caught
        // before any server call, so their toasts are read at once.
        assertEquals(app.getString(R.string.account_can_null), toast());
        logIn("13800000001", "");
        assertEquals(app.getString(R.string.login_pwd), toast());
        logIn("13800000001", "12345");
        assertEquals(app.getString(R.string.pwd_length_error), toast());
        logIn("13899999999", "123456");
        // An unknown number passes the local checks and is refused by the server, so this toast is
        // awaited.
        waitFor(() -> "用户不存在".equals(toast()));
    }
}
