package pl.fennoria.speedwaychallenge21.game.screens.e.h.standings;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.List;

import com.badlogic.gdx.pay.android.googlebilling.PaidProducts;

import app.league.season.CareerManager;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.BaseCareerScreen;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.LeagueModeScreen;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.MainMenuScreen;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.MessagesScreen;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.SelectCompetitionTypeScreen;
import stubs.phone.GameRunner;

/**
 * Steps the standings job tests share: a team career (Leszno, PL_D1) of a player who owns the full
 * game, played day by day through the day view as a player plays it, then its standings.
 */
final class StandingsSteps {
    /** The day view's buttons and the standings' buttons (images, in the 1920x1080 layout). */
    static final float[] PLAY = {1717, 164}, NEXT_MATCH = {1519, 164}, STANDINGS = {319, 164};
    static final float[] STATISTICS = {385, 892}, ROUNDS = {585, 892};
    /** A results screen's tabs: the race details (heats), the points table. */
    static final float[] HEATS = {322, 164}, POINTS = {472, 164};
    /** SelectCompetitionTypeScreen's icons. */
    static final float[] GRAND_PRIX = {375, 785}, GRAND_PRIX_CHALLENGE = {615, 785}, WORLD_JUNIOR = {855, 785},
            POLISH_LEAGUE = {375, 516}, GOLDEN_HELMET = {375, 347}, POLISH_CHAMPIONSHIP = {1335, 347};

    private StandingsSteps() {
    }

    /** A new team career played until the day view shows a date on or after the given one (yyyy-mm-dd). */
    static GameRunner teamCareerUntil(String date) {
        PaidProducts.set("full_mode");
        GameRunner runner = GameRunner.startBehindLicenceCheck();
        PrintStream quiet = new PrintStream(OutputStream.nullOutputStream());
        runner.printTo(quiet);
        assertTrue(runner.framesUntil(() -> runner.screen() instanceof MainMenuScreen || runner.texts().contains("TutorialInfo1"), 1200));
        if (!(runner.screen() instanceof MainMenuScreen))
            runner.tap("TutorialInfo1").frames(70).tapAt(1320, 164);
        for (int i = 0; i < 8 && runner.framesUntil(() -> hint(runner, "TutorialMainMenu") != null, 80); i++)
            runner.tap(hint(runner, "TutorialMainMenu"));
        runner.tap("TeamCareer").frames(10).tapAt(PLAY[0], PLAY[1]);
        assertTrue(runner.framesUntil(() -> runner.screen() instanceof LeagueModeScreen, 3000));
        for (int i = 0; i < 14 && runner.framesUntil(() -> hint(runner, "TutorialMainMenuTeam") != null, 80); i++)
            runner.tap(hint(runner, "TutorialMainMenuTeam"));
        runner.frames(70);
        String shown = "";
        for (int days = 0; shown.compareTo(date) < 0; days++) {
            if (days > 300 || !(runner.screen() instanceof LeagueModeScreen))
                fail("the career stopped at " + shown + " on " + runner.screen() + ": " + runner.texts());
            runner.tapAt(NEXT_MATCH[0], NEXT_MATCH[1]);
            if (runner.texts().contains("AreYouSureToRefuseTeamCareerStart"))
                runner.tap("Yes").frames(30).back();
            else
                runner.tapAt(PLAY[0], PLAY[1]);
            if (runner.texts().contains("YouHaveUnreadMessages")) {
                runner.tap("Show");
                for (String unread = hint(runner, "* "); unread != null && runner.screen() instanceof MessagesScreen; unread = hint(runner, "* "))
                    runner.tap(unread);
                runner.back();
            }
            runner.framesUntil(() -> runner.texts().contains("SimulatingCompetitions") || runner.dialogs().isEmpty(), 60);
            runner.framesUntil(() -> !runner.texts().contains("SimulatingCompetitions"), 3000);
            runner.frames(2);
            shown = date(runner);
        }
        return runner.printTo(System.out).show();
    }

    /** The date the day view's title shows. */
    static String date(GameRunner runner) {
        return runner.texts().stream().filter(t -> t.matches("\\d{4}-\\d\\d-\\d\\d - .*")).map(t -> t.substring(0, 10)).findFirst().orElse("");
    }

    /** The day view's standings button, then the competition's icon: its standings, once read in. */
    static GameRunner standings(GameRunner runner, float[] icon) {
        tap(runner, STANDINGS);
        assertTrue(runner.screen() instanceof SelectCompetitionTypeScreen);
        return tap(runner, icon);
    }

    /** A tap on an image button, then the frames the screen takes to read its data in. */
    static GameRunner tap(GameRunner runner, float[] button) {
        return runner.tapAt(button[0], button[1]).frames(40);
    }

    /** The career the current screen shows. */
    static CareerManager career(GameRunner runner) throws ReflectiveOperationException {
        Field career = BaseCareerScreen.class.getDeclaredField("career");
        career.setAccessible(true);
        return (CareerManager) career.get(runner.screen());
    }

    /** The n texts shown after the last one equal to the given text. */
    static List<String> after(GameRunner runner, String text, int n) {
        List<String> texts = runner.texts();
        int at = texts.lastIndexOf(text);
        assertTrue(text + " in " + texts, at >= 0 && at + n < texts.size());
        return texts.subList(at + 1, at + 1 + n);
    }

    /** A full name as the rounds' lists show it: "Jan Kowalski" is "J. Kowalski". */
    static String initials(String name) {
        return name.charAt(0) + ". " + name.substring(name.indexOf(' ') + 1);
    }

    /** The first text shown that starts with the prefix, else null. */
    static String hint(GameRunner runner, String prefix) {
        List<String> texts = runner.texts();
        return texts.stream().filter(t -> t.startsWith(prefix)).findFirst().orElse(null);
    }
}
