package de.ixlavan.sophia.model;

/** A presentation with an image and an audio track. */
public class SACOStandardPresentation extends SACOPresentation {
    public SACOExhibit getExhibit() {
        // Read from "sacostandardpresentation_exhibit_id", the column that
        // SACOExhibit.getPresentations filters on.
        return getRelation(SACOExhibit.class, "exhibit");
    }

    public SACOAStandardAudio getAudio() {
        return getRelation(SACOAStandardAudio.class, "audio");
    }
}
