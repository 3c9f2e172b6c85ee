/*
 * Keeps one RiderSoundController for each rider that was ready to start when this manager was
 * built. It passes pause, race-state changes and per-frame updates either to those controllers or
 * to the shared GameSoundManager.
 */
package app.sound;

import com.badlogic.gdx.math.Vector2;

import app.physics.BaseRider;
import app.physics.RaceController;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge21.core.enums.RaceState;
import pl.fennoria.speedwaychallenge21.core.enums.RiderState;
import pl.fennoria.speedwaychallenge21.core.model.common.match.rules.RaceSession;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.SteerableRider;

public class RidersSoundManager {

    private GameSoundManager raceSounds;
    private ArrayList<RiderSoundController> riderControllers;
    private RaceSession raceRiders;

    public RidersSoundManager(GameSoundManager raceSounds, RaceController ridersController) {
        raceRiders = ridersController.getRace();

        this.raceSounds = raceSounds;
        buildRiderControllers(raceSounds, ridersController);
    }

    /**
     * Null entries and riders not in ReadyForStart get no controller, so they produce no per-rider
     * sound.
     */
    private void buildRiderControllers(GameSoundManager raceSounds, RaceController ridersController) {
        riderControllers = new ArrayList<>();
        for (SteerableRider rider : raceRiders.getRiders()) {
            if (rider == null) continue;
            if (rider.getRiderStatus().getState() != RiderState.ReadyForStart) continue;
            BaseRider track = ridersController.findSlotFor(rider);
            riderControllers.add(new RiderSoundController(raceSounds, track));
        }
    }

    public void detachAll() {
        for (RiderSoundController rider : riderControllers) {
            rider.detachFromRider();
        }
    }

    public void setPaused(boolean pause) {
        if (pause) raceSounds.pauseAllSounds();
        else raceSounds.resumeAllSounds();
    }

    public void onRaceStateChanged(RaceState state) {
        // Race plays the tape sound, Stopped plays the whistle and starts the siren loop, and
        // other states play nothing.
        if (state == RaceState.Race)
            raceSounds.playCountdown();
        else if (state == RaceState.Stopped) {
            raceSounds.playWinSound();
            raceSounds.loopCrowd();
        }
    }

    public void removeRider(SteerableRider rider) {
        // Removes the first controller bound to this exact rider object, if there is one.
        for (int i = 0; i < riderControllers.size(); i++) {
            RiderSoundController soundController = riderControllers.get(i);
            if (soundController.getRiderData() == rider) {
                riderControllers.remove(i);
                break;
            }
        }
    }

    public void stopAllRiderSounds() {
        raceSounds.stopAllSounds();
    }

    public void updateSoundPositions(float deltaSec, Vector2 center) {
        // Per-rider updates are skipped entirely while sound is off.
        if (raceSounds.isSoundOn())
            for (RiderSoundController rider : riderControllers)
                rider.updateSound(deltaSec, center);
    }
}
