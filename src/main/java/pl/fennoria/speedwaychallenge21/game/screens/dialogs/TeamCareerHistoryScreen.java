/*
 * Builds a read-only history screen for one league team from three panels created in the
 * constructor: team info with a button to the rider list, transfers per year, and season places
 * per year. The two yearly panels walk from the career's current year down to 2021. Each fills a
 * table inside a vertically scrolling pane that sits in a Stack over a non-touchable window, with
 * a large title in the top 100 pixels of the stack. The results panel reads resultProcessor, so
 * that field must be set before buildSeasonResults runs.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

import app.league.LeagueTeam;
import app.league.MatchEntry;
import app.league.season.CareerManager;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.WidgetFactory;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.RaceResultProcessor;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.ScoredEntry;

public class TeamCareerHistoryScreen extends BaseCareerScreen {
    /*** Fields ***/
    private final LeagueTeam team;
    private final RaceResultProcessor resultProcessor;

    /*** Methods ***/
    public TeamCareerHistoryScreen(CareerManager careerManager, LeagueTeam team) {
        super(careerManager, "TeamCareerHistoryScreen", true);
        this.team = team;
        // The processor comes from the career manager's getTransfers() and is used for
        // collectScoredEntries in the results panel.
        resultProcessor = careerManager.getTransfers();
        buildTeamInfo();
        buildTransfers();
        buildSeasonResults();
    }

    private void buildSeasonResults() {
        Table table = new Table();
        table.setBounds(120, 110, 740, 395);
        table.columnDefaults(0).width(180).padLeft(20);
        table.columnDefaults(1).width(180);
        table.columnDefaults(2).width(340).padRight(20);

        // Years run from the current career year down to 2021 inclusive, newest first; a current
        // year of 2023 gives 2023, 2022, 2021. A year with several scored entries gets one row per
        // entry, each repeating the year.
        for (int year = career.getYear(); year >= 2021; year--) {
            for (ScoredEntry entry : resultProcessor.collectScoredEntries(year, team)) {
                Label yearLabel = widgets.createColoredNormalLabel(Integer.toString(year), WidgetFactory.whiteColor);
                Label value = widgets.createAlignedColoredNormalLabel(entry.getValue(), WidgetFactory.whiteColor, Align.left);

                // The place text is the number, a dot and the translated word, for example 3
                // followed by ". " and the translation of "place".
                Actor label = widgets.createAlignedColoredNormalLabel(entry.getPlace() + ". " + translate("place"), WidgetFactory.whiteColor, Align.center);
                // Places 1, 2 and 3 are tinted gold, light gray and brown; any other place keeps
                // the white color it was created with.
                if (entry.getPlace() == 1) {
                    label.setColor(Color.GOLD);
                } else if (entry.getPlace() == 2) {
                    label.setColor(Color.LIGHT_GRAY);
                } else if (entry.getPlace() == 3) {
                    label.setColor(Color.BROWN);
                }
                table.row().height(50);
                table.add(yearLabel);
                table.add(label);
                table.add(value);
            }
        }
        ScrollPane scrollPane = widgets.createTransparentScrollPane(table);
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setFadeScrollBars(false);

        // Wrapper table holding the scroll pane at its top with 100 pixels of top padding. This
        // matches the title label placed from 415 to 515 over the stack spanning 100 to 515.
        Table dataTable = new Table();
        dataTable.top();
        dataTable.row().padTop(100).padBottom(20);
        dataTable.add(scrollPane);

        Actor backgroundButton = widgets.createDefaultWindow("");
        backgroundButton.setTouchable(Touchable.disabled);
        // The Stack draws the window and the data table over the same bounds, window first so it
        // stays behind.
        Stack stack = new Stack();
        stack.setBounds(100, 100, 785, 415);
        stack.addActor(backgroundButton);
        stack.addActor(dataTable);
        stage.addActor(stack);

        Label label = widgets.createColoredLargeLabel(translate("TeamCareerHistoryScreen"), WidgetFactory.yellowColor);
        label.setAlignment(Align.center);
        label.setBounds(100, 415, 785, 100);
        stage.addActor(label);
    }

    /**
     * Unlike the two yearly panels, the info table is placed directly on the stage inside the
     * window's bounds, without a Stack or scroll pane.
     */
    private void buildTeamInfo() {
        Actor background = widgets.createDefaultWindow("");
        background.setTouchable(Touchable.disabled);
        background.setBounds(100, 545, 785, 395);
        stage.addActor(background);

        Label labelTeamInfo = widgets.createColoredLargeLabel(translate("TeamInfo"), WidgetFactory.yellowColor);
        labelTeamInfo.setAlignment(Align.center);

        Label teamText = widgets.createColoredNormalLabel(translate("Team"), WidgetFactory.whiteColor);
        Label leagueText = widgets.createColoredNormalLabel(translate("League"), WidgetFactory.whiteColor);
        Label lineupText = widgets.createColoredNormalLabel(translate("Lineup"), WidgetFactory.whiteColor);

        // Long team names are cut with an ellipsis instead of widening the 530-wide column.
        Label teamNameText = widgets.createAlignedColoredNormalLabel(team.getName(), WidgetFactory.yellowColor, Align.right);
        teamNameText.setEllipsis(true);
        // The league is shown as the translated name of its country enum constant.
        Label leagueNameText = widgets.createAlignedColoredNormalLabel(translator.translate(team.getLeague().getCountry().name()), WidgetFactory.yellowColor, Align.right);

        Actor lineupButton = widgets.createDefaultTextButton(translate("Show"));
        lineupButton.addListener(new EnabledClickListener() {

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // Opens the rider list for this team.
                changeScreen(new RiderListScreen(career, team));
            }
        });

        Table table = new Table();
        table.setBounds(120, 555, 745, 375);
        table.columnDefaults(0).width(215);
        table.columnDefaults(1).width(530);

        table.row().height(100);
        // The title spans both columns, 215 + 530 = 745.
        table.add(labelTeamInfo).colspan(2).width(745);

        table.row().height(90);
        table.add(teamText);
        table.add(teamNameText);

        table.row().height(90);
        table.add(leagueText);
        table.add(leagueNameText);

        table.row().height(90).padBottom(25);
        table.add(lineupText);
        table.add(lineupButton).width(300).align(Align.right);

        stage.addActor(table);
    }

    private void buildTransfers() {
        Table outTable = new Table();
        outTable.setBounds(935, 110, 905, 820);
        outTable.columnDefaults(0).width(430).padLeft(20);
        outTable.columnDefaults(1).width(35);
        outTable.columnDefaults(2).width(430).padRight(20);

        for (int year = career.getYear(); year >= 2021; year--) {
            // The list fetched with true fills the right-hand TransferOut column and the one
            // fetched with false fills the left TransferIn column; each entry is shown by its
            // getRace().getFullName().
            ArrayList<MatchEntry> transferOut = career.getRules().entriesOfTeam(year, team, true);
            ArrayList<MatchEntry> transferIn = career.getRules().entriesOfTeam(year, team, false);

            // Each year gets a header row and then as many rows as the longer list. With 3
            // incoming and 1 outgoing entries there are 3 rows, and the out cells of rows 2 and 3
            // are empty cells that keep the three columns aligned.
            int maxSize = Math.max(transferIn.size(), transferOut.size());

            outTable.row().height(50);
            Label inLabel = widgets.createAlignedColoredNormalLabel(translate("TransferIn"), WidgetFactory.yellowColor, Align.center);
            Label yearLabel = widgets.createAlignedColoredNormalLabel(Integer.toString(year), WidgetFactory.yellowColor, Align.center);
            Label outLabel = widgets.createAlignedColoredNormalLabel(translate("TransferOut"), WidgetFactory.yellowColor, Align.center);
            outTable.add(inLabel);
            outTable.add(yearLabel);
            outTable.add(outLabel);

            for (int i = 0; i < maxSize; i++) {
                outTable.row().height(50);
                if (i < transferIn.size()) {
                    Label inTeam = widgets.createColoredNormalLabel(transferIn.get(i).getRace().getFullName(), WidgetFactory.whiteColor);
                    outTable.add(inTeam);
                } else {
                    outTable.add();
                }

                // The middle 35-wide column carries the year only in the header row and stays
                // empty in entry rows.
                outTable.add();

                if (i < transferOut.size()) {
                    Label outTeam = widgets.createAlignedColoredNormalLabel(transferOut.get(i).getRace().getFullName(), WidgetFactory.whiteColor, Align.right);
                    outTable.add(outTeam);
                } else {
                    outTable.add();
                }
            }
        }
        ScrollPane scrollPane = widgets.createTransparentScrollPane(outTable);
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setFadeScrollBars(false);

        Table dataTable = new Table();
        // The 100-pixel top padding leaves room for the title label at 840 to 940, the top of the
        // stack spanning 100 to 940.
        dataTable.row().padTop(100).padBottom(20);
        dataTable.add(scrollPane);

        Actor backgroundButton = widgets.createDefaultWindow("");
        backgroundButton.setTouchable(Touchable.disabled);
        Stack stack = new Stack();
        stack.setBounds(915, 100, 985, 840);
        stack.addActor(backgroundButton);
        stack.addActor(dataTable);
        stage.addActor(stack);

        Label label = widgets.createColoredLargeLabel(translate("Transfers"), WidgetFactory.yellowColor);
        label.setAlignment(Align.center);
        label.setBounds(915, 840, 985, 100);
        stage.addActor(label);
    }
}
