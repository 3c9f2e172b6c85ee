/*
 * Shows per-rider statistics for one league division in a chosen season, listing only riders who
 * reach a heat threshold derived from the season's played matches. show() gives the loader a
 * loading step and a display step. The display step computes the threshold, builds the table, then
 * sorts and fills rows. Row widgets are held in parallel arrays indexed by row, created by
 * ensureRows and written by fillRow, which also looks up each rider's team for that season.
 * Changing the season replaces the whole screen with a new instance rather than reloading in
 * place.
 */
package pl.fennoria.speedwaychallenge21.game.screens.e.h.results;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.OneSideExpandSelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

import app.archive.NumberFormatter;
import app.archive.TargetListener;
import app.league.Division;
import app.league.season.CareerManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.ButtonBar;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.LoadingOverlay;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.WidgetFactory;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.BaseCareerScreen;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.ValueDescComparator;
import pl.fennoria.speedwaychallenge21.game.screens.e.h.standings.LeagueTableScreen;
import pl.fennoria.speedwaychallenge21.game.screens.raceresults.PlayoffTableScreen;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.LeagueSchedule;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.standings.RiderStats;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.standings.RiderStatsTable;

public class HeatResultsScreen extends BaseCareerScreen {
    private final static Color highlightColor = WidgetFactory.yellowColor;
    private final static Color textColor = WidgetFactory.whiteColor;
    private Label[] nameLabels;
    private Label[] teamLabels;
    private Label[] averageRaceLabels;
    private Label[] firstPlaceLabels;
    private Label[] secondPlaceLabels;
    private Label[] thirdPlaceLabels;
    private Label[] fourthPlaceLabels;
    private Label[] pointsLabels;
    private Label[] raceCountLabels;
    private Label[] plusMinusLabels;
    /**
     * Cached stats, reused only while the size check in show() passes.
     */
    private RiderStatsTable standings;
    private Label[] placeLabels;
    /**
     * Info icons, one per row, each holding its row's Rider as user object for the click listener.
     */
    private Actor[] rowActors;
    /**
     * Filled with each rider's full name in fillRow; nameLabels receives the team name and
     * teamLabels the per-outcome average.
     */
    private Label[] rankLabels;
    /**
     * Division whose schedule for the selected year supplies the team list and the match counts.
     */
    private final Division tournament;
    private Comparator<RiderStats> comparator;
    /**
     * Read at use time by the navigation buttons, fillRow, loadStandings and show().
     */
    private OneSideExpandSelectBox<Integer> seasonSelect;
    private final LoadingOverlay loader;
    private Stack tableStack;

