/*
 * Groups the teams of one country's competition, indexed by country, with the divisions they play
 * in, kept both as one mixed list and as separate lists of stages and rounds. Teams register
 * themselves through addTeam; divisions come in through addStage or addRound, which keep both
 * lists in step. Lookups scan these lists linearly and return the first match or null. The
 * eligible and available queries filter one country's teams through the rules of the first stage
 * and first round and merge the results.
 */
package app.league;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import app.match.squad.SquadRules;
import pl.fennoria.speedwaychallenge21.core.enums.Country;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.JuniorLeagueTeam;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.LeagueSchedule;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.RiderStatsEntry;

public class League {

    private int leagueNumber;
    private Country country;
    private ArrayList<LeagueTeam> allTeams;
    private HashSet<Country> countries;
    /**
     * Keys are exactly the countries in the countries set: an entry is created the first time a
     * team of that country is added.
     */
    private HashMap<Country, ArrayList<LeagueTeam>> teamsByCountry;
    private ArrayList<RiderStatsEntry> rounds;
    private ArrayList<JuniorLeagueTeam> stages;
    private ArrayList<Division> divisions;

    public League(int leagueNumber, Country country) {
        this.leagueNumber = leagueNumber;
        this.country = country;
        allTeams = new ArrayList<>();
        countries = new HashSet<>();
        teamsByCountry = new HashMap<>();
        rounds = new ArrayList<>();
        stages = new ArrayList<>();
        divisions = new ArrayList<>();
    }

    /**
     * Teams of the given country whose squads the rules count as short of reserves; the country
     * must have at least one team, because get returns null for an unknown key.
     */
    private ArrayList<LeagueTeam> filterEligible(SquadRules rules, Country country, int year) {
        ArrayList<LeagueTeam> list = new ArrayList<>();
        for (LeagueTeam team : teamsByCountry.get(country)) {
            if (rules.isShortOfReserves(team, year)) {
                list.add(team);
            }
        }
        return list;
    }

    /**
     * Same as filterEligible but with the looser isNearlyShortOfReserves test.
     */
    private ArrayList<LeagueTeam> filterAvailable(SquadRules rules, Country country, int year) {
        ArrayList<LeagueTeam> list = new ArrayList<>();
        for (LeagueTeam team : teamsByCountry.get(country)) {
            if (rules.isNearlyShortOfReserves(team, year)) {
                list.add(team);
            }
        }
        return list;
    }

    /**
     * A stage is also a Division, so it joins the shared list that findDivision and schedule
     * creation walk.
     */
    public void addStage(JuniorLeagueTeam stage) {
        stages.add(stage);
        divisions.add(stage);
    }

    public void addRound(RiderStatsEntry round) {
        rounds.add(round);
        divisions.add(round);
    }

    public void addTeam(LeagueTeam team) {
        Country country = team.getCountry();
        // HashSet.add returns true only for a country not seen before, which is when its team list
        // is created.
        if (countries.add(country)) {
            teamsByCountry.put(country, new ArrayList<LeagueTeam>());
        }
        teamsByCountry.get(country).add(team);
        allTeams.add(team);
    }

    public ArrayList<Division> getDivisions() {
        return divisions;
    }

    public Country getCountry() {
        return country;
    }

    /**
     * Find division with given id
     *
     * @param number Division id
     * @return Division instance or null if specified division does not exist
     * in the league
     */
    public Division findDivision(Integer number) {
        for (Division division : divisions) {
            // number is unboxed for this comparison, so passing null throws.
            if (division.getNumber() == number) {
                return division;
            }
        }
        return null;
    }

    public int getLeagueNumber() {
        return leagueNumber;
    }

    public JuniorLeagueTeam findStage(int tier) {
        for (JuniorLeagueTeam stage : stages) {
            if (stage.getTier() == tier) {
                return stage;
            }
        }
        return null;
    }

