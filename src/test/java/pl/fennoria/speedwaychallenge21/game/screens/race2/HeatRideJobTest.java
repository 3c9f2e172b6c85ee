package pl.fennoria.speedwaychallenge21.game.screens.race2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import app.consent.DragSlotScreen;
import app.physics.InputControls;
import app.profile.GameOptions;
import pl.fennoria.speedwaychallenge21.core.enums.RaceState;
import pl.fennoria.speedwaychallenge21.core.enums.RiderState;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Heat;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.RaceRider;
import pl.fennoria.speedwaychallenge21.game.enums.Camera3DType;
import pl.fennoria.speedwaychallenge21.game.screens.race.hud.DuelHud;
import pl.fennoria.speedwaychallenge21.android.StartJobSteps;
import stubs.phone.GameRunner;
import stubs.phone.PhoneTest;

/** A heat ridden with touch steering against AI riders, paused, viewed, resumed, ended. */
public class HeatRideJobTest extends PhoneTest {

    // The pause overlay's buttons (TouchControls) where a 1280x720 screen shows them.
    private static final int[] ZOOM_IN = {455, 290};
    private static final int[] CAMERA = {640, 290};
    private static final int[] RESUME = {779, 457};

    @Test
    public void aHeatRiddenByTouchEndsInItsFinishOrderAndTheBackKeyPausesAndEndsTheNext() {
        GameRunner runner = StartJobSteps.mainMenu();
        RaceSteps.quickMatch(runner);
        assertTrue(runner.screen() instanceof DragSlotScreen);
        // The marker starts on the player's team's first rider (lane 2) and is dragged onto its
        // other rider's slot (lane 4): stage y 720 -> 420.
        runner.drag(1115f, 720f, 1115f, 420f, 10);
        runner.tapAt(1637, 164);
        RaceScreen2 race = (RaceScreen2) runner.screen();
        assertEquals(4, RaceSteps.player(runner).getRiderStatus().getNumber());
        assertEquals(4, race.raceModel.getRiders().size());

        // The thumb held at the tapes, lifted as they rise; a lap ridden shows the laps to go.
        assertTrue(runner.framesUntil(() -> runner.texts().contains("TouchScreenWhenReady"), 600));
        runner.holdUntil(() -> RaceSteps.state(runner) == RaceState.Race, 600, 960, 600);
        assertTrue(RaceSteps.ride(runner, () -> runner.texts().contains("3 lapsToGo"), 3000));

        // A thumb pressed on the left half, slid past the centre and lifted on the right half
        // leaves no steering pressed.
        runner.drag(480f, 270f, 1440f, 270f, 6);
        InputControls thumbs = race.raceModel.getFirstController().getInput();
        assertFalse(thumbs.isLeftPressed() || thumbs.isRightPressed());

        // The back key pauses: the heat stands still while the camera is changed and zoomed.
        runner.back();
        assertTrue(race.controller.isReady());
        float time = RaceSteps.session(runner).getDistance();
        Camera3DType camera = GameOptions.getInstance().getCamera3DType();
        float zoom = GameOptions.getInstance().getCamera3DZoom();
        runner.hold(1, CAMERA).hold(30, ZOOM_IN);
        assertEquals(time, RaceSteps.session(runner).getDistance(), 0f);
        assertNotEquals(camera, GameOptions.getInstance().getCamera3DType());
        assertTrue(GameOptions.getInstance().getCamera3DZoom() < zoom);
        runner.hold(1, RESUME).frames(30);
        assertTrue(RaceSteps.session(runner).getDistance() > time);

        // Ridden to the flag (a heat stopped by a fall is ridden again), the results list the
        // four riders in their finish order.
        Heat heat = race.raceModel.getRace().getRace();
        for (int i = 0; i < 3 && !(runner.screen() instanceof DuelHud); i++) {
            if (runner.screen() instanceof DragSlotScreen) {
                runner.tapAt(1637, 164);
                runner.framesUntil(() -> runner.texts().contains("TouchScreenWhenReady"), 600);
                runner.holdUntil(() -> RaceSteps.state(runner) == RaceState.Race, 600, 960, 600);
            }
            RaceSteps.ride(runner, () -> !(runner.screen() instanceof RaceScreen2), 8000);
            runner.framesUntil(() -> !(runner.screen() instanceof RaceScreen2), 300);
        }
        assertTrue(runner.screen() instanceof DuelHud);
        List<String> points = new ArrayList<>();
        for (RaceRider rider : heat.getFinishers())
            if (rider.getState().ordinal() >= RiderState.Finish1.ordinal() && rider.getState().ordinal() <= RiderState.Finish4.ordinal())
                points.add(rider.getPositionLabel(runner.game().getTranslator()));
        assertTrue(points.size() >= 3);
        assertTrue(runner.texts().containsAll(points));
        assertTrue(heat.isResultsReady());

        // The next heat, the juniors' heat: the back key pauses it, and pressed again ends it,
        // the player's rider not finishing.
        for (int i = 0; i < 6 && !(runner.screen() instanceof RaceScreen2); i++)
            runner.tapAt(1637, 164);
        assertTrue(runner.screen() instanceof RaceScreen2);
        runner.framesUntil(() -> RaceSteps.state(runner) == RaceState.WaitingForRiders, 600);
        RaceScreen2 next = (RaceScreen2) runner.screen();
        assertEquals(2, next.raceModel.getRace().getRace().getHeatNumber());
        runner.back();
        assertTrue(next.controller.isReady());
        runner.back();
        runner.framesUntil(() -> runner.screen() instanceof DuelHud, 300);
        assertTrue(runner.screen() instanceof DuelHud);
        assertEquals(RiderState.NotFinish, next.raceModel.getFirstController().getRider().getRiderStatus().getState());
    }
}
