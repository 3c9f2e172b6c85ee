/*
 * Country championship variant of TournamentScreen. Rounds open CountryCompetitionResults, both
 * standings buttons open screens built on the same CountryChampionship model, and the table uses
 * the four-column layout for rows without a flag.
 */
package pl.fennoria.speedwaychallenge21.game.screens.raceresults;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.league.season.CareerManager;
import app.match.squad.CountryChampionshipRound;

import pl.fennoria.speedwaychallenge21.core.model.common.heat.RaceRanking;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Session;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.BaseCareerScreen;
import pl.fennoria.speedwaychallenge21.game.screens.e.h.standings.ClubRankingScreen;
import pl.fennoria.speedwaychallenge21.game.screens.results.CountryCompetitionResults;
import pl.fennoria.speedwaychallenge21.game.screens.results.ResultsScreenBase;
import pl.fennoria.speedwaychallenge21.game.screens.e.h.results.ClubTournamentStandingsScreen;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.CountryChampionship;

public class TeamTournamentScreen extends TournamentScreen {

  /**
   * A typed copy of the model, because the base field is private and only typed as
   * TournamentSeries2.
   */
  private final CountryChampionship tournamentModel2;

  public TeamTournamentScreen(CareerManager career, int season, CountryChampionship tournamentModel) {
    super(career, season, tournamentModel);
    tournamentModel2 = tournamentModel;
  }

  @Override
  protected ResultsScreenBase createRoundScreen(RaceRanking roundData) {
    // The cast requires every round in this championship to be a CountryChampionshipRound.
    return new CountryCompetitionResults(career, (CountryChampionshipRound) roundData);
  }

  @Override
  protected BaseCareerScreen createTeamScreen(int season) {
    return new ClubTournamentStandingsScreen(career, season, tournamentModel2);
  }

  @Override
  Table createTable() {
    Table table = new Table();
    // These widths match the four cells per row the base adds for non-flag rounds: 70 + 400 + 400
    // + 50 + 100 + 105 + 550 = 1675 px.
    table.columnDefaults(0).width(400).padLeft(70);
    table.columnDefaults(1).width(400);
    table.columnDefaults(2).width(100).padLeft(50).padRight(105);
    table.columnDefaults(3).width(550);
    return table;
  }

  @Override
  protected BaseCareerScreen createStandingsScreen(int season) {
    return new ClubRankingScreen(career, season, tournamentModel2);
  }

  @Override
  public String getItemName(Session item) {
    return item.getDistribution().getName();
  }
}
