/*
 * Exercises the web pages of the course tab and the homework screens through the JavaScript bridge
 * each page registers as "NativeInterface". The tests call bridge methods as the page would, then
 * check the address loaded, the script evaluated back into the page and the screens started.
 * Homework rows are opened by clicking a row built from the home list's adapter, and any screen a
 * page starts is built from its intent, with its result fed back by hand.
 */
package com.android.jj.superstudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.VideoView;

import com.android.jj.superstudent.dialog.UploadWorkDialog;
import com.android.jj.superstudent.entity.HomeWorkInfo;
import com.android.jj.superstudent.fragment.JsCallbakInterface;
import com.android.jj.superstudent.net.HttpDao;
import com.android.jj.superstudent.utils.Session;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.xwalk.core.XWalkView;

public class WebPagesTest extends AppTestCase {

    private SuperActivity main() throws Exception {
        loggedIn("1001", "101");
        final SuperActivity main = Robolectric.buildActivity(SuperActivity.class).setup().get();
        waitFor(() -> main.findViewById(R.id.listView) != null && ((ListView) main.findViewById(R.id.listView)).getCount() > 2);
        return main;
    }

    private static void open(final Activity main, String title) throws Exception {
        waitFor(() -> main.findViewById(R.id.listView) != null && ((ListView) main.findViewById(R.id.listView)).getCount() > 2);
        // The list carries header or footer views, so its adapter is a HeaderViewListAdapter. The
        // homework items are read from the wrapped adapter, whose positions leave those views out.
        ListAdapter works = ((HeaderViewListAdapter) ((ListView) main.findViewById(R.id.listView)).getAdapter()).getWrappedAdapter();
        for (int i = 0; i < works.getCount(); i++) {
            if (((HomeWorkInfo) works.getItem(i)).work_title.equals(title)) {
                // A fresh row view is built for the match and clicked, so this starts a screen
                // only because each row handles its own click.
                works.getView(i, null, null).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static Object bridge(XWalkView page) {
        return shadowOf(page).getJavascriptInterface("NativeInterface");
    }

    /** Runs the upload the exam started and hands its result back to the exam. */
    private static void upload(ExamActivity exam) throws Exception {
        Intent intent = shadowOf(exam).getNextStartedActivity();
        // The upload dialog is an activity built from the exam's intent, and it must finish by
        // itself before its result is handed back.
        final UploadWorkDialog dialog = Robolectric.buildActivity(UploadWorkDialog.class, intent).setup().get();
        waitFor(dialog::isFinishing);
        shadowOf(exam).receiveResult(intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
    }

    @Test
    public void coursePageGetsTheWorkCodeAndSteersTheTabs() throws Exception {
        final SuperActivity main = main();
        main.findViewById(R.id.rb_tab_course).performClick();
        final XWalkView page = main.getXWalkView();
        // The work code is fetched straight from the server. It must end the course page's address
        // and come back through getCode as setCode('<code>').
        String code = HttpDao.getHworkCode("1001").getString("data");
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("#/exam/minvideo?code=" + code));

        JsCallbakInterface course = (JsCallbakInterface) bridge(page);
        assertEquals("1001", course.getuserinfo());
        course.getCode();
        waitFor(() -> ("setCode('" + code + "')").equals(shadowOf(page).getLastEvaluatedJavascript()));

        // The page passes visibility as the strings "false" and "true", which hide and show the
        // tab bar.
        course.setControlGroupControlVisibility("false");
        waitFor(() -> !shown(main.findViewById(R.id.rg_super_tabs)));
        course.setControlGroupControlVisibility("true");
        waitFor(() -> shown(main.findViewById(R.id.rg_super_tabs)));

        // finish needs two calls: the first only shows the system_back toast and leaves the screen
        // open, and the second closes it.
        course.finish();
        assertEquals(app.getString(R.string.system_back), toast());
        assertFalse(main.isFinishing());
        course.finish();
        assertTrue(main.isFinishing());
    }

    @Test
    public void examUploadsAnswersAndCallsThePageBack() throws Exception {
        SuperActivity main = main();
        open(main, "单元测验");
        final ExamActivity exam = follow(main, ExamActivity.class);
        final XWalkView page = exam.findViewById(R.id.xwalkview);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://"));
        // The exam address ends with the work id and the child uid, and getwkcid returns the same
        // "603".
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("#/exam/doexam/603/1001"));
        ExamActivity.JsCallbakInterface bridge = (ExamActivity.JsCallbakInterface) bridge(page);
        assertEquals("603", bridge.getwkcid());

        bridge.doSelectPicture("1");
        Intent pick = shadowOf(exam).getNextStartedActivity();
        shadowOf(exam).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("SelectPicturesActivity.selectedPicturePath", new String[] { picture(exam.getExternalCacheDir(), "q1.png", 0) }));
        upload(exam);
        waitFor(() -> shadowOf(page).getLastEvaluatedJavascript().startsWith("subjective_questions_callback("));
        String callback = shadowOf(page).getLastEvaluatedJavascript();
        // The callback carries one upload record and echoes the question index given to the
        // bridge, for example
        // subjective_questions_callback('0_12.png|2048|png|/work/1001/7/|0','1').
        assertTrue(callback, callback.matches("subjective_questions_callback\\('0_\\d+\\.png\\|\\d+\\|png\\|/work/1001/\\d+/\\|0','1'\\)"));

        bridge.doTakeCameraFromFile("2");
        Intent camera = shadowOf(exam).getNextStartedActivity();
        Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera writes to the address in EXTRA_OUTPUT, so the test moves a picture there and
        // returns a null result intent.
        new File(picture(exam.getExternalCacheDir(), "shot.png", 0)).renameTo(new File(shot.getPath()));
        shadowOf(exam).receiveResult(camera, Activity.RESULT_OK, null);
        upload(exam);
        waitFor(() -> shadowOf(page).getLastEvaluatedJavascript().endsWith("'2')"));

        bridge.doSelectTxtFile("3");
        Intent text = shadowOf(exam).getNextStartedActivity();
        HomeWorkTxtActivity writer = Robolectric.buildActivity(HomeWorkTxtActivity.class, text).setup().get();
        ((EditText) writer.findViewById(R.id.homework_text_desc)).setText("三角形的内角和是180度");
        writer.findViewById(R.id.actionbar_tv_right).performClick();
        // The text answer is saved as a file under PPT_CACHE_DIR and its path is returned in the
        // "path" extra. It then goes through the same upload and ends in a txt record.
        String saved = shadowOf(writer).getResultIntent().getStringExtra("path");
        assertTrue(saved.startsWith(com.android.jj.superstudent.im.Constant.PPT_CACHE_DIR));
        shadowOf(exam).receiveResult(text, shadowOf(writer).getResultCode(), shadowOf(writer).getResultIntent());
        upload(exam);
        waitFor(() -> shadowOf(page).getLastEvaluatedJavascript().matches(".*\\|txt\\|/work/1001/\\d+/\\|0','3'\\)"));

        // jumpWlist must close the exam with RESULT_OK and set the session flag
        // isRefreshHomeWorkList.
        bridge.jumpWlist();
        assertTrue(exam.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(exam).getResultCode());
        assertEquals(Boolean.TRUE, Session.getSession().get("isRefreshHomeWorkList"));
    }

    @Test
    public void videoHomeworkPlaysItsVideoAndReturns() throws Exception {
        SuperActivity main = main();
        open(main, "观看微课");
        VideoHomeWorkActivity video = follow(main, VideoHomeWorkActivity.class);
        XWalkView page = video.findViewById(R.id.videohwview);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("#/exam/dovwork/604/1001"));

        ((VideoHomeWorkActivity.JsCallbakInterface) bridge(page)).playvedio("http://127.0.0.1/v.mp4", "77");
        PlayVedioActivity player = follow(video, PlayVedioActivity.class);
        assertTrue(video.isFinishing());
        VideoView view = player.findViewById(R.id.vv_play);
        assertEquals("http://127.0.0.1/v.mp4", shadowOf(view).getVideoURIString());
        // The shadow VideoView plays nothing, so completion is fired by hand. The player must then
        // finish and reopen the video homework with its wkc_id and childuid.
        shadowOf(view).getOnCompletionListener().onCompletion(null);
        assertTrue(player.isFinishing());
        Intent again = shadowOf(player).getNextStartedActivity();
        assertEquals(VideoHomeWorkActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("604", again.getStringExtra("wkc_id"));
        assertEquals("1001", again.getStringExtra("childuid"));
    }

    @Test
    public void answeredExamAndVideoOpenTheirAnalysis() throws Exception {
        // Replies are stored for works 603 and 604 before the list loads. The answered tab must
        // then open each work's analysis screen with the same work id and uid in the address.
        HttpDao.createReply("503", "已作答", "1001", "1001", "603", null);
        HttpDao.createReply("504", "已观看", "1001", "1001", "604", null);
        SuperActivity main = main();
        main.findViewById(R.id.rbtn_home_homework_yes).performClick();
        open(main, "单元测验");
        WorkanalysisActivity exam = follow(main, WorkanalysisActivity.class);
        assertTrue(shadowOf((XWalkView) exam.findViewById(R.id.analysisview)).getLastLoadedUrl()
                .endsWith("#/exam/workanalysis/603/1001"));
        open(main, "观看微课");
        VworkanalysisActivity video = follow(main, VworkanalysisActivity.class);
        assertTrue(shadowOf((XWalkView) video.findViewById(R.id.analysisview)).getLastLoadedUrl()
                .endsWith("#/exam/workanalysis/604/1001"));
    }
}
