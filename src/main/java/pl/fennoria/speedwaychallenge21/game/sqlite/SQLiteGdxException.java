/*
 * Checked exception declared by the handle's open, close, execSql and rawQuery2, carrying a
 * message or a cause.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite;

public class SQLiteGdxException extends Exception {
	private static final long serialVersionUID = 123750592122585758L;

	public SQLiteGdxException(String message) {
		super(message);
	}

	public SQLiteGdxException(Throwable t) {
		super(t);
	}
}
