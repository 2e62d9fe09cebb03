/*
 * Binds the device named in the intent extras to the logged-in account, after the user confirms.
 * onViewReady reads the session key, device type and device id, then loadSessionInfo checks login
 * and fetches the session. Its session code goes to handleSessionResult, where code 0 triggers
 * setSessionUser and code 3 shows success. The state field decides what the confirm button does:
 * in WAITING it runs bindDevice, and in ERROR or FINISH it closes the screen. Only showError and
 * showSuccess move state out of WAITING. The back key and the toolbar home button both close the
 * screen.
 */
package com.ralrito.hitv.common.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.ralrito.hitv.common.R;
import com.ralrito.hitv.common.UserSessionStore;
import com.ralrito.hitv.network.HiTVNetwork;
import com.ralrito.hitv.network.base.BaseInfo;
import com.ralrito.hitv.network.base.HiTVNetworkResult;
import com.ralrito.hitv.network.result.SessionInfo;

public class DeviceBindingActivity extends HiTVInfoConfirmActivity {
    private static final String SESSION_KEY_EXTRA = "session_key";
    private static final String DEVICE_TYPE_EXTRA = "device_type";
    private static final String DEVICE_ID_EXTRA = "device_id";

    /**
     * Starts as WAITING so the first confirm click binds. Nothing here sets it back to WAITING, so
     * after an error or success the button can only close the screen.
     */
    private DeviceBindingState state = DeviceBindingState.WAITING;
    private String sessionKey;
    private String deviceType;
    private String deviceId;

    /**
     * Changes the icon, texts and button label and sets ERROR, so the next confirm click closes
     * the screen instead of binding again.
     */
    private void showError(String info) {
        setIconRes(R.mipmap.ico_lib_common_info_confirm_failed);
        setTitleText(info);
        setInfoText("请尝试扫描其他二维码");
        state = DeviceBindingState.ERROR;
        setButtonText("退出");
    }

    /**
     * Sets FINISH, so the button now labelled as done closes the screen through onConfirmClick.
     */
    private void showSuccess(String info) {
        setTitleText("绑定完成");
        setInfoText(info);
        setIconRes(R.mipmap.ico_lib_common_info_confirm_success);
        setButtonText("完成");
        state = DeviceBindingState.FINISH;
    }

    /**
     * Shows the base class's progress dialog, which cannot be cancelled. Each of the three
     * callbacks dismisses it before changing the screen, so the dialog does not stay up whatever
     * the outcome.
     */
    private void bindDevice() {
        showProgress();
        HiTVNetwork.getDefault().setSessionDeviceBinding(sessionKey, deviceId, new HiTVNetworkResult<BaseInfo>() {
            @Override
            public void onRequestSuccess(BaseInfo dat) {
                dismissProgress();
                showSuccess("已成功绑定机顶盒");
            }

            @Override
            public void onRequestError(int code, String msg) {
                dismissProgress();
                showError(msg);
            }

            @Override
            public void onSessionExpired() {
                dismissProgress();
                showError("请重新登录");
            }
        });
    }


    private void loadSessionInfo() {
        // With no login, no request is sent. The loading view is dismissed so that the error
        // screen underneath can be seen.
        if (!UserSessionStore.isLoggedIn(this)) {
            loadingView.dismiss(true);
            showError("请重新登录");
            return;
        }
        HiTVNetwork.getDefault().getSessionInfo(deviceId, sessionKey, new HiTVNetworkResult<SessionInfo>() {
            @Override
            public void onRequestSuccess(SessionInfo dat) {
                loadingView.dismiss(true);
                // Type "1" is labelled a set-top box and any other value an unknown device,
                // matching the device_type_id == 1 check in DeviceListActivity.
                if (deviceType.equals("1")) {
                    setTitleText("添加机顶盒设备");
                    setInfoText("您将添加机顶盒设备" + deviceId + "至\"我的设备\"列表中");
                } else {
                    setTitleText("添加未知设备");
                    setInfoText("您将添加未知设备" + deviceId + "至\"我的设备\"列表中");
                }
                // requestCode 0 marks this as the lookup, so session code 0 leads on to
                // setSessionUser.
                handleSessionResult(dat.session_info.session_code, 0, dat.session_info.session_message);
            }

            @Override
            public void onRequestError(int code, String msg) {
                loadingView.dismiss(true);
                showError(msg);
            }

            @Override
            public void onSessionExpired() {
                loadingView.dismiss(true);
                showError("请重新登录");
            }
        });
    }

