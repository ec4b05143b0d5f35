package com.google.nativetemplates.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.ads.AppInitListener;

import com.google.android.gms.ads.MobileAds;

/**
 * The application: keeps its context for the static ad helpers and holds the app-open ad
 * manager that the splash screen waits on.
 */
public class BaseApplication extends Application {
    public static Context appContext;
    public static AppOpenAdManager appOpenAdManager;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        appOpenAdManager = new AppOpenAdManager();
        MobileAds.initialize(this, new AppInitListener(this));
    }

    /** Called once the app-open ad is over, or at once when none is shown. */
    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    /** The app-open ad: the ad service is a stand-in, so the show completes at once. */
    public static class AppOpenAdManager {
        public void showAdIfAvailable(Activity activity, OnShowAdCompleteListener onShowAdCompleteListener) {
            onShowAdCompleteListener.onShowAdComplete();
        }
    }
}
