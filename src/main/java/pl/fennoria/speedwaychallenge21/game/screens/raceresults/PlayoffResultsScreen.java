/*
 * Playoff variant of the tournament screen. It passes the playoffs series to the parent and
 * supplies the round, team and standings screens to open, the four-column table layout and the
 * label used for each match.
 */
package pl.fennoria.speedwaychallenge21.game.screens.raceresults;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.league.season.CareerManager;
import app.match.squad.WorldJuniorChampionshipRound;

import pl.fennoria.speedwaychallenge21.core.model.common.heat.RaceRanking;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Session;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.BaseCareerScreen;
import pl.fennoria.speedwaychallenge21.game.screens.results.ResultsScreenBase;
import pl.fennoria.speedwaychallenge21.game.screens.results.WorldJuniorResults;
import pl.fennoria.speedwaychallenge21.game.screens.e.h.results.ResultsScreen;
import pl.fennoria.speedwaychallenge21.game.screens.e.h.standings.NationsTournamentScreen;

public class PlayoffResultsScreen extends TournamentScreen {
    public PlayoffResultsScreen(CareerManager activity, int round) {
        // The round index is passed through unchanged, together with the playoffs series.
        super(activity, round, activity.getPlayoffs().getSeries());
    }

    @Override
    protected ResultsScreenBase createRoundScreen(RaceRanking ranking) {
        // Throws ClassCastException unless the ranking is a WorldJuniorChampionshipRound.
        return new WorldJuniorResults(career, (WorldJuniorChampionshipRound) ranking);
    }

    @Override
    protected BaseCareerScreen createTeamScreen(int page) {
        return new ResultsScreen(career, page);
    }

    @Override
    Table createTable() {
        Table table = new Table();
        // Column widths with their padding sum to 470 + 400 + 255 + 550 = 1675.
        table.columnDefaults(0).width(400f).padLeft(70f);
        table.columnDefaults(1).width(400f);
        table.columnDefaults(2).width(100f).padLeft(50f).padRight(105f);
        table.columnDefaults(3).width(550f);

        return table;
    }

    @Override
    protected BaseCareerScreen createStandingsScreen(int page) {
        return new NationsTournamentScreen(career, page);
    }

    @Override
    public String getItemName(Session match) {
        // Each match is labelled by its distribution title, the same text the start screen shows
        // beside the flag.
        return match.getDistribution().getTitle();
    }
}
