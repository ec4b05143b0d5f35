package cc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the rate dialog of a library that no registry serves: a title, a five-star bar,
 * and Never / Later / Rate Now / Close buttons. Four stars or more call the rate callback; fewer
 * show the thanks text. "Never" is remembered, and show() then does nothing unless forced.
 */
public class RateDialog extends Dialog {
    /** Called when the user rates high enough to be sent to the store. */
    public interface OnRateListener {
        void onRate();
    }

    private static final String PREFS = "rate_dialog";
    public final TextView titleText, thanksText, neverButton, laterButton, rateButton, closeButton;
    public final StarBar starBar;
    /** Whether "Never" is offered. */
    public boolean showNever;
    private final OnRateListener rateListener;

    public RateDialog(Context context, OnRateListener rateListener) {
        super(context);
        this.rateListener = rateListener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = dp(16);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(0xFFFFFFFF);
        titleText = text(root, 20);
        starBar = new StarBar(context);
        root.addView(starBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        thanksText = text(root, 16);
        thanksText.setVisibility(View.GONE);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        root.addView(buttons);
        neverButton = text(buttons, 16);
        laterButton = text(buttons, 16);
        rateButton = text(buttons, 16);
        closeButton = text(buttons, 16);
        neverButton.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
        neverButton.setOnClickListener(view -> {
            prefs().edit().putBoolean("never", true).apply();
            dismiss();
        });
        laterButton.setOnClickListener(view -> dismiss());
        closeButton.setOnClickListener(view -> dismiss());
        rateButton.setOnClickListener(view -> {
            if (starBar.rating >= 4) {
                dismiss();
                this.rateListener.onRate();
            } else if (starBar.rating > 0) {
                thanksText.setVisibility(View.VISIBLE);
                starBar.setVisibility(View.GONE);
                neverButton.setVisibility(View.GONE);
                laterButton.setVisibility(View.GONE);
                rateButton.setVisibility(View.GONE);
                closeButton.setVisibility(View.VISIBLE);
            }
        });
        setContentView(root);
    }

    private TextView text(LinearLayout parent, int sp) {
        TextView view = new TextView(getContext());
        view.setTextSize(sp);
        view.setGravity(Gravity.CENTER);
        int pad = dp(8);
        view.setPadding(pad * 2, pad, pad * 2, pad);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(dp(4), dp(4), dp(4), dp(4));
        parent.addView(view, params);
        return view;
    }

    private int dp(int value) {
        return Math.round(value * getContext().getResources().getDisplayMetrics().density);
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Shows the dialog unless the user chose "Never"; force shows it anyway. */
    public void show(Activity activity, boolean force) {
        if (activity.isFinishing() || (!force && prefs().getBoolean("never", false))) {
            return;
        }
        neverButton.setVisibility(showNever ? View.VISIBLE : View.GONE);
        show();
    }

    /** A row of five stars; a tap on a star sets the rating to its position. */
    public static class StarBar extends View {
        private Drawable empty, filled;
        private int starWidth = 48, starHeight = 48;
        public int rating;

        public StarBar(Context context) {
            super(context);
        }

        public void setEmptyDrawable(Drawable drawable) { empty = drawable; invalidate(); }

        public void setFilledDrawable(Drawable drawable) { filled = drawable; invalidate(); }

        public void setStarWidth(int width) { starWidth = width; requestLayout(); }

        public void setStarHeight(int height) { starHeight = height; requestLayout(); }

        /** A star's width: the set width, narrowed so that five fit in the room given. */
        private int size() {
            return getWidth() > 0 ? Math.min(starWidth, getWidth() / 5) : starWidth;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = resolveSize(starWidth * 5, widthMeasureSpec);
            setMeasuredDimension(width, starHeight * Math.min(starWidth, width / 5) / starWidth);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            for (int k = 0; k < 5; k++) {
                Drawable star = k < rating ? filled : empty;
                if (star != null) {
                    star.setBounds(k * size(), 0, (k + 1) * size(), getHeight());
                    star.draw(canvas);
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                rating = Math.min(5, (int) (event.getX() / size()) + 1);
                invalidate();
            }
            return true;
        }
    }
}
