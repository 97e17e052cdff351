package com.cyrano.tvlauncher;

import android.app.Activity;

public class SettingPlayActivity extends Activity {
}
