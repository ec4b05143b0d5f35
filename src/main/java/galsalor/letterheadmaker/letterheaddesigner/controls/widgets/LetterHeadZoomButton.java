package galsalor.letterheadmaker.letterheaddesigner.controls.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import galsalor.letterheadmaker.letterheaddesigner.R;

/**
 * The zoom toggle: a "Zoom" button that turns zooming on and off, and beside it a "1:1" panel,
 * shown while the page is zoomed, that resets the zoom.
 */
public class LetterHeadZoomButton extends LinearLayout implements View.OnClickListener {
    public interface ZoomListener {
        void onReset();

        void onToggle(boolean active);
    }

    public ZoomListener zoomListener;
    public final TextView toggle;
    public final TextView zoomPanel;
    public boolean active = false;

    public LetterHeadZoomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        toggle = new TextView(context);
        toggle.setId(R.id.zoom_toggle);
        toggle.setText(R.string.zoom);
        toggle.setBackgroundResource(R.drawable.editor_toggle_bg);
        toggle.setPadding(16, 8, 16, 8);
        toggle.setOnClickListener(this);
        zoomPanel = new TextView(context);
        zoomPanel.setId(R.id.zoom_reset);
        zoomPanel.setText(R.string.zoom_reset);
        zoomPanel.setBackgroundResource(R.drawable.editor_toggle_bg);
        zoomPanel.setPadding(16, 8, 16, 8);
        zoomPanel.setVisibility(View.GONE);
        zoomPanel.setOnClickListener(new ZoomButtonClickListener(this));
        addView(toggle);
        addView(zoomPanel);
    }

    public void setZoomListener(ZoomListener listener) {
        this.zoomListener = listener;
    }

    @Override
    public void onClick(View view) {
        active = !active;
        toggle.setSelected(active);
        if (zoomListener != null) {
            zoomListener.onToggle(active);
        }
    }

    /**
     * The reset panel shows while the page is zoomed and fades out once it is back at 1x.
     */
    public void onZoomChanged(float zoom) {
        if (zoom > 1.0F) {
            zoomPanel.setAlpha(1.0F);
            zoomPanel.setVisibility(View.VISIBLE);
        } else if (zoomPanel.getVisibility() == View.VISIBLE) {
            zoomPanel.animate().alpha(0.0F).setDuration(150).setListener(new ZoomButtonAnimatorListener(this)).start();
        }
    }
}
