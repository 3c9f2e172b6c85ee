/*
 * Race factory that gives every rider a touch steering handler and wraps a team or rider directly
 * in an assignment.
 */
package app.screen.input;

import app.physics.InputControls;
import app.race.factory.RaceFactory;
import pl.fennoria.speedwaychallenge21.core.model.common.Assignment;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;

public class RaceFactoryImpl implements RaceFactory {

    @Override
    public InputControls createInputController(int riderNumber) {
        // The rider number is ignored; each call still returns a new handler, so handlers are not
        // shared between riders.
        return new SteerInputHandler();
    }

    @Override
    public Assignment createTeamView(Team assignedTeam) {
        return new Assignment(assignedTeam);
    }

    @Override
    public Assignment createRiderView(Rider assignedRider) {
        return new Assignment(assignedRider);
    }

}
