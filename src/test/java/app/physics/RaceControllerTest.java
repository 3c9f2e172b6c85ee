/*
 * Drives a four-rider heat through RaceWorld the way the race screens do, on a track and surface
 * map built in memory from bytes. It checks the state sequence, lap and sector events, false
 * starts, grass exclusion, collisions, AI path following and placing, and also the surface map and
 * chance roller on their own. build makes a fresh competition, session and RaceWorld for each test
 * and hooks the state listener. run then steps the world in fixed updates until a condition holds
 * or its time runs out. trackBytes and mapBytes share one ByteBuffer, which each clears after
 * copying so the next build starts empty.
 */
package app.physics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ai.steer.utils.paths.LinePath;
import com.badlogic.gdx.math.Vector2;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;

import app.competition.IndividualCompetition;
import app.race.RaceWorld;
import app.screen.input.RaceFactoryImpl;
import pl.fennoria.speedwaychallenge21.core.enums.Country;
import pl.fennoria.speedwaychallenge21.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge21.core.enums.RaceState;
import pl.fennoria.speedwaychallenge21.core.enums.RiderState;
import pl.fennoria.speedwaychallenge21.core.enums.RuntimeRiderState;
import pl.fennoria.speedwaychallenge21.core.enums.TrackPrestige;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.SessionListener;
import pl.fennoria.speedwaychallenge21.core.model.common.match.rules.RaceRules;
import pl.fennoria.speedwaychallenge21.core.model.common.match.rules.RaceSession;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.RaceRider;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.StandardRider;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.SteerableRider;
import pl.fennoria.speedwaychallenge21.core.model.common.track.SpawnLayout;
import pl.fennoria.speedwaychallenge21.core.model.common.track.Track;
import pl.fennoria.speedwaychallenge21.core.model.common.track.TrackInfo;
import pl.fennoria.speedwaychallenge21.core.model.common.track.TrackMap;
import pl.fennoria.speedwaychallenge21.core.others.ChanceRoller;

/**
 * A heat of four riders on a stadium track ridden anticlockwise (straights y 5..20 and 60..75, infield
 * radius 20, fence radius 35), built as the race screens build it and stepped at the screen's 1/45 s.
 */
public class RaceControllerTest {

    /**
     * One update per screen frame; run turns its seconds into a step count with the same 45, so
     * run(x, 120) allows at most 5400 updates.
     */
    private static final float STEP = 1f / 45f;

    /**
     * Every RaceState the world reports, in order, collected by the listener build adds; the tests
     * compare it to whole expected sequences.
     */
    private final List<RaceState> states = new ArrayList<>();
    private RaceSession session;
    private RaceWorld race;
    private IndividualCompetition competition;

    @Test
    public void aiHeatRunsThroughEveryStateToOverAndPlacesRidersByFinishTime() {
        // AI-only heat: no player placement, and positioning is not skipped.
        build(false, false);
        run(race::isRaceOver, 120);

        // Every state appears once and in this order; a missing or repeated state fails the whole
        // list comparison.
        assertEquals(Arrays.asList(RaceState.BeforePositioning, RaceState.Positioning, RaceState.AfterPositioning,
                RaceState.WaitingForRiders, RaceState.Countdown, RaceState.Race, RaceState.Over), states);
        List<RaceRider> order = session.getRace().getFinishers();
        RiderState[] places = {RiderState.Finish1, RiderState.Finish2, RiderState.Finish3, RiderState.Finish4};
        // Finish1 to Finish4 must match the finishers' list order, and each later finisher's
        // getDistance must be no smaller than the one before it.
        for (int i = 0; i < 4; i++) {
            assertEquals(places[i], order.get(i).getState());
            assertTrue(i == 0 || order.get(i - 1).getDistance() <= order.get(i).getDistance());
        }
        assertTrue(session.getRace().isResultsReady());
    }

