package de.ixlavan.sophia.widget;

/** The height of a list cell. */
public enum ListItemSize {
    /**
     * Heights in dp. ListItem converts them to pixels and makes the icon 16 dp smaller.
     */
    MINI(44),
    NORMAL(60),
    LARGE(80),
    JUMBO(110);

    /** Cell height in dp. */
    public final int cellHeight;

    ListItemSize(int cellHeight) {
        this.cellHeight = cellHeight;
    }
}
