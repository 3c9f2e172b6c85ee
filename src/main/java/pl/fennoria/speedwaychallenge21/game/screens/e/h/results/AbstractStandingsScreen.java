/*
 * Shows one season's rider standings for a tournament series as a scrollable table, and lets the
 * player switch season or move to related screens. show() and every season change call reloadData,
 * which gives the loader a loading step and a display step. The loading step runs loadStandings
 * and caches the result in the standings field. The display step builds the table, then fills it
 * in sorted order. Row widgets are held in parallel label arrays plus an icon array, all indexed
 * by row: ensureRows sizes them and fillRow writes one rider into the same index of each, while
 * subclasses choose the series, the second column and the navigation targets.
 */
package pl.fennoria.speedwaychallenge21.game.screens.e.h.results;

import com.badlogic.gdx.graphics.Color;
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

import app.archive.NumberFormatter;
import app.archive.TargetListener;
import app.league.season.CareerManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.ButtonBar;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.LoadingOverlay;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.WidgetFactory;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.BaseCareerScreen;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.ValueDescComparator;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.standings.RiderStats;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.standings.RiderStatsTable;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.TournamentSeries2;

public abstract class AbstractStandingsScreen extends BaseCareerScreen {
    /**
     * fillRow uses this for riders the career reports as locked; every other row uses textColor.
     */
    private final static Color highlightColor = WidgetFactory.yellowColor;
    private final static Color textColor = WidgetFactory.whiteColor;
    private Label[] nameLabels;
    private Label[] teamLabels;
    private Label[] averageCompetitionLabels;
    private Label[] averageRaceLabels;
    private Label[] firstFinishLabels;
    private Label[] secondFinishLabels;
    private Label[] thirdFinishLabels;
    private Label[] fourthFinishLabels;
    private Label[] pointsLabels;
    /**
     * Standings last built by loadStandings; reloadData reuses them while its size check passes
     * and rebuilds them otherwise.
     */
    private RiderStatsTable standings;
    private Label[] placeLabels;
    /**
     * Info icons, one per row; fillRow stores the row's Rider as each icon's user object so the
     * click listener knows which rider to open.
     */
    private Actor[] rowActors;
    private final TournamentSeries2 tournament;
    /**
     * True shows a club short name in the second column, false the rider's translated country; see
     * getTeamName and the matching header in buildTable.
     */
    private final boolean useClubs;
    private Comparator<RiderStats> comparator;
    private final LoadingOverlay loader;
    private final OneSideExpandSelectBox<Integer> seasonSelect;
    /**
     * Stack currently on the stage; buildTable removes it before adding a new one so a reload
     * never leaves two tables on screen.
     */
    private Stack tableStack;

