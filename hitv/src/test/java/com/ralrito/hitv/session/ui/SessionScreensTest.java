package com.ralrito.hitv.session.ui;

import static com.ralrito.hitv.DispatchTestSupport.printed;
import static com.ralrito.hitv.DispatchTestSupport.tap;
import static com.ralrito.hitv.DispatchTestSupport.type;
import static com.ralrito.hitv.DispatchTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralrito.common.LXBaseApplication;
import com.ralrito.common.ui.activity.EditActivity;
import com.ralrito.common.ui.widget.TabLayout;
import com.ralrito.hitv.DispatchTestSupport;
import com.ralrito.hitv.R;
import com.ralrito.hitv.common.UserSessionStore;
import com.ralrito.hitv.maintab.MainTabActivity;
import com.ralrito.hitv.session.c.LogoutEvent;
import com.ralrito.hitv.session.c.UserInfoEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import launcher.HiTVLauncher;

/**
 * A new user through the screens against the HiTV API stand-in: register with the code sent to the
 * phone, change the nickname and log out in the user centre, log in again; each step saved and
 * announced by its event.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionScreensTest {

    @BeforeClass
    public static void servers() throws Exception {
        HiTVLauncher.startServers();
    }

    @Before
    public void clearEvents() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void registerLogOutAndLogInAgain() {
        String phone = DispatchTestSupport.newPhone();
        LXBaseApplication app = LXBaseApplication.getInstance();

        // Register: the verify code comes from the stand-in's "SMS".
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        type(register, R.id.text_register_phone, phone);
        String sms = printed(() -> {
            register.findViewById(R.id.btn_register_verify_code).performClick();
            waitFor(() -> "验证码已发送".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        });
        Matcher code = Pattern.compile("\\[SMS to " + phone + "\\] HiTV verify code: (\\d{6})").matcher(sms);
        assertTrue(sms, code.find());
        type(register, R.id.text_register_verify_code, code.group(1));
        type(register, R.id.text_register_nickname, "小明");
        type(register, R.id.text_register_password, "secret");
        register.findViewById(R.id.btn_register_submit).performClick();
        waitFor(register::isFinishing);
        assertTrue(UserSessionStore.isLoggedIn(app));
        assertEquals("小明", EventBus.getDefault().getStickyEvent(UserInfoEvent.class).getName());

        // The user centre (我的) shows the name; tapping it edits the nickname, which the server keeps.
        app.getSharedPreferences("com.ralrito.hitv", 0).edit().putBoolean("FIRST", false).commit();
        MainTabActivity host = Robolectric.setupActivity(MainTabActivity.class);
        tap(((TabLayout) host.findViewById(R.id.tab_layout_main_tab)).getChildAt(4));
        TextView name = (TextView) host.findViewById(R.id.text_user_center_name);
        assertEquals("小明", name.getText().toString());
        tap(name);
        Intent editIntent = shadowOf(host).getNextStartedActivityForResult().intent;
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, editIntent).setup().get();
        assertEquals("小明", ((TextView) edit.findViewById(R.id.content_edit_text)).getText().toString());
        type(edit, R.id.content_edit_text, "小红");
        tap(edit.findViewById(R.id.text_toolbar_edit_right));
        assertTrue(edit.isFinishing());
        shadowOf(host).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        waitFor(() -> "小红".equals(name.getText().toString()));
        assertEquals("小红", UserSessionStore.getUserName(app));

        // Logging out clears the user and posts LogoutEvent.
        host.findViewById(R.id.btn_user_center_logout).performClick();
        DispatchTestSupport.confirmDialog(R.id.ok);
        assertFalse(UserSessionStore.isLoggedIn(app));
        assertNotNull(EventBus.getDefault().getStickyEvent(LogoutEvent.class));
        assertEquals("点击登录", name.getText().toString());
        assertEquals(View.GONE, host.findViewById(R.id.btn_user_center_logout).getVisibility());

        // A wrong password is refused with the server's message and nothing is saved.
        EventBus.getDefault().removeAllStickyEvents();
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        assertEquals(phone, ((TextView) login.findViewById(R.id.text_login_account)).getText().toString());
        type(login, R.id.text_login_password, "wrong");
        login.findViewById(R.id.btn_login_submit).performClick();
        waitFor(() -> "密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(UserSessionStore.isLoggedIn(app));
        assertNull(EventBus.getDefault().getStickyEvent(UserInfoEvent.class));

        type(login, R.id.text_login_password, "secret");
        login.findViewById(R.id.btn_login_submit).performClick();
        waitFor(login::isFinishing);
        controller.destroy();
        assertTrue(UserSessionStore.isLoggedIn(app));
        assertEquals(phone, UserSessionStore.getUserPhone(app));
        assertEquals(phone, EventBus.getDefault().getStickyEvent(UserInfoEvent.class).getAccount());
        assertEquals("小红", EventBus.getDefault().getStickyEvent(UserInfoEvent.class).getName());
        assertNull(EventBus.getDefault().getStickyEvent(LogoutEvent.class));
    }

    @Test
    public void leavingTheLoginScreenCancelsTheWaitingLogin() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        controller.get().finish();
        controller.destroy();
        assertNotNull(EventBus.getDefault().getStickyEvent(LogoutEvent.class));
    }
}
