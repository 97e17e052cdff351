package com.cyrano.tvlauncher.utils;

import android.content.Context;

import java.io.InputStream;

public class ApkInstaller {
	private Context appContext;

	public ApkInstaller(Context context) {
		this.appContext = context;
	}

	/*
	 * installs a saved apk with the package manager command; true when it answers Success
	 */
	public boolean install(String file) {
		String path = AppInstallHelper.resolveApkPath(appContext, file);
		try {
			Process process = new ProcessBuilder("pm", "install", "-r", path)
					.redirectErrorStream(true).start();
			InputStream in = process.getInputStream();
			String output = new String(in.readAllBytes(), "UTF-8");
			process.waitFor();
			return output.contains("Success");
		} catch (Exception e) {
			return false;
		}
	}
}