    /** A competition of one heat (as the online rules 2 to 4 build it) is finished with that heat. */
    @Test
    public void aOneHeatCompetitionFinishesWithItsHeat() {
        build(false, false);
        run(race::isRaceOver, 120);
        boolean[] finished = {false};
        // A dynamic Proxy implements SessionListener without naming its other methods. Each call
        // ORs in whether it was onSessionFinished, so the flag stays set once that call has come.
        competition.addListener((SessionListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {SessionListener.class},
                (proxy, method, args) -> finished[0] |= method.getName().equals("onSessionFinished")));
        // The heat is already over, so advancing past the only heat must finish the session.
        competition.advanceHeat();
        assertTrue(finished[0]);
    }

    /** The surface map's three grids each feed their own value at a point. */
    @Test
    public void surfaceMapReadsBumpGripAndFrictionFromTheirOwnGrids() {
        TrackMap map = new TrackMap();
        // Values are stored in hundredths, so 10, 50 and 20 should read back as 0.1, 0.5 and 0.2.
        assertTrue(map.readDecoded(mapBytes(10, 50, 20), false));
        // The map has a single 200 x 200 cell at the origin, so this point falls inside it.
        Vector2 point = new Vector2(100, 40);
        assertEquals(0.1f, map.getBumpAt(point), 1e-6f);
        assertEquals(0.5f, map.getGripAt(point), 1e-6f);
        assertEquals(0.2f, map.getFrictionAt(point), 1e-6f);
    }

    /** Chances are fractions: one below half a percent (a fall at the start) comes about as often as it says. */
    @Test
    public void aChanceBelowHalfAPercentComesAsOftenAsItsFraction() {
        // 100000 rolls at 0.004 should give about 400 hits. The standard deviation is about 20, so
        // the window from 250 to 550 only fails if the roller is off, not by chance.
        int hits = 0;
        for (int i = 0; i < 100_000; i++)
            if (ChanceRoller.rollBasic(0.004f))
                hits++;
        assertTrue("hits: " + hits, hits > 250 && hits < 550);
    }

    @Test
    public void quickStartSkipsPositioning() {
        // Quick start on, no player.
        build(false, true);
        run(() -> session.getRaceState() == RaceState.Race, 15);

        // Positioning is the only state missing compared with the full sequence.
        assertEquals(Arrays.asList(RaceState.BeforePositioning, RaceState.AfterPositioning,
                RaceState.WaitingForRiders, RaceState.Countdown, RaceState.Race), states);
    }

    @Test
    public void falseStartStopsTheHeatAndExcludesOnlyTheStarter() {
        // With a player, gate 1 takes touch input, so only rider 0 can be made to start early.
        build(true, false);
        InputControls input = race.getFirstController().getInput();
        // Left is pressed while riders are awaited and held into the countdown, then released
        // before the start. The heat must stop within one second of that.
        run(() -> session.getRaceState() == RaceState.WaitingForRiders, 10);
        input.setLeftPressed(true);
        run(() -> session.getRaceState() == RaceState.Countdown, 5);
        input.setLeftPressed(false);
        run(race::isStopped, 1);

        // The state entered last follows directly from Countdown, so the heat never reached Race.
        assertEquals(RaceState.Countdown, states.get(states.size() - 2));
        assertEquals(RiderState.ExcludedForFalseStart, race.getFirstController().getRider().getRiderStatus().getState());
        // Riders 1 to 3 stay ReadyForStart, ready for the heat to be run again.
        for (int i = 1; i < 4; i++)
            assertEquals(RiderState.ReadyForStart, session.getRider(i).getRiderStatus().getState());
    }

