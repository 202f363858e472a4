/*
 * Exercises the homework list on SuperActivity's first screen and the screens its rows open. These
 * are the unanswered detail, the answered detail, the challenge result, attachment tiles and the
 * hand-off to an external game app. main() logs child 1001 into class 101 and waits for rows.
 * tab() clicks a filter and waits for an exact row count. open() finds a row by title, so tests
 * don't rely on row order. Detail screens start DownloadWorkDialog for their files, which
 * download() runs and replays.
 */
package com.android.jj.superstudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.hht.superproject.PictureShowActivity;
import com.android.hht.superproject.view.SuperPullRefreshListView;
import com.android.jj.superstudent.entity.HomeWorkInfo;
import com.android.jj.superstudent.net.HttpDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class HomeworkTest extends AppTestCase {

    private SuperActivity main() throws Exception {
        loggedIn("1001", "101");
        final SuperActivity main = Robolectric.buildActivity(SuperActivity.class).setup().get();
        waitFor(() -> rows(main) > 0);
        return main;
    }

    private static SuperPullRefreshListView list(Activity main) {
        return main.findViewById(R.id.listView);
    }

    private static ListAdapter works(Activity main) {
        return ((HeaderViewListAdapter) list(main).getAdapter()).getWrappedAdapter();
    }

    private static int rows(Activity main) {
        // -1 until the list and its adapter exist, so a wait for 0 rows cannot pass early.
        return list(main) == null || list(main).getAdapter() == null ? -1 : works(main).getCount();
    }

    /** Taps the row of the homework with this title, as the list shows it. */
    private static void open(Activity main, String title) {
        // Only items already loaded into the adapter are searched. The matching row is built fresh
        // by getView and clicked.
        ListAdapter works = works(main);
        for (int i = 0; i < works.getCount(); i++) {
            if (((HomeWorkInfo) works.getItem(i)).work_title.equals(title)) {
                works.getView(i, null, list(main)).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static void tab(final Activity main, int id, final int expected) throws Exception {
        main.findViewById(id).performClick();
        waitFor(() -> rows(main) == expected);
    }

    @Test
    public void listSplitsPagesRefreshesAndShowsItsCounter() throws Exception {
        for (int i = 0; i < 25; i++) {
            // With these 25 items the counter reads 2/31 (2 done of 31), and the first page shows
            // 20 rows.
            HttpDao.createHomework("练习" + i, "", "1893456000", "9001", "101", null);
        }
        final SuperActivity main = main();
        assertEquals(20, rows(main));
        assertEquals("2/31", text(main, R.id.completenum));
        // onScroll with first 14, visible 8 and total 22 reaches the end and loads the rest. That
        // gives 29 rows, which is 31 minus the 2 done, since the default tab lists unanswered work
        // only.
        list(main).onScroll(list(main), 14, 8, 22);
        waitFor(() -> rows(main) == 29);

        HttpDao.createHomework("新作业", "", "1893456000", "9001", "101", null);
        SuperPullRefreshListView pull = list(main);
        pull.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
        pull.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 300, 0));
        pull.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 300, 0));
        // The refresh reloads only the first page, back to 20 rows, and the counter takes in the
        // new item: 2/32.
        waitFor(() -> rows(main) == 20 && text(main, R.id.completenum).equals("2/32"));

        tab(main, R.id.rbtn_home_homework_yes, 2);
        assertFalse(shown(main.findViewById(R.id.nullinfo)));

        // Child 1003 of the same class has at least 20 unanswered items but none done, so the done
        // tab is empty and nullinfo shows.
        loggedIn("1003", "101");
        final SuperActivity other = Robolectric.buildActivity(SuperActivity.class).setup().get();
        waitFor(() -> rows(other) == 20);
        tab(other, R.id.rbtn_home_homework_yes, 0);
        assertTrue(shown(other.findViewById(R.id.nullinfo)));
    }

    @Test
    public void subjectFilterShowsThatSubjectOnly() throws Exception {
        final SuperActivity main = main();
        // Four unanswered items at first. The subject popup lists 3 entries, and the one at index
        // 2 filters to two items, one of which is done.
        assertEquals(4, rows(main));
        main.findViewById(R.id.rl_subject).performClick();
        waitFor(() -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing());
        ListView subjects = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.class_listview);
        assertEquals(3, subjects.getAdapter().getCount());
        // The click goes to the rl_subject view inside the adapter row rather than to a list item
        // click.
        subjects.getAdapter().getView(2, null, subjects).findViewById(R.id.rl_subject).performClick();
        waitFor(() -> "数学".equals(text(main, R.id.tv_subject_name)) && rows(main) == 2);
        assertEquals("数学闯关", ((HomeWorkInfo) works(main).getItem(0)).work_title);
        assertEquals("单元测验", ((HomeWorkInfo) works(main).getItem(1)).work_title);
        tab(main, R.id.rbtn_home_homework_yes, 1);
    }

    @Test
    public void unansweredHomeworkShowsItsDetailsAndTheTeachersFiles() throws Exception {
        SuperActivity main = main();
        open(main, "背诵古诗两首");
        final HomeWorkSubmitActivity submit = follow(main, HomeWorkSubmitActivity.class);
        assertEquals("背诵古诗两首", text(submit, R.id.homework_title_show));
        // The due time is shown to the minute. download() then runs the attachment download the
        // submit screen starts, after which the teacher's two files appear: a picture and a voice
        // clip.
        assertTrue(text(submit, R.id.work_date_end).matches("截止时间：\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
        assertFalse(shown(submit.findViewById(R.id.work_is_expired)));
        download(submit);
        final LinearLayout files = submit.findViewById(R.id.fl_container).findViewById(R.id.ll_files);
        assertEquals(2, files.getChildCount());

        files.getChildAt(0).performClick();
        Intent show = shadowOf(submit).getNextStartedActivity();
        assertEquals(PictureShowActivity.class.getName(), show.getComponent().getClassName());
        assertTrue(show.getStringArrayListExtra("pic_path_list").get(0).endsWith("poem.png"));

        View voice = files.getChildAt(1);
        // The shadow player needs media info registered for the exact source the tile plays. Here
        // it gets a 3000 ms duration for the path read from the tile's tag, so that playback can
        // start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(((HomeWorkDetailFile) () -> voice).path()),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        voice.performClick();
        ImageView icon = voice.findViewById(R.id.iv_photo);
        assertEquals(R.drawable.btn_voice_paly_ing, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    /** The path a tile of the detail view was made for. */
    interface HomeWorkDetailFile {
        View tile();

        /**
         * Reads by reflection the private path field of the object stored as the tile's tag. A tag
         * without such a field throws NoSuchFieldException. The test supplies tile() as a lambda.
         */
        default String path() throws Exception {
            Object holder = tile().getTag();
            java.lang.reflect.Field field = holder.getClass().getDeclaredField("path");
            field.setAccessible(true);
            return (String) field.get(holder);
        }
    }

    @Test
    public void answeredHomeworkShowsMyFilesUnderTheAnswerAndTheTeachersInTheDetails() throws Exception {
        // Seeds an answer by child 1001 with one picture; its file list is a pipe-separated
        // record, Base64-encoded.
        HttpDao.createReply("501", "", "1001", "1001", "601", android.util.Base64.encodeToString(
                "0_answer.png|png|0|work/1001/answer/|0".getBytes(), android.util.Base64.NO_WRAP));
        final SuperActivity main = main();
        // With this answer the done tab holds 3 items.
        tab(main, R.id.rbtn_home_homework_yes, 3);
        open(main, "背诵古诗两首");
        final HomeWorkAnswerActivity answer = follow(main, HomeWorkAnswerActivity.class);
        // The answer screen starts a second download only after the first result arrives, hence
        // the wait between the two runs.
        download(answer);
        waitFor(() -> shadowOf(answer).peekNextStartedActivity() != null);
        download(answer);
        LinearLayout files = answer.findViewById(R.id.ll_files);
        // The child's one file sits under the answer without a delete icon, the teacher's two
        // files are in the detail area, and the submit bar shows.
        assertEquals(1, files.getChildCount());
        assertEquals(2, ((LinearLayout) answer.findViewById(R.id.fl_activity_content).findViewById(R.id.ll_files)).getChildCount());
        assertTrue(shown(answer.findViewById(R.id.ll_btn_submit)));
        assertFalse(shown(files.getChildAt(0).findViewById(R.id.iv_del)));
        files.getChildAt(0).performClick();
        assertEquals(PictureShowActivity.class.getName(), shadowOf(answer).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void challengeShowsItsResultOrHandsOffToTheGameApp() throws Exception {
        final SuperActivity main = main();
        tab(main, R.id.rbtn_home_homework_yes, 2);
        open(main, "语文闯关");
        final HomeWorkPreviewReviewAnswerActivity result = follow(main, HomeWorkPreviewReviewAnswerActivity.class);
        // A done challenge opens its result screen with the rate, mastery text, progress text and
        // achievement background filled in.
        waitFor(() -> "85%".equals(text(result, R.id.tv_work_correct_rate)));
        assertEquals("掌握良好", text(result, R.id.tv_work_knowledge_mastery));
        assertEquals(app.getString(R.string.complete), text(result, R.id.tv_work_vedio_progress));
        assertEquals(R.drawable.icon_great_on, shadowOf(result.mIvAchievement.getBackground()).getCreatedFromResId());

        tab(main, R.id.rbtn_home_homework_no, 4);
        open(main, "数学闯关");
        // Without the game package installed, tapping an unanswered challenge starts nothing.
        // After installPackage the same tap targets the game's activity, with the stage id in the
        // JSON data extra.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        PackageInfo game = new PackageInfo();
        game.packageName = "com.leleketang.SchoolFantasyHonghe";
        shadowOf(app.getPackageManager()).installPackage(game);
        open(main, "数学闯关");
        Intent handOff = shadowOf(main).getNextStartedActivity();
        assertEquals("org.cocos2dx.cpp.AppActivity", handOff.getComponent().getClassName());
        assertTrue(handOff.getStringExtra("data").contains("\"stage_id\":12"));
        assertNotNull(handOff);
    }
}
