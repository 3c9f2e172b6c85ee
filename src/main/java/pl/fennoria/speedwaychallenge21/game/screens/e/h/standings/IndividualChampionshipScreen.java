/*
 * Shows the individual Grand Prix standings of the primary league series for one season as a
 * scrolling table. Its columns are place, info icon, name, birth country, total points and
 * per-round points. The constructor adds a two-button menu, a season selector and a loading
 * toolbar. show hands the toolbar two runnables: the first loads the season and stores the ranked
 * records in results, and the second sizes the label arrays to the stage's team count, builds the
 * table and fills one row per record. Picking another season replaces the screen with a new
 * instance for that year.
 */
package pl.fennoria.speedwaychallenge21.game.screens.e.h.standings;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.OneSideExpandSelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

import app.archive.TargetListener;
import app.league.season.CareerManager;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.ButtonBar;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.LoadingOverlay;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.WidgetFactory;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.BaseCareerScreen;
import pl.fennoria.speedwaychallenge21.game.screens.e.h.results.ChampionshipStandingsScreen;
import pl.fennoria.speedwaychallenge21.game.screens.raceresults.WorldChampionshipScreen;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.standings.GrandPrixStandings;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.standings.RiderRecord;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.TournamentStage;

public class IndividualChampionshipScreen extends BaseCareerScreen {

    /**
     * Final, so it is assigned in the constructor after initialize; show uses it to run the
     * loading and table-building steps.
     */
    private final LoadingOverlay toolbar;
    /**
     * Each label array holds one label per table row and is index-aligned with the other arrays
     * and with results. ensureRowCount replaces all of them together.
     */
    private Label[] placeLabels;
    private Actor[] rowIcons;
    private Label[] nameLabels;
    private Label[] countryLabels;
    private Label[] roundOneLabels;
    private Label[] roundTwoLabels;
    private Label[] roundThreeLabels;
    private Label[] roundFourLabels;
    private Label[] roundFiveLabels;
    private Label[] roundSixLabels;
    private Label[] roundSevenLabels;
    private Label[] roundEightLabels;
    private Label[] roundNineLabels;
    private Label[] roundTenLabels;
    private Label[] totalLabels;
    /**
     * Written by the first runnable in show and read by the second, so the second must not run
     * before the first has finished.
     */
    private ArrayList<RiderRecord> results;
    /**
     * Its selected value is the year used for loading, for the detail menu targets, and for the
     * replacement screen when the season changes.
     */
    private OneSideExpandSelectBox<Integer> seasonSelector;
    /**
     * Remembers the stack last added by buildTable, so a rebuild can remove it before adding a new
     * one.
     */
    private Stack tableStack;

    /**
     * Width shared between the five fixed columns and the round columns; createTable gives the
     * round columns whatever the fixed ones leave.
     */
    private static int tableWidth = 1620;

    private static int placeColumnWidth = 80;
    private static int iconColumnWidth = 50;
    private static int nameColumnWidth = 325;
    private static int countryColumnWidth = 325;
    private static int pointsColumnWidth = 100;
    /**
     * Column span of the separator under the header: the five fixed columns plus the ten round
     * cells that each content row adds.
     */
    private static int separatorSpan = 15;

    /**
     * initialize needs the stage and widgets from the superclass constructor. The toolbar is added
     * to the stage after the menu and the selector.
     */
    public IndividualChampionshipScreen(CareerManager career, int year) {
        super(career, "", true);
        initialize(year);
        toolbar = widgets.createStatsPanel();
        stage.addActor(toolbar);
    }

    /**
     * Both parameters are ignored; the year comes from the seasonSelector field. The new instance
     * starts with that year selected and reloads the data in its own show.
     */
    private void onSeasonChanged(ChangeListener.ChangeEvent event, Actor seasonSelector){
        changeScreenKeepStack(new IndividualChampionshipScreen(career, this.seasonSelector.getSelected()));
    }


