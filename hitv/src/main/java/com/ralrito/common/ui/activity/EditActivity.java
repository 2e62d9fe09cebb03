/*
 * Edits one line of text on a screen launched by start(), which packs the title, button label,
 * initial text and two colors into intent extras and calls startActivityForResult with
 * REQUEST_CODE. onCreate inflates the layout first, so that initToolbar and initContent can find
 * their views. It then reads the extras before those two methods build the views from them. The
 * confirm label returns non-blank text under RESULT_CONTENT_KEY with RESULT_OK, and the back key
 * returns RESULT_FIRST_USER with no extras. Input that holds a surrogate char is dropped with a
 * toast.
 */
package com.ralrito.common.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrito.common.R;

/**
 * 编辑资料页面
 */
public class EditActivity extends SubActivity {

    /**
     * Extra key under which returnContent puts the edited text in the result intent.
     */
    public final static String RESULT_CONTENT_KEY = "CONTENT_TEXT_KEY";

    /**
     * Request code that start() passes to startActivityForResult, so the launching activity can
     * tell this screen's result apart from others.
     */
    public final static int REQUEST_CODE = 101;

    private Toolbar toolbar;

    private TextView titleView;
    private TextView confirmView;
    private ImageView closeView;
    private EditText editText;

    private int toolbarColor;
    private int rightTextColor;
    /**
     * These defaults are overwritten by loadIntentData, because getStringExtra yields null for a
     * missing key.
     */
    private String titleText = "修改资料";
    private String operationText = "完成";
    private String contentText = "";
    /**
     * Drops a whole inserted chunk if any char in it is a UTF-16 surrogate, which covers
     * characters beyond the Basic Multilingual Plane such as most emoji: returning "" discards the
     * chunk, and returning null keeps it as typed. For example, pasting two letters plus one emoji
     * discards the letters and the emoji together.
     */
    private InputFilter inputFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int i = start; i < end; i++) {
                if (Character.getType(source.charAt(i)) == Character.SURROGATE) {
                    Toast.makeText(EditActivity.this,"不支持输入Emoji表情",Toast.LENGTH_SHORT).show();
                    return "";
                }
            }
            return null;
        }
    };

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_lib_common_edit);
        toolbar.setBackgroundColor(toolbarColor);
        setSupportActionBar(toolbar);
        titleView = (TextView) findViewById(R.id.text_toolbar_edit_title);
        confirmView = (TextView) findViewById(R.id.text_toolbar_edit_right);
        titleView.setText(titleText);
        confirmView.setText(operationText);
        confirmView.setTextColor(rightTextColor);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setElevation(0.0f);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void loadIntentData() {
        titleText = getIntent().getStringExtra("TITLE_TEXT");
        operationText = getIntent().getStringExtra("OPERATION_TEXT");
        contentText = getIntent().getStringExtra("CONTENT_TEXT");
        toolbarColor = getIntent().getIntExtra("TOOLBAR_COLOR",R.color.color_white);
        rightTextColor = getIntent().getIntExtra("RIGHT_TEXT_COLOR",R.color.color_white);

        // The title and button label are both required; without either, a toast shows and the
        // activity finishes.
        if (titleText == null || operationText == null) {
            Toast.makeText(this, "无数据", Toast.LENGTH_SHORT).show();
            finish();
        }
        // A missing initial text becomes empty, so setText and setSelection later get a non-null
        // value of length zero.
        if (contentText == null) {
            contentText = "";
        }
    }

    /**
     * Used on back: an empty intent means the caller finds no RESULT_CONTENT_KEY extra.
     */
    private void setCancelResult() {
        Intent intent = new Intent();
        setResult(RESULT_FIRST_USER, intent);
    }

    private void returnContent(String content) {
        Intent intent = new Intent();
        intent.putExtra(RESULT_CONTENT_KEY, content);
        //设置返回数据
        setResult(RESULT_OK, intent);
    }

    private void initContent() {
        editText = (EditText) findViewById(R.id.content_edit_text);
        //设置输入框为非Emoji
        editText.setFilters(new InputFilter[]{inputFilter});
        closeView = (ImageView) findViewById(R.id.close_edit);
        if (editText != null && !editText.equals("")) {
            editText.setText(contentText);
            // Puts the cursor after the last char, so typing continues the existing text.
            editText.setSelection(editText.getText().length());
        }
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });

        findViewById(R.id.text_toolbar_edit_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String getText = editText.getText().toString();
                // Whitespace-only input counts as empty, but non-blank text is returned untrimmed:
                // "  a " comes back as "  a ".
                if ("".equals(getText.trim())) {
                    Toast.makeText(EditActivity.this,"请输入内容",Toast.LENGTH_SHORT).show();
                } else {
                    // setResult runs before finish, so the result is attached when the activity
                    // closes.
                    returnContent(getText);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_common_activity_edit);
        loadIntentData();
        initToolbar();
        initContent();
    }

    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event) {
        // Sets the cancel result, then returns true to consume the key, so the default back
        // handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            setCancelResult();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }

    public static void start(@NonNull Activity activity,
                             @Nullable String titleText,
                             @Nullable String operationText,
                             @Nullable String contentText,
                             @ColorInt int toolbarColor,
                             @ColorInt int rightTextColor) {
        Intent intent = new Intent(activity,EditActivity.class);
        intent.putExtra("TITLE_TEXT",titleText);
        intent.putExtra("OPERATION_TEXT",operationText);
        intent.putExtra("CONTENT_TEXT",contentText);
        intent.putExtra("TOOLBAR_COLOR",toolbarColor);
        intent.putExtra("RIGHT_TEXT_COLOR",rightTextColor);
        activity.startActivityForResult(intent,REQUEST_CODE);
    }
}
