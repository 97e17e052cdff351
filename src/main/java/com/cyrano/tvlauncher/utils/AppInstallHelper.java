package com.cyrano.tvlauncher.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

public class AppInstallHelper {
	public static void showToast(Context context, int textRes, int iconRes) {
		showToast(context, context.getString(textRes), iconRes);
	}

	/*
	 * a toast showing the icon before the text
	 */
	public static void showToast(Context context, String text, int iconRes) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
		Toast toast = new Toast(context);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

	/*
	 * full path of a file saved in the app's own files
	 */
	public static String resolveApkPath(Context context, String file) {
		return new File(context.getFilesDir(), file).getAbsolutePath();
	}

	/*
	 * the apk's label, or the file's name when it can't be read
	 */
	public static String resolveAppName(Context context, String file) {
		String path = resolveApkPath(context, file);
		PackageManager pm = context.getPackageManager();
		PackageInfo info = pm.getPackageArchiveInfo(path, 0);
		if (info == null || info.applicationInfo == null) {
			return file;
		}

		ApplicationInfo appInfo = info.applicationInfo;
		appInfo.sourceDir = path;
		appInfo.publicSourceDir = path;
		return appInfo.loadLabel(pm).toString();
	}

	public static String buildResultText(Context context, String file) {
		return resolveAppName(context, file);
	}
}
