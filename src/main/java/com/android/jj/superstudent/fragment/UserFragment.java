/*
 * Builds the personal center screen: it fills the header and menu rows from stored user
 * preferences, sends each row tap to its screen, and handles logout through a confirm dialog. On
 * each resume it redraws name, school, class and avatar, then starts UserInfoAsyncTask, which
 * reads uspu, fragment_user_name and fragment_user_avatar and calls setAvatar when the server
 * answers. onAttach must set mContext before onCreateView runs initView. The update row either
 * replays a stored update log in a dialog closed by DismissListener or starts an update check.
 */
package com.android.jj.superstudent.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.hht.superproject.dialog.ConfirmDialog;
import com.android.hht.superproject.dialog.ConfirmListener;
import com.android.hht.superproject.update.UpdateChecker;
import com.android.hht.superproject.util.CommonUtils;
import com.android.jj.superstudent.AboutUsActivity;
import com.android.jj.superstudent.FeedBackActivity;
import com.android.jj.superstudent.LoginActivity;
import com.android.jj.superstudent.PersonalInformationActivity;
import com.android.jj.superstudent.R;
import com.android.jj.superstudent.RebindPhoneNumberActivity;
import com.android.jj.superstudent.ResetPasswordActivity;
import com.android.jj.superstudent.utils.HHTUtils;
import com.android.jj.superstudent.utils.ImageUtils;
import com.android.jj.superstudent.utils.Session;
import com.android.jj.superstudent.utils.SharedPrefUtil;
import com.android.jj.superstudent.utils.UserSharedPrefUtils;
import com.lidroid.xutils.BitmapUtils;

/**
 * 描述：个人中心Fragment<br>
 */
public class UserFragment extends Fragment implements View.OnClickListener, ConfirmListener {

    /**
     * Root of the inflated layout, set in onCreateView; initView looks up every view through it.
     */
    private View view = null;
    /**
     * The hosting activity, stored in onAttach; used for toasts, preferences and starting
     * activities.
     */
    private Context mContext;
    /**
     * Created in initView; UserInfoAsyncTask reads the user id from it, which works because
     * onResume, which starts the task, follows onCreateView.
     */
    UserSharedPrefUtils uspu;
    TextView fragment_user_name;
    private TextView fragment_user_classname;
    private TextView fragment_user_schoolname;

    /**
     * Package-visible so UserInfoAsyncTask can reach it; filled by onResume and by setAvatar.
     */
    ImageView fragment_user_avatar;

