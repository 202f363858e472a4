/*
 * Robolectric tests for the profile screen, where a child enters a class code, gender, picture and
 * school card, or joins an existing account with the same name. open stores a child in the
 * ChildInfo preferences and builds the screen for it. classCode starts the class lookup. register
 * creates an account directly through HttpDao, and chooseNamesake picks the single namesake and
 * its first phone number in the two dialogs that follow. The tests check what the server stores,
 * which screen comes next and, in one case, the error dialog shown when a background thread fails.
 */
package com.android.jj.superstudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.hht.superproject.PictureSelectActivity;
import com.android.jj.superstudent.code.CaptureActivity;
import com.android.jj.superstudent.net.HttpDao;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class PerfectInfoTest extends AppTestCase {

    private PerfectInfoActivity open(String uid, String realname, String mobile, String parents) {
        // The screen reads these preferences during setup, so they are written before the build.
        app.getSharedPreferences("ChildInfo", Context.MODE_PRIVATE).edit().putString("child_id", uid)
                .putString("child_realname", realname).putString("child_mobile", mobile)
                .putString("child_parents_name", parents).commit();
        return Robolectric.buildActivity(PerfectInfoActivity.class).setup().get();
    }

    private static void classCode(PerfectInfoActivity screen, String code) {
        EditText field = screen.findViewById(R.id.classnumbereditext);
        field.setText(code);
        // The focus-change listener is called by hand with hasFocus false, as when the user leaves
        // the field; leaving the field is what starts the class lookup.
        field.getOnFocusChangeListener().onFocusChange(field, false);
    }

    private String register(String mobile, String name) {
        // The code is sent first so that server.lastCode has one to hand back to registration.
        HttpDao.sendmcode(mobile, "reg", "1", null);
        JSONObject json = HttpDao.registerNewUser(mobile, "secret1", "2", name, null, server.lastCode(mobile), null, null,
                null, null, null, null, null, null);
        // The new account's uid is read from the data object of the reply.
        return json.optJSONObject("data").optString("uid");
    }

    @Test
    public void classCodeAndDetailsSaveTheProfile() throws Exception {
        final PerfectInfoActivity screen = open("1002", "张华", "13800000002", "");
        // Class code 300101 belongs to class 101, which the server checks below.
        classCode(screen, "300101");
        ((EditText) screen.findViewById(R.id.schoolNumbereditext)).setText("33");

        screen.findViewById(R.id.rl_child_gender).performClick();
        Dialog sex = ShadowDialog.getLatestDialog();
        sex.findViewById(R.id.select_girl).performClick();
        // Choosing the girl option shows "女" on screen and is stored on the server as gender "2".
        sex.findViewById(R.id.sure_tv).performClick();
        assertEquals("女", text(screen, R.id.child_gender));

        screen.findViewById(R.id.rl_child_head).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.pick_photo).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picker's answer is a content URI for an image; the screen answers it by starting a
        // crop.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(screen).getNextStartedActivity();
        Bitmap cropped = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(0xFF4CAF50);
        // The crop result carries a 128x128 green bitmap in the "data" extra, and this becomes the
        // uploaded avatar.
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

        screen.findViewById(R.id.rl_school_card).performClick();
        Intent scan = shadowOf(screen).getNextStartedActivity();
        String card = scanCard(scan, "NFC-0042");
        // The scanned card text goes back to the profile screen under code_tag.
        shadowOf(screen).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("code_tag", card));

        screen.findViewById(R.id.next).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        follow(screen, SuperActivity.class);
        JSONObject user = server.user("1002");
        assertEquals("101", user.optString("class_id"));
        assertEquals("2", user.optString("gender"));
        assertEquals("33", user.optString("creditid"));
        assertEquals("NFC-0042", user.optString("nfckey"));
        // The avatar is a file uploaded to the test server and named after uid 1002.
        assertTrue(user.optString("avatar").startsWith(server.address() + "/files/avatar/1002_"));
        // The class id is also stored locally, so the main screen that follows sees the new class.
        assertEquals("101", app.getSharedPreferences("ChildInfo", Context.MODE_PRIVATE).getString("child_class_id", null));
    }

    /** The scanner, handed a picture of the card's code in place of the camera's view. */
    private String scanCard(Intent scan, String text) throws Exception {
        // The scanner is built from the intent the profile screen sent, so its result matches that
        // request.
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        scanner.findViewById(R.id.btn_code_scan).performClick();
        Intent choose = shadowOf(scanner).getNextStartedActivity();
        assertEquals(PictureSelectActivity.class.getName(), choose.getComponent().getClassName());
        File file = new File(app.getCacheDir(), "card.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The card text is drawn as a QR code image and saved as a PNG for the scanner to read
            // from disk.
            QRCodeActivity.encode(text).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(scanner).receiveResult(choose, Activity.RESULT_OK,
                new Intent().putExtra("SelectPicturesActivity.selectedPicturePath", new String[] { file.getPath() }));
        // The scanner finishes with OK only when it has decoded the picture, so this checks that
        // the decode worked.
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        return shadowOf(scanner).getResultIntent().getStringExtra("code_tag");
    }

    @Test
    public void namesakeIsChosenRightAfterRegisteringAndTheAccountsMerged() throws Exception {
        // Registering under the name 李明 gives a new account named the same as seeded user 1001, so
        // that user is offered as the namesake.
        final RegisterActivity form = fillForm("13812340000", "abc123", "李明");
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        final AuthCodeActivity codes = follow(form, AuthCodeActivity.class);
        ((EditText) codes.findViewById(R.id.et_auth_num)).setText(server.lastCode("13812340000"));
        codes.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> shadowOf(codes).peekNextStartedActivity() != null);
        final PerfectInfoActivity screen = follow(codes, PerfectInfoActivity.class);
        // The new account's uid is kept so the test can check that it is gone after the merge.
        String uid = app.getSharedPreferences("ChildInfo", Context.MODE_PRIVATE).getString("child_id", null);
        // The namesake's picture comes slowly: the merge waits for it and saves it as the avatar.
        final byte[] picture = new URL(server.address() + "/files/avatar/student.png").openStream().readAllBytes();
        // Port 0 lets the system choose a free loopback port; the real port is read back when the
        // avatar URL is built.
        HttpServer slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        slow.createContext("/", exchange -> {
            try {
                // Each reply is held back 1.5 seconds, so the merge must wait for the picture.
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                // If the sleep is interrupted, the flag is set again and the picture is still
                // sent.
                Thread.currentThread().interrupt();
            }
            // The exact length is declared before the body is written, so the client reads the
            // whole picture.
            exchange.sendResponseHeaders(200, picture.length);
            exchange.getResponseBody().write(picture);
            exchange.close();
        });
        slow.setExecutor(Executors.newCachedThreadPool());
        slow.start();
        // User 1001's avatar now points at the slow server, so the merge downloads it from there.
        server.user("1001").put("avatar", "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + slow.getAddress().getPort() + "/a.png");
        chooseNamesake(screen);
        // Once the namesake is chosen, the header shows that account's parent.
        assertEquals("家长：李建国", text(screen, R.id.head_layout_parentname));

        screen.findViewById(R.id.next).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // The slow server is stopped only after the next screen has started, so the merge has
        // already fetched the picture.
        slow.stop(0);
        follow(screen, SuperActivity.class);
        // The new account is removed and its phone number moved onto user 1001, which becomes the
        // stored child.
        assertNull(server.user(uid));
        // The downloaded picture is uploaded again as user 1001's own avatar on the test server.
        assertTrue(server.user("1001").optString("avatar").startsWith(server.address() + "/files/avatar/1001_"));
        assertEquals("13812340000", server.user("1001").optString("mobile"));
        assertEquals("1001", app.getSharedPreferences("ChildInfo", Context.MODE_PRIVATE).getString("child_id", null));
    }

    /** Enters the class code, picks the one namesake that it finds and keeps the first number offered. */
    private static void chooseNamesake(PerfectInfoActivity screen) throws Exception {
        classCode(screen, "300101");
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.audit_name_list) != null);
        Dialog namesakes = ShadowDialog.getLatestDialog();
        ListView list = namesakes.findViewById(R.id.audit_name_list);
        list.measure(600, 600);
        // A ListView creates its row views only during layout, so it is measured and laid out
        // before getChildAt is used.
        list.layout(0, 0, 600, 600);
        assertEquals(1, list.getCount());
        // The namesake's phone number is shown with its middle digits hidden.
        assertEquals("137****0001", ((TextView) list.getChildAt(0).findViewById(R.id.cellphone)).getText().toString());
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Confirming the namesake opens a second dialog listing the phone numbers to keep.
        namesakes.findViewById(R.id.audit_cream).performClick();

        Dialog mobiles = ShadowDialog.getLatestDialog();
        ListView numbers = mobiles.findViewById(R.id.select_mobile_list);
        numbers.measure(600, 600);
        numbers.layout(0, 0, 600, 600);
        numbers.performItemClick(numbers.getChildAt(0), 0, 0);
        mobiles.findViewById(R.id.bt_sure).performClick();
    }

    @Test
    public void aNamesakeWithoutPictureIsMergedAndAnErrorInTheBackgroundSaysSoBeforeLeaving() throws Exception {
        // The splash screen is started first, as on a real launch.
        Robolectric.buildActivity(SplashActivity.class).setup();
        String uid = register("13812340002", "李明");
        // An empty avatar makes the merge go ahead without any picture download.
        server.user("1001").put("avatar", "");
        final PerfectInfoActivity screen = open(uid, "李明", "13812340002", "");
        chooseNamesake(screen);
        screen.findViewById(R.id.next).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // The looper is idled so that any posted work runs before the test checks that no error
        // dialog has appeared.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(errorExitShown());
        assertNull(server.user(uid));
        // getNextStartedActivity takes the main-screen start off the queue, so the later null
        // check sees only starts made after the failure.
        assertEquals(SuperActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        Thread worker = new Thread(() -> {
            // This exception is thrown on a thread other than the main one and nothing catches it.
            throw new IllegalStateException("a worker thread fails");
        });
        worker.start();
        worker.join();
        waitFor(this::errorExitShown);
        // After the background failure, the stored child id is cleared and no new screen is
        // started.
        assertNull(app.getSharedPreferences("ChildInfo", Context.MODE_PRIVATE).getString("child_id", null));
        assertNull(shadowOf(screen).getNextStartedActivity());
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Pressing the dialog's button starts the home screen, which leaves the app.
        assertTrue(shadowOf(screen).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    private boolean errorExitShown() {
        // All three conditions must hold: an alert exists, it is showing, and its message is the
        // error-exit text.
        return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && app.getString(R.string.dialog_error_exit).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void unknownClassCodeSavesNothing() throws Exception {
        final PerfectInfoActivity screen = open("1002", "张华", "13800000002", "");
        ((EditText) screen.findViewById(R.id.classnumbereditext)).setText("999999");
        screen.findViewById(R.id.next).performClick();
        waitFor(() -> "班级号不存在".equals(toast()));
        assertNull(shadowOf(screen).getNextStartedActivity());
        // The unknown code leaves the user's class id empty on the server.
        assertEquals("", server.user("1002").optString("class_id"));
    }

    @Test
    public void stoppingToJoinLeadsToLogInAndTheGuide() throws Exception {
        register("13812340001", "李明");
        // The account just registered is the last one in the users list, so its uid is taken from
        // there.
        final PerfectInfoActivity screen = open(server.all("users").get(server.all("users").size() - 1).optString("uid"),
                "李明", "13812340001", "李明家长");
        classCode(screen, "300101");
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.audit_parents_cease) != null);
        // Choosing to stop joining the namesake opens an alert whose message holds a link.
        ShadowDialog.getLatestDialog().findViewById(R.id.audit_parents_cease).performClick();

        Dialog alert = ShadowDialog.getLatestDialog();
        TextView message = alert.findViewById(R.id.alert_textview);
        ClickableSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class);
        // The first link in the message starts the guide pictures screen from the application
        // context.
        links[0].onClick(message);
        assertEquals(PicturesDisplayingActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        alert.findViewById(R.id.dialog_ok).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The alert's OK button opens the login screen, finishes the profile screen and closes the
        // alert.
        assertTrue(screen.isFinishing());
        assertFalse(alert.isShowing());
    }
}
