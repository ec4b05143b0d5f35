/*
 * Builds one TextView per pager page inside a TabIndicatorStrip and keeps the strip's selected
 * position and offset in step with the pager. setViewPager does the whole set-up: it clears old
 * tabs, adds a page-change listener and makes the tabs from the adapter's titles, so the pager
 * needs its adapter first. While the pager scrolls, the strip gets the page index and fraction to
 * draw the underline between tabs. When a page settles, the scroll view slides to that tab's left
 * edge.
 */
package galsalor.letterheadmaker.letterheaddesigner.GoogleTabStrip;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of page titles over a ViewPager: tapping a title shows its page, and the strip's
 * underline follows the pager as it scrolls.
 */
public class LetterHeadSlidingTabLayout extends HorizontalScrollView {

    /** Gives the underline colours of the tabs (see TabIndicatorStrip.SimpleTabColorizer). */
    public interface TabColorizer {
        /** The underline colour of the tab at that position. */
        int getIndicatorColor(int position);
    }

    public final TabIndicatorStrip tabStrip;
    public ViewPager viewPager;
    public boolean distributeEvenly;

    public LetterHeadSlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport lets the tabs stretch across the full width when together they are
        // narrower than the view.
        setFillViewport(true);
        tabStrip = new TabIndicatorStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setViewPager(ViewPager viewPager) {
        // The old tabs go even when the new pager is null, which then leaves the strip empty.
        tabStrip.removeAllViews();
        this.viewPager = viewPager;
        if (viewPager == null) return;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the page on the left and positionOffset the fraction past it;
                // halfway from page 1 to page 2 gives 1 and 0.5.
                tabStrip.selectedPosition = position;
                tabStrip.selectionOffset = positionOffset;
                tabStrip.invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                tabStrip.selectedPosition = position;
                tabStrip.selectionOffset = 0;
                tabStrip.invalidate();
                View tab = tabStrip.getChildAt(position);
                // getChildAt gives null when no tab sits at that index.
                if (tab != null) smoothScrollTo(tab.getLeft(), 0);
            }
        });
        // The pager must already hold its adapter; a null adapter fails at getCount.
        PagerAdapter adapter = viewPager.getAdapter();
        // 12dp of padding on each side, which at density 2.0 is 24px.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < adapter.getCount(); i++) {
            // A final copy, so each tab's listener keeps its own index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, pad, pad, pad);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    LetterHeadSlidingTabLayout.this.viewPager.setCurrentItem(position);
                }
            });
            // Read when the tabs are made, so setDistributeEvenly must come before this call.
            // Width 0 with weight 1 splits the width equally; otherwise each tab is as wide as its
            // text.
            LinearLayout.LayoutParams lp = distributeEvenly
                    ? new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tabStrip.addView(tab, lp);
        }
        // Places the underline on the current page before any scroll event has arrived.
        tabStrip.selectedPosition = viewPager.getCurrentItem();
    }
}
