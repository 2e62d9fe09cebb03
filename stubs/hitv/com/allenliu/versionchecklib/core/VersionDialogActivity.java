/*
 * Stand-in for AllenVersionChecker's dialog activity (the library is not served): carries the
 * download address, title and message, calls showVersionDialog once created, and downloadFile
 * fetches the new package into the app's files folder (update.apk), hands it to Android's
 * installer as the library does (ACTION_VIEW on the app's FileProvider content URI of the file,
 * read permission granted), then closes the activity.
 */
package com.allenliu.versionchecklib.core;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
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
                boolean downloaded = false;
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                    downloaded = true;
                } catch (Exception e) {
                    Log.w(TAG, "download failed: " + url, e);
                }
                final boolean install = downloaded;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (install) {
                            startActivity(new Intent(Intent.ACTION_VIEW)
                                    .setDataAndType(FileProvider.getUriForFile(VersionDialogActivity.this, getPackageName() + ".fileprovider", file),
                                            "application/vnd.android.package-archive")
                                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
                        }
                        finish();
                    }
                });
            }
        }.start();
    }
}
