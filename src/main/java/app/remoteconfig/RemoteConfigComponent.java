package app.remoteconfig;

import android.content.Context;

import base.Installations;

import config.ConfigCache;
import config.ConfigGetter;
import config.RolloutsHandler;

import legacy.LegacyHandler;

import settings.Settings;

import java.util.concurrent.Executor;

/**
 * Holds the fetched, activated and defaults caches with the settings and executor. Each field is
 * final and set once here. The constructor stores what it is given without checks, so any of them
 * may be null.
 */
public class RemoteConfigComponent {
    public final ConfigCache activateCache;
    public final ConfigCache defaultsCache;
    public final Settings settings;
    public final ConfigCache fetchCache;
    public final Executor executor;

    public RemoteConfigComponent(
            Context context,
            Installations firebaseInstallations,
            Settings settings,
            LegacyHandler legacyConfigsHandler,
            Executor executor,
            ConfigCache fetchedCache,
            ConfigCache activatedCache,
            ConfigCache defaultsCache,
            com.google.firebase.remoteconfig.internal.a_2 frcMetadata,
            ConfigGetter configGetter,
            RolloutsHandler rolloutsStateSubscriptionsHandler) {
        this.settings = settings;
        this.executor = executor;
        this.fetchCache = fetchedCache;
        this.activateCache = activatedCache;
        this.defaultsCache = defaultsCache;
    }
}
