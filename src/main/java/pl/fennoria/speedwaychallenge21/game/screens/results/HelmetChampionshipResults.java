/*
 * Results screen for a helmet championship round on the shared competition layout. The title key
 * follows the helmet type, the public constructor opens tab 0, and createTab rebuilds the round on
 * another tab.
 */
package pl.fennoria.speedwaychallenge21.game.screens.results;

import app.league.season.CareerManager;
import app.match.squad.HelmetChampionshipRound;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.HelmetChampionshipType;

public class HelmetChampionshipResults extends CompetitionResultsScreen {

	public HelmetChampionshipResults(CareerManager career, HelmetChampionshipRound model) {
		this(career, model, 0);
	}

	@Override
	protected ResultsScreenBase createTab(int tab) {
		return new HelmetChampionshipResults(career, (HelmetChampionshipRound)model, tab);
	}

	/**
	 * Golden and silver types get their own keys; every other value, null included, falls to the
	 * bronze key.
	 */
	private static String getTitleFor(HelmetChampionshipType type) {
		if(type==HelmetChampionshipType.GOLDEN_HELMET)
			return "GoldenHelmetCompetitionResults";
        else if(type==HelmetChampionshipType.SILVER_HELMET)
			return "SilverHelmetCompetitionResults";
		else return "BronzeHelmetCompetitionResults";
	}

	private HelmetChampionshipResults(CareerManager career, HelmetChampionshipRound model, int tab) {
		super(career, getTitleFor(model.getChampionship().getChampionship().getHelmetType()), model, 10, tab);
	}
}
