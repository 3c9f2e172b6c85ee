/*
 * Shows, for each gate, how many heats in a session were won from it. There is one row per entry
 * of countWinnersByNumber, and each row has a bar of that gate's wins over all completed heats
 * plus the count as a label.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.utils.Align;

import pl.fennoria.speedwaychallenge21.core.model.common.heat.Lane;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Session;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.WidgetFactory;
import app.league.season.LeagueSession;

public class WinsFromGatesScreen extends BaseScreen {

    private int[] winsPerGate;
    private int raceCount;

    public WinsFromGatesScreen(LeagueSession league, Session session) {
        super(league, "WinsFromGates", true);
        winsPerGate = session.countWinnersByNumber();
        raceCount = session.countCompletedHeats();
        int i = 0;
        while (i < winsPerGate.length) {
            addGateRow(i);
            ++i;
        }
    }

    private void addGateRow(int gate) {
        Actor backgroundWindow = widgets.createDefaultWindow("");
        // Rows step 160 px down the screen. For example, gate 2 gives deltaY = 320, so its window
        // sits at y = 758 - 320 = 438.
        float deltaY = gate * 160;
        backgroundWindow.setBounds(290, 758 - deltaY, 1250, 145);
        stage.addActor(backgroundWindow);

        Actor resultIcon = hud.cupPlaceIcon();
        resultIcon.setBounds(305, 768 - deltaY, 124, 124);
        stage.addActor(resultIcon);

        // The gate index is zero-based, but Lane.letterFor is called with a one-based number.
        Actor gateName = widgets.createColoredLargeLabel(Lane.letterFor(gate + 1), WidgetFactory.whiteColor);
        gateName.setBounds(470, 787 - deltaY, 90, 86);
        stage.addActor(gateName);

        int winsFromGate = winsPerGate[gate];
        ProgressBar progressBar = widgets.createDefaultProgressBar(0, 1, 0.01f, false);
        progressBar.setBounds(560, 787 - deltaY, 955, 86);
        // The bar range is 0 to 1, so its value is the share of heats won: 3 wins in 12 heats
        // gives 0.25. The float cast avoids integer division. With zero completed heats the result
        // is NaN or infinity rather than an exception.
        progressBar.setValue(winsFromGate / (float)raceCount);
        stage.addActor(progressBar);

        Actor label = widgets.createLargeLabel(Integer.toString(winsFromGate), Align.center);
        label.setBounds(560, 787 - deltaY, 955, 86);
        stage.addActor(label);
    }
}
