/*
 * Race controller whose positioning phase is always reported as off and whose controls restart
 * does nothing; removeRider passes the rider to the inherited steering object.
 */
package app.race;

import app.sound.GameSoundManager;

import pl.fennoria.speedwaychallenge21.core.model.common.rider.SteerableRider;

public class LocalRaceSession extends RiderController {

    public LocalRaceSession(GameSoundManager raceSounds, RaceSession session) {
        super(raceSounds, session);
    }

    @Override
    protected boolean isPositioningPhase() {
        return false;
    }

    @Override
    public void restartControls() {

    }

    public void removeRider(SteerableRider rider) {
        steering.removeRider(rider);
    }
}
