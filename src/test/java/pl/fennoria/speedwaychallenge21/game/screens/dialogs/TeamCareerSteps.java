package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Predicate;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import com.badlogic.gdx.pay.android.googlebilling.PaidProducts;

import app.consent.DragSlotScreen;
import app.league.season.TeamSeasonManager;
import pl.fennoria.speedwaychallenge21.android.StartJobSteps;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Session;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.game.screens.race.lobby.RiderPickScreen;
import pl.fennoria.speedwaychallenge21.game.sqlite.TeamCareerTables;
import pl.fennoria.speedwaychallenge21.game.screens.ui.views.results.AbstractResultScreen;
import stubs.phone.GameRunner;

/** Steps the team-career job tests share: the main menu, a new team career, its day view, its days. */
public final class TeamCareerSteps {
    /** The day view's buttons (images, in its 1920x1080 layout): play, next match, facilities, lineups, competitions. */
    static final float[] PLAY = {1717, 164}, NEXT_MATCH = {1519, 164}, FACILITIES = {919, 164}, LINEUPS = {1069, 164},
            COMPETITIONS = {319, 164}, RIDERS = {469, 164};

    private TeamCareerSteps() {
    }

    /**
     * A fresh start to the main menu, the first-start tutorials passed, no team career saved (a
     * database an earlier test in this JVM left is deleted).
     */
    public static GameRunner mainMenu() {
        GameRunner runner = StartJobSteps.mainMenu();
        for (int slot = 0; slot < 5; slot++) {
            TeamCareerTables save = new TeamCareerTables(runner.game().getStorage(), slot);
            if (save.getDatabase().exists2())
                assertTrue(save.getDatabase().deleteFile());
        }
        return runner.frames(60);
    }

    /** The team career bought in the store (the billing stand-in set paid by test code), back to the main menu. */
    public static GameRunner buyTeamCareer(GameRunner runner) {
        PaidProducts.set("league_mode");
        runner.tap("Shop").tap("EnableLeague").frames(30);
        assertTrue(runner.game().isPurchaseFlowActive());
        return runner.back();
    }

    /** The main menu's team career button; unpaid, its demo (a dialog still fading from an earlier tap is let go first). */
    public static GameRunner teamCareer(GameRunner runner) {
        runner.framesUntil(() -> !runner.texts().contains("LeagueModeDisabled"), 120);
        runner.tap("TeamCareer");
        return runner.game().isPurchaseFlowActive() ? runner : runner.tap("Demo");
    }

    /** The first actor on the current screen's stage that passes the test, else null. */
    static Actor find(GameRunner runner, Predicate<Actor> test) {
        ArrayList<Actor> open = new ArrayList<>();
        open.add(((BaseScreen) runner.screen()).stage.getRoot());
        while (!open.isEmpty()) {
            Actor actor = open.remove(0);
            if (test.test(actor))
                return actor;
            if (actor instanceof Group)
                open.addAll(Arrays.asList(((Group) actor).getChildren().toArray()));
        }
        return null;
    }

    /** Back, screen by screen, to the day view. */
    static GameRunner backToDayView(GameRunner runner) {
        for (int i = 0; i < 5 && !(runner.screen() instanceof LeagueModeScreen); i++)
            runner.back();
        assertTrue(runner.screen() instanceof LeagueModeScreen);
        return runner;
    }

    /** The rider of the first row the current screen's rider list shows (its row's button holds the rider). */
    static Rider firstListedRider(GameRunner runner) {
        Actor button = find(runner, actor -> actor.getUserObject() instanceof Rider);
        return (Rider) button.getUserObject();
    }

    /** Taps the middle of the actor, as a finger does. */
    static GameRunner tap(GameRunner runner, Actor actor) {
        Vector2 middle = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        return runner.tapAt(middle.x, middle.y);
    }

    /** Confirms the open question, and lets its dialog go. */
    static GameRunner yes(GameRunner runner) {
        runner.tap("Yes");
        runner.framesUntil(() -> !runner.texts().contains("Yes"), 120);
        return runner;
    }

    /** Picks the item from the select box showing current (the topmost one, where several do). */
    static void select(GameRunner runner, String current, String item) {
        runner.tap(current).frames(20).tap(item).frames(20);
    }

