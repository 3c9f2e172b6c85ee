package pl.fennoria.speedwaychallenge21.game.screens.race2;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;

import app.consent.DragSlotScreen;
import pl.fennoria.speedwaychallenge21.core.enums.RaceState;
import pl.fennoria.speedwaychallenge21.core.model.common.match.rules.RaceSession;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.SteerableRider;
import pl.fennoria.speedwaychallenge21.core.model.common.track.Track;
import pl.fennoria.speedwaychallenge21.game.screens.race.RaceScreenBase;
import pl.fennoria.speedwaychallenge21.game.screens.ui.views.results.AbstractResultScreen;
import stubs.phone.GameRunner;

/** Steps the race jobs share: a quick match begun or played out, and a player's thumbs on a race screen. */
public final class RaceSteps {

    private RaceSteps() {
    }

    /**
     * From the main menu, a quick game as it starts: the teams offered, Play, the Polish tracks,
     * the first track, the match lobby; it ends on the first heat's screen.
     */
    public static void quickMatch(GameRunner runner) {
        runner.tap("QuickGame").tap("Play");
        runner.tapAt(576, 666); // the map of the Polish tracks
        runner.tapAt(1637, 164); // play on the track shown
        runner.framesUntil(() -> runner.texts().stream().noneMatch(t -> t.startsWith("LoadingText_")), 600);
        runner.tapAt(1637, 164); // the lobby's continue
        if (!(runner.screen() instanceof RaceScreenBase))
            throw new AssertionError("no heat screen: " + runner.screen());
    }

    /**
     * Plays the meeting shown on to its result screen as a player who rides no heat: the marker
     * put back on its resting slot and start pressed (the heat is simulated), each heat's
     * results passed, the final heats' nominations confirmed as offered.
     */
    public static void simulateMeeting(GameRunner runner) {
        for (int i = 0; i < 60 && !(runner.screen() instanceof AbstractResultScreen); i++) {
            if (runner.screen() instanceof DragSlotScreen)
                runner.tapAt(1115, 162); // the marker's resting slot: no rider is ridden
            runner.tapAt(1637, 164); // start, next or confirm
        }
        if (!(runner.screen() instanceof AbstractResultScreen))
            throw new AssertionError("the meeting did not end: " + runner.screen());
    }

    /** The rider the player's thumbs steer on the race screen shown. */
    public static SteerableRider player(GameRunner runner) {
        return ((RaceScreen2) runner.screen()).raceModel.getFirstController().getRider();
    }

    /** The state of the heat shown (what the tapes and lights show the player). */
    public static RaceState state(GameRunner runner) {
        return ((RaceScreen2) runner.screen()).raceModel.getRace().getRaceState();
    }

    /** The heat ridden on the race screen shown. */
    public static RaceSession session(GameRunner runner) {
        return ((RaceScreen2) runner.screen()).raceModel.getRace();
    }

    private static Track track(GameRunner runner) {
        return ((RaceScreen2) runner.screen()).raceModel.getRace().getRules().getEngine().getLayout();
    }

    /**
     * Rides as a player watching the screen: every few frames the left thumb (left half of the
     * screen) or the right one turns the bike toward the racing line ahead, until the condition
     * holds or max frames pass.
     */
    public static boolean ride(GameRunner runner, BooleanSupplier condition, int maxFrames) {
        boolean[] met = {false};
        BooleanSupplier until = () -> met[0] || (met[0] = condition.getAsBoolean());
        runner.printTo(new PrintStream(OutputStream.nullOutputStream()));
        try {
            Rectangle infield = track(runner).getInnerLine().getBoundingRectangle();
            float radius = infield.height / 2 + 6;
            float bend = infield.width / 2 - infield.height / 2;
            Vector2 centre = infield.getCenter(new Vector2());
            int start = runner.frameCount();
            while (!until.getAsBoolean() && runner.frameCount() - start < maxFrames && runner.screen() instanceof RaceScreen2) {
                SteerableRider rider = player(runner);
                Vector2 p = rider.getPosition().cpy().sub(centre);
                Vector2 aim;
                if (Math.abs(p.x) <= bend)
                    aim = new Vector2(p.x + (p.y < 0 ? 10 : -10), p.y < 0 ? -radius : radius);
                else {
                    Vector2 c = new Vector2(Math.signum(p.x) * bend, 0);
                    float angle = p.cpy().sub(c).angleRad() + 10 / radius;
                    aim = c.add(MathUtils.cos(angle) * radius, MathUtils.sin(angle) * radius);
                }
                // the angle from the heading to the aim, counter-clockwise, in (-180, 180]
                float turn = aim.sub(p).angleDeg(rider.getHeading());
                if (turn > 180)
                    turn -= 360;
                if (turn > 3)
                    runner.holdUntil(until, 4, GameRunner.WIDTH / 4, GameRunner.HEIGHT * 3 / 4);
                else if (turn < -3)
                    runner.holdUntil(until, 4, GameRunner.WIDTH * 3 / 4, GameRunner.HEIGHT * 3 / 4);
                else
                    runner.framesUntil(until, 5);
            }
            return until.getAsBoolean();
        } finally {
            runner.printTo(System.out);
        }
    }
}
