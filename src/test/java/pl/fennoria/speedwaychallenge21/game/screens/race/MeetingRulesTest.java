package pl.fennoria.speedwaychallenge21.game.screens.race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Color;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

import app.match.squad.FriendlyMatchRound;
import app.match.squad.SubstitutionMeeting;
import pl.fennoria.speedwaychallenge21.android.StartJobSteps;
import pl.fennoria.speedwaychallenge21.core.enums.RiderState;
import pl.fennoria.speedwaychallenge21.core.enums.SubstitutionType;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Gate;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Heat;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Lane;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Substitution;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.RaceRider;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.core.others.GameDate;
import pl.fennoria.speedwaychallenge21.game.screens.race2.RaceSteps;
import stubs.phone.GameRunner;
import stubs.phone.PhoneTest;

/** The rules a two-team meeting rests on: scoring, the heat programme and its gates, substitutions. */
public class MeetingRulesTest extends PhoneTest {

    /**
     * The quick game's teams, rules and track (as the player sets them up) in a friendly dated
     * 2021, the year of the game's rosters (as its challenges date theirs): lineups, then heats.
     */
    private static SubstitutionMeeting meeting() {
        GameRunner runner = StartJobSteps.mainMenu();
        RaceSteps.quickMatch(runner);
        SubstitutionMeeting shown = (SubstitutionMeeting) ((RaceScreenBase) runner.screen()).raceState.getRace();
        GameDate date = new GameDate();
        date.setYear(2021);
        FriendlyMatchRound meeting = new FriendlyMatchRound(shown.getRules(), shown.getDistribution(), date, shown.getTeamAt(0), shown.getTeamAt(1));
        meeting.randomize();
        meeting.rankRiders(meeting.getStandings());
        meeting.createHeats();
        return meeting;
    }

    private static List<RaceRider> ridersOf(Heat heat, Team team) {
        List<RaceRider> riders = new ArrayList<>();
        for (RaceRider rider : heat.getRiders())
            if (rider.getContact() == team)
                riders.add(rider);
        return riders;
    }

    /** The current heat ends with the first team's riders first and second, then goes to the next. */
    private static void firstTeamWinsFiveOne(SubstitutionMeeting meeting) {
        Heat heat = meeting.currentHeat();
        List<RaceRider> first = ridersOf(heat, meeting.getTeamAt(0));
        List<RaceRider> second = ridersOf(heat, meeting.getTeamAt(1));
        first.get(0).setState(RiderState.Finish1);
        first.get(1).setState(RiderState.Finish2);
        second.get(0).setState(RiderState.Finish3);
        second.get(1).setState(RiderState.ExcludedForDownfall);
        heat.markResultsReady();
        meeting.advanceHeat();
    }

    @Test
    public void heatsScoreThreeTwoOneNoneABonusIsNoPointAndOnlyHeatsWithResultsCount() {
        SubstitutionMeeting meeting = meeting();
        Team home = meeting.getTeamAt(0);
        Team away = meeting.getTeamAt(1);
        Heat heat1 = meeting.currentHeat();
        List<RaceRider> homeRiders = ridersOf(heat1, home);
        assertEquals(2, homeRiders.size());

        firstTeamWinsFiveOne(meeting);
        assertEquals(5, meeting.getTeamScore(home));
        assertEquals(1, meeting.getTeamScore(away));
        // Second behind a team-mate with a rider behind: a bonus, shown, but no point.
        Rider second = homeRiders.get(1).getRider();
        assertTrue(heat1.canConfirmFinish(second));
        assertEquals(1, meeting.countHeatsWithRider(second));
        assertEquals(2, meeting.sumPoints(second));
        assertEquals(0, meeting.sumPoints(ridersOf(heat1, away).get(1).getRider()));
        assertSame(meeting.getHeat(2), meeting.currentHeat());
        // A place in a heat whose results are not ready yet does not count.
        RaceRider leading = ridersOf(meeting.getHeat(2), home).get(0);
        leading.setState(RiderState.Finish1);
        assertEquals(5, meeting.getTeamScore(home));
        leading.setState(RiderState.ReadyForStart);

        // The other heats simulated: places go 1, 2, ... to the riders not excluded, scoring 3, 2,
        // 1, 0, and the meeting's score is the sum of its heats'.
        for (int i = 0; i < 40 && meeting.currentHeat() != null; i++)
            meeting.runCurrentHeat();
        assertTrue(meeting.isComplete());
        int points = 0;
        for (Heat heat : meeting.getHeats()) {
            assertTrue(heat.isResultsReady());
            List<RiderState> places = new ArrayList<>();
            for (RaceRider rider : heat.getRiders()) {
                int place = rider.getState().ordinal() - RiderState.Finish1.ordinal();
                if (place >= 0 && place < 4)
                    places.add(rider.getState());
                assertEquals(place >= 0 && place < 4 ? 3 - place : 0, rider.getFinishPlace());
                points += rider.getFinishPlace();
            }
            places.sort(null);
            assertEquals(Arrays.asList(RiderState.Finish1, RiderState.Finish2, RiderState.Finish3, RiderState.Finish4).subList(0, places.size()), places);
        }
        assertEquals(points, meeting.getTeamScore(home) + meeting.getTeamScore(away));
    }