    @Test
    public void lapsCountSectorsInOrderAndOnlyTheLastLapFinishes() {
        build(false, false);
        List<List<String>> events = new ArrayList<>();
        // One log per rider, in race.getRiders order, recording sector points as lap:sector,
        // completed laps as lapN and a finish state as finish.
        for (BaseRider rider : race.getRiders()) {
            List<String> log = new ArrayList<>();
            events.add(log);
            rider.addListener(new RiderListener() {
                public void onRiderPositionChanged(SteerableRider r, int lap) { log.add("lap" + lap); }
                public void onRiderStateChanged(SteerableRider r, RuntimeRiderState s) { if (s == RuntimeRiderState.Finish) log.add("finish"); }
                public void onRiderPointsChanged(SteerableRider r, int lap, int sector) { log.add(lap + ":" + sector); }
            });
        }
        run(race::isRaceOver, 120);

        assertEquals(4, race.getLapCount());
        List<String> expected = new ArrayList<>();
        // For each of the four laps, sectors 0 to 3 come first and then the lap event, with a
        // single finish after the last lap. Every rider's log must equal this exactly, so a
        // skipped or repeated sector, or an early finish, fails.
        for (int lap = 0; lap < 4; lap++)
            expected.addAll(Arrays.asList(lap + ":0", lap + ":1", lap + ":2", lap + ":3", "lap" + lap));
        expected.add("finish");
        for (List<String> log : events)
            assertEquals(expected, log);
    }

    @Test
    public void grassRiderIsExcludedNonStarterDoesNotFinishAndTheRestArePlacedInOrder() {
        build(true, false);
        InputControls input = race.getFirstController().getInput();
        run(() -> session.getRaceState() == RaceState.WaitingForRiders, 10);
        // Holding left from WaitingForRiders keeps the player at the gate for the whole heat.
        input.setLeftPressed(true); // held, so the player never starts
        run(() -> riding(session.getRider(3)), 10);
        // The point (80, 40) lies between the bend centres and inside the infield of radius 20, so
        // rider 3 is put onto the grass once it is riding.
        race.getRiders().get(3).setPose(80, 40, 0, 10, 0); // into the infield
        // This waits until riders 1 to 3 have left Riding, judged by enum order: any
        // RuntimeRiderState declared after Riding counts as done.
        run(() -> race.getRiders().subList(1, 4).stream().allMatch(r -> r.getRider().getRuntimeState().ordinal() > RuntimeRiderState.Riding.ordinal()), 120);
        // The heat is ended by hand because the player never starts.
        race.finishRace();

        assertEquals(RaceState.Over, session.getRaceState());
        assertEquals(RiderState.NotFinish, session.getRider(0).getRiderStatus().getState());
        assertEquals(RiderState.ExcludedForGrassRiding, session.getRider(3).getRiderStatus().getState());
        List<RaceRider> order = session.getRace().getFinishers();
        // Only two riders are placed: the player did not finish and rider 3 was excluded.
        assertEquals(Arrays.asList(RiderState.Finish1, RiderState.Finish2), Arrays.asList(order.get(0).getState(), order.get(1).getState()));
        assertTrue(order.get(0).getDistance() + " " + order.get(1).getDistance(), order.get(0).getDistance() <= order.get(1).getDistance());
    }

    @Test
    public void collisionPushesTheRiderApartWhoseVelocityHeadsIntoTheOther() {
        build(false, false);
        // Riders are only moved by hand once all four are riding, so none of them is held at the
        // gate.
        run(() -> session.getRiders().stream().allMatch(RaceControllerTest::riding), 20);
        SteerableRider a = session.getRider(0), b = session.getRider(1);
        a.getLinearVelocity().set(20, 3);
        b.getLinearVelocity().set(20, 0);
        a.getHeading().set(1, 0);
        b.getHeading().set(1, 0);
        // a is placed at (100, 10) on the bottom straight and b 0.9 above it. a's velocity has a y
        // component of 3 pointing at b, while b's has none.
        a.translateBy(new Vector2(100, 10).sub(a.getPosition()));
        b.translateBy(new Vector2(100, 10.9f).sub(b.getPosition()));

        race.update(STEP);

        // After one step the gap must have grown past 0.9, and a's speed towards b must have
        // dropped below 3.
        assertTrue(b.getPosition().y - a.getPosition().y > 0.9f);
        assertTrue(a.getLinearVelocity().y < 3);
    }

