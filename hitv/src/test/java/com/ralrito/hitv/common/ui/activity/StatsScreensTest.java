/*
 * Drives feedback, device binding, the QR scanner and the edit screen in HiTVApplication against
 * servers started once through HiTVLauncher. Sticky EventBus events are cleared before each test,
 * so the camera test reads only the ResultEvent its own scanner posted. The binding test runs the
 * longest path: a QR image written as a PGM file is fed to the preview camera, the web screen's
 * JavaScript bridge is called by reflection, the box is bound, listed and then removed by a swipe.
 * Two helpers serve it: waitForUser polls the session until a user has joined, and menuItem finds
 * the swipe menu's item.
 */
package com.ralrito.hitv.common.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ralrito.hitv.DispatchTestSupport;
import com.ralrito.hitv.common.R;
import com.ralrito.hitv.common.event.ResultEvent;
import com.ralrito.hitv.maintab.HiTVApplication;
import com.ralrito.hitv.maintab.MainTabActivity;
import com.ralrito.hitv.network.HiTVNetwork;
import com.ralrito.hitv.network.base.HiTVNetworkResult;
import com.ralrito.hitv.network.result.SessionInfo;
import com.ralrito.hitv.webview.HiTVWebView;
import com.ralrito.hitv.webview.HiTVWebViewPopActivity;
import com.ralrito.common.ui.activity.EditActivity;
import com.ralrito.common.ui.widget.TabLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

import launcher.HiTVLauncher;
import standin.camera.PreviewCamera;

