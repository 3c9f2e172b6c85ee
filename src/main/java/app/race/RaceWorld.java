/*
 * Decides for each rider whether it is steered by the game or driven by input. A rider without a
 * placement gets a SteeringRider, which is added to riderQueue. A placed rider gets a
 * ControlledRider fed by the InputControls the factory builds for its placement id, and that rider
 * is added to controllers.
 */
package app.race;

import java.util.Random;

import app.physics.BaseRider;
import app.physics.ControlledRider;
import app.physics.InputControls;
import app.physics.RaceController;
import app.physics.SteeringRider;
import app.race.factory.RaceFactory;
import pl.fennoria.speedwaychallenge21.core.model.common.match.rules.RaceSession;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.SteerableRider;

public class RaceWorld extends RaceController {

    private RaceFactory controlSets;
    private boolean autoStart2;

    public RaceWorld(RaceFactory controlSets, RaceSession race, boolean phasedRace, boolean inputOnCountdown) {
        super(race, inputOnCountdown);

        this.controlSets = controlSets;
        // phasedRace is passed as the third ControlledRider argument for every placed rider.
        this.autoStart2 = phasedRace;
    }

    /**
     * This hook can be overridden to change the steering rider built for riders without a
     * placement.
     */
    protected SteeringRider createSteeringRider(SteerableRider rider) {
        return new SteeringRider(this, rider, true, true, new Random());
    }

    @Override
    protected BaseRider createRider(SteerableRider rider) {
        if (!race.isPlaced(rider.getRiderStatus())) {
            SteeringRider steeringRider = createSteeringRider(rider);
            riderQueue.add(steeringRider);

            return steeringRider;

        } else {
            int controlId = race.getPlacementOf(rider.getRiderStatus());

            InputControls controls = this.controlSets.createInputController(controlId);
            ControlledRider controlledRider = new ControlledRider(this, rider, autoStart2, controls);
            controllers.add(controlledRider);

            return controlledRider;
        }
    }
}
