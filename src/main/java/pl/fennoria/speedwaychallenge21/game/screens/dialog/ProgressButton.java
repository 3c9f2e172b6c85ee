/*
 * Button whose content is a single translucent progress bar, set 15 pixels above the bottom edge
 * and kept 30 pixels narrower than the button as the button is resized.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;

public class ProgressButton extends Button
{
    private static final Color translucentWhite = new Color(1f, 1f, 1f, 0.75f);

    private final ProgressBar progressBar;

    private final Cell progressCell;

    public ProgressButton(ButtonStyle buttonStyle, ProgressBar.ProgressBarStyle progressStyle) {
        super(buttonStyle);

        progressBar = new ProgressBar(0f, 1f, 0.01f, false, progressStyle);
        progressBar.setColor(translucentWhite);

        progressCell = add(progressBar).padBottom(15);

        bottom();
    }

    /**
     *  Keeps the progress bar 30 pixels narrower than the button.
     */
    @Override
    protected void sizeChanged() {
        super.sizeChanged();

        // sizeChanged can run before the final field is assigned, for example from the Button
        // constructor, so the cell may still be null here.
        if (progressCell != null) {
            progressCell.width(getWidth() - 30);
        }
    }

    /**
     *  Updates value of progress bar (0..1)
     */
    public void setProgress(float progress){
        progressBar.setValue(progress);
    }
}
