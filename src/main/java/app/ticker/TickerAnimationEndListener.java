package app.ticker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Build;

import com.robinhood.ticker.TickerView;

public class TickerAnimationEndListener extends AnimatorListenerAdapter {
  public final TickerView ticker;
  public final Runnable endAction;

  public TickerAnimationEndListener(TickerView ticker, Runnable endAction) {
    this.ticker = ticker;
    this.endAction = endAction;
  }

  @Override public void onAnimationEnd(Animator animator) {
    ticker.m.f();
    ticker.a();
    ticker.invalidate();
    // From API 26 the end action runs right away; older versions post it to the view's queue
    // instead.
    if (Build.VERSION.SDK_INT >= 26) {
      endAction.run();
    } else {
      ticker.post(endAction);
    }
  }
}