    @Test
    public void everyHeatLinesUpTwoRidersATeamAtGatesAToDInTheTeamsHelmetColours() {
        SubstitutionMeeting meeting = meeting();
        List<Color> homeColours = Arrays.asList(Color.RED, Color.BLUE);
        List<Color> awayColours = Arrays.asList(Color.WHITE, Color.YELLOW);
        assertEquals(15, meeting.getHeats().length);
        for (int number = 1; number <= 15; number++) {
            Heat heat = meeting.getHeat(number);
            assertEquals(number, heat.getHeatNumber());
            List<String> letters = new ArrayList<>();
            HashSet<Color> colours = new HashSet<>();
            int[] perTeam = new int[2];
            for (Lane lane : meeting.getPhase().getRound(number).getLanes()) {
                Gate gate = (Gate) lane;
                letters.add(lane.getLetter());
                colours.add(lane.getColor());
                perTeam[gate.getGate() - 1]++;
                assertTrue((gate.getGate() == 1 ? homeColours : awayColours).contains(lane.getColor()));
                // Gates A and C go to the home team in odd heats, to the visitors in even ones.
                boolean insideGates = lane.getLetterCode() % 2 == 1;
                assertEquals(insideGates == (number % 2 == 1), gate.getGate() == 1);
                // Heat 2 is the juniors' heat (slots 6 and 7); the riders stand at their lineup slots.
                assertTrue(number != 2 || gate.getIndex() >= 6);
                if (number < 14)
                    assertSame(meeting.getLineup(meeting.getTeamAt(gate.getGate() - 1)).getRiderAt(gate.getIndex()),
                            heat.findRiderByNumber(lane.getLetterCode()).getRider());
            }
            assertEquals(Arrays.asList("A", "B", "C", "D"), letters);
            assertEquals(4, colours.size());
            assertEquals(2, perTeam[0]);
            assertEquals(2, perTeam[1]);
        }
        // Heats run in order; the riders of heat 14 are nominated once it is the current heat.
        for (int number = 1; number <= 13; number++) {
            assertFalse(meeting.isAtFinalHeat());
            assertSame(meeting.getHeat(number), meeting.currentHeat());
            firstTeamWinsFiveOne(meeting);
        }
        assertTrue(meeting.isAtFinalHeat());
    }

    @Test
    public void substitutesComeFromTheTeamJuniorsForJuniorsAndTacticallyOnlyWhenSixBehindFromHeatFive() {
        SubstitutionMeeting meeting = meeting();
        Team home = meeting.getTeamAt(0);
        Team away = meeting.getTeamAt(1);
        int year = meeting.getEnvironment().getYear();

        // Heat 1, lane B (the visitors' first rider): their riders not in the heat, none tactical.
        Heat heat1 = meeting.currentHeat();
        RaceRider out = heat1.findRiderByNumber(2);
        ArrayList<Rider> options = meeting.getReplacementOptions(1, 2);
        assertFalse(options.isEmpty());
        for (Rider option : options) {
            assertSame(away, meeting.getTeamOfRider(option));
            assertFalse(heat1.containsRider(option));
        }
        assertTrue(meeting.getTacticalCandidates(away, heat1, 1, out).isEmpty());
        // Substituted, the lane takes the new rider and offers no further substitute.
        Rider in = options.get(0);
        meeting.recordPenalty(new Substitution(1, SubstitutionType.Normal, 2, out.getRider(), out.getState(), in), heat1);
        assertSame(in, heat1.findRiderByNumber(2).getRider());
        assertTrue(meeting.getReplacementOptions(1, 2).isEmpty());

        // In the juniors' heat only juniors may replace a junior.
        firstTeamWinsFiveOne(meeting);
        for (Rider option : meeting.getReplacementOptions(2, 1))
            assertTrue(option.isWithin21Since(year));

        // Heats 2 to 4 lost 5:1: the visitors are more than six behind, but tactical substitutes
        // come only from heat 5, and never for the leading team.
        firstTeamWinsFiveOne(meeting);
        firstTeamWinsFiveOne(meeting);
        Heat heat4 = meeting.currentHeat();
        assertTrue(meeting.getTeamScore(home) - meeting.getTeamScore(away) >= 6);
        assertTrue(meeting.getTacticalCandidates(away, heat4, 1, ridersOf(heat4, away).get(0)).isEmpty());
        firstTeamWinsFiveOne(meeting);
        Heat heat5 = meeting.currentHeat();
        assertEquals(5, heat5.getHeatNumber());
        assertFalse(meeting.getTacticalCandidates(away, heat5, 1, ridersOf(heat5, away).get(0)).isEmpty());
        assertTrue(meeting.getTacticalCandidates(home, heat5, 1, ridersOf(heat5, home).get(0)).isEmpty());
        assertNull(meeting.getHeat(16));
    }
}