    public AbstractStandingsScreen(CareerManager careerManager, int lastSeason, TournamentSeries2 tournament, boolean useClubs) {
        super(careerManager, "", true);
        this.tournament = tournament;
        this.useClubs = useClubs;
        comparator = new ValueDescComparator();
        loader = widgets.createStatsPanel();
        stage.addActor(loader);

        setTitle(tournament.getShortName(translator));
        // The navigation listeners read seasonSelect only when a button fires, so they can be
        // wired before the field is assigned further down.
        setupNavigation();

        seasonSelect = widgets.createDefaultSelectBox();
        seasonSelect.setBounds(1620, 850, 250, 85);
        seasonSelect.setItems(career.getSeasonYears());
        // Set before the ChangeListener is attached, so this initial selection does not call
        // reloadData; show() performs the first load.
        seasonSelect.setSelected(lastSeason);
        seasonSelect.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent changeEvent, Actor actor) {
                // A season change reloads in place through the same path that show() uses.
                reloadData();
            }
        });
        stage.addActor(seasonSelect);
    }

    private void setupNavigation() {
        new ButtonBar(assets, stage)
                .addButtons(
                        new TargetListener() {
                            @Override
                            public void onAttach() {
                                super.onAttach();
                                // Opens the ranking screen for the year selected at click time and
                                // keeps this screen on the stack; the null entry leaves the middle
                                // slot of the bar empty of a listener from this class.
                                changeScreenKeepStack(createRankingScreen(seasonSelect.getSelected()));
                            }
                        },
                        null,
                        new TargetListener() {
                            @Override
                            public void onAttach() {
                                super.onAttach();
                                // Opens the tournament screen for the year selected at click time.
                                changeScreenKeepStack(createTournamentScreen(seasonSelect.getSelected()));
                            }
                        }
                );
    }

    /**
     * The text is a translation key, including the finishing-position headers "1" to "4", and is
     * translated before the label is built.
     */
    private Label createHeaderLabel(String text, int align){
        Label label = widgets.createColoredLargeLabel(translate(text), WidgetFactory.whiteColor);
        label.setAlignment(align);
        return label;
    }
    /**
     * Builds a fresh header table, scroll table and window background for rows.size() rows and
     * replaces any previous stack. The row labels come from ensureRows, so this must run before
     * sortAndFill writes into them.
     */
    private void buildTable(ArrayList<RiderStats> rows) {
        //-- Nagłówki --
        Table headerTable = createColumnTable(true);
        headerTable.row().height(60).padTop(20);
        headerTable.add(createHeaderLabel("Place_short", Align.left));
        headerTable.add();
        headerTable.add(createHeaderLabel("Name", Align.left));
        headerTable.add(createHeaderLabel(useClubs ? "Club" : "BirthCountry", Align.left));
        headerTable.add(createHeaderLabel("AverageRace_Short", Align.center));
        headerTable.add(createHeaderLabel("AverageCompetition_Short", Align.center));
        headerTable.add(createHeaderLabel("1", Align.center));
        headerTable.add(createHeaderLabel("2", Align.center));
        headerTable.add(createHeaderLabel("3", Align.center));
        headerTable.add(createHeaderLabel("4", Align.center));
        headerTable.add(createHeaderLabel("PointsSum_short", Align.center));
        headerTable.row().height(10);
        Label tmpLabel = widgets.createColoredNormalLabel("--------------------------------------------------------------------------------------------------------------------", WidgetFactory.yellowColor);
        tmpLabel.setAlignment(Align.center);
        // Divider that spans all 11 header columns.
        headerTable.add(tmpLabel).colspan(11).padRight(65);

        Table scrollTable = createColumnTable(false);
        int size = rows.size();
        // Creates or keeps the per-row widgets; the loop below indexes every array from 0 to size
        // - 1.
        ensureRows(size);
        for (int i = 0; i < size; i++) {
            scrollTable.row().height(60);
            scrollTable.add(placeLabels[i]);
            // The icon cell is 50 high inside a 60-high row.
            scrollTable.add(rowActors[i]).height(50);
            scrollTable.add(nameLabels[i]);
            scrollTable.add(teamLabels[i]);
            scrollTable.add(averageCompetitionLabels[i]);
            scrollTable.add(averageRaceLabels[i]);
            scrollTable.add(firstFinishLabels[i]);
            scrollTable.add(secondFinishLabels[i]);
            scrollTable.add(thirdFinishLabels[i]);
            scrollTable.add(fourthFinishLabels[i]);
            scrollTable.add(pointsLabels[i]);
        }
        ScrollPane scrollPane = widgets.createTransparentScrollPane(scrollTable);
        // Horizontal scrolling off, vertical on; with fading disabled the bars stay visible.
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setFadeScrollBars(false);

        Table table = new Table();
        table.row().height(100);
        table.add(headerTable);
        table.row().padBottom(20);
        table.add(scrollPane).height(600);
        Actor windowBg = widgets.createDefaultWindow("");
        // The background ignores input, so touches inside the stack reach the table and its icons.
        windowBg.setTouchable(Touchable.disabled);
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
     * Gives the header table and the scroll table the same 11 column widths, so header cells sit
     * over row cells. Only the right padding of the last column differs: 15 + 15 + 75 = 105 for
     * the header (addWidth true) against 0 + 15 + 75 = 90 for the rows.
     */
    private Table createColumnTable(boolean addWidth) {
        int width = 0;
        if (addWidth) {
            width = 15;
        }

        Table table = new Table();
        table.columnDefaults(0).width(60).padLeft(15 + 45);
        table.columnDefaults(1).width(50).padLeft(10).padRight(10);
        table.columnDefaults(2).width(480);
        table.columnDefaults(3).width(320);
        table.columnDefaults(4).width(130);
        table.columnDefaults(5).width(130);
        table.columnDefaults(6).width(80);
        table.columnDefaults(7).width(80);
        table.columnDefaults(8).width(80);
        table.columnDefaults(9).width(80);
        table.columnDefaults(10).width(80).padRight(width + 15 + 75);
        return table;
    }

    /**
     * Rebuilds every row array only when the row count changes. With the same count the existing
     * labels, icons and listeners are kept and fillRow simply overwrites them; with n = 0 all
     * arrays become empty. Name and team labels truncate with an ellipsis, the rest do not.
     */
    private void ensureRows(int n) {
        if (placeLabels != null && placeLabels.length == n) return;

        placeLabels = new Label[n];
        initLabels(placeLabels, Align.left);

        rowActors = new Actor[n];
        for (int i = 0; i < n; i++) {
            rowActors[i] = assets.infoIcon();
            rowActors[i].addListener(new EnabledClickListener() {
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    super.touchUp(event, x, y, pointer, button);
                    // The rider is read at click time from the user object set in fillRow, so a
                    // reused icon opens whichever rider currently fills its row.
                    Rider rider = (Rider) event.getListenerActor().getUserObject();
                    changeScreen(game.getScreens().createScreen(career, rider));
                }
            });
        }

        nameLabels = new Label[n];
        fillLabels(nameLabels, Align.left, true);

        teamLabels = new Label[n];
        fillLabels(teamLabels, Align.left, true);

        pointsLabels = new Label[n];
        initLabels(pointsLabels, Align.center);

        averageRaceLabels = new Label[n];
        initLabels(averageRaceLabels, Align.center);

        firstFinishLabels = new Label[n];
        initLabels(firstFinishLabels, Align.center);

        secondFinishLabels = new Label[n];
        initLabels(secondFinishLabels, Align.center);

        thirdFinishLabels = new Label[n];
        initLabels(thirdFinishLabels, Align.center);

        fourthFinishLabels = new Label[n];
        initLabels(fourthFinishLabels, Align.center);

        averageCompetitionLabels = new Label[n];
        initLabels(averageCompetitionLabels, Align.center);
    }

    /**
     * Picks the second-column text. Without clubs it is the translated country name; with clubs
     * and no contacts it is " - ". Example: a PL rider with contacts [A from SE, B from PL] shows
     * B's short name; with no PL contact it keeps A's.
     */
    private String getTeamName(Rider rider) {
        String teamName;
        if (!useClubs) {
            teamName = translate(rider.getCountry().name());
        } else {
            if (!rider.hasContacts()) {
                teamName = " - ";
            } else {
                // prefer a team from the rider's own country, else the first one
                teamName = rider.getContact(0).getShortName();
                for (int k = 0; k < rider.getContactCount(); k++) {
                    Team team = rider.getContact(k);
                    if (team.getCountry() == rider.getCountry()) {
                        teamName = team.getShortName();
                        break;
                    }
                }
            }
        }
        return teamName;
    }

    /**
     * Empty labels without ellipsis; see fillLabels.
     */
    private void initLabels(Label[] labels, int align) {
        fillLabels(labels, align, false);
    }

    /**
     * Puts a fresh empty white label into every slot; callers pass an array already sized for the
     * row count.
     */
    private void fillLabels(Label[] labels, int align, boolean ellipsis) {
        for (int i = 0; i < labels.length; i++) {
            labels[i] = widgets.createColoredNormalLabel("", WidgetFactory.whiteColor);
            labels[i].setAlignment(align);
            labels[i].setEllipsis(ellipsis);
        }
    }

    /**
     * The loading step rebuilds standings only when the cache is missing or fails its size check.
     * The display step relies on those standings, takes the entries with at least 0 heats, builds
     * the table for that count, then sorts and fills it.
     */
    private void reloadData() {
        loader.runInBackground(
                new Runnable() {
                    @Override
                    public void run() {
                        if(standings == null || standings.getSize() != seasonSelect.getSelected()){
                            standings = loadStandings();
                        }
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        // A minimum of 0 filters no rider out, unlike the heat threshold in
                        // HeatResultsScreen.
                        ArrayList<RiderStats> rows = standings.getStatsWithMinHeats(0);
                        buildTable(rows);
                        // Must follow buildTable, which sizes the arrays that fillRow indexes.
                        sortAndFill(rows);
                    }
                });
    }


    /**
     * Colors every cell of the row, then writes the rider's values. The place comes from the index
     * after sorting, so row 0 shows "1.". The icon receives the Rider for its click listener.
     */
    private void fillRow(int rowIndex, RiderStats rider) {
        Color color = textColor;
        Rider heatRider = rider.getRider();
        if(career.isRiderLocked(heatRider)){
            color = highlightColor;
        }
        placeLabels[rowIndex].setColor(color);
        nameLabels[rowIndex].setColor(color);
        teamLabels[rowIndex].setColor(color);
        pointsLabels[rowIndex].setColor(color);
        averageRaceLabels[rowIndex].setColor(color);
        firstFinishLabels[rowIndex].setColor(color);
        secondFinishLabels[rowIndex].setColor(color);
        thirdFinishLabels[rowIndex].setColor(color);
        fourthFinishLabels[rowIndex].setColor(color);

        averageCompetitionLabels[rowIndex].setColor(color);
        placeLabels[rowIndex].setText((rowIndex + 1) + ".");
        rowActors[rowIndex].setUserObject(heatRider);
        nameLabels[rowIndex].setText(heatRider.getFullName());

        // Club or country text, chosen by getTeamName.
        teamLabels[rowIndex].setText(getTeamName(heatRider));
        pointsLabels[rowIndex].setText(rider.getPointsTotal() + "");
        averageRaceLabels[rowIndex].setText(NumberFormatter.format(rider.getAveragePointsPerHeat(), 3, 1) + "");
        firstFinishLabels[rowIndex].setText(rider.getFirstFinishes() + "");
        secondFinishLabels[rowIndex].setText(rider.getSecondFinishes() + "");
        thirdFinishLabels[rowIndex].setText(rider.getThirdFinishes() + "");
        fourthFinishLabels[rowIndex].setText(rider.getFourthFinishes() + "");

        averageCompetitionLabels[rowIndex].setText(NumberFormatter.format(rider.getAveragePointsPerOutcome(), 2, 2) + "");
    }

    /**
     * Loads the selected season into the career before asking the database for that year's
     * standings of this tournament.
     */
    private RiderStatsTable loadStandings() {
        int selectedYear = seasonSelect.getSelected();
        career.loadSeasonFromDb(selectedYear);
        return career.getDatabase().buildGroupStandings(selectedYear, tournament, career.getTeams());
    }

    private void sortAndFill(ArrayList<RiderStats> data) {
        // sortuj
        Collections.sort(data, comparator);

        // wypełnij
        for (int i = 0; i < data.size(); i++) {
            fillRow(i, data.get(i));
        }
    }

    @Override
    public void show() {
        super.show();
        // Every time the screen is shown the data is reloaded, including on return from a screen
        // opened from here.
        reloadData();
    }

    /**
     * Screen that the third navigation button opens for the selected year.
     */
    protected abstract BaseCareerScreen createTournamentScreen(int selectedYear);

    /**
     * Screen that the first navigation button opens for the selected year.
     */
    protected abstract BaseCareerScreen createRankingScreen(int selectedYear);
}
