/*
 * Recomputes the standings from the raw results of a career played to August and compares them
 * with the rankings the model builds. Each test plays its own career and takes the CareerManager
 * from the current screen by reflection. The league test rebuilds every row from match margins
 * through margin() and sum(), then checks the order and the play-off pairings with clubs() and
 * pick(). The meetings test rebuilds each rider's points from the places counted by places(). It
 * then checks the Grand Prix table against each round.
 */
package pl.fennoria.speedwaychallenge21.game.screens.e.h.standings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

import app.league.League;
import app.league.season.CareerManager;
import app.match.squad.TeamMatchRound;
import app.match.squad.WorldChampionshipRound;
import pl.fennoria.speedwaychallenge21.core.enums.Country;
import pl.fennoria.speedwaychallenge21.core.enums.PlayoffRoundType;
import pl.fennoria.speedwaychallenge21.core.enums.RiderState;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Heat;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.RaceRanking;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.RaceRider;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.LeagueSchedule;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.RiderStatsEntry;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.standings.RiderRecord;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.standings.RiderScore;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.standings.ScoreBase;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.HelmetChampionshipType;
import stubs.phone.PhoneTest;

/**
 * The rules the standings rest on, checked against a team career played through the day view until
 * August: the league tables and their play-offs, the individual meetings and the Grand Prix table.
 */
public class StandingsRulesTest extends PhoneTest {

    /**
     * A win gives 2 points, a draw 1, and beating a club on the aggregate of both meetings 1 more;
     * equal points are split by the small points of the matches between the clubs level, then by
     * all small points; the play-offs pair 1st with 4th and 2nd with 3rd, and each pairing's
     * winner on aggregate rides the final, its loser the bronze.
     */
    @Test
    public void leagueTablesCountResultsBreakTiesHeadToHeadAndPairThePlayoffs() throws Exception {
        CareerManager career = StandingsSteps.career(StandingsSteps.teamCareerUntil("2021-08-10"));
        for (League league : career.getDivisions().getLeagues())
            for (RiderStatsEntry division : league.getRounds()) {
                // This division's 2021 schedule; its regular matches are the data every row is
                // rebuilt from.
                LeagueSchedule schedule = division.findMatch(2021);
                List<TeamMatchRound> matches = schedule.getRegularMatches();
                // The table in the order the model ranks it; each row below is rebuilt and
                // compared with it.
                List<ScoreBase> table = career.getRoundData(2021, division, false).getRankedWithTieBreak();
                for (ScoreBase row : table) {
                    Team club = row.getOwner();
                    int wins = 0, draws = 0, losses = 0, bonus = 0;
                    // With no opponents given, margin() counts any match the club rode. It returns
                    // 0 both for a draw and for a match without the club, which is why a draw is
                    // also checked with involves().
                    for (TeamMatchRound match : matches) {
                        int margin = margin(match, club, null);
                        wins += margin > 0 ? 1 : 0;
                        draws += margin == 0 && involves(match, club) ? 1 : 0;
                        losses += margin < 0 ? 1 : 0;
                    }
                    // One bonus point per rival that the club beats on the sum of both meetings:
                    // won 50:40 and lost 43:47 gives 10 - 4 = 6 > 0, so a point.
                    for (ScoreBase other : table)
                        bonus += other != row && sum(matches, club, Set.of(other.getOwner())) > 0 ? 1 : 0;
                    String what = division.getName() + " " + row.describeOwner();
                    // The second, third and fourth counts hold wins, draws and losses; 9 wins, 1
                    // draw and 4 bonus points must give 2*9 + 1 + 4 = 23. The points total is the
                    // sum of the club's match margins.
                    assertEquals(what, List.of(wins, draws, losses, 2 * wins + draws + bonus, sum(matches, club, null)),
                            List.of(row.getSecondCount(), row.getThirdCount(), row.getFourthCount(), row.getAccumulated(), ((RiderScore) row).getPointsTotal()));
                }
                for (int i = 1; i < table.size(); i++) {
                    ScoreBase above = table.get(i - 1), below = table.get(i);
                    assertTrue(above.getAccumulated() >= below.getAccumulated());
                    if (above.getAccumulated() == below.getAccumulated()) {
                        // Every club on the same points joins the set, so the head-to-head margins
                        // cover the matches among all of them, not only the adjacent pair.
                        Set<Team> level = new HashSet<>();
                        for (ScoreBase row : table)
                            if (row.getAccumulated() == above.getAccumulated())
                                level.add(row.getOwner());
                        int h2hAbove = sum(matches, above.getOwner(), level), h2hBelow = sum(matches, below.getOwner(), level);
                        // The upper club passes with a better head-to-head margin, or an equal one
                        // and an overall margin no smaller.
                        assertTrue(division.getName() + " tie", h2hAbove > h2hBelow || h2hAbove == h2hBelow
                                && ((RiderScore) above).getPointsTotal() >= ((RiderScore) below).getPointsTotal());
                    }
                }
                if (!schedule.hasPlayoffs())
                    continue;
                // The final's and the bronze match's clubs, read from their first legs.
                Set<Team> finalists = clubs(schedule, PlayoffRoundType.Final, 1, 1), bronze = clubs(schedule, PlayoffRoundType.Bronze, 1, 1);
                for (int pairing = 1; pairing <= 2; pairing++) {
                    Set<Team> pair = clubs(schedule, PlayoffRoundType.Semifinal, pairing, 1);
                    // Pairing 1 takes table rows 0 and 3 (1st and 4th); pairing 2 takes rows 1 and
                    // 2 (2nd and 3rd).
                    assertEquals(division.getName(), Set.of(table.get(pairing - 1).getOwner(), table.get(4 - pairing).getOwner()), pair);
                    // Copied so that adding the second leg leaves the schedule's own list
                    // untouched.
                    List<TeamMatchRound> legs = new ArrayList<>(schedule.getPlayoffRound(PlayoffRoundType.Semifinal, pairing, 1).getMatches());
                    legs.addAll(schedule.getPlayoffRound(PlayoffRoundType.Semifinal, pairing, 2).getMatches());
                    // Any member of the pair will do, since the aggregate below is taken from that
                    // club's side and its sign decides.
                    Team first = pair.iterator().next();
                    int aggregate = sum(legs, first, null);
                    // pick() asserts that exactly one club of the pair reached the final and
                    // exactly one the bronze match.
                    assertTrue(pair.contains(pick(finalists, pair)) && pair.contains(pick(bronze, pair)));
                    // An aggregate of 0 leaves the winner to some other rule, so only the pairing
                    // is checked then.
                    if (aggregate != 0)
                        assertEquals(aggregate > 0, pick(finalists, pair) == first);
                }
            }
    }

