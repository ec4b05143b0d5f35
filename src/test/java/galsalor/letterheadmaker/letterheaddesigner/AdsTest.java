/*
 * Starts the app on its home screen and calls the ad managers directly, checking the callbacks and
 * the static ad fields. The interstitial test counts callback events over two requests and checks
 * that the held ad is replaced after a show. The rewarded test preloads an ad, shows it, then
 * shows again with the stored field empty. It expects the reward and the follow-up action both
 * times, and the loading dialog closed at the end.
 */
package galsalor.letterheadmaker.letterheaddesigner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ads.RewardAdListener;
import app.ads.AdManager;
import app.dialogs.AdCallback;
import app.reward.RewardAdManager;

/** The ad flows on the ad service stand-in, driven on the home screen. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Test
    public void interstitialShowsEverySecondRequestAndTheNextIsLoaded() {
        // Waiting for idle lets start-up work finish before the held interstitial is read.
        Activity home = new Driver().start().waitIdle().activity();
        // Kept only to check afterwards that a different ad object is held.
        Object preloaded = AdManager.interstitialAd.get().first;
        List<String> events = new ArrayList<>();
        AdCallback callback = new AdCallback() {
            public void onAdStarted() {
                events.add("started");
            }

            public void onAdFinished() {
                events.add("finished");
            }
        };
        // Two requests give three events: the request that shows sends started and finished, and
        // the other sends only finished, so the caller's flow continues either way.
        AdManager.showInterstitial(home, callback);
        AdManager.showInterstitial(home, callback);
        // One request of the two shows the ad; the flow goes on after each.
        assertEquals(3, events.size());
        assertEquals(1, events.stream().filter("started"::equals).count());
        // A used ad must not stay held; a freshly loaded one takes its place.
        assertNotSame(preloaded, AdManager.interstitialAd.get().first);
    }

    @Test
    public void rewardedGateRunsTheActionAfterTheReward() {
        Activity home = new Driver().start().waitIdle().activity();
        List<String> events = new ArrayList<>();
        RewardAdListener action = new RewardAdListener() {
            public void onRewardClosed() {
                events.add("action");
            }

            public void onRewardFailed() {
                events.add("failed");
            }
        };
        // Preloaded as the editor does, then shown; then shown again with nothing stored.
        RewardAdManager.loadRewardedAd(home, R.string.reward_ad_id, action);
        // Loading stores the ad in the static field, where the next show finds it.
        assertNotNull(RewardAdManager.rewardedAd);
        RewardAdManager.showRewardedAd(home, R.string.reward_ad_id, reward -> events.add("reward"), action);
        // Showing uses up the stored ad and clears the field.
        assertNull(RewardAdManager.rewardedAd);
        RewardAdManager.showRewardedAd(home, R.string.reward_ad_id, reward -> events.add("reward"), action);
        // Each show calls the reward callback before onRewardClosed, and onRewardFailed is never
        // reached.
        assertEquals(List.of("reward", "action", "reward", "action"), events);
        assertFalse(RewardAdManager.loadingDialog.isShowing());
    }
}
