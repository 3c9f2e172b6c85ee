/*
 * Plays a new career up to its first competition and simulates it, then checks the riders screen,
 * a rider's page and the transfers screen against the career model. The riders count shown must
 * match getFilteredRiders for the year, and unticking the seniors box must leave a count that
 * matches the juniors' list, each junior no older than 21. Tapping a rider opens his career
 * history; two backs return to the career screens, from which the transfers screen is opened. Its
 * count must match the season's transfer entries and its texts must hold the career's current
 * date.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;

import app.league.season.SeasonSession;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import stubs.phone.GameRunner;
import stubs.phone.PhoneTest;

/** The riders browsed and filtered, a rider's page with his history, the transfers list. */
public class RidersJobTest extends PhoneTest {

    @Test
    public void ridersAreFilteredARidersPageIsShownAndTheTransfersListed() {
        GameRunner runner = PlayerCareerSteps.newCareer();
        SeasonSession career = PlayerCareerSteps.career(runner);
        // the licence exam day: its riders join clubs afterwards
        PlayerCareerSteps.playUntilCompetition(runner);
        PlayerCareerSteps.simulateCompetition(runner);
        // The year is read after the competition, so every count below is for that season.
        int year = career.getYear();

        PlayerCareerSteps.tap(runner, PlayerCareerSteps.RIDERS);
        assertTrue(runner.screen() instanceof RidersScreen);
        // Only the count's presence among the texts is checked, not where it is drawn.
        assertTrue(runner.texts().contains(Integer.toString(career.getTeams().getFilteredRiders(year, true, true, null, false).size())));
        // seniors unticked: the juniors alone
        PlayerCareerSteps.tapActor(runner, a -> a instanceof CheckBox && a.getX() == 100 && a.getY() == 120);
        // The seniors flag false gives the juniors' list the screen must now count.
        List<Rider> juniors = career.getTeams().getFilteredRiders(year, false, true, null, false);
        assertTrue(runner.texts().contains(Integer.toString(juniors.size())));
        // A junior may be 21 that season: an age of 21 passes, 22 fails.
        for (Rider rider : juniors)
            assertTrue(rider.getElapsed(year) <= 21);

        // tapActor returns the actor it tapped, and that actor's user object is the rider whose
        // page must open.
        Rider rider = (Rider) PlayerCareerSteps.tapActor(runner, a -> a.getUserObject() instanceof Rider).getUserObject();
        assertTrue(runner.screen() instanceof CareerHistoryScreen);
        assertTrue(runner.texts().containsAll(List.of(rider.getFullName(), "CareerHistory", "Transfers")));
        // Two backs leave the history and the riders screen; 30 frames let the career screen
        // settle before the next tap.
        runner.back().back().frames(30);

        PlayerCareerSteps.tap(runner, PlayerCareerSteps.TRANSFERS);
        assertTrue(runner.screen() instanceof TransfersScreen);
        List<String> texts = runner.texts();
        // The transfers screen must show as many entries as the rules hold for this season.
        assertTrue(texts.contains(Integer.toString(career.getRules().entriesInSeason(year).size())));
        assertTrue(texts.contains(career.cloneEnvironment().toString()));
    }
}
