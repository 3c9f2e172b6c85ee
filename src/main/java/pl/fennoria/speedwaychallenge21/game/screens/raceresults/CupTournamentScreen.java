/*
 * Helmet championship variant of TournamentScreen. It opens HelmetChampionshipResults for a round,
 * and both standings screens receive the same HelmetChampionship model. Its table has four
 * columns, because the base adds a flag cell only for WorldQualificationRound entries.
 */
package pl.fennoria.speedwaychallenge21.game.screens.raceresults;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.league.season.CareerManager;
import app.match.squad.HelmetChampionshipRound;

import pl.fennoria.speedwaychallenge21.core.model.common.heat.RaceRanking;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Session;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.BaseCareerScreen;
import pl.fennoria.speedwaychallenge21.game.screens.e.h.standings.PolishRankingScreen;
import pl.fennoria.speedwaychallenge21.game.screens.results.HelmetChampionshipResults;
import pl.fennoria.speedwaychallenge21.game.screens.results.ResultsScreenBase;
import pl.fennoria.speedwaychallenge21.game.screens.e.h.results.TeamTournamentStandingsScreen;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.HelmetChampionship;

public class CupTournamentScreen extends TournamentScreen {
  /**
   * The base class keeps its model privately as TournamentSeries2. This typed copy is what the two
   * standings screens need.
   */
  private final HelmetChampionship tournamentModel3;

  public CupTournamentScreen(CareerManager career, int season, HelmetChampionship tournamentModel) {
    super(career, season, tournamentModel);
    tournamentModel3 = tournamentModel;
  }

  @Override
  protected ResultsScreenBase createRoundScreen(RaceRanking roundData) {
    // The cast assumes every ranking in this championship's stages is a HelmetChampionshipRound.
    // Any other type would throw ClassCastException when the player opens a round.
    return new HelmetChampionshipResults(career, (HelmetChampionshipRound) roundData);
  }

  @Override
  protected BaseCareerScreen createTeamScreen(int season) {
    return new TeamTournamentStandingsScreen(career, season, tournamentModel3);
  }

  @Override
  Table createTable() {
    Table table = new Table();
    // Four columns match the four cells the base adds per row: date, name, results button, winner.
    // The total is 70 + 400 + 400 + 50 + 100 + 105 + 550 = 1675 px, which fits the 1720 px area
    // the base lays out.
    table.columnDefaults(0).width(400).padLeft(70);
    table.columnDefaults(1).width(400);
    table.columnDefaults(2).width(100).padLeft(50).padRight(105);
    table.columnDefaults(3).width(550);
    return table;
  }

  @Override
  protected BaseCareerScreen createStandingsScreen(int season) {
    return new PolishRankingScreen(career, season, tournamentModel3);
  }

  @Override
  public String getItemName(Session item) {
    return item.getDistribution().getName();
  }
}
