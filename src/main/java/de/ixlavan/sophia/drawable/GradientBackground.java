package de.ixlavan.sophia.drawable;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

/** A top-to-bottom colour gradient for a list cell's background. */
public class GradientBackground {
    public static final GradientBackground DEFAULT_STYLE = new GradientBackground(0xFFFFFFFF, 0xFFE4E4E4);

    public static final GradientBackground PRESSED_STYLE = new GradientBackground(0xFF9CC3EE, 0xFF4F86C6);

    private final int[] colors;

    public GradientBackground(int... colors) {
        this.colors = colors;
    }

    /**
     * Returns a style with the colours of a comma-separated text such as "#FFFFFF,#CCCCCC"; a
     * single colour gives a plain fill, and an entry that does not parse keeps this style's colour.
     */
    public GradientBackground mutate(String colorList) {
        String[] entries = colorList.split(",");
        // At least two colours, since a gradient needs two; "#FF0000" yields red, red, which is a
        // plain fill.
        int[] result = new int[Math.max(entries.length, 2)];
        for (int i = 0; i < result.length; ++i) {
            // Positions beyond this style's colours reuse its last colour.
            int fallback = colors[Math.min(i, colors.length - 1)];
            // Positions beyond the given entries repeat the last entry.
            String entry = entries[Math.min(i, entries.length - 1)].trim();
            try {
                result[i] = Color.parseColor(entry);
            } catch (IllegalArgumentException e) {
                result[i] = fallback;
            }
        }
        return new GradientBackground(result);
    }

    public GradientDrawable createDrawable(float cornerRadius) {
        // The array is cloned, so the drawable does not share this style's array.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors.clone());
        drawable.setCornerRadius(cornerRadius);
        return drawable;
    }
}
