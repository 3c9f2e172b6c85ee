/*
 * Lists one season's rounds of a tournament series, filtered by round type, with a results button
 * and the winner for each row. Subclasses supply the column layout, the round label and the
 * screens to open. A season select and a round-type select both feed refreshTable, which reads the
 * PlayoffStage for the chosen season and rebuilds every row. Changing the season first loads that
 * season through the career via the loading overlay, then refills the round types before
 * rebuilding the table.
 */
package pl.fennoria.speedwaychallenge21.game.screens.raceresults;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.OneSideExpandSelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import app.archive.TargetListener;
import app.league.season.CareerManager;
import app.match.squad.TournamentRound;
import app.match.squad.WorldQualificationRound;

import pl.fennoria.speedwaychallenge21.core.model.common.heat.RaceRanking;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Session;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.ButtonBar;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.LoadingOverlay;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.ValueFormatter;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.WidgetFactory;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.BaseCareerScreen;
import pl.fennoria.speedwaychallenge21.game.screens.results.ResultsScreenBase;
import pl.fennoria.speedwaychallenge21.gameModel.enums.RoundType;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.PlayoffStage;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.TournamentSeries2;

/**
 * Wybór rozgrywek Mistrzostw/Pucharów jednego sezonu
 */
public abstract class TournamentScreen extends BaseCareerScreen {

  private OneSideExpandSelectBox<Integer> seasonSelect;
  private OneSideExpandSelectBox<RoundType> roundTypeSelect;
  private Table table;
  private TournamentSeries2 tournamentModel;
  /**
   * The overlay that runs season loading. It is created before initContent, so it exists before
   * the season select's listener is attached.
   */
  private final LoadingOverlay taskRunner;

  /**
   * The order matters: initContent creates both selects and the table that refreshTable reads.
   * Calling refreshTable any earlier would find them unset.
   */
  public TournamentScreen(CareerManager career, int season, TournamentSeries2 tournamentModel) {
    super(career, "", true);

    this.tournamentModel = tournamentModel;

    taskRunner = widgets.createStatsPanel();
    stage.addActor(taskRunner);

    initContent(season, tournamentModel);

    refreshTable();
  }

  private void onRoundChanged(ChangeListener.ChangeEvent event, Actor actor) {
    refreshTable();
  }

  /**
   * Hands taskRunner two runnables. The first loads the selected season from the database. The
   * second re-reads that season's PlayoffStage, replaces the round-type items and rebuilds the
   * table, so it relies on the load having finished.
   */
  private void onSeasonChanged(ChangeListener.ChangeEvent event, Actor actor) {
    taskRunner.runInBackground(new Runnable() {
      @Override
      public void run() {
        int selectedSeason = seasonSelect.getSelected();
        career.loadSeasonFromDb(selectedSeason);
      }
    }, new Runnable() {
      @Override
      public void run() {
        int selectedSeason = seasonSelect.getSelected();
        // Every stage of the series is cast to PlayoffStage, here and in createRoundTypeSelect and
        // refreshTable.
        PlayoffStage playoffStage = (PlayoffStage) tournamentModel.findStage(selectedSeason);
        roundTypeSelect.setItems(playoffStage.getRoundTypes());
        refreshTable();
      }
    });
  }

  private void addEntryButtons() {
    ButtonBar bbar = new ButtonBar(assets, stage);
    bbar.addButtons(new TargetListener() {
      @Override
      public void onAttach() {
        super.onAttach();
        // The season is read at click time, so each button opens the standings for whatever season
        // is currently selected.
        changeScreenKeepStack(createStandingsScreen(seasonSelect.getSelected()));
      }
    }, new TargetListener() {
      @Override
      public void onAttach() {
        super.onAttach();
        changeScreenKeepStack(createTeamScreen(seasonSelect.getSelected()));
      }
    }, null);
  }

  private void buildTable() {
    table = createTable();

    // Horizontal scrolling is disabled and vertical scrolling stays on, so a long round list
    // scrolls up and down while the column widths set by createTable must fit the width.
    ScrollPane tableScroll = widgets.createTransparentScrollPane(table);
    tableScroll.setScrollingDisabled(true, false);
    tableScroll.setFadeScrollBars(false);

    Table middleTable = new Table();
    middleTable.row().pad(20);
    middleTable.add(tableScroll);

    Actor bg = widgets.createDefaultWindow("");
    // The background window sits under the table in the same Stack and fills the same bounds.
    // Making it untouchable keeps it from catching input aimed at the table.
    bg.setTouchable(Touchable.disabled);

    Stack tableStack = new Stack();
    tableStack.setBounds(100, 100, 1720, 730);
    tableStack.addActor(bg);
    tableStack.addActor(middleTable);
    stage.addActor(tableStack);
  }

