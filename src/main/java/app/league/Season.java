/*
 * Builds and queries the yearly schedules of all leagues and picks a club for a rider, leaving
 * storage of team lists, scores and results to subclasses through the abstract load and save
 * methods. The leagues map is not created here; a subclass must fill it before any method runs.
 * createSchedules must run for a year before schedule-based lookups such as findDivisionOfTeam.
 */
package app.league;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Random;

import app.logging.Log;
import pl.fennoria.speedwaychallenge21.core.enums.Country;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.LeagueSchedule;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.standings.StandingsCalculator;

public abstract class Season {

    /**
     * Keyed by league number, as getLeague and hasLeague use it.
     */
    protected HashMap<Integer, League> leagues;

    protected Season() {
    }

    public void createSchedules(int year) throws Exception {
        for (League league : leagues.values()) {
            for (Division division : league.getDivisions()) {
                // Every division, stages and rounds alike, gets a fresh schedule for the year,
                // filled with the team ids the subclass loads for that division.
                LeagueSchedule match = division.createMatch(year);
                ArrayList<Integer> teamIds = loadTeamIds(year, division.getNumber());
                for (int teamId : teamIds) {
                    LeagueTeam team = league.findTeam(teamId);
                    // An unknown id aborts the whole run; schedules already created for earlier
                    // divisions stay in place.
                    if (team == null) {
                        throw new Exception("Creating divisions schedules "
                                + "- Cannot find team (id: " + teamId + ") "
                                + "for division (id: " + division.getNumber() + ")");
                    }

                    // The team is stored under the value getTeamScore returns for it.
                    match.setTeam(getTeamScore(year, division.getNumber(), teamId), team);
                }
            }
        }
    }

    public LeagueTeam pickRandomTeam(Rider rider, int year) {
        Random r = new Random();
        // A league for Poland must exist, or the next line throws.
        League plLeague = findLeagueByCountry(Country.Poland);

        // A foreign rider whose country already has teams in the Polish league first tries those
        // teams: first those short of reserves, then those nearly short.
        if (plLeague.getCountries().contains(rider.getCountry()) 
                && rider.getCountry() != Country.Poland) {
            ArrayList<LeagueTeam> list = plLeague.collectEligibleTeams(rider.getCountry(), year);
            if (list.size() > 0) {
                return list.get(r.nextInt(list.size()));
            } else {
                list = plLeague.collectAvailableTeams(rider.getCountry(), year);
                if (list.size() > 0) {
                    return list.get(r.nextInt(list.size()));
                }
            }
        }

        League league = findLeagueByCountry(rider.getCountry());

        // A rider whose country has no league goes to Great Britain or Sweden with equal chance;
        // either league must exist.
        if (league == null) {
            if (r.nextBoolean()) {
                league = findLeagueByCountry(Country.GreatBritain);
            } else {
                league = findLeagueByCountry(Country.Sweden);
            }
        }
        ArrayList<LeagueTeam> list = league.getEligibleTeams(year);
        if (list.size() == 0) {
            list = league.getAvailableTeams(year);
            if (list.size() == 0) {
                // The last fallback is the league's own-country teams with the fewest riders; if
                // that is empty too, nextInt(0) throws IllegalArgumentException.
                list = league.getLeadingTeams();
            }
        }
        return list.get(r.nextInt(list.size()));
    }

    public League getLeague(int number) {
        return leagues.get(number);
    }

    public Division findDivision(int divisionId) {
        for (League l : leagues.values()) {
            Division divForId = l.findDivision(divisionId);
            if (divForId != null) {
                return divForId;
            }
        }
        return null;
    }

    public League findLeagueByCountry(Country country) {
        for (League l : leagues.values()) {
            if (l.getCountry().equals(country)) {
                return l;
            }
        }
        return null;
    }

    public League[] getActiveLeagues() {
        ArrayList<League> activeLeagues = new ArrayList<>();
        for (League league : getLeagues()) {
            // A league counts as active only when it has at least one stage.
            if (league.hasStages()) {
                activeLeagues.add(league);
            }
        }
        return activeLeagues.toArray(new League[0]);
    }

    public Division findDivisionOfTeam(int year, int id) {
        for (League league : leagues.values()) {
            // Only rounds are searched, not stages, and each round needs a schedule for the year,
            // as findMatch's result is used directly.
            for (Division division : league.getRounds()) {
                LeagueSchedule match = division.findMatch(year);
                if (match.hasTeam(id)) {
                    return division;
                }
            }
        }
        return null;
    }

    public Collection<League> getLeagues() {
        return leagues.values();
    }

    public ArrayList<Team> getRiders(int year, int divisionId, TeamDirectory teamDirectory) {
        ArrayList<Team> riders = new ArrayList<>();
        ArrayList<Integer> riderIds = loadTeamIds(year, divisionId);
        // These are the team ids loaded for the division; ids the directory does not resolve are
        // skipped.
        for (Integer riderId : riderIds) {
            Team rider = teamDirectory.getTeam(riderId);
            if (rider != null) {
                riders.add(rider);
            }
        }

        return riders;
    }

    public ArrayList<LeagueTeam> getSortedTeams(int year, Division division) {
        League league = division.getLeague();
        ArrayList<LeagueTeam> teams = new ArrayList<>();
        try {
            ArrayList<Integer> ids = loadSortedTeamIds(year, division.getNumber());
            for (Integer teamId : ids) {
                // findTeam returns null for an id outside the division's league, so the list can
                // hold null.
                teams.add(league.findTeam(teamId));
            }
        } catch (Exception ex) {
            Log.warn("Unable to read team ids sorted by final positions");
        }
        return teams;
    }

    public abstract void saveDivisionResults(StandingsCalculator standingsCalculator,
            int year, Division division) throws SQLiteGdxException;

    public abstract int getTeamScore(int year, int division, int id);

    public abstract int getTeamPosition(int year, int division, int id);

    public abstract int getTeamRank(int year, int division, int id);

    protected abstract ArrayList<Integer> loadTeamIds(int year, int division);

    protected abstract ArrayList<Integer> loadSortedTeamIds(int year, int divisionId) throws SQLiteGdxException;

    public abstract int getDivisionRank(int year, int division, int id);

    public abstract void saveTeamRound(int year, Division division, LeagueTeam team, int currentRound);

    public abstract void saveRiderRound(int year, Division division, Team team, int currentRound);

    public abstract void saveMatchResult(int year, int divisionId, int round, int match,
            int teamId);

    public abstract void saveHeatResult(int year, int divisionId, int round, int heat);

    public League[] getLeagueArray() {
        Collection<League> leagues = getLeagues();
        // A snapshot array; later changes to the map do not reach it.
        return leagues.toArray(new League[leagues.size()]);
    }

    public boolean hasLeague(int number) {
        return leagues.containsKey(number);
    }
}
