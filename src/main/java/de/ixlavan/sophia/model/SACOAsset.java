package de.ixlavan.sophia.model;

/** A file of the document folder, named by its row. */
public abstract class SACOAsset extends ModelProxy {
    /**
     * Null when the row has no filename.
     */
    public String getFileName() {
        return getString("filename");
    }
}
