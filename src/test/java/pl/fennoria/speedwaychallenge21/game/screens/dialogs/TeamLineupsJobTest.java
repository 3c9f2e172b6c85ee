package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;

import app.match.squad.SquadBuilder;
import app.league.season.TeamSeasonManager;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import stubs.phone.GameRunner;
import stubs.phone.PhoneTest;

/** The away (senior) and home (junior) lineups set; in a match's lobby a lineup the rules refuse is refused. */
public class TeamLineupsJobTest extends PhoneTest {
    /** The lineup editor's buttons: save, clear, the junior (home) lineup. */
    private static final float[] SAVE = {1637, 164}, CLEAR = {1429, 164}, HOME = {1129, 164};

    @Test
    public void bothLineupsAreSetAndARefusedLineupIsNotTaken() {
        GameRunner runner = TeamCareerSteps.buyTeamCareer(TeamCareerSteps.mainMenu());
        TeamSeasonManager career = TeamCareerSteps.newCareer(TeamCareerSteps.teamCareer(runner));

        // Away: the rider left out takes the last place.
        SquadBuilder away = career.getSatisfactionTracker().getPrimaryMatch();
        ArrayList<Rider> leftOut = new ArrayList<>(career.getTeam().getRiders());
        leftOut.removeAll(away.getRiders());
        Rider last = away.getRiderAt(away.getSize());
        runner.tapAt(TeamCareerSteps.LINEUPS[0], TeamCareerSteps.LINEUPS[1]);
        pick(runner, last, leftOut.get(0));
        runner.tapAt(SAVE[0], SAVE[1]);
        assertTrue(runner.screen() instanceof LeagueModeScreen);
        assertSame(leftOut.get(0), career.getSatisfactionTracker().getPrimaryMatch().getRiderAt(away.getSize()));

        // Home: the first two riders change places.
        SquadBuilder home = career.getSatisfactionTracker().getSecondaryMatch();
        Rider first = home.getRiderAt(1), second = home.getRiderAt(2);
        runner.tapAt(TeamCareerSteps.LINEUPS[0], TeamCareerSteps.LINEUPS[1]).tapAt(HOME[0], HOME[1]);
        pick(runner, first, null);
        pick(runner, second, first);
        pick(runner, null, second);
        runner.tapAt(SAVE[0], SAVE[1]);
        assertSame(second, career.getSatisfactionTracker().getSecondaryMatch().getRiderAt(1));
        assertSame(first, career.getSatisfactionTracker().getSecondaryMatch().getRiderAt(2));

        // In a match's lobby the lineup is checked: an empty one is refused with the rules' reason.
        TeamCareerSteps.toMatchDay(runner);
        runner.tapAt(TeamCareerSteps.PLAY[0], TeamCareerSteps.PLAY[1]);
        runner.tapAt(503, 416).tapAt(1003, 416);
        assertTrue(runner.screen() instanceof LineupEditorScreenWithValidation);
        runner.tapAt(CLEAR[0], CLEAR[1]);
        assertTrue(runner.texts().toString(), runner.texts().contains("NoPlayerOnReserve"));
        runner.tapAt(SAVE[0], SAVE[1]);
        assertTrue(runner.texts().contains("WrongLineup"));
        assertTrue(runner.screen() instanceof LineupEditorScreenWithValidation);
        assertSame(leftOut.get(0), career.getSatisfactionTracker().getPrimaryMatch().getRiderAt(away.getSize()));
    }

    /** In the box showing the rider (null: an empty place), picks the other rider (null: none). */
    private static void pick(GameRunner runner, Rider shown, Rider other) {
        runner.tap(text(runner, shown)).frames(20);
        runner.tap(text(runner, other)).frames(20);
    }

    private static String text(GameRunner runner, Rider rider) {
        String name = rider == null ? "NullRider_FirstName NullRider_LastName" : rider.getFullName();
        for (String text : runner.texts())
            if (text.startsWith(name))
                return text;
        throw new AssertionError(name + " not shown: " + runner.texts());
    }
}