    /** On the new team career screen: Gniezno in PL_D2, easy riding, hard finances; then the day view, its tutorial passed. */
    public static TeamSeasonManager newCareer(GameRunner runner) {
        select(runner, "Normal", "Hard");
        select(runner, "Normal", "Easy");
        select(runner, "PL_D1", "PL_D2");
        select(runner, runner.texts().get(runner.texts().indexOf("StartTeam:") + 1), "Gniezno");
        runner.tapAt(PLAY[0], PLAY[1]);
        assertTrue(runner.framesUntil(() -> runner.screen() instanceof LeagueModeScreen, 600));
        runner.frames(70);
        for (int i = 0; i < 13; i++)
            runner.tap("ThereIsNoCompetitions");
        runner.frames(70);
        return career(runner);
    }

    static TeamSeasonManager career(GameRunner runner) {
        return (TeamSeasonManager) ((LeagueModeScreen) runner.screen()).career;
    }

    /** One press of the day view's play button, unread messages read first: days simulate to the next event. */
    public static GameRunner play(GameRunner runner) {
        runner.tapAt(PLAY[0], PLAY[1]);
        while (runner.texts().contains("YouHaveUnreadMessages")) {
            runner.tap("Show");
            for (String text : runner.texts())
                if (text.startsWith("*"))
                    runner.tap(text);
            runner.back();
            runner.framesUntil(() -> !runner.texts().contains("YouHaveUnreadMessages"), 120);
            runner.tapAt(PLAY[0], PLAY[1]);
        }
        runner.framesUntil(() -> !runner.texts().contains("SimulatingCompetitions"), 3000);
        return runner.frames(5);
    }

    /** Today's league match of the player's team, not yet begun, else null. */
    static Session todaysMatch(GameRunner runner) {
        Session match = career(runner).createDefaultCompetition();
        return match != null && !match.hasHeatStarted() ? match : null;
    }

    /** Days go on until the player's team has a match today. */
    static Session toMatchDay(GameRunner runner) {
        for (int i = 0; i < 100 && todaysMatch(runner) == null; i++)
            play(runner);
        return todaysMatch(runner);
    }

    /** Today's match played without the player (the next-match button, confirmed), then back from its result to the day view. */
    static GameRunner autoPlay(GameRunner runner) {
        yes(runner.tapAt(NEXT_MATCH[0], NEXT_MATCH[1]));
        runner.tapAt(PLAY[0], PLAY[1]);
        assertTrue(runner.framesUntil(() -> runner.screen() instanceof LeagueModeScreen && !runner.texts().contains("Yes"), 120));
        return runner;
    }

    /** From the day view on a match day: the match's lobby, loaded, then its test ride (offered once) ended: the heat's screen. */
    static GameRunner startMatch(GameRunner runner) {
        runner.tapAt(PLAY[0], PLAY[1]);
        assertTrue(runner.screen() instanceof RiderPickScreen);
        runner.framesUntil(() -> runner.texts().stream().noneMatch(text -> text.startsWith("LoadingText")), 600);
        runner.tapAt(PLAY[0] - 80, PLAY[1]);
        if (runner.screen() instanceof TestRideScreen)
            runner.tapAt(1330, 164).tap("Yes");
        runner.frames(30);
        assertTrue(runner.screen() instanceof DragSlotScreen);
        return runner;
    }

    /** Every heat left to the riders (no rider taken by the player) from the heat screens, to the match result, then back to the day view. */
    static GameRunner runHeats(GameRunner runner) {
        for (int i = 0; i < 200 && !(runner.screen() instanceof AbstractResultScreen); i++) {
            Object shown = runner.screen();
            if (shown instanceof DragSlotScreen)
                runner.tapAt(1115, 162);
            runner.tapAt(PLAY[0] - 80, PLAY[1]);
            runner.framesUntil(() -> runner.screen() != shown, 60);
        }
        assertTrue(runner.screen() instanceof AbstractResultScreen);
        runner.tapAt(PLAY[0], PLAY[1]);
        assertTrue(runner.framesUntil(() -> runner.screen() instanceof LeagueModeScreen, 120));
        return runner;
    }

    /** Days go on, every match of the team auto-played, to the season's last day. */
    static GameRunner toSeasonEnd(GameRunner runner) {
        return toWeek(runner, 54);
    }

    /** Days go on, every match of the team auto-played, to the given week of the year or the season's last day. */
    static GameRunner toWeek(GameRunner runner, int week) {
        for (int i = 0; i < 600 && !career(runner).isPaused() && career(runner).cloneEnvironment().getWeekOfYear() < week; i++) {
            if (todaysMatch(runner) != null)
                autoPlay(runner);
            else
                play(runner);
        }
        assertTrue(career(runner).isPaused() || career(runner).cloneEnvironment().getWeekOfYear() >= week);
        return runner;
    }
}
