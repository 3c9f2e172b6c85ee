/*
 * Keeps one attempt counter per league through the AttemptRegistry base class and stores each
 * counter's usage in the manager table. loadPlaces builds one AttemptCounter per league row and
 * resolves the league from the given Season, so the season must already hold those league ids.
 * resetEntry and incrementEntry update memory first and write the new count only when that
 * succeeds.
 */
package app.user.equipment;

import app.career.budget.AttemptCounter;
import app.career.budget.AttemptRegistry;
import app.league.League;
import app.league.Season;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.CodeRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.UserManagerTable;

public class UserEquipmentPlaceLoader extends AttemptRegistry {

	private UserManagerTable
		database;

	//---------------------------------------------------------------------------------------------

	public UserEquipmentPlaceLoader(UserManagerTable database) {

		this.database = database;
	}

	//---------------------------------------------------------------------------------------------

	@Override
	public boolean resetEntry(AttemptCounter entry) {

		if (super.resetEntry(entry)) {

			// Reset stores 0 for the counter's league, keyed by the league number and not by the
			// counter.
			return database.updateManagerLevel(entry.getTarget().getLeagueNumber(), 0);
		}

		return false;
	}

	//---------------------------------------------------------------------------------------------

	@Override
	public boolean incrementEntry(AttemptCounter entry) {

		if (super.incrementEntry(entry)) {

			// The stored value is getUsed read after the base call, so it holds the count after
			// the increment.
			return database.updateManagerLevel(entry.getTarget().getLeagueNumber(), entry.getUsed());
		}

		return false;
	}

	//---------------------------------------------------------------------------------------------

	public void loadPlaces(Season season) throws SQLiteGdxException {

		ArrayList<CodeRow> leagueList = database.getAllLeagues();

		for (CodeRow record : leagueList) {

			League
				league = season.getLeague(record.id);

			AttemptCounter
				entry = new AttemptCounter(league, record.code, record.value);

			entries.add(entry);
		}
	}

}
