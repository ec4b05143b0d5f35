/*
 * Listener for an animation's start, each progress fraction, and end.
 */
package app.animation;

public interface AnimationCallback {
	void onStart();

	void onUpdate(float fraction);

	void onEnd();
}