    public HeatResultsScreen(CareerManager careerManager, int lastSeason, Division tournament) {
        super(careerManager, "", true);
        this.tournament = tournament;
        comparator = new ValueDescComparator();

        // Title is the translated country of the division's league, then " - " and the division
        // name.
        String title = translator.translate(tournament.getLeague().getCountry().name()) + " - " + tournament.getName();
        setTitle(title);
        setupNavigation();

        seasonSelect = widgets.createDefaultSelectBox();
        seasonSelect.setBounds(1620, 850, 250, 85);
        seasonSelect.setItems(career.getSeasonYears());
        seasonSelect.setSelected(lastSeason);
        seasonSelect.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent changeEvent, Actor actor) {
                // Opens a new screen for the chosen year instead of reloading here; the new
                // instance starts with no standings, so its show() loads that season.
                changeScreenKeepStack(new HeatResultsScreen(career, seasonSelect.getSelected(), HeatResultsScreen.this.tournament));
            }
        });
        stage.addActor(seasonSelect);
        loader = widgets.createStatsPanel();
        // The message is set once: the translated key followed by "...".
        loader.setMessage(translate("ReadingData") + "...");
        stage.addActor(loader);
    }

    private void setupNavigation() {
        new ButtonBar(assets, stage)
                .addButtons(
                        new TargetListener() {
                            @Override
                            public void onAttach() {
                                super.onAttach();
                                // League table for the season selected at click time; the current
                                // screen stays on the stack.
                                changeScreenKeepStack(new LeagueTableScreen(career, seasonSelect.getSelected(), tournament, false));
                            }
                        },
                        null,
                        new TargetListener() {
                            @Override
                            public void onAttach() {
                                super.onAttach();
                                // Playoff table for the season selected at click time.
                                changeScreenKeepStack(new PlayoffTableScreen(career, seasonSelect.getSelected(), tournament));
                            }
                        }
                );
    }

    /**
     * Builds a 13-column header and a scroll table for the rows, then replaces the previous stack.
     * A null list counts as zero rows, so the window still appears with headers only.
     */
    private void buildTable(ArrayList<RiderStats> rows) {
        //-- Nagłówki --
        Table headerTable = createColumnTable(true);
        headerTable.row().height(60).padTop(20);
        headerTable.add(widgets.createColoredLargeLabel(translate("Place_short"), WidgetFactory.whiteColor));
        headerTable.add();
        headerTable.add(widgets.createColoredLargeLabel(translate("Name"), WidgetFactory.whiteColor));
        headerTable.add(widgets.createColoredLargeLabel(translate("Team"), WidgetFactory.whiteColor));
        headerTable.add(widgets.createColoredLargeLabel(translate("AverageRace_Short"), WidgetFactory.whiteColor));
        headerTable.add(widgets.createColoredLargeLabel(translate("AverageCompetition_Short"), WidgetFactory.whiteColor));
        headerTable.add(widgets.createColoredLargeLabel(translate("1"), WidgetFactory.whiteColor));
        headerTable.add(widgets.createColoredLargeLabel(translate("2"), WidgetFactory.whiteColor));
        headerTable.add(widgets.createColoredLargeLabel(translate("3"), WidgetFactory.whiteColor));
        headerTable.add(widgets.createColoredLargeLabel(translate("4"), WidgetFactory.whiteColor));
        headerTable.add(widgets.createColoredLargeLabel(translate("RacesCount_short"), WidgetFactory.whiteColor));
        headerTable.add(widgets.createColoredLargeLabel(translate("PointsSum_short"), WidgetFactory.whiteColor));
        headerTable.add(widgets.createColoredLargeLabel(translate("+"), WidgetFactory.whiteColor));
        headerTable.row().height(10);
        Label tmpLabel = widgets.createColoredNormalLabel("--------------------------------------------------------------------------------------------------------------------", WidgetFactory.yellowColor);
        tmpLabel.setAlignment(Align.center);
        // Divider that spans all 13 header columns.
        headerTable.add(tmpLabel).colspan(13).padRight(25);

        Table scrollTable = createColumnTable(false);
        int size = 0;
        if (rows != null) size = rows.size();
        // Must run before the loop, which indexes every row array up to size - 1.
        ensureRows(size);
        for (int i = 0; i < size; i++) {
            scrollTable.row().height(60);
            scrollTable.add(placeLabels[i]);
            scrollTable.add(rowActors[i]).height(50);
            scrollTable.add(rankLabels[i]);
            scrollTable.add(nameLabels[i]);
            scrollTable.add(teamLabels[i]);
            scrollTable.add(averageRaceLabels[i]);
            scrollTable.add(firstPlaceLabels[i]);
            scrollTable.add(secondPlaceLabels[i]);
            scrollTable.add(thirdPlaceLabels[i]);
            scrollTable.add(fourthPlaceLabels[i]);
            scrollTable.add(raceCountLabels[i]);
            scrollTable.add(pointsLabels[i]);
            scrollTable.add(plusMinusLabels[i]);
        }
        ScrollPane scrollPane = widgets.createTransparentScrollPane(scrollTable);
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setFadeScrollBars(false);

        Table table = new Table();
        table.row().height(100);
        table.add(headerTable);
        table.row().padBottom(20);
        table.add(scrollPane).height(600);
        Actor windowBg = widgets.createDefaultWindow("");
        windowBg.setTouchable(Touchable.disabled);
        // Drops the earlier stack so repeated builds do not pile up tables.
        if (tableStack != null) {
            tableStack.remove();
        }
        Stack stack = new Stack();
        tableStack = stack;
        stack.setBounds(100, 100, 1770, 730);
        stack.addActor(windowBg);
        stack.addActor(table);
        stage.addActor(stack);
    }

    /**
     * Shared column widths for the header and the rows. With addWidth true (the header), column 0
     * pads 30 on the left instead of 15, and columns 4 and 6 pad 15 instead of 0.
     */
    private Table createColumnTable(boolean addWidth) {
        int width = 0;
        if (addWidth) {
            width = 15;
        }

        Table table = new Table();
        Cell cell = table.columnDefaults(0).width(60);
        cell.padLeft(15 + width);
        table.columnDefaults(1).width(50).padLeft(10).padRight(10);
        table.columnDefaults(2).width(480);
        table.columnDefaults(3).width(280);
        table.columnDefaults(4).width(130).padLeft(width);
        table.columnDefaults(5).width(130);
        table.columnDefaults(6).width(80).padLeft(width);
        table.columnDefaults(7).width(80);
        table.columnDefaults(8).width(80);
        table.columnDefaults(9).width(80);
        table.columnDefaults(10).width(80);
        table.columnDefaults(11).width(80);
        table.columnDefaults(12).width(80);
        return table;
    }

    /**
     * Rebuilds arrays only when the row count changes; otherwise existing labels, icons and
     * listeners are reused. Place labels are centered here, the full-name and team-name labels are
     * left-aligned with an ellipsis, and teamLabels, which shows a number, is centered.
     */
    private void ensureRows(int n) {
        if (placeLabels != null && placeLabels.length == n) return;

        placeLabels = new Label[n];
        initLabels(placeLabels, Align.center);

        rowActors = new Actor[n];
        for (int i = 0; i < n; i++) {
            rowActors[i] = assets.infoIcon();
            rowActors[i].addListener(new EnabledClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // The rider is read at click time, so a reused icon opens whichever rider
                    // fillRow last stored on it.
                    Rider rider = (Rider) event.getListenerActor().getUserObject();
                    changeScreen(game.getScreens().createScreen(career, rider));
                }
            });
        }

        rankLabels = new Label[n];
        fillLabels(rankLabels, Align.left, true);

        nameLabels = new Label[n];
        fillLabels(nameLabels, Align.left, true);

        pointsLabels = new Label[n];
        initLabels(pointsLabels, Align.center);

        averageRaceLabels = new Label[n];
        initLabels(averageRaceLabels, Align.center);

        firstPlaceLabels = new Label[n];
        initLabels(firstPlaceLabels, Align.center);

        secondPlaceLabels = new Label[n];
        initLabels(secondPlaceLabels, Align.center);

        thirdPlaceLabels = new Label[n];
        initLabels(thirdPlaceLabels, Align.center);

        fourthPlaceLabels = new Label[n];
        initLabels(fourthPlaceLabels, Align.center);

        teamLabels = new Label[n];
        initLabels(teamLabels, Align.center);

        raceCountLabels = new Label[n];
        initLabels(raceCountLabels, Align.center);

        plusMinusLabels = new Label[n];
        initLabels(plusMinusLabels, Align.center);

    }

    private void initLabels(Label[] labels, int align) {
        fillLabels(labels, align, false);
    }

    /**
     * Each slot gets a fresh empty label in textColor.
     */
    private void fillLabels(Label[] labels, int align, boolean ellipsis) {
        for (int i = 0; i < labels.length; i++) {
            labels[i] = widgets.createColoredNormalLabel("", textColor);
            labels[i].setAlignment(align);
            labels[i].setEllipsis(ellipsis);
        }
    }


    /**
     * Colors every cell of the row (highlightColor for locked riders), then writes the values; the
     * place is rowIndex + 1. The team shown is whatever the career rules pick for this rider among
     * the teams of the selected year's schedule, and a null pick leaves the cell empty.
     */
    private void fillRow(int rowIndex, RiderStats rider) {
        Color color = textColor;
        Rider heatRider = rider.getRider();
        if(career.isRiderLocked(heatRider)){
            color = highlightColor;
        }
        placeLabels[rowIndex].setColor(color);
        rankLabels[rowIndex].setColor(color);
        nameLabels[rowIndex].setColor(color);
        pointsLabels[rowIndex].setColor(color);
        averageRaceLabels[rowIndex].setColor(color);
        firstPlaceLabels[rowIndex].setColor(color);
        secondPlaceLabels[rowIndex].setColor(color);
        thirdPlaceLabels[rowIndex].setColor(color);
        fourthPlaceLabels[rowIndex].setColor(color);
        teamLabels[rowIndex].setColor(color);
        raceCountLabels[rowIndex].setColor(color);
        plusMinusLabels[rowIndex].setColor(color);

        int selectedYear = seasonSelect.getSelected();
        // findMatch runs again for every row, always with the same selected year.
        Team t = career.getRules().pickAvailableTeam(selectedYear, heatRider, tournament.findMatch(selectedYear).getTeams());
        String teamName = "";
        if (t != null) {
            teamName = t.getFullName();
        }

        placeLabels[rowIndex].setText((rowIndex + 1) + ".");
        rowActors[rowIndex].setUserObject(heatRider);
        // Full name of the rider.
        rankLabels[rowIndex].setText(rider.getRider().getFullName());
        // Team name found above, or empty.
        nameLabels[rowIndex].setText(teamName);
        pointsLabels[rowIndex].setText(rider.getPointsTotal() + "");
        averageRaceLabels[rowIndex].setText(NumberFormatter.format(rider.getAveragePointsPerHeat(), 3, 1) + "");
        firstPlaceLabels[rowIndex].setText(rider.getFirstFinishes() + "");
        secondPlaceLabels[rowIndex].setText(rider.getSecondFinishes() + "");
        thirdPlaceLabels[rowIndex].setText(rider.getThirdFinishes() + "");
        fourthPlaceLabels[rowIndex].setText(rider.getFourthFinishes() + "");
        // Per-outcome average, formatted with arguments 2 and 2.
        teamLabels[rowIndex].setText(NumberFormatter.format(rider.getAveragePointsPerOutcome(), 2, 2) + "");
        // Outcome count and bonus total fill the last two number columns.
        raceCountLabels[rowIndex].setText(rider.getOutcomeCount() + "");
        plusMinusLabels[rowIndex].setText(rider.getBonusTotal() + "");
    }

    /**
     * Loads the selected season into the career first, then has the database build this division's
     * table for that year.
     */
    private RiderStatsTable loadStandings() {
        int selectedYear = seasonSelect.getSelected();
        career.loadSeasonFromDb(selectedYear);
        RiderStatsTable standings = career.getDatabase().buildGroupTable(selectedYear, tournament, career.getTeams());
        return standings;
    }

    /**
     * Null data leaves the labels untouched. Otherwise the list is sorted in place with the
     * comparator, and rows are filled in sorted order into arrays that buildTable must already
     * have sized.
     */
    private void sortAndFill(ArrayList<RiderStats> data) {
        // sortuj
        if (data != null) {
            Collections.sort(data, comparator);

            // wypełnij
            for (int i = 0; i < data.size(); i++) {
                fillRow(i, data.get(i));
            }
        }
    }


    @Override
    public void show() {
        super.show();
        // The display step reads standings set by the loading step and the division's schedule for
        // the selected year.
        loader.runInBackground(
                new Runnable() {
                    @Override
                    public void run() {
                        if (standings == null || standings.getSize() != seasonSelect.getSelected() ) {
                            standings = loadStandings();
                        }
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        LeagueSchedule match = tournament.findMatch(seasonSelect.getSelected());
                        // only riders with enough heats relative to the played matches per team are listed
                        int heatThreshold = (int)(0.3f * match.countPlayedMatches() / match.getTeamCount());
                        ArrayList<RiderStats> rows = standings.getStatsWithMinHeats(heatThreshold);
                        // buildTable and sortAndFill both accept a null list here, and sortAndFill
                        // must run after buildTable.
                        buildTable(rows);
                        sortAndFill(rows);
                    }
                });

    }
}
