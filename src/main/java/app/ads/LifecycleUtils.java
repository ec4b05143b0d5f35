package app.ads;

public class LifecycleUtils {
    public static boolean isDestroyed(e1.h_2 lifecycleOwner) {
        // A null owner counts as destroyed. Its lifecycle must be a LifecycleRegistry.
        return lifecycleOwner == null || ((androidx.lifecycle.LifecycleRegistry) lifecycleOwner.getLifecycle()).b_4 == androidx.lifecycle.Lifecycle.State.DESTROYED;
    }
}
