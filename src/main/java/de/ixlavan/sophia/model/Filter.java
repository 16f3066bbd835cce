package de.ixlavan.sophia.model;

/** Selects the rows whose column equals the value (or is null, for a null value). */
public class Filter {
    /**
     * The column name as stored in the table, such as "sacostandardpresentation_exhibit_id".
     */
    public final String column;

    public final Object value;

    public Filter(String column, Object value) {
        this.column = column;
        this.value = value;
    }
}