    /**
     * Needs both view and mContext to be set, so it is only called from onCreateView.
     */
    private void initView () {
        uspu = new UserSharedPrefUtils(mContext);
        Button topBack = (Button) view.findViewById(R.id.top_back);
        topBack.setVisibility(View.GONE);

        TextView topText = (TextView) view.findViewById(R.id.top_text);
        topText.setText(getActivity().getResources().getString(R.string.md_settings));
        fragment_user_name = (TextView) view.findViewById(R.id.user_name);
        fragment_user_name.setText(uspu.getRealName());
        fragment_user_classname = (TextView) view.findViewById(R.id.user_classname);
        // A class name that is empty or the literal text "null" is skipped, leaving the layout's
        // default text; the school name below follows the same rule.
        if(!TextUtils.isEmpty(uspu.getClassName()) && !"null".equals(uspu.getClassName())) {
            fragment_user_classname.setText(uspu.getClassName());
        }
        fragment_user_schoolname = (TextView) view.findViewById(R.id.user_schoolname);
        if(!TextUtils.isEmpty(uspu.getSchoolName()) && !"null".equals(uspu.getSchoolName())) {
            fragment_user_schoolname.setText(uspu.getSchoolName());
        }
        TextView userInfoP = (TextView) view.findViewById(R.id.user_item_password);
        TextView userInfoR = (TextView) view.findViewById(R.id.user_item_phonenumberRebinding);
        TextView userInfoO = (TextView) view.findViewById(R.id.user_item_opinion);
        TextView userInfoA = (TextView) view.findViewById(R.id.user_item_aboutus);
        TextView userInfoE = (TextView) view.findViewById(R.id.user_item_exit);

        userInfoR.setText(mContext.getResources().getString(R.string.md_puhone));
        userInfoO.setText(mContext.getResources().getString(R.string.md_opinion));
        userInfoA.setText(mContext.getResources().getString(R.string.md_aboutus));
        TextView userInfoUpadte = (TextView) view.findViewById(R.id.user_item_update);
        userInfoUpadte.setText(R.string.update_title);
        userInfoUpadte.setOnClickListener(this);
        // The has_new_version flag in the Settings preferences adds a red point on the right of
        // the update row; when it is false or unset, only the left icon is shown.
        boolean hasNewVersion = new SharedPrefUtil(getActivity(), "Settings").getBoolean(
				"has_new_version", false);
        if (hasNewVersion) {
            userInfoUpadte.setCompoundDrawablesWithIntrinsicBounds(
                    R.mipmap.update_check, 0, R.mipmap.red_point, 0);
        } else {
            userInfoUpadte.setCompoundDrawablesWithIntrinsicBounds(
                    R.mipmap.update_check, 0, 0, 0);
        }

        userInfoP.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.update_password , 0, R.mipmap.update_icon_rightarrow, 0);
        userInfoR.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.update_puhone, 0, R.mipmap.update_icon_rightarrow, 0);
        userInfoO.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.update_opinion, 0, R.mipmap.update_icon_rightarrow, 0);
        userInfoA.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.update_about, 0, R.mipmap.update_icon_rightarrow, 0);

        // All five rows share this fragment as their listener, and onClick tells them apart by
        // view id.
        userInfoP.setOnClickListener(this);
        userInfoR.setOnClickListener(this);
        userInfoO.setOnClickListener(this);
        userInfoA.setOnClickListener(this);
        userInfoE.setOnClickListener(this);

        ImageView userInfoLogo = (ImageView) view.findViewById(R.id.user_change);
        userInfoLogo.setOnClickListener(this);
        fragment_user_avatar = (ImageView) view.findViewById(R.id.user_logo);
    }

    /**
     * The network is checked before the uri, so with no network a toast shows even when uri is
     * empty; with network and an empty uri nothing is loaded and the view keeps its current image.
     */
    final void setAvatar(ImageView imageView, String uri) {
        BitmapUtils bitmapUtils = new BitmapUtils(mContext);
        if (!CommonUtils.isNetworkAvailable(mContext)) {
            CommonUtils
                    .showToast(mContext, R.string.network_unavailable);
            return;
        }
        if (!TextUtils.isEmpty(uri)) {
            bitmapUtils.display(imageView, uri, new AvatarLoadCallback(this));
        }
    }

    /**
     * The version is put into the title's format string; both buttons get the same
     * DismissListener, so either one just closes the dialog.
     */
    private void showUpdateLog(String version, String log) {
        final Dialog d = new Dialog(getActivity(), R.style.common_dialog);
        d.setContentView(R.layout.update_log_dialog);
        TextView title = (TextView) d.findViewById(R.id.dialog_title);
        TextView logView = (TextView) d.findViewById(R.id.log);

        DismissListener dl = new DismissListener(this, d);
        View update = d.findViewById(R.id.positiveButton);
        TextView cancel = (TextView) d.findViewById(R.id.negtiveButton);
        update.setOnClickListener(dl);
        cancel.setOnClickListener(dl);

        title.setText(String.format(getResources().getString(
                R.string.update_dialog_new_version), version));
        logView.setText(log);

        d.show();
    }

    /**
     * When the Settings flag new_apk_in_download is set, the stored version and log are shown
     * again instead of checking, with missing values shown as empty strings; otherwise an
     * UpdateChecker runs with the app key and the current version name.
     */
    private void updateApk() {
        String versionName = String.valueOf(HHTUtils.getVersionName(getActivity()
                .getApplicationContext()));
        SharedPrefUtil spu = new SharedPrefUtil(getActivity()
                .getApplicationContext(), "Settings");
        if (spu.getBoolean("new_apk_in_download", false)) {
            showUpdateLog(spu.getString("version", ""), spu.getString("log", ""));
        } else {
            UpdateChecker checker = new UpdateChecker(getActivity());
            checker.execute("SuperJJStudent", versionName);
        }
    }

    /**
     * 获取用户信息并刷新界面
     */
    private void userInfoTask() {
        // Without network a toast shows and the labels keep the stored values that onResume set.
        if (CommonUtils.isNetworkAvailable(mContext)) {
            new UserInfoAsyncTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            CommonUtils.showToast(mContext, R.string.operation_network);
        }
    }

    /**
     * 退出账号
     */
    @Override
    public void dialogConfrim() {
        ((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // Runs when the exit dialog is accepted: notifications are cleared first, then the
        // ChildInfo preferences are emptied and committed before the login screen opens.
        SharedPrefUtil childInfo = new SharedPrefUtil(mContext, "ChildInfo");
        childInfo.clear();
        childInfo.commit();
        Intent intent = new Intent(mContext, LoginActivity.class);
        startActivity(intent);
        // Finishing the host activity removes it from the back stack, so Back from the login
        // screen does not return here.
        getActivity().finish();
    }

    @Override
    public void onAttach(Activity activity) {
        // Stored before anything else so that onCreateView and onResume can use it.
        mContext = activity;
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        // Each case opens one screen, except the exit row, which only shows a dialog; logout
        // happens later in dialogConfrim if the user confirms.
        switch (v.getId()) {
            case R.id.user_item_password:
                Intent userP = new Intent(mContext, ResetPasswordActivity.class);
                mContext.startActivity(userP);
                break;
            case R.id.user_item_phonenumberRebinding:
                // The stored number, or an empty string if none is stored, is passed to the
                // rebinding screen along with isFinished set to false.
                String mobile = new SharedPrefUtil(mContext, "ChildInfo").getString("child_mobile", "");
                Intent userR = new Intent(mContext, RebindPhoneNumberActivity.class);
                userR.putExtra("isFinished", false);
                userR.putExtra("currentNumber", mobile);
                mContext.startActivity(userR);
                break;
            case R.id.user_item_opinion:
                Intent user0 = new Intent(mContext, FeedBackActivity.class);
                mContext.startActivity(user0);
                break;
            case R.id.user_item_aboutus:
                Intent userA = new Intent(mContext, AboutUsActivity.class);
                mContext.startActivity(userA);
                break;
            case R.id.user_item_exit:
                ConfirmDialog confirmDialog = new ConfirmDialog(mContext);
                confirmDialog.showContent(R.string.md_confirm);
                confirmDialog.setConfirmListener(UserFragment.this);
                break;
            case R.id.user_change:
                Intent intent = new Intent(mContext, PersonalInformationActivity.class);
                mContext.startActivity(intent);
                break;
            case R.id.user_item_update:
                updateApk();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // container; view must be set before initView reads it.
        view = inflater.inflate(R.layout.fragment_user, container, false);
        initView();
        return view;
    }

    @Override
    public void onResume() {
        // Names are read again on every resume, so edits made in other screens show up here,
        // skipping class and school names as initView does.
        UserSharedPrefUtils uspu = new UserSharedPrefUtils(mContext);
        fragment_user_name.setText(uspu.getRealName());
        if(!TextUtils.isEmpty(uspu.getSchoolName()) && !"null".equals(uspu.getSchoolName())) {
        fragment_user_schoolname.setText(uspu.getSchoolName());
        }
        if(!TextUtils.isEmpty(uspu.getClassName()) && !"null".equals(uspu.getClassName())) {
        fragment_user_classname.setText(uspu.getClassName());
        }
        // An avatar byte array left in the session takes priority: it is decoded, reduced to 100
        // by 100, rounded and shown, then set to null so later resumes load from the stored path.
        Object obj = Session.getSession().get("avatar");
        if(obj != null){
            Bitmap bitmap = ImageUtils.getBitmapFromByte((byte[]) obj);
            bitmap = ImageUtils.reduce(bitmap, 100, 100, false);
            Bitmap b = CommonUtils.toRoundCorner(bitmap, 75);
            fragment_user_avatar.setImageBitmap(b);
            Session.getSession().put("avatar", null);
        } else {
            String avatarUrl = uspu.getAvatarPath();
            setAvatar(fragment_user_avatar, avatarUrl);
        }
        // Started after the local values are shown, so a successful server reply can replace the
        // name and avatar afterwards.
        userInfoTask();
        super.onResume();
    }

}
