/*
 * Library-launched update activity that replaces the default dialog with HiTVAlertDialog. The
 * static deprecated flag, set by AppUpdateService, chooses between a forced-update dialog and a
 * normal one with update, cancel and ignore buttons. Closing the deprecated dialog without
 * updating posts DeprecatedVersionEvent(true) so other code can react.
 */
package com.ralrito.hitv.common.appversion;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.allenliu.versionchecklib.core.VersionDialogActivity;
import com.ralrito.common.ui.widget.StyleableAlertDialog;
import com.ralrito.hitv.common.ui.widget.HiTVAlertDialog;

/**
 * 版本更新对话框
 */

public class AppVersionDialogActivity extends VersionDialogActivity {

    public static boolean deprecated = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        makeStatusBarTransparent();
    }

    @Override
    public void showVersionDialog() {
        // Without a download URL there is nothing to offer, so the activity closes without showing
        // a dialog.
        if (getDownloadUrl() == null) {
            finish();
            return;
        }

        if (deprecated) {
            showDeprecatedDialog();
        } else {
            showNormalUpdateDialog();
        }
    }

    private void makeStatusBarTransparent() {
        // From Lollipop on, content is laid out behind a transparent status bar. On KitKat the
        // translucent-status flag gives a similar effect, and older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * The activity finishes first. The event is posted only when the dismissed dialog was the
     * deprecated one.
     */
    private void dismissDialog() {
        finish();
        if (deprecated) {
            DeprecatedVersionEvent.post(true);
        }
    }

    private void showNormalUpdateDialog() {
        new HiTVAlertDialog(AppVersionDialogActivity.this, getVersionTitle(), getVersionUpdateMsg(), "更新", "取消", "忽略该版本", false) {
            @Override
            public void onClickAlertButton(StyleableAlertDialog.StyleableDialogButtonType type) {
                switch (type) {
                    case TYPE_CANCEL:
                        AppVersionDialogActivity.this.dismissDialog();
                        break;
                    case TYPE_CONFIRM:
                        AppVersionDialogActivity.this.downloadFile();
                        break;
                    case TYPE_OTHER:
                        // Stores the version that onResponses saved, so later automatic checks
                        // reporting the same version code stop without a dialog.
                        IgnoredVersionStore.addIgnoredVersion(AppVersionDialogActivity.this, IgnoredVersionStore.getNewVersion(AppVersionDialogActivity.this));
                        AppVersionDialogActivity.this.dismissDialog();
                        break;
                }
            }
        };
    }

    private void showDeprecatedDialog() {
        new HiTVAlertDialog(AppVersionDialogActivity.this, "软件更新", "当前版本已废弃，立即更新到最新版?", "更新", "取消", false) {
            @Override
            public void onClickAlertButton(StyleableAlertDialog.StyleableDialogButtonType type) {
                // Any button other than confirm dismisses the dialog, which also posts the
                // deprecated event.
                if (type == StyleableAlertDialog.StyleableDialogButtonType.TYPE_CONFIRM) {
                    AppVersionDialogActivity.this.downloadFile();
                } else {
                    AppVersionDialogActivity.this.dismissDialog();
                }
            }
        };
    }
}
