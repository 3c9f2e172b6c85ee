/*
 * Loads the game data from the database on a background thread while the animated loading screen
 * renders, then opens the next screen or a database error dialog. show() calls startLoading, which
 * submits one task that opens the database, runs the loaders in dependency order and passes them
 * to the subclass's buildGame. render polls isLoadComplete until the task is done, and
 * createGameObjects then takes the result once. Subclasses decide what to build, which screen
 * follows and the dialog's label flag, and may extend startLoading and isLoadComplete to wait for
 * other assets.
 */
package pl.fennoria.speedwaychallenge21.game.screens.loading;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.utils.async.AsyncExecutor;
import com.badlogic.gdx.utils.async.AsyncResult;
import com.badlogic.gdx.utils.async.AsyncTask;

import app.career.loader.BaseTeamLoader;
import app.career.loader.HeatSetLoader;
import app.career.loader.LeagueLoader;
import app.career.loader.LineupLoader;
import app.career.loader.RulesLoader;
import app.career.loader.TeamLoader;
import app.career.loader.TrackLoader;
import app.league.season.LeagueSession;

import pl.fennoria.speedwaychallenge21.core.others.DebugFlags;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.DatabaseErrorDialog;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseTables;

public abstract class AsyncLoadingScreen
        extends LoadingScreen {
    private final DatabaseTables database2;
    /**
     * A single-thread executor, so the loading task runs alone; it is disposed once the result has
     * been taken.
     */
    private final AsyncExecutor executor;
    private AsyncResult<LeagueSession> result;
    /**
     * Set on the worker thread when any step of the task throws, and read after the task is done
     * to build the error text.
     */
    protected Exception error;

    /**
     * Passed to DatabaseErrorDialog as its third argument when loading fails.
     */
    protected abstract boolean addFloatingLabel();

    /**
     * Called on the worker thread after all loaders are filled; its return value becomes the task
     * result, and anything it throws is stored in error.
     */
    protected abstract LeagueSession buildGame(TrackLoader trackLoader, RulesLoader rulesLoader, BaseTeamLoader baseTeamLoader, LeagueLoader leagueLoader, TeamLoader teamLoader, LineupLoader lineupLoader)
            throws Exception;

    /**
     * Called on the render thread with the non-null session built by buildGame.
     */
    protected abstract Screen createNextScreen(LeagueSession land);

    public AsyncLoadingScreen(DatabaseTables  database2) {
        this.database2  = database2;
        this.executor = new AsyncExecutor(1);
    }

    @Override
    public void createGameObjects() {
        // createGameObjects runs only after isLoadComplete returns true, so the task is done and
        // get() returns without waiting.
        LeagueSession land = this.result.get();

        this.executor.dispose();
        if (land != null) {
            this.game.showScreen(createNextScreen(land));
        } else {
            // A null result with no stored exception, as when the built session is not finished,
            // leaves the dialog text empty.
            String text = "";

            if (this.error != null) {
                text = this.error.toString();
            }
            this.game.showScreen(new DatabaseErrorDialog(this.database2.getDatabase(), text, addFloatingLabel()));
        }
    }

    @Override
    public boolean isLoadComplete() {
        return this.result.isDone();
    }

    @Override
    public void startLoading() {
        // result stays null until this runs, so show() must come before the first render that
        // calls isLoadComplete.
        this.result = this.executor.submit(new AsyncTask<LeagueSession>()
        {
            @Override
            public LeagueSession call() {
                HeatSetLoader heatSetLoader = AsyncLoadingScreen.this.database2.getSettingsQueries();
                TrackLoader trackLoader = AsyncLoadingScreen.this.database2.getRiderQueries();
                RulesLoader rulesLoader = AsyncLoadingScreen.this.database2.getCalendarQueries();
                BaseTeamLoader baseTeamLoader = AsyncLoadingScreen.this.database2.createStatements();
                LeagueLoader leagueLoader = AsyncLoadingScreen.this.database2.getRaceQueries();
                LineupLoader lineupLoader = AsyncLoadingScreen.this.database2.getMotorQueries();
                TeamLoader teamLoader = AsyncLoadingScreen.this.database2.createRaceLoader();
                // Each loader is filled before the loaders that take it as an argument: heat sets
                // before rules, rules before leagues, tracks and leagues before teams, then base
                // teams, then lineups and transfers.
                try
                {
                    AsyncLoadingScreen.this.database2.openDatabase();

                    heatSetLoader.load();
                    trackLoader.loadTracks();
                    rulesLoader.load(heatSetLoader);

                    leagueLoader.loadLeagues(rulesLoader);
                    teamLoader.loadAllTeams(trackLoader, leagueLoader);

                    baseTeamLoader.loadTeams(trackLoader, teamLoader);
                    lineupLoader.loadLineupsAndTransfers(teamLoader, baseTeamLoader);

                    LeagueSession land = AsyncLoadingScreen.this.buildGame(trackLoader, rulesLoader, baseTeamLoader, leagueLoader, teamLoader, lineupLoader);
                    // Only a finished session is returned; an unfinished one falls through to
                    // return null with no error recorded. Schedule validation runs only when debug
                    // flags are enabled.
                    if (land.isFinished()) {
                        if (DebugFlags.enabled) {
                            land.validateSchedule();
                        }

                        return land;
                    }
                }
                catch (Exception e) {
                    AsyncLoadingScreen.this.error = e;
                }
                return null;
            }
        });
    }
}
