/*
 * Converts between JSONObject and Bundle in both directions, recursing into nested objects and
 * bundles. parse chooses each Bundle type from the JSON value's runtime type. toJson writes a
 * Bundle as an object and any List as an array of strings. It writes booleans, ints and longs as
 * themselves and anything else as its text. Bundle values of other types, such as a float, come
 * back from a round trip as strings.
 */
package app.letterhead.listeners;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A project file (data.qc) is the editor's state Bundle as JSON: object and Bundle, string and
 * String, integer and int (long beyond the int range), boolean and boolean, array of strings and
 * String list. Floats are kept as strings in the Bundle already; a JSON decimal reads as a string.
 */
public final class JsonUtils {
    private JsonUtils() {
    }

    public static Bundle parse(JSONObject json) throws JSONException {
        Bundle bundle = new Bundle();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.get(key);
            if (value instanceof JSONObject) {
                bundle.putBundle(key, parse((JSONObject) value));
            } else if (value instanceof JSONArray) {
                JSONArray array = (JSONArray) value;
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    // getString turns non-string items into their text, so the array [1, true]
                    // becomes the list "1", "true".
                    list.add(array.getString(i));
                }
                bundle.putStringArrayList(key, list);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                long l = (Long) value;
                // A long that fits in an int is stored as an int: 5 becomes an int, while
                // 3000000000 stays a long.
                if (l == (int) l) {
                    bundle.putInt(key, (int) l);
                } else {
                    bundle.putLong(key, l);
                }
            } else if (value == JSONObject.NULL) {
                // JSON null becomes a null string, so the key is still present in the Bundle.
                bundle.putString(key, null);
            } else {
                // Anything else is stored by its text: the double 1.5 becomes the string "1.5".
                bundle.putString(key, value.toString());
            }
        }
        return bundle;
    }

    public static JSONObject toJson(Bundle bundle) throws JSONException {
        JSONObject json = new JSONObject();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof Bundle) {
                json.put(key, toJson((Bundle) value));
            } else if (value instanceof List) {
                JSONArray array = new JSONArray();
                for (Object item : (List<?>) value) {
                    // Items are written with String.valueOf, so a null item becomes the text
                    // "null".
                    array.put(String.valueOf(item));
                }
                json.put(key, array);
            } else if (value instanceof Boolean || value instanceof Integer || value instanceof Long) {
                json.put(key, value);
            } else {
                // A null value is written as JSON null, which parse turns back into a null string.
                json.put(key, value == null ? JSONObject.NULL : value.toString());
            }
        }
        return json;
    }
}
