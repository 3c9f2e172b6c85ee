/*
 * Shows a league's standings for one season year, one row per team, in a scrolling table under a
 * fixed header. The constructor lays out the controls and empty tables. show loads the chosen year
 * in the background, then sizes the label arrays to the team count, lays out the rows and fills
 * and colors them through fillTable, fillRow, colorTopPlaces and colorRow. The year box and the
 * playoffs check box never edit this screen: each change builds a fresh LeagueTableScreen for the
 * new choice and swaps it in, keeping the screen stack. Which columns exist depends on whether the
 * division's rules give a rider count of 2.
 */
package pl.fennoria.speedwaychallenge21.game.screens.e.h.standings;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.OneSideExpandSelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

import app.league.season.CareerManager;
import app.league.Division;
import app.league.LeagueTeam;
import app.archive.TargetListener;
import app.logging.Log;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.BaseCareerScreen;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.TeamCareerHistoryScreen;
import pl.fennoria.speedwaychallenge21.game.screens.raceresults.PlayoffTableScreen;
import pl.fennoria.speedwaychallenge21.game.screens.e.h.results.HeatResultsScreen;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.ButtonBar;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.LoadingOverlay;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.WidgetFactory;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.LeagueSchedule;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.RiderStatsEntry;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.standings.ScoreBase;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.standings.StandingsCalculator;

public class LeagueTableScreen extends BaseCareerScreen {
  /**
   * Year picker; its selection is the season year read by show, the tabs, the coloring and both
   * rebuild listeners.
   */
  private final OneSideExpandSelectBox<Integer> roundSelect;
  /**
   * Holds the Division passed in as match, despite its name; the int season constructor argument
   * only sets the first selected year in roundSelect.
   */
  private final Division season;
  private final CheckBox includePlayoffs;

  /**
   * Parallel per-row widget arrays, each indexed by table row (place minus one) and sized by
   * initLabels to the schedule's team count.
   */
  private Label[] placeLabels;
  private Image[] flagImages;
  private Label[] nameLabels;
  private Label[] pointsLabels;
  private Label[] gamesLabels;
  private Label[] roundPointsLabels;
  private Label[] winsLabels;
  private Label[] drawsLabels;
  private Label[] lossesLabels;
  private Label[] plusMinusLabels;

  /**
   * Standings rows from the background load, already ranked, so index i fills table row i; left
   * empty after a load error.
   */
  private ArrayList<ScoreBase> rows;
  private final LoadingOverlay loadingOverlay;
  /**
   * Body table for the team rows; it is created empty here and filled in show.
   */
  private final Table table;

  public LeagueTableScreen(CareerManager career, int season, Division match, boolean playoffs) {
    super(career, "", true);
    this.season = match;

    // Added to the stage before the other actors, so in scene2d's draw order it sits beneath them.
    loadingOverlay = widgets.createStatsPanel();
    stage.addActor(loadingOverlay);

    setTitle(translator.translate(match.getLeague().getCountry().name()) + " - " + match.getName());
    addTabs();

    includePlayoffs = widgets.createOrangeCheckBox(translate("IncludePlayoffs"));
    includePlayoffs.setBounds(1000, 850, 470, 85);
    // setChecked runs before the listener is attached, so the initial state fires no change event
    // and does not rebuild the screen.
    if (playoffs) {
      includePlayoffs.setChecked(true);
    }
    includePlayoffs.addListener(new ChangeListener() {
      @Override
      public void changed(ChangeEvent event, Actor actor) {
        // Rebuilds for the current year, the same division and the new check state; roundSelect is
        // assigned further down, but before any user input can reach this listener.
        LeagueTableScreen screen = new LeagueTableScreen(LeagueTableScreen.this.career, roundSelect.getSelected(), LeagueTableScreen.this.season, includePlayoffs.isChecked());
        changeScreenKeepStack(screen);
      }
    });
    stage.addActor(includePlayoffs);

    roundSelect = widgets.createDefaultSelectBox();
    roundSelect.setBounds(1570, 850, 250, 85);

    roundSelect.setItems(career.getSeasonYears());
    // The year is set before addListener, so this initial selection does not fire the rebuild
    // listener.
    roundSelect.setSelected(season);

    roundSelect.addListener(new ChangeListener() {
      @Override
      public void changed(ChangeEvent event, Actor actor) {
        LeagueTableScreen screen = new LeagueTableScreen(LeagueTableScreen.this.career, roundSelect.getSelected(), LeagueTableScreen.this.season, includePlayoffs.isChecked());
        changeScreenKeepStack(screen);
      }
    });

    stage.addActor(roundSelect);

    Table header = createHeader();

    table = createColumns();

    ScrollPane endgameScrollPane = widgets.createTransparentScrollPane(table);
    // Horizontal scrolling is disabled and vertical kept; scroll bars stay visible instead of
    // fading.
    endgameScrollPane.setScrollingDisabled(true, false);
    endgameScrollPane.setFadeScrollBars(false);

    Table combined = new Table();

    // Header in a 100-high first row and the scrolling body in the second; both come from
    // createColumns, so their column widths line up.
    combined.row().height(100);
    combined.add(header);
    combined.row().padBottom(20);
    combined.add(endgameScrollPane);

    Stack main = new Stack();
    Actor window = widgets.createDefaultWindow("");
    // The window is only a backdrop in the Stack and takes no input itself.
    window.setTouchable(Touchable.disabled);
    main.setBounds(100, 100, 1720, 730);
    main.addActor(window);
    main.addActor(combined);

    stage.addActor(main);
  }

