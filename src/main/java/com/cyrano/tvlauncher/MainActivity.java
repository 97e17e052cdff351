package com.cyrano.tvlauncher;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.juhe4kyy.tvlauncher.R;
import com.cyrano.tvlauncher.settings.SettingFragment;
import com.cyrano.tvlauncher.utils.HttpUploadServer;

public class MainActivity extends FragmentActivity {
	// The upload server's port, where a phone's browser sends an APK
	public static final int PORT = 8090;

	public View highlight;
	HttpUploadServer uploadServer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		highlight = findViewById(R.id.main_highlight);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.main_container, new SettingFragment()).commit();
		}

		uploadServer = new HttpUploadServer(this);
		uploadServer.startServer(PORT);
	}

	@Override
	protected void onDestroy() {
		uploadServer.stopServer();
		super.onDestroy();
	}

	/*
	 * sizes the focus highlight and puts it at screen position x, y
	 */
	public void setBounds(int width, int height, float x, float y) {
		ViewGroup.LayoutParams params = highlight.getLayoutParams();
		params.width = width;
		params.height = height;
		highlight.setLayoutParams(params);
		highlight.setX(x);
		highlight.setY(y);
	}
}