  private void createRoundTypeSelect(int season, TournamentSeries2 season2) {
    PlayoffStage playoffStage = (PlayoffStage) season2.findStage(season);
    RoundType[] roundTypes = playoffStage.getRoundTypes();
    roundTypeSelect = widgets.createDefaultSelectBoxWithFormatter(new ValueFormatter<RoundType>() {
      @Override
      public String format(final RoundType type) {
        return translate(type.name());
      }
    });
    roundTypeSelect.setBounds(1140, 850, 400, 85);
    roundTypeSelect.setItems(roundTypes);
    // An empty array is set without any selection, and refreshTable then reads whatever
    // getSelected returns.
    if(roundTypes.length > 0) roundTypeSelect.setSelected(roundTypes[0]);

    roundTypeSelect.addListener(new ChangeListener() {

      @Override
      public void changed(final ChangeEvent event, final Actor actor) {
        onRoundChanged(event, actor);
      }
    });
    stage.addActor(roundTypeSelect);
  }

  private void createSeasonSelect(int season) {
    seasonSelect = widgets.createDefaultSelectBox();
    seasonSelect.setBounds(1570, 850, 250, 85);
    seasonSelect.setItems(career.getSeasonYears());
    // The season is selected before the ChangeListener is added, so this initial choice does not
    // trigger a season load.
    seasonSelect.setSelected(season);

    seasonSelect.addListener(new ChangeListener() {
      @Override
      public void changed(final ChangeEvent event, final Actor actor) {
        onSeasonChanged(event, actor);
      }
    });
    stage.addActor(seasonSelect);
  }

  /**
   * The first ranking entry is the winner. isComplete guards get(0); before that, " - " is
   * shown.
   */
  private String getWinnerName(TournamentRound round, int season) {
    return round.isComplete() ? round.getRanking().get(0).getInitialName() : " - ";
  }

  private void initContent(int season, TournamentSeries2 season2) {
    setTitle(tournamentModel.getShortName(translator));
    addEntryButtons();
    createSeasonSelect(season);
    createRoundTypeSelect(season, season2);
    buildTable();
  }

  private void refreshTable() {
    // Removes all previous rows and cells, so each call rebuilds the table from the current
    // selections.
    table.clear();

    int selectedSeason = seasonSelect.getSelected();
    RoundType roundType = roundTypeSelect.getSelected();
    PlayoffStage playoffStage = (PlayoffStage) tournamentModel.findStage(selectedSeason);
    for (TournamentRound roundResult : playoffStage.getRoundsByType(roundType)) {
      table.row().height(100);
      table.add(widgets.createColoredNormalLabel(roundResult.getEnvironment().toString(), WidgetFactory.whiteColor));

      // Only these rows get a flag cell, making five cells instead of four. The subclass's
      // createTable must declare matching columns. For example, SeasonTournamentScreen reserves an
      // 80 px column for the flag.
      if(roundResult instanceof WorldQualificationRound) {
        Image distribution = hud.flagIcon(roundResult.getDistribution().getCountry());
        table.add(distribution).width(80).height(80);
      }
      table.add(widgets.createColoredNormalLabel(getItemName(roundResult), WidgetFactory.whiteColor));

      // When the round is incomplete, a null actor is still added as a 90×90 cell. This keeps the
      // winner label in the same column on every row.
      Actor results = null;
      if(roundResult.isComplete()) {
        results = widgets.createLineupRiderButton(translate("R"));
        // The round is stored on the button so onEntryClicked can recover it from the event
        // without keeping its own map.
        results.setUserObject(roundResult);
        results.addListener(new EnabledClickListener() {
          @Override
          public void touchUp(final InputEvent event, final float x, final float y, final int pointer,
              final int button) {
            super.touchUp(event, x, y, pointer, button);
            onEntryClicked(event, x, y, pointer, button);
          }
        });
      }
      table.add(results).width(90).height(90);
      String textWinner =translate("CompetitionWinner") + ": " + getWinnerName(roundResult, selectedSeason);
      table.add(widgets.createColoredNormalLabel(textWinner, WidgetFactory.whiteColor));
    }
  }

  private void onEntryClicked(InputEvent event, float x, float y, int pointer, int button) {
    // getListenerActor returns the button the listener was attached to, which holds the round in
    // its user object.
    Actor actor = event.getListenerActor();
    RaceRanking roundResult = (RaceRanking) actor.getUserObject();
    changeScreen(createRoundScreen(roundResult));
  }

  protected abstract ResultsScreenBase createRoundScreen(RaceRanking roundResult);

  protected abstract BaseCareerScreen createTeamScreen(int selectedSeason);

  /**
   * Package-private. It must return a table whose column defaults match the cells refreshTable
   * adds per row.
   */
  abstract Table createTable();


  protected abstract BaseCareerScreen createStandingsScreen(int selectedSeason);

  public abstract String getItemName(Session item);
}
