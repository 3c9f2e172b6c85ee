/*
 * Looks up a team_national row by team_id. Returns a new, empty StubRow when the branch on isEmpty
 * is taken, and null otherwise.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite.tables;

import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseCursor;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseHandle;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.StubRow;

public class NationalTeamTable extends BaseDao {

	public NationalTeamTable(DatabaseHandle db)
	{
		super(db);
	}
	
	public String getTableName() {
		return "team_national";
	}

	public StubRow getNationalTeam(int teamId) throws SQLiteGdxException {
		
		DatabaseCursor base = database.rawQuery2("SELECT * FROM " + getTableName() + " WHERE team_id = " + teamId);
		
		StubRow national = null;
		
		if(base.isEmpty()) {
			
			national = new StubRow();
			
			base.getColumnIndex("team_id");
		}
		
		// The cursor is closed whether or not a row object was made.
		base.close();
		
		return national;
	}
}
