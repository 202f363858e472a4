/*
 * Signs a student in and sends them either to the main screen or to a profile-completion screen.
 * loginValidate checks the typed account and password, and LoginAsyncTask sends them and copies
 * the returned profile into this activity's fields. On success, saveChildInfo stores those fields
 * plus the typed account name in shared preferences. classTask then runs ClassAsyncTask, which
 * needs child_uid from the login step, fetches the class list and stores the class name and id. A
 * non-blank class id opens SuperActivity, otherwise PerfectInfoActivity, and either way this
 * screen finishes.
 */
package com.android.jj.superstudent;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.network.HttpHelper;
import com.android.hht.superproject.util.CommonUtils;
import com.android.jj.superstudent.net.HttpDao;
import com.android.jj.superstudent.utils.LogUtils;
import com.android.jj.superstudent.utils.SharedPrefUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends RootActivity implements View.OnClickListener
{
    private EditText login_user;
    private EditText login_pwd;

    /**
     * Trimmed values set by loginValidate and then sent by LoginAsyncTask from its background
     * thread, so they must be set before the task starts.
     */
    String username, password;
    /**
     * 标示账号重复登录
     */
    private boolean relogin = false;
    /**
     * Set in onCreate; the tasks use it for toasts, preferences and intents after the activity has
     * started.
     */
    Context mContext = null;

    /**
     * Filled from the login response's "data" object on the background thread, then written to
     * preferences by saveChildInfo on the main thread after the task ends; without a "data" object
     * they keep their earlier values.
     */
    String child_uid, child_parents, userName, realName, schoolName, gradesub,
            subject, grade, usertoken, chlidAvatar, mobile, logintime,
            parent_uids;

    /**
     * Written by ClassAsyncTask in the background and read in its onPostExecute to pick the next
     * screen.
     */
    String class_id;

    /**
     * Like loginTask, it only toasts when the network is down; executeOnExecutor with the thread
     * pool keeps it from waiting behind other AsyncTasks on the default serial executor.
     */
    final void classTask()
    {
        if (CommonUtils.isNetworkAvailable(mContext))
        {
            new ClassAsyncTask().executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR);
        } else
        {
            CommonUtils.showToast(mContext, R.string.network_error);
        }
    }

    private void initView()
    {
        Button btnBack = (Button) findViewById(R.id.actionbar_btn_back);
        btnBack.setVisibility(View.GONE);

        TextView tvTitle = (TextView) findViewById(R.id.actionbar_tv_title);
        tvTitle.setText(R.string.login);
        TextView right_tv = (TextView) findViewById(R.id.actionbar_tv_right);
        right_tv.setVisibility(View.VISIBLE);
        right_tv.setText(R.string.login_reg);

        login_user = (EditText) findViewById(R.id.login_user);
        login_pwd = (EditText) findViewById(R.id.login_pwd);

        Button login = (Button) findViewById(R.id.login);
        TextView pwdKey = (TextView) findViewById(R.id.pass_key);

        right_tv.setOnClickListener(this);
        login.setOnClickListener(this);
        pwdKey.setOnClickListener(this);

        // relogin is read from the intent in onCreate before initView runs, so this toast reflects
        // that extra.
        if (relogin)
        {
            CommonUtils.showToast(this, R.string.account_relogin);
        }
    }

    private void loginTask()
    {
        if (CommonUtils.isNetworkAvailable(mContext))
        {
            new LoginAsyncTask().executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR);
        } else
        {
            CommonUtils.showToast(mContext, R.string.network_error);
        }
    }

    private void loginValidate()
    {
        username = login_user.getText().toString().trim();
        password = login_pwd.getText().toString().trim();

        // Checks run in order and stop at the first failure: blank account, blank password, then a
        // password length outside 6 to 16 as measured by CommonUtils.getLength. So "12345" gets
        // the length toast and "123456" goes on to loginTask.
        if (CommonUtils.isBlank(username))
        {
            CommonUtils.showToast(this, R.string.account_can_null);
        } else if (CommonUtils.isBlank(password))
        {
            CommonUtils.showToast(this, R.string.login_pwd);
        } else if (CommonUtils.getLength(password) < 6
                || CommonUtils.getLength(password) > 16)
        {
            CommonUtils.showToast(this, R.string.pwd_length_error);
        } else
        {
            loginTask();
        }
    }

    final void saveChildInfo()
    {
        // The profile goes to "ChildInfo"; the account name goes to the separate
        // "child_login_info" store, which onResume reads to prefill the account field.
        SharedPrefUtil sp = new SharedPrefUtil(mContext, "ChildInfo");
        sp.putString("child_id", child_uid);
        sp.putString("child_username", userName);
        sp.putString("child_realname", realName);
        sp.putString("child_school_name", schoolName);
        sp.putString("child_gradesub", gradesub);
        sp.putString("child_subject", subject);
        sp.putString("child_grade", grade);
        sp.putString("child_avatar", chlidAvatar);
        sp.putString("child_usertoken", usertoken);
        sp.putString("child_mobile", mobile);
        sp.putString("child_parents_name", child_parents);
        sp.putString("logintime", logintime);
        sp.putString("parent_uids", parent_uids);
        sp.commit();

        // 保存上次登陆账号
        SharedPrefUtil loginInfo = new SharedPrefUtil(mContext,
                "child_login_info");
        // The account name as typed is saved, not the username from the response.
        loginInfo.putString("child_login_name", username);
        loginInfo.commit();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.login:
                loginValidate();
                break;
            case R.id.pass_key:
                startActivity(new Intent(LoginActivity.this,
                        ForgetPasswordActivity.class));
                break;
            case R.id.actionbar_tv_right:
                startActivity(new Intent(LoginActivity.this,
                        RegisterActivity.class));
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_login);

        mContext = this;
        Intent i = getIntent();
        relogin = i.getBooleanExtra("relogin", false);
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // With relogin set, the back key finishes this screen; the event is still passed to the
        // default handling in every case.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (relogin)
            {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        SharedPrefUtil loginInfo = new SharedPrefUtil(mContext,
                "child_login_info");
        // Runs on each resume, so coming back to this screen restores the last saved account name.
        String oldName = loginInfo.getString("child_login_name", null);
        if (!TextUtils.isEmpty(oldName))
        {
            login_user.setText(oldName);
        }
    }

    class ClassAsyncTask extends AsyncTask<Void, Void, HashMap>
    {
        private Intent intent;
        private String child_class_name;

        @Override
        protected void onPreExecute()
        {
        }

        @Override
        protected HashMap doInBackground(Void... params)
        {
            HashMap map = null;
            try
            {
                JSONObject orgJson = HttpDao.myclass(child_uid);
                if (orgJson != null)
                {
                    map = HttpHelper.toResultMap(orgJson);
                    // The map is built before the array is read, so if "data" is missing the
                    // resulting exception is caught and the parsed map is still returned.
                    JSONArray data = orgJson.optJSONArray("data");
                    int dataSize = data.length();
                    // Each array entry overwrites both values, so with several classes the last
                    // one is kept.
                    for (int i = 0; i < dataSize; i++)
                    {
                        JSONObject jsonObject = data.optJSONObject(i);
                        child_class_name = jsonObject.optString("class_name");
                        class_id = jsonObject.optString("class_id");
                    }
                    return map;
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            return map;
        }

        @Override
        protected void onPostExecute(HashMap result)
        {
            if (result != null)
            {
                String success = (String) result.get("success");
                String message = (String) result.get("message");

                // Class name and id are saved even when blank; only class_id decides which screen
                // opens next.
                if ("true".equals(success))
                {
                    SharedPrefUtil sp = new SharedPrefUtil(
                            mContext, "ChildInfo");
                    sp.putString("child_class_name", this.child_class_name);
                    sp.putString("child_class_id", class_id);
                    sp.commit();
                    if (!CommonUtils.isBlank(class_id))
                    {
                        intent = new Intent(mContext,
                                SuperActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    else
                    {
                        intent = new Intent(mContext,
                                PerfectInfoActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } else
                {
                    CommonUtils.showToast(mContext, message);
                }
            }
        }
    }

    class LoginAsyncTask extends AsyncTask<Void, Void, HashMap>
    {
        @Override
        protected void onPreExecute()
        {
            // Shown before the request and dismissed first in onPostExecute, whatever the result.
            CommonUtils.showProgressDialog(mContext);
        }

        @Override
        protected HashMap doInBackground(Void... params)
        {
            HashMap map = null;
            try
            {
                JSONObject orgJson = HttpDao.commonLogin(username,
                        password);
                LogUtils.e("PP", "commonLogin ====== " + orgJson);
                if (orgJson != null)
                {
                    map = HttpHelper.toResultMap(orgJson);
                    JSONObject dataObject = orgJson.optJSONObject("data");
                    // Without a "data" object the profile fields keep their earlier values, and a
                    // "true" success still leads saveChildInfo to store them.
                    if (dataObject != null)
                    {
                        child_uid = dataObject.optString("uid");
                        child_parents = dataObject.optString("parents");
                        userName = dataObject.optString("username");
                        realName = dataObject.optString("realname");
                        schoolName = dataObject.optString("school_name");
                        gradesub = dataObject.optString("gradesub");
                        subject = dataObject.optString("subject");
                        grade = dataObject.optString("grade");
                        chlidAvatar = dataObject.optString("avatar");
                        mobile = dataObject.optString("mobile");
                        usertoken = dataObject.optString("usertoken");
                        logintime = dataObject.optString("logintime");
                        parent_uids = dataObject.optString("parent_uids");
                    }

                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            return map;
        }

        @Override
        protected void onPostExecute(HashMap result)
        {
            CommonUtils.dismissProgressDialog();
            // A null result means no response or an exception before parsing, and nothing is shown
            // then.
            if (result != null)
            {
                String success = (String) result.get("success");
                String message = (String) result.get("message");

                if ("true".equals(success))
                {
                    // The profile is saved before classTask because ClassAsyncTask uses child_uid;
                    // the class result then decides the next screen.
                    saveChildInfo();
                    classTask();
                } else
                {
                    CommonUtils.showToast(mContext, message);
                }
            }
        }
    }
}
