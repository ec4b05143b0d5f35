/*
 * Fills a LetterHeadGradientToolSlider with stops when run, pairing each colour with the offset at
 * the same index.
 */
package app.letterhead.controls;

import galsalor.letterheadmaker.letterheaddesigner.controls.widgets.LetterHeadGradientToolSlider;

public class GradientSliderUpdater implements Runnable {

    public final LetterHeadGradientToolSlider slider;
    public final int[] colors;
    public final float[] values;

    public GradientSliderUpdater(LetterHeadGradientToolSlider slider, int[] colors, float[] values) {
        this.slider = slider;
        this.colors = colors;
        this.values = values;
    }

    @Override
    public void run() {
        // Arrays of different lengths add nothing, so a mismatched pair is skipped rather than
        // partly applied.
        if (colors.length == values.length) {
            for (int i = 0; i < colors.length; i++) {
                // Offsets in 0 to 1 are scaled to 0 to 1000 and truncated, so 0.25 becomes 250 and
                // 0.9999 becomes 999.
                slider.addStop(colors[i], (int) (values[i] * 1000.0F));
            }
        }
    }
}
