/*
 * Shows a background panel with a progress bar and a caption under it. An empty row above them
 * grows to take the spare height, which pushes both toward the bottom.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class ProgressTable extends Table {

    private final ProgressBar progressBar;
    private final Label valueLabel;

    public ProgressTable(Drawable background,
                         ProgressBar.ProgressBarStyle progressBarStyle,
                         Label.LabelStyle labelStyle,
                         Color labelColor){

        setBackground(background);
        // The range 0 to 1 with a 0.01 step means callers pass a fraction, not a percentage.
        progressBar = new ProgressBar(0f, 1f, 0.01f, false, progressBarStyle);
        valueLabel = new Label("", labelStyle);
        valueLabel.setColor(labelColor);
        // The single column keeps 100 px of padding on each side, and the caption keeps 200 px
        // clear below it.
        columnDefaults(0).padLeft(100f).padRight(100f);
        row();
        add().grow();
        row();
        add(progressBar).fillX();
        row();
        add(valueLabel).padBottom(200f);
    }

    public void setCaption(String text){
        valueLabel.setText(text);
    }

    /**
     * ProgressBar clamps to the range and rounds to the step, so 0.456 shows as 0.46 and 1.3 shows
     * as 1.
     */
    public void setProgress(float progress){
        progressBar.setValue(progress);
    }

}
