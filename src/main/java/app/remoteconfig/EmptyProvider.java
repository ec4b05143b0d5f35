package app.remoteconfig;

import provider.ValueProvider;

/**
 * Shared stateless provider whose get always returns null; use INSTANCE.
 */
public final class EmptyProvider implements ValueProvider {
    public static final EmptyProvider INSTANCE = new EmptyProvider();

    @Override
    public final Object get() {
        return null;
    }
}
