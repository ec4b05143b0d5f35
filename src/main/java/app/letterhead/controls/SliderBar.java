/*
 * Wraps a SeekBar so it works in values from min to max. The seek bar's own progress runs from 0
 * to max minus min, and every read, write and listener callback adds or subtracts min.
 * setNotifyValueChange passes the seek bar's three events on to one ValueChangeListener, with
 * values already shifted.
 */
package app.letterhead.controls;

import android.content.Context;
import android.widget.SeekBar;

/**
 * A whole-number slider from min to max; its listener hears touches and every value change.
 */
public class SliderBar extends SeekBar {
    public interface ValueChangeListener {
        void onStartTouch(SliderBar barView);

        void onProgressChanged(SliderBar barView, int value, boolean fromUser);

        void onStopTouch(SliderBar barView);
    }

    public final int min;

    public SliderBar(Context context, int min, int max, int value) {
        super(context);
        this.min = min;
        // SeekBar progress starts at 0, so the range is shifted: min 10 and max 50 give a progress
        // range of 0..40.
        setMax(max - min);
        setBarValue(value);
    }

    /** As wide as its row lets it be, also where it is laid out to wrap its content. */
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public int getBarValue() {
        // Progress 25 with min 10 reads back as 35.
        return getProgress() + min;
    }

    public void setBarValue(int value) {
        setProgress(value - min);
    }

    /**
     * Replaces any earlier seek bar listener; the listener must not be null, since every callback
     * calls it unconditionally.
     */
    public void setNotifyValueChange(final ValueChangeListener listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The listener gets the same shifted value that getBarValue returns, not the raw
                // progress.
                listener.onProgressChanged(SliderBar.this, progress + min, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTouch(SliderBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTouch(SliderBar.this);
            }
        });
    }
}
