package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.pay.android.googlebilling.PaidProducts;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import app.consent.DragSlotScreen;
import app.league.Division;
import app.league.League;
import app.league.season.CareerManager;
import app.league.season.SeasonSession;
import app.match.squad.CountryChampionshipRound;
import app.match.squad.FriendlyMatchRound;
import app.match.squad.HelmetChampionshipRound;
import app.match.squad.TeamMatchRound;
import app.match.squad.WorldChampionshipRound;
import app.match.squad.WorldJuniorChampionshipRound;
import app.match.squad.WorldQualificationRound;
import pl.fennoria.speedwaychallenge21.android.StartJobSteps;
import pl.fennoria.speedwaychallenge21.core.enums.Country;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Session;
import pl.fennoria.speedwaychallenge21.game.screens.race.lobby.StartCompetitionScreen;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.LeagueRound;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.LeagueSchedule;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.LicenseExam;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.HelmetChampionshipType;
import stubs.phone.GameRunner;

/** Steps the player-career job tests share: the main menu, a new career, the career menu's buttons. */
final class PlayerCareerSteps {
    /** The career menu's bottom row (image buttons, in its 1920x1080 layout). */
    static final float[] MESSAGES = {170, 164}, RIDERS = {470, 164}, TRANSFERS = {620, 164},
            FINANCES = {770, 164}, CONTRACTS = {920, 164}, BIKES = {1070, 164}, RIDER = {1220, 164}, NEXT_RACE = {1520, 164},
            PLAY = {1717, 164};

    private PlayerCareerSteps() {
    }

    /** From the new-player screen: the names typed, the rest as offered, then play; waits for the career menu. */
    static void createCareer(GameRunner runner, String firstName, String lastName) {
        runner.tap("[field 1]").type(firstName).tap("[field 1]").type(lastName);
        runner.tapAt(1637, 164);
        assertTrue(runner.framesUntil(() -> runner.screen() instanceof CareerMenuScreen, 3000));
    }

    /** The career menu's first-visit tutorial tapped through. */
    static void passTutorial(GameRunner runner) {
        runner.frames(60);
        for (int i = 0; i < 14; i++)
            runner.tapAt(100, 1000);
        runner.frames(60);
    }

    /** A fresh start to a new demo career (the store's Demo choice) at the career menu on day one. */
    static GameRunner newCareer() {
        return newCareer(null);
    }

    /** As newCareer(), the rider born in the country picked from the list (null: the one offered, Poland). */
    static GameRunner newCareer(String birthCountry) {
        GameRunner runner = StartJobSteps.mainMenu();
        runner.tap("PlayerCareer").tap("Demo");
        if (birthCountry != null)
            runner.tap("Poland").tap(birthCountry).frames(20);
        createCareer(runner, "Jan", "Test");
        passTutorial(runner);
        return runner;
    }

    /** The full game (the store's EnableFullMode) bought, the billing stand-in set paid by test code. */
    static void buyFullGame(GameRunner runner) {
        PaidProducts.set("full_mode");
        runner.tap("Shop").tap("EnableFullMode").frames(30);
        assertTrue(runner.game().isAdFree());
        runner.back().frames(30);
    }

    /** A fresh start, the full game bought, to a new career at the career menu on day one. */
    static GameRunner newFullCareer() {
        GameRunner runner = StartJobSteps.mainMenu();
        buyFullGame(runner);
        runner.tap("PlayerCareer");
        createCareer(runner, "Jan", "Test");
        passTutorial(runner);
        return runner;
    }

    /** Play pressed (messages read as asked) until the career menu lists a competition the player starts in. */
    static void playUntilCompetitionDay(GameRunner runner) {
        for (int i = 0; i < 20 && !((SeasonScreen) runner.screen()).updateButton.isVisible(); i++) {
            play(runner);
            if (runner.texts().contains("YouHaveUnreadMessages")) {
                runner.tap("Show");
                readMessages(runner);
            }
        }
        assertTrue(((SeasonScreen) runner.screen()).updateButton.isVisible());
    }

    static SeasonSession career(GameRunner runner) {
        return (SeasonSession) ((BaseCareerScreen) runner.screen()).career;
    }

    /** Taps the middle of the first visible actor of the screen's stage that the test picks (an image button shows no text). */
    static Actor tapActor(GameRunner runner, Predicate<Actor> which) {
        Actor actor = findActor(runner, which);
        Vector2 middle = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        runner.tapAt(middle.x, middle.y);
        return actor;
    }

    /** The first visible actor of the screen's stage that the test picks. */
    static Actor findActor(GameRunner runner, Predicate<Actor> which) {
        List<Actor> found = new ArrayList<>();
        collect(((BaseScreen) runner.screen()).stage.getRoot(), which, found);
        assertFalse("no such actor on " + runner.screen(), found.isEmpty());
        return found.get(0);
    }

    private static void collect(Actor actor, Predicate<Actor> which, List<Actor> found) {
        if (!actor.isVisible())
            return;
        if (which.test(actor))
            found.add(actor);
        if (actor instanceof Group)
            for (Actor child : ((Group) actor).getChildren())
                collect(child, which, found);
    }

    static GameRunner tap(GameRunner runner, float[] button) {
        return runner.tapAt(button[0], button[1]);
    }

    /** The play button pressed, then frames until the days' simulation is done. */
    static void play(GameRunner runner) {
        tap(runner, PLAY);
        runner.framesUntil(() -> !(runner.screen() instanceof SeasonScreen) || ((SeasonScreen) runner.screen()).canInteract(), 3000);
        runner.frames(5);
    }

