/*
 * Checks the world championship screens in a career set in August. The rounds list shows eight "R"
 * markers at first. It is then scrolled to its end through the stage's first ScrollPane, so that
 * the last round can be read. That round's date and winner are checked, and its results are
 * opened. The points table's leader, shortened to an initial, must match the winner, and the heats
 * tab must list numbered heats. Back from there, the statistics tab must show a points-sum table.
 */
package pl.fennoria.speedwaychallenge21.game.screens.e.h.standings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import pl.fennoria.speedwaychallenge21.game.screens.e.h.results.ChampionshipStandingsScreen;
import pl.fennoria.speedwaychallenge21.game.screens.raceresults.WorldChampionshipScreen;
import pl.fennoria.speedwaychallenge21.game.screens.results.GrandPrixResults;
import stubs.phone.GameRunner;
import stubs.phone.PhoneTest;

/** The world championship's standings, its Grand Prix rounds and a round's results, in a career in August. */
public class GrandPrixJobTest extends PhoneTest {

    @Test
    public void standingsRoundsAndResultsOfTheGrandPrix() {
        GameRunner runner = StandingsSteps.teamCareerUntil("2021-08-01");
        StandingsSteps.standings(runner, StandingsSteps.GRAND_PRIX);
        assertTrue(runner.screen() instanceof IndividualChampionshipScreen);
        // the Grand Prix riders ranked by their points, round by round
        assertTrue(runner.texts().containsAll(List.of("Points", "1.", "9.")));

        StandingsSteps.tap(runner, StandingsSteps.ROUNDS);
        assertTrue(runner.screen() instanceof WorldChampionshipScreen);
        // ten rounds ridden by August, each with its winner: the list shows eight at a time
        assertEquals(8, runner.texts().stream().filter("R"::equals).count());
        // scrolled to its end, the list shows the last round whole
        ScrollPane list = scrollPane(((Stage) Gdx.input.getInputProcessor()).getRoot());
        // The scroll target is set to the very bottom, and updateVisualScroll jumps to it at once
        // instead of easing toward it, so two frames are enough before the texts are read.
        list.setScrollPercentY(1);
        list.updateVisualScroll();
        List<String> rounds = runner.frames(2).texts();
        // The last "R" belongs to the bottom row, and that row's date comes two texts before it.
        assertEquals("2021-06-19", rounds.get(rounds.lastIndexOf("R") - 2));
        // The "CompetitionWinner: " prefix is removed, which leaves the winner's short form as the
        // rounds list shows it.
        String winner = rounds.get(rounds.lastIndexOf("R") + 1).replace("CompetitionWinner: ", "");

        runner.tap("R").frames(40);
        assertTrue(runner.screen() instanceof GrandPrixResults);
        StandingsSteps.tap(runner, StandingsSteps.POINTS);
        List<String> table = runner.texts();
        String first = table.get(table.indexOf("1. ") + 1);
        // The table gives full names, so the short form is rebuilt from them. The first letter, ".
        // ", then everything after the first space turns "First Last" into "F. Last".
        assertEquals(winner, first.charAt(0) + ". " + first.substring(first.indexOf(' ') + 1));
        StandingsSteps.tap(runner, StandingsSteps.HEATS);
        // Each heat line starts with its number followed by " (".
        assertTrue(runner.texts().stream().anyMatch(t -> t.startsWith("1. (")));

        runner.back().frames(10);
        StandingsSteps.tap(runner, StandingsSteps.STATISTICS);
        assertTrue(runner.screen() instanceof ChampionshipStandingsScreen);
        assertTrue(runner.texts().containsAll(List.of("PointsSum_short", "1.", "9.")));
    }

    /**
     * Depth-first search through the children: each child Group is searched fully before its next
     * sibling, and the first ScrollPane found is returned. The group passed in is never tested
     * itself.
     */
    private static ScrollPane scrollPane(Group group) {
        for (Actor child : group.getChildren()) {
            ScrollPane found = child instanceof ScrollPane ? (ScrollPane) child : child instanceof Group ? scrollPane((Group) child) : null;
            if (found != null)
                return found;
        }
        // Null when no ScrollPane is found under the group.
        return null;
    }
}
