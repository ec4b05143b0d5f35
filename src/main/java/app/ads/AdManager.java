package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import c5.b2_2;
import c5.c0_2;
import c5.c2_2;
import c5.f3_2;
import c5.j_2;
import c5.l_2;
import c5.m3_2;
import c5.m_2;
import c5.p2_2;
import c5.q2_2;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.nativetemplates.utils.BaseApplication;
import com.google.nativetemplates.utils.LeakHelper$1;

import galsalor.letterheadmaker.letterheaddesigner.R;

import e6.hw;
import e6.p30;
import e6.qn;
import e6.sy;
import e6.to;
import e6.un;
import e6.uy;
import e6.w30;

import app.callbacks.AdClickCallbacks;
import app.data.NativeAdReleaser;

import java.util.Map;
import java.util.Objects;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import v4.k_2;

/**
 * Static ad state: a queue of loaded native ads and at most one cached interstitial, each stamped
 * with its load time.
 */
public class AdManager {

    /**
     * Each entry holds the ad, its load time in milliseconds and the holder its click forwarding
     * goes through. The concurrent queue lets add and remove run without an external lock.
     */
    public static final Queue<Pair<j5.b_2, Pair<Long, AdCallbackChain>>> pendingAds = new ConcurrentLinkedQueue<>();
    /**
     * True while a native request is in flight; counts as one slot toward the target size.
     */
    public static final AtomicBoolean nativeLoading = new AtomicBoolean();

    /**
     * Read once at class load from BaseApplication.l. The native loaders check "hideAd" here,
     * while loadInterstitial checks it in the named preferences file.
     */
    public static final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(BaseApplication.l);

    // True when the given time, moved forward by the given amount, already lies in the past.
    public static boolean isAdExpired(long timeMillis, int millis) {
        id.c_2 dateTime = new hd.a_2(timeMillis);
        if (millis != 0) {
            // A new instance is made only when the shift actually moved the instant.
            long shifted = dateTime.l.q().b(dateTime.k, millis);
            if (shifted != dateTime.k) {
                dateTime = new hd.a_2(shifted, dateTime.l);
            }
        }
        AtomicReference<Map<String, hd.f_2>> atomicReference = hd.d_2.a;
        long currentTimeMillis = System.currentTimeMillis();
        // Strictly earlier than now; an instant equal to now is not expired.
        return dateTime.k() < currentTimeMillis;
    }

    /**
     * Null means no interstitial is cached; the Long is its load time.
     */
    public static final AtomicReference<Pair<f5.a_2, Long>> interstitialAd = new AtomicReference<>();
    public static final AtomicBoolean interstitialLoading = new AtomicBoolean();

    /**
     * Counts show requests so that only every second one shows an ad.
     */
    public static final AtomicInteger showCount = new AtomicInteger();

