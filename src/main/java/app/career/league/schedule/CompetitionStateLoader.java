/*
 * Keeps the inherited career progress state in step with a CareerOptionsTable: each overridden
 * mutator first lets the base class update its fields, then writes the resulting value through the
 * table, and loadState fills the same fields back from it. onStart opens a database transaction
 * that onEnd marks successful and closes, so onStart has to come first.
 */
package app.career.league.schedule;

import pl.fennoria.speedwaychallenge21.core.model.common.heat.Session;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.CareerOptionsTable;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.CareerProgress;

public class CompetitionStateLoader extends CareerProgress
{
	private final CareerOptionsTable db;

	public CompetitionStateLoader(CareerOptionsTable db)
	{
		this.db = db;
	}

	@Override
	public void addToEntity(int date)
	{
		super.addToEntity(date);
		// Runs after super so it stores currentEntity as left by the base call, not the raw date
		// argument.
		db.setCurrentDate(currentEntity);
	}


	@Override
	public void onStart()
	{
		super.onStart();
		db.getDatabase().beginTransaction2();
	}


	@Override
	public void onEnd()
	{
		super.onEnd();
		db.getDatabase().setTransactionSuccessful2();
		db.getDatabase().endTransaction2();
	}

	@Override
	public void updateValueFrom(Session session)
	{
		super.updateValueFrom(session);
		db.setLastFinishedTestRideCompetitionId(session);
	}

	@Override
	public void saveEntity()
	{
		super.saveEntity();
		db.setLastMeetingWithSponsorsDate(savedEntity);
	}

	@Override
	public boolean consumePendingFlag()
	{
		if(super.consumePendingFlag())
		{
			db.markFirstSeasonLineupFilled();
			return true;
		}
		return false;
	}

	public void loadState() throws SQLiteGdxException
	{
		currentEntity = db.getCurrentDate();
		currentDifficulty = db.getFinanceDifficulty();
		initialDifficulty = db.getRideDifficulty();
		value = db.getLastFinishedTestRideCompetitionId();
		savedEntity = db.getLastMeetingWithSponsorsDate();
		// The stored flag is inverted: pending means the first-season lineup is not yet filled,
		// and consumePendingFlag records it as filled only when the base class reports consuming
		// it.
		pendingFlag = !db.isFirstSeasonLineupFilled();
	}
}
