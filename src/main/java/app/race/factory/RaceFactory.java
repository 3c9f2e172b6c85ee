/*
 * Creates the per-race pieces a race needs: an input controller for a given rider index, and
 * assignment views for a team or a single rider.
 */
package app.race.factory;

import app.physics.InputControls;
import pl.fennoria.speedwaychallenge21.core.model.common.Assignment;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;

public interface RaceFactory {

    InputControls createInputController(int i);

    Assignment createTeamView(Team assignedTeam);

    Assignment createRiderView(Rider assignedRider);

}
