/*
 * Drives the class-circle feed of SuperActivity and the screens it opens: post detail, post
 * editor, upload dialog and message list. Posts, likes and comments are seeded through HttpDao
 * calls made on the test thread. Most tests log a child in, switch to the class-circle tab and
 * wait for the feed adapter. They then read posts through the adapter wrapped by the list's
 * HeaderViewListAdapter. Changes made in a detail screen are checked by pausing and resuming the
 * main activity and waiting for the feed entries to follow.
 */
package com.android.jj.superstudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.hht.superproject.PictureShowActivity;
import com.android.hht.superproject.view.SuperPullRefreshListView;
import com.android.jj.superstudent.dialog.UploadDialog;
import com.android.jj.superstudent.entity.ClassRoundEntity;
import com.android.jj.superstudent.net.HttpDao;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class ClassCircleTest extends AppTestCase {

    /**
     * Logs the child into class 101 and waits until the tab has created the list and set its
     * adapter, so the helpers below can unwrap it without nulls.
     */
    private SuperActivity circle(String uid) throws Exception {
        loggedIn(uid, "101");
        final SuperActivity main = Robolectric.buildActivity(SuperActivity.class).setup().get();
        main.findViewById(R.id.rb_tab_class_round).performClick();
        waitFor(() -> feed(main) != null && feed(main).getAdapter() != null);
        return main;
    }

    private static SuperPullRefreshListView feed(Activity main) {
        return main.findViewById(R.id.class_list_view);
    }

    private static ListAdapter posts(Activity main) {
        // The list has header views, so its adapter is a HeaderViewListAdapter. Unwrapping it
        // gives indices that count posts only.
        return ((HeaderViewListAdapter) feed(main).getAdapter()).getWrappedAdapter();
    }

    private static ClassRoundEntity post(Activity main, int i) {
        return (ClassRoundEntity) posts(main).getItem(i);
    }

    /** Opens the post at i of the feed by tapping the given part of its row. */
    private static ClassRoundDetailActivity openPost(Activity main, int i, int part) {
        // getView without a convertView inflates a fresh row bound to post i. Clicking the given
        // child (row body, like count or comment count) starts the detail activity, which is then
        // built from the captured intent.
        View row = posts(main).getView(i, null, feed(main));
        row.findViewById(part).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(ClassRoundDetailActivity.class, intent).setup().get();
    }

    private static ListView detailList(Activity detail) {
        return detail.findViewById(R.id.data_listView);
    }

    private static int detailRows(Activity detail) {
        ListView list = detailList(detail);
        // -1 means no adapter yet, as distinct from an empty list at 0, so a wait for 0 rows
        // cannot pass before the first load.
        return list.getAdapter() == null ? -1 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    private static void comment(final ClassRoundDetailActivity detail, String text) throws Exception {
        // Takes the application's latest popup window, so the comment button or a reply tap must
        // have opened it just before.
        View popup = shadowOf(detail.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.comment_edit)).setText(text);
        popup.findViewById(R.id.send_button).performClick();
    }

    @Test
    public void feedListsPostsPagesRefreshesAndShowsWhenEmpty() throws Exception {
        // With these 24 posts the feed holds 25, as the later wait shows. A page is 20, newest
        // first, so the last post made, number 23, is at index 0.
        for (int i = 0; i < 24; i++) {
            HttpDao.creatClassRound("9001", "101", "通知第" + i + "条", null);
        }
        // Post 801 ends up at index 24 on the second page. The one like and one comment checked
        // there are given to it here.
        HttpDao.classPraise("1003", "801");
        HttpDao.classComment("1003", "801", "好", null);
        final SuperActivity main = circle("1001");
        assertEquals(20, posts(main).getCount());
        assertEquals("通知第23条", post(main, 0).content);
        assertFalse(shown(main.findViewById(R.id.tv_class_round_null)));
        // A load-more without network is asked for again once it is back.
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // onScroll with first 15, visible 8 and total 23 reaches the end of the list, which asks
        // for more. With no active network the feed only shows the netconn toast.
        shadowOf(network).setActiveNetworkInfo(null);
        feed(main).onScroll(feed(main), 15, 8, 23);
        assertEquals(app.getString(R.string.netconn), toast());
        shadowOf(network).setActiveNetworkInfo(online);
        // The same scroll with the network restored loads the second page: 5 more rows, making 25.
        feed(main).onScroll(feed(main), 15, 8, 23);
        waitFor(() -> posts(main).getCount() == 25);
        assertEquals("1", post(main, 24).praise);
        assertEquals("1", post(main, 24).comment);

        HttpDao.creatClassRound("1003", "101", "最新一条", null);
        SuperPullRefreshListView pull = feed(main);
        // A down at y 10, a move to y 300 and an up form a pull-down gesture. The refresh it
        // starts brings the new post to index 0.
        pull.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
        pull.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 300, 0));
        pull.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 300, 0));
        waitFor(() -> "最新一条".equals(post(main, 0).content));

        // A row reused for the teacher's post, which has no avatar, drops the student's picture.
        View row = posts(main).getView(0, null, feed(main));
        final ImageView icon = row.findViewById(R.id.classround_icon);
        final android.graphics.drawable.Drawable placeholder = icon.getDrawable();
        waitFor(() -> icon.getDrawable() != placeholder);
        posts(main).getView(1, row, feed(main));
        assertEquals(R.drawable.icon_common_small, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // improveInfo puts a newly registered student into class 102, which has no posts. The feed
        // is therefore empty and shows tv_class_round_null.
        JSONObject result = HttpDao.improveInfo(registerStudent(), "300102", "1", null, null, null);
        loggedIn(result.getJSONObject("data").getString("uid"), "102");
        final SuperActivity empty = Robolectric.buildActivity(SuperActivity.class).setup().get();
        empty.findViewById(R.id.rb_tab_class_round).performClick();
        waitFor(() -> feed(empty) != null && feed(empty).getAdapter() != null);
        assertEquals(0, posts(empty).getCount());
        assertTrue(shown(empty.findViewById(R.id.tv_class_round_null)));
    }

    @Test
    public void newPostsAndUnreadMessagesShowTheRedPoints() throws Exception {
        loggedIn("1001", "101");
        ActivityController<SuperActivity> controller = Robolectric.buildActivity(SuperActivity.class).setup();
        final SuperActivity main = controller.get();
        final View tab = main.findViewById(R.id.iv_tab_unread);
        waitFor(() -> shown(tab));
        main.findViewById(R.id.rb_tab_class_round).performClick();
        waitFor(() -> feed(main) != null && feed(main).getAdapter() != null && !shown(tab));
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) feed(main).getAdapter();
        final View header = adapter.getView(adapter.getHeadersCount() - 1, null, feed(main)).findViewById(R.id.tipimg);
        assertFalse(shown(header));

        HttpDao.creatClassRound("9001", "101", "明天穿校服", null);
        HttpDao.creatClassRound("1001", "101", "我的画", null);
        // Pausing and resuming the activity is what makes the two new posts light both the tab dot
        // and the header dot here.
        controller.pause().resume();
        waitFor(() -> shown(tab) && shown(header));
        SuperPullRefreshListView pull = feed(main);
        pull.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
        pull.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 300, 0));
        pull.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 300, 0));
        // After the refresh the newest post, the child's own, leads the feed and both dots are
        // off.
        waitFor(() -> "我的画".equals(post(main, 0).content) && !shown(tab) && !shown(header));

        // A like and a comment by another child on the child's own post give 2 unread messages on
        // the tab. They are not a new post, so the header dot stays off.
        HttpDao.classPraise("1003", post(main, 0).id);
        HttpDao.classComment("1003", post(main, 0).id, "画得好", null);
        controller.pause().resume();
        waitFor(() -> shown(tab) && "2".equals(text(main, R.id.unreaded_num)));
        assertFalse(shown(header));
    }

    private String registerStudent() {
        // Asks the server to send a registration code, then reads that code back with lastCode to
        // complete registerNewUser. Returns the new uid.
        HttpDao.sendmcode("13812348888", "reg", "1", null);
        return HttpDao.registerNewUser("13812348888", "secret1", "2", "赵一", null, server.lastCode("13812348888"),
                null, null, null, null, null, null, null, null).optJSONObject("data").optString("uid");
    }

    @Test
    public void postOpensOnTheTabAskedForAndSwitchesTabs() throws Exception {
        // Post 801, first in the feed, ends with one comment and two likes. Tapping the row body
        // or the comment count opens the comments list (1 row); tapping the like count opens the
        // likes list (2 rows).
        HttpDao.classComment("1003", "801", "真棒", null);
        HttpDao.classPraise("1003", "801");
        HttpDao.classPraise("9001", "801");
        SuperActivity main = circle("1001");

        final ClassRoundDetailActivity row = openPost(main, 0, R.id.classLayout);
        waitFor(() -> detailRows(row) == 1);
        final ClassRoundDetailActivity likes = openPost(main, 0, R.id.praise);
        waitFor(() -> detailRows(likes) == 2);
        assertEquals(String.format(app.getString(R.string.classRound_praise), "2"), text(likes, R.id.praise_textView));
        final ClassRoundDetailActivity comments = openPost(main, 0, R.id.comment);
        waitFor(() -> detailRows(comments) == 1);
        // Tapping the tab labels inside the detail switches between the likes and comments lists.
        comments.findViewById(R.id.praise_textView).performClick();
        waitFor(() -> detailRows(comments) == 2);
        comments.findViewById(R.id.comment_textView).performClick();
        waitFor(() -> detailRows(comments) == 1);
    }

    @Test
    public void likeAndTakeItBack() throws Exception {
        loggedIn("1001", "101");
        org.robolectric.android.controller.ActivityController<SuperActivity> controller =
                Robolectric.buildActivity(SuperActivity.class).setup();
        final SuperActivity main = controller.get();
        main.findViewById(R.id.rb_tab_class_round).performClick();
        waitFor(() -> feed(main) != null && feed(main).getAdapter() != null);
        final ClassRoundDetailActivity detail = openPost(main, 0, R.id.classLayout);
        // The first tap likes the post: the count reads 1 and the button turns red. The next tap
        // below takes the like back: 0 and theme blue.
        detail.findViewById(R.id.praise_button).performClick();
        waitFor(() -> String.format(app.getString(R.string.classRound_praise), "1").equals(text(detail, R.id.praise_textView)));
        TextView praise = detail.findViewById(R.id.praise_button);
        assertEquals(detail.getResources().getColor(R.color.red), praise.getCurrentTextColor());

        // Resuming the main activity makes the feed show the like, both as its count and as
        // isPraise.
        controller.pause().resume();
        waitFor(() -> "1".equals(post(main, 0).praise) && post(main, 0).isPraise);

        detail.findViewById(R.id.praise_button).performClick();
        waitFor(() -> String.format(app.getString(R.string.classRound_praise), "0").equals(text(detail, R.id.praise_textView)));
        assertEquals(detail.getResources().getColor(R.color.theme_blue), praise.getCurrentTextColor());
        controller.pause().resume();
        waitFor(() -> "0".equals(post(main, 0).praise) && !post(main, 0).isPraise);
    }

    @Test
    public void commentsAndRepliesAppearInTheList() throws Exception {
        final ClassRoundDetailActivity detail = openPost(circle("1001"), 0, R.id.comment);
        waitFor(() -> detailRows(detail) == 0);
        // Empty text is refused with the commentEdit_null toast, and the first real comment gives
        // one row.
        detail.findViewById(R.id.comment_button).performClick();
        comment(detail, "");
        assertEquals(app.getString(R.string.commentEdit_null), toast());
        comment(detail, "老师辛苦了");
        waitFor(() -> detailRows(detail) == 1);

        ListView list = detailList(detail);
        waitFor(() -> list.getChildCount() > 2);
        // The child index is the position minus the first visible position. Position 2 counts the
        // header rows and lands on the comment just posted, so the next comment is sent as a reply
        // to its author.
        list.performItemClick(list.getChildAt(2 - list.getFirstVisiblePosition()), 2, 0);
        comment(detail, "谢谢");
        waitFor(() -> detailRows(detail) == 2);
        // Page 1 with 20 per page; element 1 is the reply, and it carries the replied-to author's
        // real name.
        JSONObject last = HttpDao.getClassComment("801", 1, 20).getJSONObject("data").getJSONArray("resources").getJSONObject(1);
        assertEquals("谢谢", last.getString("c_comment"));
        assertEquals("李明", last.getString("parent_realname"));
    }

    @Test
    public void newPostWithPhotosLeadsTheFeed() throws Exception {
        SuperActivity main = circle("1001");
        main.findViewById(R.id.img_text).performClick();
        Intent edit = shadowOf(main).getNextStartedActivity();
        final ClassRoundEditActivity editor = Robolectric.buildActivity(ClassRoundEditActivity.class, edit).setup().get();
        // Sending with no text only toasts. Tile 0 of the grid then opens the picker, which is
        // told that 0 pictures are selected so far.
        editor.findViewById(R.id.titlebar_butn).performClick();
        assertEquals(app.getString(R.string.tip_class_dynamic_not_be_empty), toast());

        GridView grid = editor.findViewById(R.id.class_dynamic_gridView);
        grid.performItemClick(null, 0, 0);
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertEquals(0, pick.getIntExtra("pic_select_num", -1));
        File dir = editor.getExternalCacheDir();
        // Three pictures come back from the picker; together with the add tile the grid holds 4
        // tiles.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(
                "SelectPicturesActivity.selectedPicturePath", new String[] { picture(dir, "a.png", 0xFFFF0000),
                        picture(dir, "b.png", 0xFF00FF00), picture(dir, "c.png", 0xFF0000FF) }));
        assertEquals(4, grid.getAdapter().getCount());

        // Tapping a picture previews it without the delete option. Deleting tile 2 leaves two
        // pictures and the add tile, 3 tiles in all.
        grid.performItemClick(null, 1, 0);
        Intent preview = shadowOf(editor).getNextStartedActivity();
        assertEquals(PictureShowActivity.class.getName(), preview.getComponent().getClassName());
        assertFalse(preview.getBooleanExtra("pic_need_delete", true));
        grid.getAdapter().getView(2, null, grid).findViewById(R.id.tv_item_homework_delete).performClick();
        assertEquals(3, grid.getAdapter().getCount());

        ((EditText) editor.findViewById(R.id.class_dynamic_content)).setText("春游照片");
        editor.findViewById(R.id.titlebar_butn).performClick();
        // A cancelled upload gives the grid its add tile back.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals(3, grid.getAdapter().getCount());
        // The second send starts UploadDialog. Its result is replayed to the editor, which then
        // finishes with RESULT_OK.
        editor.findViewById(R.id.titlebar_butn).performClick();
        Intent upload = shadowOf(editor).getNextStartedActivity();
        assertEquals(UploadDialog.class.getName(), upload.getComponent().getClassName());
        final UploadDialog dialog = Robolectric.buildActivity(UploadDialog.class, upload).setup().get();
        waitFor(dialog::isFinishing);
        shadowOf(editor).receiveResult(upload, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        waitFor(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

        // A new main activity shows the post first with its two remaining pictures, stored under
        // the child's path on the server.
        final SuperActivity again = circle("1001");
        assertEquals("春游照片", post(again, 0).content);
        assertEquals(2, post(again, 0).fileList.size());
        String address = ((com.android.jj.superstudent.entity.FileEntity) post(again, 0).fileList.get(0)).getPath();
        assertTrue(address, address.startsWith(server.address() + "/files/superstudent/classicle/1001/"));
    }

    @Test
    public void ownPostIsDeletedFromItsDetail() throws Exception {
        HttpDao.creatClassRound("1001", "101", "我的动态", null);
        final SuperActivity main = circle("1001");
        // Another child's post at index 1 has no more_button. The child's own post at index 0
        // offers delete in a popup.
        ClassRoundDetailActivity others = openPost(main, 1, R.id.classLayout);
        assertFalse(shown(others.findViewById(R.id.more_button)));

        final ClassRoundDetailActivity mine = openPost(main, 0, R.id.classLayout);
        mine.findViewById(R.id.more_button).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.delete_textView).performClick();
        waitFor(mine::isFinishing);
        // post(main, 0) still reads the old adapter entry, so its id is the deleted post's, for
        // which the server returns no data.
        assertNull(HttpDao.getClassRoundDetail("1001", post(main, 0).id).optJSONObject("data"));
    }

    @Test
    public void commentsAndLikesOfOthersBecomeMessages() throws Exception {
        // The child's own like is not counted, so one comment and one like by another child give 2
        // unread.
        String rid = HttpDao.creatClassRound("1001", "101", "我的动态", null).getJSONObject("data").getString("r_id");
        HttpDao.classComment("1003", rid, "好看", null);
        HttpDao.classPraise("1003", rid);
        HttpDao.classPraise("1001", rid);
        final SuperActivity main = circle("1001");
        waitFor(() -> "2".equals(text(main, R.id.unreaded_num)));

        main.findViewById(R.id.img_enclosure).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        final ClassRoundMessageActivity messages = Robolectric.buildActivity(ClassRoundMessageActivity.class, intent).setup().get();
        final ListView list = messages.findViewById(R.id.gv_content);
        // The list shows 4 rows for the two messages; after clearing, 2 rows remain while the
        // server holds no messages.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        assertEquals("陈小雨赞了你的动态",
                ((com.android.jj.superstudent.entity.ClassMessageEntity) list.getAdapter().getItem(1)).getContent_introduction());

        list.performItemClick(null, 1, 0);
        // The detail starts only after asynchronous work, so the test waits for a pending intent
        // before following it.
        waitFor(() -> shadowOf(messages).peekNextStartedActivity() != null);
        ClassRoundDetailActivity detail = follow(messages, ClassRoundDetailActivity.class);
        assertEquals("我的动态", ((TextView) detail.findViewById(R.id.data_listView).getRootView()
                .findViewById(R.id.content_textView)).getText().toString());

        // The title button asks for confirmation in a dialog; confirming deletes every message on
        // the server.
        messages.findViewById(R.id.title_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confrim).performClick();
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(0, server.all("messages").size());
    }
}
