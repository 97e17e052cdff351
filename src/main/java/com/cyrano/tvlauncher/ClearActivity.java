package com.cyrano.tvlauncher;

import android.app.Activity;

public class ClearActivity extends Activity {
}
