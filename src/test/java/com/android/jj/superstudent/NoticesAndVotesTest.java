/*
 * Robolectric tests for the class notices and class votes reached from the class circle tab.
 * fromCircle logs in as child 1001 with parent 2001, opens the circle tab and follows the given
 * entry to its screen. Each test then drives one screen from list to detail and back, and checks
 * both the screen and the server's data through HttpDao.
 */
package com.android.jj.superstudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.android.jj.superstudent.entity.ClassNoticeInfo;
import com.android.jj.superstudent.entity.ClassVoteDetailsEntity;
import com.android.jj.superstudent.entity.ClassVoteEntity;
import com.android.jj.superstudent.net.HttpDao;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NoticesAndVotesTest extends AppTestCase {

    /** The class circle's entry with this id, tapped, and the screen it opens. */
    private <T extends android.app.Activity> T fromCircle(int entry, Class<T> screen) throws Exception {
        loggedIn("1001", "101");
        // The parent id must be stored before the main screen is built, so that the screens opened
        // from it can read it.
        app.getSharedPreferences("ChildInfo", 0).edit().putString("parent_uids", "2001").commit();
        final SuperActivity main = Robolectric.buildActivity(SuperActivity.class).setup().get();
        main.findViewById(R.id.rb_tab_class_round).performClick();
        // Circle entries appear only after the tab has loaded, so the entry is polled for before
        // it is clicked.
        waitFor(() -> main.findViewById(entry) != null);
        main.findViewById(entry).performClick();
        return follow(main, screen);
    }

    @Test
    public void noticesAreListedOpenedAndReplied() throws Exception {
        final ClassNoticeActivity notices = fromCircle(R.id.txt_class_notice, ClassNoticeActivity.class);
        final ListView list = notices.findViewById(R.id.lv_notice);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Position 1 holds the parents' meeting notice, the one that can be replied to below.
        ClassNoticeInfo first = (ClassNoticeInfo) list.getAdapter().getItem(1);
        assertEquals("家长会通知", first.getCnTitle());

        list.performItemClick(null, 0, 0);
        assertEquals("春游安排", text(notices, R.id.tv_notice_title));
        // The first notice opens without a reply button.
        assertFalse(shown(notices.findViewById(R.id.btn_notice_reply)));
        notices.onBackPressed();
        // Going back from a notice shows the list again instead of leaving the screen.
        assertTrue(shown(list));

        list.performItemClick(null, 1, 0);
        final Button reply = notices.findViewById(R.id.btn_notice_reply);
        assertTrue(reply.isEnabled());
        reply.performClick();
        // The reply button turns off once the server has taken the reply, and then shows the
        // replied text.
        waitFor(() -> !reply.isEnabled());
        assertEquals(app.getString(R.string.notice_replied), reply.getText().toString());
        assertEquals(1, ((ClassNoticeInfo) list.getAdapter().getItem(1)).getReplyNum());
        // A direct request for the same list shows the second notice marked as replied on the
        // server.
        assertEquals("1", HttpDao.getClassNoticeInfo("1001", "10", "1").getJSONArray("data").getJSONObject(1)
                .getString("replied"));
    }

    @Test
    public void voteIsCastOnceAndCounted() throws Exception {
        // User 1003 votes before the screen opens, so after this user's vote the second answer and
        // the total both read "2".
        HttpDao.subvote("1003", "9012", "901", "", "1003");
        final CLassVoteActivity votes = fromCircle(R.id.txt_class_vote, CLassVoteActivity.class);
        final ListView list = votes.findViewById(R.id.lv_vote);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("春游去哪里？", ((ClassVoteEntity) list.getAdapter().getItem(0)).getVoteTitle());

        list.performItemClick(null, 0, 0);
        final ListView answers = votes.findViewById(R.id.lv_vote_answers);
        waitFor(() -> shown(votes.findViewById(R.id.ll_vote_details)) && answers.getAdapter().getCount() == 3);
        votes.findViewById(R.id.btn_vote_submit).performClick();
        // Submitting with no answer chosen gives a toast and sends nothing.
        assertEquals(app.getString(R.string.vote_choose), toast());

        answers.performItemClick(null, 0, 0);
        answers.performItemClick(null, 1, 0);
        // Tapping a second answer clears the first, so only one answer is chosen at a time.
        assertFalse(((ClassVoteDetailsEntity) answers.getAdapter().getItem(0)).isSelected());
        votes.findViewById(R.id.btn_vote_submit).performClick();
        waitFor(() -> "投票成功".equals(toast()));
        // The submit button turns off after a successful vote, so the same user cannot vote twice.
        waitFor(() -> !votes.findViewById(R.id.btn_vote_submit).isEnabled());
        assertEquals("2", ((ClassVoteDetailsEntity) answers.getAdapter().getItem(1)).getPollCount());
        assertEquals(String.format(app.getString(R.string.vote_count), "2"), text(votes, R.id.tv_vote_total));

        // The server itself refuses a second vote from user 1001 on the same poll.
        assertEquals("已经投过票了", HttpDao.subvote("1001", "9011", "901", "", "1001").getString("message"));
        votes.onBackPressed();
        // Back returns to the list, where the poll is marked as voted.
        waitFor(() -> ((ClassVoteEntity) list.getAdapter().getItem(0)).isVote());
        assertTrue(shown(list));
        assertFalse(shown(votes.findViewById(R.id.ll_vote_details)));
    }
}