    @Test
    public void aiRidersKeepToTheirFollowPathAllRace() {
        build(false, false);
        float sum = 0;
        int frames = 0;
        Vector2 nearest = new Vector2();
        // This runs for at most 120 s of updates, measuring only riders in the Riding state, so
        // riders at the gate or finished add nothing.
        for (int step = 0; step < 45 * 120 && !race.isRaceOver(); step++) {
            race.update(STEP);
            for (BaseRider rider : race.getRiders()) {
                if (rider.getRider().getRuntimeState() != RuntimeRiderState.Riding)
                    continue;
                LinePath<Vector2> path = (LinePath<Vector2>) ((SteeringRider) rider).getFollowPath().getPath();
                LinePath.LinePathParam param = path.createParam();
                // calculateDistance finds how far along the path the point nearest to the rider
                // lies; calculateTargetPosition turns that distance back into a point, whose gap
                // to the rider is added up.
                path.calculateTargetPosition(nearest, param, path.calculateDistance(rider.getRider().getPosition(), param));
                sum += nearest.dst(rider.getRider().getPosition());
                frames++;
            }
        }

        assertTrue(describe(), race.isRaceOver());
        // The mean is taken over every measured rider-frame; a race that never finishes fails
        // first with the describe message.
        assertTrue("mean distance from the path " + sum / frames, sum / frames < 3f);
    }

    /**
     * Failure message: race state, elapsed time and, for each rider, runtime state, position and
     * status.
     */
    private String describe() {
        StringBuilder b = new StringBuilder(session.getRaceState() + " t=" + race.getTimeMillis());
        for (SteerableRider r : session.getRiders())
            b.append(" ").append(r.getRuntimeState()).append(r.getPosition()).append(r.getRiderStatus().getState());
        return b.toString();
    }

    private static boolean riding(SteerableRider rider) {
        return rider.getRuntimeState() == RuntimeRiderState.Riding;
    }

    private void run(BooleanSupplier until, float seconds) {
        // The loop stops as soon as until holds, so a test only advances as far as its condition
        // needs.
        for (int i = 0; i < seconds * 45 && !until.getAsBoolean(); i++)
            race.update(STEP);
        assertTrue(describe(), until.getAsBoolean());
    }

    /** Gate n holds rider n; with a player, gate 1 takes touch input. Rider stats keep start faults rare. */
    private void build(boolean player, boolean quickStart) {
        ArrayList<Rider> riders = new ArrayList<>();
        // Identical stats for all four riders, so no rider differs from another by skill.
        for (int n = 1; n <= 4; n++)
            riders.add(new StandardRider(n, "A", "Rider" + n, Country.Poland, 1990, 0.8f, 0.8f));
        TrackInfo info = new TrackInfo(1, 0, "", "Test", Country.Poland, "", 1000, "test", TrackPrestige.League, 4, 1000, 4, 0, 0, false);
        competition = new IndividualCompetition(4, info, riders);
        // randomize and createHeats run before createStrategy, which builds the rules from the
        // competition's heats.
        competition.randomize();
        competition.createHeats();
        RaceFactoryImpl factory = new RaceFactoryImpl();
        RaceRules rules = competition.createStrategy(Difficulty.Hard, factory.createRiderView(riders.get(0)));
        Track track = new Track();
        assertTrue(track.readDecoded(trackBytes(), false));
        TrackMap map = new TrackMap();
        assertTrue(map.readDecoded(mapBytes(0, 0, 0), false));
        // The engine takes the surface map, the track and a spawn layout derived from that same
        // track.
        rules.createEngine(map, track, new SpawnLayout(track));
        session = rules.getSession();
        // Placing riders.get(0) at gate 1 is what makes getFirstController take input in the
        // player tests.
        if (player)
            session.setPlacement(riders.get(0), 1);
        session.reset();
        // The session is reset before the world is built, and the world takes the quick-start
        // flag.
        race = new RaceWorld(factory, session, false, quickStart);
        race.createRiders();
        // The listener is added last, after the riders are created.
        race.addListener(states::add);
    }

