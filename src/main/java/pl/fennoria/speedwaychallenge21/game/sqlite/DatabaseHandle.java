package pl.fennoria.speedwaychallenge21.game.sqlite;

import java.io.File;
import java.util.HashMap;

/**
 * A simple interface for SQLite databases.
 * 
 */
public abstract class DatabaseHandle {
	/**
	 * Set once in the constructor and never reassigned in this class.
	 */
	private String path;

	/**
	 * Constructor for DatabaseHandle
	 * 
	 * @param path
	 *            where the database is located in the filesystem.
	 */
	protected DatabaseHandle(String path) {
		this.path = path;
	}

	/**
	 * Delete this database file from the filesystem.
	 * 
	 * @return true if the file exists and is successfully deleted, otherwise
	 *         false.
	 */
	public boolean deleteFile() {
		// A missing file returns false, just as a failed delete does, so callers cannot tell the
		// two apart.
		File f = getFile();
		if (f.exists()) {
			return f.delete();
		}
		return false;
	}

	/**
	 * Returns true if the database file exists.
	 */
	public boolean exists2() {
		// Checks only the file on disk and says nothing about whether the database is open.
		if (getFile().exists())
			return true;
		return false;
	}

	/** Must be called to close the database after performing operations. */
	public abstract void close() throws SQLiteGdxException;

	/**
	 * Removes all tables from the database.
	 */
	public abstract void dropAllTables();

	/** Delete the specified rows from the given table; a failure throws SQLiteGdxRuntimeException */
	public abstract int delete2(String table, String whereClause);

	/** Performs a query directly on the database without binding values. */
	public abstract void execSql(String sql) throws SQLiteGdxException;

	/** Returns the underlying File object for this database */
	public abstract File getFile();

	/**
	 * @return database version
	 */
	public abstract int getVersion2();

	/**
	 * Add a row to a table; a failure gives -1 or throws SQLiteGdxRuntimeException
	 */
	public abstract int insert2(String table, HashMap<String, Object> values);

	/**
	 * Returns true if the database is open.
	 */
	public abstract boolean isOpen2();

	/**
	 * Opens the database.
	 */
	public abstract void open() throws SQLiteGdxException;

	/**
	 * Runs the given SQL and returns a cursor over its rows.
	 * 
	 * @return an iterable DatabaseCursor
	 */
	public abstract DatabaseCursor rawQuery2(String sql) throws SQLiteGdxException;

	/** Update the rows in a table; a failure throws SQLiteGdxRuntimeException */
	public abstract int update2(String table, HashMap<String, Object> values, String whereClause);

	/**
	 * Sets the version of the database being used
	 * 
	 * @param version
	 *            current version of the database
	 */
	public abstract void setVersion2(int version);

	/**
	 * Begins a transaction.
	 */
	public abstract void beginTransaction2();

	/**
	 * Ends the current transaction.
	 */
	public abstract void endTransaction2();

	/**
	 * Marks the current transaction as successful.
	 */
	public abstract void setTransactionSuccessful2();

	/**
	 * @return The path to the database.
	 */
	public String getPath() {
		return path;
	}
}
