/*
 * Reads the requested horizontal and vertical guide counts from two text fields and clamps them.
 * It then lays that many evenly spaced guides on the guide view as positions between 0 and 1.
 * Cached guide data is cleared before the new positions are set, and the view is invalidated last
 * so it redraws.
 */
package app.letterhead.listeners;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;

import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;
import galsalor.letterheadmaker.letterheaddesigner.R;

public class GridSizeDialogListener implements DialogInterface.OnClickListener {
    public final LinearLayout layout;
    public final LetterHeadMainActivity activity;

    public GridSizeDialogListener(LetterHeadMainActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        galsalor.letterheadmaker.letterheaddesigner.GuideCanvasView guides = activity.guideView;
        String xstr = ((EditText) layout.findViewById(R.id.guide_new_h))
                .getText().toString();
        String ystr = ((EditText) layout.findViewById(R.id.guide_new_v))
                .getText().toString();
        int x, y;
        try {
            // Empty or non-numeric text makes parseInt throw, so the count falls back to 3.
            x = Integer.parseInt(xstr);
        } catch (Exception e) {
            x = 3;
        }
        try {
            y = Integer.parseInt(ystr);
        } catch (Exception e) {
            y = 3;
        }
        // Counts are clamped to 0..100, so 250 becomes 100 and -4 becomes 0.
        x = Math.max(0, Math.min(x, 100));
        y = Math.max(0, Math.min(y, 100));
        // When both counts are 0, both become 1, so one guide of each kind is still placed.
        if (x == 0 && x == y) {
            x = 1;
            y = 1;
        }
        guides.horizontalGuides.cache = null;
        guides.verticalGuides.cache = null;
        // A zero count skips setPositions, so that axis keeps whatever positions it already had.
        if (x != 0) {
            // A spacing of 1/(n+1) keeps guides off the edges: for n = 3 the step is 0.25, giving
            // positions 0.25, 0.5 and 0.75.
            float step = (1f / (x + 1));
            float[] p = new float[x];
            for (int i = 1; i - 1 < x; ++i)
                p[i - 1] = i * step;
            guides.horizontalGuides.setPositions(p);
        }
        if (y != 0) {
            float step = (1f / (y + 1));
            float[] p = new float[y];
            for (int i = 1; i - 1 < y; ++i)
                p[i - 1] = i * step;
            guides.verticalGuides.setPositions(p);
        }
        guides.invalidate();
    }
}
