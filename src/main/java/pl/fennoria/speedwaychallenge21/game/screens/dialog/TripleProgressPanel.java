/*
 * Panel of three progress bars tinted red, green and yellow, with a layer of text over them. The
 * Stack puts the bar table and the label table on top of each other. Both tables use three rows of
 * 25 pixels, so each caption and value label sits over its own bar. reset blanks the panel to "-"
 * and empty bars, and setValues writes the texts and values directly.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

public class TripleProgressPanel extends Stack
{
    private static final Color redColor = new Color(1f, 0f, 0f, 1f);
    private static final Color greenColor = new Color(0f, 1f, 0f, 1f);
    private static final Color yellowColor = new Color(1f, 1f, 0f, 1f);

    private ProgressBar redBar;
    private ProgressBar greenBar;
    private ProgressBar yellowBar;

    private Label redLabel;
    private Label greenLabel;
    private Label yellowLabel;

    /**
     *  Simple class for updating three colored progress bars. Doesn't do any animations; just hard-update
     *  progress and label for each bar.
     */
    public TripleProgressPanel(ProgressBar.ProgressBarStyle progressBarStyle, Label.LabelStyle labelStyle, String labelRed,
                               String labelGreen, String labelYellow) {
        Table table = new Table();

        // Each bar runs from 0 to 1 in steps of 0.01, and ProgressBar clamps any value set on it
        // to that range.
        redBar = new ProgressBar(0f, 1f, 0.01f, false, progressBarStyle);
        redBar.setColor(TripleProgressPanel.redColor);

        greenBar = new ProgressBar(0f, 1f, 0.01f, false, progressBarStyle);
        greenBar.setColor(TripleProgressPanel.greenColor);

        yellowBar = new ProgressBar(0f, 1f, 0.01f, false, progressBarStyle);
        yellowBar.setColor(TripleProgressPanel.yellowColor);

        // Same 25-pixel row height as labelTable below. Changing one without the other misaligns
        // the labels and the bars.
        table.row().height(25);
        table.add(redBar).expandX().fillX();
        table.row().height(25);
        table.add(greenBar).expandX().fillX();
        table.row().height(25);
        table.add(yellowBar).expandX().fillX();

        this.add(table);

        redLabel = new Label("", labelStyle);
        redLabel.setAlignment(Align.right);

        greenLabel = new Label("", labelStyle);
        greenLabel.setAlignment(Align.right);

        yellowLabel = new Label("", labelStyle);
        yellowLabel.setAlignment(Align.right);

        Label commentRedLabel = new Label(labelRed, labelStyle);
        Label commentGreenLabel = new Label(labelGreen, labelStyle);
        Label commentYellowLabel = new Label(labelYellow, labelStyle);

        // Each row has the fixed caption passed to the constructor on the left and the value label
        // filling the rest, with its text aligned right.
        Table labelTable = new Table();
        labelTable.row().height(25);
        labelTable.add(commentRedLabel).left();
        labelTable.add(redLabel).expandX().fillX();
        labelTable.row().height(25);
        labelTable.add(commentGreenLabel).left();
        labelTable.add(greenLabel).expandX().fillX();
        labelTable.row().height(25);
        labelTable.add(commentYellowLabel).left();
        labelTable.add(yellowLabel).expandX().fillX();

        this.add(labelTable);
    }

    /**
     *  Resets all three colored widgets.
     */
    public void reset() {
        redLabel.setText("-");
        greenLabel.setText("-");
        yellowLabel.setText("-");

        redBar.setValue(0f);
        greenBar.setValue(0f);
        yellowBar.setValue(0f);
    }

    /**
     *  Sets the texts of the three value labels and the values of the three bars
     *  (0 is for empty bar, 1f is for full bar).
     */
    public void setValues(String red, String green, String yellow, float redValue, float greenValue, float yellowValue) {
        redLabel.setText(red);
        greenLabel.setText(green);
        yellowLabel.setText(yellow);

        // Values are fractions of a full bar: 0.5f fills half of it, snapped to the 0.01 step.
        redBar.setValue(redValue);
        greenBar.setValue(greenValue);
        yellowBar.setValue(yellowValue);
    }
}
