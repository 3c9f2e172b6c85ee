/*
 * Holds the rules for one race: a Session of heats, a difficulty and the Assignment slots that
 * decide which riders and teams take part. getSession builds and caches a RaceSession for the
 * current heat, runRace and advance drive heats forward, and finishSession closes a live session.
 * createEngine builds the TrackContext whose points are cleared when a heat finishes, and elapsed
 * feeds a 120-unit time limit.
 */
package pl.fennoria.speedwaychallenge21.core.model.common.match.rules;

import com.badlogic.gdx.graphics.Color;

import java.util.ArrayList;
import java.util.Random;

import pl.fennoria.speedwaychallenge21.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge21.core.enums.RaceState;
import pl.fennoria.speedwaychallenge21.core.enums.Weather;
import pl.fennoria.speedwaychallenge21.core.model.common.Assignment;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.model.common.TrackRecordType;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Heat;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Session;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.RaceRider;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.core.model.common.track.SpawnLayout;
import pl.fennoria.speedwaychallenge21.core.model.common.track.Track;
import pl.fennoria.speedwaychallenge21.core.model.common.track.TrackContext;
import pl.fennoria.speedwaychallenge21.core.model.common.track.TrackMap;

/**
 * Reguły wyścigu: uczestnicy, poziom trudności, sesje biegów i limit czasu.
 */
public class RaceRules {

    private RaceSession session;

    protected Difficulty difficulty;

    private float elapsed;

    private Session race;

    private Assignment[] rules;

    /**
     * Null until createEngine runs; notifyFinish calls clearPoints on it, so createEngine must run
     * before any heat finishes.
     */
    private TrackContext engine;

    public RaceRules(Session race, Difficulty difficulty, Assignment ... rules) {
        this.race = race;
        this.difficulty = difficulty;
        this.rules = rules;
    }

    /**
     * Clears the engine's points only when the session reports that it can run the heat with this
     * heat's number.
     */
    private void notifyFinish(Heat heat) {
        if (race.canRunHeat(heat.getHeatNumber())) {
            engine.clearPoints();
        }
    }

    private boolean anyRuleApplies(RaceRider rider) {
        for (Assignment entry : rules) {
            if (entry.appliesTo(rider)) {
                return true;
            }
        }
        return false;
    }

    public void createEngine(TrackMap surface, Track lines, SpawnLayout layout) {
        engine = new TrackContext(race.getDistribution(), surface, lines, layout);
    }

    public boolean isRaceStopped() {
        RaceSession race = getSession();
        return race != null && race.getRaceState() == RaceState.Stopped;
    }

    public Session getRace() {
        return race;
    }

    /**
     * Returns null when there is no current heat. A new session, with cloudiness and rainfall
     * freshly sampled from the session's weather, is made only when the heat is a different
     * object; riders are resynced on every call.
     */
    public RaceSession getSession() {
        Heat currentHeat = race.currentHeat();
        if (currentHeat == null) {
            return null;
        }
        if (session == null || currentHeat != session.getRace()) {
            Random random = new Random();
            Weather weather = race.getWeather();
            session = new RaceSession(this, currentHeat, weather.randomCloudiness(random), weather.randomRainfall(random));
        }
        session.refreshRiders();
        return session;
    }

    public Difficulty getDifficulty() {
        return difficulty;
    }

    /**
     * Wyszukiwanie pierwszego zawodnika w stawce.
     */
    public Rider findTrack() {
        for (Assignment slot : rules) {
            Rider rider = slot.getRider();
            if (rider != null) {
                return rider;
            }
        }
        return null;
    }

    /**
     * Wyszukiwanie pierwszej drużyny w stawce.
     */
    public Team findFirstEntry() {
        for (Assignment slot : rules) {
            Team team = slot.getTeam();
            if (team != null) {
                return team;
            }
        }
        return null;
    }

    /**
     * Returns the team of the slot right after the first slot holding this exact team object; a
     * match in the last slot, or no match, gives null.
     */
    public Team nextAfter(Team team) {
        for (int i = 0; i < rules.length - 1; ++i) {
            Assignment slot = rules[i];
            if (slot.getTeam() == team) {
                return rules[i + 1].getTeam();
            }
        }
        return null;
    }

    public TrackContext getEngine() {
        return engine;
    }

    /**
     * Liczenie czasu.
     */
    public float getRemainingTime() {
        return 120.0F - elapsed;
    }

    /**
     * Hard maps to HARD and Normal to NORMAL; every other value, Easy or null included, maps to
     * EASY.
     */
    public TrackRecordType getRecordType() {
        if (difficulty == Difficulty.Hard) {
            return TrackRecordType.HARD;
        } else if (difficulty == Difficulty.Normal) {
            return TrackRecordType.NORMAL;
        } else {
            return TrackRecordType.EASY;
        }
    }

    /**
     * Tworzenie trybu wyścigu dla pojedynczego zawodnika.
     */
    public RaceSession createSingleRiderSession(Rider source, int startPosition) {
        // The one-rider heat is numbered 0 and is not cached here; reset is called so that the
        // leaders list exists.
        RaceRider rider = new RaceRider(source, Color.RED, startPosition, false);
        ArrayList<RaceRider> riders = new ArrayList<>();
        riders.add(rider);
        Heat race = new Heat(0, this.race);
        race.setRiders(riders);
        Random random = new Random();
        Weather weather = this.race.getWeather();
        RaceSession session = new RaceSession(this, race, weather.randomCloudiness(random), weather.randomRainfall(random));
        session.reset();
        return session;
    }

    public boolean canRace(RaceRider rider) {
        return rider.canStart() && anyRuleApplies(rider);
    }

    public void advance(Heat race) {
        // Runs the session's current heat, which need not be the heat passed in; only the passed
        // heat's results-ready flag decides whether notifyFinish runs.
        this.race.runCurrentHeat();
        if (race.isResultsReady()) {
            notifyFinish(race);
        }
    }

    /**
     * Przeprowadzenie kolejnych biegów, aż do biegu z zawodnikiem objętym regułami.
     */
    public boolean runRace() {
        // Advances every heat whose riders are all outside the slots; returns true once no heat is
        // left and false at the first heat with a covered rider. The loop ends only if advance
        // changes what currentHeat returns.
        for (;;) {
            Heat race = this.race.currentHeat();
            if (race == null) {
                return true;
            }
            for (RaceRider rider : race.getRiders()) {
                if (anyRuleApplies(rider)) {
                    return false;
                }
            }
            advance(race);
        }
    }

    /**
     * Sprawdzanie, czy klub bierze udział w wyścigu.
     */
    public boolean appliesTo(Team team) {
        for (Assignment slot : rules) {
            if (slot.belongsTo(team)) {
                return true;
            }
        }
        return false;
    }

    public boolean isTimeUp() {
        return elapsed >= 120.0F;
    }

    public void addTime(float delta) {
        // Time runs 1.3 times faster than delta, so a delta of 1 adds 1.3 and the 120 limit is
        // reached after about 92.3 units of delta.
        elapsed += delta * 1.3F;
    }

    public void finishSession(RaceSession session) {
        // The finish check uses this heat's number before advanceHeat moves the session on.
        this.notifyFinish(session.getRace());
        this.race.advanceHeat();
    }
}
