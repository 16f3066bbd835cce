/*
 * Opens a document folder's SQLite content read-only and turns query rows into model proxies. find
 * builds a single-column match and orders the rows by id; findFirst takes the first of those rows.
 * When a language is active and the table has a language column, find also adds a language
 * condition. The active language is set by activateLanguageByCode and then shapes every later find
 * and getUIStrings call. The database stays open until close is called.
 */
package de.ixlavan.sophia.document;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.ixlavan.sophia.model.Filter;
import de.ixlavan.sophia.model.ModelProxy;
import de.ixlavan.sophia.model.SACOAsset;
import de.ixlavan.sophia.model.SACOLanguage;
import de.ixlavan.sophia.util.ModelUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A content document: a folder with {@value #CONTENT_FILE} and the files that its rows name. Once
 * a language is activated, the tables with a {@code <table>_language_id} column give that
 * language's rows only.
 */
public class Document {
    public static final String CONTENT_FILE = "content.sqlite";

    private final File folder;

    private final SQLiteDatabase database;

    /**
     * Remembers, per key of the form "table.column", whether the column exists, so each table is
     * probed only once.
     */
    private final Map<String, Boolean> columnChecks = new HashMap<>();

    private SACOLanguage activeLanguage;

    public Document(File folder) {
        this.folder = folder;
        database = SQLiteDatabase.openDatabase(new File(folder, CONTENT_FILE).getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
    }

    public <T extends ModelProxy> T findFirst(Class<T> cls, String column, Object value) {
        List<T> rows = find(cls, new Filter(column, value));
        return rows.isEmpty() ? null : rows.get(0);
    }

    public <T extends ModelProxy> List<T> find(Class<T> cls, Filter filter) {
        String table = ModelProxy.getTableName(cls);
        List<String> args = new ArrayList<>();
        String sql = "SELECT * FROM " + table + " WHERE " + filter.column;
        // SQL equality never matches NULL, so a null value becomes IS NULL with no bound argument.
        if (filter.value == null) {
            sql += " IS NULL";
        } else {
            sql += " = ?";
            args.add(filter.value.toString());
        }
        String languageColumn = table + "_language_id";
        // Example: with the language of id 2 active, a query on sacoexhibit that has that column
        // gets AND sacoexhibit_language_id = ?, bound to "2".
        if (activeLanguage != null && hasColumn(table, languageColumn)) {
            sql += " AND " + languageColumn + " = ?";
            args.add(String.valueOf(activeLanguage.getId()));
        }
        // Ordering by id fixes which row findFirst returns when several rows match.
        return query(cls, sql + " ORDER BY id", args.toArray(new String[0]));
    }

    public List<SACOLanguage> getLanguages() {
        return query(SACOLanguage.class, "SELECT * FROM sacolanguage ORDER BY id", null);
    }

    /** The active language's UI strings; empty while none is active or it has none. */
    public Map<String, String> getUIStrings() {
        // If no language is active, or ModelUtil returns null, the result is a new empty map.
        Map<String, String> strings = activeLanguage == null ? null : ModelUtil.getUIStrings(activeLanguage);
        return strings == null ? new HashMap<>() : strings;
    }

    public boolean hasString(String key) {
        return getUIStrings().containsKey(key);
    }

    public File getPath(SACOAsset asset) {
        return new File(folder, asset.getFileName());
    }

    public void activateLanguageByCode(String langCode) {
        // A null or unmatched code leaves activeLanguage null, which turns the language filter off
        // and empties getUIStrings.
        activeLanguage = findFirst(SACOLanguage.class, "langcode", langCode);
    }

    public void close() {
        database.close();
    }

    private boolean hasColumn(String table, String column) {
        String key = table + "." + column;
        Boolean has = columnChecks.get(key);
        if (has == null) {
            // LIMIT 0 returns no rows but the cursor still lists the table's column names.
            try (Cursor cursor = database.rawQuery("SELECT * FROM " + table + " LIMIT 0", null)) {
                has = cursor.getColumnIndex(column) >= 0;
            }
            columnChecks.put(key, has);
        }
        return has;
    }

    private <T extends ModelProxy> List<T> query(Class<T> cls, String sql, String[] args) {
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = database.rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                // Each proxy is built with this document and the cursor at its current row.
                rows.add(ModelProxy.fromCursor(cls, this, cursor));
            }
        }
        return rows;
    }
}
