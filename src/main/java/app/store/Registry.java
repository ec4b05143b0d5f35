package app.store;

import java.util.HashMap;

import app.data.Key;
import app.data.Value;
import app.identity.Identifier;

/**
 * A keyed store of values that also exposes its own identifier.
 */
public interface Registry {
    void remove(Key k);

    Identifier getId();

    void put(Key k, Value v);

    Key first();

    boolean isEmpty();

    HashMap<Key, Value> entries();

    Value get(Key k);
}
