/*
 * Runs the registration form: requestVerifyCode asks HiTVNetwork for a code for the typed phone
 * and keeps the verify id, then register sends phone, code, that id, nickname and password. The
 * reply is a LoginSession, which LoginActivity.onLoggedIn stores as a login would, with the phone
 * as the account. After that, a LoginActivity below this screen finds a logged-in user in its
 * onResume and finishes too. Only empty fields are checked locally; everything else is left to the
 * server.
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
import com.ralrito.hitv.network.base.HiTVNetworkNonTokenResult;
import com.ralrito.hitv.network.result.LoginSession;
import com.ralrito.hitv.network.result.VerifyInfo;

/**
 * 用户注册: a verify code sent to the phone, then nickname and password. The new account is logged
 * in at once.
 */
public class RegisterActivity extends ToolbarSubActivity {

    /**
     * Verify type sent with the code request, telling the server this code is for a new account.
     */
    static final String VERIFY_TYPE_REGISTER = "register";

    private EditText phoneInput;
    private EditText codeInput;
    private EditText nicknameInput;
    private EditText passwordInput;
    /**
     * Set by a sent verify code; register sends it back with the code.
     */
    private String verifyId;

    public static void start(Context context) {
        context.startActivity(new Intent(context, RegisterActivity.class));
    }

    @Override
    protected String getActivityDefaultTitle() {
        return getString(R.string.title_activity_register);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        phoneInput = (EditText) findViewById(R.id.text_register_phone);
        codeInput = (EditText) findViewById(R.id.text_register_verify_code);
        nicknameInput = (EditText) findViewById(R.id.text_register_nickname);
        passwordInput = (EditText) findViewById(R.id.text_register_password);
        findViewById(R.id.btn_register_verify_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestVerifyCode();
            }
        });
        findViewById(R.id.btn_register_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
    }

    private void requestVerifyCode() {
        String phone = phoneInput.getText().toString().trim();
        if (phone.length() == 0) {
            Toast.makeText(this, R.string.info_input_phone, Toast.LENGTH_SHORT).show();
            return;
        }
        // A repeated tap sends a new request; each successful reply replaces the stored id.
        HiTVNetwork.getDefault().getVerifyCode(phone, VERIFY_TYPE_REGISTER, new HiTVNetworkNonTokenResult<VerifyInfo>() {
            @Override
            public void onRequestSuccess(VerifyInfo result) {
                // Kept only in this field and not across activity recreation, so after a rotation
                // the user must request a new code before registering.
                verifyId = result.verify.verify_id;
                Toast.makeText(RegisterActivity.this, R.string.info_verify_code_sent, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRequestError(int errorCode, String errMsg) {
                Toast.makeText(RegisterActivity.this, errMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void register() {
        // final because the success callback passes it to onLoggedIn as the account, which is then
        // offered again on the next login screen.
        final String phone = phoneInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();
        String nickname = nicknameInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        // The checks run in the order code, nickname, password and stop at the first gap, e.g. an
        // empty code and an empty nickname show only the code prompt.
        if (verifyId == null || code.length() == 0) {
            Toast.makeText(this, R.string.info_input_verify_code, Toast.LENGTH_SHORT).show();
            return;
        }
        if (nickname.length() == 0) {
            Toast.makeText(this, R.string.info_input_nickname, Toast.LENGTH_SHORT).show();
            return;
        }
        if (password.length() == 0) {
            Toast.makeText(this, R.string.info_input_password, Toast.LENGTH_SHORT).show();
            return;
        }
        HiTVNetwork.getDefault().register(phone, code, verifyId, nickname, password, new HiTVNetworkNonTokenResult<LoginSession>() {
            @Override
            public void onRequestSuccess(LoginSession result) {
                // The session is stored before finish(), so a LoginActivity underneath finds the
                // user logged in on resume, finishes, and posts no LogoutEvent.
                LoginActivity.onLoggedIn(RegisterActivity.this, phone, result);
                Toast.makeText(RegisterActivity.this, R.string.info_register_success, Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onRequestError(int errorCode, String errMsg) {
                // On error the form and verifyId stay as they are, so the user can correct a field
                // and submit again without a new code.
                Toast.makeText(RegisterActivity.this, errMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
