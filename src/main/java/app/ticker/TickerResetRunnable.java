package app.ticker;

import com.robinhood.ticker.TickerView;

/**
 * Wraps ticker.e() as a Runnable so it can be posted or run later.
 */
public class TickerResetRunnable implements Runnable {
  public final TickerView ticker;

  public TickerResetRunnable(TickerView ticker) {
    this.ticker = ticker;
  }

  @Override public void run() {
    ticker.e();
  }
}
