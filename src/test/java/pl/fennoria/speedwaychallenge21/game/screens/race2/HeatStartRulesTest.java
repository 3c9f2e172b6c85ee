package pl.fennoria.speedwaychallenge21.game.screens.race2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import app.physics.BaseRider;
import app.physics.SteeringRider;
import pl.fennoria.speedwaychallenge21.android.StartJobSteps;
import pl.fennoria.speedwaychallenge21.core.enums.RaceState;
import pl.fennoria.speedwaychallenge21.core.enums.RuntimeRiderState;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.SteerableRider;
import stubs.phone.GameRunner;
import stubs.phone.PhoneTest;

/** How a heat with the player and AI riders starts: ready riders, tapes that wait, AI riders away. */
public class HeatStartRulesTest extends PhoneTest {

    @Test
    public void aiRidersAreReadyWithinASecondTheTapesWaitForThePlayerAndAiRidersLeaveWithinASecondOfTheRise() {
        GameRunner runner = StartJobSteps.mainMenu();
        RaceSteps.quickMatch(runner);
        runner.tapAt(1637, 164);
        RaceScreen2 race = (RaceScreen2) runner.screen();
        List<SteerableRider> ai = new ArrayList<>();
        for (BaseRider rider : race.raceModel.getRiders())
            if (rider instanceof SteeringRider)
                ai.add(rider.getRider());
        assertEquals(3, ai.size());

        assertTrue(runner.framesUntil(() -> RaceSteps.state(runner) == RaceState.WaitingForRiders, 600));
        runner.frames(65);
        for (SteerableRider rider : ai)
            assertEquals(RuntimeRiderState.ReadyForStart, rider.getRuntimeState());
        // Not touched, the player's rider is not ready: the tapes wait.
        runner.frames(120);
        assertEquals(RaceState.WaitingForRiders, RaceSteps.state(runner));

        // The thumb down: the countdown, during which an AI rider moves only as a (rare) false
        // start, which stops the heat; lifted as the tapes rise.
        boolean[] early = {false};
        runner.holdUntil(() -> {
            for (SteerableRider rider : ai)
                early[0] |= RaceSteps.state(runner) == RaceState.Countdown && rider.getRuntimeState() != RuntimeRiderState.ReadyForStart
                        && rider.getRuntimeState() != RuntimeRiderState.FalseStart;
            return RaceSteps.state(runner) == RaceState.Race || RaceSteps.state(runner) == RaceState.Stopped;
        }, 600, 960, 600);
        assertFalse(early[0]);
        if (ai.stream().noneMatch(r -> r.getRuntimeState() == RuntimeRiderState.FalseStart))
            assertTrue(runner.framesUntil(() -> ai.stream().allMatch(r -> r.isInAnyState(RuntimeRiderState.Starting, RuntimeRiderState.Riding)), 60));
        else
            assertTrue(runner.framesUntil(() -> RaceSteps.state(runner) == RaceState.Stopped, 60));
    }
}
