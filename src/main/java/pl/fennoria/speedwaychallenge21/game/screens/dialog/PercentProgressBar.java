package pl.fennoria.speedwaychallenge21.game.screens.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.utils.Align;

import app.archive.NumberFormatter;

/**
 * A centred percentage label stacked over the bar.
 */
public class PercentProgressBar extends Stack
{
    private ProgressBar progressBar;
    private Label percentLabel;

    public PercentProgressBar(ProgressBar.ProgressBarStyle progressBarStyle, Label.LabelStyle labeLStyle) {
        progressBar = new ProgressBar(0f, 1f, 0.01f, false, progressBarStyle);
        add(progressBar);

        percentLabel = new Label("", labeLStyle);
        percentLabel.setAlignment(Align.center);

        add(percentLabel);
    }

    /**
     *  Updates progress. The new value is set on the bar and shown as a percentage on the label.
     *
     *  @param newProgress New, target progress - 0..1.
     */
    public void setProgress(float newProgress) {
        progressBar.setValue(newProgress);
        // The text comes from the raw argument, while the bar clamps and rounds. Out-of-range
        // input therefore shows a percentage the bar does not.
        percentLabel.setText(NumberFormatter.format(newProgress * 100f, 2, 0) + "%");
    }

    /**
     *  Only colors the percent label.
     */
    @Override
    public void setColor(Color c) {
        // super is not called, so the bar and the Stack keep their own colour.
        percentLabel.setColor(c);
    }
}
