/*
 * Collects feedback text and posts it. The submit click trims the input and rejects anything
 * shorter than the minimum with a toast. Otherwise it shows a progress dialog that cannot be
 * cancelled and posts the text. On success the screen shows a toast and closes. On error it shows
 * the message and stays open, so the user can edit the text and try again.
 */
package com.ralrito.hitv.common.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ralrito.hitv.common.R;
import com.ralrito.hitv.common.StatisticsUtils;
import com.ralrito.hitv.common.ui.widget.HiTVDialogView;
import com.ralrito.hitv.network.HiTVNetwork;
import com.ralrito.hitv.network.base.BaseInfo;
import com.ralrito.hitv.network.base.HiTVNetworkNonTokenResult;
import com.ralrito.hitv.statistics.StatisticsEventCodes;

public class FeedbackActivity extends ToolbarSubActivity {
    /**
     * The length is counted after trimming. For example, "  abcd  " trims to 4 characters and is
     * rejected; "hello" passes.
     */
    private static final int MIN_CONTENT_LENGTH = 5;
    private Dialog progressDialog;
    private EditText contentInput;

    private void initViews() {
        Button submitButton = (Button) findViewById(R.id.btn_feedback_submit);
        contentInput = (EditText) findViewById(R.id.text_feedback_content);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String input = contentInput.getText().toString().trim();
                if (input.length() < MIN_CONTENT_LENGTH) {
                    Toast.makeText(FeedbackActivity.this, getString(R.string.info_feedback_title), Toast.LENGTH_SHORT).show();
                } else {
                    submitFeedback(input);
                }
            }
        });
    }

    private void showProgressDialog() {
        // The no and ok handlers are empty because this dialog only shows progress.
        progressDialog = new HiTVDialogView() {
            @Override
            public void no(View v) {

            }

            @Override
            public void ok(View v) {

            }
        }.showProgressDialog(this, getString(R.string.info_dialog_seedback_progress));
        // Cannot be cancelled, so only the request callbacks in submitFeedback close it.
        progressDialog.setCancelable(false);
    }

    @Override
    protected String getActivityDefaultTitle() {
        return getString(R.string.title_activity_feedback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_common_activity_feedback);
        initViews();
        // Logs a statistics event with empty extra data each time the screen is created.
        StatisticsUtils.getInstance().insert(this, StatisticsEventCodes.EVENT_CODE_10, "");
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }

    private void submitFeedback(String msg) {
        showProgressDialog();
        // Only success and error are handled here. Both dismiss the progress dialog before showing
        // a toast.
        HiTVNetwork.getDefault().postFeedback(msg, new HiTVNetworkNonTokenResult<BaseInfo>() {
            @Override
            public void onRequestSuccess(BaseInfo dat) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Toast.makeText(FeedbackActivity.this, getString(R.string.info_feedback_success), Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onRequestError(int code, String msg) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Toast.makeText(FeedbackActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
