/*
 * Robolectric tests for registration and password reset. codeScreenFor fills in the register form
 * and follows it to the code screen, where tests enter the code that the test server last sent to
 * the number. The tests cover the form's local checks, a wrong and then a right code, asking for a
 * code again by SMS or by voice after the countdown, a number already in use, and a reset that
 * changes which password logs in.
 */
package com.android.jj.superstudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class RegistrationTest extends AppTestCase {

    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private AuthCodeActivity codeScreenFor(String phone) throws Exception {
        // Every registration uses the same valid password and name; only the phone number changes.
        final RegisterActivity form = fillForm(phone, "abc123", "王小明");
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        return follow(form, AuthCodeActivity.class);
    }

    @Test
    public void newNumberRegistersWithTheRightCode() throws Exception {
        fillForm("1380000", "abc123", "王小明");
        // A seven-digit number fails the local check, so the toast is read at once and nothing is
        // sent.
        assertEquals(app.getString(R.string.register_user_error), toast());
        fillForm("13812345678", "abc", "王小明");
        assertEquals(app.getString(R.string.modifypwd_modify_check), toast());
        fillForm("13812345678", "abc123", "王");
        // A name of one character is refused as too short.
        assertEquals(app.getString(R.string.register_realname_length), toast());

        final AuthCodeActivity codes = codeScreenFor("13812345678");
        String code = server.lastCode("13812345678");
        // Gives a code that is sure to be wrong: 111111 when the real code is 000000, and 000000
        // otherwise.
        type(codes, R.id.et_auth_num, code.equals("000000") ? "111111" : "000000");
        codes.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "验证码错误".equals(toast()));
        // A wrong code starts no screen.
        assertNull(shadowOf(codes).getNextStartedActivity());

        type(codes, R.id.et_auth_num, code);
        codes.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> shadowOf(codes).peekNextStartedActivity() != null);
        follow(codes, PerfectInfoActivity.class);
        // Registration stores the new uid as child_id, and the server record carries the name
        // typed into the form.
        String uid = app.getSharedPreferences("ChildInfo", Context.MODE_PRIVATE).getString("child_id", "");
        assertEquals("王小明", server.user(uid).optString("realname"));
        assertEquals("13812345678", app.getSharedPreferences("child_login_info", Context.MODE_PRIVATE)
                .getString("child_login_name", null));
    }

    @Test
    public void codeCanBeAskedAgainBySmsAfterTheCountdownAndByVoice() throws Exception {
        final AuthCodeActivity codes = codeScreenFor("13812345679");
        String first = server.lastCode("13812345679");
        // Right after the code is sent, the resend button is off and the voice option is hidden.
        assertFalse(codes.findViewById(R.id.btn_result_send).isClickable());
        assertFalse(shown(codes.findViewById(R.id.voice_verification_rl)));

        // Sixty-one seconds of main-looper time pass, which ends the countdown, turns resend back
        // on and shows the voice option.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(codes.findViewById(R.id.btn_result_send).isClickable());
        assertTrue(shown(codes.findViewById(R.id.voice_verification_rl)));
        codes.findViewById(R.id.btn_result_send).performClick();
        // Resending by SMS creates a new code on the server.
        waitFor(() -> !first.equals(server.lastCode("13812345679")));

        String second = server.lastCode("13812345679");
        codes.findViewById(R.id.voice_verification_code).performClick();
        // Asking for a voice call also creates a new code, and a guide dialog follows.
        waitFor(() -> !second.equals(server.lastCode("13812345679")));
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_guide_button) != null);
        assertFalse(shown(codes.findViewById(R.id.voice_verification_rl)));
        // While the voice code is on its way, the voice option is hidden and a resending notice is
        // shown.
        assertTrue(shown(codes.findViewById(R.id.resending_voice)));
    }

    @Test
    public void takenNumberIsRefusedWithoutACode() throws Exception {
        final RegisterActivity form = fillForm("13800000001", "abc123", "李明明");
        waitFor(() -> "该手机号已注册".equals(toast()));
        // A number already registered gets no code at all, and the form stays where it is.
        assertNull(server.lastCode("13800000001"));
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void forgottenPasswordIsResetWithTheCode() throws Exception {
        final ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(forget, R.id.editText_register_phonenum, "13800000001");
        forget.findViewById(R.id.button_registersecond_sendsecond).performClick();
        waitFor(() -> server.lastCode("13800000001") != null);
        type(forget, R.id.editText_registersecond_confirm, server.lastCode("13800000001"));
        type(forget, R.id.editText_registersecond_pesword, "newpass1");
        type(forget, R.id.soft_forgetpassword_affirm, "newpass2");
        forget.findViewById(R.id.soft_forgetpassword_btn1).performClick();
        // Passwords that do not match are refused locally before any reset is sent.
        assertEquals(app.getString(R.string.validate_set_password), toast());
        type(forget, R.id.soft_forgetpassword_affirm, "newpass1");
        forget.findViewById(R.id.soft_forgetpassword_btn1).performClick();
        // The screen finishes only after the server accepts the reset.
        waitFor(forget::isFinishing);

        assertEquals("newpass1", server.user("1001").optString("password"));
        // The old password no longer logs in; assertNotEquals also covers a null answer.
        assertNotEquals(true, login("13800000001", "123456"));
        assertEquals(true, login("13800000001", "newpass1"));
    }

    private static boolean login(String user, String password) {
        // Logs in straight through HttpDao with no screen, and reports whether the server's reply
        // counts as a success.
        return com.android.hht.superproject.network.HttpHelper.isSuccess(
                com.android.jj.superstudent.net.HttpDao.commonLogin(user, password));
    }
}
