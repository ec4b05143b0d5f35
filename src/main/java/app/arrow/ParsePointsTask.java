/*
 * Restores saved arrow endpoints after a post: each stored string is a fraction of the canvas size
 * and is multiplied back to pixels, then the view is redrawn and shown.
 */
package app.arrow;

import android.view.View;

import java.util.ArrayList;

public class ParsePointsTask implements Runnable {
    public final ArrowView view;
    public final int scaleX;
    public final int scaleY;
    public final ArrayList points;

    public ParsePointsTask(ArrowView view, int scaleX, int scaleY, ArrayList points) {
        this.view = view;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.points = points;
    }

    @Override
    public void run() {
        // Needs exactly four entries: start x, start y, end x, end y. Example: "0.25" with scaleX
        // 800 gives x 200. A wrong count or a parse failure keeps the existing coordinates, though
        // a start set before a failing end value stays set.
        if (this.points != null && this.points.size() == 4) {
            try {
                this.view.start.set(Float.parseFloat((String) this.points.get(0)) * this.scaleX,
                        Float.parseFloat((String) this.points.get(1)) * this.scaleY);
                this.view.end.set(Float.parseFloat((String) this.points.get(2)) * this.scaleX,
                        Float.parseFloat((String) this.points.get(3)) * this.scaleY);
            } catch (Exception ignored) {
            }
        }
        // Runs whether or not parsing worked, so the view is always made visible again.
        this.view.linePathDirty = true;
        this.view.startPathDirty = true;
        this.view.endPathDirty = true;
        this.view.invalidate();
        this.view.setVisibility(View.VISIBLE);
    }
}
