package de.ixlavan.sophia.model;

/** A language of the document; its UI strings are a JSON object. */
public class SACOLanguage extends ModelProxy {
    public String getLangCode() {
        return getString("langcode");
    }

    public String getLocaleIdentifier() {
        return getString("localeidentifier");
    }

    public String getDisplayName() {
        return getString("displayname");
    }

    public String getUiStrings() {
        // The raw JSON text, not parsed here. Null when unset.
        return getString("uistrings");
    }
}
