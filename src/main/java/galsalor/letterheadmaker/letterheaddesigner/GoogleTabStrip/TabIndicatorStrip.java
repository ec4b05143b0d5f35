package galsalor.letterheadmaker.letterheaddesigner.GoogleTabStrip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Draws a thick underline under the selected tab, moving and blending its color between tabs as
 * the selection scrolls, plus a thin border along the bottom edge.
 */
public class TabIndicatorStrip extends LinearLayout {
    private static final byte DEFAULT_BOTTOM_BORDER_THICKNESS_DIPS = 0;

    // Default selected indicator thickness
    private static final int DEFAULT_SELECTED_INDICATOR_THICKNESS_DIPS = 3;

    // Constants
    public final int bottomBorderThickness;
    public final Paint bottomBorderPaint;

    public final int selectedIndicatorThickness;
    public final Paint selectedIndicatorPaint;

    // Animation progress
    public int selectedPosition;
    public float selectionOffset;

    public LetterHeadSlidingTabLayout.TabColorizer customTabColorizer;
    public final SimpleTabColorizer defaultTabColorizer;

    public TabIndicatorStrip(Context context) {
        super(context, null);
        // LinearLayout skips onDraw by default; without this the indicator and border would never
        // be drawn.
        setWillNotDraw(false);

        final float density = getResources().getDisplayMetrics().density;

        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground,
                outValue, true);
        int themeForegroundColor = outValue.data;

        // Same color as the theme foreground at alpha 38 of 255, about 15% opacity.
        int defaultBottomBorderColor = Color.argb(38,
                Color.red(themeForegroundColor),
                Color.green(themeForegroundColor),
                Color.blue(themeForegroundColor));

        defaultTabColorizer = new SimpleTabColorizer();
        defaultTabColorizer.colors = new int[] { 0xFF33B5E5 }; // Holo blue light

        // With 0 dips this is always 0 px, so the bottom border rect in onDraw has zero height.
        bottomBorderThickness = (int) (DEFAULT_BOTTOM_BORDER_THICKNESS_DIPS * density);
        bottomBorderPaint = new Paint();
        bottomBorderPaint.setColor(defaultBottomBorderColor);

        // Dips to pixels, truncated: 3 dips at density 2.75 gives 8 px.
        selectedIndicatorThickness = (int) (DEFAULT_SELECTED_INDICATOR_THICKNESS_DIPS * density);
        selectedIndicatorPaint = new Paint();
    }

    @Override
    public void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();
        final LetterHeadSlidingTabLayout.TabColorizer tabColorizer = customTabColorizer != null
                ? customTabColorizer
                : defaultTabColorizer;

        // Thick colored underline below the current selection
        if (childCount > 0) {
            // selectedPosition must be a valid child index whenever there is at least one child.
            View selectedTitle = getChildAt(selectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int color = tabColorizer.getIndicatorColor(selectedPosition);

            // Movement and blending only happen while scrolling toward a following tab; the last
            // tab has no next one.
            if (selectionOffset > 0f && selectedPosition < (getChildCount() - 1)) {
                int nextColor = tabColorizer.getIndicatorColor(selectedPosition + 1);
                if (color != nextColor) {
                    // Blend the two colors by the selection offset
                    float inverseRatio = 1.0f - selectionOffset;
                    int red = (int) (Color.red(color) * inverseRatio + Color.red(nextColor) * selectionOffset);
                    int green = (int) (Color.green(color) * inverseRatio + Color.green(nextColor) * selectionOffset);
                    int blue = (int) (Color.blue(color) * inverseRatio + Color.blue(nextColor) * selectionOffset);
                    color = Color.rgb(red, green, blue);
                }

                // Draw the selection partway between the tabs
                View nextTitle = getChildAt(selectedPosition + 1);
                // Linear interpolation toward the next tab: left 0, next left 200 and offset 0.25
                // give 50.
                left = (int) (selectionOffset * nextTitle.getLeft() +
                        (1.0f - selectionOffset) * left);
                right = (int) (selectionOffset * nextTitle.getRight() +
                        (1.0f - selectionOffset) * right);
            }

            selectedIndicatorPaint.setColor(color);

            canvas.drawRect(left, height - selectedIndicatorThickness, right,
                    height, selectedIndicatorPaint);
        }

        // Thin underline along the entire bottom edge
        canvas.drawRect(0, height - bottomBorderThickness, getWidth(), height, bottomBorderPaint);
    }

    /**
     * Set the custom {@link LetterHeadSlidingTabLayout.TabColorizer} to be used.
     *
     * If you only require simple customisation then you can use
     * {@link #setSelectedIndicatorColors(int...)} to achieve
     * similar effects.
     */
    public void setCustomTabColorizer(LetterHeadSlidingTabLayout.TabColorizer customTabColorizer) {
        this.customTabColorizer = customTabColorizer;
        invalidate();
    }

    /**
     * Sets the colors to be used for indicating the selected tab. These colors are treated as a
     * circular array. Providing one color as an array will lead to the color being using for all
     * tabs.
     *
     * @param colors
     *            list of colors
     */
    public void setSelectedIndicatorColors(int... colors) {
        // Make sure that the custom colorizer is removed
        customTabColorizer = null;
        defaultTabColorizer.colors = colors;
        invalidate();
    }

    /**
     * Gives the colors set by setSelectedIndicatorColors, used as a circular array.
     */
    public static class SimpleTabColorizer implements LetterHeadSlidingTabLayout.TabColorizer {
        public int[] colors;

        @Override
        public final int getIndicatorColor(int position) {
            // colors must hold at least one entry; the modulo repeats them, so with two colors tab
            // 3 uses colors[1].
            return colors[position % colors.length];
        }
    }
}
