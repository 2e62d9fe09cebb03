package com.ralrito.hitv.common.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Looper;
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
import com.ralrito.hitv.webview.HiTVWebView;
import com.ralrito.hitv.webview.HiTVWebViewPopActivity;
import com.ralrito.common.ui.activity.EditActivity;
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
import java.time.Duration;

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
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void shortFeedbackIsRefusedAndLongerFeedbackIsKept() {
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText input = screen.findViewById(R.id.text_feedback_content);
        Button submit = screen.findViewById(R.id.btn_feedback_submit);

        input.setText("四个字呀");
        String sent = DispatchTestSupport.printed(submit::performClick);
        assertEquals(screen.getString(R.string.info_feedback_title), ShadowToast.getTextOfLatestToast());
        assertFalse(sent, sent.contains("[feedback"));

        String text = "遥控器切换频道时偶尔没有反应，请检查一下";
        input.setText(text);
        String kept = DispatchTestSupport.printed(() -> {
            submit.performClick();
            DispatchTestSupport.waitFor(screen::isFinishing);
        });
        assertTrue(kept, kept.contains("] " + text));
    }

    @Test
    public void bindingSessionBindsTheDeviceAndASwipeRemovesIt() {
        Application app = RuntimeEnvironment.getApplication();
        DispatchTestSupport.logIn(app);
        Intent binding = new Intent(app, DeviceBindingActivity.class).putExtra("device_id", "STB0001")
                .putExtra("device_type", "1").putExtra("session_key", "session-" + System.nanoTime());
        DeviceBindingActivity bind = Robolectric.buildActivity(DeviceBindingActivity.class, binding).setup().get();
        TextView title = bind.findViewById(R.id.text_info_confirm_title);
        DispatchTestSupport.waitFor(() -> "绑定完成".contentEquals(title.getText()));

        DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        SwipeMenuRecyclerView rows = list.findViewById(R.id.recycler_view_device_list);
        DispatchTestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        layOut(rows);
        ViewGroup row = (ViewGroup) rows.getChildAt(0);
        assertEquals("设备编号STB0001", ((TextView) row.findViewById(R.id.text_device_list_info)).getText().toString());

        rows.smoothOpenRightMenu(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row.computeScroll();
        menuItem(row).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.ralrito.common.R.id.ok).performClick();
        DispatchTestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 0);
    }

    @Test
    public void scannedBindingCodeOpensItsPageWhichBindsTheDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DispatchTestSupport.logIn(app);
        String url = "http://127.0.0.1:1/bind.html?device_id=STB0002";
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
        System.setProperty(PreviewCamera.FRAME_SETTING, file.getPath());
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            ActivityController<QRScanCaptureActivity> scan = Robolectric.buildActivity(QRScanCaptureActivity.class).setup();
            DispatchTestSupport.waitFor(() -> scan.get().isFinishing());
        } finally {
            System.clearProperty(PreviewCamera.FRAME_SETTING);
        }
        ResultEvent result = EventBus.getDefault().getStickyEvent(ResultEvent.class);
        assertEquals(ResultEvent.ResultCode.SUCCESS, result.getResult());
        assertEquals(url, result.getMessage());

        // The main screen opens the scanned address; the binding page hands the device on.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        Intent page = shadowOf(main).getNextStartedActivity();
        while (page != null && !HiTVWebViewPopActivity.class.getName().equals(page.getComponent().getClassName())) {
            page = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(url, page.getStringExtra("url"));
        Activity web = Robolectric.buildActivity(HiTVWebViewPopActivity.class, page).setup().get();
        ViewGroup holder = (ViewGroup) web.findViewById(com.ralrito.hitv.webview.R.id.lib_webview_progress).getParent();
        Object bridge = shadowOf(((HiTVWebView) holder.getChildAt(0)).webView).getJavascriptInterface("WebViewJavascriptBridgeNative");
        Method call = bridge.getClass().getMethod("call", String.class, String.class, String.class);
        call.setAccessible(true);
        call.invoke(bridge, "", "{\"action\":\"post_device_binding_scene\",\"data\":{\"device_id\":\"STB0002\","
                + "\"device_type\":\"1\",\"session_key\":\"session-" + System.nanoTime() + "\"}}", "cb_1");
        shadowOf(Looper.getMainLooper()).idle();
        Intent binding = shadowOf(web).getNextStartedActivity();
        assertEquals(DeviceBindingActivity.class.getName(), binding.getComponent().getClassName());
        DeviceBindingActivity bind = Robolectric.buildActivity(DeviceBindingActivity.class, binding).setup().get();
        TextView title = bind.findViewById(R.id.text_info_confirm_title);
        DispatchTestSupport.waitFor(() -> "绑定完成".contentEquals(title.getText()));
    }

    @Test
    public void refusedCameraEndsTheScanWithNoPermission() {
        ActivityController<QRScanCaptureActivity> scan = Robolectric.buildActivity(QRScanCaptureActivity.class).setup();
        String[] asked = shadowOf(scan.get()).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.CAMERA, asked[0]);
        scan.get().onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(scan.get().isFinishing());
        assertEquals(ResultEvent.ResultCode.NO_PERMISSION, EventBus.getDefault().getStickyEvent(ResultEvent.class).getResult());
    }

    @Test
    public void editedTextIsReturnedAndBlankTextRefused() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class).putExtra("TITLE_TEXT", "修改昵称")
                .putExtra("OPERATION_TEXT", "完成").putExtra("CONTENT_TEXT", "旧昵称")
                .putExtra("TOOLBAR_COLOR", Color.WHITE).putExtra("RIGHT_TEXT_COLOR", Color.BLACK);
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        EditText input = edit.findViewById(com.ralrito.common.R.id.content_edit_text);
        View done = edit.findViewById(com.ralrito.common.R.id.text_toolbar_edit_right);
        assertEquals("旧昵称", input.getText().toString());

        input.setText("   ");
        done.performClick();
        assertFalse(edit.isFinishing());
        input.setText("新昵称");
        done.performClick();
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("新昵称", shadowOf(edit).getResultIntent().getStringExtra(EditActivity.RESULT_CONTENT_KEY));
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** The first item of the row's swipe menu that has items (the right one here). */
    private static View menuItem(View view) {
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
