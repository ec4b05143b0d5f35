/*
 * Recolours one gradient stop of a LetterHeadGradientToolSlider when run, then rebuilds the
 * slider's gradient and schedules a redraw.
 */
package app.letterhead.controls;

import galsalor.letterheadmaker.letterheaddesigner.controls.widgets.LetterHeadGradientToolSlider;

public class GradientColorUpdater implements Runnable {

    public final LetterHeadGradientToolSlider preview;
    public final int position;
    public final int[] colors;

    public GradientColorUpdater(LetterHeadGradientToolSlider preview, int position, int[] colors) {
        this.preview = preview;
        this.position = position;
        this.colors = colors;
    }

    @Override
    public void run() {
        // The same index picks both the stop and the colour, so position must be valid in both the
        // stop list and the array.
        preview.stops.get(position).setColor(colors[position]);
        preview.updateGradient();
        // postInvalidate is used so the redraw request also works when this runs off the UI
        // thread.
        preview.postInvalidate();
    }
}
