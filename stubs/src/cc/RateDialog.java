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
public class e_2 extends Dialog {
    /** Called when the user rates high enough to be sent to the store. */
    public interface d_2 {
        void a();
    }

    private static final String PREFS = "rate_dialog";
    public final TextView e, f, g, h, i, j;
    public final StarBar n;
    /** Whether "Never" is offered. */
    public boolean v;
    private final d_2 onRate;

    public e_2(Context context, d_2 onRate) {
        super(context);
        this.onRate = onRate;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = dp(16);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(0xFFFFFFFF);
        e = text(root, 20);
        n = new StarBar(context);
        root.addView(n, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        f = text(root, 16);
        f.setVisibility(View.GONE);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        root.addView(buttons);
        g = text(buttons, 16);
        h = text(buttons, 16);
        i = text(buttons, 16);
        j = text(buttons, 16);
        g.setVisibility(View.GONE);
        j.setVisibility(View.GONE);
        g.setOnClickListener(view -> {
            prefs().edit().putBoolean("never", true).apply();
            dismiss();
        });
        h.setOnClickListener(view -> dismiss());
        j.setOnClickListener(view -> dismiss());
        i.setOnClickListener(view -> {
            if (n.rating >= 4) {
                dismiss();
                this.onRate.a();
            } else if (n.rating > 0) {
                f.setVisibility(View.VISIBLE);
                n.setVisibility(View.GONE);
                g.setVisibility(View.GONE);
                h.setVisibility(View.GONE);
                i.setVisibility(View.GONE);
                j.setVisibility(View.VISIBLE);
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
        g.setVisibility(v ? View.VISIBLE : View.GONE);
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
