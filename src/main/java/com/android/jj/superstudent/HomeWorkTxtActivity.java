/*
 * Lets the user type a homework text, saves it as a .txt file and returns its path to the caller.
 * initView fills the title bar, loads any existing text from the file named by the "path" extra
 * and keeps a character counter in step with the edit box. Saving from the title bar's right text
 * writes the box into that same file. When no path was given, it writes a new timestamped file in
 * the cache directory instead, then finishes with RESULT_OK and the path. The back button and the
 * back key finish with RESULT_CANCELED.
 */
package com.android.jj.superstudent;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.dialog.ConfirmListener;
import com.android.hht.superproject.util.CommonUtils;
import com.android.jj.superstudent.im.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class HomeWorkTxtActivity extends RootActivity implements
        View.OnClickListener, ConfirmListener
{

    EditText descEdit = null;

    /**
     * Null unless the caller passed a "path"; saveFile fills it with a new name on the first save,
     * so an edited note overwrites the file it was loaded from.
     */
    private String fullpath = null;

    /**
     * Used only in the counter text as the number after the slash: 120 characters show "120/500".
     */
    private static final int MAX_INPUT_LENGTH = 500;

    /**
     * 初始化页面View
     * */
    private void initView()
    {
        Button btnBack = (Button) findViewById(R.id.actionbar_btn_back);
        TextView tv_titleRight = (TextView) findViewById(R.id.actionbar_tv_right);
        tv_titleRight.setText(R.string.btn_save);
        TextView tv_title = (TextView) findViewById(R.id.actionbar_tv_title);
        tv_title.setText(R.string.homework_input_text_title);
        tv_titleRight.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);
        tv_titleRight.setOnClickListener(this);

        descEdit = (EditText) findViewById(R.id.homework_text_desc);
        final TextView inputNumber = (TextView) findViewById(R.id.tv_text_number);

        Intent intent = getIntent();
        fullpath = intent.getStringExtra("path");
        // The counter is shown here only when a non-empty text was loaded; otherwise it keeps its
        // layout state until the first edit.
        if (!TextUtils.isEmpty(fullpath))
        {
            String text = CommonUtils.readText(fullpath);
            if (!TextUtils.isEmpty(text))
            {
                descEdit.setText(text);
                descEdit.setSelection(text.length());
                descEdit.requestFocus();

                inputNumber.setText(text.length() + "/" + MAX_INPUT_LENGTH);
                inputNumber.setVisibility(View.VISIBLE);
            }
        }

        descEdit.addTextChangedListener(new TextWatcher()
        {
            public void onTextChanged(CharSequence s, int start, int before,
                    int count)
            {
                String content = descEdit.getText().toString();
                // Empty content hides the counter so it never reads "0/500".
                if (TextUtils.isEmpty(content)
                        || content.length() == 0)
                {
                    inputNumber.setText("");
                    inputNumber.setVisibility(View.GONE);
                } else
                {
                    inputNumber.setText(content.length() + "/"
                            + MAX_INPUT_LENGTH);
                    inputNumber.setVisibility(View.VISIBLE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after)
            {
            }

            public void afterTextChanged(final Editable s)
            {
            }
        });
    }

    private void saveFile(String text)
    {
        try
        {
            // Only a new note gets a generated name: the localized text name plus the current time
            // to the second and ".txt".
            if (fullpath == null)
            {
                File file = new File(Constant.PPT_CACHE_DIR);
                if (!file.exists())
                {
                    file.mkdirs();
                }

                DateFormat formatter = new SimpleDateFormat(
                        "yyyy-MM-dd-HH-mm-ss", Locale.getDefault());

                fullpath = Constant.PPT_CACHE_DIR
                        + getString(R.string.text_name) + "-"
                        + formatter.format(new Date()) + ".txt";
            }

            File fullFile = new File(fullpath);
            // createNewFile does nothing when the file exists, and the FileOutputStream then
            // truncates it, so the new text replaces the old content instead of being appended.
            fullFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(fullFile);
            // getBytes encodes with the platform default charset.
            fos.write(text.getBytes());
            fos.close();

            // The result is set and the activity closed only after the write; on any exception it
            // is logged and the screen stays open with no result.
            CommonUtils.refreshFileList(HomeWorkTxtActivity.this);
            Intent intent = new Intent();
            intent.putExtra("path", fullpath);
            setResult(RESULT_OK, intent);
            finish();

        } catch (IOException e)
        {
            e.printStackTrace();
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public void dialogConfrim()
    {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        boolean bo = false;
        switch (event.getKeyCode())
        {
            case KeyEvent.KEYCODE_BACK:// 返回键
                // The down event clicks the title-bar back button, which cancels and finishes; the
                // up event falls through to the default handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    Button btnBack = (Button) findViewById(R.id.actionbar_btn_back);
                    btnBack.performClick();
                    bo = true;
                } else
                {
                    bo = super.dispatchKeyEvent(event);
                }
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
            case R.id.actionbar_btn_back:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.actionbar_tv_right:
                String text = descEdit.getText().toString();
                // Empty text is refused with a toast and nothing is written.
                if (TextUtils.isEmpty(text))
                {
                    Toast.makeText(HomeWorkTxtActivity.this,
                            getString(R.string.input_content_can_null),
                            Toast.LENGTH_SHORT).show();
                    break;
                }

                saveFile(text);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_homework_input_text);
        initView();
    }
}
