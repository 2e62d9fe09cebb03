/*
 * Asks for the camera permission, then feeds camera frames one at a time to a ZXing QR reader. A
 * frame requests the next only when no code was found, so frames arrive as a chain started in
 * onResume. Every outcome goes through finishWith, which releases the camera, posts the
 * ResultEvent and closes the screen. The camera is opened on resume and released on pause, so it
 * is held only while the screen is in front.
 */
package com.ralrito.hitv.common.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ralrito.hitv.common.R;
import com.ralrito.hitv.common.event.ResultEvent;

import standin.camera.PreviewCamera;

/**
 * QR code scanner: decodes camera preview frames until one holds a QR code, then posts the text
 * as a sticky ResultEvent (SUCCESS) and closes. Back posts USER_CANCEL, a refused camera permission
 * NO_PERMISSION, and a code that is found but unreadable FAILED.
 */
public class QRScanCaptureActivity extends AppCompatActivity implements PreviewCamera.FrameCallback {
    /**
     * Request code that onRequestPermissionsResult matches.
     */
    private static final int CAMERA_PERMISSION_REQUEST = 1;
    /**
     * Delay passed to requestFrame after a frame with no code.
     */
    private static final long FRAME_INTERVAL_MS = 300;

    private final PreviewCamera camera = new PreviewCamera();
    private final QRCodeReader reader = new QRCodeReader();

    public static void start(Context context) {
        Intent intent = new Intent(context, QRScanCaptureActivity.class);
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_common_activity_qr_scan);
        setTitle(R.string.stats_qr_scan_title);
        // This only asks; the camera starts in onResume once the permission is held.
        if (!hasCameraPermission()) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on each resume because the permission can be missing or revoked; without it no
        // frame is ever requested.
        if (hasCameraPermission()) {
            camera.open();
            camera.requestFrame(this, 0);
        }
    }

    @Override
    protected void onPause() {
        camera.release();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Reads the current permission state instead of grantResults; a refusal closes the screen
        // with NO_PERMISSION.
        if (requestCode == CAMERA_PERMISSION_REQUEST && !hasCameraPermission()) {
            finishWith(ResultEvent.ResultCode.NO_PERMISSION, null);
        }
    }

    @Override
    public void onBackPressed() {
        finishWith(ResultEvent.ResultCode.USER_CANCEL, null);
    }

    @Override
    public void onPreviewFrame(byte[] luminance, int width, int height) {
        // The frame is used as a full-size luminance plane: no crop (0, 0, width, height) and no
        // horizontal flip.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(luminance, width, height, 0, 0, width, height, false);
        try {
            String text = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            finishWith(ResultEvent.ResultCode.SUCCESS, text);
        } catch (NotFoundException e) {
            // No code in this frame, so the next one is requested after 300 ms, which keeps the
            // chain going.
            camera.requestFrame(this, FRAME_INTERVAL_MS);
        } catch (ChecksumException | FormatException e) {
            // A code was located but its data could not be decoded, so the scan ends with FAILED
            // rather than retrying.
            finishWith(ResultEvent.ResultCode.FAILED, null);
        }
    }

    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    private void finishWith(ResultEvent.ResultCode code, String message) {
        // Releases the camera first, then posts the result, then finishes; every result path of
        // the screen uses this order.
        camera.release();
        ResultEvent.post(code, message);
        finish();
    }
}
