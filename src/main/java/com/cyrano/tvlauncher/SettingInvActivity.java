package com.cyrano.tvlauncher;

import android.app.Activity;

public class SettingInvActivity extends Activity {
}
