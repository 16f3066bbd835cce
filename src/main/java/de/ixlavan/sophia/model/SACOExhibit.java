/*
 * Exhibit rows, whose presentations are found by filtering the presentation table on its exhibit
 * column equal to this row's id. The auto-start flag is true for any nonzero integer.
 */
package de.ixlavan.sophia.model;

import java.util.List;

/** An exhibit of a container, with its presentations. */
public class SACOExhibit extends SACOEntity {
    public List<SACOStandardPresentation> getPresentations() {
        return getDocument().find(SACOStandardPresentation.class,
                new Filter("sacostandardpresentation_exhibit_id", getId()));
    }

    public boolean getAutoStartFirstPresentation() {
        return getInt("autostartfirstpresentation", 0) != 0;
    }
}
