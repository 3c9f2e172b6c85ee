/*
 * Holds one tier of a league together with its squad rules and the schedules created for it, one
 * LeagueSchedule for each call to createMatch. Subclasses supply the rider and match limits.
 * getEligibleTeams reads the schedule of a season and asks the rules which of its teams are short
 * of reserves.
 */
package app.league;

import java.util.ArrayList;

import app.match.squad.SquadRules;
import pl.fennoria.speedwaychallenge21.core.enums.Country;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.LeagueSchedule;

public abstract class Division {

    private int number;
    private String name;
    private int heatCount;
    protected int tier;
    private int teamCount;
    protected SquadRules rules;
    protected League league;
    /**
     * Schedules are kept in creation order, and findMatch returns the first one whose season
     * matches, so a second schedule for the same season is never found.
     */
    private ArrayList<LeagueSchedule> matches;

    public Division(int number, String name, int heatCount, int tier,
            int teamCount, SquadRules rules,
            League league
    ) {
        this.number = number;
        this.name = name;
        this.heatCount = heatCount;
        this.tier = tier;
        this.teamCount = teamCount;
        this.rules = rules;
        this.league = league;
        matches = new ArrayList<>();
    }

    /**
     * Each call appends a new schedule sized by heatCount and returns it for the caller to fill
     * with teams.
     */
    public LeagueSchedule createMatch(int season) {
        LeagueSchedule match = new LeagueSchedule(season, heatCount);
        matches.add(match);
        return match;
    }

    public abstract int getRiderLimit(int team);

    public abstract int getMatchLimit();

    public int getTier() {
        return tier;
    }

    public int getNumber() {
        return number;
    }

    public League getLeague() {
        return league;
    }

    /**
     * For tier 2 in a league whose country is Poland this yields "Division2Poland", with no
     * spaces.
     */
    public String getDisplayName() {
        return "Division" + tier + league.getCountry().name();
    }

    public SquadRules getRules() {
        return rules;
    }

    public String getName() {
        return name;
    }

    public int getTeamCount() {
        return teamCount;
    }

    public LeagueSchedule findMatch(int season) {
        for (LeagueSchedule match : matches) {
            if (match.getSeason() == season) {
                return match;
            }
        }
        return null;
    }

    public ArrayList<LeagueTeam> getEligibleTeams(int season, Country country) {
        ArrayList<LeagueTeam> list = new ArrayList<>();
        // A schedule for the season must already exist, because findMatch returns null otherwise;
        // a null country matches every team.
        LeagueTeam current[] = findMatch(season).getTeams();
        for (LeagueTeam team : current) {
            if ((team.getCountry() == country || country == null)
                    && rules.isShortOfReserves(team, season)) {
                list.add(team);
            }
        }
        return list;
    }
}
