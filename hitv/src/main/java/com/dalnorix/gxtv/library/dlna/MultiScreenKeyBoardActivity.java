/*
 * Hosts four keypad fragments in a ViewPager and turns key presses into remote key events for the
 * DLNA device currently chosen in DlnaManager. A press goes either through startRequest, which
 * posts a UrlPollingThread to the activity's handler and records it by key code until
 * cancelRequest or onStop removes it, or through requestWithFeedback, which sends once at once.
 * Both paths first play a click sound and vibrate. Each is gated by the stored settings that
 * MultiScreenSettingActivity toggles and by the ringer mode read in onCreate. onCreate also posts
 * a ConnectionCheckThread, which onDestroy removes before releasing the SoundPool.
 */
package com.dalnorix.gxtv.library.dlna;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.dlna.R;
import com.dalnorix.gxtv.library.dlna.util.DebugLog;
import com.dalnorix.gxtv.library.dlna.util.ParameterConfig;
import com.dalnorix.gxtv.library.dlna.util.StatusBarTintHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import dlna.device.DeviceInfo2;
import dlna.device.DeviceUtils;
import dlna.device.DlnaManager;
import app.remote.event.RemoteKeyEvent;

public class MultiScreenKeyBoardActivity extends Activity implements View.OnClickListener {
	public static final String CHANNEL_NAME_KEY = "channel_name";

	private View leftButton = null;
	TextView titleView = null;
	ImageView titleIcon = null;
	private View rightButton = null;
	Fragment[] fragments = new Fragment[4];
	private KeyGestureFragment firstFragment = null;
	private KeyNumberFragment secondFragment = null;
	private KeyGameFragment thirdFragment = null;
	private KeyFunFragment fourthFragment = null;
	ViewPager viewPager = null;
	/**
	 * Built with this activity, posted to the handler in onCreate and removed from it in
	 * onDestroy.
	 */
	private ConnectionCheckThread scanTask = new ConnectionCheckThread(this);
	AlertDialog dialog = null;

	AudioManager audioManager = null;
	SoundPool soundPool = null;
	Map<Integer, Integer> soundIds = null;
	/**
	 * Set only once, from the ringer mode in onCreate, so a later ringer change has no effect
	 * until the activity is recreated.
	 */
	private boolean soundEnabled = false;
	private boolean vibrateEnabled = false;

	TopMenuPopup popup = null;
	Handler handler = new Handler();

	/**
	 * Runnables posted by startRequest, keyed by key code, so there is at most one pending request
	 * per key.
	 */
	private Map<String, Thread> pendingRequests = new HashMap<String, Thread>();


	int counter = 0;

	public static void launch(Activity activity) {
		Intent intent = new Intent(activity, MultiScreenKeyBoardActivity.class);
		activity.startActivity(intent);
	}

	public static void launchWithChannel(Activity activity, String channelName) {
		Intent intent = new Intent(activity, MultiScreenKeyBoardActivity.class);
		intent.putExtra(CHANNEL_NAME_KEY, channelName);
		activity.startActivity(intent);
	}

