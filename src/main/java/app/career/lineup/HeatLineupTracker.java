/*
 * Loads all teams through TeamLoader and picks out the team whose number matches the team id held
 * in the career options store. loadAllTeams reads that id first and then runs the inherited load.
 * The inherited load calls the overridden createLeagueTeam once for each profile row. Any built
 * league team whose number matches is kept, and getLineup returns it afterwards.
 */
package app.career.lineup;

import app.career.loader.TeamLoader;
import app.league.LeagueTeam;
import app.league.Season;
import app.league.TrackCatalog;

import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.ProfileRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.CareerTeamOptions;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.NationalTeamTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.TeamLeagueTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.TeamTable;

public class HeatLineupTracker extends TeamLoader {
    private int heatIndex;
    private LeagueTeam lineup;
    private final CareerTeamOptions store;

    public HeatLineupTracker(TeamTable trackDb, TeamLeagueTable leagueTeamDb, NationalTeamTable clubTeamDb, CareerTeamOptions store) {
        super(trackDb, leagueTeamDb, clubTeamDb);
        this.store = store;
    }

    @Override
    protected LeagueTeam createLeagueTeam(ProfileRow row, TrackCatalog trackCatalog, Season season) throws SQLiteGdxException {
        LeagueTeam team = super.createLeagueTeam(row, trackCatalog, season);
        // A null team means the row did not become a league team, so it can never match.
        if (team != null && this.heatIndex == team.getTeamNumber()) {
            this.lineup = team;
        }

        return team;
    }

    @Override
    public void loadAllTeams(TrackCatalog tracks, Season season) throws SQLiteGdxException {
        // Must be set before the inherited load, because createLeagueTeam compares each team
        // against it during that load.
        this.heatIndex = this.store.getTeamId();
        super.loadAllTeams(tracks, season);
    }

    /**
     * Returns null if no load has run or if no league team matched the stored id.
     */
    public LeagueTeam getLineup() {
        return this.lineup;
    }
}
