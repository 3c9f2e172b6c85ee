/*
 * Starts from a fresh install and checks that the game database is built with leagues, teams and
 * riders. It then creates a demo player career through the new-player screen. Along the way it
 * checks that a missing last name is refused and that the chosen birth country's division and team
 * are offered. Once the career menu appears, it checks the rider, difficulty, save name and season
 * calendar against what was chosen.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import app.league.League;
import app.league.season.SeasonSession;
import pl.fennoria.speedwaychallenge21.android.StartJobSteps;
import pl.fennoria.speedwaychallenge21.core.enums.Country;
import pl.fennoria.speedwaychallenge21.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge21.game.sqlite.PlayerCareerTables;
import pl.fennoria.speedwaychallenge21.game.sqlite.RenlenexChallengeTables;
import stubs.phone.GameRunner;
import stubs.phone.PhoneTest;

/** A new player career, from a fresh install to the career menu on day one. */
public class NewPlayerCareerJobTest extends PhoneTest {

    @Test
    public void aNamedRiderStartsInTheChosenCountryAndTheCareerBeginsOnDayOne() throws Exception {
        GameRunner runner = StartJobSteps.mainMenu();
        // the fresh install's game database, built through CreatingDatabaseScreen, holds the leagues, teams and riders
        RenlenexChallengeTables gameDb = new RenlenexChallengeTables(null, runner.game().getStorage());
        assertTrue(gameDb.loadDatabaseInfo());
        assertFalse(gameDb.isFreshInstall());
        // The main menu's session must hold three active leagues. Each league's last stage must
        // have a 2021 schedule with more than one team.
        League[] leagues = ((MainMenuScreen) runner.screen()).session.getDivisions().getActiveLeagues();
        assertEquals(3, leagues.length);
        for (League league : leagues)
            assertTrue(league.getLastStage().findMatch(2021).getTeams().length > 1);
        assertFalse(((MainMenuScreen) runner.screen()).session.getTeams().getAllRiders().isEmpty());

        runner.tap("PlayerCareer").tap("Demo");
        assertTrue(runner.screen() instanceof NewPlayerScreen);
        runner.tap("[field 1]").type("Jan");
        // This is the play button that createCareer also uses. With the last name empty, the
        // screen must stay where it is.
        runner.tapAt(1637, 164);
        assertTrue("a rider with no last name is refused", runner.screen() instanceof NewPlayerScreen);
        runner.tap("[field 1]").type("Test");
        // Russia (its list item shown near Poland) rides in the British league
        List<String> texts = runner.tap("Poland").tap("Russia").frames(20).texts();
        assertEquals("GreatBritain", texts.get(texts.indexOf("StartDivision:") + 1));
        // The offered team is kept so it can be compared with the player's city once the career
        // exists.
        String team = texts.get(texts.indexOf("StartTeam:") + 1);
        runner.tap("Normal").tap("Easy").frames(20);
        // A second box, opened by its position, is set to Hard. The career's difficulty is still
        // expected to be Easy, so this box is a different setting.
        runner.tapAt(1074, 407).tap("Hard").frames(20);
        runner.tapAt(1637, 164);
        assertTrue(runner.screen() instanceof CreatingDatabaseScreen);
        // Building the career's database takes many frames, so the test allows up to 3000.
        assertTrue(runner.framesUntil(() -> runner.screen() instanceof CareerMenuScreen, 3000));
        assertTrue(runner.texts().contains("2021-01-01 - Friday"));

        SeasonSession career = PlayerCareerSteps.career(runner);
        assertEquals("Jan Test", career.getPlayer().getFullName());
        assertEquals(Country.Russia, career.getPlayer().getCountry());
        assertEquals(team, career.getPlayer().getEnvironment().getCity());
        // The test asserts 2003 for the player's start offset.
        assertEquals(2003, career.getPlayer().getStartOffset());
        assertEquals(Difficulty.Easy, career.getDifficulty());
        PlayerCareerTables save = new PlayerCareerTables(runner.game().getStorage(), 0);
        assertTrue(save.loadDatabaseInfo());
        // The save's name is the rider's full name, followed by the start date in brackets.
        assertEquals("Jan Test (2021-01-01)", save.getCareerName());
        // Checks that every league round and each kind of tournament appears in the season's
        // calendar.
        PlayerCareerSteps.assertSeasonHoldsEveryRound(career);
    }
}
