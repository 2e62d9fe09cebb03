/*
 * Handles the version-check response. It parses the body as AppGlobalConfig and saves the newest
 * version, then shows a forced deprecated dialog, shows a normal update dialog, or stops with an
 * optional toast. The static manualCheck flag, set by AppUpdateChecker, turns on the toasts and
 * overrides ignored versions.
 */
package com.ralrito.hitv.common.appversion;

import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import com.allenliu.versionchecklib.core.AVersionService;
import com.ralrito.common.LXBaseApplication;
import com.ralrito.common.utils.AppInfoUtils;
import com.ralrito.hitv.data.config.NewVersionObject;
import com.ralrito.hitv.network.result.AppGlobalConfig;

import java.util.List;

/**
 * 应用程序更新服务
 */

public class AppUpdateService extends AVersionService {

    public static boolean manualCheck = false;

    /**
     * Sets the activity's static deprecated flag before asking the library for the dialog, so
     * AppVersionDialogActivity picks the right dialog. An empty update_info falls back to a
     * default prompt.
     */
    private void showUpdateDialog(AVersionService service, boolean deprecated, NewVersionObject newVersion) {
        CancelUpdateEvent.post(false);
        AppVersionDialogActivity.deprecated = deprecated;
        service.showVersionDialog(newVersion.update_url, "发现新版本: " + newVersion.version_name, TextUtils.isEmpty(newVersion.update_info) ? "是否立即更新?" : newVersion.update_info);
    }

    @Override
    public void onResponses(AVersionService service, String response) {
        CancelUpdateEvent.post(false);

        AppGlobalConfig json;
        // A malformed body is treated the same as a response with no version data.
        try {
            json = new Gson().fromJson(response, AppGlobalConfig.class);
        } catch (JsonParseException e) {
            json = null;
        }

        // Only status code 0 together with a newest_version counts as a result. Anything else
        // falls through to the final branch.
        if (json != null && json.result != null && json.result.newest_version != null && json.status.code == 0) {
            NewVersionObject newVersion = json.result.newest_version;
            // Saved before any decision is made, so the dialog's ignore button can read this
            // version back through getNewVersion.
            IgnoredVersionStore.saveNewVersion(LXBaseApplication.getInstance(), newVersion);

            // Deprecation takes priority over the version-code comparison and the ignore list.
            if (json.result.deprecated == 1) {
                showUpdateDialog(service, true, newVersion);
                return;
            } else if (newVersion.version_code > AppInfoUtils.getVersionCode(LXBaseApplication.getInstance())) {
                // Example: the ignore list holds 105, the server reports 105 and 100 is installed.
                // An automatic check stops silently, while a manual check still shows the dialog.
                if (!hasIgnoredVersion(newVersion.version_code) || manualCheck) {
                    showUpdateDialog(service, false, newVersion);
                } else {
                    stopSelf();
                }
                return;
            } else {
                if (manualCheck) {
                    showToast("当前版本已是最新版本");
                }
                stopSelf();
                return;
            }
        } else {
            if (manualCheck) {
                showToast("已是最新版本");
            }
        }

        // Reached only when parsing failed or the response lacked usable data.
        stopSelf();
    }

    /**
     * 判断新版本号是否已经在忽略列表中
     * @param newVersionCode 新版本号
     * @return 新版本号是否已经在忽略列表中
     */
    private boolean hasIgnoredVersion(int newVersionCode) {
        List<NewVersionObject> list = IgnoredVersionStore.getIgnoredVersions(LXBaseApplication.getInstance());
        for (int i = 0;i < list.size();++i) {
            if (list.get(i).version_code == newVersionCode) {
                return true;
            }
        }

        return false;
    }

    private void showToast(String msg) {
        Toast.makeText(LXBaseApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }
}