    /**
     * A heat gives 3, 2, 1 and 0 points for the places 1 to 4; a meeting ranks its riders by
     * points, then by more wins, second, third and fourth places; the Grand Prix table adds up the
     * points each rider scored in each round, highest total first.
     */
    @Test
    public void meetingsGivePointsPerPlaceBreakTiesOnPlacesAndTheGrandPrixTableAddsThemUp() throws Exception {
        CareerManager career = StandingsSteps.career(StandingsSteps.teamCareerUntil("2021-08-10"));
        // The secondary series, every helmet championship type and the Polish cup, gathered into
        // one list of meetings.
        List<RaceRanking> meetings = new ArrayList<>(career.getLeagues().getSecondarySeries().findStage(2021).getRounds());
        for (HelmetChampionshipType type : HelmetChampionshipType.values())
            meetings.addAll(career.getHelmetChampionship(type).findStage(2021).getRounds());
        meetings.addAll(career.getCups(Country.Poland, false).findStage(2021).getRounds());
        assertEquals(14, meetings.size());
        for (RaceRanking meeting : meetings) {
            // A meeting that holds no heats has them loaded from the database before it is
            // checked.
            if (!meeting.hasHeats())
                career.refreshResultsFromDb(meeting);
            assertTrue(meeting.isComplete());
            int[] previous = null;
            for (Rider rider : meeting.getRanking()) {
                int[] places = places(meeting, rider);
                // Fourth places count zero, so places[4] stays out of the sum.
                assertEquals(3 * places[1] + 2 * places[2] + places[3], meeting.sumPoints(rider));
                // With the points in slot 0, Arrays.compare orders on points, then wins, seconds,
                // thirds and fourths. At 12 points each, {12,4,0,0,0} must come before
                // {12,3,1,1,0}, because 4 wins beat 3.
                places[0] = meeting.sumPoints(rider);
                assertTrue(meeting.getEnvironment() + ": " + Arrays.toString(previous) + " before " + Arrays.toString(places),
                        previous == null || Arrays.compare(previous, places) >= 0);
                previous = places;
            }
        }

        List<RiderRecord> table = career.getDatabase().buildGrandPrixTable(2021, career.getLeagues().getPrimarySeries()).getRanked();
        for (RaceRanking round : career.getLeagues().getPrimarySeries().findStage(2021).getRounds()) {
            if (!round.hasHeats())
                career.refreshResultsFromDb(round);
            for (RiderRecord record : table)
                if (round.containsRider(record.getRider()))
                    assertEquals(round.sumPoints(record.getRider()), record.getPoints(((WorldChampionshipRound) round).getRoundNumber()));
        }
        for (int i = 1; i < table.size(); i++)
            assertTrue(table.get(i - 1).getTotalPoints() >= table.get(i).getTotalPoints());
    }

