/*
 * Stand-in for AllenVersionChecker's dialog activity (the library is not served): carries the
 * download address, title and message, calls showVersionDialog once created, and downloadFile
 * fetches the new package into the app's files folder (update.apk), then closes the activity.
 */
package com.allenliu.versionchecklib.core;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class VersionDialogActivity extends AppCompatActivity {
    static final String DOWNLOAD_URL_KEY = "download_url";
    static final String TITLE_KEY = "title";
    static final String MSG_KEY = "update_msg";
    private static final String TAG = "VersionDialogActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showVersionDialog();
    }

    public void showVersionDialog() {
    }

    public String getDownloadUrl() {
        return getIntent().getStringExtra(DOWNLOAD_URL_KEY);
    }

    public String getVersionTitle() {
        return getIntent().getStringExtra(TITLE_KEY);
    }

    public String getVersionUpdateMsg() {
        return getIntent().getStringExtra(MSG_KEY);
    }

    public void downloadFile() {
        final String url = getDownloadUrl();
        final File file = new File(getFilesDir(), "update.apk");
        new Thread("VersionDownload") {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                } catch (Exception e) {
                    Log.w(TAG, "download failed: " + url, e);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }
        }.start();
    }
}
