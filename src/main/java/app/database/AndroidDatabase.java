/*
 * Backs DatabaseHandle with Android's SQLiteDatabase, using the file
 * Context.getDatabasePath(getPath()) resolves for the profile. Nearly every operation goes through
 * getDatabase, which opens one read-write handle on first use, caches it and reuses it while it
 * stays open. insert2 and update2 turn a value map into ContentValues. Android SQL exceptions are
 * rethrown as SQLiteGdxException or SQLiteGdxRuntimeException. rawQuery2 reuses a single
 * AndroidCursor wrapper across calls.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseCursor;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseHandle;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxRuntimeException;

public class AndroidDatabase extends DatabaseHandle {

    private boolean opening;
    private Context context;
    private AndroidCursor result;
    private SQLiteDatabase database;

    public AndroidDatabase(Context vContext, String vProfileName) {
        super(vProfileName);

        context = vContext;
    }

    /**
     * A closed cached handle is dropped. An open one is returned unless vOnlyRead is true and the
     * handle is read-only, in which case a fresh handle is opened.
     */
    private SQLiteDatabase openDatabase(boolean vOnlyRead) {
        if (database != null) {
            if (!database.isOpen()) {
                database = null;
            } else if (!vOnlyRead || !database.isReadOnly()) {
                return database;
            }
        }

        // A reentrant call made while a handle is being opened fails at once instead of opening a
        // second handle.
        if (opening) {
            throw new IllegalStateException("getDatabase called recursively");
        }

        SQLiteDatabase result = database;
        try {
            opening = true;

            try {
                // OPEN_READWRITE has no create flag, so a missing file raises SQLiteException.
                // getDatabase always passes true, so that exception reaches the caller; only
                // dropAllTables creates the file.
                result = SQLiteDatabase.openDatabase(getFile().getAbsolutePath(), null,
                        SQLiteDatabase.OPEN_READWRITE);
            } catch (SQLiteException e) {
                if (vOnlyRead) {
                    throw e;
                }
            }

            database = result;
        } finally {
            opening = false;
            if (result != null && result != database) {
                result.close();
            }
        }

        return result;
    }

    /**
     * Opening and caching are serialised on this instance's lock.
     */
    private SQLiteDatabase getDatabase() {
        synchronized (this) {
            return openDatabase(true);
        }
    }

    /**
     * The three transaction methods map one-to-one onto Android's, in the usual order: begin, mark
     * successful, end.
     */
    @Override
    public void beginTransaction2() {
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
    }

    @Override
    public void close() throws SQLiteGdxException {
        // When no handle is cached, getDatabase opens one first, and this call then closes it.
        SQLiteDatabase db = getDatabase();
        if (db.isOpen()) {
            try {
                db.close();
            } catch (SQLiteException e) {
                throw new SQLiteGdxException(e);
            }
        }
    }

    @Override
    public void dropAllTables() {
        // Closes and replaces the cached handle with one from openOrCreateDatabase, which creates
        // the file under getPath() when it does not exist, then drops every user table in it.
        if (database != null && database.isOpen()) {
            database.close();
        }
        database = context.openOrCreateDatabase(getPath(), Context.MODE_PRIVATE, null);
        List<String> tables = new ArrayList<String>();
        // Names are collected and the cursor is closed before any DROP runs, so the schema never
        // changes while the cursor is being read.
        Cursor c = database.rawQuery("SELECT name FROM sqlite_master WHERE type='table'"
                + " AND name NOT LIKE 'sqlite_%' AND name <> 'android_metadata'", null);
        try {
            while (c.moveToNext()) {
                tables.add(c.getString(0));
            }
        } finally {
            c.close();
        }
        for (String table : tables) {
            // Double quotes inside a name are doubled so the quoted identifier stays valid; for
            // example a"b becomes "a""b".
            database.execSQL("DROP TABLE IF EXISTS \"" + table.replace("\"", "\"\"") + "\"");
        }
    }

    @Override
    public int delete2(String vTableName, String vWhere) {
        try {
            // whereArgs is null, so any values must be written inline in vWhere; Android deletes
            // every row when vWhere is null. Returns the number of rows deleted.
            return getDatabase().delete(vTableName, vWhere, null);
        } catch (SQLException e) {
            throw new SQLiteGdxRuntimeException(e);
        }
    }

    @Override
    public void endTransaction2() {
        SQLiteDatabase db = getDatabase();
        db.endTransaction();
    }

    @Override
    public void execSql(String vSql) throws SQLiteGdxException {
        try {
            getDatabase().execSQL(vSql);
        } catch (SQLException e) {
            throw new SQLiteGdxException(e);
        }
    }

    @Override
    public File getFile() {
        return context.getDatabasePath(getPath());
    }

    @Override
    public int getVersion2() {
        return getDatabase().getVersion();
    }

    @Override
    public int insert2(String vTableName, HashMap<String, Object> vHashMapValues) {
        // Integer and Float values are stored as numbers and anything else as its toString text,
        // so a Long or Boolean is stored as a string and a null value throws NullPointerException.
        ContentValues cv = new ContentValues();
        for (Map.Entry<String, Object> column : vHashMapValues.entrySet()) {
            Object value = column.getValue();
            if (value instanceof Integer) {
                cv.put((column.getKey()), (Integer) value);
            } else if (value instanceof Float) {
                cv.put((column.getKey()), (Float) value);
            } else {
                cv.put((column.getKey()), value.toString());
            }
        }

        try {
            // Android's insert returns the new row id, or -1 on error; the long is narrowed to int
            // here.
            return (int) getDatabase().insert(vTableName, null, cv);
        } catch (SQLException e) {
            throw new SQLiteGdxRuntimeException(e);
        }
    }

    @Override
    public boolean isOpen2() {
        return getDatabase().isOpen();
    }

    @Override
    public void open() throws SQLiteGdxException {
        try {
            // Only opens or reuses the cached handle, turning an open failure into
            // SQLiteGdxException.
            getDatabase();
        } catch (SQLiteException e) {
            throw new SQLiteGdxException(e);
        }
    }

    @Override
    public DatabaseCursor rawQuery2(String vSql) throws SQLiteGdxException {
        // Each call points the one shared AndroidCursor at the new Cursor, so any earlier returned
        // reference now sees the newest result.
        if (result == null) {
            result = new AndroidCursor();
        }
        try {
            Cursor c = getDatabase().rawQuery(vSql, null);
            result.setCursor(c);
        } catch (SQLiteException e) {
            throw new SQLiteGdxException(e);
        }

        return result;
    }

    @Override
    public void setTransactionSuccessful2() {
        SQLiteDatabase db = getDatabase();
        db.setTransactionSuccessful();
    }

    @Override
    public void setVersion2(int vVersion) {
        getDatabase().setVersion(vVersion);
    }

    @Override
    public int update2(String vTableName, HashMap<String, Object> vHashMapValues, String vWhere) {
        // Converts values the same way as insert2, and returns the number of rows updated.
        ContentValues args = new ContentValues();
        for (Map.Entry<String, Object> column : vHashMapValues.entrySet()) {
            Object value = column.getValue();
            if (value instanceof Integer) {
                args.put(column.getKey(), (Integer) value);
            } else if (value instanceof Float) {
                args.put(column.getKey(), (Float) value);
            } else {
                args.put(column.getKey(), value.toString());
            }
        }

        try {
            return getDatabase().update(vTableName, args, vWhere, null);
        } catch (SQLException e) {
            throw new SQLiteGdxRuntimeException(e);
        }
    }
}
