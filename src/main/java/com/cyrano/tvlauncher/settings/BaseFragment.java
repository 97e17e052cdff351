package com.cyrano.tvlauncher.settings;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;

import com.cyrano.tvlauncher.MainActivity;

public abstract class BaseFragment extends Fragment {
    protected Context context;
    protected MainActivity host;
    protected int screenWidth;
    protected int screenHeight;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
        this.host = (MainActivity) activity;
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        this.screenWidth = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;
    }

    protected abstract void initObjects();

    protected abstract void initViews();

    protected abstract void bindListeners();
}
