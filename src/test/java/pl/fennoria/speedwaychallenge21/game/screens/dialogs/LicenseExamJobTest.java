/*
 * Rides a demo career's licence exam for a rider born in Russia, and checks where the exam is, its
 * result and how it wore the bike. The test plays to the competition's start screen and picks
 * today's exam that includes the player. It records each bike part's quality, simulates the heats,
 * and then checks the pass against the player, the career's last message and the transfer store.
 * Each part's quality must rise, and its repair cost must follow the price-and-quality formula.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import app.league.season.SeasonSession;
import equipment.Component;
import pl.fennoria.speedwaychallenge21.core.enums.Country;
import pl.fennoria.speedwaychallenge21.core.enums.EquipmentComponentType;
import pl.fennoria.speedwaychallenge21.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Session;
import pl.fennoria.speedwaychallenge21.game.screens.race.lobby.RiderCandidatesScreen;
import pl.fennoria.speedwaychallenge21.game.screens.ui.views.results.LicenseExamResultsScreen;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.Exam;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.LicenseExam;
import renlenex.rider.gear.Racer;
import stubs.phone.GameRunner;
import stubs.phone.PhoneTest;

/** The licence exam on its day (within the demo's days), its heats run (wearing the bike), its result recorded. */
public class LicenseExamJobTest extends PhoneTest {

    @Test
    public void theExamIsRiddenAndItsResultRecorded() {
        // A demo career of a rider born in Russia, who rides in the British league and takes its exam.
        GameRunner runner = PlayerCareerSteps.newCareer("Russia");
        SeasonSession career = PlayerCareerSteps.career(runner);
        Racer player = career.getPlayer();
        PlayerCareerSteps.playUntilCompetition(runner);
        assertTrue(runner.screen() instanceof RiderCandidatesScreen);
        LicenseExam exam = null;
        // Only today's competitions are searched. If more than one exam includes the player, the
        // last one in the list is kept.
        for (Session session : career.getCompetitions(career.getYear(), career.cloneEnvironment().getDayOfYear()))
            if (session instanceof LicenseExam && session.containsRider(player))
                exam = (LicenseExam) session;
        assertNotNull(exam);
        assertEquals(Country.GreatBritain, exam.getCountry());
        // Some text on the start screen must end with the player's name after a full stop.
        assertTrue(runner.texts().stream().anyMatch(t -> t.endsWith(". Jan Test")));

        List<Component> parts = new ArrayList<>();
        List<Float> wear = new ArrayList<>();
        // Only the bike's component types are recorded. Their quality before the heats is the
        // baseline for the wear check.
        for (EquipmentComponentType type : EquipmentComponentType.values())
            if (type.isBike()) {
                parts.add(player.getBike().getPart(type));
                wear.add(player.getBike().getPart(type).getQuality());
            }

        List<Class<?>> screens = PlayerCareerSteps.simulateCompetition(runner);
        assertTrue(screens.contains(LicenseExamResultsScreen.class));
        assertTrue(exam.isComplete());
        boolean passed = exam.isPassed(Difficulty.Normal, player);
        // Whether the exam counts as passed under Normal difficulty must match what hasFuel
        // reports for the player.
        assertEquals(passed, player.hasFuel());
        ArrayList<Exam> messages = career.getRankings().getEvents(career.getYear());
        // The result is expected to be the newest event of the year, which is the last in the
        // list.
        String result = messages.get(messages.size() - 1).getDescription();
        assertTrue(result, result.startsWith(passed ? "Message_LicensePass" : "Message_LicenseFail"));
        if (passed)
            assertNotNull(career.getTransferStore().getStorage().findCompleted(player.getEnvironment(), player));
        // the heats wore every part of his bike (at most to 1), and a part sells for half its price less its wear
        for (int i = 0; i < parts.size(); i++) {
            Component part = parts.get(i);
            assertTrue(part + " wore", part.getQuality() > wear.get(i) && part.getQuality() <= 1);
            // For example, a part priced 800 with quality 0.25 must cost (int) (800 * 0.5 * 0.75)
            // = 300. The cast drops any fraction.
            assertEquals((int) (part.getPrice() * 0.5f * (1 - part.getQuality())), part.getRepairCost());
        }
    }
}
