package de.ixlavan.sophia.widget;

import android.graphics.Color;

/** The access-code keypad's settings. */
public final class Keypad {
    /**
     * Holds only nested types and is never instantiated.
     */
    private Keypad() {
    }

    /** The keypad's display colours for a code being typed, a valid code and an invalid one. */
    public static class KeypadColors {
        public static final KeypadColors DEFAULT_COLORS = new KeypadColors(Color.WHITE, Color.GREEN, Color.RED);

        /**
         * These are ARGB colour ints, such as those from android.graphics.Color.
         */
        public final int normal;

        public final int valid;

        public final int invalid;

        public KeypadColors(int normal, int valid, int invalid) {
            this.normal = normal;
            this.valid = valid;
            this.invalid = invalid;
        }
    }
}
