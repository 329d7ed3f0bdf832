/*
 * Builds an endlessly spinning view animation and applies the left and right push transitions
 * between activities.
 */
package com.quarenex.perfectdoc.util;

import android.app.Activity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.quarenex.perfectdoc.R;

public class AnimationUtils {
	/**
	 * 旋转动画
	 */
	public static RotateAnimation createRotateAnimation() {
		// The pivot is the view's centre, at 0.5 of its own width and height. 720 degrees over
		// 1800 ms gives two turns at a steady 400 degrees per second, and each cycle restarts from
		// 0.
		RotateAnimation rotateAnimation = new RotateAnimation(0f, 720f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(1800);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setRepeatMode(Animation.RESTART);
		return rotateAnimation;
	}

	public static void pushLeftTransition(Activity act) {
		// This only takes effect when called right after startActivity or finish, so that the
		// pending transition applies to that switch.
		act.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	public static void pushRightTransition(Activity act) {
		act.overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);
	}
}