	/**
	 * The caller gets RESULT_OK back when this activity closes through back, the left button or a
	 * settings result.
	 */
	public static void launchWithChannelForResult(Activity activity, String channelName, int requestCode) {
		Intent intent = new Intent(activity, MultiScreenKeyBoardActivity.class);
		intent.putExtra(CHANNEL_NAME_KEY, channelName);
		activity.startActivityForResult(intent, requestCode);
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


	private void initViews() {
		if (firstFragment == null) {
			firstFragment = new KeyGestureFragment();
		}
		if (secondFragment == null) {
			secondFragment = new KeyNumberFragment();
		}
		if (thirdFragment == null) {
			thirdFragment = new KeyGameFragment();
		}
		if (fourthFragment == null) {
			fourthFragment = new KeyFunFragment();
		}
		fragments[0] = firstFragment;
		fragments[1] = secondFragment;
		fragments[2] = thirdFragment;
		fragments[3] = fourthFragment;

		viewPager = (ViewPager) findViewById(R.id.mult_key_viewpager);
		MultiScreenPagerAdapter pagerAdapter = new MultiScreenPagerAdapter(this, getFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// With four pages, a limit of four keeps every fragment alive while the user swipes.
		viewPager.setOffscreenPageLimit(4);
		viewPager.addOnPageChangeListener(new TabPageChangeListener(this));

		leftButton = findViewById(R.id.mult_actionbar_left);
		titleView = (TextView) findViewById(R.id.mult_actionbar_title);
		titleIcon = (ImageView) findViewById(R.id.mult_actionbar_title_iden);
		rightButton = findViewById(R.id.mult_actionbar_right);
		leftButton.setOnClickListener(this);
		titleView.setOnClickListener(this);
		titleIcon.setOnClickListener(this);
		rightButton.setOnClickListener(this);
	}

	public void vibrate() {
		// Needs both the stored vibration setting and a ringer mode that allowed vibration; each
		// press gives a 100 ms buzz.
		if (ParameterConfig.getInstance(this).getBoolean(MultiScreenSettingActivity.SHOCK_SETTING_KEY) &&
				vibrateEnabled) {
			Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(100);
		}
	}

	public void setCurrentPage(int page) {
		viewPager.setCurrentItem(page);
	}

	public void cancelRequest(String keyCode) {
		// Removing the runnable from the handler stops a run that has not started yet; dropping
		// the key lets the next startRequest for it go through.
		if (pendingRequests.containsKey(keyCode)) {
			handler.removeCallbacks(pendingRequests.get(keyCode));
			pendingRequests.remove(keyCode);
			DebugLog.log("Test", "停止请求：" + keyCode);
		}
	}

	public void playSound() {
		if (ParameterConfig.getInstance(this).getBoolean(MultiScreenSettingActivity.SOUND_SETTING_KEY) &&
				soundEnabled && soundPool != null) {
			// Scales playback to the music stream, e.g. volume 5 of max 15 gives 0.33 on both
			// channels; key 1 is the sound loaded in onCreate, played once at normal rate.
			float v = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			float max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			v = v / max;
			soundPool.play(soundIds.get(1), v, v, 1, 0, 1.0f);
		}
	}

	public void sendRequest(String keyCode) {
		DeviceInfo2 deviceInfo2 = DlnaManager.getInstance(getApplicationContext()).getCurrentDevice();
		// With no current device, or one that is offline, the key is dropped silently.
		if (deviceInfo2 == null || !DeviceUtils.isDeviceOnline(getApplicationContext(), deviceInfo2)) {
			return;
		}
		DlnaManager.getInstance(getApplicationContext()).getDispatcher().dispatch(deviceInfo2, new RemoteKeyEvent(keyCode), null);
		DebugLog.log("Test", "请求地址:" + keyCode);
	}

	public void startRequest(String keyCode) {
		// A repeat press while a request for this key is still recorded is ignored, with no sound
		// or vibration.
		if (pendingRequests.containsKey(keyCode)) {
			return;
		}
		playSound();
		vibrate();
		UrlPollingThread thread = new UrlPollingThread(this, keyCode);
		pendingRequests.put(keyCode, thread);
		handler.post(thread);
	}

	/**
	 * Unlike startRequest, sends directly, with no pending entry and no check for repeats.
	 */
	public void requestWithFeedback(String keyCode) {
		playSound();
		vibrate();
		sendRequest(keyCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the one used to launch the settings screen; a result code of 1 from it
		// closes this activity too.
		if (requestCode == 1 && resultCode == 1) {
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// On the first page, when hideHelpIfShown returns false the press is consumed and the
		// activity stays open.
		if (viewPager.getCurrentItem() == 0) {
			if (!firstFragment.hideHelpIfShown()) {
				return;
			}
		}
		setResult(Activity.RESULT_OK);
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		// All three header actions share the first-page guard used by onBackPressed before doing
		// anything.
		int id = v.getId();
		if (id == R.id.mult_actionbar_left) {
			if (viewPager.getCurrentItem() == 0) {
				if (!firstFragment.hideHelpIfShown()) {
					return;
				}
			}
			setResult(Activity.RESULT_OK);
			finish();
		} else if (id == R.id.mult_actionbar_title ||
				id == R.id.mult_actionbar_title_iden) {
			if (viewPager.getCurrentItem() == 0) {
				if (!firstFragment.hideHelpIfShown()) {
					return;
				}
			}
			// The popup is built on first use and then reused for later taps.
			if (popup == null) {
				popup = new TopMenuPopup(this);
				popup.createContent();
			}
			popup.showAt();
		} else if (id == R.id.mult_actionbar_right) {
			if (viewPager.getCurrentItem() == 0) {
				if (!firstFragment.hideHelpIfShown()) {
					return;
				}
			}
			MultiScreenSettingActivity.launchForResult(this, 1);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// 当前为横屏， 在此处添加额外的处理代码
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// 当前为竖屏， 在此处添加额外的处理代码
		}
		// Runs SelectPageRunnable 100 ms after each configuration change, in either orientation.
		viewPager.postDelayed(new SelectPageRunnable(this), 100);
		if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
			// 当前为原件键盘模式
		} else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
			// 当前为虚拟键盘模式
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置常亮
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.activity_multiscreen_keyborad);

		// 保存传入的频道名
		if (getIntent().getStringExtra(CHANNEL_NAME_KEY) != null) {
			// Stored only when the extra is present, so an earlier saved channel name stays if
			// this launch has none.
			ParameterConfig.getInstance(this).putValue(CHANNEL_NAME_KEY,
					getIntent().getStringExtra(CHANNEL_NAME_KEY));
		}

		initViews();

		// 声音
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Normal mode enables both feedbacks, silent disables both, vibrate mode allows vibration
		// only; any other mode leaves both false.
		if (am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
			soundEnabled = true;
			vibrateEnabled = true;
		} else if (am.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
			soundEnabled = false;
			vibrateEnabled = false;
		} else if (am.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
			soundEnabled = false;
			vibrateEnabled = true;
		}
		soundIds = new HashMap<Integer, Integer>();
		// Up to 12 streams on the music stream; the loaded id is stored under key 1, which
		// playSound reads.
		soundPool = new SoundPool(12, AudioManager.STREAM_MUSIC, 5);
		soundIds.put(1, soundPool.load(this, R.raw.lock, 1));
		audioManager = (AudioManager) getSystemService(Activity.AUDIO_SERVICE);

		// 开始连接检查
		handler.post(scanTask);

		// 4.4以上使用透明状态栏
		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(true);
		}
		StatusBarTintHelper statusBarTintHelper = new StatusBarTintHelper(this);
		statusBarTintHelper.setTintVisible(true);
		statusBarTintHelper.setTintResource(
				android.R.color.black
		);
	}

	@Override
	protected void onDestroy() {
		// Cleans up the first fragment, the connection check and the sound pool; nulling the pool
		// makes playSound skip playback afterwards.
		firstFragment.cancelPendingMessages();
		handler.removeCallbacks(scanTask);
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Removes every queued request runnable and clears the map, so after a restart
		// startRequest accepts these keys again.
		Iterator<String> iterator = pendingRequests.keySet().iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			handler.removeCallbacks(pendingRequests.get(key));
		}
		pendingRequests.clear();
	}
}
