package app.animation;

/**
 * What FractionAnimator is to its users: it reports through its AnimationCallback.
 */
public interface FractionListener {
}
