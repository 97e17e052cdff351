package com.cyrano.tvlauncher.utils;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class ScaleAnimHelper {
	private ScaleAnimation animation;

	/*
	 * makes a scale animation around the view's centre that keeps its end scale
	 */
	public void setScale(float fromX, float toX, float fromY, float toY, int durationMs) {
		animation = new ScaleAnimation(fromX, toX, fromY, toY,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(durationMs);
		animation.setFillAfter(true);
	}

	public Animation getAnimation() {
		return animation;
	}
}
