/*
 * Results screen for a world qualification round with its own title key and the shared competition
 * layout. The public constructor opens tab 0, and createTab rebuilds the same round on another
 * tab.
 */
package pl.fennoria.speedwaychallenge21.game.screens.results;

import app.league.season.CareerManager;
import app.match.squad.WorldQualificationRound;

public class GrandPrixChallengeResults extends CompetitionResultsScreen {

	public GrandPrixChallengeResults(CareerManager career, WorldQualificationRound model) {
		this(career, model, 0);
	}

	@Override
	protected ResultsScreenBase createTab(int tab) {
		return new GrandPrixChallengeResults(career, (WorldQualificationRound)model, tab);
	}

	protected GrandPrixChallengeResults(CareerManager career, WorldQualificationRound model, int tab) {
		super(career, "GrandPrixChallengeCompetitionResults", model, 9, tab);
	}
}
