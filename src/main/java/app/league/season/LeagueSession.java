/*
 * Holds the six shared collections that a league session works on and checks a season's data
 * through validateSchedule. validateSchedule runs three passes in a fixed order. First it builds
 * and validates a lineup for every team in each match scheduled in the given year. Then it reports
 * riders listed in two teams of one match schedule. Last it reports riders listed in two teams of
 * the same Polish league. The checks only log what they find. Subclasses supply the year, the
 * finish and retirement rules and the session-removal callback, and the getters hand the shared
 * collections to other code.
 */
package app.league.season;

import app.league.Division;
import app.league.League;
import app.league.LeagueTeam;
import app.league.RiderPool;
import app.league.Season;
import app.league.TeamDirectory;
import app.league.TrackCatalog;
import app.league.TransferHistory;
import app.match.squad.SquadBuilder;
import app.match.squad.StandingsBase;
import app.match.squad.SubstitutionMeeting;
import app.logging.Log;

import java.util.Iterator;

import pl.fennoria.speedwaychallenge21.core.enums.Country;
import pl.fennoria.speedwaychallenge21.core.enums.MatchSquadPreparedResult;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Session;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.SessionListener;
import pl.fennoria.speedwaychallenge21.core.model.common.match.rules.RaceRules;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.LeagueSchedule;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.RiderStatsEntry;

public abstract class LeagueSession implements SessionListener
{
    /**
     * The fields are package-visible so subclasses in this package can use them directly. Their
     * names don't match the constructor parameters: riders holds the TrackCatalog passed as
     * tracks, and getSeason returns it.
     */
    TrackCatalog riders;
    StandingsBase calendar;
    RiderPool teams;
    Season divisions;
    TeamDirectory settings;
    TransferHistory rules;

    public LeagueSession(TrackCatalog tracks, StandingsBase calendar,
            RiderPool teams, Season divisions,
            TeamDirectory settings, TransferHistory rules)
    {
        this.riders = tracks;
        this.calendar = calendar;
        this.teams = teams;
        this.divisions = divisions;
        this.settings = settings;
        this.rules = rules;
    }

    /**
     * Skips any round whose findMatch(year) returns null. For every other round, each team gets a
     * SquadBuilder made with that round's rules and is validated for the year. Any result other
     * than OK is logged as a warning with the team's short name and the result's name, and the
     * loop goes on, so one bad lineup doesn't stop the other teams from being prepared.
     */
    private void prepareLineups(int year)
    {
        for (League l : divisions.getLeagues()) {
            for (Iterator<RiderStatsEntry> iterator = l.getRounds().iterator(); iterator.hasNext();) {
                Division league = iterator.next();
                LeagueSchedule schedule = league.findMatch(year);
                if (schedule != null) {
                    for (Team team : schedule.getTeams()) {
                        SquadBuilder meeting = SubstitutionMeeting.createLineupForTeam(league.getRules(), team, year);
                        MatchSquadPreparedResult result = meeting.validateSquad(year);
                        if (result != MatchSquadPreparedResult.OK) {
                            Log.warn("Unable to prepare lineup for league team " + team.getShortName() + " - " + result.name());
                        }
                    }
                }
            }
        }
    }

    /**
     * Compares every rider of each team against every other team in the same schedule. Teams are
     * told apart by identity and riders by contains. Both orderings of a pair are visited, so a
     * rider in teams A and B is warned about twice, once as (A, B) and once as (B, A). The work
     * grows with the square of the team count times the riders per team.
     */
    private void checkPlayerDuplicates(int year)
    {
        for (Iterator<League> iterator = divisions.getLeagues().iterator(); iterator.hasNext();) {
            League l = iterator.next();
            for (Iterator<RiderStatsEntry> i2 = l.getRounds().iterator(); i2.hasNext();) {
                Division league = i2.next();
                LeagueSchedule schedule = league.findMatch(year);
                if (schedule != null) {
                    for (Team team : schedule.getTeams()) {
                        for (Rider rider : team.getRiders()) {
                            for (Team team2 : schedule.getTeams()) {
                                if (team2 != team) {
                                    if (team2.getRiders().contains(rider)) {
                                        Log.warn("Player " + rider.getFullName() + " (id:" + rider.getNumber() + ") is in 2 teams (" + team.getShortName()
                                                + ", " + team2.getShortName() + ") in the same division ");
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs the same pairwise check over all teams of a whole league rather than one schedule. It
     * only checks leagues whose country is Poland and logs at debug level, so leagues of other
     * countries are never checked here.
     */
    private void checkLeagueDuplicates()
    {
        for (League l : divisions.getLeagues()) {
            if (l.getCountry() == Country.Poland) {
                for (Iterator<LeagueTeam> iterator = l.getAllTeams().iterator(); iterator.hasNext();) {
                    Team team = iterator.next();
                    for (Rider rider : team.getRiders()) {
                        for (Iterator<LeagueTeam> iterator2 = l.getAllTeams().iterator(); iterator2.hasNext();) {
                            Team team2 = iterator2.next();
                            if (team2 != team) {
                                if (team2.getRiders().contains(rider)) {
                                    Log.debug("Player " + rider.getFullName() + " (id:" + rider.getNumber() + ") is in 2 teams (" + team.getShortName() + ", "
                                            + team2.getShortName() + ") in the same league");
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Both schedule passes use the fixed year 2021. Lineups are prepared before the two duplicate
     * scans run.
     */
    public void validateSchedule()
    {
        prepareLineups(2021);
        checkPlayerDuplicates(2021);
        checkLeagueDuplicates();
    }

    public abstract int getYear();

    public abstract boolean isFinished();

    public abstract void onCompetitionRemoved(Session session);

    public abstract boolean isRetired(RaceRules rack);

    public StandingsBase getCalendar()
    {
        return calendar;
    }

    public Season getDivisions()
    {
        return divisions;
    }

    public RiderPool getTeams()
    {
        return teams;
    }

    public TeamDirectory getSettings()
    {
        return settings;
    }

    /**
     * Returns the TrackCatalog kept in the riders field, not a season object.
     */
    public TrackCatalog getSeason()
    {
        return riders;
    }

    public TransferHistory getRules()
    {
        return rules;
    }
}
