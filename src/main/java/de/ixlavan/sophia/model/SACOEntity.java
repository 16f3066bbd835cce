/*
 * Shared getters for the content tables' common columns, each reading one column of the row by a
 * fixed lower-case name. Images come through getRelation, so the foreign-key column is named after
 * the concrete subclass's table. Missing or NULL text columns come back as null.
 */
package de.ixlavan.sophia.model;

/**
 * Common columns of the content tables: sort hint, access code, identifier, names, descriptions,
 * an image and ten custom name/value slots.
 */
public abstract class SACOEntity extends ModelProxy {
    /**
     * Boxes the result of getInt, so a missing or NULL sort hint gives 0, never null.
     */
    public Integer getSortHint() {
        return getInt("sorthint", 0);
    }

    public String getAccessCode() {
        return getString("accesscode");
    }

    public String getIdentifier() {
        return getString("identifier");
    }

    public String getDisplayName() {
        return getString("displayname");
    }

    public String getShortDescriptionText() {
        return getString("shortdescriptiontext");
    }

    public String getLongDescriptionText() {
        return getString("longdescriptiontext");
    }

    /**
     * Reads the column "<table>_image_id" and looks up the image row in the same document; gives
     * null when that column is NULL.
     */
    public SACOAStandardImage getImage() {
        return getRelation(SACOAStandardImage.class, "image");
    }

    /**
     * The ten custom slots are pairs: slot n reads "customNname" and "customNvalue", and each
     * getter of a pair returns null on its own when its column is empty.
     */
    public String getCustom0Name() {
        return getString("custom0name");
    }

    public String getCustom0Value() {
        return getString("custom0value");
    }

    public String getCustom1Name() {
        return getString("custom1name");
    }

    public String getCustom1Value() {
        return getString("custom1value");
    }

    public String getCustom2Name() {
        return getString("custom2name");
    }

    public String getCustom2Value() {
        return getString("custom2value");
    }

    public String getCustom3Name() {
        return getString("custom3name");
    }

    public String getCustom3Value() {
        return getString("custom3value");
    }

    public String getCustom4Name() {
        return getString("custom4name");
    }

    public String getCustom4Value() {
        return getString("custom4value");
    }

    public String getCustom5Name() {
        return getString("custom5name");
    }

    public String getCustom5Value() {
        return getString("custom5value");
    }

    public String getCustom6Name() {
        return getString("custom6name");
    }

    public String getCustom6Value() {
        return getString("custom6value");
    }

    public String getCustom7Name() {
        return getString("custom7name");
    }

    public String getCustom7Value() {
        return getString("custom7value");
    }

    public String getCustom8Name() {
        return getString("custom8name");
    }

    public String getCustom8Value() {
        return getString("custom8value");
    }

    public String getCustom9Name() {
        return getString("custom9name");
    }

    public String getCustom9Value() {
        return getString("custom9value");
    }
}