/**
 * Feedback, device binding with the device list, the QR scanner and the edit screen, as a new
 * user meets them, against the HiTV API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HiTVApplication.class)
public class StatsScreensTest {

    @BeforeClass
    public static void startServer() throws Exception {
        HiTVLauncher.startServers();
    }

    @Before
    public void clearEvents() {
        // The refused-camera test reads the sticky ResultEvent; without this, one left by an
        // earlier test could be read instead.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void shortFeedbackIsRefusedAndLongerFeedbackIsKept() {
        // setup() drives the screen through create, start and resume, so its views and click
        // handlers are ready.
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText input = screen.findViewById(R.id.text_feedback_content);
        Button submit = screen.findViewById(R.id.btn_feedback_submit);

        // Four characters are refused: the toast shows info_feedback_title and nothing containing
        // "[feedback" is printed.
        input.setText("四个字呀");
        // printed runs the action and returns what was printed meanwhile; that text also serves as
        // the assertion message.
        String sent = DispatchTestSupport.printed(submit::performClick);
        assertEquals(screen.getString(R.string.info_feedback_title), ShadowToast.getTextOfLatestToast());
        assertFalse(sent, sent.contains("[feedback"));

        String text = "遥控器切换频道时偶尔没有反应，请检查一下";
        input.setText(text);
        // The wait sits inside the capture so the line printed when the feedback is kept is
        // captured before the screen finishes.
        String kept = DispatchTestSupport.printed(() -> {
            submit.performClick();
            DispatchTestSupport.waitFor(screen::isFinishing);
        });
        assertTrue(kept, kept.contains("] " + text));
    }

    @Test
    public void aScannedBoxIsAddedOnlyByTheTapListedUnderMyDevicesAndRemovedByASwipe() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("com.ralrito.hitv", 0).edit().putBoolean("FIRST", false).commit();
        DispatchTestSupport.logIn(app);
        // Port 1 is never loaded here; only the address and its device_id STB0002 matter, and the
        // same id is bound below.
        String url = "http://127.0.0.1:1/bind.html?device_id=STB0002";
        // The 200x200 QR matrix is written as a binary PGM: a P5 header with width, height and a
        // maximum of 255, then one byte per pixel row by row, 0 for a set module and 255
        // otherwise.
        BitMatrix code = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, 200, 200);
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(("P5\n" + code.getWidth() + " " + code.getHeight() + "\n255\n").getBytes("US-ASCII"));
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                frame.write(code.get(x, y) ? 0 : 255);
            }
        }
        File file = File.createTempFile("frame", ".pgm");
        Files.write(file.toPath(), frame.toByteArray());
        // Granted up front so the scanner opens the camera at once; the refused-camera test shows
        // it asks otherwise.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        HiTVLauncher.launch();
        assertTrue(HiTVLauncher.runUntil(() -> HiTVLauncher.front() instanceof MainTabActivity, 20000));
        Activity main = HiTVLauncher.front();
        TabLayout tabs = main.findViewById(R.id.tab_layout_main_tab);

        // the scan tab's toolbar button opens the scanner; the main screen opens the address read
        System.setProperty(PreviewCamera.FRAME_SETTING, file.getPath());
        try {
            // Child 3 of the tab bar is the scan tab.
            DispatchTestSupport.tap(tabs.getChildAt(3));
            DispatchTestSupport.tap(main.findViewById(R.id.btn_toolbar_search));
            assertTrue(HiTVLauncher.runUntil(() -> HiTVLauncher.front() instanceof HiTVWebViewPopActivity, 20000));
        } finally {
            System.clearProperty(PreviewCamera.FRAME_SETTING);
        }
        Activity web = HiTVLauncher.front();
        // The scanned text must arrive unchanged as the web screen's url extra.
        assertEquals(url, web.getIntent().getStringExtra("url"));
        // the page's script hands the box on (Robolectric's web view runs none): its bridge call
        ViewGroup holder = (ViewGroup) web.findViewById(com.ralrito.hitv.webview.R.id.lib_webview_progress).getParent();
        Object bridge = shadowOf(((HiTVWebView) holder.getChildAt(0)).webView).getJavascriptInterface("WebViewJavascriptBridgeNative");
        Method call = bridge.getClass().getMethod("call", String.class, String.class, String.class);
        // setAccessible lets the reflective call go through even if the bridge's class is not
        // public.
        call.setAccessible(true);
        // A fresh key on each run, so the shared server holds no earlier state under this session.
        String session = "session-" + System.nanoTime();
        // The message names the binding action with device id, type and session key; "cb_1" is the
        // callback id passed as the third argument.
        call.invoke(bridge, "", "{\"action\":\"post_device_binding_scene\",\"data\":{\"device_id\":\"STB0002\","
                + "\"device_type\":\"1\",\"session_key\":\"" + session + "\"}}", "cb_1");
        assertTrue(HiTVLauncher.runUntil(() -> HiTVLauncher.front() instanceof DeviceBindingActivity, 20000));
        Activity bind = HiTVLauncher.front();
        TextView title = bind.findViewById(R.id.text_info_confirm_title);
        TextView info = bind.findViewById(R.id.text_info_confirm_info);
        Button add = bind.findViewById(R.id.btn_main_info_confirm);

        // the box waits for 添加 once the user has joined its session; the tap binds it
        assertTrue(HiTVLauncher.runUntil(() -> "添加机顶盒设备".contentEquals(title.getText()), 20000));
        // Only once the session reports code 1 is the 添加 state checked again, after a 200 ms run.
        waitForUser("STB0002", session);
        HiTVLauncher.run(200);
        assertEquals("添加机顶盒设备", title.getText().toString());
        assertEquals("添加", add.getText().toString());
        // The first tap binds, shown by the success text; the second tap on the same button
        // leaves, returning to the very same main activity.
        DispatchTestSupport.tap(add);
        assertTrue(HiTVLauncher.runUntil(() -> "已成功绑定机顶盒".contentEquals(info.getText()), 20000));
        DispatchTestSupport.tap(add);
        assertSame(main, HiTVLauncher.run(100));

        // 我的 -> 我的设备 lists it; a swipe removes it
        DispatchTestSupport.tap(tabs.getChildAt(4));
        RecyclerView entries = main.findViewById(R.id.list_user_center);
        assertTrue(HiTVLauncher.runUntil(() -> entries.findViewHolderForAdapterPosition(2) != null, 20000));
        // Row 2 of the user-centre list opens the device list, now that the user is logged in.
        DispatchTestSupport.tap(entries.findViewHolderForAdapterPosition(2).itemView);
        DeviceListActivity list = (DeviceListActivity) HiTVLauncher.run(100);
        SwipeMenuRecyclerView rows = list.findViewById(R.id.recycler_view_device_list);
        // Exactly one row: the box just bound.
        assertTrue(HiTVLauncher.runUntil(() -> rows.getChildCount() == 1, 20000));
        ViewGroup row = (ViewGroup) rows.getChildAt(0);
        assertEquals("设备编号STB0002", ((TextView) row.findViewById(R.id.text_device_list_info)).getText().toString());

        // Opening the menu animates; the 1000 ms run and computeScroll bring the row to its opened
        // position before its item is clicked.
        rows.smoothOpenRightMenu(0);
        HiTVLauncher.run(1000);
        row.computeScroll();
        menuItem(row).performClick();
        // Deleting asks for confirmation; clicking ok sends the removal, and the list must then
        // empty.
        ShadowDialog.getLatestDialog().findViewById(com.ralrito.common.R.id.ok).performClick();
        assertTrue(HiTVLauncher.runUntil(() -> rows.getAdapter().getItemCount() == 0, 20000));
    }

    @Test
    public void anUnknownBoxIsRefused() {
        Application app = RuntimeEnvironment.getApplication();
        DispatchTestSupport.logIn(app);
        // An id the server does not know, given straight to the binding screen without any scan.
        Intent binding = new Intent(app, DeviceBindingActivity.class).putExtra("device_id", "STB9999")
                .putExtra("device_type", "1").putExtra("session_key", "session-" + System.nanoTime());
        DeviceBindingActivity bind = Robolectric.buildActivity(DeviceBindingActivity.class, binding).setup().get();
        TextView info = bind.findViewById(R.id.text_info_confirm_info);
        DispatchTestSupport.waitFor(() -> "请尝试扫描其他二维码".contentEquals(info.getText()));
        assertEquals("退出", ((Button) bind.findViewById(R.id.btn_main_info_confirm)).getText().toString());
    }

    @Test
    public void refusedCameraEndsTheScanWithNoPermission() {
        ActivityController<QRScanCaptureActivity> scan = Robolectric.buildActivity(QRScanCaptureActivity.class).setup();
        // The scanner asks for permission as soon as it is set up; the camera must be the first
        // permission asked for.
        String[] asked = shadowOf(scan.get()).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.CAMERA, asked[0]);
        // A denial for request code 1 must finish the scanner and post a sticky NO_PERMISSION
        // result.
        scan.get().onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(scan.get().isFinishing());
        assertEquals(ResultEvent.ResultCode.NO_PERMISSION, EventBus.getDefault().getStickyEvent(ResultEvent.class).getResult());
    }

    @Test
    public void editedTextIsReturnedAndBlankTextRefused() {
        // The colour extras are required by this screen's setup along with the title, action text
        // and initial content.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class).putExtra("TITLE_TEXT", "修改昵称")
                .putExtra("OPERATION_TEXT", "完成").putExtra("CONTENT_TEXT", "旧昵称")
                .putExtra("TOOLBAR_COLOR", Color.WHITE).putExtra("RIGHT_TEXT_COLOR", Color.BLACK);
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        EditText input = edit.findViewById(com.ralrito.common.R.id.content_edit_text);
        View done = edit.findViewById(com.ralrito.common.R.id.text_toolbar_edit_right);
        assertEquals("旧昵称", input.getText().toString());

        // Spaces alone count as blank: the screen stays open and returns nothing.
        input.setText("   ");
        done.performClick();
        assertFalse(edit.isFinishing());
        input.setText("新昵称");
        done.performClick();
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("新昵称", shadowOf(edit).getResultIntent().getStringExtra(EditActivity.RESULT_CONTENT_KEY));
    }

    /** Asks for the box's session, as the binding screen does, until the user has joined it (code 1). */
    private static void waitForUser(String deviceId, String session) {
        // A one-element array so the anonymous callback can write the result. Before each ask it
        // is set to -1, and the loop waits until a callback replaces that. Success stores
        // session_code, an error stores its code, and expiry stores 200. For example, a first
        // answer of 0 asks again, and an answer of 1 ends the loop. After 50 asks without a 1 the
        // test fails with the last code.
        int[] code = {0};
        for (int asked = 0; code[0] != 1; asked++) {
            assertTrue("no user joined, code " + code[0], asked < 50);
            code[0] = -1;
            HiTVNetwork.getDefault().getSessionInfo(deviceId, session, new HiTVNetworkResult<SessionInfo>() {
                @Override
                public void onRequestSuccess(SessionInfo result) {
                    code[0] = result.session_info.session_code;
                }

                @Override
                public void onRequestError(int errorCode, String errMsg) {
                    code[0] = errorCode;
                }

                @Override
                public void onSessionExpired() {
                    code[0] = 200;
                }
            });
            DispatchTestSupport.waitFor(() -> code[0] != -1);
        }
    }

    /** The first item of the row's swipe menu that has items (the right one here). */
    private static View menuItem(View view) {
        // Depth-first: returns the first child of the first non-empty SwipeMenuView met, or null
        // if the tree has none.
        if (view instanceof SwipeMenuView && ((ViewGroup) view).getChildCount() > 0) {
            return ((ViewGroup) view).getChildAt(0);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = menuItem(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