    /**
     * Adds a ButtonBar with null in the first slot and two listeners after it. Each listener runs
     * the base onAttach and then opens a screen for the year selected at that moment: the first
     * opens the championship standings, the second the world championship screen.
     */
    private void openDetailMenu(){
        ButtonBar bar = new ButtonBar(assets, stage);
        bar.addButtons(null, new TargetListener() {
            @Override
            public void onAttach() {
                super.onAttach();
                changeScreenKeepStack(new ChampionshipStandingsScreen(career,seasonSelector.getSelected()));
            }
        },new TargetListener() {
            @Override
            public void onAttach() {
                super.onAttach();
                changeScreenKeepStack(new WorldChampionshipScreen(career,seasonSelector.getSelected()));
            }
        });

    }

    /**
     * Builds a header table and a content table with the same column defaults, so their columns
     * line up. The content goes into a vertically scrolling pane, and both are stacked over a
     * window background. records must not exceed the length of the label arrays, which
     * ensureRowCount makes equal to the row count.
     */
    private void buildTable(int records, int rounds){
        Table headerTable = createTable(rounds);
        headerTable.row().height(60).padTop(20);
        // Header cells follow the row order: place, an empty cell over the icon column, name,
        // country, total points, then the round numbers 1 to rounds.
        headerTable.add(widgets.createAlignedColoredLargeLabel(translate("Place_short"), WidgetFactory.whiteColor, Align.center)).padLeft(30);
        headerTable.add();
        headerTable.add(widgets.createColoredLargeLabel(translate("Name"), WidgetFactory.whiteColor));
        headerTable.add(widgets.createColoredLargeLabel(translate("BirthCountry"), WidgetFactory.whiteColor)).padRight(20);
        headerTable.add(widgets.createColoredLargeLabel(translate("Points"), WidgetFactory.whiteColor)).padRight(10);
        for (int i = 0; i < rounds; i++) {
            headerTable.add(widgets.createColoredLargeLabel(Integer.toString(i + 1), WidgetFactory.whiteColor));
        }
        // A yellow dashed label spanning separatorSpan columns divides the header from the rows.
        headerTable.row().height(10);
        Label separator = widgets.createColoredNormalLabel("-----------------------------------------------------------------------------------------------------------------", WidgetFactory.yellowColor);
        separator.setAlignment(Align.center);
        headerTable.add(separator).colspan(separatorSpan).padRight(25);

        Table contentTable = createTable(rounds);
        for (int i = 0; i < records; i++) {
            // Each row adds fifteen cells: place, icon, name, country, total, then all ten round
            // labels.
            contentTable.row().height(60);
            contentTable.add(placeLabels[i]);
            contentTable.add(rowIcons[i]).height(50);
            contentTable.add(nameLabels[i]);
            contentTable.add(countryLabels[i]);
            contentTable.add(totalLabels[i]);
            contentTable.add(roundOneLabels[i]);
            contentTable.add(roundTwoLabels[i]);
            contentTable.add(roundThreeLabels[i]);
            contentTable.add(roundFourLabels[i]);
            contentTable.add(roundFiveLabels[i]);
            contentTable.add(roundSixLabels[i]);
            contentTable.add(roundSevenLabels[i]);
            contentTable.add(roundEightLabels[i]);
            contentTable.add(roundNineLabels[i]);
            contentTable.add(roundTenLabels[i]);
        }

        ScrollPane scrollPane = widgets.createTransparentScrollPane(contentTable);
        // Horizontal scrolling is turned off and vertical scrolling stays on; the scroll bars
        // remain visible instead of fading.
        scrollPane.setScrollingDisabled(true,false);
        scrollPane.setFadeScrollBars(false);
        Table table = new Table();
        table.row().height(100);
        table.add(headerTable);
        table.row().padBottom(20);
        table.add(scrollPane);
        Actor background = widgets.createDefaultWindow("");
        // With touch disabled the background takes no input, while the table above it, including
        // its info icons, still receives clicks.
        background.setTouchable(Touchable.disabled);
        // Removing the previous stack keeps a second build from leaving an older table on the
        // stage.
        if (tableStack != null) {
            tableStack.remove();
        }
        Stack stack = new Stack();
        tableStack = stack;
        stack.setBounds(100,100,1720, 730);
        stack.addActor(background);
        stack.addActor(table);
        stage.addActor(stack);
    }

