/*
 * Runs the login screen: it pre-fills the last account, checks both inputs, sends them through
 * HiTVNetwork and, on success, stores the session with onLoggedIn before closing. RegisterActivity
 * calls the same onLoggedIn, so a registration leaves the same stored user, client session and
 * sticky event as a login. logout clears the store and the client session and posts LogoutEvent.
 * onDestroy decides whether leaving counts as a cancel by asking UserSessionStore, so any step
 * that logs the user in must save the user before this screen finishes.
 */
package com.ralrito.hitv.session.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ralrito.hitv.R;
import com.ralrito.hitv.api.HiTVClient;
import com.ralrito.hitv.common.UserSessionStore;
import com.ralrito.hitv.common.appconfig.ArticleActionDispatcher;
import com.ralrito.hitv.common.ui.activity.ToolbarSubActivity;
import com.ralrito.hitv.network.HiTVNetwork;
import com.ralrito.hitv.network.HiTVSessionConfig;
import com.ralrito.hitv.network.base.HiTVNetworkNonTokenResult;
import com.ralrito.hitv.network.result.LoginSession;
import com.ralrito.hitv.session.LastUserStore;
import com.ralrito.hitv.session.c.LogoutEvent;
import com.ralrito.hitv.session.c.UserInfoEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户登录. A login saves the user, hands the session to the API client and posts the sticky
 * UserInfoEvent. Leaving without logging in posts LogoutEvent, which tells waiting pages that the
 * login was cancelled.
 */
public class LoginActivity extends ToolbarSubActivity {

    private EditText accountInput;
    private EditText passwordInput;

    /**
     * Takes no extras; the account field is filled from LastUserStore in onCreate, not by the
     * caller.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    protected String getActivityDefaultTitle() {
        return getString(R.string.title_activity_login);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        accountInput = (EditText) findViewById(R.id.text_login_account);
        passwordInput = (EditText) findViewById(R.id.text_login_password);
        // Pre-fills the account kept by the last successful login or registration (saveLastUser in
        // onLoggedIn); onLoggedIn stores no password, so that field starts empty.
        accountInput.setText(LastUserStore.getLastUser(this));

        findViewById(R.id.btn_login_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        findViewById(R.id.btn_login_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registration opens over this screen; if it logs the user in, onResume here
                // finishes this screen when the user comes back.
                ArticleActionDispatcher.getInstance().openRegister(LoginActivity.this);
            }
        });
        findViewById(R.id.btn_login_password_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticleActionDispatcher.getInstance().openPasswordReset(LoginActivity.this);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A registration made from here logs the user in; this screen then has nothing left to do.
        if (UserSessionStore.isLoggedIn(this)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // isFinishing separates a real exit from a destroy for a configuration change, so rotating
        // the screen posts no cancel. After a successful login, onLoggedIn has already saved the
        // user, so isLoggedIn is true and no LogoutEvent is posted.
        if (isFinishing() && !UserSessionStore.isLoggedIn(this)) {
            LogoutEvent.post();
        }
        super.onDestroy();
    }

    private void login() {
        // The account is trimmed but the password is sent as typed, so a password of only spaces
        // passes the empty check and goes to the server.
        final String account = accountInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        if (account.length() == 0) {
            Toast.makeText(this, R.string.info_input_phone, Toast.LENGTH_SHORT).show();
            return;
        }
        if (password.length() == 0) {
            Toast.makeText(this, R.string.info_input_password, Toast.LENGTH_SHORT).show();
            return;
        }
        HiTVNetwork.getDefault().login(account, password, new HiTVNetworkNonTokenResult<LoginSession>() {
            @Override
            public void onRequestSuccess(LoginSession result) {
                // The session is stored before finish(), so onDestroy sees a logged-in user and
                // skips the LogoutEvent.
                onLoggedIn(LoginActivity.this, account, result);
                Toast.makeText(LoginActivity.this, R.string.info_login_success, Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onRequestError(int errorCode, String errMsg) {
                // The server's message is shown as given and the inputs stay for another try;
                // errorCode is not used.
                Toast.makeText(LoginActivity.this, errMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Keeps the session of a login or a registration: the stored user, the API client's session
     * and the sticky UserInfoEvent, which replaces the sticky LogoutEvent of a cancel or logout.
     */
    static void onLoggedIn(Context context, String account, LoginSession session) {
        // The typed account (the phone number when called from RegisterActivity) is stored with
        // the nickname, id and token pair.
        UserSessionStore.saveUser(context, session.user.nickname, account, session.user.hitv_id,
                session.token.access_token, session.token.refresh_token);
        LastUserStore.saveLastUser(context, account);
        // A new HiTVSessionConfig with the id and both tokens replaces whatever session the client
        // held before.
        HiTVClient.getInstance().sessionConfig(new HiTVSessionConfig()
                .setHiTVId(session.user.hitv_id)
                .setAccessToken(session.token.access_token)
                .setRefreshToken(session.token.refresh_token));
        // The sticky LogoutEvent is removed before UserInfoEvent is posted, so a page that
        // subscribes later receives only the login and not a stale cancel.
        EventBus.getDefault().removeStickyEvent(LogoutEvent.class);
        UserInfoEvent.post(context, session.user.hitv_id, session.user.nickname, session.user.avatar,
                session.token.access_token, account);
    }

    /**
     * 退出登录: clears the stored user (clearUser takes the sticky UserInfoEvent away) and the
     * client's session, then posts LogoutEvent.
     */
    public static void logout(Context context) {
        // The store is cleared first, so a LogoutEvent subscriber that checks isLoggedIn already
        // sees false.
        UserSessionStore.clearUser(context);
        // An empty HiTVSessionConfig replaces the session, leaving the client without id or
        // tokens.
        HiTVClient.getInstance().sessionConfig(new HiTVSessionConfig());
        LogoutEvent.post();
    }
}
