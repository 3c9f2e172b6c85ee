package pl.fennoria.speedwaychallenge21.game.sqlite;

/** 
 * A cursor over the rows returned by a database query.
 * 
 */
public interface DatabaseCursor {
	/**
	 * Moves to the first row; callers read rows while this returns true.
	 * 
	 * @return true if the cursor has a first row
	 */
	public boolean isEmpty();

	/**
	 * @param columnIndex
	 *            index of the column to get the int value of
	 * @return int value from the column at 'columnIndex'
	 */
	public int getInt(int columnIndex);

	/**
	 * @param columnName
	 *            name of the column to read
	 * @return int value from the column with label 'columnName'
	 */
	public int getColumnIndex(String columnName);

	/** Clean up any resources used by this cursor */
	public void close();

	/**
	 * @return float value from column with label 'columnName'
	 */
	public float getFloat(String columnName);

	/** Gets the long value of the column with the specified name. */
	public long getLong(String columnName);

	/** Gets the value of the column with the specified name. */
	public String getString(String columnName);

	/**
	 * Moves to the next row in the cursor.
	 * 
	 * @return false if there are no further rows available.
	 */
	public boolean next();
}
