/*
 * Wraps the app's default SharedPreferences, fetched once from the given context and kept in a
 * mutable field.
 */
package app.letterhead.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferencesHolder {
    public SharedPreferences preferences;

    public PreferencesHolder(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }
}
