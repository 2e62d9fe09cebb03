/*
 * Base screen with an icon, a title, an info text, one confirm button and a loading view. onCreate
 * inflates the layout and finds the views. It routes confirm clicks and loading view retries to
 * this class and fills the views from the subclass getters. Then it calls onViewReady as its last
 * step, so subclasses start their work with every view present. Subclasses then change the
 * contents through the set methods and show or hide a progress dialog with showProgress and
 * dismissProgress.
 */
package com.ralrito.hitv.common.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrito.common.ui.widget.LoadingView;
import com.ralrito.hitv.common.R;
import com.ralrito.hitv.common.ui.widget.HiTVDialogView;
import com.ralrito.hitv.common.ui.widget.HiTVLoadingView;

public abstract class HiTVInfoConfirmActivity extends ToolbarSubActivity implements View.OnClickListener, LoadingView.LoadingViewListener {
    protected TextView titleView;
    protected TextView infoView;
    protected ImageView iconView;
    protected Button confirmButton;
    protected Dialog progressDialog;
    protected HiTVLoadingView loadingView;
    protected Toolbar toolbar;
    protected TextView toolbarTitle;

    /**
     * Called last in onCreate, after the views are found and the default contents are set.
     */
    protected abstract void onViewReady(Bundle savedInstanceState);

    @DrawableRes
    protected abstract int getIconRes();

    protected abstract String getInfoText();

    protected abstract String getButtonText();

    protected abstract String getProgressText();

    public abstract void onClickLoadingViewRetry();

    protected abstract void onConfirmClick();

    protected abstract String getTitleText();

    protected abstract String getToolbarTitle();

    protected void setInfoText(String content) {
        // The null check turns the setter into a no-op if it is called before onCreate has found
        // the views.
        if (infoView != null) {
            infoView.setText(content);
        }
    }

    protected void setButtonText(String content) {
        if (confirmButton != null) {
            confirmButton.setText(content);
        }
    }

    protected void setTitleText(String content) {
        if (titleView != null) {
            titleView.setText(content);
        }
    }

    /**
     * Hides the action bar's own title and shows getToolbarTitle in the layout's TextView instead.
     * It also turns on the up button, which subclasses handle as android.R.id.home.
     */
    @Override
    protected void initToolbar() {
        toolbarTitle = (TextView) findViewById(R.id.text_lib_common_toolbar_title);
        toolbar = (Toolbar) findViewById(R.id.toolbar_lib_common);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbarTitle.setText(getToolbarTitle());
    }

    protected void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button goes on to onConfirmClick.
        if (v.getId() == R.id.btn_main_info_confirm) {
            onConfirmClick();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_common_activity_info_confirm);
        titleView = (TextView) findViewById(R.id.text_info_confirm_title);
        infoView = (TextView) findViewById(R.id.text_info_confirm_info);
        iconView = (ImageView) findViewById(R.id.image_info_confirm);
        confirmButton = (Button) findViewById(R.id.btn_main_info_confirm);
        loadingView = (HiTVLoadingView) findViewById(R.id.loadingview_info_confirm);
        loadingView.setLoadingViewListener(this);
        confirmButton.setOnClickListener(this);
        // Defaults are applied before onViewReady so that a subclass can override them straight
        // away.
        setTitleText(getTitleText());
        setInfoText(getInfoText());
        setIconRes(getIconRes());
        setButtonText(getButtonText());

        onViewReady(savedInstanceState);
    }

    /**
     * Each call creates a new dialog and overwrites the field, so dismissProgress closes only the
     * most recent one.
     */
    protected void showProgress() {
        progressDialog = new HiTVDialogView() {
            @Override
            public void no(View v) {

            }

            @Override
            public void ok(View v) {

            }
        }.showProgressDialog(this, getProgressText());
        // Cannot be cancelled, so the dialog closes only when dismissProgress is called.
        progressDialog.setCancelable(false);
    }

    protected void setIconRes(@DrawableRes int res) {
        if (iconView != null) {
            iconView.setImageResource(res);
        }
    }
}
