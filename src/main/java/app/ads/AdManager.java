/*
 * Keeps one cached interstitial and a queue of preloaded native ads as static shared state, loads
 * them from the ad SDK and shows them. loadInterstitial fills the interstitialAd slot, and
 * interstitialLoading lets only one load run at a time. showInterstitialAd takes the cached ad out
 * of the slot on every second call, shows it and triggers the next load. loadNativeAd hands a
 * queued ad younger than one hour to the caller or starts a load, then tops the queue up to one
 * ad, counting a load in flight; NativeAdLoadedListener either queues the result or delivers it,
 * and showNativeAd binds a delivered ad into a layout.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.nativetemplates.utils.BaseApplication;

import galsalor.letterheadmaker.letterheaddesigner.R;

import app.callbacks.AdClickCallbacks;
import app.data.NativeAdReleaser;
import app.dialogs.AdCallback;

import java.util.Objects;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.joda.time.DateTime;

public class AdManager {

    /**
     * Each entry holds a loaded native ad, its arrival time in milliseconds and the
     * AdCallbackChain that its AdListener forwards clicks to; NativeAdLoadedListener adds entries
     * and the load methods take them in FIFO order.
     */
    public static final Queue<Pair<NativeAd, Pair<Long, AdCallbackChain>>> pendingAds = new ConcurrentLinkedQueue<>();
    /**
     * Set when a native load starts and cleared when it fails or is delivered to a live owner; the
     * load methods count it as one pending ad, so a load in flight keeps a refill from starting
     * another.
     */
    public static final AtomicBoolean nativeLoading = new AtomicBoolean();

    /**
     * Read once at class load from BaseApplication.appContext. The native loaders check "hideAd" here,
     * while loadInterstitial checks it in the named preferences file.
     */
    public static final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(BaseApplication.appContext);

    // True when the given time, moved forward by the given number of hours, already lies in the
    // past.
    public static boolean isAdExpired(long timeMillis, int hours) {
        // Example: an ad that arrived at 10:00, checked with hours 1, becomes expired once the
        // clock passes 11:00; a check at exactly 11:00 is not expired because the comparison is
        // strict.
        DateTime dateTime = new DateTime(timeMillis);
        // With hours zero the time is compared unchanged.
        if (hours != 0) {
            dateTime = dateTime.plusHours(hours);
        }
        long currentTimeMillis = System.currentTimeMillis();
        return dateTime.getMillis() < currentTimeMillis;
    }

    /**
     * The cached interstitial with the wall-clock time it finished loading, or null when none is
     * ready; the show path takes it out with getAndSet, so two callers never get the same ad.
     */
    public static final AtomicReference<Pair<InterstitialAd, Long>> interstitialAd = new AtomicReference<>();
    /**
     * Set while an interstitial load is in flight so repeated calls do not start parallel loads.
     */
    public static final AtomicBoolean interstitialLoading = new AtomicBoolean();

    /**
     * Counts every showInterstitialAd call that passes the removal check, whether or not an ad is
     * ready; only even counts try to show.
     */
    public static final AtomicInteger showCount = new AtomicInteger();

    /**
     * Starts at most one interstitial load and stores the result in interstitialAd; it returns at
     * once when the removal or hide flag is set in the named preferences file, when an ad is
     * already cached or when a load is running.
     */
    public static void loadInterstitial(Context context) {
        if (context.getSharedPreferences("Certificate Templates & Maker", 0).getBoolean("isRemoveAd", false)) {
            return;
        }
        try {
            SharedPreferences prefs = context.getSharedPreferences("Certificate Templates & Maker", 0);
            if (prefs.getBoolean("hideAd", false)) return;
            if (interstitialAd.get() != null) return;
            final Context applicationContext = BaseApplication.appContext;
            // getAndSet claims the load atomically: when two callers get here together only the
            // one that saw false goes on, and the other returns with the flag left set.
            if (interstitialLoading.getAndSet(true)) return;
            final String key = context.getResources().getString(R.string.interstitial_ad_id);
            // The SDK load runs with the application context, while the ad unit key comes from the
            // caller's resources.
            InterstitialAd.load(applicationContext, key, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError e) {
                    // Clearing the flag lets the next call retry; nothing is cached.
                    interstitialLoading.set(false);
                }

                @Override
                public void onAdLoaded(InterstitialAd obj) {
                    // The load time is kept so showInterstitialAd can drop the ad once it is four
                    // hours old.
                    Pair<InterstitialAd, Long> pair = new Pair<>(obj, System.currentTimeMillis());
                    // The ad is stored before the flag is cleared, so a caller that sees the flag
                    // false also sees the cached ad and returns early.
                    interstitialAd.set(pair);
                    interstitialLoading.set(false);
                }
            });
        } catch (Exception e) {
            // Any exception during setup, such as a missing resource, releases the flag so later
            // calls can try again.
            interstitialLoading.set(false);
        }
    }
    /**
     * Same flow as loadNativeAd; the only difference is load mode 1 passed to
     * NativeAdLoadedListener, which handles both modes alike. Returns false only when hideAd is
     * set in the default preferences, true otherwise.
     */
    public static boolean preloadNativeAd(LifecycleOwner lifecycleOwner, NativeAdCallback callback) {
        if (preferences.getBoolean("hideAd", false)) return false;
        final Context applicationContext = BaseApplication.appContext;
        boolean noView = (callback == null || lifecycleOwner == null);
        try {
            if (!noView) {
                Pair<NativeAd, Pair<Long, AdCallbackChain>> pair = pendingAds.remove();
                if (isAdExpired(pair.second.first, 1) ) {
                    preloadNativeAd(lifecycleOwner, callback);
                    return true;
                } else {
                    NativeAd ad = pair.first;
                    AdCallbackChain holder = pair.second.second;
                    callback.onAdLoaded(ad, holder);
                    preloadNativeAd(null, null);
                    return true;
                }
            }
            int targetSize = 1;
            int size = pendingAds.size() + ((nativeLoading.get() ? 1 : 0));
            if (size >= targetSize) {
                return true;
            }
        }  catch(Exception ignored) { }
        try {
            nativeLoading.set(true);
            String key = applicationContext.getResources().getString(R.string.native_ad_id);
            AdCallbackChain adHolder = new AdCallbackChain();
            AdLoader.Builder loaderBuilder = new AdLoader.Builder(applicationContext, key);
            NativeAdLoadedListener listener = new NativeAdLoadedListener(
                    noView,
                    lifecycleOwner,
                    adHolder,
                    callback,
                    1);
            loaderBuilder.forNativeAd(listener);
            AdListener adListener = new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError e) {
                    if (!noView) {
                        Objects.requireNonNull(callback);
                    }
                    nativeLoading.set(false);
                }

                @Override
                public void onAdClicked() {
                    adHolder.onAdClicked();
                }
            };
            loaderBuilder.withAdListener(adListener);
            AdLoader adLoader = loaderBuilder.build();
            adLoader.loadAd(new AdRequest.Builder().build());
            return true;
        } catch (Exception ignored) { }
        return true;
    }
    /**
     * Gives the caller a native ad through callback.onAdLoaded or, when callback or owner is null,
     * only tops up the queue. Returns false only when hideAd is set in the default preferences and
     * true on every other path, even when nothing loads.
     */
    public static boolean loadNativeAd(LifecycleOwner lifecycleOwner, NativeAdCallback callback) {
        if (preferences.getBoolean("hideAd", false)) return false;
        final Context applicationContext = BaseApplication.appContext;
        // With noView the call is a refill: nothing is taken from the queue, and since
        // NativeAdLoadedListener treats a null owner as destroyed, a refill with a null owner
        // queues what it loads.
        boolean noView = (callback == null || lifecycleOwner == null);
        try {
            if (!noView) {
                // remove throws on an empty queue; the catch below swallows that and control falls
                // through to start a fresh load for this caller.
                Pair<NativeAd, Pair<Long, AdCallbackChain>> pair = pendingAds.remove();
                // An entry older than one hour is dropped from the queue and the call repeats with
                // the next entry; once the queue runs empty, a new load is started.
                if (isAdExpired(pair.second.first, 1) ) {
                    loadNativeAd(lifecycleOwner, callback);
                    return true;
                } else {
                    NativeAd ad = pair.first;
                    AdCallbackChain holder = pair.second.second;
                    // The queued ad's own click chain is handed over, so clicks on it reach
                    // whatever the callback links into holder.next.
                    callback.onAdLoaded(ad, holder);
                    // After a queued ad is used, this refill starts a load for the next one unless
                    // an ad is still queued or a load is already running.
                    loadNativeAd(null, null);
                    return true;
                }
            }
            // Example: an empty queue and no load running give size 0, below the target of 1, so a
            // load starts; one queued ad or one load in flight gives 1 and the method returns.
            int targetSize = 1;
            int size = pendingAds.size() + ((nativeLoading.get() ? 1 : 0));
            if (size >= targetSize) {
                return true;
            }
        }  catch(Exception ignored) { }
        try {
            // Set before the load is built; it is cleared by the failure callback below or by
            // NativeAdLoadedListener when it delivers to a live owner.
            nativeLoading.set(true);
            String key = applicationContext.getResources().getString(R.string.native_ad_id);
            // Each load gets a fresh chain whose next stays null, so clicks are ignored until a
            // consumer sets it.
            AdCallbackChain adHolder = new AdCallbackChain();
            AdLoader.Builder loaderBuilder = new AdLoader.Builder(applicationContext, key);
            // The listener decides on arrival whether to queue the ad or hand it to this callback,
            // based on the owner's lifecycle at that moment.
            NativeAdLoadedListener listener = new NativeAdLoadedListener(
                    noView,
                    lifecycleOwner,
                    adHolder,
                    callback,
                    0);
            loaderBuilder.forNativeAd(listener);
            AdListener adListener = new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError e) {
                    if (!noView) {
                        Objects.requireNonNull(callback);
                    }
                    // Clears the in-flight flag so the next call can start another load.
                    nativeLoading.set(false);
                }

                @Override
                public void onAdClicked() {
                    // The SDK reports clicks here, and the chain passes them on once its next is
                    // set.
                    adHolder.onAdClicked();
                }
            };
            loaderBuilder.withAdListener(adListener);
            AdLoader adLoader = loaderBuilder.build();
            adLoader.loadAd(new AdRequest.Builder().build());
            return true;
        } catch (Exception ignored) { }
        return true;
    }

    public static void showInterstitial(Activity activity) {
        showInterstitial(activity, null);
    }

    /**
     * As showInterstitialAd; the callback, if any, hears onAdStarted when the ad shows and
     * onAdFinished once it is over, or at once when none shows.
     */
    public static void showInterstitial(Activity activity, AdCallback callback) {
        // showInterstitialAd returns false on every path where no ad is shown, so the callback
        // finishes at once; when an ad shows, ShowAdListener finishes it later.
        if (!showInterstitialAd(activity, callback) && callback != null) callback.onAdFinished();
    }

    /**
     * Shows the cached interstitial on every second call and then loads the next one. Returns
     * whether an ad was shown.
     */
    private static boolean showInterstitialAd(Activity activity, AdCallback callback) {
        // Checked before counting, so calls made while ads are removed do not advance showCount.
        if (activity.getSharedPreferences("Certificate Templates & Maker", 0).getBoolean("isRemoveAd", false)) {
            return false;
        }
        // Example: counts 1, 3 and 5 return false, while 2, 4 and 6 try to show, so the first call
        // after launch never shows an ad.
        if (showCount.incrementAndGet() % 2 != 0) return false;
        if (activity.getSharedPreferences("Certificate Templates & Maker", 0).getBoolean("isRemoveAd", false)) {
            return false;
        }
        try {
            // Taking the ad out of the slot means a concurrent caller finds null and cannot show
            // the same ad; the slot stays empty until the next load completes.
            Pair<InterstitialAd, Long> pair = interstitialAd.getAndSet(null);
            // The throw leads into the catch below, which starts a new load.
            if (pair == null) throw new Exception("Ad is not loaded");
            // An ad older than four hours is discarded and a new load started; this call then
            // returns false.
            if (isAdExpired(pair.second, 4)) {
                AdManager.loadInterstitial(activity);
            } else {
                InterstitialAd ad = pair.first;
                if (ad == null) {
                    throw new Exception("Ad is not loaded");
                }
                // The listener is attached before show so that the start, dismiss and failure
                // events reach ShowAdListener, which reloads and informs the caller.
                ad.setFullScreenContentCallback(new ShowAdListener(activity, callback));
                ad.show(activity);
                return true;
            }
        } catch (Exception e) {
            AdManager.loadInterstitial(activity);
        }
        return false;
    }

    /**
     * Fills layout with a native ad for the owner's lifecycle, or hides the layout when ads are
     * removed. Otherwise it returns what loadNativeAd returns: false only when hideAd is set in
     * the default preferences.
     */
    public static boolean showNativeAd(Context context, LifecycleOwner lifecycleOwner, FrameLayout layout, boolean layoutWithMedia) {
        if (context.getSharedPreferences("Certificate Templates & Maker", 0).getBoolean("isRemoveAd", false)) {
            layout.setVisibility(View.GONE);
            return false;
        }
        // The callback runs when a queued or fresh ad reaches a live owner; with a null owner the
        // ad is only queued and the layout is left as it is.
        return AdManager.loadNativeAd(lifecycleOwner, new NativeAdCallback() {
            public void onAdLoaded(NativeAd nativeAd, AdCallbackChain holder) {
                NativeAdView adView;
                // Both branches inflate the same layout; only this one registers the MediaView and
                // binds media content.
                if (layoutWithMedia) {
                    adView = (NativeAdView) LayoutInflater.from(context).inflate(R.layout.layout_native_ad, null);
                    adView.setMediaView(adView.findViewById(R.id.ad_media));
                    adView.setHeadlineView(adView.findViewById(R.id.primary));

                    adView.setBodyView(adView.findViewById(R.id.secondary));
                    adView.setCallToActionView(adView.findViewById(R.id.cta));

                    adView.setIconView(adView.findViewById(R.id.icon));
                    adView.setStarRatingView(adView.findViewById(R.id.rating_bar));
                    // Each asset the ad lacks is hidden; INVISIBLE keeps its space in the layout,
                    // while the icon below uses GONE and gives its space up.
                    if (nativeAd.getHeadline() == null) {
                        adView.getHeadlineView().setVisibility(View.INVISIBLE);
                    } else {
                        adView.getHeadlineView().setVisibility(View.VISIBLE);
                        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
                    }
                    if (nativeAd.getMediaContent() == null) {
                        adView.getMediaView().setVisibility(View.INVISIBLE);
                    } else {
                        adView.getMediaView().setVisibility(View.VISIBLE);
                        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
                    }
                    if (nativeAd.getBody() == null) {
                        adView.getBodyView().setVisibility(View.INVISIBLE);
                    } else {
                        adView.getBodyView().setVisibility(View.VISIBLE);
                        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
                    }
                    if (nativeAd.getCallToAction() == null) {
                        adView.getCallToActionView().setVisibility(View.INVISIBLE);
                    } else {
                        adView.getCallToActionView().setVisibility(View.VISIBLE);
                        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
                    }
                    if (nativeAd.getIcon() == null) {
                        adView.getIconView().setVisibility(View.GONE);
                    } else {
                        ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                        adView.getIconView().setVisibility(View.VISIBLE);
                    }
                    if (nativeAd.getStarRating() == null) {
                        adView.getStarRatingView().setVisibility(View.INVISIBLE);
                    } else {
                        ((RatingBar) adView.getStarRatingView())
                                .setRating(nativeAd.getStarRating().floatValue());
                        adView.getStarRatingView().setVisibility(View.VISIBLE);
                    }
                    // Called after every asset view is registered and filled, so the ad is bound
                    // to a complete view.
                    adView.setNativeAd(nativeAd);
                } else {
                    adView = (NativeAdView) LayoutInflater.from(context).inflate(R.layout.layout_native_ad, null);
                    adView.setHeadlineView(adView.findViewById(R.id.primary));

                    adView.setBodyView(adView.findViewById(R.id.secondary));
                    adView.setCallToActionView(adView.findViewById(R.id.cta));

                    adView.setIconView(adView.findViewById(R.id.icon));
                    adView.setStarRatingView(adView.findViewById(R.id.rating_bar));
                    if (nativeAd.getHeadline() == null) {
                        adView.getHeadlineView().setVisibility(View.INVISIBLE);
                    } else {
                        adView.getHeadlineView().setVisibility(View.VISIBLE);
                        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
                    }
                    if (nativeAd.getBody() == null) {
                        adView.getBodyView().setVisibility(View.INVISIBLE);
                    } else {
                        adView.getBodyView().setVisibility(View.VISIBLE);
                        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
                    }
                    if (nativeAd.getCallToAction() == null) {
                        adView.getCallToActionView().setVisibility(View.INVISIBLE);
                    } else {
                        adView.getCallToActionView().setVisibility(View.VISIBLE);
                        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
                    }
                    if (nativeAd.getIcon() == null) {
                        adView.getIconView().setVisibility(View.GONE);
                    } else {
                        ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                        adView.getIconView().setVisibility(View.VISIBLE);
                    }
                    if (nativeAd.getStarRating() == null) {
                        adView.getStarRatingView().setVisibility(View.INVISIBLE);
                    } else {
                        ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
                        adView.getStarRatingView().setVisibility(View.VISIBLE);
                    }
                    adView.setNativeAd(nativeAd);
                }
                // Attach errors are ignored, so the lifecycle observer and click routing below are
                // set up even if the view could not be added.
                try {
                    layout.removeAllViews();
                    layout.addView(adView);
                    layout.setVisibility(View.VISIBLE);
                } catch (Exception ignored) { }
                // lifecycleOwner is non-null here, because a null owner sends the ad to the queue
                // instead of reaching this callback.
                NativeAdReleaser releaser = new NativeAdReleaser(nativeAd);
                lifecycleOwner.getLifecycle().addObserver(releaser);
                // Until this link is set, the chain drops clicks; afterwards SDK clicks flow from
                // the AdListener through holder to AdClickCallbacks.ON_AD_CLICKED.
                holder.next = AdClickCallbacks.ON_AD_CLICKED;
            }
        });
    }

}
