/*
 * Drives the user tab of SuperActivity and the screens it opens: the profile, editing personal
 * details, the password, phone rebinding, feedback, the about page with the update check, and
 * logging out. A screen that another screen starts is built by hand from the intent it started,
 * and its result is handed back with receiveResult, because Robolectric does not run that hand-off
 * itself. Checks cover both the views and the records on the test server, so a change must show up
 * in both.
 */
package com.android.jj.superstudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.hht.superproject.update.UpdateChecker;
import com.android.jj.superstudent.code.CaptureActivity;
import com.android.jj.superstudent.net.HttpDao;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class UserCentreTest extends AppTestCase {

    /**
     * Calls loggedIn for user "1001" and writes the class, school and mobile into the "ChildInfo"
     * preferences before SuperActivity is built. It then switches to the user tab and waits for
     * its name view to exist.
     */
    private SuperActivity userTab() throws Exception {
        loggedIn("1001", "101");
        app.getSharedPreferences("ChildInfo", Context.MODE_PRIVATE).edit().putString("child_class_name", "三年级一班")
                .putString("child_school_name", "实验小学").putString("child_mobile", "13800000001").commit();
        final SuperActivity main = Robolectric.buildActivity(SuperActivity.class).setup().get();
        main.findViewById(R.id.rb_tab_user).performClick();
        waitFor(() -> main.findViewById(R.id.user_name) != null);
        return main;
    }

    /**
     * Each personal-details row is a layout holding its own realname_value view, so the lookup
     * runs inside the row found by id.
     */
    private static String row(Activity screen, int row) {
        return ((TextView) screen.findViewById(row).findViewById(R.id.realname_value)).getText().toString();
    }

    @Test
    public void userTabShowsTheProfileFromTheServer() throws Exception {
        // The avatar points at a file on the test server, so the picture load can end with a
        // BitmapDrawable in the logo view.
        server.user("1001").put("realname", "李小明").put("avatar", server.address() + "/files/superstudent/work/hwork/601/poem.png");
        final SuperActivity main = userTab();
        waitFor(() -> "李小明".equals(text(main, R.id.user_name)));
        assertEquals("三年级一班", text(main, R.id.user_classname));
        assertEquals("实验小学", text(main, R.id.user_schoolname));
        final ImageView avatar = main.findViewById(R.id.user_logo);
        waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable);
    }

    /**
     * Opens the personal details from the user tab and waits until the first row shows the name
     * the server holds, before any step of the caller runs.
     */
    private PersonalInformationActivity myInformation() throws Exception {
        SuperActivity main = userTab();
        main.findViewById(R.id.user_change).performClick();
        final PersonalInformationActivity info = follow(main, PersonalInformationActivity.class);
        waitFor(() -> "李明".equals(row(info, R.id.rl_one)));
        return info;
    }

    @Test
    public void myInformationIsEditedAndSaved() throws Exception {
        server.user("1001").put("nfckey", "NFC-0001");
        final PersonalInformationActivity info = myInformation();
        assertEquals("男", row(info, R.id.rl_two));
        assertEquals("20", row(info, R.id.rl_six));

        // The name row starts UpdateSingleItemInfoActivity with the current value filled in.
        // Saving finishes it, and row one changes only after its result reaches the details
        // screen; the server's realname must change too.
        info.findViewById(R.id.rl_one).performClick();
        Intent edit = shadowOf(info).getNextStartedActivity();
        final UpdateSingleItemInfoActivity name = Robolectric.buildActivity(UpdateSingleItemInfoActivity.class, edit).setup().get();
        assertEquals("李明", ((EditText) name.findViewById(R.id.et_update_value)).getText().toString());
        ((EditText) name.findViewById(R.id.et_update_value)).setText("李明华");
        name.findViewById(R.id.tv_title_right).performClick();
        waitFor(name::isFinishing);
        shadowOf(info).receiveResult(edit, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        assertEquals("李明华", row(info, R.id.rl_one));
        assertEquals("李明华", server.user("1001").getString("realname"));

        info.findViewById(R.id.rl_two).performClick();
        // Sex is chosen in a dialog, and picking the lady option must save gender "2" on the
        // server before the row reads "女".
        Dialog sex = ShadowDialog.getLatestDialog();
        sex.findViewById(R.id.lady_radio).performClick();
        sex.findViewById(R.id.selectsex_confirm).performClick();
        waitFor(() -> "2".equals(server.user("1001").optString("gender")));
        assertEquals("女", row(info, R.id.rl_two));

        info.findViewById(R.id.rl_three).performClick();
        // The avatar takes three steps: the popup's picture button starts a picker, the picked
        // content address leads to a crop request, and the crop result carries the cropped picture
        // in its "data" extra.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.personal_popu_take_picture_btn).performClick();
        Intent pick = shadowOf(info).getNextStartedActivity();
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/3")));
        Intent crop = shadowOf(info).getNextStartedActivity();
        Bitmap cropped = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(0xFF2FA6E8);
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        // After the upload, the server's avatar must start with its /files/avatar/1001_ path, and
        // the same address must end up as child_avatar in the preferences.
        waitFor(() -> server.user("1001").optString("avatar").startsWith(server.address() + "/files/avatar/1001_"));
        waitFor(() -> server.user("1001").optString("avatar").equals(
                app.getSharedPreferences("ChildInfo", Context.MODE_PRIVATE).getString("child_avatar", "")));

        // The roll number row opens AlertRollNumFinishActivity, and the saved "35" must reach both
        // the row and the server's creditid.
        info.findViewById(R.id.rl_six).performClick();
        Intent number = shadowOf(info).getNextStartedActivity();
        final AlertRollNumFinishActivity roll = Robolectric.buildActivity(AlertRollNumFinishActivity.class, number).setup().get();
        ((EditText) roll.findViewById(R.id.et_name)).setText("35");
        roll.findViewById(R.id.tv_save).performClick();
        waitFor(roll::isFinishing);
        shadowOf(info).receiveResult(number, shadowOf(roll).getResultCode(), shadowOf(roll).getResultIntent());
        assertEquals("35", row(info, R.id.rl_six));
        assertEquals("35", server.user("1001").getString("creditid"));

        // The card row opens RebindPhoneNumberActivity showing the nfckey set at the start of this
        // test. Its button starts CaptureActivity, and the "code_tag" extra of the scan result
        // must become the server's new nfckey.
        info.findViewById(R.id.rl_seven).performClick();
        Intent card = shadowOf(info).getNextStartedActivity();
        final RebindPhoneNumberActivity rebind = Robolectric.buildActivity(RebindPhoneNumberActivity.class, card).setup().get();
        assertEquals("当前考勤卡：NFC-0001", text(rebind, R.id.update_phone_number_tv));
        assertEquals("重新绑定考勤卡", text(rebind, R.id.update_rebindphone_btn));
        rebind.findViewById(R.id.update_rebindphone_btn).performClick();
        Intent scan = shadowOf(rebind).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(rebind).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("code_tag", "NFC-7788"));
        waitFor(rebind::isFinishing);
        assertEquals("NFC-7788", server.user("1001").getString("nfckey"));

        // The QR code is written out as a PNG and read back with the app's own decoder, and it
        // must hold the uid "1001".
        info.findViewById(R.id.rl_eight).performClick();
        QRCodeActivity qr = follow(info, QRCodeActivity.class);
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
        assertNotNull(code);
        File file = new File(app.getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            code.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals("1001", readCode(file));
    }

    /**
     * Reaches CaptureActivity's private decode through reflection. invoke is given a null
     * receiver, which works only while decode stays static and takes a single Bitmap.
     */
    private static String readCode(File picture) throws Exception {
        java.lang.reflect.Method decode = CaptureActivity.class.getDeclaredMethod("decode", Bitmap.class);
        decode.setAccessible(true);
        return (String) decode.invoke(null, android.graphics.BitmapFactory.decodeFile(picture.getPath()));
    }

    @Test
    public void passwordIsChangedAfterTheOldOneIsChecked() throws Exception {
        SuperActivity main = userTab();
        main.findViewById(R.id.user_item_password).performClick();
        final ResetPasswordActivity reset = follow(main, ResetPasswordActivity.class);
        ((EditText) reset.findViewById(R.id.reset_password_old)).setText("wrong1");
        ((EditText) reset.findViewById(R.id.reset_password_new)).setText("newpass9");
        ((EditText) reset.findViewById(R.id.reset_password_sure_new)).setText("newpass9");
        // The first try uses a wrong old password and must be refused with a toast, and the screen
        // stays open for the second try with "123456".
        reset.findViewById(R.id.tv_title_right).performClick();
        waitFor(() -> "原密码错误".equals(toast()));
        ((EditText) reset.findViewById(R.id.reset_password_old)).setText("123456");
        reset.findViewById(R.id.tv_title_right).performClick();
        waitFor(reset::isFinishing);
        // Logging in with the old password must now fail and with the new one succeed, so the
        // change has reached the server.
        assertTrue(!com.android.hht.superproject.network.HttpHelper.isSuccess(HttpDao.commonLogin("13800000001", "123456")));
        assertTrue(com.android.hht.superproject.network.HttpHelper.isSuccess(HttpDao.commonLogin("13800000001", "newpass9")));
    }

    /**
     * Walks the rebinding screens for one number and returns the rebind screen after its button
     * has been pressed a second time, so the caller can check whether the number was accepted.
     */
    private RebindPhoneNumberActivity newNumberWithCode(String number, boolean rightCode) throws Exception {
        SuperActivity main = userTab();
        main.findViewById(R.id.user_item_phonenumberRebinding).performClick();
        RebindPhoneNumberActivity rebind = follow(main, RebindPhoneNumberActivity.class);
        assertEquals("手机号：13800000001", text(rebind, R.id.update_phone_number_tv));
        rebind.findViewById(R.id.update_rebindphone_btn).performClick();
        Intent enter = shadowOf(rebind).getNextStartedActivity();
        final ResetPhoneNumberActivity reset = Robolectric.buildActivity(ResetPhoneNumberActivity.class, enter).setup().get();
        assertEquals("当前绑定的手机号：13800000001", text(reset, R.id.tvPrompt));
        ((EditText) reset.findViewById(R.id.et_phone_num)).setText(number);
        // The earlier code is kept so the wait passes only on a code sent by this click.
        // phoneIsReboundWithTheRightCodeOnly calls this twice for one number, and without it the
        // first run's code would end the wait at once.
        final String before = server.lastCode(number);
        reset.findViewById(R.id.btn_send).performClick();
        waitFor(() -> server.lastCode(number) != null && !server.lastCode(number).equals(before));
        String code = server.lastCode(number);
        ((EditText) reset.findViewById(R.id.et_validate_code)).setText(rightCode ? code : (code.equals("000000") ? "111111" : "000000"));
        reset.findViewById(R.id.btnRight).performClick();
        waitFor(reset::isFinishing);
        shadowOf(rebind).receiveResult(enter, shadowOf(reset).getResultCode(), shadowOf(reset).getResultIntent());
        rebind.findViewById(R.id.update_rebindphone_btn).performClick();
        return rebind;
    }

    @Test
    public void phoneIsReboundWithTheRightCodeOnly() throws Exception {
        final RebindPhoneNumberActivity wrong = newNumberWithCode("13812347777", false);
        waitFor(() -> "验证码错误".equals(toast()));
        // After the wrong code, the server's mobile is unchanged and the rebind button still shows
        // the next-step text.
        assertEquals("13800000001", server.user("1001").getString("mobile"));
        assertEquals(app.getString(R.string.next_btn_str), ((TextView) wrong.findViewById(R.id.update_rebindphone_btn)).getText());

        final RebindPhoneNumberActivity right = newNumberWithCode("13812347777", true);
        waitFor(right::isFinishing);
        assertEquals("13812347777", server.user("1001").getString("mobile"));
    }

    @Test
    public void feedbackIsRefusedEmptyAndStoredWithText() throws Exception {
        SuperActivity main = userTab();
        main.findViewById(R.id.user_item_opinion).performClick();
        final FeedBackActivity feedback = follow(main, FeedBackActivity.class);
        feedback.findViewById(R.id.title_full).performClick();
        // The refusal of empty feedback is checked without waiting, so its toast must be shown
        // during the click itself.
        assertEquals(app.getString(R.string.feedback_notnull), toast());
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText("希望增加错题本");
        feedback.findViewById(R.id.title_full).performClick();
        waitFor(() -> app.getString(R.string.commit_success).equals(toast()));
        JSONObject stored = server.all("reports").get(0);
        assertEquals("希望增加错题本", stored.getString("content"));
        assertEquals("1001", stored.getString("uid"));
    }

    @Test
    public void aboutShowsTheVersionAndTheUpdateCheckOffersANewerOne() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        SuperActivity main = userTab();
        main.findViewById(R.id.user_item_aboutus).performClick();
        AboutUsActivity about = follow(main, AboutUsActivity.class);
        assertEquals(String.format(app.getString(R.string.aboutus_version_name), "1.0"), text(about, R.id.tv_version));

        main.findViewById(R.id.user_item_update).performClick();
        // The offer dialog appears after the click returns and counts as ready only once its
        // positive button exists. Its title must name version "2.0".
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton) != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals(String.format(app.getString(R.string.update_dialog_new_version), "2.0"),
                ((TextView) offer.findViewById(R.id.dialog_title)).getText().toString());
        // Accepting the offer must start an installer intent of the package-archive type whose
        // file is not empty.
        offer.findViewById(R.id.positiveButton).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(install.getData().getPath()).length() > 0);

        // A second check is run directly with "2.0", the version offered above, and must report
        // that there is no update.
        new UpdateChecker(main).execute("SuperJJStudent", "2.0");
        waitFor(() -> app.getString(R.string.update_none).equals(toast()));
    }

    @Test
    public void logOutClearsTheChildAndTheNextStartGoesToLogIn() throws Exception {
        SuperActivity main = userTab();
        main.findViewById(R.id.user_item_exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confrim).performClick();
        follow(main, LoginActivity.class);
        assertTrue(main.isFinishing());
        assertNull(app.getSharedPreferences("ChildInfo", Context.MODE_PRIVATE).getString("child_id", null));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash screen starts its next activity only once the main looper's clock moves on,
        // and 1500 ms is enough here. With child_id removed, that activity must be LoginActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
