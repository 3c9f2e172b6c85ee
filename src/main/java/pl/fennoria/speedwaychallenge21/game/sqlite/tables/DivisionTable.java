/*
 * Reads the whole divisions table in _id order and converts each cursor row into a DivisionRow.
 * Nothing here writes to the table. getAllDivisions runs the query, walks the cursor with
 * readDivision and closes it before returning the list.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite.tables;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseCursor;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseHandle;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.DivisionRow;

public class DivisionTable extends BaseDao {

	
	public DivisionTable(DatabaseHandle db) {
		super(db);
	}

	public String getTableName() {
		return "divisions";
	}
	
	
	/**
	 * Copies eleven columns into the row. name comes through getString; id, rules id, division
	 * number, league id, team cap, prestige and the four points columns come through
	 * getColumnIndex.
	 */
	private DivisionRow readDivision(DatabaseCursor base) {
		
		DivisionRow division = new DivisionRow();
		
		division.id = base.getColumnIndex("_id");
		division.competitionRulesId = base.getColumnIndex("competition_rules_id");
		division.divisionNo = base.getColumnIndex("division_no");
		division.leagueId = base.getColumnIndex("league_id");
		division.maxTeamsCount = base.getColumnIndex("max_teams_count");
		division.prestige = base.getColumnIndex("prestige");
		division.name = base.getString("name");
		division.points1 = base.getColumnIndex("points_1");
		division.points2 = base.getColumnIndex("points_2");
		division.points3 = base.getColumnIndex("points_3");
		division.points4 = base.getColumnIndex("points_4");
		
		return division;
	}
	
	
	public ArrayList<DivisionRow> getAllDivisions() throws SQLiteGdxException
	{
		ArrayList<DivisionRow> list = new ArrayList<>();
		// Ordering by _id keeps the list in the same order from one call to the next.
		DatabaseCursor base = database.rawQuery2("SELECT * FROM " + getTableName() + " ORDER BY _id");
		
		// The do-while reads the row the cursor stands on before next() is asked for another one.
		if(base.isEmpty())
		{
			do
			{
				DivisionRow division = readDivision(base);
				list.add(division);
			}
			while(base.next());
		}
		
		base.close();
		
		return list;
	}	
	
}
