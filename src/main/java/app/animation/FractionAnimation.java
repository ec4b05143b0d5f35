package app.animation;

/**
 * An animation that runs from 0 to 1 over a given time.
 */
public interface FractionAnimation {
	void start(long duration);
}
