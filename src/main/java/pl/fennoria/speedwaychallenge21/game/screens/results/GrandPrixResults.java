/*
 * Results screen for a world championship round with its own title key and the shared competition
 * layout. The public constructor opens tab 0, and createTab rebuilds it on another tab.
 */
package pl.fennoria.speedwaychallenge21.game.screens.results;

import app.league.season.CareerManager;
import app.match.squad.WorldChampionshipRound;

public class GrandPrixResults extends CompetitionResultsScreen {

	public GrandPrixResults(CareerManager career, WorldChampionshipRound model) {
		this(career, model, 0);
	}

	@Override
	protected ResultsScreenBase createTab(int tab) {
		return new GrandPrixResults(career, (WorldChampionshipRound)model, tab);
	}

	protected GrandPrixResults(CareerManager career, WorldChampionshipRound model, int tab) {
		super(career, "GrandPrixCompetitionResults", model, 9, tab);
	}
}
