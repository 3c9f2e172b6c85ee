/*
 * Backs the Season model with the league database. loadLeagues builds League objects and their
 * divisions. The overridden accessors read or write per-team positions through the team-league
 * position table. Most reads log a checked failure and return -1 or a partial list instead of
 * throwing. saveDivisionResults, loadSortedTeamIds and loadLeagues pass the checked exception on.
 * Of the write methods, saveRiderRound and saveHeatResult catch nothing, while the others log
 * SQLiteGdxRuntimeException and go on.
 */
package app.career.loader;

import app.league.Division;
import app.league.League;
import app.league.LeagueTeam;
import app.league.Season;
import app.logging.Log;
import app.match.squad.StandingsBase;
import app.match.squad.SquadRules;

import java.util.ArrayList;
import java.util.HashMap;

import pl.fennoria.speedwaychallenge21.core.enums.Country;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxRuntimeException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.CaptionRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.DivisionRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.FrameRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.GeoRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.DivisionTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.JuniorDivisionTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.LeagueTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.SeniorDivisionDao;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.TeamLeaguePositionTable;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.JuniorLeagueTeam;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.RiderStatsEntry;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.standings.StandingsCalculator;

public class LeagueLoader extends Season {
    private final LeagueTable leagueDb;
    private final DivisionTable divisionDb;

    /**
     * Looked up first in loadLeagues. A hit here turns the division into a round-type entry with
     * map geometry.
     */
    private final SeniorDivisionDao juniorDivisionDb;
    /**
     * Consulted only when the lookup above finds nothing. A hit here makes the division a stage.
     */
    private final JuniorDivisionTable seniorDb;
    private final TeamLeaguePositionTable resultDb;

    public LeagueLoader(LeagueTable leagueDb, DivisionTable divisionDb, SeniorDivisionDao juniorDivisionDb, JuniorDivisionTable seniorDb, TeamLeaguePositionTable resultDb) {
        this.leagueDb = leagueDb;
        this.divisionDb = divisionDb;
        this.juniorDivisionDb = juniorDivisionDb;
        this.seniorDb = seniorDb;
        this.resultDb = resultDb;
    }

    /**
     * Copies every stored position row for the league and division into the calculator. The row's
     * x, height, width and y fields are passed, in that order, as setEntryValue's four arguments.
     */
    @Override
    public void saveDivisionResults(StandingsCalculator standings, int leagueNumber, Division division) throws SQLiteGdxException {
        int divisionNumber = division.getNumber();
        for (FrameRow row : this.resultDb.getTeamLeaguePositions(leagueNumber, divisionNumber)) {
            standings.setEntryValue(row.x, row.height, row.width, row.y);
        }

    }

    /**
     * Reads through getStartPosition. A checked failure is logged and reported as -1, and the two
     * lookups below follow the same pattern.
     */
    @Override
    public int getTeamScore(int leagueNumber, int divisionNumber, int teamId) {
        try {
            return this.resultDb.getStartPosition(leagueNumber, divisionNumber, teamId);
        } catch (SQLiteGdxException e) {
            Log.error("Unable to read team start position", e);
            return -1;
        }
    }

    /**
     * Forwards the three ids unchanged to getTeamIdByFinalPosition.
     */
    @Override
    public int getTeamPosition(int divisionId, int divisionNumber, int teamId) {
        try {
            return this.resultDb.getTeamIdByFinalPosition(divisionId, divisionNumber, teamId);
        } catch (SQLiteGdxException e) {
            Log.error("Unable to read team id by final position", e);
            return -1;
        }
    }

    /**
     * Same pattern as above, over getTeamIdByStartPosition.
     */
    @Override
    public int getTeamRank(int divId, int divisionNumber, int teamId) {
        try {
            return this.resultDb.getTeamIdByStartPosition(divId, divisionNumber, teamId);
        } catch (SQLiteGdxException e) {
            Log.error("Unable to read team id by final position", e);
            return -1;
        }
    }

    /**
     * Collects the x field of each position row in the order the query returns them. On failure it
     * returns the list gathered so far, which may be empty.
     */
    @Override
    protected ArrayList<Integer> loadTeamIds(int divId, int number) {
        ArrayList<Integer> teamIds = new ArrayList<>();
        try {
            for (FrameRow row : this.resultDb.getTeamLeaguePositions(divId, number)) {
                teamIds.add(row.x);
            }
        } catch (SQLiteGdxException e) {
            Log.error("Unable to read team ids for division", e);
        }

        return teamIds;
    }

    /**
     * Differs from loadTeamIds in two ways: it reads getStandings, and it lets a checked failure
     * propagate instead of returning a partial list.
     */
    @Override
    protected ArrayList<Integer> loadSortedTeamIds(int leagueNumber, int divisionNumber) throws SQLiteGdxException {
        ArrayList<Integer> teamIds = new ArrayList<>();
        for (FrameRow row : this.resultDb.getStandings(leagueNumber, divisionNumber)) {
            teamIds.add(row.x);
        }

        return teamIds;
    }