    /**
     * Every stage must have a schedule for the year, as its findMatch result is used directly.
     */
    public JuniorLeagueTeam findStageForTeam(int year, LeagueTeam team) {
        for (JuniorLeagueTeam stage : stages) {
            if (stage.findMatch(year).hasTeam(team.getTeamNumber())) {
                return stage;
            }
        }
        return null;
    }

    public ArrayList<JuniorLeagueTeam> getStages() {
        return stages;
    }

    public RiderStatsEntry findRound(int tier) {
        for (RiderStatsEntry round : rounds) {
            if (round.getTier() == tier) {
                return round;
            }
        }
        return null;
    }

    public RiderStatsEntry findRoundForTeam(int year, LeagueTeam team) {
        for (RiderStatsEntry round : rounds) {
            // A round without a schedule for that year is skipped rather than stopping the search.
            LeagueSchedule match = round.findMatch(year);
            if (match != null && match.hasTeam(team.getTeamNumber())) {
                return round;
            }
        }
        return null;
    }

    public ArrayList<RiderStatsEntry> getRounds() {
        return rounds;
    }

    public LeagueTeam findTeam(int id) {
        for (LeagueTeam team : allTeams) {
            if (team.getTeamNumber() == id) {
                return team;
            }
        }
        return null;
    }

    /**
     * Teams of the league's own country that share the lowest rider count.
     */
    public ArrayList<LeagueTeam> getLeadingTeams() {
        ArrayList<LeagueTeam> teamsList = teamsByCountry.get(country);
        ArrayList<LeagueTeam> leadingTeams = new ArrayList<LeagueTeam>();
        // This starting bound means a team with 100 or more riders is never picked. For counts 5,
        // 3, 4, 3 the list resets at the first 3 and ends holding both teams with 3.
        int leadingLeagueSize = 100;
        for (int i = 0; i < teamsList.size(); i++) {
            LeagueTeam team = teamsList.get(i);
            int riderCount = team.getRiderCount();
            if (riderCount < leadingLeagueSize) {
                leadingTeams.clear();
                leadingTeams.add(team);
                leadingLeagueSize = riderCount;
            } else if (riderCount == leadingLeagueSize) {
                leadingTeams.add(team);
            }
        }
        return leadingTeams;
    }

    public ArrayList<LeagueTeam> getAllTeams() {
        return allTeams;
    }

    public HashSet<Country> getCountries() {
        return countries;
    }

    /**
     * The set merges both filters so a team that qualifies under stage and round rules appears
     * once; the result order follows the set, not the team list. At least one round must exist.
     */
    public ArrayList<LeagueTeam> collectEligibleTeams(Country country, int year) {
        HashSet<LeagueTeam> set = new HashSet<>();
        if (hasStages()) {
            set.addAll(filterEligible(stages.get(0).getRules(), country, year));
        }
        set.addAll(filterEligible(rounds.get(0).getRules(), country, year));
        return new ArrayList<>(set);
    }

    public ArrayList<LeagueTeam> getEligibleTeams(int year) {
        return collectEligibleTeams(country, year);
    }

    /**
     * Same merge as collectEligibleTeams, using the nearly-short test.
     */
    public ArrayList<LeagueTeam> collectAvailableTeams(Country country, int year) {
        HashSet<LeagueTeam> set = new HashSet<>();
        if (hasStages()) {
            set.addAll(filterAvailable(stages.get(0).getRules(), country, year));
        }
        set.addAll(filterAvailable(rounds.get(0).getRules(), country, year));
        return new ArrayList<>(set);
    }

    public ArrayList<LeagueTeam> getAvailableTeams(int year) {
        return collectAvailableTeams(country, year);
    }

    /**
     * Throws IndexOutOfBoundsException when no stage was added; getLastRound likewise needs at
     * least one round.
     */
    public JuniorLeagueTeam getLastStage() {
        return stages.get(stages.size() - 1);
    }

    public RiderStatsEntry getLastRound() {
        return rounds.get(rounds.size() - 1);
    }

    public boolean hasStages() {
        return stages.size() > 0;
    }
}
