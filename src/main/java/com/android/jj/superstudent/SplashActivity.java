/*
 * Decides at launch whether to show a two-page image guide or to move on to login, profile
 * completion or the main screen. onCreate first merges any account data passed in the launching
 * Intent into the "ChildInfo" and "settings" preferences, then reads the "settings" flag. When the
 * flag is set, loadMainUi waits 1.5 seconds and picks the next screen from the stored child and
 * class ids and from checkRelogin. When it is unset, the guide pager is built. The guide's button
 * sets the flag and opens LoginActivity, so later launches skip the guide.
 */
package com.android.jj.superstudent;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.a.a.b;
import com.a.a.c;
import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.util.CommonUtils;
import com.android.jj.superstudent.utils.LogUtils;
import com.android.jj.superstudent.utils.SharedPrefUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends RootActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    protected static final String TAG = "SplashActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // 友盟分析统计配置开始
        b.b(true);
        b.a(false);
        b.a(this, c.E_UM_NORMAL);
        // 友盟分析统计配置结束
        settingSp = new SharedPrefUtil(this, "settings");

        Intent intent = getIntent();
        // Intent data is applied only when a non-empty "flag" extra is present; otherwise the
        // stored preferences decide the route unchanged.
        if (!TextUtils.isEmpty(intent.getStringExtra("flag"))) {
            SharedPrefUtil chunBitInfo = new SharedPrefUtil(this, "ChildInfo");
            String childUid = chunBitInfo.getString("child_id", "");
            if (!TextUtils.isEmpty(intent.getStringExtra("usertoken"))) {
                // With a token, the full profile is rewritten when no child is stored yet or the
                // incoming uid differs from the stored one; when the uid matches, only child_id is
                // rewritten. Every branch marks "settings" true.
                if (TextUtils.isEmpty(childUid)) {
                    saveChildInfo(intent);
                    chunBitInfo.putString("child_id", intent.getStringExtra("uid"));
                    chunBitInfo.commit();
                    settingSp.putBoolean("settings", true);
                    settingSp.commit();
                } else if (childUid.equals(intent.getStringExtra("uid"))) {
                    chunBitInfo.putString("child_id", intent.getStringExtra("uid"));
                    chunBitInfo.commit();
                    settingSp.putBoolean("settings", true);
                    settingSp.commit();
                } else {
                    saveChildInfo(intent);
                    chunBitInfo.putString("child_id", intent.getStringExtra("uid"));
                    chunBitInfo.commit();
                    settingSp.putBoolean("settings", true);
                    settingSp.commit();
                }
            } else {
                // Without a token, a non-empty uid is stored together with its class id. An empty
                // uid wipes ChildInfo and resets "settings" to false, which sends this launch to
                // the guide.
                String uid = intent.getStringExtra("uid");
                String class_id = intent.getStringExtra("class_id");
                LogUtils.e("LOGIN", "班级的ID   ==  " + class_id);
                if (!TextUtils.isEmpty(uid)) {
                    chunBitInfo.putString("child_id", intent.getStringExtra("uid"));
                    chunBitInfo.commit();
                    settingSp.putBoolean("settings", true);
                    settingSp.commit();
                    SharedPrefUtil chunbitInfo = new SharedPrefUtil(this, "ChildInfo");
                    chunbitInfo.putString("child_class_id", class_id);
                    chunbitInfo.commit();
                } else {
                    chunBitInfo.putString("child_id", "");
                    chunBitInfo.clear();
                    chunBitInfo.commit();
                    settingSp.putBoolean("settings", false);
                    settingSp.commit();
                }
            }
        }
        // "settings" defaults to false, so a fresh install shows the guide and creates the app
        // folder.
        if (settingSp.getBoolean("settings", false)) {
            loadMainUi();
        } else {
            initView();
            createSuperFile();
        }
        // Runs after either branch, and the delayed Runnable in loadMainUi only runs after
        // onCreate returns, so CommonUtils is initialised before that Runnable uses it.
        CommonUtils.init(this);
    }

    private void createSuperFile() {
        File file = new File(CommonUtils.getSuperFilePath());
        // mkdir creates only the last segment of the path, and its result is not checked.
        if (!file.exists()) {
            file.mkdir();
        }
    }

    private void initView() {
        expBtn = (Button) findViewById(R.id.exp_btn);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // The image views must exist before the adapter is attached, because the adapter indexes
        // into imageViewList.
        prepareData();
        pager.setAdapter(new ViewPagerAdapter());
        pager.setOnPageChangeListener(this);
        expBtn.setOnClickListener(this);
    }

    private void prepareData() {
        imageViewList = new ArrayList<ImageView>();
        for (int imageResId : getImageResIDs()) {
            ImageView imageView = new ImageView(this);
            imageView.setBackgroundResource(imageResId);
            imageViewList.add(imageView);
        }
    }

    /**
     * The pager's page count comes from this array's length, so adding an id here adds a guide
     * page.
     */
    final int[] getImageResIDs() {
        return new int[]{R.drawable.ic_guide1, R.drawable.ic_guide2};
    }

    /**
     * Copies the login extras into ChildInfo under child_* keys, and saves the username separately
     * in "child_login_info".
     */
    private void saveChildInfo(Intent intent) {
        SharedPrefUtil chunBitInfo = new SharedPrefUtil(SplashActivity.this, "ChildInfo");
        chunBitInfo.putString("child_id", intent.getStringExtra("uid"));
        chunBitInfo.putString("child_username", intent.getStringExtra("username"));
        chunBitInfo.putString("child_realname", intent.getStringExtra("realname"));
        chunBitInfo.putString("child_school_name", intent.getStringExtra("schoolName"));
        chunBitInfo.putString("child_gradesub", intent.getStringExtra("gradesub"));
        chunBitInfo.putString("child_subject", intent.getStringExtra("subject"));
        chunBitInfo.putString("child_grade", intent.getStringExtra("grade"));
        chunBitInfo.putString("child_avatar", intent.getStringExtra("avatar"));// 头像信息
        chunBitInfo.putString("child_usertoken", intent.getStringExtra("usertoken"));// 用戶token信息
        chunBitInfo.putString("child_mobile", intent.getStringExtra("mobile"));// 手机号
        chunBitInfo.putString("child_parents_name", intent.getStringExtra("uid"));// 家长账号
        chunBitInfo.commit();// 提交信息
        SharedPrefUtil loginusername = new SharedPrefUtil(this, "child_login_info");
        loginusername.putString("child_login_name", intent.getStringExtra("username"));
        loginusername.commit();// 提交用户数据
    }

    private void loadMainUi() {
        // The Handler is bound to the main thread's looper, so the routing below runs on the UI
        // thread after 1500 ms.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                SharedPrefUtil chunbitInfo = new SharedPrefUtil(SplashActivity.this, "ChildInfo");
                String childID = chunbitInfo.getString("child_id", null);
                String class_id = chunbitInfo.getString("child_class_id", null);
                boolean needRelogin = checkRelogin();
                // A missing child_id (null default) or an expired login leads to LoginActivity;
                // the relogin extra tells that screen which case applied.
                if (childID == null || needRelogin) {
                    Intent toLogin = new Intent(SplashActivity.this, LoginActivity.class);
                    toLogin.putExtra("relogin", needRelogin);
                    startActivity(toLogin);
                    finish();
                } else {
                    // Once a child id is known, a missing class id routes to PerfectInfoActivity
                    // and a present one to SuperActivity. finish() removes the splash from the
                    // back stack in either case.
                    if (CommonUtils.isEmpty(class_id) && !CommonUtils.isEmpty(childID)) {// 未完善信息，进入到PerfectInfoActivity页面
                        intentToActivity(PerfectInfoActivity.class);
                    } else if (!CommonUtils.isEmpty(class_id) && !CommonUtils.isEmpty(childID)) {// 直接进入到SuperActivity页面
                        intentToActivity(SuperActivity.class);
                    } else if (CommonUtils.isEmpty(class_id) && CommonUtils.isEmpty(childID)) {//LoginActivity
                        intentToActivity(LoginActivity.class);
                    }
                    finish();
                }
            }
        }, 1500);
    }

    final boolean checkRelogin() {
        SharedPrefUtil chunbitInfo = new SharedPrefUtil(this, "ChildInfo");
        // A missing "logintime" reads as "0", which makes the method return false. A non-numeric
        // stored value would throw NumberFormatException from Long.valueOf.
        String loginTimeStr = chunbitInfo.getString("logintime", "0");
        long loginTime = Long.valueOf(loginTimeStr);
        // The stored time is multiplied by 1000 before being passed to getTimeDiff.
        long time = CommonUtils.getTimeDiff(Long.valueOf(loginTimeStr) * 1000);
        Log.e(TAG, "----time--:" + loginTime + "---diff--:" + time);
        //如果服务器未返回登陆时间，继续验证；
        // 若登陆时间差超过29，则重新登陆
        return 0 != loginTime && time > 29;
    }

    final void intentToActivity(Class cls) {
        Intent toSpec = new Intent(SplashActivity.this, cls);
        startActivity(toSpec);
    }

    // ===========================ViewPagerAdapter====================================
    List<ImageView> imageViewList;

    //==================Settings================================
    private SharedPrefUtil settingSp;

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        // Index 1 is the second and last guide page, so the button shows only there. For example,
        // swiping back to page 0 hides it again.
        if (1 == i)
            expBtn.setVisibility(View.VISIBLE);
        else
            expBtn.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    private Button expBtn;

    //==========================Click=============================
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exp_btn:
                // Persisting true here makes the next launch skip the guide and go through
                // loadMainUi.
                settingSp.putBoolean("settings", true);
                settingSp.commit();
                intentToActivity(LoginActivity.class);
                // Must be called right after startActivity so that the custom enter and exit
                // animations replace the default transition.
                overridePendingTransition(R.anim.login_in1, R.anim.login_out1);
                finish();
                break;

            default:
                break;
        }
    }

    class ViewPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Because getCount equals the list size, the modulo leaves the position unchanged; for
            // example, position 1 with 2 views gives index 1.
            container.removeView(imageViewList.get(position % imageViewList.size()));
        }

        @Override
        public int getCount() {
            return getImageResIDs().length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(imageViewList.get(position % imageViewList.size()));
            // The view itself is returned as the page key, which is what lets isViewFromObject
            // compare by identity.
            return imageViewList.get(position % imageViewList.size());
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
