package app.store;

/**
 * Selection state over a counted set of items, with an enabled flag.
 */
public interface Selector {
    boolean isSelected();

    void select(int index, Object item);

    boolean isEnabled();

    int count();
}
