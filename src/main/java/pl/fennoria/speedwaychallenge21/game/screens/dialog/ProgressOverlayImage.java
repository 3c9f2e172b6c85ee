/*
 * Draws an image scaled to fit and, on top of it, a translucent progress bar that is never added
 * as a child actor. The bar is drawn by hand in draw. Its width follows the image width through
 * sizeChanged, and its position follows the image position through positionChanged and a refresh
 * on each draw.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;

public class ProgressOverlayImage extends Image
{
    private static final Color translucentWhite = new Color(1f, 1f, 1f, 0.75f);

    private final ProgressBar progressBar;

    public ProgressOverlayImage (Drawable drawable, ProgressBar.ProgressBarStyle progressStyle) {
        super(drawable);

        setScaling(Scaling.fit);

        progressBar = new ProgressBar(0f, 1f, 0.01f, false, progressStyle);
        progressBar.setColor(translucentWhite);

        // The super constructor can size the image before progressBar exists, and then the null
        // checks skip the update, so width and position are applied once here.
        updateBarWidth();
        updateBarPosition();
    }

    /**
     *  Places the progress bar 15 pixels from the bottom-left corner of the image.
     */
    private void updateBarPosition() {
        if (progressBar != null) {
            float x = getX() + 15;
            float y = getY() + 15;

            progressBar.setPosition(x, y);
        }
    }

    /**
     *  Updates progress bar width
     */
    private void updateBarWidth() {
        Actor bar = this.progressBar;
        if (bar != null) {
            // Leaves 15 pixels on each side: a 200-pixel-wide image gets a 170-pixel bar.
            bar.setWidth(getWidth() - 30);
        }
    }

    /**
     *  Renders the drawable and progress bar over it
     */
    @Override
    public void draw (Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        // refresh the bar position before drawing it
        updateBarPosition();

        progressBar.draw(batch, parentAlpha);
    }

    /**
     *  Updates value of progress bar (0..1)
     */
    public void setProgress(float progress){
        progressBar.setValue(progress);
    }

    @Override
    protected void positionChanged() {
        super.positionChanged();

        updateBarPosition();
    }

    @Override
    protected void sizeChanged() {
        super.sizeChanged();

        updateBarWidth();
    }
}
