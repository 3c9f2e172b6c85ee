/*
 * Abstract base for the table access classes below; it holds the DatabaseHandle that every
 * subclass queries through.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite.tables;

import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseHandle;

public abstract class BaseDao {

    protected DatabaseHandle database;

    public BaseDao(DatabaseHandle handle) {
        database = handle;
    }

    public DatabaseHandle getDatabase() {
        return database;
    }
}
