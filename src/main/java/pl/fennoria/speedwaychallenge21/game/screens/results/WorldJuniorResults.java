/*
 * Results screen for a world junior championship round with its own title key and the shared
 * competition layout. The public constructor opens tab 0, and createTab rebuilds the same round on
 * another tab.
 */
package pl.fennoria.speedwaychallenge21.game.screens.results;

import app.league.season.CareerManager;
import app.match.squad.WorldJuniorChampionshipRound;

public class WorldJuniorResults extends CompetitionResultsScreen {

	public WorldJuniorResults(CareerManager career, WorldJuniorChampionshipRound model) {
		this(career, model, 0);
	}

	@Override
	protected ResultsScreenBase createTab(int tab) {
		return new WorldJuniorResults(career, (WorldJuniorChampionshipRound)model, tab);
	}

	private WorldJuniorResults(CareerManager career, WorldJuniorChampionshipRound model, int tab) {
		super(career, "WorldJuniorCompetitionResults", model, 10, tab);
	}
}
