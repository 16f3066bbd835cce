/*
 * Wraps one database row as a map from column name to value, filled by fromCursor and bound to the
 * Document it came from. Typed getters read that map, and getRelation turns a foreign-key column
 * back into another model by asking the same document for the row with that id. Subclasses add
 * only getters, so every model works the same way. A row read with fromCursor holds a copy of the
 * cursor's values and does not depend on the cursor afterwards.
 */
package de.ixlavan.sophia.model;

import android.database.Cursor;

import de.ixlavan.sophia.document.Document;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * One row of the table named after the model class in lower case, bound to the document it was
 * read from. A relation is read from the column {@code <table>_<relation>_id}.
 */
public abstract class ModelProxy {
    private Document document;

    /**
     * Null columns are never stored, so a missing key and a SQL NULL look the same: getString
     * gives null and getInt gives its default.
     */
    private final Map<String, Object> values = new HashMap<>();

    /**
     * For example, SACOExhibit maps to the table "sacoexhibit".
     */
    public static String getTableName(Class<? extends ModelProxy> cls) {
        return cls.getSimpleName().toLowerCase(Locale.ROOT);
    }

    /** Reads the cursor's current row into a new instance of the given class. */
    public static <T extends ModelProxy> T fromCursor(Class<T> cls, Document document, Cursor cursor) {
        try {
            // The model class needs an accessible no-argument constructor; any reflective failure
            // is rethrown as IllegalArgumentException.
            T model = cls.getDeclaredConstructor().newInstance();
            ModelProxy row = model;
            row.document = document;
            // Copies only the row the cursor is on now, so the caller must have moved the cursor
            // first.
            for (int i = 0; i < cursor.getColumnCount(); ++i) {
                switch (cursor.getType(i)) {
                    case Cursor.FIELD_TYPE_INTEGER:
                        row.values.put(cursor.getColumnName(i), cursor.getLong(i));
                        break;
                    case Cursor.FIELD_TYPE_FLOAT:
                        row.values.put(cursor.getColumnName(i), cursor.getDouble(i));
                        break;
                    case Cursor.FIELD_TYPE_NULL:
                        break;
                    // Text and any other remaining column type are read through getString.
                    default:
                        row.values.put(cursor.getColumnName(i), cursor.getString(i));
                        break;
                }
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Not a model class: " + cls, e);
        }
    }

    public Document getDocument() {
        return document;
    }

    public int getId() {
        return getInt("id", 0);
    }

    protected String getString(String column) {
        Object value = values.get(column);
        return value == null ? null : value.toString();
    }

    protected int getInt(String column, int defaultValue) {
        Object value = values.get(column);
        // A stored Long is narrowed with intValue and a Double is truncated; a string value, even
        // a numeric one, yields the default.
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }

    protected <T extends ModelProxy> T getRelation(Class<T> cls, String relation) {
        // The prefix comes from the runtime class, not the class declaring the getter: getImage on
        // a SACOExhibit reads "sacoexhibit_image_id", while getAudio on a SACOStandardPresentation
        // reads "sacostandardpresentation_audio_id".
        Object id = values.get(getTableName(getClass()) + "_" + relation + "_id");
        return id == null ? null : document.findFirst(cls, "id", id);
    }
}
