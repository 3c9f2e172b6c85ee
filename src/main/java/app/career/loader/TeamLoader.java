/*
 * Fills the team directory from profile rows, trying for each row a league team, then a national
 * team, then another kind. A row becomes a league team when the league-team table links it to a
 * slot whose track exists in the catalog. Failing that, it becomes a national team when the
 * national-team table has an entry for it. Failing that, it becomes whatever createOtherTeam
 * returns. loadAllTeams calls these three factory methods for each row, and subclasses can
 * override any of them.
 */
package app.career.loader;

import app.league.LeagueTeam;
import app.league.NationalTeam;
import app.league.Season;
import app.league.TeamDirectory;
import app.league.TrackCatalog;
import app.logging.Log;

import java.util.ArrayList;
import java.util.HashMap;

import pl.fennoria.speedwaychallenge21.core.enums.Country;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.model.common.track.TrackInfo;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.ProfileRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.SlotRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.NationalTeamTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.TeamLeagueTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.TeamTable;

public class TeamLoader extends TeamDirectory {
    private TeamTable trackDb;
    private TeamLeagueTable leagueTeamDb;
    private NationalTeamTable clubTeamDb;

    public TeamLoader(TeamTable trackDb, TeamLeagueTable leagueTeamDb, NationalTeamTable clubTeamDb) {
        this.trackDb = trackDb;
        this.leagueTeamDb = leagueTeamDb;
        this.clubTeamDb = clubTeamDb;
    }

    /**
     * Country.valueOf is applied to photoUrl before any lookup, so a value naming no constant
     * throws even for rows that would not become league teams. slot.id picks the track, and
     * slot.index picks the league from the season. A slot whose track is missing is logged and
     * gives null, so the row falls through to the later kinds.
     */
    protected LeagueTeam createLeagueTeam(ProfileRow row, TrackCatalog trackCatalog, Season season) throws SQLiteGdxException {
        Country country = Country.valueOf(row.photoUrl);
        SlotRow slot = this.leagueTeamDb.findByTeam(row.id);
        if (slot != null) {
            TrackInfo track = trackCatalog.getTrackById(slot.id);
            if (track != null) {
                return new LeagueTeam(row.id, row.firstName, row.lastName, row.nationality, row.birthPlace, row.birthYear, country, track, season.getLeague(slot.index));
            }

            Log.warn("Reading league teams - Unable to find track (id:" + slot.id + ")");
        }

        return null;
    }

    /**
     * Also parses the country first. Returns null when the national-team table has no entry for
     * the row id.
     */
    protected NationalTeam createClubTeam(ProfileRow row) throws SQLiteGdxException {
        Country country = Country.valueOf(row.photoUrl);
        if (this.clubTeamDb.getNationalTeam(row.id) != null) {
            return new NationalTeam(row.id, row.firstName, row.lastName, row.nationality, row.birthPlace, row.birthYear, country);
        }

        return null;
    }

    /**
     * Replaces all three collections. League teams go to both stages and teams, national teams go
     * to both regions and teams, and other teams go only to teams. A row that matches no kind ends
     * the load with a checked exception and leaves the partly filled collections in place.
     */
    public void loadAllTeams(TrackCatalog trackCatalog, Season season) throws SQLiteGdxException {
        this.teams = new HashMap<>();
        this.stages = new ArrayList<>();
        this.regions = new ArrayList<>();

        for (ProfileRow row : this.trackDb.loadAll()) {
            LeagueTeam trackTeam;
            NationalTeam nationalTeam;

            if ((trackTeam = this.createLeagueTeam(row, trackCatalog, season)) != null) {
                this.stages.add(trackTeam);
                this.teams.put(row.id, trackTeam);
            } else if ((nationalTeam = this.createClubTeam(row)) != null) {
                this.regions.add(nationalTeam);
                this.teams.put(row.id, nationalTeam);
            } else {
                Team otherTeam = this.createOtherTeam(row);
                if (otherTeam != null) {
                    this.teams.put(row.id, otherTeam);
                } else {
                    throw new SQLiteGdxException("Reading teams - cannot find team (id: " + row.id + ")");
                }
            }
        }
    }


    /**
     * Returns null by default, so in this class any row that is neither a league team nor a
     * national team fails the load. A subclass can return a team here instead.
     */
    protected Team createOtherTeam(ProfileRow row) throws SQLiteGdxException {
        return null;
    }
}