    private void clearPending() {
    }

    /**
     * Puts the three values under the same extra keys that onViewReady reads back.
     */
    public static void start(Context context, String deviceUniqueId, String deviceType, String sessionKey) {
        Intent intent = new Intent(context, DeviceBindingActivity.class);
        intent.putExtra(DEVICE_ID_EXTRA, deviceUniqueId);
        intent.putExtra(DEVICE_TYPE_EXTRA, deviceType);
        intent.putExtra(SESSION_KEY_EXTRA, sessionKey);
        context.startActivity(intent);
    }

    /**
     * Passes requestCode 1 to handleSessionResult. So a session code of 0 here shows an error
     * instead of calling setSessionUser again, and code 1 leaves the screen unchanged.
     */
    private void setSessionUser() {
        Log.d(getLocalClassName(), "setSessionUser");
        HiTVNetwork.getDefault().setSessionUser(sessionKey, deviceId, new HiTVNetworkResult<SessionInfo>() {
            @Override
            public void onRequestSuccess(SessionInfo dat) {
                handleSessionResult(dat.session_info.session_code, 1, dat.session_info.session_message);
            }

            @Override
            public void onRequestError(int code, String msg) {
                showError(msg);
            }

            @Override
            public void onSessionExpired() {
                showError("请重新登录");
            }
        });
    }

    @Override
    protected String getActivityDefaultTitle() {
        return "";
    }

    @Override
    protected int getIconRes() {
        return R.mipmap.ico_lib_common_user_center_device;
    }

    /**
     * These defaults are applied by the base onCreate before onViewReady runs. loadSessionInfo
     * later replaces the title and info with device-specific text.
     */
    @Override
    protected String getInfoText() {
        return "您将添加设备至\"我的设备\"列表中";
    }

    @Override
    protected String getButtonText() {
        return "添加";
    }

    @Override
    protected String getProgressText() {
        return "添加中";
    }

    @Override
    protected String getTitleText() {
        return "添加设备";
    }

    @Override
    protected String getToolbarTitle() {
        return "添加设备";
    }

    @Override
    public void onClickLoadingViewRetry() {
        loadSessionInfo();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                closeActivity();
                return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                closeActivity();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onConfirmClick() {
        if (state == DeviceBindingState.WAITING) {
            bindDevice();
        } else if (state == DeviceBindingState.ERROR || state == DeviceBindingState.FINISH) {
            closeActivity();
        }
    }

    /**
     * Calls clearPending only in WAITING, then finishes the screen in every state.
     */
    void closeActivity() {
        if (state == DeviceBindingState.WAITING) {
            clearPending();
        } else if (state == DeviceBindingState.ERROR) {
        } else if (state == DeviceBindingState.FINISH) {
        }
        finish();
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        sessionKey = getIntent().getStringExtra(SESSION_KEY_EXTRA);
        deviceType = getIntent().getStringExtra(DEVICE_TYPE_EXTRA);
        deviceId = getIntent().getStringExtra(DEVICE_ID_EXTRA);
        loadSessionInfo();
    }

    /**
     * Codes 0 to 2 depend on which request produced them; 3 is success; 100 to 102 show the
     * message as an error. Any other code leaves the screen as it is. Example: the lookup returns
     * 0, so setSessionUser runs; if that returns 3, the screen shows success. No caller passes 2,
     * so code 2 always shows an error.
     */
    private void handleSessionResult(int sessionCode, int requestCode, String msg) {
        switch (sessionCode) {
            case 0:
                if (requestCode == 0) {
                    setSessionUser();
                } else {
                    showError(msg);
                }
                break;
            case 1:
                // Example: if the lookup (requestCode 0) returns 1, an error is shown; if
                // setSessionUser (requestCode 1) returns 1, nothing changes.
                if (requestCode != 1) {
                    showError(msg);
                }
                break;
            case 2:
                if (requestCode != 2) {
                    showError(msg);
                }
                break;
            case 3:
                showSuccess(msg);
                break;
            case 100:
                showError(msg);
                break;
            case 101:
                showError(msg);
                break;
            case 102:
                showError(msg);
                break;
        }
    }

    enum DeviceBindingState {
        WAITING, ERROR, FINISH
    }
}