    /**
     * Delegates to getTeamFinalOrRegularPosition and returns -1 after a logged failure.
     */
    @Override
    public int getDivisionRank(int leagueNumber, int divisionNumber, int teamId) {
        try {
            return this.resultDb.getTeamFinalOrRegularPosition(leagueNumber, divisionNumber, teamId);
        } catch (SQLiteGdxException e) {
            Log.error("Error while reading final team position", e);
            return -1;
        }
    }

    /**
     * Inserts a new position row for the team in this league and division. A runtime failure is
     * logged and not retried.
     */
    @Override
    public void saveTeamRound(int leagueNumber, Division division, LeagueTeam team, int position) {
        try {
            int number = division.getNumber();
            this.resultDb.insertTeamLeaguePosition(leagueNumber, number, team.getTeamNumber(), position);
        } catch (SQLiteGdxRuntimeException e) {
            Log.error("Unable to set team start position", e);
        }

    }

    /**
     * Updates the final position without a catch, so any runtime exception from the table reaches
     * the caller.
     */
    @Override
    public void saveRiderRound(int divId, Division division, Team team, int number) {
        this.resultDb.updateFinalPosition(divId, division.getNumber(), team.getTeamNumber(), number);
    }

    /**
     * Passes both position and value to updateStartPosition. Runtime failures are logged.
     */
    @Override
    public void saveMatchResult(int divId, int divisionNumber, int teamId, int position, int value) {
        try {
            this.resultDb.updateStartPosition(divId, divisionNumber, teamId, position, value);
        } catch (SQLiteGdxRuntimeException e) {
            Log.error("Unable to update team start position", e);
        }

    }

    /**
     * Forwards all four arguments to updateRegularPosition without catching anything.
     */
    @Override
    public void saveHeatResult(int leagueNumber, int divisionNumber, int divisionNumber2, int value) {
        this.resultDb.updateRegularPosition(leagueNumber, divisionNumber, divisionNumber2, value);
    }

    /**
     * Runs in two passes. First it builds the leagues, keyed by id, with the country parsed from
     * the row text; Country.valueOf throws IllegalArgumentException for a name with no constant.
     * Then it builds the divisions, each of which must find both its rules and its league. The
     * leagues map is replaced, so leagues from an earlier call are dropped.
     */
    public void loadLeagues(StandingsBase rules) throws SQLiteGdxException {
        this.leagues = new HashMap<>();

        for (CaptionRow leagueRow : this.leagueDb.loadAll()) {
            League league = new League(leagueRow.id, Country.valueOf(leagueRow.text));
            this.leagues.put(leagueRow.id, league);
        }

        for (DivisionRow divisionRow : this.divisionDb.getAllDivisions()) {
            SquadRules squadRules = rules.resultsForRound(divisionRow.competitionRulesId);
            // A missing rules id aborts the whole load with a checked exception. Leagues added in
            // the first pass stay in the map.
            if (squadRules == null) {
                throw new SQLiteGdxException("Reading leagues from base - Cannot find rules (id: " + divisionRow.competitionRulesId + ") for division (id: " + divisionRow.id + ")");
            }

            if (!this.hasLeague(divisionRow.leagueId)) {
                throw new SQLiteGdxException("Reading leagues from base - Cannot find league (id: " + divisionRow.leagueId + ") for division (id: " + divisionRow.id + ")");
            }

            League league = this.getLeague(divisionRow.leagueId);
            GeoRow geoRow = this.juniorDivisionDb.findByDivisionId(divisionRow.id);
            // A division found here becomes a RiderStatsEntry added as a round, with points passed
            // in the order 1, 4, 2, 3 and with the geometry from this table. Otherwise the
            // division must exist in the other table and becomes a JuniorLeagueTeam stage, with
            // points in the order 1, 2, 3, 4. A division in neither table aborts the load.
            if (geoRow != null) {
                RiderStatsEntry juniorDivision = new RiderStatsEntry(divisionRow.id, divisionRow.name, divisionRow.maxTeamsCount, divisionRow.divisionNo, divisionRow.prestige, squadRules, league,
                        divisionRow.points1, divisionRow.points4, divisionRow.points2, divisionRow.points3,
                        geoRow.latitude, geoRow.longitude,
                        geoRow.width, geoRow.height, geoRow.zoom, geoRow.id);
                league.addRound(juniorDivision);
            } else {
                if (this.seniorDb.getJuniorDivision(divisionRow.id) == null) {
                    throw new SQLiteGdxException("Reading leagues from base - Cannot find senior or junior division for division id: " + divisionRow.id);
                }

                JuniorLeagueTeam stage = new JuniorLeagueTeam(divisionRow.id, divisionRow.name, divisionRow.maxTeamsCount, divisionRow.divisionNo,
                        divisionRow.prestige, squadRules, league, divisionRow.points1, divisionRow.points2, divisionRow.points3, divisionRow.points4);
                league.addStage(stage);
            }
        }
    }
}
