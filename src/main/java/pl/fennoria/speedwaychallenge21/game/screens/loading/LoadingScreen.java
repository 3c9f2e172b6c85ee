/*
 * Base for screens that load something while showing a full-screen initializing image and a
 * sliding progress bar on a 1920 by 1080 stage. show() starts loading, and each render frame draws
 * the stage and asks isLoadComplete; the first time it reports true, createGameObjects runs, and
 * later frames do not run it again. Subclasses supply the three abstract steps and switch screens
 * in createGameObjects.
 */
package pl.fennoria.speedwaychallenge21.game.screens.loading;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.utils.viewport.FitViewport;

import app.game.AppGame;
import app.resources.GameAssets;
import app.logging.Log;

public abstract class LoadingScreen
        implements Screen {
    /**
     * Field initializers run before any subclass constructor body, so subclasses may use game and
     * gameSession in their constructors.
     */
    protected AppGame game = AppGame.getInstance();
    protected GameAssets gameSession;
    private Stage stage = new Stage(new FitViewport(1920.0F, 1080.0F));

    public abstract void createGameObjects();

    public abstract boolean isLoadComplete();

    public abstract void startLoading();

    public LoadingScreen() {
        this.gameSession = AppGame.getInstance().getServices();
        Widget image = new Image(this.gameSession.getTextureAssets().getInitializingTexture());
        image.setFillParent(true);
        this.stage.addActor(image);
        // Bar that slides repeatedly across the screen while loading
        Actor progress = this.gameSession.getCareer().loadingPixelIcon();
        progress.setSize(200.0F, 5.0F);
        // repeat(-1) loops forever: the 200-wide bar jumps to x = -200, fully off the left edge,
        // then slides to x = 1920 over 3 seconds.
        progress.addAction(Actions.repeat(-1,
                Actions.sequence(
                        Actions.moveTo(-200.0F, 0.0F),
                        Actions.moveTo(1920.0F, 0.0F, 3.0F))));
        this.stage.addActor(progress);
    }

    /**
     * Guards createGameObjects, which render would otherwise call on every frame after loading
     * completes.
     */
    private boolean gameCreated = false;

    @Override
    public void dispose() {
        if (this.stage != null) {
            this.stage.dispose();
        }
    }

    @Override
    public void hide() {}

    @Override
    public void pause() {}

    @Override
    public void render(float delta) {
        this.stage.act();
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(16384);
        this.stage.draw();

        if (isLoadComplete()) {
            Log.info("Finished loading assets. Creating game objects.");

            if (!this.gameCreated) {
                this.gameCreated = true;
                createGameObjects();
            }
        }
    }

    @Override
    public void resize(int width, int height) {
        // Passing true centres the camera so the fixed 1920 by 1080 stage stays fitted after a
        // resize.
        this.stage.getViewport().update(width, height, true);
    }

    @Override
    public void resume() {}

    @Override
    public void show() {
        startLoading();
    }
}
