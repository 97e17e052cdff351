/*
 * Lazily opens one private preferences file named "initData" and keeps it and a single editor in
 * static fields for reads and writes by key. The context passed on the first call chooses the
 * store, and later contexts are ignored.
 */
package com.cyrano.tvlauncher.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public class PrefsHelper {
	private static SharedPreferences prefs = null;
	private static SharedPreferences.Editor prefsEditor = null;
	private static String targetFile = "initData";
	
	private static void initPrefs(Context context) {
		if (prefs != null) {
			return;
		}
		
		// targetFile is fixed and non-empty, so this default-preferences branch runs only if the
		// name is changed to empty.
		if (TextUtils.isEmpty(targetFile)) {
			prefs = PreferenceManager.getDefaultSharedPreferences(context);
		} else {
			prefs = context.getSharedPreferences(targetFile, Context.MODE_PRIVATE);
		}

		prefsEditor = prefs.edit();
	}

	public static int getInt(Context context, String key, int defValue) {
		if (prefs == null) {
			initPrefs(context);
		}
		
		return prefs.getInt(key, defValue);	
	}

	public static String getString(Context context, String key, String defValue) {
		if (prefs == null) {
			 initPrefs(context);
		}
		
		return prefs.getString(key, defValue);	
	}

	public static void putInt(Context context, String key, int value) {
		if (prefs == null) {
			 initPrefs(context);
		}
		
		// commit writes synchronously, so the caller waits until the value is saved.
		prefsEditor.putInt(key, value).commit();	
	}

	public static void putString(Context context, String key, String value) {
		if (prefs == null) {
			 initPrefs(context);
		}
		
		prefsEditor.putString(key, value).commit();	
	}
}
