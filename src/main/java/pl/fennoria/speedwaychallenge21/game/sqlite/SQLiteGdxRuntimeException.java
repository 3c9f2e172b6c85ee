/*
 * Unchecked exception extending libGDX's GdxRuntimeException; the handle documents insert2,
 * update2 and delete2 as throwing it on failure.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite;

import com.badlogic.gdx.utils.GdxRuntimeException;

public class SQLiteGdxRuntimeException extends GdxRuntimeException {
	private static final long serialVersionUID = 5859319081184266132L;

	public SQLiteGdxRuntimeException(Throwable t) {
		super(t);
	}
}