    /** Play pressed; unread messages, when the career asks, opened and each read, then play again. */
    static void playReadingMessages(GameRunner runner) {
        play(runner);
        for (int i = 0; i < 10 && runner.texts().contains("YouHaveUnreadMessages"); i++) {
            runner.tap("Show");
            readMessages(runner);
            play(runner);
        }
    }

    /** Play pressed (messages read as asked) until the career leaves its menu for a competition's start screen. */
    static void playUntilCompetition(GameRunner runner) {
        for (int i = 0; i < 20 && runner.screen() instanceof CareerMenuScreen; i++)
            playReadingMessages(runner);
        assertTrue(runner.screen() instanceof StartCompetitionScreen);
    }

    /**
     * From a competition's start screen to the career menu: once the track is loaded, play; before each
     * heat the pick of the rider to steer is cleared, so the start simulates the heat; a test ride before a
     * meeting is ended at once; result screens are passed with play. Returns the screens shown.
     */
    static List<Class<?>> simulateCompetition(GameRunner runner) {
        List<Class<?>> screens = new ArrayList<>();
        runner.printTo(new PrintStream(OutputStream.nullOutputStream()));
        try {
            assertTrue(runner.framesUntil(() -> runner.texts().stream().noneMatch(t -> t.startsWith("LoadingText_")), 2000));
            for (int i = 0; i < 300 && !(runner.screen() instanceof SeasonScreen); i++) {
                screens.add(runner.screen().getClass());
                if (runner.screen() instanceof DragSlotScreen)
                    runner.tapAt(1115, 162);
                // the test ride before a meeting: ended at once
                runner.tapAt(runner.screen() instanceof TestRideScreen ? 1330 : 1637, 164);
                if (runner.texts().contains("Yes"))
                    runner.tap("Yes");
            }
            runner.frames(30);
        } finally {
            runner.printTo(System.out);
        }
        assertTrue(new java.util.LinkedHashSet<>(screens) + " " + runner.texts(), runner.screen() instanceof SeasonScreen);
        return screens;
    }

    /** The day's step as a player takes it: a competition's start screen ridden through, else play (messages read). */
    static void playOrRide(GameRunner runner) {
        if (runner.screen() instanceof StartCompetitionScreen)
            simulateCompetition(runner);
        else
            playReadingMessages(runner);
    }

    /** Days played (competitions ridden through) to the season's last day, then play: the next season begins. */
    static void playThroughSeason(GameRunner runner) {
        CareerManager career = career(runner);
        int year = career.getYear();
        for (int i = 0; i < 80 && !career.isPaused(); i++)
            playOrRide(runner);
        assertTrue(career.isPaused());
        assertEquals(year + "-12-31", career.cloneEnvironment().toString());
        play(runner);
        assertEquals((year + 1) + "-01-01", career.cloneEnvironment().toString());
    }

    /** On the messages screen: every unread message (its row marked "*") tapped, then back to the career menu. */
    static void readMessages(GameRunner runner) {
        assertTrue(runner.screen() instanceof MessagesScreen);
        for (String text : runner.texts())
            if (text.startsWith("*  " + ((BaseCareerScreen) runner.screen()).career.getYear() + "-"))
                runner.tap(text);
        runner.back().frames(30);
    }

    /**
     * The season's calendar (the competitions of each day) holds every round of every division's league
     * schedule, and rounds of every tournament: licence exams, friendlies, the country championships, the
     * three helmet championships, the world championship, its qualifications and the junior world championship;
     * a licence exam for each league's country before the demo's end.
     */
    static void assertSeasonHoldsEveryRound(CareerManager career) {
        int year = career.getYear();
        Set<Session> calendar = Collections.newSetFromMap(new IdentityHashMap<>());
        Set<Country> demoExams = EnumSet.noneOf(Country.class);
        for (int day = 1; day <= 366; day++) {
            ArrayList<Session> today = career.getCompetitions(year, day);
            if (today == null)
                continue;
            calendar.addAll(today);
            for (Session session : today)
                if (day < 75 && session instanceof LicenseExam)
                    demoExams.add(((LicenseExam) session).getCountry());
        }
        int leagueMatches = 0;
        for (League league : career.getDivisions().getLeagues()) {
            // each league's country holds a licence exam within the demo's days (it ends on day 75)
            assertTrue(league.getCountry().name(), demoExams.contains(league.getCountry()));
            for (Division division : league.getDivisions()) {
                LeagueSchedule schedule = division.findMatch(year);
                assertNotNull(division.getName(), schedule);
                assertFalse(division.getName(), schedule.getAllRounds().isEmpty());
                for (LeagueRound round : schedule.getAllRounds())
                    for (TeamMatchRound match : round.getMatches()) {
                        assertTrue(division.getName() + " round not in the calendar", calendar.contains(match));
                        leagueMatches++;
                    }
            }
        }
        Set<Object> helmets = Collections.newSetFromMap(new IdentityHashMap<>());
        List<Class<?>> kinds = new ArrayList<>();
        for (Session session : calendar) {
            kinds.add(session.getClass());
            if (session instanceof HelmetChampionshipRound)
                helmets.add(((HelmetChampionshipRound) session).getChampionship());
        }
        assertEquals(leagueMatches, Collections.frequency(kinds, TeamMatchRound.class));
        for (Class<?> kind : List.of(LicenseExam.class, FriendlyMatchRound.class, CountryChampionshipRound.class,
                HelmetChampionshipRound.class, WorldChampionshipRound.class, WorldQualificationRound.class, WorldJuniorChampionshipRound.class))
            assertTrue(kind.getSimpleName(), kinds.contains(kind));
        assertEquals(HelmetChampionshipType.values().length, helmets.size());
    }
}
