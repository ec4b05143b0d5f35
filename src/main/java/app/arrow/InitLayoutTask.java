/*
 * Default placement for a new ArrowView, run after a post so the view's size can be read.
 */
package app.arrow;

import android.view.View;

import app.letterhead.listeners.ViewUtils;

public class InitLayoutTask implements Runnable {
    public final ArrowView view;

    public InitLayoutTask(ArrowView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.viewSize.set(this.view.getWidth(), this.view.getHeight());
        // start, mid and end sit at 0.4, 0.5 and 0.6 along lerp between viewSize and origin, so
        // mid lies halfway between them.
        view.start.set(ViewUtils.lerp(view.viewSize, view.origin, 0.4f));
        view.mid.set(ViewUtils.lerp(view.viewSize, view.origin, 0.5f));
        view.end.set(ViewUtils.lerp(view.viewSize, view.origin, 0.6f));
        view.linePathDirty = true;
        view.startPathDirty = true;
        view.endPathDirty = true;
        view.invalidate();
        view.setVisibility(View.VISIBLE);
    }
}
