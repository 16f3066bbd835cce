package de.ixlavan.sophia.util;

import android.graphics.Color;

/** Two colours, such as a title's and its details' text colour. */
public class ColorPair {
    public static final ColorPair DEFAULT_TEXT_COLORS = new ColorPair(Color.BLACK, Color.DKGRAY);

    /**
     * ARGB colour ints. ListItem uses first for the title and second for the details.
     */
    public final int first;

    public final int second;

    public ColorPair(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
