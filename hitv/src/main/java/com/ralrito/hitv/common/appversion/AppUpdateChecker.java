/*
 * Starts a version check through the AllenChecker library. It stops any running AppUpdateService,
 * records whether the user asked for the check, and builds the global-config GET URL from
 * HiTVNetwork values. AppUpdateService handles the response and AppVersionDialogActivity shows the
 * dialog.
 */
package com.ralrito.hitv.common.appversion;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.allenliu.versionchecklib.core.AllenChecker;
import com.allenliu.versionchecklib.core.VersionParams;
import com.allenliu.versionchecklib.core.http.HttpRequestMethod;
import com.ralrito.common.LXBaseApplication;
import com.ralrito.hitv.network.HiTVNetwork;

public class AppUpdateChecker {

    public static void checkUpdate(Activity attachActivity, boolean manual) {
        if (manual) {
            Toast.makeText(attachActivity, "正在检查更新", Toast.LENGTH_SHORT).show();
        }

        //先停止现有服务
        attachActivity.stopService(new Intent(LXBaseApplication.getInstance(), AppUpdateService.class));
        // AppUpdateService.onResponses reads this static flag to decide whether to toast and
        // whether to ignore the ignored-version list. It must be set before the check starts.
        AppUpdateService.manualCheck = manual;

        String url = HiTVNetwork.getDefault().getApiAddress() + "HiTVV2/get_app_global_config?app_key=" + HiTVNetwork.getDefault().getAppKey() + "&app_version=" + HiTVNetwork.getDefault().getAppVersion();
        VersionParams p = new VersionParams.Builder()
                .setRequestUrl(url)
                .setService(AppUpdateService.class)
                .setRequestMethod(HttpRequestMethod.GET)
                .setCustomDownloadActivityClass(AppVersionDialogActivity.class)
                .build();
        AllenChecker.startVersionCheck(LXBaseApplication.getInstance(), p);
    }

}
