package de.ixlavan.sophia.model;

/** A single image shown by a presentation. */
public class SACOPSingleImage extends ModelProxy {
    public SACOPresentation getPresentation() {
        // Read from "sacopsingleimage_presentation_id" and looked up as a standard presentation.
        return getRelation(SACOStandardPresentation.class, "presentation");
    }
}