    /** The rider's count of heats finished 1st, 2nd, 3rd and 4th, in slots 1 to 4. */
    private static int[] places(RaceRanking meeting, Rider rider) {
        // Slot 0 stays 0 here; the caller puts the points there.
        int[] places = new int[5];
        List<RiderState> finishes = List.of(RiderState.Finish1, RiderState.Finish2, RiderState.Finish3, RiderState.Finish4);
        for (Heat heat : meeting.getHeats()) {
            // Heats without results, and heats the rider is not in, are skipped. Any state other
            // than the four finishes counts nowhere.
            RaceRider result = heat.isResultsReady() ? heat.findRiderByEntry(rider) : null;
            if (result != null && finishes.contains(result.getState()))
                places[1 + finishes.indexOf(result.getState())]++;
        }
        return places;
    }

    private static boolean involves(TeamMatchRound match, Team club) {
        return match.getFirstTeam() == club || match.getTeamAt(1) == club;
    }

    /** The club's score less its opponent's, in a match against one of the opponents given (any, if null); 0 if it did not ride. */
    private static int margin(TeamMatchRound match, Team club, Set<Team> opponents) {
        // The opponent is the club in the other slot, or null if the club rode in neither.
        Team opponent = match.getFirstTeam() == club ? match.getTeamAt(1) : match.getTeamAt(1) == club ? match.getFirstTeam() : null;
        // A match is left out when the club is absent from it, or when opponents are given and
        // this one is not among them.
        if (opponent == null || opponents != null && !opponents.contains(opponent))
            return 0;
        // A 52:38 win gives 14, the same loss gives -14.
        return match.getTeamScore(club) - match.getTeamScore(opponent);
    }

    /**
     * With null opponents this gives the club's overall margin; with a set of clubs it gives the
     * head-to-head margin against them.
     */
    private static int sum(List<TeamMatchRound> matches, Team club, Set<Team> opponents) {
        int sum = 0;
        for (TeamMatchRound match : matches)
            sum += margin(match, club, opponents);
        return sum;
    }

    private static Set<Team> clubs(LeagueSchedule schedule, PlayoffRoundType type, int pairing, int leg) {
        // Only the round's first match is read; its two clubs form the pair.
        TeamMatchRound match = schedule.getPlayoffRound(type, pairing, leg).getMatches().get(0);
        return Set.of(match.getFirstTeam(), match.getTeamAt(1));
    }

    /** The one club of the pair that is among the given clubs. */
    private static Team pick(Set<Team> clubs, Set<Team> pair) {
        // Copied because retainAll would throw on an immutable set such as one made by Set.of.
        Set<Team> both = new HashSet<>(clubs);
        both.retainAll(pair);
        assertEquals(1, both.size());
        return both.iterator().next();
    }
}
