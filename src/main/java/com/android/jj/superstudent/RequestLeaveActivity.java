/*
 * Collects a leave request (a reason, a teacher and a start and end time) and sends it to the
 * server. onCreate reads the ids and builds the list, then initView wires the widgets. It also
 * presets the times to the current hour and one hour later, and fetches the teacher list in the
 * background, taking the first entry as the default. The picker dialogs rewrite the shared my_*
 * fields, the start or end strings and their millisecond values. The teacher can be replaced
 * through the SelectClassActivity result. A send click checks the time order and the 30-day span,
 * then executTask checks the reason and posts the request, finishing with RESULT_OK on success.
 */
package com.android.jj.superstudent;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.network.HttpHelper;
import com.android.hht.superproject.util.CommonUtils;
import com.android.jj.superstudent.utils.SharedPrefUtil;
import com.android.jj.superstudent.dialog.DateTimePickerDialog;
import com.android.jj.superstudent.entity.IMAddressEntity;
import com.android.jj.superstudent.entity.IMGroupEntity;
import com.android.jj.superstudent.net.HttpDao;
import com.android.jj.superstudent.utils.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestLeaveActivity extends RootActivity implements
        View.OnClickListener {
    public static final String TAG = RequestLeaveActivity.class.getName();
    /**
     * Raw list of IMAddressEntity filled by getFriendList on a background thread. It is read in
     * the fetch task's onPostExecute for the default teacher and passed whole to
     * SelectClassActivity.
     */
    ArrayList mFriendListEntity = null;
    /**
     * Start and end as "yyyy-MM-dd HH:mm:ss" strings; the labels show them without the trailing
     * ":00" and convertDateTime turns them into mStartTime and mEndTime.
     */
    String initStartDateTime = "";
    String initEndDateTime = "";
    /** request for select Class ( Intent ) **/
    private static final int RequestCode_SelectClass = 1;

    String mTeacherID = "";// 所选老师id
    String content = "";// 输入的请假理由
    TextView leave_input_count;
    EditText request_reason;

    private RelativeLayout choose_teacher_layout;
    private RelativeLayout start_time_layout;
    private RelativeLayout stop_time_layout;

    TextView tv_choose_teacher;
    TextView tv_start_time;
    TextView tv_stop_time;

    Context mContext;

    private Calendar calendar;

    private static final int SELECT_STARTTIME = 0;// 请假开始时间
    private static final int SELECT_ENDTIME = 1;// 请假结束时间

    /**
     * Picker state shared by both dialogs, so each dialog opens at the last value chosen in either
     * one; my_month is zero-based as in Calendar.
     */
    int my_year;
    int my_month;
    int my_day;
    int my_hour;
    int my_minute;

    /**
     * Values actually sent by executTask, produced by CommonUtils.convertDateTime from
     * initStartDateTime and initEndDateTime.
     */
    String mStartTime = null;
    String mEndTime = null;
    String uid = null;
    String childID = null;
    String classId;

    private boolean isNull = false;// 开始时间是否为空

    CharSequence temp;
    int editStart;
    int editEnd;
    /**
     * Limit used both by the remaining-count label and by the trim in afterTextChanged.
     */
    int inputCharMaxNum = 100;

    /**
     * Epoch milliseconds of the chosen start and end, used only by the order and 30-day checks in
     * onClick.
     */
    long tmpStartHour = 0;
    long tmpEndHour = 0;

    private IMGroupEntity mIMGroupEntity = new IMGroupEntity();

    /**
     * Parses in the device's default time zone; used to build the DatePicker's min and max bounds
     * from "yyyy-MM-dd HH:mm:ss" text.
     */
    private long Date2Millisecond(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.CHINA);
        Date d = null;
        try {
            d = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d.getTime();
    }

    /**
     * Integer division truncates toward zero, so only whole days count: a gap of 30 days and 23
     * hours gives 30 and still passes the "> 30" check in onClick, while 31 days gives 31.
     */
    private int daysBetween(long dayEarlier, long dayLater) {
        long dayMilli = (dayLater - dayEarlier);
        String str = String.valueOf(dayMilli / (24 * 60 * 60 * 1000));
        int dayNum = Integer.parseInt(str);
        return dayNum;
    }

    /**
     * 发送请假请求
     */
    private void executTask() {
        // Runs after onClick has already accepted the time order and span, so only the reason and
        // isNull are checked here.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(mContext, "理由不能为空", Toast.LENGTH_SHORT).show();
        } else if (isNull) {
            Toast.makeText(mContext, "时间不能为空", Toast.LENGTH_SHORT).show();
        } else {
            // The progress dialog opened in onPreExecute is closed in onPostExecute on both
            // success and failure.
            new AsyncTask<Void, Void, Boolean>() {

                @Override
                protected Boolean doInBackground(Void... arg0) {
                    // 发送联网请求
                    JSONObject jsonObject = HttpDao.makeRequestForLeave(uid,
                            childID, content, mTeacherID, mStartTime, mEndTime,
                            classId);
                    // A null response is treated as a failed request rather than passed to
                    // HttpHelper.isSuccess.
                    if (jsonObject == null) {
                        return false;
                    }
                    // 联网是否成功
                    boolean success = HttpHelper.isSuccess(jsonObject);
                    return success;
                }

                @Override
                protected void onPostExecute(Boolean success) {
                    super.onPostExecute(success);
                    CommonUtils.dismissProgressDialog();
                    if (success) {
                        com.a.a.b.a(mContext, "leave", "请假");// 统计
                        Toast.makeText(
                                mContext,
                                mContext.getResources().getString(
                                        R.string.leave_request_success),
                                Toast.LENGTH_SHORT).show();
                        // RESULT_OK lets the activity that started this screen learn that a
                        // request was sent.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(
                                mContext,
                                mContext.getResources().getString(
                                        R.string.leave_request_failure),
                                Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    CommonUtils.showProgressDialog(mContext);
                }

            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {});
        }
    }

    /**
     * Seconds are fixed at 00. For example, year Y, month 0, day 5, hour 9 and minute 7 give
     * "Y-01-05 09:07:00"; the month is shifted by one because my_month is zero-based.
     */
    final String formatDate() {
        return String.format("%02d-%02d-%02d %02d:%02d:00", my_year,
                my_month + 1, my_day, my_hour, my_minute);
    }

    /**
     * 将年月作格式化处理
     *
     * @return yyyy-MM-dd 00：00：00
     */
    private String formateTime() {
        // Reads the calendar captured in initView, so this is midnight of the day the screen
        // opened. The zero time keeps that whole day selectable when used as the DatePicker
        // minimum.
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        String result = "";
        result += String.format("%02d-%02d-%02d", currentYear,
                currentMonth + 1, currentDay);
        result += " 00:00:00";
        return result;
    }

    /**
     * 初始化开始结束时间
     */
    private void initTimeData() {
        Calendar rightNow = Calendar.getInstance();
        // Calendar is lenient by default, so hour 23 + 1 rolls over to 00 on the next day instead
        // of failing.
        rightNow.set(Calendar.HOUR_OF_DAY, rightNow.get(Calendar.HOUR_OF_DAY) + 1);

        // The "00" digits are not pattern letters and are printed literally, so minutes and
        // seconds always show as zero.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:00:00");
        initStartDateTime = sdf.format(new Date(System.currentTimeMillis()));
        // This is the exact current instant, not cut to the hour, so the start millis can be up to
        // an hour later than the start text shown and sent.
        tmpStartHour = new Date(System.currentTimeMillis()).getTime();

        initEndDateTime = sdf.format(rightNow.getTime());

        tmpEndHour = rightNow.getTime().getTime();
        // Dropping the last three characters removes ":00", leaving "yyyy-MM-dd HH:mm" on screen.
        tv_start_time.setText(initStartDateTime.substring(0,
                initStartDateTime.length() - 3));
        tv_stop_time.setText(initEndDateTime.substring(0,
                initEndDateTime.length() - 3));

        if (initStartDateTime != null) {
            mStartTime = CommonUtils.convertDateTime(initStartDateTime);
        }
        if (initEndDateTime != null) {
            mEndTime = CommonUtils.convertDateTime(initEndDateTime);

        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        Button btn_back = (Button) findViewById(R.id.btn_title_left);
        TextView tv_right = (TextView) findViewById(R.id.tv_title_right);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.ask_leave);
        tv_right.setText(R.string.send);
        tv_right.setVisibility(View.VISIBLE);

        leave_input_count = (TextView) findViewById(R.id.leave_input_count);
        request_reason = (EditText) findViewById(R.id.request_reason);
        request_reason.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                leave_input_count.setText(String.format(getResources().getString(
                        R.string.discuss_count), inputCharMaxNum - s.length()));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = request_reason.getSelectionStart();
                editEnd = request_reason.getSelectionEnd();

                // Once the text passes the limit, the character just before the cursor is removed
                // and the cursor is put where that character was.
                if (temp.length() > inputCharMaxNum) {
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart - 1;
                    request_reason.setText(s);
                    request_reason.setSelection(tempSelection);
                }
            }
        });

        choose_teacher_layout = (RelativeLayout) findViewById(R.id.choose_teacher_layout);
        tv_choose_teacher = (TextView) findViewById(R.id.tv_choose_teacher);

        start_time_layout = (RelativeLayout) findViewById(R.id.start_time_layout);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);

        stop_time_layout = (RelativeLayout) findViewById(R.id.stop_time_layout);
        tv_stop_time = (TextView) findViewById(R.id.tv_stop_time);
        // Must run after tv_start_time and tv_stop_time are looked up, because initTimeData writes
        // to both labels.
        initTimeData();

        btn_back.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        choose_teacher_layout.setOnClickListener(this);
        start_time_layout.setOnClickListener(this);
        stop_time_layout.setOnClickListener(this);

        // Teacher lookup runs off the main thread. mFriendListEntity must already exist because
        // getFriendList appends to it.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... arg0) {
                getFriendList(childID);// 获取联系人信息
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                CommonUtils.dismissProgressDialog();
                // When the fetch returned nothing, no teacher is preselected; otherwise the first
                // returned entry becomes the default teacher.
                if (mFriendListEntity.isEmpty()) {
                    tv_choose_teacher.setText(null);
                    mTeacherID = "";
                } else {
                    tv_choose_teacher
                            .setText(((IMAddressEntity) mFriendListEntity.get(0)).strNickName);
                    mTeacherID = ((IMAddressEntity) mFriendListEntity.get(0)).uid;
                }

                super.onPostExecute(result);
            }

            @Override
            protected void onPreExecute() {
                CommonUtils.showProgressDialog(mContext);
                super.onPreExecute();
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {});

        // Captured once here; formateTime later derives the picker's minimum date from it.
        calendar = Calendar.getInstance(Locale.CHINA);

        my_year = calendar.get(Calendar.YEAR);
        my_month = calendar.get(Calendar.MONTH);
        my_day = calendar.get(Calendar.DAY_OF_MONTH);
        // The hour starts at the current hour of the day and the minute at zero, so the first
        // dialog opens on the current hour.
        my_hour = new Date().getHours();
        my_minute = 0;
    }

    /**
     * 展示时间选择窗口
     *
     * @param selectTimeID 选择时间窗口的标记
     */
    private void showTimeChooseDialog(final int selectTimeID) {
        DateTimePickerDialog.OnDateTimeSetListener timeSetListener = new DateTimePickerDialog.OnDateTimeSetListener() {

            @Override
            public void onDateTimeSet(DatePicker dp, TimePicker tp,
                                      int year, int monthOfYear, int dayOfMonth, int hourOfDay,
                                      int minute) {

                // An hour earlier than the current hour is raised to the current hour, but only
                // when the chosen day is today. Any other day keeps the chosen hour.
                Calendar cal = Calendar.getInstance();
                int tmpDay = cal.get(Calendar.DAY_OF_MONTH);
                int tmpHour = cal.get(Calendar.HOUR_OF_DAY);

                if (tmpDay != dayOfMonth || cal.get(Calendar.MONTH) != monthOfYear || cal.get(Calendar.YEAR) != year
                        || hourOfDay >= tmpHour) {
                    tmpHour = hourOfDay;
                }

                my_year = year;
                my_month = monthOfYear;
                my_day = dayOfMonth;
                my_hour = tmpHour;
                my_minute = minute;
                // Built from the adjusted hour tmpHour, with seconds 0, so the stored millis match
                // the formatted string.
                GregorianCalendar cd = new GregorianCalendar(year, monthOfYear,
                        dayOfMonth, tmpHour, minute);

                // SELECT_STARTTIME updates only the start fields; any other id updates the end
                // fields, so the two times are kept apart by this flag alone.
                if (selectTimeID == SELECT_STARTTIME) {
                    initStartDateTime = formatDate();
                    tmpStartHour = cd.getTimeInMillis();
                    tv_start_time.setText(initStartDateTime.substring(0,
                            initStartDateTime.length() - 3));
                    mStartTime = CommonUtils.convertDateTime(initStartDateTime);
                } else {
                    tmpEndHour = cd.getTimeInMillis();
                    initEndDateTime = formatDate();
                    tv_stop_time.setText(initEndDateTime.substring(0,
                            initEndDateTime.length() - 3));
                    mEndTime = CommonUtils.convertDateTime(initEndDateTime);

                }
            }
        };
        DateTimePickerDialog dateTimePickerDialog = new DateTimePickerDialog(
                RequestLeaveActivity.this,
                3, timeSetListener,
                my_year, my_month, my_day, my_hour, my_minute, true) {
            // 不执行父类的 onStop
            @Override
            protected void onStop() {
            }

        };
        DatePicker mDatePicker = dateTimePickerDialog.getDatePicker();
        // Days before the day the screen opened cannot be picked; hours on today are further
        // raised in onDateTimeSet.
        mDatePicker.setMinDate(Date2Millisecond(formateTime()));
        mDatePicker.setMaxDate(Date2Millisecond("2037-12-31 23:59:59"));// 设置年份时限为2037年12月31日23：59：59
        dateTimePickerDialog.show();
    }

    /**
     * 从服务器端获得的数据中解析出班级老师列表
     *
     * @param childUID 被请假的孩子id
     */
    public void getFriendList(String childUID) {
        // Any exception, including one from a null response, is caught here and leaves
        // mFriendListEntity with whatever entries were added before it. A response without
        // success=true or without a data array adds nothing.
        try {
            JSONObject result = HttpDao.teacherByStudent(childUID);
            LogUtils.e(TAG, "abc debug teacherByStudent result = " + result);

            boolean urlyes = result.optBoolean("success");
            if (urlyes) {

                JSONArray data = result.optJSONArray("data");

                if (data != null) {
                    int length = data.length();
                    for (int j = 0; j < length; j++) {

                        JSONObject obj = data.optJSONObject(j);

                        if (obj != null) {

                            IMAddressEntity addressEntity = new IMAddressEntity();
                            addressEntity.itemtype = 1;
                            addressEntity.category = 0;
                            addressEntity.bIsOpen = false;
                            addressEntity.class_id = obj.optString("class_id");
                            addressEntity.strGroupName = "";
                            addressEntity.onlineCount = 0;
                            addressEntity.total = 0;
                            addressEntity.strNickName = obj
                                    .optString("class_nick");
                            addressEntity.strIMSign = obj.optString("imsign");
                            addressEntity.strRealName = obj
                                    .optString("realname");
                            addressEntity.strPhoneNumber = obj
                                    .optString("mobile");
                            addressEntity.uid = obj.optString("uid");
                            try {
                                addressEntity.url = obj.optString("avatar");
                            } catch (Exception e) {
                                e.printStackTrace();
                                addressEntity.url = null;
                            }

                            // Entries are appended in server order with no duplicate check.
                            // mIMGroupEntity is overwritten on every item, so it ends with the
                            // last item's class and group.
                            mFriendListEntity.add(addressEntity);
                            mIMGroupEntity.classID = addressEntity.class_id;
                            mIMGroupEntity.groupID = obj
                                    .optString("groupid");
                            mIMGroupEntity.groupName = obj
                                    .optString("class_name");

                        }
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RequestCode_SelectClass:
                // A cancelled selection returns early and keeps the current teacher.
                if (resultCode != RESULT_OK)
                    return;
                // 候选老师id
                String teacherID = data
                        .getStringExtra("SelectClassActivity.selectedID");
                // An empty or missing id shows a toast and keeps the previous mTeacherID and
                // label.
                if (teacherID == null || teacherID.isEmpty()) {
                    CommonUtils
                            .showToast(RequestLeaveActivity.this,
                                    R.string.toast_no_classmate_member_can_select);
                    return;
                }
                mTeacherID = teacherID;

                String classname = data
                        .getStringExtra("SelectClassActivity.selectedName");
                tv_choose_teacher.setText(classname);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_left:
                finish();
                break;
            case R.id.tv_title_right:
                // The reason is read only at send time, so executTask sees the text as it is at
                // the click.
                content = request_reason.getText().toString();
                // Equal start and end times are rejected too; only a strictly later end passes.
                if (tmpStartHour >= tmpEndHour) {
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.leave_error_startend_time), Toast.LENGTH_LONG).show();
                } else if (daysBetween(tmpStartHour, tmpEndHour) > 30) {
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.leave_error_longer_time), Toast.LENGTH_LONG).show();
                } else {
                    executTask();
                }
                break;
            case R.id.choose_teacher_layout:
                Intent intent = new Intent(this, SelectClassActivity.class);
                // Passes the fetched list and the current choice so the selection screen can mark
                // the selected teacher.
                intent.putExtra("contact", mFriendListEntity);
                intent.putExtra("selectedId", mTeacherID);
                intent.putExtra("which", "sick");
                startActivityForResult(intent, RequestCode_SelectClass);
                break;
            case R.id.start_time_layout:
                showTimeChooseDialog(SELECT_STARTTIME);
                break;
            case R.id.stop_time_layout:
                showTimeChooseDialog(SELECT_ENDTIME);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_leave_layout);
        mContext = this;
        // The "child_id" preference is sent to the server as uid, while childID comes from the
        // launching intent.
        uid = new SharedPrefUtil(mContext, "ChildInfo").getString("child_id", "");
        classId = new SharedPrefUtil(mContext, "ChildInfo").getString("child_class_id", "");
        // Created before initView, because initView starts the background fetch that fills this
        // list.
        mFriendListEntity = new ArrayList<IMAddressEntity>();
        childID = getIntent().getStringExtra("childID");// 获取孩子id
        initView();
    }

}
