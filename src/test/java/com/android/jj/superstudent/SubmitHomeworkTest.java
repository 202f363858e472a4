/*
 * Drives answering a homework against the test server. answerScreen logs in, waits for the
 * homework list and opens the seeded unanswered homework. pickPictures and recorder press the
 * photo or record button and answer the picker or build the recorder from the started intent.
 * Robolectric does not run started activities on its own, so each step follows the same order:
 * click, take the next started intent, then build that activity or hand a result back with
 * receiveResult.
 */
package com.android.jj.superstudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.media.MediaRecorder;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.hht.superproject.PictureSelectActivity;
import com.android.hht.superproject.PictureShowActivity;
import com.android.jj.superstudent.dialog.UploadWorkDialog;
import com.android.jj.superstudent.entity.HomeWorkInfo;

import java.io.File;
import java.util.List;

import org.json.JSONObject;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SubmitHomeworkTest extends AppTestCase {

    /** The answer screen of the seeded unanswered homework, opened from the list, with the teacher's files. */
    private HomeWorkSubmitActivity answerScreen() throws Exception {
        loggedIn("1001", "101");
        final SuperActivity main = Robolectric.buildActivity(SuperActivity.class).setup().get();
        // ListView.getCount includes header and footer rows, so the items themselves are read from
        // the wrapped adapter.
        waitFor(() -> main.findViewById(R.id.listView) != null && ((ListView) main.findViewById(R.id.listView)).getCount() > 2);
        ListAdapter works = ((HeaderViewListAdapter) ((ListView) main.findViewById(R.id.listView)).getAdapter()).getWrappedAdapter();
        // Each row whose title matches is given a fresh view and clicked; the click is expected to
        // start HomeWorkSubmitActivity.
        for (int i = 0; i < works.getCount(); i++) {
            if (((HomeWorkInfo) works.getItem(i)).work_title.equals("背诵古诗两首")) {
                works.getView(i, null, null).performClick();
            }
        }
        HomeWorkSubmitActivity submit = follow(main, HomeWorkSubmitActivity.class);
        download(submit);
        return submit;
    }

    private static void pickPictures(HomeWorkSubmitActivity submit, String... paths) {
        submit.findViewById(R.id.take_photo).performClick();
        Intent pick = shadowOf(submit).getNextStartedActivity();
        assertEquals(PictureSelectActivity.class.getName(), pick.getComponent().getClassName());
        // The result is delivered for the same intent that was started, with the chosen paths
        // under the picker's result key.
        shadowOf(submit).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("SelectPicturesActivity.selectedPicturePath", paths));
    }

    private static HomeWorkRecordActivity recorder(Activity from) {
        from.findViewById(R.id.take_record).performClick();
        Intent record = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(HomeWorkRecordActivity.class, record).setup().get();
    }

    @Test
    public void photosAndRecordingAreUploadedWithTheReply() throws Exception {
        final HomeWorkSubmitActivity submit = answerScreen();
        LinearLayout files = submit.findViewById(R.id.ll_files);

        submit.findViewById(R.id.take_camera).performClick();
        Intent camera = shadowOf(submit).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The capture intent names its output file in EXTRA_OUTPUT. The test moves a generated
        // picture there and then reports RESULT_OK with no data.
        Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        new File(picture(app.getExternalCacheDir(), "shot.png", 0xFFFF0000)).renameTo(new File(shot.getPath()));
        shadowOf(submit).receiveResult(camera, Activity.RESULT_OK, null);
        pickPictures(submit, picture(app.getExternalCacheDir(), "a.png", 0xFF00FF00),
                picture(app.getExternalCacheDir(), "b.png", 0xFF0000FF));

        HomeWorkRecordActivity record = recorder(submit);
        record.findViewById(R.id.iv_record).performClick();
        // 800 ms of real time passes between start and stop, so the recording is not refused as
        // too short.
        Thread.sleep(800);
        record.findViewById(R.id.iv_record).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(record).getResultCode());
        assertTrue(new File(shadowOf(record).getResultIntent().getStringExtra("recordpath")).exists());
        // The result goes back for the intent the submit screen started for result, carrying the
        // recorder's recordpath.
        shadowOf(submit).receiveResult(shadowOf(submit).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                shadowOf(record).getResultIntent());
        // Four attachments: the camera photo, two picked pictures and the recording.
        assertEquals(4, files.getChildCount());

        files.getChildAt(1).performClick();
        assertEquals(PictureShowActivity.class.getName(), shadowOf(submit).getNextStartedActivity().getComponent().getClassName());
        // Deleting child 0, the camera photo, asks first; only the confirm click removes it,
        // leaving 3.
        files.getChildAt(0).findViewById(R.id.tv_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confrim).performClick();
        assertEquals(3, files.getChildCount());

        submit.findViewById(R.id.title_right_button).performClick();
        Intent upload = shadowOf(submit).getNextStartedActivity();
        // The upload dialog finishes by itself, and its result code and intent are passed back to
        // the submit screen, which then finishes and toasts success.
        final UploadWorkDialog dialog = Robolectric.buildActivity(UploadWorkDialog.class, upload).setup().get();
        waitFor(dialog::isFinishing);
        shadowOf(submit).receiveResult(upload, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        waitFor(submit::isFinishing);
        assertEquals(app.getString(R.string.homework_submit_success), toast());

        List<JSONObject> replies = server.all("replies");
        JSONObject reply = replies.get(replies.size() - 1);
        // The last stored reply names homework 601 and holds three files. The third, added last,
        // is the recording and is expected to report hwf_length 1.
        assertEquals("601", reply.getString("re_wcid"));
        assertEquals(3, reply.getJSONArray("files").length());
        assertEquals(1, reply.getJSONArray("files").getJSONObject(2).getInt("hwf_length"));
        // Asking the server for the child's works again must show the finish count raised to 3.
        JSONObject answered = com.android.jj.superstudent.net.HttpDao.myWorks("1001", "1", "1");
        assertEquals("3", answered.getJSONObject("data").getString("finish"));
    }

    @Test
    public void attachmentsAreLimitedAndAnEmptyAnswerIsRefused() throws Exception {
        final HomeWorkSubmitActivity submit = answerScreen();
        // Submitting with no attachments must toast the submit failure; the wait covers the toast
        // arriving late.
        submit.findViewById(R.id.title_right_button).performClick();
        waitFor(() -> app.getString(R.string.homework_submit_failed).equals(toast()));

        HomeWorkRecordActivity record = recorder(submit);
        record.findViewById(R.id.iv_record).performClick();
        // Stopping right after starting toasts too_short and keeps the recorder open.
        record.findViewById(R.id.iv_record).performClick();
        assertEquals(app.getString(R.string.too_short), toast());
        assertTrue(!record.isFinishing());
        // A recording that the recorder's error already stopped gives nothing when stop is tapped.
        record.findViewById(R.id.iv_record).performClick();
        // The recorder field is private, so reflection fetches it to fire its error listener
        // through the shadow before stop is tapped.
        java.lang.reflect.Field field = HomeWorkRecordActivity.class.getDeclaredField("mRecorder");
        field.setAccessible(true);
        MediaRecorder recorder = (MediaRecorder) field.get(record);
        shadowOf(recorder).getErrorListener().onError(recorder, MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN, 0);
        record.findViewById(R.id.iv_record).performClick();
        assertTrue(!record.isFinishing());

        String[] ten = new String[10];
        for (int i = 0; i < ten.length; i++) {
            // Each picture gets its own colour, 0xFF000000 plus the index, so the ten files
            // differ.
            ten[i] = picture(app.getExternalCacheDir(), "p" + i + ".png", 0xFF000000 + i);
        }
        pickPictures(submit, ten);
        // At ten attachments, the photo button toasts the limit and starts nothing.
        submit.findViewById(R.id.take_photo).performClick();
        assertEquals("最多选择10个文件", toast());
        assertEquals(null, shadowOf(submit).getNextStartedActivity());

        // Without the platform no upload sign comes: the upload ends and says so.
        server.stop();
        submit.findViewById(R.id.title_right_button).performClick();
        final UploadWorkDialog upload = Robolectric.buildActivity(UploadWorkDialog.class,
                shadowOf(submit).getNextStartedActivity()).setup().get();
        waitFor(upload::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(upload).getResultCode());
        assertEquals(app.getString(R.string.upload_failed), toast());
    }

    @Test
    public void aPhotoTakenWhileTheScreenIsRecreatedIsAttached() throws Exception {
        HomeWorkSubmitActivity submit = answerScreen();
        submit.findViewById(R.id.take_camera).performClick();
        Intent camera = shadowOf(submit).getNextStartedActivity();
        Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        new File(picture(app.getExternalCacheDir(), "shot.png", 0xFFFF0000)).renameTo(new File(shot.getPath()));
        Bundle state = new Bundle();
        // The screen's state is saved before the camera result arrives. A new instance is then
        // built from that bundle and gets the result, so the output path must survive in the saved
        // state.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(submit, state);
        HomeWorkSubmitActivity again = Robolectric.buildActivity(HomeWorkSubmitActivity.class, submit.getIntent()).setup(state).get();
        shadowOf(again).receiveResult(camera, Activity.RESULT_OK, null);
        LinearLayout files = again.findViewById(R.id.ll_files);
        assertEquals(1, files.getChildCount());
        // The single attachment's ViewHolder must carry the camera output path.
        assertEquals(shot.getPath(), ((ViewHolder) files.getChildAt(0).getTag()).path);
    }

    @Test
    public void leavingTheRecorderWhileRecordingAsksFirst() throws Exception {
        HomeWorkRecordActivity record = recorder(answerScreen());
        record.findViewById(R.id.iv_record).performClick();
        // Back during a recording must raise a confirm dialog instead of leaving. Confirming
        // finishes with RESULT_CANCELED.
        record.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(!record.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confrim).performClick();
        assertTrue(record.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(record).getResultCode());
    }
}
