/*
 * Shows a knockout tournament's results for one season year, giving each rider a place, an info
 * icon, a name, a country column and a score per round. The constructor sets the title, the tabs
 * and the year box. show loads the year in the background, then sizes the label arrays to the
 * stage's team count, builds the header and body through buildTable and fills the rows with
 * fillRow. Subclasses choose the screens for a rebuild and for the two tabs, and supply the
 * country header and text. Changing the year builds a new screen through createForRound rather
 * than refreshing this one.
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

import app.league.season.CareerManager;
import app.archive.TargetListener;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.BaseCareerScreen;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.ButtonBar;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.LoadingOverlay;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.WidgetFactory;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.standings.RiderStanding;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.standings.TournamentStandings;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.PlayoffStage;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.TournamentSeries2;

public abstract class TournamentResultsScreen extends BaseCareerScreen {
  /**
   * The series whose stage for the chosen year is shown; it is set once in the constructor.
   */
  private TournamentSeries2 tournament;
  private final LoadingOverlay loadingOverlay;
  /**
   * Year picker; it is created in setupRoundSelect, which init calls from the constructor.
   */
  private OneSideExpandSelectBox<Integer> seasonSelect;

    /**
     * Per-row widgets indexed by table row and sized by initLabels. All four round arrays are
     * always made, while buildTable adds only those that the stage's round count needs.
     */
    private Label[] placeLabels;
    private Actor[] flagActors;
    private Label[] nameLabels;
    private Label[] clubLabels;
    private Label[] preQuarterfinalLabels;
    private Label[] quarterfinalLabels;
    private Label[] semifinalLabels;
    private Label[] finalPlaceLabels;
    /**
     * Rows loaded by show, ranked by bonus.
     */
    private ArrayList<RiderStanding> entries;
    /**
     * The Stack currently on the stage, kept so buildTable can remove it before adding a new one.
     */
    private Stack tableStack;

    protected abstract TournamentResultsScreen createForRound(int selected);
    protected abstract BaseCareerScreen createSecondTabScreen(int selected);
    protected abstract BaseCareerScreen createFirstTabScreen(int selected);
    protected abstract String getCountryHeader();
    protected abstract String getCountryName(Rider rider);

    /**
     * Column widths in stage units. What TOTAL_WIDTH leaves after the four fixed columns, 740, is
     * split among the round columns in createColumns.
     */
    private static int TOTAL_WIDTH = 1620;
    private static int PLACE_COLUMN_WIDTH = 80;
    private static int FLAG_COLUMN_WIDTH = 50;
    private static int NAME_COLUMN_WIDTH = 475;
    private static int CLUB_COLUMN_WIDTH = 275;

    public TournamentResultsScreen(CareerManager career, int season, TournamentSeries2 tournament) {
    super(career, "", true);
    this.tournament = tournament;

    loadingOverlay = widgets.createStatsPanel();
    stage.addActor(loadingOverlay);
        init(season, tournament);
  }

  /**
   * Builds a new subclass screen for the chosen year and swaps it in, keeping the screen stack.
   */
  private void onRoundChanged(ChangeListener.ChangeEvent event, Actor actor) {
    int season = seasonSelect.getSelected();

    TournamentResultsScreen screen = createForRound(season);
    changeScreenKeepStack(screen);
  }

    /**
     * The first button slot gets null; the other two open the subclass's first and second tab
     * screens for the year selected at click time.
     */
    private void addTabs() {
      new ButtonBar(assets, stage).addButtons(null,
              new TargetListener() {
        @Override
        public void onAttach() {
          super.onAttach();
          changeScreenKeepStack(createFirstTabScreen(seasonSelect.getSelected()));
        }
      }, new TargetListener() {
        @Override
        public void onAttach() {
          super.onAttach();
          changeScreenKeepStack(createSecondTabScreen(seasonSelect.getSelected()));
        }
      });
    }

  /**
   * Builds the header and body for n rows and the given number of round columns, replacing any
   * earlier table. Columns 0 to 3 hold place, icon, name and country, and the round columns
   * follow, with the latest rounds always shown. rounds = 2 gives semifinal and final, and rounds
   * = 4 adds pre-quarterfinal and quarterfinal. Header and body share createColumns, so their
   * widths match.
   */
  private void buildTable(int n, int rounds) {
    Table header = createColumns(rounds);
    header.row().height(60).padTop(20);
    header.add(widgets.createAlignedColoredLargeLabel(translate("Place_short"), WidgetFactory.whiteColor, Align.center));
    header.add();
    header.add(widgets.createColoredLargeLabel(translate("Name"), WidgetFactory.whiteColor));

    // add header labels
    header.add(widgets.createColoredLargeLabel(getCountryHeader(), WidgetFactory.whiteColor));

    // add header labels
    int col = 4;
    if (rounds > 3) {
      header.add(widgets.createAlignedColoredLargeLabel(translate("PreQuarterfinal_short"), WidgetFactory.whiteColor, Align.center));
      ++col;
    }
    if (rounds > 2) {
      header.add(widgets.createAlignedColoredLargeLabel(translate("Quarterfinal_short"), WidgetFactory.whiteColor, Align.center));
      ++col;
    }
    if (rounds > 1) {
      header.add(widgets.createAlignedColoredLargeLabel(translate("Semifinal_short"), WidgetFactory.whiteColor, Align.center));
      ++col;
    }
    header.add(widgets.createAlignedColoredLargeLabel(translate("FinalPlace_short"), WidgetFactory.whiteColor, Align.center));
    header.row().height(10);
    Label l = widgets.createColoredNormalLabel("-----------------------------------------------------------------------------------------------------------------", WidgetFactory.yellowColor);
    l.setAlignment(Align.center);
    header.add(l).colspan(col+1);

    Table body = createColumns(rounds);
    for (int i=0; i<n; i++) {
      body.row().height(60);
      body.add(placeLabels[i]);
      body.add(flagActors[i]).height(50).padLeft(10);
      body.add(nameLabels[i]);
      body.add(clubLabels[i]);
      if (rounds > 3) {
        body.add(preQuarterfinalLabels[i]);
      }
      if (rounds > 2) {
        body.add(quarterfinalLabels[i]);
      }
      if (rounds > 1) {
        body.add(semifinalLabels[i]);
      }
      body.add(finalPlaceLabels[i]);
    }

    ScrollPane endgameScrollPane = widgets.createTransparentScrollPane(body);
    endgameScrollPane.setScrollingDisabled(true, false);
    endgameScrollPane.setFadeScrollBars(false);

    Table table = new Table();
    table.row().height(100);
    table.add(header);
    table.row().padBottom(20);
    table.add(endgameScrollPane);

    // Removes the previous table, so a repeated show does not leave two tables stacked on the
    // stage.
    if (tableStack != null) {
      tableStack.remove();
    }
    Stack main = new Stack();
    tableStack = main;
    Actor window = widgets.createDefaultWindow("");
    // The window is only a backdrop and takes no input itself.
    window.setTouchable(Touchable.disabled);
    main.setBounds(100, 100, 1720, 730);
    main.addActor(window);
      main.addActor(table);

      stage.addActor(main);
  }

  /**
   * Sets fixed widths for columns 0 to 3 and an equal width for each round column. The share is
   * computed by int division before it becomes a float, so rounds = 3 gives 740 / 3 = 246. rounds
   * must be at least 1, since 0 would divide by zero.
   */
  private Table createColumns(int rounds) {
    Table body = new Table();
    body.columnDefaults(0).width(PLACE_COLUMN_WIDTH);
    body.columnDefaults(1).width(FLAG_COLUMN_WIDTH);
    body.columnDefaults(2).width(NAME_COLUMN_WIDTH).padLeft(60);
      body.columnDefaults(3).width(CLUB_COLUMN_WIDTH);
    float w = (TOTAL_WIDTH - (PLACE_COLUMN_WIDTH + FLAG_COLUMN_WIDTH + NAME_COLUMN_WIDTH + CLUB_COLUMN_WIDTH)) / rounds;
    for (int i=0; i<rounds; i++) {
      body.columnDefaults(i + 4).width(w);
    }
    return body;
  }

    /**
     * Creates the row widgets on the first call or when n changes, and otherwise reuses them.
     * Place labels are right-aligned; name and country labels are left-aligned with ellipsis.
     */
    private void initLabels(int n) {
      if (placeLabels == null || placeLabels.length != n) {
        placeLabels = new Label[n];
        initLabelArray(placeLabels, Align.right);
        flagActors = new Actor[n];
        for (int i=0; i<n; i++) {
          // A click reads the rider from the icon's user object, which fillRow sets, and opens the
          // screen that game.getScreens() creates for that rider.
          flagActors[i] = assets.infoIcon();
          flagActors[i].addListener(new EnabledClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                    Actor a = event.getListenerActor();
                    Rider rider = (Rider) a.getUserObject();
                    changeScreen(game.getScreens().createScreen(career, rider));
            }
          });
        }

        nameLabels = new Label[n];
        fillLabelArray(nameLabels, Align.left, true);
        clubLabels = new Label[n];
        fillLabelArray(clubLabels, Align.left, true);
        preQuarterfinalLabels = new Label[n];
        initLabelArray(preQuarterfinalLabels, Align.center);
        quarterfinalLabels = new Label[n];
        initLabelArray(quarterfinalLabels, Align.center);
        semifinalLabels = new Label[n];
        initLabelArray(semifinalLabels, Align.center);
        finalPlaceLabels = new Label[n];
        initLabelArray(finalPlaceLabels, Align.center);
      }
  }

    private void setupRoundSelect(int season) {
      seasonSelect = widgets.createDefaultSelectBox();
      seasonSelect.setBounds(1570, 850, 250, 85);

      // setSelected runs before addListener, so the initial year fires no rebuild.
      seasonSelect.setItems(career.getSeasonYears());
    seasonSelect.setSelected(season);

    seasonSelect.addListener(new ChangeListener() {
        @Override
      public void changed (ChangeEvent event, Actor actor) {
          onRoundChanged(event, actor);
      }
    });

    stage.addActor(seasonSelect);
  }

    /**
     * Shows the value when it is positive and a dash otherwise: 3 gives "3", while 0 or less gives
     * "-".
     */
    private static String formatOrDash(int wins) {
        if (wins > 0) {
            return "" + wins;
        } else {
            return "-";
        }
    }

  private void init(int season, TournamentSeries2 tournament) {
    setTitle(tournament.getShortName(translator));
      addTabs();
      setupRoundSelect(season);
  }

    private void initLabelArray(Label[] labels, int align) {
        fillLabelArray(labels, align, false);
    }

    private void fillLabelArray(Label[] labels, int align, boolean ellipsis) {
        for (int i=0; i<labels.length; i++) {
            labels[i] = widgets.createColoredNormalLabel("", WidgetFactory.whiteColor);
            labels[i].setAlignment(align);
            labels[i].setEllipsis(ellipsis);
        }
    }

    /**
     * Fills row i only when a label exists for it, so entries beyond the stage's team count are
     * skipped. The place shown is the entry's getBonus, not i + 1, and 0 or less shows "-". A null
     * rider only hides the icon, and the row's labels keep whatever text they had. Locked riders
     * are colored yellow on every label but not the icon.
     */
    private void fillRow(int i, RiderStanding entry) {
        Rider rider = entry.getRider();
        if (placeLabels.length > i) {
            if (rider != null) {
                int position = entry.getBonus();
                if (position > 0) {
                    placeLabels[i].setText(position + ".");
                } else {
                    placeLabels[i].setText("-");
                }
                flagActors[i].setVisible(true);
                flagActors[i].setUserObject(rider);
                nameLabels[i].setText(rider.getFullName());
                clubLabels[i].setText(getCountryName(rider));
                preQuarterfinalLabels[i].setText(formatOrDash(entry.getPreQuarterfinal()));
                quarterfinalLabels[i].setText(formatOrDash(entry.getQuarterfinal()));
                semifinalLabels[i].setText(formatOrDash(entry.getSemifinal()));
                finalPlaceLabels[i].setText(formatOrDash(entry.getFinalScore()));

                if (career.isRiderLocked(rider)) {
                    nameLabels[i].setColor(WidgetFactory.yellowColor);
                    clubLabels[i].setColor(WidgetFactory.yellowColor);
                    preQuarterfinalLabels[i].setColor(WidgetFactory.yellowColor);
                    quarterfinalLabels[i].setColor(WidgetFactory.yellowColor);
                    semifinalLabels[i].setColor(WidgetFactory.yellowColor);
                    finalPlaceLabels[i].setColor(WidgetFactory.yellowColor);
                    placeLabels[i].setColor(WidgetFactory.yellowColor);
                }
            } else {
                flagActors[i].setVisible(false);
            }
        }
    };

    @Override
    public void show() {
    super.show();
      loadingOverlay.runInBackground(new Runnable() {
          @Override
          public void run() {
              int season = seasonSelect.getSelected();
              career.loadSeasonFromDb(season);
              TournamentStandings standings = career.getDatabase().buildKoTable(season, tournament);
              entries = standings.getRankedByBonus();
          }
      }, new Runnable() {
          @Override
          public void run() {
        int season = seasonSelect.getSelected();

        // The stage for the year is cast to PlayoffStage. Its teams array sets the row count, and
        // its round type count sets the number of round columns.
        PlayoffStage stage = (PlayoffStage) tournament.findStage(season);
        int n = stage.getTeams().length;
        // With no teams, no labels or table are built during this show.
        if (n > 0) {
          initLabels(n);
            int rounds = stage.getRoundTypeCount();
            buildTable(n, rounds);
        }

        // Rows follow the entries' bonus ranking, and fillRow ignores any entry past the label
        // count.
        for (int i=0; i<entries.size(); i++) {
          RiderStanding entry = entries.get(i);
          fillRow(i, entry);
        }
          }
      });
  }
}
