/*
 * Returns the map value for an Integer key. A null key throws NullPointerException when it is
 * unboxed.
 */
package app.letterhead.listeners;

import java.util.Map;

public final class MapLookup {
    public static Object lookup(Integer key, Map map) {
        return map.get(key.intValue());
    }
}
