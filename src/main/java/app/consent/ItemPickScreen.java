/*
 * Test ride screen that, when preparing the ride, puts the given home rider at first place and
 * does nothing else with the race session.
 */
package app.consent;

import app.league.season.LeagueSession;
import pl.fennoria.speedwaychallenge21.core.model.common.match.rules.RaceRules;
import pl.fennoria.speedwaychallenge21.core.model.common.match.rules.RaceSession;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.TestRideScreen;

public class ItemPickScreen extends TestRideScreen {
    @Override
    protected void prepareRide(RaceSession raceController, Rider home) {
        // Replaces the base preparation; super.prepareRide is not called.
        raceController.setPlacement(home, 1);
    }

    public ItemPickScreen(LeagueSession selectedTeam, RaceRules raceRules) {
        super(selectedTeam, raceRules);
    }
}
