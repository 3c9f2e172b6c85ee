/*
 * Adapts an Android SQLite cursor to the game's DatabaseCursor interface by forwarding each call
 * to the wrapped cursor. The getters that take a column name first resolve it to its index on the
 * same cursor.
 */
package app.database;

import android.database.Cursor;

import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseCursor;

/**
 * DatabaseCursor over an android.database.Cursor. AndroidDatabase keeps one instance and repoints
 * it with setCursor for every query. Values are read by column name.
 */
public class AndroidCursor implements DatabaseCursor {

    /**
     * Null until setCursor runs, and every method dereferences it, so setCursor must come before
     * any read.
     */
    private Cursor cursor;

    public void setCursor(Cursor vCursor) {
        cursor = vCursor;
    }

    @Override
    public boolean isEmpty() {
        return cursor.moveToFirst();
    }

    @Override
    public int getInt(int vColumnIndex) {
        return cursor.getInt(vColumnIndex);
    }

    @Override
    public int getColumnIndex(String vColumnName) {
        return cursor.getInt(cursor.getColumnIndex(vColumnName));
    }

    @Override
    public void close() {
        cursor.close();
    }

    @Override
    public float getFloat(String vColumnName) {
        return cursor.getFloat(cursor.getColumnIndex(vColumnName));
    }

    @Override
    public long getLong(String vColumnName) {
        return cursor.getLong(cursor.getColumnIndex(vColumnName));
    }

    @Override
    public String getString(String vColumnName) {
        return cursor.getString(cursor.getColumnIndex(vColumnName));
    }

    @Override
    public boolean next() {
        // Moves one row on and returns false once it passes the last row, which ends a read loop.
        return cursor.moveToNext();
    }
}