  /**
   * The first button slot gets null; the other two open, keeping the stack, the heat results and
   * the playoff table for this division and the year selected at click time.
   */
  private void addTabs() {
    new ButtonBar(assets, stage).addButtons(null, new TargetListener() {
      @Override
      public void onAttach() {
        super.onAttach();
        changeScreenKeepStack(new HeatResultsScreen(career, roundSelect.getSelected(), season));
      }
    }, new TargetListener() {
      @Override
      public void onAttach() {
        super.onAttach();
        changeScreenKeepStack(new PlayoffTableScreen(career, roundSelect.getSelected(), season));
      }
    });
  }

  /**
   * Builds the header on the same column defaults as the body. The club title lands in column 1
   * above the flag images, and column 2 above the names is left blank.
   */
  private Table createHeader() {
    Table header = createColumns();
    header.row().height(75);
    header.add(widgets.createAlignedColoredLargeLabel(translate("Place_short"), WidgetFactory.whiteColor, Align.center)).padLeft(30);
    header.add(widgets.createColoredLargeLabel(translate("Club"), WidgetFactory.whiteColor));
    header.add(widgets.createDefaultLargeLabel(""));
      header.add(createHeaderLabel("GamesCount_short"));
    int n;
    // With 2 teams per match there are 9 columns, the last holding +-. Otherwise columns 4 to 7
    // hold the counts headed "1" to "4" and column 9 stays empty, giving 10. n is the separator's
    // colspan and must match the column count.
    if (season.getRules().getRiderCount() == 2) {
      header.add(createHeaderLabel("Wins_short"));
      header.add(createHeaderLabel("Draws_short"));
      header.add(createHeaderLabel("Loses_short"));
      header.add(widgets.createColoredLargeLabel(translate("Points"), WidgetFactory.whiteColor));
      header.add(createHeaderLabel("+-"));
      n = 9;
    } else {
      header.add(createHeaderLabel("1"));
      header.add(createHeaderLabel("2"));
      header.add(createHeaderLabel("3"));
      header.add(createHeaderLabel("4"));
      header.add(widgets.createColoredLargeLabel(translate("Points"), WidgetFactory.whiteColor));
      header.add(widgets.createDefaultLargeLabel(""));
      n = 10;
    }

    header.row().height(10);
    // A long dash label, spanning all n columns, forms the yellow rule between the titles and the
    // rows.
    Label l = widgets.createColoredNormalLabel("----------------------------------------------------------------------------------------------------------------", WidgetFactory.yellowColor);
    l.setAlignment(Align.center);
    header.add(l).colspan(n).padLeft(5);
    return header;
  }

  /**
   * Every header key goes through translate, including "+-" and the digit titles.
   */
  private Label createHeaderLabel(String label) {
    return widgets.createAlignedColoredLargeLabel(translate(label), WidgetFactory.whiteColor, Align.center);
  }

  /**
   * Ten columns cover both layouts. Column 9 is used only when teams per match is not 2.
   */
  private Table createColumns() {
    Table body = new Table();
    body.columnDefaults(0).width(30).padLeft(30);
    body.columnDefaults(1).width(60).padLeft(30);
    body.columnDefaults(2).width(600).padLeft(30);
    body.columnDefaults(3).width(100).padLeft(60);
    body.columnDefaults(4).width(100);
    body.columnDefaults(5).width(100);
    body.columnDefaults(6).width(100);
    body.columnDefaults(7).width(100);
    body.columnDefaults(8).width(100);
    body.columnDefaults(9).width(80);
    return body;
  }

