/*
 * Process-wide settings store over one private SharedPreferences file that keeps every value
 * except string sets as text. The first getInstance call builds the singleton and, only when the
 * file holds no keys at all, seeds three keys with "true". Writes use apply, so later reads see
 * them at once while the disk write runs in the background.
 */
package com.dalnorix.gxtv.library.dlna.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dalnorix.gxtv.library.dlna.KeyGestureFragment;

import java.util.Map;
import java.util.Set;

public final class ParameterConfig {

	private static ParameterConfig instance;

	private SharedPreferences prefs = null;

	private ParameterConfig(Context pContext) {
		this.prefs = pContext.getSharedPreferences("hitv_parameter_config", Context.MODE_PRIVATE);

		Map<String, ?> stringMap = this.prefs.getAll();
		if (stringMap.isEmpty()) {
			setDefaults();
		}
	}

	/**
	 * Synchronized so concurrent first calls cannot build two instances; the context only matters
	 * on the first call.
	 */
	public static synchronized ParameterConfig getInstance(Context context) {

		if (instance == null) {
			instance = new ParameterConfig(context);
		}
		return instance;
	}

	private void setDefaults() {
		SharedPreferences.Editor editor = this.prefs.edit();
		editor.putString("setting_shock", "true");
		editor.putString("setting_sound", "true");
		editor.putString(KeyGestureFragment.HELP_SHOWN_KEY, "true");
        editor.apply();
	}

	public String getString(String key) {
		if (TextUtils.isEmpty(key)) {
			return "";
		}
		return this.prefs.getString(key, "");
	}

	/**
	 * Non-set values go through String.valueOf, so 5 is stored as "5" and true as "true". A null
	 * value deletes the key yet returns false, as an empty key does.
	 */
	public boolean putValue(String key, Object value) {

		if (TextUtils.isEmpty(key)) {
			return false;
		}
		if (value == null) {
			remove(key);
			return false;
		}

		SharedPreferences.Editor editor = this.prefs.edit();
		if (value instanceof Set) {

			Set<String> set = (Set<String>) value;
			editor.putStringSet(key, set);
		} else {
			String str = String.valueOf(value);
			editor.putString(key, str);
		}
        editor.apply();
		return true;
	}

	public String getStringValue(String key) {
		return String.valueOf(getString(key));
	}

	/**
	 * A missing key reads as "" and so yields false; Boolean.valueOf accepts "true" in any letter
	 * case and treats anything else as false.
	 */
	public boolean getBoolean(String key) {
		return Boolean.valueOf(getStringValue(key)).booleanValue();
	}

	public boolean remove(String key) {
		if (TextUtils.isEmpty(key)) {
			return false;
		}
		SharedPreferences.Editor editor = this.prefs.edit();
		editor.remove(key);
        editor.apply();
		return true;
	}

}
