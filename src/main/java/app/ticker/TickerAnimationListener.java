package app.ticker;

import android.animation.ValueAnimator;

import com.robinhood.ticker.TickerView;

public class TickerAnimationListener implements ValueAnimator.AnimatorUpdateListener {
  public final TickerView ticker;

  public TickerAnimationListener(TickerView ticker) {
    this.ticker = ticker;
  }

  /**
   * Feeds each frame's animated fraction to ticker.m, then requests a redraw.
   */
  @Override public void onAnimationUpdate(ValueAnimator valueAnimator) {
    ticker.m.h(valueAnimator.getAnimatedFraction());
    ticker.a();
    ticker.invalidate();
  }
}
