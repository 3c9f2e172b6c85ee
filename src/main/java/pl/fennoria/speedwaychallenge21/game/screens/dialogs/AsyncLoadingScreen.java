/*
 * Shows a progress bar and status line while a subclass's loadData runs on a one-thread executor,
 * then switches to the screen the subclass picks from the result. The constructor builds the
 * widgets and prepares the task. The first render call submits the task, and later frames copy the
 * reported step into the bar until the result is ready. The executor is then disposed and the next
 * screen replaces this one, keeping the screen stack.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.async.AsyncExecutor;
import com.badlogic.gdx.utils.async.AsyncResult;
import com.badlogic.gdx.utils.async.AsyncTask;

import app.race.factory.RaceListener;
import app.league.season.LeagueSession;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.PercentProgressBar;

public abstract class AsyncLoadingScreen extends BaseScreen {

    /**
     * Last step reported by loadData through the listener, read as a percentage. It is written on
     * the worker thread and read on each frame in render.
     */
    private int progress;
    private Label statusLabel;
    private PercentProgressBar progressBar;

    private AsyncResult<Boolean> result;
    private boolean started;
    private AsyncExecutor executor;
    private AsyncTask<Boolean> task;

    public AsyncLoadingScreen(LeagueSession gameSession) {
        super(gameSession, "", false);
        buildLayout();
        executor = new AsyncExecutor(1);
        task = createTask();
    }

    private AsyncTask<Boolean> createTask() {
        return new AsyncTask<Boolean>() {
            @Override
            public Boolean call() {
                RaceListener listener = new RaceListener() {
                    @Override
                    public void onStep(int step) {
                        progress = step;
                    }
                };
                return loadData(listener);
            }
        };
    }

    private void buildProgressBar() {
        progressBar = widgets.createGrayProgressLabel();
        progressBar.setBounds(460, 600, 1000, 50);
        stage.addActor(progressBar);
    }

    private void buildStatusLabel() {
        statusLabel = widgets.createAlignedNormalLabel("", 1);
        statusLabel.setBounds(0, 500, 1920, 50);
        stage.addActor(statusLabel);
    }

    private void buildLayout() {
        buildProgressBar();
        buildStatusLabel();
    }

    @Override
    public void render(float delta) {
        statusLabel.setText(getStatusText());
        // Steps count as percent, so a step of 50 becomes 0.5 on the bar.
        progressBar.setProgress(progress * 0.01F);
        super.render(delta);

        // The first frame only submits the task, so the layout is drawn once before loading
        // starts. Every later frame polls isDone without blocking and calls get only once the
        // result is ready.
        if(started) {
            if(result.isDone()) {
                boolean success = result.get();
                executor.dispose();
                Screen screen = nextScreen(success);
                changeScreenKeepStack(screen);
            }
        }
        else {
            started = true;
            result = executor.submit(task);
        }
    }

    /**
     * Runs on the worker thread; its return value reaches nextScreen as success.
     */
    abstract boolean loadData(RaceListener listener);
    abstract Screen nextScreen(boolean success);
    abstract String getStatusText();
}
