/*
 * Loads the challenge mode: after the shared database load, buildGame creates schedules, assigns
 * top teams, registers challenges and builds a TutorialSession with the player's profile applied.
 * Loading counts as complete only when the database task is done, the setup assets report ready
 * and more than three seconds of rendering have passed. createNextScreen then starts the tutorial
 * match while the intro is pending, or opens the overlay screen.
 */
package pl.fennoria.speedwaychallenge21.game.screens.loading;

import com.badlogic.gdx.Screen;

import app.cache.DifficultyUnlocker;
import app.career.loader.BaseTeamLoader;
import app.career.loader.LeagueLoader;
import app.career.loader.LineupLoader;
import app.career.loader.RulesLoader;
import app.career.loader.TeamLoader;
import app.career.loader.TrackLoader;
import app.profile.ProfileManager;
import app.league.season.LeagueSession;
import app.league.season.TutorialSession;
import app.challenge.ChallengeRegistry;

import pl.fennoria.speedwaychallenge21.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge21.core.model.common.Assignment;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Session;
import pl.fennoria.speedwaychallenge21.core.model.common.match.rules.RaceRules;
import pl.fennoria.speedwaychallenge21.game.screens.factory.ScreenFactory;
import pl.fennoria.speedwaychallenge21.game.sqlite.RenlenexChallengeTables;

public class RaceLoadingScreen
        extends AsyncLoadingScreen {
    private final RenlenexChallengeTables database;
    /**
     * Seconds summed from render deltas; it holds the loading screen up for at least three
     * seconds.
     */
    private float elapsed;

    public RaceLoadingScreen(RenlenexChallengeTables  database) {
        super(database);
        this.database  = database;
    }

    @Override
    protected boolean addFloatingLabel() {
        // A failed challenge load creates the error dialog with the label flag set.
        return true;
    }

    @Override
    protected LeagueSession buildGame(TrackLoader trackLoader, RulesLoader rulesLoader, BaseTeamLoader baseTeamLoader, LeagueLoader leagueLoader, TeamLoader teamLoader, LineupLoader lineupLoader)
            throws Exception {
        // The division schedules of the start year are created before anything reads them.
        leagueLoader.createSchedules(2021);

        ProfileManager profile = this.game.getDeviceInfo();
        lineupLoader.assignAllTopTeams(teamLoader.getRegions(), baseTeamLoader);

        ChallengeRegistry challengeRegistry = new DifficultyUnlocker(profile, rulesLoader, baseTeamLoader, trackLoader, teamLoader);

        // A duplicate id throws inside the loading task, so the player sees the error dialog with
        // this message instead of the challenge session.
        if (challengeRegistry.hasDuplicateIds()) {
            throw new Exception("Two challenges have the same id");
        }
        TutorialSession challengeSession = new TutorialSession(
                trackLoader, rulesLoader, baseTeamLoader, leagueLoader,
                teamLoader, lineupLoader, challengeRegistry);

        // The profile's owned items are pushed into the session, and the tracker gets the session,
        // before it is returned for the next screen.
        profile.getProfile().exportTo(challengeSession);
        this.game.getTracker().setProfile(challengeSession);

        return challengeSession;
    }

    @Override
    protected Screen createNextScreen(LeagueSession challengeSession) {
        TutorialSession tutorialSession = (TutorialSession) challengeSession;
        // While the intro is pending, the player goes straight to the start screen of a tutorial
        // match, driven by the first rider at Normal difficulty. Otherwise the overlay screen is
        // shown.
        if (this.game.getDeviceInfo().getProfile().isIntroPending()) {
            Session competition = tutorialSession.createTutorialMatch();

            // The tutorial competition must have at least one rider, since index 0 is read to
            // build the assignment that drives the rules.
            Assignment rider = this.game.getResources().createRiderView(competition.getRiders()[0]);

            RaceRules rules = competition.createStrategy(Difficulty.Normal, rider);
            return ScreenFactory.createStartScreen(tutorialSession, rules);
        } else {
            return this.game.getScreens().createOverlayScreen(tutorialSession);
        }
    }

    @Override
    public boolean isLoadComplete() {
        // The && order means getSetup().update() is not called until the database task is done,
        // and elapsed is checked last. For example, if both report ready at 1.5 seconds, the
        // screen still waits until elapsed exceeds 3.0.
        return (super.isLoadComplete()) && (this.gameSession.getSetup().update()) && (this.elapsed > 3.0F);
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        // elapsed grows after super.render has already checked isLoadComplete, so each check sees
        // the time summed up to the previous frame.
        this.elapsed += delta;
    }

    @Override
    public void startLoading() {
        super.startLoading();
        // Setup assets start loading on the render thread right after the database task is
        // submitted.
        this.gameSession.getSetup().load();
    }
}
