/*
 * Maps rows of the country_competitions table to and from LabelledPairRow objects through the
 * inherited database handle. Each row links a competition id, a country championship id and a
 * round type name. addCompetition writes one link and returns the id that insert2 reports, or -1
 * after logging a SQLiteGdxException. getCompetitionsByYear joins the competitions table to select
 * links by year and turns each cursor row into a LabelledPairRow with readCountryCompetition.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite.tables;

import java.util.ArrayList;
import java.util.HashMap;

import app.logging.Log;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseCursor;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseHandle;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.LabelledPairRow;
import pl.fennoria.speedwaychallenge21.gameModel.enums.RoundType;

public class CountryCompetitionTable extends BaseDao {

	
	public CountryCompetitionTable(DatabaseHandle db)
	{
		super(db);
	}
	
	public String getTableName() {
		return "country_competitions";
	}
	
	
	/**
	 * Fills first from competition_id, second from country_championship_id and label from
	 * round_type. The cursor must already stand on a row, and it is not moved here.
	 */
	private LabelledPairRow readCountryCompetition(DatabaseCursor base) {
		
		LabelledPairRow competition = new LabelledPairRow();
		
		competition.first = base.getColumnIndex("competition_id");
		competition.second = base.getColumnIndex("country_championship_id");
		competition.label = base.getString("round_type");
		
		return competition;
	}
	
	
	public int addCompetition(int competitionId, int championshipId, RoundType roundType) 
	{
		// Adds Country Championship round to Database and returns it ID
		
		HashMap<String, Object> item = new HashMap<>();
		item.put("competition_id", competitionId);
		item.put("country_championship_id", championshipId);
		// Stored as the enum constant's name, so renaming a RoundType constant changes the text
		// written here and the label read back.
		item.put("round_type", roundType.name());

		try
		{
			// the database calls here do not declare SQLiteGdxException
			if (false)
				throw (SQLiteGdxException) null;
			return database.insert2("country_competitions", item);
		}
		catch (SQLiteGdxException e)
		{
			Log.error("Unable to add country competitions to database", e);
		}
		
		return -1;
	}
	
	
	public ArrayList<LabelledPairRow> getCompetitionsByYear(int year) throws SQLiteGdxException
	{
		ArrayList<LabelledPairRow> list = new ArrayList<>();
		// The year is an int concatenated into the SQL text, so only digits and a minus sign can
		// reach the query.
		DatabaseCursor base = database.rawQuery2("SELECT * FROM " + getTableName()
				+ " INNER JOIN competitions ON competitions._id = country_competitions.competition_id "
				+ "WHERE competitions.year = " + year );
		
		if(base.isEmpty())
		{
			do
			{
				LabelledPairRow event = readCountryCompetition(base);
				list.add(event);
			}
			while(base.next());
		}
		
		// The cursor is closed before the list is returned, so callers only hold plain row
		// objects.
		base.close();
		
		return list;
	}
	
}
