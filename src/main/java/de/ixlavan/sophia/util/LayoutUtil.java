package de.ixlavan.sophia.util;

import android.view.View;

/** Unit conversions for layouts. */
public final class LayoutUtil {
    private LayoutUtil() {
    }

    /** Converts dp to pixels with the view's display density. */
    public static int toPixel(int dp, View view) {
        // Rounded to the nearest pixel: at density 1.5, 8 dp gives 12 px and 9 dp gives 14 px
        // (from 13.5).
        return Math.round(dp * view.getResources().getDisplayMetrics().density);
    }
}
