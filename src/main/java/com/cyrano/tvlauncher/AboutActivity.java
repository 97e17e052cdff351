package com.cyrano.tvlauncher;

import android.app.Activity;

public class AboutActivity extends Activity {
}
