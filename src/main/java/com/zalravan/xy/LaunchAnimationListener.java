/*
 * Ends the splash screen: when the fade animation finishes, it opens the game launcher activity.
 */
package com.zalravan.xy;

import android.content.Intent;
import android.view.animation.Animation;

import com.fentania.survival.android.AndroidLauncher;

/**
 * 动画监听类 在欢迎画面播放完后跳转时用
 */
final class LaunchAnimationListener implements Animation.AnimationListener {
	private MainActivity activity;

	LaunchAnimationListener(MainActivity la) {
		activity = la;
	}
	@Override
	public final void onAnimationStart(Animation animation) {

	}
	@Override
	public final void onAnimationEnd(Animation animation) {
		Intent intent = new Intent();
		intent.setClass(activity, AndroidLauncher.class);
		activity.startActivity(intent);
		// Finishing the splash activity keeps Back from returning to it.
		activity.finish();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {

	}
}