  /**
   * Creates every row widget only on the first call or when the team count n changes; otherwise
   * the existing labels are reused. Points get bold labels, +- gets small ones, and names are
   * left-aligned with ellipsis.
   */
  private void initLabels(int n) {
    if (placeLabels == null || placeLabels.length != n) {
      placeLabels = new Label[n];
      initLabelArray(placeLabels, Align.center, false);
      flagImages = new Image[n];
      initFlagImages(flagImages);
      nameLabels = new Label[n];
      initLabelArray(nameLabels, Align.left, true);
      pointsLabels = new Label[n];
      initScoreLabelArray(pointsLabels, Align.center, false);
      // roundPointsLabels exists only when teams per match is not 2, and every use checks the same
      // rule.
      if (season.getRules().getRiderCount() != 2) {
        roundPointsLabels = new Label[n];
        initLabelArray(roundPointsLabels, Align.center, false);
      }
      winsLabels = new Label[n];
      initLabelArray(winsLabels, Align.center, false);
      drawsLabels = new Label[n];
      initLabelArray(drawsLabels, Align.center, false);
      lossesLabels = new Label[n];
      initLabelArray(lossesLabels, Align.center, false);
      plusMinusLabels = new Label[n];
      initCounterLabelArray(plusMinusLabels, Align.center, false);
      gamesLabels = new Label[n];
      initLabelArray(gamesLabels, Align.center, false);
    }
  }

  /**
   * Colors leading rows for the selected year's schedule. With playoffs included, if the division
   * is a RiderStatsEntry whose getPenalty and getPitStops are both non-zero, those 1-based places
   * turn green and olive (getPenalty 2 colors row index 1). Otherwise the top three get gold,
   * light gray and brown. With playoffs present but not included, the first getPlayoffTeamCount
   * rows turn green. Without playoffs, the top three get the same three colors.
   */
  private void colorTopPlaces() {
    LeagueSchedule block = season.findMatch(roundSelect.getSelected());
    if (block.hasPlayoffs()) {
      if (includePlayoffs.isChecked()) {
        boolean colored = false;
        if (season instanceof RiderStatsEntry) {
          RiderStatsEntry r = (RiderStatsEntry) season;
          if (r.getPenalty() != 0 && r.getPitStops() != 0) {
            colorRow(r.getPenalty() - 1, Color.GREEN);
            colorRow(r.getPitStops() - 1, Color.OLIVE);
            colored = true;
          }
        }
        if (!colored) {
          colorRow(0, Color.GOLD);
          colorRow(1, Color.LIGHT_GRAY);
          colorRow(2, Color.BROWN);
        }
      } else {
        int n = block.getPlayoffTeamCount();
        for (int i=0; i<n; i++) {
          colorRow(i, Color.GREEN);
        }
      }
    } else {
      colorRow(0, Color.GOLD);
      colorRow(1, Color.LIGHT_GRAY);
      colorRow(2, Color.BROWN);
    }
    // This runs last, so the red and salmon rows for getStartBonus and getFinishBonus override any
    // color set above; both values must be non-zero.
    if (season instanceof RiderStatsEntry) {
      RiderStatsEntry r = (RiderStatsEntry) season;
      if (r.getStartBonus() != 0 && r.getFinishBonus() != 0) {
        colorRow(r.getStartBonus() - 1, Color.RED);
        colorRow(r.getFinishBonus() - 1, Color.SALMON);
      }
    }
  }

  /**
   * Same as initLabelArray, but with bold labels; it is used only for the points column.
   */
  private void initScoreLabelArray(Label[] labels, int align, boolean ellipsis) {
    for (int i=0; i<labels.length; i++) {
      labels[i] = widgets.createColoredNormalBoldLabel("", WidgetFactory.whiteColor);
      labels[i].setAlignment(align);
      labels[i].setEllipsis(ellipsis);
    }
  }

