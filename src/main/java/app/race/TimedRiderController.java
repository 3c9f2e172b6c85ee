/*
 * Charges each advance's time to the race rules' clock and marks the controller ended once
 * isTimeUp reports true.
 */
package app.race;

import com.badlogic.gdx.math.Vector2;

import app.physics.RaceController;
import app.sound.GameSoundManager;
import pl.fennoria.speedwaychallenge21.core.model.common.match.rules.RaceRules;

public class TimedRiderController extends RiderController {

    private RaceRules pacing;

    public TimedRiderController(GameSoundManager soundManager, RaceController rider) {
        super(soundManager, rider);

        pacing = rider.getRace().getRules();
    }

    @Override
    public void advance(float totalTime, Vector2 listenerPosition) {
        super.advance(totalTime, listenerPosition);

        if (!ended) {
            if (pacing.isTimeUp()) {
                ended = true;
            } else {
                // Time is added even while controlled, because the freeze in super.advance does
                // not cover it.
                float deltaTime = totalTime;
                pacing.addTime(deltaTime);
            }
        }
    }
}