    // Track map layout (as Track.parseBytes reads it): ints big-endian, floats little-endian;
    // polygons and polylines as size, float count, floats; rectangles as size, x, y, w, h.
    private final ByteBuffer out = ByteBuffer.allocate(4096);

    private byte[] trackBytes() {
        putInt(0); putFloat(0); putFloat(0); putFloat(80);
        // Each stadium call gives 34 points; radii 35, 19 and 20 set the fence and outer line, the
        // inner line and the infield.
        putFloats(stadium(35)); putFloats(stadium(19)); putFloats(stadium(35)); // fence, inner and outer line
        putFloats(stadium(20)); putFloats(stadium(35)); // infield, shape
        putRect(10, 5, 140, 70); putRect(79, 5, 1, 15); putRect(80, 5, 10, 15); // bounds, start line, start grid
        putRect(75, 60, 10, 15); putRect(135, 35, 15, 10); putRect(10, 35, 15, 10); // back straight, bends
        // Integers go through putInt, so this value is big-endian like every other int.
        putInt(-1);
        byte[] bytes = Arrays.copyOf(out.array(), out.position());
        // The leading int was first written as 0 and is overwritten here with the total byte
        // count. A wrapped buffer defaults to big-endian, which matches putInt.
        ByteBuffer.wrap(bytes).putInt(0, bytes.length);
        // out is shared, so it must be cleared after copying or the next build would append to
        // these bytes.
        out.clear();
        return bytes;
    }

    /** Surface map: outer size, then the field (size, origin, 1 x 1 cells of 200) with its bump, grip and friction (in hundredths). */
    private byte[] mapBytes(int bump, int grip, int friction) {
        // Sizes count their own int: 27 covers the field's size int (4), origin (8), cell counts
        // (8), cell size (4) and three value bytes (3), and 31 adds the outer size int.
        putInt(31); putInt(27); putFloat(0); putFloat(0); putInt(1); putInt(1); putFloat(200);
        out.put(new byte[] {(byte) bump, (byte) grip, (byte) friction});
        byte[] bytes = Arrays.copyOf(out.array(), out.position());
        out.clear();
        return bytes;
    }

    /** Anticlockwise from the bottom of the right bend; bend centres (115, 40) and (45, 40). */
    private static float[] stadium(float r) {
        float[] v = new float[68];
        // Integer division s / 17 is 0 for the right bend and 1 for the left. For example, s = 0
        // gives an angle of minus pi/2, the bottom of the right bend (115, 40 minus r); s = 16
        // gives pi/2, its top; s = 17 starts the left bend at its top, (45, 40 plus r); s = 33
        // ends at 3 pi/2, its bottom. With r = 35, y therefore spans 5 to 75.
        for (int s = 0, k = 0; s < 34; s++) {
            double a = Math.PI * ((s % 17) / 16.0 - 0.5 + s / 17);
            v[k++] = (s < 17 ? 115 : 45) + r * (float) Math.cos(a);
            v[k++] = 40 + r * (float) Math.sin(a);
        }
        return v;
    }

    /**
     * Byte order is set on every call because the shared buffer keeps whichever order was set
     * last.
     */
    private void putInt(int v) { out.order(ByteOrder.BIG_ENDIAN).putInt(v); }
    private void putFloat(float v) { out.order(ByteOrder.LITTLE_ENDIAN).putFloat(v); }
    /**
     * The size field covers itself, the count int and 4 bytes per float: 8 + 4 × 68 = 280 for a
     * stadium.
     */
    private void putFloats(float[] v) { putInt(8 + 4 * v.length); putInt(v.length); for (float f : v) putFloat(f); }
    /**
     * 20 bytes: the size int plus four floats.
     */
    private void putRect(float x, float y, float w, float h) { putInt(20); putFloat(x); putFloat(y); putFloat(w); putFloat(h); }
}
