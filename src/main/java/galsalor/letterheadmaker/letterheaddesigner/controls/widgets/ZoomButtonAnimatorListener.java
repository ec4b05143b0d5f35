/*
 * Hides the zoom button's panel when an animation it listens to ends; the start, cancel and repeat
 * callbacks do nothing.
 */
package galsalor.letterheadmaker.letterheaddesigner.controls.widgets;

import android.animation.Animator;
import android.view.View;

public class ZoomButtonAnimatorListener implements Animator.AnimatorListener {
    public final LetterHeadZoomButton zoomButton;

    public ZoomButtonAnimatorListener(LetterHeadZoomButton zoomButton) {
        this.zoomButton = zoomButton;
    }

    /**
     * The panel is set GONE only at the end, so it stays visible for the whole animation.
     */
    public void onAnimationEnd(Animator animator) {
        this.zoomButton.zoomPanel.setVisibility(View.GONE);
    }

    public void onAnimationStart(Animator animator) { }

    public void onAnimationCancel(Animator animator) { }

    public void onAnimationRepeat(Animator animator) { }
}
