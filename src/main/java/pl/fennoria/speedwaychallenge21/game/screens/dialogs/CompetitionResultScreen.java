/*
 * Shows a session's ranking as a read-only results screen. The constructor stores the session and
 * then builds three things in order: a background window, a RankingTable built from the session,
 * and a vertically scrolling pane that holds the table.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import pl.fennoria.speedwaychallenge21.core.model.common.heat.Session;
import pl.fennoria.speedwaychallenge21.game.screens.menu.skin.LabelStyleType;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.RankingTable;
import app.league.season.LeagueSession;

public class CompetitionResultScreen extends BaseScreen {

    private Session result;
    private Table resultTable;

    public CompetitionResultScreen(LeagueSession league, Session result) {
        super(league, "CompetitionResult", true);
        this.result = result;
        // The result must be assigned before the layout is built, because the ranking table reads
        // it.
        buildLayout();
    }

    private void addScrollPane() {
        ScrollPane configurationPane = widgets.createTransparentScrollPane(resultTable);
        configurationPane.setBounds(80, 150, 1770, 750);
        configurationPane.setScrollingDisabled(true, false);
        configurationPane.setFadeScrollBars(false);
        stage.addActor(configurationPane);
    }

    private void addBackground2() {
        Actor leftSector = widgets.createDefaultWindow("");
        leftSector.setBounds(100, 100, 1770, 850);
        // Touch is disabled so this backdrop does not catch input meant for the scroll pane drawn
        // over it.
        leftSector.setTouchable(Touchable.disabled);
        stage.addActor(leftSector);
    }

    private void createResultTable() {
        resultTable = new RankingTable(translator, result, widgets.getStyleProvider().getLabelStyle(LabelStyleType.NORMAL)).buildRows();
    }

    private void buildLayout() {
        addBackground2();
        // The table must exist before addScrollPane wraps it. The background is added first so
        // that it draws beneath the pane.
        createResultTable();
        addScrollPane();
    }
}
