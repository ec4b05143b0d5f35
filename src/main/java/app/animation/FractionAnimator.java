/*
 * Wraps a ValueAnimator running from 0 to 1 and forwards its start, per-frame and end events to a
 * replaceable AnimationCallback. Callers set callback, then call start with a duration; the
 * interpolator given at construction shapes each reported fraction.
 */
package app.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.view.animation.Interpolator;

@TargetApi(14)
public class FractionAnimator implements FractionAnimation, Animator.AnimatorListener,
		ValueAnimator.AnimatorUpdateListener {
	public ValueAnimator animator;
	
	/**
	 * No-op default so the listener methods can call callback without a null check; assign a real
	 * callback before start.
	 */
	public AnimationCallback callback = new AnimationCallback() {
		@Override
		public void onEnd() {
		}
		@Override
		public void onStart() {
		}
		@Override
		public void onUpdate(float fraction) {
		}
	};
	
	public  FractionAnimator(Interpolator interpolator) {
		animator = ValueAnimator.ofFloat(0, 1);
		animator.addListener(this);
		animator.addUpdateListener(this);
		animator.setInterpolator(interpolator);
	}
	
	@Override
	public void onAnimationCancel(Animator animation) {
		// ValueAnimator calls onAnimationEnd after onAnimationCancel, which reports the end once.
	}
	
	@Override
	public void onAnimationEnd(Animator animation) {
		callback.onEnd();
	}
	
	@Override
	public void onAnimationRepeat(Animator animation) {
	}
	
	@Override
	public void onAnimationStart(Animator animation) {
		callback.onStart();
	}
	
	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// getAnimatedFraction is the interpolated progress, so an overshooting interpolator can
		// report values beyond 1.
		callback.onUpdate(animation.getAnimatedFraction());
	}
	public void start(long duration) {
		// A negative duration falls back to 150 ms; zero is kept as is.
		if (duration >= 0) {
			animator.setDuration(duration);
		}
		else {
			animator.setDuration(150);
		}
		animator.start();
	}



}
