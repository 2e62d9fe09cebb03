/*
 * Stand-in for AllenVersionChecker's version service (the library is not served): requests the
 * parameters' address on a worker thread and hands the reply text to onResponses on the main
 * thread; showVersionDialog opens the parameters' dialog activity. A failed request ends the
 * service.
 */
package com.allenliu.versionchecklib.core;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.allenliu.versionchecklib.core.http.HttpRequestMethod;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class AVersionService extends Service {
    static final String PARAMS_KEY = "allen_version_params";
    private static final String TAG = "AVersionService";

    private VersionParams params;

    public abstract void onResponses(AVersionService service, String response);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        params = (VersionParams) intent.getSerializableExtra(PARAMS_KEY);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread("AVersionService") {
            @Override
            public void run() {
                try {
                    final String response = request(params);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            onResponses(AVersionService.this, response);
                        }
                    });
                } catch (Exception e) {
                    Log.w(TAG, "version request failed", e);
                    stopSelf();
                }
            }
        }.start();
        return START_NOT_STICKY;
    }

    public void showVersionDialog(String downloadUrl, String title, String updateMsg) {
        Intent intent = new Intent(this, params.dialogActivity);
        intent.putExtra(VersionDialogActivity.DOWNLOAD_URL_KEY, downloadUrl);
        intent.putExtra(VersionDialogActivity.TITLE_KEY, title);
        intent.putExtra(VersionDialogActivity.MSG_KEY, updateMsg);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        stopSelf();
    }

    static String request(VersionParams params) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(params.requestUrl).openConnection();
        try {
            c.setRequestMethod(params.requestMethod == HttpRequestMethod.POST ? "POST" : "GET");
            c.setConnectTimeout(10000);
            c.setReadTimeout(10000);
            if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("HTTP " + c.getResponseCode());
            }
            InputStream in = c.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            c.disconnect();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
