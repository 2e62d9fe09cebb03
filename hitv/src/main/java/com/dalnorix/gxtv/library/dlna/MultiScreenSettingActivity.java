/*
 * Settings screen with on/off toggles for the click sound and vibration, plus buttons to
 * disconnect and to close the device. Each toggle flips a boolean in ParameterConfig under
 * SOUND_SETTING_KEY or SHOCK_SETTING_KEY; MultiScreenKeyBoardActivity reads these on every press,
 * so changes apply at once. The disconnect and close-device buttons each open a fresh confirmation
 * dialog, whose buttons are handled by listener objects given this activity and the dialog. The
 * shared action bar layout is reused with its right button and title icon hidden.
 */
package com.dalnorix.gxtv.library.dlna;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.dlna.R;
import com.dalnorix.gxtv.library.dlna.util.ParameterConfig;
import com.dalnorix.gxtv.library.dlna.util.StatusBarTintHelper;

public class MultiScreenSettingActivity extends Activity implements
	View.OnClickListener {
	public static final String SOUND_SETTING_KEY = "setting_sound";
	public static final String SHOCK_SETTING_KEY = "setting_shock";

	private ImageView soundIcon = null;
	private ImageView shockIcon = null;

	/**
	 * Icons are set from the stored values, so the screen shows the saved state when it opens.
	 */
	private void initViews() {
		findViewById(R.id.mult_actionbar_left).setOnClickListener(this);
		findViewById(R.id.mult_actionbar_right).setVisibility(View.GONE);
		findViewById(R.id.mult_actionbar_title_iden).setVisibility(View.GONE);
		((TextView) findViewById(R.id.mult_actionbar_title)).setText(R.string.setting_title);
		soundIcon = (ImageView) findViewById(R.id.mult_setting_sound);
		shockIcon = (ImageView) findViewById(R.id.mult_setting_shock);
		soundIcon.setOnClickListener(this);
		shockIcon.setOnClickListener(this);
		findViewById(R.id.mult_setting_disconnect).setOnClickListener(this);
		findViewById(R.id.mult_setting_close_box).setOnClickListener(this);
		if (ParameterConfig.getInstance(this).getBoolean(SOUND_SETTING_KEY)) {
			soundIcon.setImageResource(R.drawable.mult_setting_on);
		} else {
			soundIcon.setImageResource(R.drawable.mult_setting_off);
		}
		if (ParameterConfig.getInstance(this).getBoolean(SHOCK_SETTING_KEY)) {
			shockIcon.setImageResource(R.drawable.mult_setting_on);
		} else {
			shockIcon.setImageResource(R.drawable.mult_setting_off);
		}
	}

	/**
	 * MultiScreenKeyBoardActivity launches this with request code 1 and checks that code in
	 * onActivityResult.
	 */
	public static void launchForResult(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, MultiScreenSettingActivity.class);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Shared by both toggles so each icon has a single on/off mapping.
	 */
	private void updateIcon(ImageView icon, boolean isOn) {
		if (isOn) {
			icon.setImageResource(R.drawable.mult_setting_on);
		} else {
			icon.setImageResource(R.drawable.mult_setting_off);
		}
	}

	/**
	 * 适应状态栏，兼顾4.4版本
	 */
	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
			win.setAttributes(winParams);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.mult_actionbar_left) {
			finish();
		} else if (id == R.id.mult_setting_shock) {
			// Reads, negates and stores the value, then reads it back for the icon, so the icon
			// always matches what was saved.
			ParameterConfig.getInstance(this).putValue(SHOCK_SETTING_KEY,
					!ParameterConfig.getInstance(this).getBoolean(SHOCK_SETTING_KEY));
			updateIcon(shockIcon,
					ParameterConfig.getInstance(this).getBoolean(SHOCK_SETTING_KEY));
		} else if (id == R.id.mult_setting_sound) {
			ParameterConfig.getInstance(this).putValue(SOUND_SETTING_KEY,
					!ParameterConfig.getInstance(this).getBoolean(SOUND_SETTING_KEY));
			updateIcon(soundIcon,
					ParameterConfig.getInstance(this).getBoolean(SOUND_SETTING_KEY));
		} else if (id == R.id.mult_setting_disconnect) {
			// A new dialog is built on each tap; negative cancels, positive runs
			// ExitConfirmListener.
			final AlertDialog dialog = new AlertDialog.Builder(this).create();
			dialog.setMessage(getString(R.string.setting_message));
			dialog.setButton(AlertDialog.BUTTON_NEGATIVE,
					getString(R.string.setting_cancel),
					new SettingDismissListener(this, dialog));
			dialog.setButton(AlertDialog.BUTTON_POSITIVE,
					getString(R.string.setting_sure),
					new ExitConfirmListener(this, dialog));
			dialog.show();
		} else if (id == R.id.mult_setting_close_box) {
			// Same pattern as disconnect, but confirming runs PowerOffClickListener.
			AlertDialog dialog = new AlertDialog.Builder(this).create();
			dialog.setMessage(getString(R.string.setting_message_close_device));
			dialog.setButton(AlertDialog.BUTTON_NEGATIVE,
					getString(R.string.setting_cancel),
					new SettingCancelListener(this, dialog));
			dialog.setButton(AlertDialog.BUTTON_POSITIVE,
					getString(R.string.setting_sure),
					new PowerOffClickListener(this, dialog));
			dialog.show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_multiscreen_setting);

		// 4.4以上使用透明状态栏
		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(true);
		}
		StatusBarTintHelper statusBarTintHelper = new StatusBarTintHelper(this);
		statusBarTintHelper.setTintVisible(true);
		statusBarTintHelper.setTintResource(
				android.R.color.black
		);
		// Views are wired after the content view is set, since findViewById needs the inflated
		// layout.
		initViews();
	}
}