    /**
     * Starts one interstitial load unless ads are removed or hidden, one is cached, or one is in
     * flight.
     */
    public static void loadInterstitial(Context context) {
        if (context.getSharedPreferences("Certificate Templates & Maker", 0).getBoolean("isRemoveAd", false)) {
            return;
        }
        try {
            SharedPreferences prefs = context.getSharedPreferences("Certificate Templates & Maker", 0);
            if (prefs.getBoolean("hideAd", false)) return;
            if (interstitialAd.get() != null) return;
            final Context applicationContext = BaseApplication.l;
            // The flag is claimed after the cheap checks so an early return never leaves it set.
            // Concurrent callers then start only one load, and every exit below clears it again.
            if (interstitialLoading.getAndSet(true)) return;
            final String key = context.getResources().getString(R.string.interstitial_ad_id);
            f5.a_2.a(applicationContext, key, new v4.e_2(new v4.e_2.a_2()), new f5.b_2() {
                @Override
                public void a(k_2 e) {
                    interstitialLoading.set(false);
                }

                @Override
                public void b(Object obj) {
                    // Stamped with the load time so showInterstitial can age it.
                    Pair<f5.a_2, Long> pair = new Pair<>((f5.a_2) obj, System.currentTimeMillis());
                    interstitialAd.set(pair);
                    interstitialLoading.set(false);
                }
            });
        } catch (Exception e) {
            // Cleared if the load call throws synchronously, so later calls can retry.
            interstitialLoading.set(false);
        }
    }
    /**
     * With both owner and callback, serves a queued ad and refills the queue. Otherwise it only
     * tops the queue up to one ad, counting an in-flight request. Returns false only when "hideAd"
     * is set.
     */
    public static boolean preloadNativeAd(e1.h_2 lifecycleOwner, NativeAdCallback callback) {
        if (preferences.getBoolean("hideAd", false)) return false;
        final Context applicationContext = BaseApplication.l;
        boolean noView = (callback == null || lifecycleOwner == null);
        try {
            if (!noView) {
                // remove() throws on an empty queue; the catch below then falls through to a fresh
                // load, which delivers to this owner directly.
                Pair<j5.b_2, Pair<Long, AdCallbackChain>> pair = pendingAds.remove();
                // Expired entries are dropped and the next one tried. Each call removes one entry,
                // so this ends at an empty queue.
                if (isAdExpired(pair.second.first, 1) ) {
                    preloadNativeAd(lifecycleOwner, callback);
                    return true;
                } else {
                    j5.b_2 ad = pair.first;
                    AdCallbackChain holder = pair.second.second;
                    ((NativeAdReceiver) callback).a(ad, holder);
                    // Refills without an owner so the next ad lands in the queue.
                    preloadNativeAd(null, null);
                    return true;
                }
            }
            int targetSize = 1;
            // Example: an empty queue with a load in flight gives 0 + 1 = 1, so no second request
            // starts.
            int size = pendingAds.size() + ((nativeLoading.get() ? 1 : 0));
            if (size >= targetSize) {
                return true;
            }
        }  catch(Exception ignored) { }
        try {
            // Set before the request is built so concurrent callers see the slot taken.
            nativeLoading.set(true);
            String key = applicationContext.getResources().getString(R.string.native_ad_id);
            AdCallbackChain adHolder = new AdCallbackChain();
            j_2 clientApi = l_2.f.b;
            hw adapterFactory = new hw();
            Objects.requireNonNull(clientApi);
            c0_2 loaderBuilder = (c0_2) new c5.g_2(clientApi, applicationContext, key, adapterFactory).d(applicationContext, false);
            NativeAdLoadedListener listener = new NativeAdLoadedListener(
                    noView,
                    lifecycleOwner,
                    adHolder,
                    callback,
                    1);
            try {
                loaderBuilder.q3(new uy(listener));
            } catch (RemoteException e) {
                w30.h("Failed to add google native ad listener", e);
            }
            // A failed load clears the flag so the next call can request again.
            v4.b_2 adListener = new v4.b_2() {
                @Override
                public void c(k_2 e) {
                    if (!noView) {
                        Objects.requireNonNull(callback);
                    }
                    nativeLoading.set(false);
                }

                @Override
                public void u() {
                    // Forwards to whatever next the receiver put on the holder; does nothing while
                    // it is null.
                    adHolder.a();
                }
            };
            try {
                loaderBuilder.Y0(new f3_2(adListener));
            } catch (RemoteException e) {
                w30.h("Failed to set AdListener.", e);
            }
            v4.d_2 adLoader;
            try {
                adLoader = new v4.d_2(applicationContext, loaderBuilder.b(), m3_2.a);
            } catch (RemoteException e) {
                w30.e("Failed to build AdLoader.", e);
                // The method then goes on with a placeholder loader, so the request below still
                // runs.
                adLoader = new v4.d_2(applicationContext, new p2_2(new q2_2()), m3_2.a);
            }
            b2_2 b2 = new b2_2();
            b2.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
            c2_2 adRequest = new c2_2(b2);
            un.c(adLoader.b);
            // When both settings are on, the load runs on the executor and this returns at once.
            // Otherwise it runs on the calling thread.
            if ((boolean) to.c.j()) {
                qn qn = un.T7;
                if ((boolean) m_2.d.c.a(qn)) {
                    p30.b.execute(new e5.g_2(adLoader, adRequest));
                    return true;
                }
            }
            try {
                adLoader.c.G3(adLoader.a.a(adLoader.b, adRequest));
            } catch (RemoteException e) {
                w30.e("Failed to load ad.", e);
            }
            return true;
        } catch (Exception ignored) { }
        // True on every path past the "hideAd" check, even when the load failed.
        return true;
    }
    /**
     * Same as preloadNativeAd except that the listener gets load mode 0 and the retries call this
     * method.
     */
    public static boolean loadNativeAd(e1.h_2 lifecycleOwner, NativeAdCallback callback) {
        if (preferences.getBoolean("hideAd", false)) return false;
        final Context applicationContext = BaseApplication.l;
        boolean noView = (callback == null || lifecycleOwner == null);
        try {
            if (!noView) {
                Pair<j5.b_2, Pair<Long, AdCallbackChain>> pair = pendingAds.remove();
                if (isAdExpired(pair.second.first, 1) ) {
                    loadNativeAd(lifecycleOwner, callback);
                    return true;
                } else {
                    j5.b_2 ad = pair.first;
                    AdCallbackChain holder = pair.second.second;
                    ((NativeAdReceiver) callback).a(ad, holder);
                    loadNativeAd(null, null);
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
            j_2 clientApi = l_2.f.b;
            hw adapterFactory = new hw();
            Objects.requireNonNull(clientApi);
            c0_2 loaderBuilder = (c0_2) new c5.g_2(clientApi, applicationContext, key, adapterFactory).d(applicationContext, false);
            NativeAdLoadedListener listener = new NativeAdLoadedListener(
                    noView,
                    lifecycleOwner,
                    adHolder,
                    callback,
                    0);
            try {
                loaderBuilder.q3(new uy(listener));
            } catch (RemoteException e) {
                w30.h("Failed to add google native ad listener", e);
            }
            v4.b_2 adListener = new v4.b_2() {
                @Override
                public void c(k_2 e) {
                    if (!noView) {
                        Objects.requireNonNull(callback);
                    }
                    nativeLoading.set(false);
                }

                @Override
                public void u() {
                    adHolder.a();
                }
            };
            try {
                loaderBuilder.Y0(new f3_2(adListener));
            } catch (RemoteException e) {
                w30.h("Failed to set AdListener.", e);
            }
            v4.d_2 adLoader;
            try {
                adLoader = new v4.d_2(applicationContext, loaderBuilder.b(), m3_2.a);
            } catch (RemoteException e) {
                w30.e("Failed to build AdLoader.", e);
                adLoader = new v4.d_2(applicationContext, new p2_2(new q2_2()), m3_2.a);
            }
            b2_2 b2 = new b2_2();
            b2.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
            c2_2 adRequest = new c2_2(b2);
            un.c(adLoader.b);
            if ((boolean) to.c.j()) {
                qn qn = un.T7;
                if ((boolean) m_2.d.c.a(qn)) {
                    p30.b.execute(new e5.g_2(adLoader, adRequest));
                    return true;
                }
            }
            try {
                adLoader.c.G3(adLoader.a.a(adLoader.b, adRequest));
            } catch (RemoteException e) {
                w30.e("Failed to load ad.", e);
            }
            return true;
        } catch (Exception ignored) { }
        return true;
    }

    /**
     * Shows the cached interstitial on every second call and then loads the next one.
     */
    public static void showInterstitial(Activity activity) {
        if (activity.getSharedPreferences("Certificate Templates & Maker", 0).getBoolean("isRemoveAd", false)) {
            return;
        }
        // Example: calls 1, 2, 3, 4 show only on 2 and 4.
        if (showCount.incrementAndGet() % 2 != 0) return;
        if (activity.getSharedPreferences("Certificate Templates & Maker", 0).getBoolean("isRemoveAd", false)) {
            return;
        }
        try {
            // Taking the ad out of the cache means it is shown at most once. Every path below then
            // requests a fresh one.
            Pair<f5.a_2, Long> pair = interstitialAd.getAndSet(null);
            if (pair == null) throw new Exception("Ad is not loaded");
            if (isAdExpired(pair.second, 4)) {
                AdManager.loadInterstitial(activity);
            } else {
                f5.a_2 ad = pair.first;
                if (ad == null) {
                    throw new Exception("Ad is not loaded");
                }
                // The listener is attached before showing so its callbacks can load the next ad.
                ad.b(new ShowAdListener(activity));
                ad.d(activity);
            }
        } catch (Exception e) {
            AdManager.loadInterstitial(activity);
        }
    }

    /**
     * Fills the layout with a native ad, or hides it when ads are removed. Otherwise returns what
     * loadNativeAd returns.
     */
    public static boolean showNativeAd(Context context, e1.h_2 lifecycleOwner, FrameLayout layout, boolean layoutWithMedia) {
        if (context.getSharedPreferences("Certificate Templates & Maker", 0).getBoolean("isRemoveAd", false)) {
            layout.setVisibility(View.GONE);
            return false;
        }
        return AdManager.loadNativeAd(lifecycleOwner, new NativeAdCallback() {
            // Runs only with a non-null owner: the queue path requires one, and direct delivery
            // happens only when the owner is not destroyed.
            public void a(j5.b_2 nativeAd, AdCallbackChain holder) {
                NativeAdView adView;
                // The two branches differ only in whether a media view is bound.
                if (layoutWithMedia) {
                    adView = (NativeAdView) LayoutInflater.from(context).inflate(R.layout.layout_native_ad, null);
                    adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
                    adView.setHeadlineView(adView.findViewById(R.id.primary));

                    adView.setBodyView(adView.findViewById(R.id.secondary));
                    adView.setCallToActionView(adView.findViewById(R.id.cta));

                    adView.setIconView(adView.findViewById(R.id.icon));
                    adView.setStarRatingView(adView.findViewById(R.id.rating_bar));
                    if (nativeAd.d() == null) {
                        // Missing fields stay INVISIBLE so the layout keeps its space; only the
                        // icon is set GONE.
                        adView.getHeadlineView().setVisibility(View.INVISIBLE);
                    } else {
                        adView.getHeadlineView().setVisibility(View.VISIBLE);
                        ((TextView) adView.getHeadlineView()).setText(nativeAd.d());
                    }
                    if (nativeAd.f() == null) {
                        adView.getMediaView().setVisibility(View.INVISIBLE);
                    } else {
                        adView.getMediaView().setVisibility(View.VISIBLE);
                        adView.getMediaView().setMediaContent(nativeAd.f());
                    }
                    if (nativeAd.b() == null) {
                        adView.getBodyView().setVisibility(View.INVISIBLE);
                    } else {
                        adView.getBodyView().setVisibility(View.VISIBLE);
                        ((TextView) adView.getBodyView()).setText(nativeAd.b());
                    }
                    if (nativeAd.c() == null) {
                        adView.getCallToActionView().setVisibility(View.INVISIBLE);
                    } else {
                        adView.getCallToActionView().setVisibility(View.VISIBLE);
                        ((Button) adView.getCallToActionView()).setText(nativeAd.c());
                    }
                    if (nativeAd.e() == null) {
                        adView.getIconView().setVisibility(View.GONE);
                    } else {
                        ((ImageView) adView.getIconView()).setImageDrawable(((sy) nativeAd.e()).b);
                        adView.getIconView().setVisibility(View.VISIBLE);
                    }
                    if (nativeAd.g() == null) {
                        adView.getStarRatingView().setVisibility(View.INVISIBLE);
                    } else {
                        ((RatingBar) adView.getStarRatingView())
                                .setRating(nativeAd.g().floatValue());
                        adView.getStarRatingView().setVisibility(View.VISIBLE);
                    }
                    adView.setNativeAd(nativeAd);
                } else {
                    adView = (NativeAdView) LayoutInflater.from(context).inflate(R.layout.layout_native_ad, null);
                    adView.setHeadlineView(adView.findViewById(R.id.primary));

                    adView.setBodyView(adView.findViewById(R.id.secondary));
                    adView.setCallToActionView(adView.findViewById(R.id.cta));

                    adView.setIconView(adView.findViewById(R.id.icon));
                    adView.setStarRatingView(adView.findViewById(R.id.rating_bar));
                    if (nativeAd.d() == null) {
                        adView.getHeadlineView().setVisibility(View.INVISIBLE);
                    } else {
                        adView.getHeadlineView().setVisibility(View.VISIBLE);
                        ((TextView) adView.getHeadlineView()).setText(nativeAd.d());
                    }
                    if (nativeAd.b() == null) {
                        adView.getBodyView().setVisibility(View.INVISIBLE);
                    } else {
                        adView.getBodyView().setVisibility(View.VISIBLE);
                        ((TextView) adView.getBodyView()).setText(nativeAd.b());
                    }
                    if (nativeAd.c() == null) {
                        adView.getCallToActionView().setVisibility(View.INVISIBLE);
                    } else {
                        adView.getCallToActionView().setVisibility(View.VISIBLE);
                        ((Button) adView.getCallToActionView()).setText(nativeAd.c());
                    }
                    if (nativeAd.e() == null) {
                        adView.getIconView().setVisibility(View.GONE);
                    } else {
                        ((ImageView) adView.getIconView()).setImageDrawable(((sy) nativeAd.e()).b);
                        adView.getIconView().setVisibility(View.VISIBLE);
                    }
                    if (nativeAd.g() == null) {
                        adView.getStarRatingView().setVisibility(View.INVISIBLE);
                    } else {
                        ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.g().floatValue());
                        adView.getStarRatingView().setVisibility(View.VISIBLE);
                    }
                    adView.setNativeAd(nativeAd);
                }
                // A failure to attach the view is ignored, and the release registration below
                // still runs.
                try {
                    layout.removeAllViews();
                    layout.addView(adView);
                    layout.setVisibility(View.VISIBLE);
                } catch (Exception ignored) { }
                MediaView mediaView = (MediaView) adView.findViewById(R.id.ad_media);
                NativeAdReleaser releaser = new NativeAdReleaser(nativeAd);
                // Releases the ad through the owner's lifecycle.
                lifecycleOwner.getLifecycle().a(new LeakHelper$1(releaser));
                // Set last, so clicks forwarded through the holder reach this callback only once
                // the view is built.
                holder.next = AdClickCallbacks.ON_AD_CLICKED;
            }
        });
    }

}
