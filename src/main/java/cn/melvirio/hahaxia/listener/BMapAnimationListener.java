package cn.melvirio.hahaxia.listener;

import android.view.animation.Animation;

/**
 * Listener for the map's centre pin animation: only its end needs handling.
 */
public abstract class BMapAnimationListener implements Animation.AnimationListener {

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
