package pl.fennoria.speedwaychallenge21.game.screens.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

/**
 * The bar table is added before the label table, so the label is drawn over the bar.
 */
public class LabeledProgressBar extends Stack
{
    private static final Color whiteColor = new Color(1f, 1f, 1f, 1f);

    private ProgressBar progressBar;

    private Label valueLabel;

    /**
     *  Simple wrapper for progress bar widget: a progress bar and a right-aligned label put over it,
     *  updated without animations.
     */
    public LabeledProgressBar(ProgressBar.ProgressBarStyle progressBarStyle, Label.LabelStyle labelStyle){
        Table table = new Table();

        // Range 0..1, step 0.01. Values given to update are clamped and rounded to that step.
        progressBar = new ProgressBar(0f, 1f, 0.01f, false, progressBarStyle);
        // A white tint leaves the style's colours unchanged.
        progressBar.setColor(LabeledProgressBar.whiteColor);

        table.row().height(25);
        table.add(progressBar).expandX().fillX();

        this.add(table);

        valueLabel = new Label("", labelStyle);
        valueLabel.setAlignment(Align.right);

        Table labelTable = new Table();
        labelTable.row().height(25);
        // padRight(10) keeps the text 10 pixels clear of the bar's right end.
        labelTable.add(valueLabel).expandX().fillX().padRight(10);

        this.add(labelTable);
    }

    /**
     *  Resets the widget to default state (label "-", 0 progress)
     */
    public void reset() {
        valueLabel.setText("-");
        progressBar.setValue(0f);
    }

    /**
     *  Simple call to change progress and status. Nothing special.
     */
    public void update(String formattedStat, float percentageValue)
    {
        valueLabel.setText(formattedStat);
        progressBar.setValue(percentageValue);
    }
}
