/*
 * Takes one new user through registration, a nickname change, logout and login on the launched
 * app. After each step it checks the session in UserSessionStore and the sticky UserInfoEvent or
 * LogoutEvent on the default EventBus. The verify code comes from the text the server prints while
 * the send button is tapped, captured through DispatchTestSupport.printed. A second test builds
 * LoginActivity on its own and checks the event it leaves when destroyed.
 */
package com.ralrito.hitv.session.ui;

import static com.ralrito.hitv.DispatchTestSupport.printed;
import static com.ralrito.hitv.DispatchTestSupport.tap;
import static com.ralrito.hitv.DispatchTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ralrito.common.LXBaseApplication;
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
        // The default EventBus is shared by all tests in the JVM, so sticky events left from an
        // earlier test would otherwise decide these assertions.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void registerInTheUserCentreChangeTheNameLogOutAndLogInAgain() {
        LXBaseApplication app = LXBaseApplication.getInstance();
        // commit() stores FIRST=false before the launch that follows.
        app.getSharedPreferences("com.ralrito.hitv", 0).edit().putBoolean("FIRST", false).commit();
        HiTVLauncher.launch();
        assertTrue(HiTVLauncher.runUntil(() -> HiTVLauncher.front() instanceof MainTabActivity, 20000));
        Activity main = HiTVLauncher.front();
        // Tab index 4 shows the user centre, whose name text leads to login when logged out and to
        // the nickname editor when logged in.
        tap(((TabLayout) main.findViewById(R.id.tab_layout_main_tab)).getChildAt(4));
        TextView name = (TextView) main.findViewById(R.id.text_user_center_name);
        tap(name);
        Activity login = HiTVLauncher.run(200);
        tap(login.findViewById(R.id.btn_login_register));
        // Each run(200) returns the new front screen; registration is opened from the login
        // screen, which stays underneath it.
        Activity register = HiTVLauncher.run(200);

        // Register: the verify code comes from the stand-in's "SMS".
        String phone = DispatchTestSupport.newPhone();
        type(register, R.id.text_register_phone, phone);
        // printed returns the text written while the block runs. The block waits for the sent
        // toast, so the server's SMS line is written before the capture ends.
        String sms = printed(() -> {
            tap(register.findViewById(R.id.btn_register_verify_code));
            HiTVLauncher.runUntil(() -> "验证码已发送".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000);
        });
        // Group 1 takes the six digits from the printed line for this phone; if no line matches,
        // the whole capture becomes the failure message.
        Matcher code = Pattern.compile("\\[SMS to " + phone + "\\] HiTV verify code: (\\d{6})").matcher(sms);
        assertTrue(sms, code.find());
        type(register, R.id.text_register_verify_code, code.group(1));
        type(register, R.id.text_register_nickname, "小明");
        type(register, R.id.text_register_password, "secret");
        tap(register.findViewById(R.id.btn_register_submit));
        // the registration closes its screen, the login screen closes itself on resuming, and the
        // user centre shows the name on resuming
        assertTrue(HiTVLauncher.runUntil(() -> HiTVLauncher.front() == main, 10000));
        assertTrue(login.isFinishing());
        assertTrue(UserSessionStore.isLoggedIn(app));
        // The sticky UserInfoEvent carries the name that was registered.
        assertEquals("小明", EventBus.getDefault().getStickyEvent(UserInfoEvent.class).getName());
        assertEquals("小明", name.getText().toString());

        // Tapping the name edits the nickname; the editor's result reaches the main screen, and
        // the server keeps the name.
        tap(name);
        Activity edit = HiTVLauncher.run(200);
        // The editor opens prefilled with the current name.
        assertEquals("小明", ((TextView) edit.findViewById(R.id.content_edit_text)).getText().toString());
        type(edit, R.id.content_edit_text, "小红");
        tap(edit.findViewById(R.id.text_toolbar_edit_right));
        // The wait ends only when the main screen is in front and its name view shows the new
        // name; getUserName then shows it was saved too.
        assertTrue(HiTVLauncher.runUntil(() -> HiTVLauncher.front() == main && "小红".equals(name.getText().toString()), 10000));
        assertEquals("小红", UserSessionStore.getUserName(app));

        // Logging out clears the user and posts LogoutEvent.
        tap(main.findViewById(R.id.btn_user_center_logout));
        // Logout goes through a confirmation dialog, which confirmDialog accepts with the ok id
        // before the checks.
        DispatchTestSupport.confirmDialog(R.id.ok);
        assertFalse(UserSessionStore.isLoggedIn(app));
        assertNotNull(EventBus.getDefault().getStickyEvent(LogoutEvent.class));
        assertEquals("点击登录", name.getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.btn_user_center_logout).getVisibility());

        // A wrong password is refused with the server's message and nothing is saved.
        EventBus.getDefault().removeAllStickyEvents();
        tap(name);
        Activity again = HiTVLauncher.run(200);
        // The login screen opens with the account's phone prefilled.
        assertEquals(phone, ((TextView) again.findViewById(R.id.text_login_account)).getText().toString());
        type(again, R.id.text_login_password, "wrong");
        tap(again.findViewById(R.id.btn_login_submit));
        assertTrue(HiTVLauncher.runUntil(() -> "密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000));
        assertFalse(UserSessionStore.isLoggedIn(app));
        assertNull(EventBus.getDefault().getStickyEvent(UserInfoEvent.class));

        // The right one logs in, with the name the server kept.
        type(again, R.id.text_login_password, "secret");
        tap(again.findViewById(R.id.btn_login_submit));
        assertTrue(HiTVLauncher.runUntil(() -> HiTVLauncher.front() == main, 10000));
        assertTrue(UserSessionStore.isLoggedIn(app));
        assertEquals(phone, UserSessionStore.getUserPhone(app));
        assertEquals(phone, EventBus.getDefault().getStickyEvent(UserInfoEvent.class).getAccount());
        assertEquals("小红", EventBus.getDefault().getStickyEvent(UserInfoEvent.class).getName());
        assertEquals("小红", name.getText().toString());
        // No new LogoutEvent may follow the successful login.
        assertNull(EventBus.getDefault().getStickyEvent(LogoutEvent.class));
    }

    @Test
    public void leavingTheLoginScreenCancelsTheWaitingLogin() {
        // setup() takes LoginActivity to resumed, and finish plus destroy then run its teardown. A
        // sticky LogoutEvent must appear even though no login was tried. clearEvents ran before
        // this test, so the event can only come from this activity.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        controller.get().finish();
        controller.destroy();
        assertNotNull(EventBus.getDefault().getStickyEvent(LogoutEvent.class));
    }
}
