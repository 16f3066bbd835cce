package de.ixlavan.sophia.widget;

/** The look of a list cell: icon side, and plain row or segmented button. */
public enum ListItemStyle {
    CLASSIC(true, false),
    CLASSIC_REVERSE(true, true),
    MODERN(false, false),
    MODERN_REVERSE(false, true),
    /**
     * Neither classic nor reversed. ListItem gives this style rounded, inset backgrounds and
     * centred texts.
     */
    SEGMENTED_BUTTON(false, false);

    public final boolean isClassic;

    /** Whether the icon stands at the end of the row instead of its start. */
    public final boolean isReverse;

    ListItemStyle(boolean isClassic, boolean isReverse) {
        this.isClassic = isClassic;
        this.isReverse = isReverse;
    }
}
