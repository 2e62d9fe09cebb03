/*
 * Shows the about screen: the installed version name and buttons for feedback, privacy, account
 * cancellation and update checking. The update button starts AppUpdateChecker once. It stays
 * disabled until a CancelUpdateEvent with cancelled false arrives. Such events are received only
 * between onStart and onStop, while the activity is registered with EventBus. Cancelling the
 * account asks for confirmation first and then clears the stored user session.
 */
package com.ralrito.hitv.common.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrito.common.LXBaseApplication;
import com.ralrito.common.utils.AppInfoUtils;
import com.ralrito.hitv.common.R;
import com.ralrito.hitv.common.StatisticsUtils;
import com.ralrito.hitv.common.UserSessionStore;
import com.ralrito.hitv.common.appversion.AppUpdateChecker;
import com.ralrito.hitv.common.appversion.CancelUpdateEvent;
import com.ralrito.hitv.statistics.StatisticsEventCodes;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AboutActivity extends ToolbarSubActivity {

    /**
     * Guards against starting a second check while one is running. Only onCheckingUpdate resets
     * it.
     */
    private boolean checkingUpdate = false;
    private LinearLayout checkUpdateButton;
    private Context appContext;

    /**
     * The guard is set before the button is disabled and the check started, so a repeated call in
     * between does nothing.
     */
    private void checkForUpdate() {
        if (!checkingUpdate) {
            checkingUpdate = true;
            checkUpdateButton.setClickable(false);
            AppUpdateChecker.checkUpdate(this, true);
        }
    }

    private String getAppVersionName() {
        return AppInfoUtils.getVersionName(this);
    }

    private void initViews() {
        LinearLayout feedbackButton = (LinearLayout) findViewById(R.id.btn_about_user_feedback);
        LinearLayout privacyButton = (LinearLayout) findViewById(R.id.btn_about_user_private);
        LinearLayout cancelAccountButton = (LinearLayout) findViewById(R.id.btn_about_user_cancel);
        checkUpdateButton = (LinearLayout) findViewById(R.id.btn_about_check_update);
        TextView versionView = (TextView) findViewById(R.id.text_about_version);

        feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFeedback();
            }
        });

        privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPrivacy();
            }
        });
        cancelAccountButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmCancelAccount();
                    }
                }
        );
        checkUpdateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkForUpdate();
            }
        });

        // The label shows the version name, not the version code.
        versionView.setText(getAppVersionName());
    }

    private void openFeedback() {
        FeedbackActivity.start(this);
    }

    private void openPrivacy() {
        PrivateActivity.start(this);
    }

    /**
     * Only the positive button changes anything: it clears the stored user through the application
     * instance. The negative button just dismisses the dialog.
     */
    private void confirmCancelAccount() {
        new AlertDialog.Builder(this)
                .setTitle("确认注销账号")
                .setMessage("注销账号为不可恢复操作，账号一旦注销成功，您将无法登录、使用该账号，您确定要注销账号吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UserSessionStore.clearUser(LXBaseApplication.getInstance());
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    @Override
    protected String getActivityDefaultTitle() {
        return getString(R.string.title_activity_about);
    }

    /**
     * Delivered on the main thread, so the button can be touched directly. An event with cancelled
     * true leaves the button disabled and the guard set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckingUpdate(CancelUpdateEvent event) {
        if (!event.cancelled) {
            checkingUpdate = false;
            checkUpdateButton.setClickable(true);
        }
    }


    /**
     * The layout must be set before initViews, which looks up its buttons. A statistics event is
     * recorded each time the screen is created.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_common_activity_about);
        this.appContext = getApplicationContext();
        initViews();
        StatisticsUtils.getInstance().insert(this, StatisticsEventCodes.EVENT_CODE_9, "");
    }

    /**
     * Registration is paired with unregistration in onStop, so update results are handled only
     * while the activity is started.
     */
    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }

}
