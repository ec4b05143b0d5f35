package app.ads;

public class LifecycleUtils {
    public static boolean isDestroyed(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // A null owner counts as destroyed.
        return lifecycleOwner == null || lifecycleOwner.getLifecycle().getCurrentState() == androidx.lifecycle.Lifecycle.State.DESTROYED;
    }
}
