/*
 * Runs the password reset form in two requests to HiTVNetwork: requestVerifyCode asks for a code
 * for the typed phone and keeps the verify id from the reply, and resetPassword sends phone, code,
 * that id and the new password. The verify id is the only state the two steps share, so the reset
 * is refused until a code request has succeeded. On success nothing is stored or logged in; the
 * screen just closes. The flow matches RegisterActivity apart from the verify type sent and the
 * fields collected.
 */
package com.ralrito.hitv.session.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ralrito.hitv.R;
import com.ralrito.hitv.common.ui.activity.ToolbarSubActivity;
import com.ralrito.hitv.network.HiTVNetwork;
import com.ralrito.hitv.network.base.BaseInfo;
import com.ralrito.hitv.network.base.HiTVNetworkNonTokenResult;
import com.ralrito.hitv.network.result.VerifyInfo;

/**
 * 重置密码: a verify code sent to the phone, then the new password. The user logs in afterwards.
 */
public class PasswordResetActivity extends ToolbarSubActivity {

    /**
     * Sent as the verify type with the code request; RegisterActivity sends its own value, so the
     * server can tell a reset code from a registration code.
     */
    static final String VERIFY_TYPE_PASSWORD_RESET = "password_reset";

    private EditText phoneInput;
    private EditText codeInput;
    private EditText passwordInput;
    /**
     * Null until a code request succeeds; each later successful request overwrites it, so the
     * newest reply's id is the one sent. It is a plain field, not kept in the saved instance
     * state, so a recreated activity starts with null again.
     */
    private String verifyId;

    public static void start(Context context) {
        context.startActivity(new Intent(context, PasswordResetActivity.class));
    }

    @Override
    protected String getActivityDefaultTitle() {
        return getString(R.string.title_activity_password_reset);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_reset);
        phoneInput = (EditText) findViewById(R.id.text_password_reset_phone);
        codeInput = (EditText) findViewById(R.id.text_password_reset_verify_code);
        passwordInput = (EditText) findViewById(R.id.text_password_reset_password);
        findViewById(R.id.btn_password_reset_verify_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestVerifyCode();
            }
        });
        findViewById(R.id.btn_password_reset_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPassword();
            }
        });
    }

    private void requestVerifyCode() {
        String phone = phoneInput.getText().toString().trim();
        // Only empty input is caught here; any other problem with the number comes back as the
        // server's message in onRequestError.
        if (phone.length() == 0) {
            Toast.makeText(this, R.string.info_input_phone, Toast.LENGTH_SHORT).show();
            return;
        }
        HiTVNetwork.getDefault().getVerifyCode(phone, VERIFY_TYPE_PASSWORD_RESET, new HiTVNetworkNonTokenResult<VerifyInfo>() {
            @Override
            public void onRequestSuccess(VerifyInfo result) {
                verifyId = result.verify.verify_id;
                Toast.makeText(PasswordResetActivity.this, R.string.info_verify_code_sent, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRequestError(int errorCode, String errMsg) {
                Toast.makeText(PasswordResetActivity.this, errMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void resetPassword() {
        // The phone is read again at submit time, so a number edited after the code request is the
        // one sent with the reset.
        String phone = phoneInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        // A null verifyId means no code request has succeeded yet; that case and an empty code
        // show the same prompt.
        if (verifyId == null || code.length() == 0) {
            Toast.makeText(this, R.string.info_input_verify_code, Toast.LENGTH_SHORT).show();
            return;
        }
        if (password.length() == 0) {
            Toast.makeText(this, R.string.info_input_password, Toast.LENGTH_SHORT).show();
            return;
        }
        HiTVNetwork.getDefault().passwordReset(phone, code, verifyId, password, new HiTVNetworkNonTokenResult<BaseInfo>() {
            @Override
            public void onRequestSuccess(BaseInfo result) {
                Toast.makeText(PasswordResetActivity.this, R.string.info_password_reset_success, Toast.LENGTH_SHORT).show();
                // The screen closes without logging in; when it was opened from LoginActivity, the
                // user returns to the login form.
                finish();
            }

            @Override
            public void onRequestError(int errorCode, String errMsg) {
                Toast.makeText(PasswordResetActivity.this, errMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
