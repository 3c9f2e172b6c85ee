/*
 * Lists the rounds of one season of the career's primary series. Each row shows a date, a country
 * flag, the round name, a results button and the winner. A season select triggers a database load
 * through the loading overlay and then rebuilds the table. Unlike TournamentScreen, there is no
 * round-type filter, and all row actors and target screens are fixed here. Every round is treated
 * as a WorldChampionshipRound.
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
import app.match.squad.WorldChampionshipRound;

import pl.fennoria.speedwaychallenge21.core.model.common.heat.RaceRanking;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.ButtonBar;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.LoadingOverlay;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.WidgetFactory;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.BaseCareerScreen;
import pl.fennoria.speedwaychallenge21.game.screens.e.h.standings.IndividualChampionshipScreen;
import pl.fennoria.speedwaychallenge21.game.screens.results.GrandPrixResults;
import pl.fennoria.speedwaychallenge21.game.screens.e.h.results.ChampionshipStandingsScreen;

/**
 * Wybór rozgrywek jednego sezonu Mistrzostw Świata
 */
public class WorldChampionshipScreen extends BaseCareerScreen {

  private OneSideExpandSelectBox<Integer> seasonSelect;
  private Table table;
  private final LoadingOverlay taskRunner;


  /**
   * buildContent runs before taskRunner is assigned. That works only because the season select's
   * initial setSelected happens before its ChangeListener is attached, so no load starts during
   * construction.
   */
  public WorldChampionshipScreen(CareerManager career, int seasonSelect) {
    super(career, "", true);
    buildContent(seasonSelect);

    taskRunner = widgets.createStatsPanel();
    stage.addActor(taskRunner);

    refreshTable();
  }

  /**
   * The second runnable rebuilds the table for the season the first one loaded. Reading
   * seasonSelect in each runnable means both use the selection as it stands when they run.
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
        // Both buttons read the selected season at click time and open the standings screens on
        // top of this one.
        changeScreenKeepStack(new IndividualChampionshipScreen(career, seasonSelect.getSelected()));
      }
    }, new TargetListener() {
      @Override
      public void onAttach() {
        super.onAttach();
        changeScreenKeepStack(new ChampionshipStandingsScreen(career, seasonSelect.getSelected()));
      }
    }, null);
  }

  private void buildTable() {
    table = new Table();
    // Five columns for the five cells per row: 75 + 300 + 80 + 25 + 325 + 50 + 100 + 105 + 650 =
    // 1710 px. This fits the 1720 px stack, because horizontal scrolling is disabled below.
    table.columnDefaults(0).width(300).padLeft(75);
    table.columnDefaults(1).width(80).padRight(25);
    table.columnDefaults(2).width(325);
    table.columnDefaults(3).width(100).padLeft(50).padRight(105);
    table.columnDefaults(4).width(650);

    ScrollPane tableScroll = widgets.createTransparentScrollPane(table);
    tableScroll.setScrollingDisabled(true, false);
    tableScroll.setFadeScrollBars(false);

    Table middleTable = new Table();
    middleTable.row().pad(20);
    middleTable.add(tableScroll);

    Actor bg = widgets.createDefaultWindow("");
    bg.setTouchable(Touchable.disabled);

    Stack tableStack = new Stack();
    // The table area spans from x 100 to 1820 and from y 100 to 830, leaving room above for the
    // season select at y 850.
    tableStack.setBounds(100, 100, 1720, 730);
    tableStack.addActor(bg);
    tableStack.addActor(middleTable);
    stage.addActor(tableStack);
  }

  private void createSeasonSelect(int season) {
    seasonSelect = widgets.createDefaultSelectBox();
    seasonSelect.setBounds(1570, 850, 250, 85);
    seasonSelect.setItems(career.getSeasonYears());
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
  private String getWinnerName(RaceRanking round) {
    return round.isComplete() ? round.getRanking().get(0).getInitialName() : " - ";
  }

  private void buildContent(int season) {
    setTitle(translate("IndividualWorldChampionship"));
    addEntryButtons();
    createSeasonSelect(season);
    buildTable();
  }

  private void refreshTable() {
    table.clear();

    int selectedSeason = seasonSelect.getSelected();
    // Every round in the stage is cast to WorldChampionshipRound. Any other ranking type would
    // throw while the table is built.
    for (RaceRanking roundData : career.getLeagues().getPrimarySeries().findStage(selectedSeason).getRounds()) {
      WorldChampionshipRound round = (WorldChampionshipRound) roundData;
      table.row().height(100);
      table.add(widgets.createColoredNormalLabel(round.getEnvironment().toString(), WidgetFactory.whiteColor));
      Image distribution = hud.flagIcon(round.getDistribution().getCountry());
      table.add(distribution).width(80).height(80);
      table.add(widgets.createColoredNormalLabel(round.getDistribution().getName(), WidgetFactory.whiteColor));
      // An incomplete round gets no button, but a null 90×90 cell is still added, so the winner
      // column stays aligned.
      Actor results = null;
      if(round.isComplete()) {
        results = widgets.createLineupRiderButton(translate("R"));
        // Storing the round on the button lets onEntryClicked find which row was pressed through
        // the event's listener actor.
        results.setUserObject(round);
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
      String textWinner =translate("CompetitionWinner") + ": " + getWinnerName(round);
      table.add(widgets.createColoredNormalLabel(textWinner, WidgetFactory.whiteColor));
    }
  }

  /**
   * The user object was set in refreshTable only on buttons of completed rounds, so the results
   * screen opens only for finished rounds.
   */
  private void onEntryClicked(InputEvent event, float x, float y, int pointer, int button) {
    Actor actor = event.getListenerActor();
    WorldChampionshipRound roundResult = (WorldChampionshipRound) actor.getUserObject();
    changeScreen(new GrandPrixResults(career, roundResult));
  }

}
