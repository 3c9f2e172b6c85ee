/*
 * Variant of TournamentScreen for the career's secondary series, taken from the career's leagues
 * rather than passed in. Its rounds are WorldQualificationRound, so the base adds a flag cell to
 * each row, and this table defines five columns.
 */
package pl.fennoria.speedwaychallenge21.game.screens.raceresults;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.league.season.CareerManager;
import app.match.squad.WorldQualificationRound;

import pl.fennoria.speedwaychallenge21.core.model.common.heat.RaceRanking;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Session;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.BaseCareerScreen;
import pl.fennoria.speedwaychallenge21.game.screens.e.h.standings.CountryRankingScreen;
import pl.fennoria.speedwaychallenge21.game.screens.results.GrandPrixChallengeResults;
import pl.fennoria.speedwaychallenge21.game.screens.results.ResultsScreenBase;
import pl.fennoria.speedwaychallenge21.game.screens.e.h.results.SeasonStandingsScreen;

public class SeasonTournamentScreen extends TournamentScreen {

  public SeasonTournamentScreen(CareerManager career, int season) {
    super(career, season, career.getLeagues().getSecondarySeries());
  }

  @Override
  protected ResultsScreenBase createRoundScreen(RaceRanking roundData) {
    // The cast depends on the secondary series holding WorldQualificationRound entries. Those are
    // the same entries for which the base adds the flag column.
    return new GrandPrixChallengeResults(career, (WorldQualificationRound) roundData);
  }

  @Override
  protected BaseCareerScreen createTeamScreen(int season) {
    return new SeasonStandingsScreen(career, season);
  }

  @Override
  Table createTable() {
    Table table = new Table();
    // Column 1 is 80 px wide, matching the 80×80 flag image the base adds. In total, 70 + 300 + 80
    // + 25 + 350 + 50 + 100 + 105 + 450 + 125 = 1655 px, within the 1720 px area.
    table.columnDefaults(0).width(300).padLeft(70);
    table.columnDefaults(1).width(80).padRight(25);
    table.columnDefaults(2).width(350);
    table.columnDefaults(3).width(100).padLeft(50).padRight(105);
    table.columnDefaults(4).width(450).padRight(125);
    return table;
  }

  @Override
  protected BaseCareerScreen createStandingsScreen(int season) {
    return new CountryRankingScreen(career, season);
  }

  @Override
  public String getItemName(Session item) {
    return item.getDistribution().getName();
  }
}
