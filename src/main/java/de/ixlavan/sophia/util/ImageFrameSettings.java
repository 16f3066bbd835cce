package de.ixlavan.sophia.util;

import android.graphics.Color;

/** The frame drawn around a list item's icon. */
public class ImageFrameSettings {
    /**
     * No border and square corners. The grey shows only once the width is above 0.
     */
    public static final ImageFrameSettings DEFAULT_SETTINGS = new ImageFrameSettings(0, Color.GRAY, 0f);

    /** Border width in dp. */
    public final int borderWidth;

    /**
     * An ARGB colour int.
     */
    public final int borderColor;

    /** Corner radius in dp. */
    public final float cornerRadius;

    public ImageFrameSettings(int borderWidth, int borderColor, float cornerRadius) {
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
        this.cornerRadius = cornerRadius;
    }
}
