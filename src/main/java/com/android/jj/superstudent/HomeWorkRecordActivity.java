/*
 * Records a voice clip from the microphone for a homework entry and returns its file path and
 * length in seconds to the calling activity. Tapping the record image alternates between two
 * methods. startRecording creates a timestamped file in the cache directory, prepares a
 * MediaRecorder and starts a one-second Timer. stopRecording releases the recorder, cancels the
 * timer and turns the elapsed time into seconds. Timer ticks travel through the handler to the
 * main thread, where they advance the on-screen clock and end the recording on their own at five
 * minutes; the back key asks for confirmation, and confirming discards the result.
 */
package com.android.jj.superstudent;

import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.dialog.ConfirmDialog;
import com.android.hht.superproject.dialog.ConfirmListener;
import com.android.jj.superstudent.im.Constant;
import com.android.jj.superstudent.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class HomeWorkRecordActivity extends RootActivity implements
        View.OnClickListener, ConfirmListener
{
    private static final String TAG = "HomeWorkRecordActivity";
    /**
     * Set true before startRecording runs and false only when a stop fails (a successful stop
     * finishes the activity), so this flag decides whether the next tap starts or stops and
     * whether confirming back must stop the recorder first.
     */
    boolean mbIsRecordStatus = false;

    // 时间信息
    TextView mTvTime;
    // 录音按钮
    private ImageView mIvRecord;
    // 操作说明
    private TextView mTvTips;

    private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss",
            Locale.getDefault());
    private File mPttFile = null;
    private MediaRecorder mRecorder = null;

    /**
     * Holds three things in turn: the start timestamp in milliseconds, then the elapsed
     * milliseconds, and after a stop of one second or more the whole seconds sent back as
     * "recordlength".
     */
    long mPttRecordTime = 0; // 语音时长

    String mStrRecordFilePath = null; // 录音文件路径

    Timer timer = null;

    /**
     * Seconds counted by timer ticks for the on-screen clock; startTimer and stopTimer reset it to
     * 0, and it is separate from mPttRecordTime, which measures wall time.
     */
    int mIntRecordTime = 0;

    /**
     * Created with the activity, so its messages run on the main thread; that lets ticks posted
     * from the Timer thread update views.
     */
    Handler handler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 0:
                    // A tick already queued when stopTimer cleared the timer still arrives here;
                    // this check drops it so the clock is not advanced after stopping.
                    if (timer != null)
                    {
                        mIntRecordTime++;
                        // 5 * 60 ticks is five minutes: on the 300th tick the recording stops
                        // itself and returns its result exactly as a second tap would.
                        if (mIntRecordTime >= 5 * 60)
                        {
                            if (stopRecording())
                            {
                                Intent data = new Intent();
                                data.putExtra("recordpath", mStrRecordFilePath);
                                data.putExtra("recordlength",
                                        (int) (mPttRecordTime));
                                setResult(RESULT_OK, data);
                                finish();
                            } else
                            {
                                // A failed stop leaves no recorder and no timer, so the state
                                // returns to idle; unlike the tap path, the image and tips are
                                // left as they were.
                                mbIsRecordStatus = false;
                                mIntRecordTime = 0;
                                mTvTime.setText(formatTime(mIntRecordTime));
                            }
                        } else
                        {
                            mTvTime.setText(formatTime(mIntRecordTime));
                        }
                    }
                    break;
            }
        };
    };

    /**
     * Splits a count of seconds into minutes and seconds, each zero-padded to two digits: 125
     * gives 2 and 5, shown as "02:05", and 300 shows "05:00".
     */
    final String formatTime(int len)
    {
        int minute = len / 60; // 分钟
        int second = len % 60; // 秒
        return String.format("%02d:%02d", minute, second);
    }

    /**
     * 初始化页面View
     * */
    private void initView()
    {
        mTvTime = (TextView) findViewById(R.id.audio_record_time);
        mIvRecord = (ImageView) findViewById(R.id.iv_record);
        mTvTips = (TextView) findViewById(R.id.tv_record_tips);
        mIvRecord.setOnClickListener(this);
    }

    private void startRecording()
    {
        try
        {
            // The result of mkdirs is not checked, so a directory that cannot be created surfaces
            // as an IOException from createNewFile below.
            File file = new File(Constant.PPT_CACHE_DIR);
            if (!file.exists())
                file.mkdirs();
            // The path joins the cache directory, the localized audio name and the current time to
            // the second, so two recordings started in the same second get the same path.
            mStrRecordFilePath = Constant.PPT_CACHE_DIR
                    + getString(R.string.audio_name) + "-"
                    + formatter.format(new Date()) + ".mp3";
            mPttFile = new File(mStrRecordFilePath);
            mPttFile.createNewFile();
            // stopRecording always nulls mRecorder, so a fresh recorder is normally built here;
            // the setters run in the order MediaRecorder requires: source, output format, output
            // file, encoder, then prepare.
            if (mRecorder == null)
            {
                mRecorder = new MediaRecorder();
                mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC); // 设置音频录制的声音来源
                mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP); // 设置录制的音频输出格式，这里选择的是3gp格式
                mRecorder.setOutputFile(mPttFile.getAbsolutePath()); // 设置录制的音频输出文件
                mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC); // 录制的音频编码方式
                mRecorder.setPreviewDisplay(null);
                mRecorder.prepare();
            }
            mPttRecordTime = System.currentTimeMillis();
            // On a recorder error it stops and releases at once and shows a toast, but leaves
            // mbIsRecordStatus true, so the next tap goes through stopRecording, finds no
            // recorder, gets false and resets the screen.
            mRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener()
            {
                public void onError(MediaRecorder mr, int what, int extra)
                {
                    LogUtils.e(TAG, "录音发生错误：error = " + what);
                    stopRecording();
                    Toast.makeText(getBaseContext(),
                            getBaseContext().getString(R.string.recorder_error),
                            Toast.LENGTH_SHORT).show();
                }
            });
            mRecorder.start();
            // The timer starts only after start succeeds; any exception above skips it, and the
            // screen stays in recording mode until the next tap.
            startTimer();
        }
        catch (IOException e)
        {
            LogUtils.e(TAG, "start record error" + e.getMessage());
            e.printStackTrace();
        } catch (Exception ex)
        {
            LogUtils.e(TAG, "start record error2" + ex.getMessage());
            ex.printStackTrace();
        }
    }

    // 开始计时
    private void startTimer()
    {
        mIntRecordTime = 0;
        if (timer == null)
        {
            timer = new Timer();
        }
        // First tick after one second, then one every second at a fixed rate; the TimerTask runs
        // on the Timer's own thread and only posts message 0.
        timer.scheduleAtFixedRate(new TimerTask()
        {
            @Override
            public void run()
            {
                try
                {
                    handler.sendEmptyMessage(0);
                } catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        }, 1000, 1000);
    }

    // 停止录音
    final boolean stopRecording()
    {
        try
        {
            // Blocks the calling thread for half a second while the recorder keeps running, so
            // both the file and the measured duration include this pause.
            Thread.sleep(500);
        } catch (InterruptedException e)
        {
            e.printStackTrace();
        }
        boolean ret = false;
        if (mRecorder != null)
        {
            // Detached first so an error raised while stopping does not call back into
            // stopRecording through the listener.
            mRecorder.setOnErrorListener(null);
            try
            {
                // If stop throws, the recorder is released, the timer stopped and false is
                // returned before the duration is computed.
                mRecorder.stop();
            } catch (IllegalStateException e)
            {
                LogUtils.e(TAG, "stop Record error:" + e.getMessage());
                mRecorder.release();
                mRecorder = null;
                stopTimer();
                return ret;
            } catch (Exception ex)
            {
                LogUtils.e(TAG, "stop Record Exception:" + ex.getMessage());
                mRecorder.release();
                mRecorder = null;
                stopTimer();
                return ret;
            }
            mRecorder.release();
            mRecorder = null;
            stopTimer();
        } else
        {
            // Nothing records: the error listener already stopped it, or the start failed.
            return ret;
        }
        // Elapsed milliseconds: a start at 10000 and a stop at 13700 gives 3700, which passes the
        // one-second check and becomes 3 by integer division; 800 would show the too-short toast
        // and return false instead.
        mPttRecordTime = System.currentTimeMillis() - mPttRecordTime;
        if (mPttRecordTime < 1000)
        {
            Toast.makeText(HomeWorkRecordActivity.this,
                    this.getString(R.string.too_short), Toast.LENGTH_SHORT)
                    .show();
        } else
        {
            mPttRecordTime = mPttRecordTime / 1000;
            ret = true;
        }
        return ret;
    }

    // 停止计时
    private void stopTimer()
    {
        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }
        mIntRecordTime = 0;
    }

    @Override
    public void dialogConfrim()
    {
        // Stops only while recording; the stop's result is ignored because the activity is
        // cancelled either way.
        if (mbIsRecordStatus)
        {
            stopRecording();
        }
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        boolean bo = false;
        // Both the down and up events of the back key are consumed, so default back handling never
        // finishes the activity; only the down event opens the confirm dialog, whose confirm calls
        // dialogConfrim.
        switch (event.getKeyCode())
        {
            case KeyEvent.KEYCODE_BACK:// 返回键
                if (event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    ConfirmDialog dialog = new ConfirmDialog(
                            HomeWorkRecordActivity.this);
                    dialog.showContent(R.string.quit_record);
                    dialog.setConfirmListener(HomeWorkRecordActivity.this);
                }
                bo = true;
                break;
            default:
                bo = super.dispatchKeyEvent(event);
                break;
        }

        return bo;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_record:
                if (mbIsRecordStatus)
                {
                    // A successful stop hands back the file path and the length in whole seconds;
                    // a failed one (too short, or no recorder left) restores the start image and
                    // tips so the user can try again.
                    if (stopRecording())
                    {
                        Intent data = new Intent();
                        data.putExtra("recordpath", mStrRecordFilePath);
                        data.putExtra("recordlength", (int) (mPttRecordTime));
                        setResult(RESULT_OK, data);
                        finish();
                    } else
                    {
                        mbIsRecordStatus = false;
                        mIntRecordTime = 0;
                        mTvTime.setText(formatTime(mIntRecordTime));
                        mIvRecord.setImageResource(R.drawable.ic_start_record);
                        mTvTips.setText(R.string.audio_tips);
                    }
                } else
                {
                    // The flag and the stop image are set before startRecording, so they stay set
                    // even if the start throws.
                    mbIsRecordStatus = true;
                    mIvRecord
                            .setImageDrawable(getResources().getDrawable(
                                    R.drawable.ic_stop_record));
                    mTvTips.setText(getResources().getString(
                            R.string.audio_tips_end));
                    startRecording();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_record);
        initView();
    }
}
