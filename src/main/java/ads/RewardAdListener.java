package ads;

/**
 * Told how a rewarded ad that gates an action ended: closed after it was shown (run the action),
 * or failed.
 */
public interface RewardAdListener {
    void onRewardClosed();

    void onRewardFailed();
}