  /**
   * A click reads the team from the image's user object, which fillRow sets per row. It opens that
   * team's career history with changeScreen, not changeScreenKeepStack.
   */
  private void initFlagImages(Image[] images) {
    for (int i=0; i<images.length; i++) {
      images[i] = new Image();
      images[i].addListener(new EnabledClickListener() {
        @Override
        public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
          super.touchUp(event, x, y, pointer, button);
          Actor a = event.getListenerActor();
          LeagueTeam team = (LeagueTeam) a.getUserObject();
          changeScreen(new TeamCareerHistoryScreen(career, team));
        }
      });
    }
  }

  private void initLabelArray(Label[] labels, int align, boolean ellipsis) {
    for (int i=0; i<labels.length; i++) {
      labels[i] = widgets.createColoredNormalLabel("", WidgetFactory.whiteColor);
      labels[i].setAlignment(align);
      labels[i].setEllipsis(ellipsis);
    }
  }

  /**
   * Small labels, used only for the +- column.
   */
  private void initCounterLabelArray(Label[] labels, int align, boolean ellipsis) {
    for (int i=0; i<labels.length; i++) {
      labels[i] = widgets.createColoredSmallLabel("", WidgetFactory.whiteColor);
      labels[i].setAlignment(align);
      labels[i].setEllipsis(ellipsis);
    }
  }

  /**
   * Writes entry into row i. The place is the index plus one, so i = 0 shows "1.", which means the
   * order of rows decides the places. The owner is stored on the flag image for its click
   * listener.
   */
  private void fillRow(int i, ScoreBase entry) {
    placeLabels[i].setText((1 + i) + ".");

    nameLabels[i].setText(entry.describeOwner());

    flagImages[i].setDrawable(game.getServices().getSetup().teamLogoDrawable(entry.getOwner()));
    flagImages[i].setUserObject(entry.getOwner());

    // getAccumulated goes to the Points column and getTotal to the games column.
    pointsLabels[i].setText("" + entry.getAccumulated());
    gamesLabels[i].setText("" + entry.getTotal());
    // When teams per match is not 2, the first count goes to its own column, and the second to
    // fourth counts fill the next three columns, headed "2" to "4".
    if (season.getRules().getRiderCount() != 2) {
      roundPointsLabels[i].setText("" + entry.getFirstCount());
    }
    winsLabels[i].setText("" + entry.getSecondCount());
    drawsLabels[i].setText("" + entry.getThirdCount());
    lossesLabels[i].setText("" + entry.getFourthCount());
    // getPoints goes to the +- column, not the Points column.
    plusMinusLabels[i].setText("" + entry.getPoints());
  }

  /**
   * Fills the rows in ranking order and remembers the index of a locked team; if several teams are
   * locked, the last one wins. rows must not outnumber the labels made by initLabels. The locked
   * row is colored after colorTopPlaces, so its yellow overrides any place color.
   */
  private void fillTable() {
    int locked = -1;
    for (int i=0; i<rows.size(); i++) {
      ScoreBase entry = rows.get(i);
      fillRow(i, entry);
      if (career.isTeamLocked(entry.getOwner())) {
        locked = i;
      }
    }
    colorTopPlaces();
    if (locked != -1) {
      colorRow(locked, WidgetFactory.yellowColor);
    }
  }

  /**
   * Sets color c on every label in row index locked and leaves the flag image alone.
   * roundPointsLabels is touched only under the same rule that created it.
   */
  private void colorRow(int locked, Color c) {
    placeLabels[locked].setColor(c);
    nameLabels[locked].setColor(c);
    pointsLabels[locked].setColor(c);
    gamesLabels[locked].setColor(c);
    if (season.getRules().getRiderCount() != 2) {
      roundPointsLabels[locked].setColor(c);
    }
    winsLabels[locked].setColor(c);
    drawsLabels[locked].setColor(c);
    lossesLabels[locked].setColor(c);
    plusMinusLabels[locked].setColor(c);
  }

  @Override
  public void show() {
    super.show();
    loadingOverlay.runInBackground(new Runnable() {
      @Override
      public void run() {
        // This local int shadows the Division field, which is why the call below names the field
        // as LeagueTableScreen.this.season.
        int season = roundSelect.getSelected();
        career.loadSeasonFromDb(season);
        // On failure the error is logged and rows is left empty.
        try {
          StandingsCalculator board = career.getRoundData(season, LeagueTableScreen.this.season, includePlayoffs.isChecked());
          // With playoffs included the rows are ranked by points; otherwise the ranking applies
          // the tie break.
          if (includePlayoffs.isChecked()) {
            rows = board.getRankedByPoints();
          } else {
            rows = board.getRankedWithTieBreak();
          }
        } catch (Exception e) {
          Log.error("Error while reading league table data", e);
          rows = new ArrayList<ScoreBase>();
        }
      }
    }, new Runnable() {
      @Override
      public void run() {
        // Here season is the Division field again, since no local variable shadows it.
        LeagueSchedule block = season.findMatch(roundSelect.getSelected());
        // The playoffs check box is offered only when the year has playoffs and they are complete.
        if (block.hasPlayoffs() && block.playoffsComplete()) {
          includePlayoffs.setVisible(true);
        } else {
          includePlayoffs.setVisible(false);
        }
        // The row count comes from the schedule's team count, not from rows.size().
        int n = block.getTeamCount();
        initLabels(n);
        // Clearing first lets show run again without duplicating rows.
        table.clear();
        for (int i=0; i<n; i++) {
          table.row().height(75);
          table.add(placeLabels[i]);
          table.add(flagImages[i]).height(60);
          table.add(nameLabels[i]);
          table.add(gamesLabels[i]);
          // Cells follow the header's order: place, flag, name, games, the optional first count,
          // three counts, points, then +- or an empty cell. That gives 9 or 10 cells, matching the
          // header.
          if (season.getRules().getRiderCount() != 2) {
            table.add(roundPointsLabels[i]);
          }
          table.add(winsLabels[i]);
          table.add(drawsLabels[i]);
          table.add(lossesLabels[i]);
          table.add(pointsLabels[i]);
          if (season.getRules().getRiderCount() == 2) {
            table.add(plusMinusLabels[i]);
          } else {
            table.add();
          }
        }
        table.row().height(100);
        fillTable();
      }
    });
  }
}
