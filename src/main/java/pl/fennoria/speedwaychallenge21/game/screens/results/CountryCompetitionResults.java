/*
 * Results screen for a country championship round with its own title key and the shared
 * competition layout. The public constructor opens tab 0, and createTab rebuilds the same round on
 * another tab.
 */
package pl.fennoria.speedwaychallenge21.game.screens.results;

import app.league.season.CareerManager;
import app.match.squad.CountryChampionshipRound;

public class CountryCompetitionResults extends CompetitionResultsScreen {

	public CountryCompetitionResults(CareerManager career, CountryChampionshipRound model) {
		this(career, model, 0);
	}

	@Override
	protected ResultsScreenBase createTab(int tab) {
		return new CountryCompetitionResults(career, (CountryChampionshipRound)model, tab);
	}

	private CountryCompetitionResults(CareerManager career, CountryChampionshipRound model, int tab) {
		super(career, "CountryCompetitionResults", model, 10, tab);
	}
}
