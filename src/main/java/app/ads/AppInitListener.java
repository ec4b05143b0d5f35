package app.ads;

import android.content.Context;

import com.google.nativetemplates.utils.BaseApplication;

/**
 * When the a5 init callback fires, starts the first interstitial load with the application
 * context.
 */
public final class AppInitListener implements a5.c_2 {

    public final BaseApplication application;
    public AppInitListener(BaseApplication application) {
        this.application = application;
    }

    @Override
    public final void a(a5.b_2 initStatus) {
        BaseApplication baseApplication = application;
        Context context = BaseApplication.l;
        AdManager.loadInterstitial(baseApplication.getApplicationContext());
    }
}
