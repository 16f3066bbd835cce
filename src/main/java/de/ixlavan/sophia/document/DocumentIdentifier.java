/*
 * Identifies a document by its folder and carries the folder's path as a string in a bundle, so
 * screens can pass it through intent extras.
 */
package de.ixlavan.sophia.document;

import android.os.Bundle;

import java.io.File;

/** Names a document by its folder; travels between screens as a bundle. */
public class DocumentIdentifier {
    private static final String KEY_FOLDER = "folder";

    private final File folder;

    public DocumentIdentifier(File folder) {
        this.folder = folder;
    }

    public static DocumentIdentifier fromBundle(Bundle bundle) {
        // Expects a bundle made by getBundle; the path is rebuilt into a File.
        return new DocumentIdentifier(new File(bundle.getString(KEY_FOLDER)));
    }

    public File getFolder() {
        return folder;
    }

    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_FOLDER, folder.getPath());
        return bundle;
    }

    @Override
    public boolean equals(Object other) {
        // File equality compares the paths as written, so two different spellings of the same
        // folder count as different identifiers.
        return other instanceof DocumentIdentifier && folder.equals(((DocumentIdentifier) other).folder);
    }

    @Override
    public int hashCode() {
        return folder.hashCode();
    }
}
