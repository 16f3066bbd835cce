package de.ixlavan.sophia.app;

import android.content.Context;
import android.preference.PreferenceManager;

/** App-wide settings kept in the default shared preferences. */
public final class AppState {
    /** Preference key of museum mode, off unless set. */
    public static final String MUSEUM_MODE = "museumMode";

    private AppState() {
    }

    public static boolean inMuseumMode(Context context) {
        // Reads the default shared preferences, so whatever sets museum mode must write to that
        // same file.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(MUSEUM_MODE, false);
    }
}
