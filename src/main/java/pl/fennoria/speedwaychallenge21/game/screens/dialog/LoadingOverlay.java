/*
 * Full-screen overlay, hidden at first, with a rotating spinner and a message label, which covers
 * the screen while one task runs on a background thread. runInBackground shows the overlay, runs
 * the work on a single-thread executor and then posts the optional follow-up and the hiding step
 * to the render thread. The executor is created when the overlay joins a stage and disposed when
 * it leaves, so runInBackground needs the overlay on a stage.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.async.AsyncExecutor;
import com.badlogic.gdx.utils.async.AsyncTask;

public class LoadingOverlay extends Table {

    private final Image spinner;
    private final Label messageLabel;
    private AsyncExecutor executor;

    public LoadingOverlay(Drawable overlayBackground, Image spinner, Label.LabelStyle messageStyle,
                          Color messageColor) {
        setBackground(overlayBackground);
        setFillParent(true);
        setVisible(false);
        this.spinner = spinner;
        // A 220 by 220 size with a centred origin makes the spinner turn about its middle, one
        // full turn every 5 seconds.
        this.spinner.setSize(220, 220);
        this.spinner.setOrigin(Align.center);
        this.spinner.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.rotateBy(360, 5)));
        messageLabel = new Label("", messageStyle);
        messageLabel.setColor(messageColor);
        row();
        add(this.spinner);
        row();
        add(messageLabel).padTop(100);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // The spinner's rotation advances by the frame delta on every draw.
        spinner.act(Gdx.app.getGraphics().getDeltaTime());
    }

    public void runInBackground(final Runnable runnableInBackground, final Runnable runAfter) {
        toFront();
        setVisible(true);
        // With one thread, tasks submitted while another runs wait their turn.
        executor.submit(new AsyncTask<Void>() {
            @Override
            public Void call() {
                runnableInBackground.run();
                // runAfter may be null; when given, it is posted before the hiding runnable, so it
                // runs before the overlay disappears.
                if (runAfter != null) {
                    Gdx.app.postRunnable(runAfter);
                }
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        setVisible(false);
                    }
                });
                return null;
            }
        });
    }

    public void setMessage(String message) {
        messageLabel.setText(message);
    }

    // The background executor lives only while the overlay is on a stage.
    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
        if (stage != null) {
            // A new executor with one thread is created each time the overlay is added to a stage.
            this.executor = new AsyncExecutor(1);
        } else {
            executor.dispose();
        }
    }
}
