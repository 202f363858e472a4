/*
 * Creates a class round post as user "1001", has user "1003" praise it and comment on it, then
 * opens SuperActivity and walks its four tabs. On each tab it checks which views are shown and
 * that the unread badge reads "2", one for each of the two actions. Each tab's content is waited
 * for, since it can appear after the click returns.
 */
package com.android.jj.superstudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.android.jj.superstudent.net.HttpDao;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class SuperActivityTest extends AppTestCase {

    @Test
    public void tabsSwitchAndTheBadgeCountsUnreadMessages() throws Exception {
        JSONObject post = HttpDao.creatClassRound("1001", "101", "我的第一条动态", null);
        // The new post's id is read from the "data" object of the create reply, and the praise and
        // the comment both need it.
        String rid = post.getJSONObject("data").getString("r_id");
        HttpDao.classPraise("1003", rid);
        HttpDao.classComment("1003", rid, "真棒", null);
        loggedIn("1001", "101");

        final SuperActivity main = Robolectric.buildActivity(SuperActivity.class).setup().get();
        final View homework = main.findViewById(R.id.rl_home_homework_container);
        assertTrue(homework.isShown());

        main.findViewById(R.id.rb_tab_class_round).performClick();
        // The null check comes first so the wait does not throw while the badge view does not
        // exist yet.
        waitFor(() -> main.findViewById(R.id.unreaded_num) != null && main.findViewById(R.id.unreaded_num).isShown());
        TextView badge = main.findViewById(R.id.unreaded_num);
        assertEquals("2", badge.getText().toString());
        assertFalse(homework.isShown());

        main.findViewById(R.id.rb_tab_course).performClick();
        waitFor(() -> main.findViewById(R.id.ll_course_video_content) != null);
        assertTrue(main.findViewById(R.id.ll_course_video_content).isShown());
        main.findViewById(R.id.rb_tab_user).performClick();
        waitFor(() -> main.findViewById(R.id.user_name) != null);
        assertTrue(main.findViewById(R.id.user_name).isShown());
        // The badge found on the class round tab must be hidden once another tab is shown.
        assertFalse(badge.isShown());
        main.findViewById(R.id.rb_tab_homework).performClick();
        waitFor(() -> homework.isShown());
    }
}
