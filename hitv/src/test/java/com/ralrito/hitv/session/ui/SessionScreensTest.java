package com.ralrito.hitv.session.ui;

import static com.ralrito.hitv.DispatchTestSupport.printed;
import static com.ralrito.hitv.DispatchTestSupport.type;
import static com.ralrito.hitv.DispatchTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.ralrito.common.LXBaseApplication;
import com.ralrito.hitv.DispatchTestSupport;
import com.ralrito.hitv.R;
import com.ralrito.hitv.common.UserSessionStore;
import com.ralrito.hitv.session.c.LogoutEvent;
import com.ralrito.hitv.session.c.UserInfoEvent;
import com.ralrito.hitv.usercenter.UserCenterFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import hitvapi.HiTVApiServer;

/**
 * A new user through the screens against the HiTV API stand-in: register with the code sent to the
 * phone, log out in the user centre, log in again; each step saved and announced by its event.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LXBaseApplication.class)
public class SessionScreensTest {

    @BeforeClass
    public static void startServer() throws Exception {
        HiTVApiServer.startForApp();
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

        // The user centre shows the name; logging out clears the user and posts LogoutEvent.
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new UserCenterFragment()).commitNow();
        TextView name = (TextView) host.findViewById(R.id.text_user_center_name);
        assertEquals("小明", name.getText().toString());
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
