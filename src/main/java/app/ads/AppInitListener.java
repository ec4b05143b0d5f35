package app.ads;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.nativetemplates.utils.BaseApplication;

/**
 * When the ad SDK's init callback fires, starts the first interstitial load with the application
 * context.
 */
public final class AppInitListener implements OnInitializationCompleteListener {

    public final BaseApplication application;
    public AppInitListener(BaseApplication application) {
        this.application = application;
    }

    @Override
    public final void onInitializationComplete(InitializationStatus initStatus) {
        AdManager.loadInterstitial(application.getApplicationContext());
    }
}
