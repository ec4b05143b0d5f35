package app.store;

import app.data.Key;
import app.data.Value;

/**
 * Read-only access to a value by its key.
 */
public interface Lookup {
    Value find(Key k);
}
