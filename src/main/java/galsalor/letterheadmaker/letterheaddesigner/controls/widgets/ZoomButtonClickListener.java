/*
 * Turns a click into a zoom reset on the button's listener.
 */
package galsalor.letterheadmaker.letterheaddesigner.controls.widgets;

import android.view.View;

public class ZoomButtonClickListener implements View.OnClickListener {
    public final LetterHeadZoomButton zoomButton;

    public ZoomButtonClickListener(LetterHeadZoomButton button) {
        this.zoomButton = button;
    }

    public void onClick(View view) {
        // The listener is read on every click, so one set later is still used; with none set, the
        // click does nothing.
        LetterHeadZoomButton.ZoomListener listener = this.zoomButton.zoomListener;
        if (listener != null) {
            listener.onReset();
        }
    }
}
