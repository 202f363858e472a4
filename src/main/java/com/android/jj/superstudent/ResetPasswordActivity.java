/*
 * Changes the signed-in user's password. commite checks the three fields in order and stops at the
 * first failure with a toast. Otherwise it starts ResetPasswordThread on a new thread with the
 * stored uid and both passwords. The reply comes back through mHandler as a message whose what is
 * REQUEST_SUCCESS or REQUSET_FAIL and whose obj is a HashMap keyed by Boolean true or false
 * holding the text to show. Success closes the screen; failure keeps it open for another try.
 */
package com.android.jj.superstudent;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.util.CommonUtils;
import com.android.jj.superstudent.thread.ResetPasswordThread;
import com.android.jj.superstudent.utils.UserSharedPrefUtils;

import java.util.HashMap;

public class ResetPasswordActivity extends RootActivity implements
        View.OnClickListener {

    /**
     * These what codes are the only ones mHandler acts on; any other value is ignored.
     */
    private static final int REQUEST_SUCCESS = 0;

    private static final int REQUSET_FAIL = 1;

    private EditText reset_password_old;
    private EditText reset_password_new;
    private EditText reset_password_sure_new;

    Context mContext = null;

    /**
     * Created during construction on the main thread, so the no-argument Handler runs
     * handleMessage on the main looper, where the toasts and finish() may be called.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            CommonUtils.dismissProgressDialog();
            switch (msg.what) {
                case REQUEST_SUCCESS:
                    // On success the message text is stored under the Boolean key true, so a map
                    // keyed differently would show no text.
                    HashMap dataMap = (HashMap) msg.obj;
                    if (dataMap != null) {
                        CommonUtils.showToast(mContext,
                                (String) dataMap.get(true));
                    }
                    finish();
                    break;
                case REQUSET_FAIL:
                    // On failure the text is under the Boolean key false; the screen stays open.
                    HashMap dataMap1 = (HashMap) msg.obj;
                    if (dataMap1 != null) {
                        CommonUtils.showToast(mContext,
                                (String) dataMap1.get(false));
                    }
                    break;
                default:
                    break;
            }
        };

    };

    /**
     * Checks run in a fixed order (old password, new password, its length, confirmation, match),
     * so the user sees only the first problem.
     */
    private void commite() {
        String oldPassword = reset_password_old.getText().toString();
        String newPassword = reset_password_new.getText().toString();
        String sureNewPassword = reset_password_sure_new.getText().toString();

        if (TextUtils.isEmpty(oldPassword)) {
            CommonUtils.showToast(mContext, R.string.old_password_can_not_null);
            return;
        }
        if (TextUtils.isEmpty(newPassword)) {
            CommonUtils.showToast(mContext, R.string.new_password_can_not_null);
            return;
        } else if (CommonUtils.getLength(newPassword) < 6 || CommonUtils.getLength(newPassword) > 16) {
            CommonUtils.showToast(mContext, R.string.login_password_range);
            return;
        }
        if (TextUtils.isEmpty(sureNewPassword)) {
            CommonUtils.showToast(mContext, R.string.sure_new_password_can_not_null);
            return;
        } else if (!newPassword.equals(sureNewPassword)) {
            CommonUtils.showToast(mContext, R.string.new_password_dont_equal_sure_new_password);
            return;
        }

        UserSharedPrefUtils prefUtils = new UserSharedPrefUtils(this);
        String uid = prefUtils.getUid();

        // The request runs off the main thread, and its result reaches the screen only through
        // mHandler.
        Thread thread = new Thread(new ResetPasswordThread(mHandler, uid,
                oldPassword, newPassword));
        thread.start();

    }

    private void initView() {
        Button leftButton = (Button) findViewById(R.id.btn_title_left);
        leftButton.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(getResources().getString(R.string.reset_password));
        TextView rightButton = (TextView) findViewById(R.id.tv_title_right);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(getResources().getString(R.string.save));
        rightButton.setOnClickListener(this);

        reset_password_old = (EditText) findViewById(R.id.reset_password_old);
        reset_password_new = (EditText) findViewById(R.id.reset_password_new);
        reset_password_sure_new = (EditText) findViewById(R.id.reset_password_sure_new);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resetpassword);
        mContext = this;
        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_left:
                finish();
                break;

            case R.id.tv_title_right:
                // With no break here, control falls into default, which only breaks, so nothing
                // else runs.
                commite();
            default:
                break;
        }

    }

}