    /**
     * Sets fixed widths and padding for the five leading columns and one equal width for each
     * round column. Both the header table and the content table use these defaults.
     */
    private Table createTable(int rounds) {
        Table table = new Table();
        table.columnDefaults(0).width(placeColumnWidth).padLeft(20);
        table.columnDefaults(1).width(iconColumnWidth).padRight(50);
        table.columnDefaults(2).width(nameColumnWidth);
        table.columnDefaults(3).width(countryColumnWidth);
        table.columnDefaults(4).width(pointsColumnWidth);

        // remaining width is split evenly (integer division) among the round columns
        int tableResidual = tableWidth -(placeColumnWidth + iconColumnWidth + nameColumnWidth + countryColumnWidth+ pointsColumnWidth);
        // Example: 1620 - (80 + 50 + 325 + 325 + 100) = 740, so 10 rounds get 74 each and 3 rounds
        // get 246 each. rounds must be positive, because 0 makes the int division throw
        // ArithmeticException.
        float groupColumnWidth = tableResidual / rounds;

        for (int i = 0; i < rounds; i++) {
            table.columnDefaults(5+i).width(groupColumnWidth);
        }
        return table;
    }

    /**
     * Reallocates every row array only when the row count changes; with an equal count, the
     * existing labels, icons and listeners are reused as they are.
     */
    private void ensureRowCount(int teams) {
        if (placeLabels == null || placeLabels.length != teams) {
            initLabels(placeLabels = new Label[teams], Align.center);
            rowIcons = new Actor[teams];

            for (int i = 0; i < teams; i++) {
                // Each icon's listener reads the rider from the icon's user object, which fillRow
                // sets. It then opens the screen that the game's screen registry creates for that
                // rider.
                rowIcons[i] = assets.infoIcon();
                rowIcons[i].addListener(new EnabledClickListener() {

                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        Rider rider = (Rider) event.getListenerActor().getUserObject();
                        changeScreen(game.getScreens().createScreen(career, rider));
                    }
                });
            }

            // Name and country cells are left-aligned and cut off with an ellipsis; place, round
            // and total cells are centred without one.
            initEllipsisLabels(nameLabels = new Label[teams], Align.left, true);
            initEllipsisLabels(countryLabels = new Label[teams], Align.left, true);
            initLabels(roundOneLabels = new Label[teams], Align.center);
            initLabels(roundTwoLabels = new Label[teams], Align.center);
            initLabels(roundThreeLabels = new Label[teams], Align.center);
            initLabels(roundFourLabels = new Label[teams], Align.center);
            initLabels(roundFiveLabels = new Label[teams], Align.center);
            initLabels(roundSixLabels = new Label[teams], Align.center);
            initLabels(roundSevenLabels = new Label[teams], Align.center);
            initLabels(roundEightLabels = new Label[teams], Align.center);
            initLabels(roundNineLabels = new Label[teams], Align.center);
            initLabels(roundTenLabels = new Label[teams], Align.center);
            initLabels(totalLabels = new Label[teams], Align.center);
        }
    }


    /**
     * Offers the career's season years and selects the given year before the listener is attached,
     * so this first selection does not trigger onSeasonChanged and rebuild the screen.
     */
    private void initSeasonSelector(int year){
        seasonSelector = widgets.createDefaultSelectBox();
        seasonSelector.setBounds(1570, 850, 250, 85);
        seasonSelector.setItems(career.getSeasonYears());
        seasonSelector.setSelected(year);
        seasonSelector.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onSeasonChanged(event, actor);
            }
        });

        stage.addActor(seasonSelector);
    }

    /**
     * Runs before the toolbar is assigned, so nothing here may use it.
     */
    private void initialize(int year) {
        openDetailMenu();
        initSeasonSelector(year);
        setTitle(translate("IndividualWorldChampionship"));
    }

    private void initLabels(Label[] labels, int align) {
        initEllipsisLabels(labels, align, false);
    }

    /**
     * Fills every slot with a new, empty, white label with the given alignment and ellipsis
     * setting.
     */
    private void initEllipsisLabels(Label[] labels, int align, boolean ellipsis) {
        for (int i = 0; i < labels.length; i++) {
            labels[i] = widgets.createColoredNormalLabel("", WidgetFactory.whiteColor);
            labels[i].setAlignment(align);
            labels[i].setEllipsis(ellipsis);
        }
    }

    /**
     * Writes one ranked record into the given row, with place row + 1 (row 0 shows "1."). Rows
     * beyond the label arrays are skipped, since results can be longer than the stage's team
     * count. A record without a rider only hides that row's icon and leaves the other labels
     * unchanged.
     */
    private void fillRow(int row, RiderRecord record) {
        final Rider rider = record.getRider();
        if (placeLabels.length > row) {
            if (rider != null){
                placeLabels[row].setText(Integer.toString(row + 1) + ".");
                rowIcons[row].setVisible(true);
                rowIcons[row].setUserObject(rider);
                nameLabels[row].setText(rider.getInitialName());
                countryLabels[row].setText(translate(rider.getCountry().name()));

                // Round points are read by one-based round numbers, 1 through 10, whatever the
                // stage's round count.
                roundOneLabels[row].setText(Integer.toString(record.getPoints(1)));
                roundTwoLabels[row].setText(Integer.toString(record.getPoints(2)));
                roundThreeLabels[row].setText(Integer.toString(record.getPoints(3)));
                roundFourLabels[row].setText(Integer.toString(record.getPoints(4)));
                roundFiveLabels[row].setText(Integer.toString(record.getPoints(5)));
                roundSixLabels[row].setText(Integer.toString(record.getPoints(6)));
                roundSevenLabels[row].setText(Integer.toString(record.getPoints(7)));
                roundEightLabels[row].setText(Integer.toString(record.getPoints(8)));
                roundNineLabels[row].setText(Integer.toString(record.getPoints(9)));
                roundTenLabels[row].setText(Integer.toString(record.getPoints(10)));
                totalLabels[row].setText(Integer.toString(record.getTotalPoints()));

                // For riders the career reports as locked, every text cell in the row turns
                // yellow; the icon keeps its look.
                if (career.isRiderLocked(rider)){
                    nameLabels[row].setColor(WidgetFactory.yellowColor);
                    countryLabels[row].setColor(WidgetFactory.yellowColor);
                    placeLabels[row].setColor(WidgetFactory.yellowColor);
                    roundOneLabels[row].setColor(WidgetFactory.yellowColor);
                    roundTwoLabels[row].setColor(WidgetFactory.yellowColor);
                    roundThreeLabels[row].setColor(WidgetFactory.yellowColor);
                    roundFourLabels[row].setColor(WidgetFactory.yellowColor);
                    roundFiveLabels[row].setColor(WidgetFactory.yellowColor);
                    roundSixLabels[row].setColor(WidgetFactory.yellowColor);
                    roundSevenLabels[row].setColor(WidgetFactory.yellowColor);
                    roundEightLabels[row].setColor(WidgetFactory.yellowColor);
                    roundNineLabels[row].setColor(WidgetFactory.yellowColor);
                    roundTenLabels[row].setColor(WidgetFactory.yellowColor);
                    totalLabels[row].setColor(WidgetFactory.yellowColor);
                }

            }else{
                rowIcons[row].setVisible(false);
            }
        }
    }

    @Override
    public void show() {
        super.show();

        // The first runnable loads the selected season from the database into the career and
        // stores the ranked Grand Prix table of the primary series for that year in results.
        toolbar.runInBackground(new Runnable() {
            @Override
            public void run() {
                int year = seasonSelector.getSelected();
                career.loadSeasonFromDb(year);
                GrandPrixStandings standings = career.getDatabase().buildGrandPrixTable(year, career.getLeagues().getPrimarySeries());
                results = standings.getRanked();
            }
        }, new Runnable() {
            @Override
            public void run() {
                // The second runnable looks up the primary series stage for the year: its team
                // count sets the number of rows and its round count the number of round columns.
                // With no teams, no labels are allocated and no table is built.
                TournamentStage stage = career.getLeagues().getPrimarySeries().findStage(seasonSelector.getSelected());
                final int records = stage.getTeams().length;
                if (records > 0) {
                    ensureRowCount(records);
                    buildTable(records, stage.getRoundCount());
                }
                // Rows are filled in ranking order, so row i shows the record ranked i + 1.
                for (int i = 0; i < results.size(); i++) {
                    RiderRecord rr = results.get(i);
                    fillRow(i, rr);
                }
            }
        });
    }
}
