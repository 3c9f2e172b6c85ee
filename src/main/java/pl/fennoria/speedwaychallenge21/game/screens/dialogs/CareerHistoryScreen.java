/*
 * Builds a read-only career screen for one rider out of three panels added straight to the stage:
 * a profile window at the top left, a transfer list below it, and a list of season results on the
 * right. The constructor stores the rider before it calls the three builders, because each builder
 * reads that rider. The builders only add actors, so their order only decides which actors are
 * drawn on top. Transfer entries come from the career's rules, and results come from an
 * IncomeCollector fed with the career's leagues, championships, playoffs, tournaments, divisions,
 * rules and settings.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.Collections;

import app.league.season.CareerManager;
import app.league.MatchEntry;
import pl.fennoria.speedwaychallenge21.core.model.common.Injury;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.PercentProgressBar;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.WidgetFactory;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.DescribedItem;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.IncomeCollector;

public class CareerHistoryScreen extends BaseCareerScreen {
  
  /**
   * Rider whose history is shown. It is assigned once in the constructor, before any panel is
   * built.
   */
  protected Rider rider;
  
  public CareerHistoryScreen(CareerManager manager, Rider r) {
    super(manager, "CareerHistory", true);
    rider = r;
    buildProfile();
    buildTransfers();
    buildSeasonResults();
  }
  
  /**
   * Fills the right-hand panel with results grouped by year, newest first. A year heading spans
   * both columns, and a row follows for each described item, with its placing on the left and its
   * translated description on the right.
   */
  private void buildSeasonResults() {
    Table table = new Table();
    table.setBounds(935, 110, 905, 820);
    table.columnDefaults(0).width(205).padLeft(20);
    table.columnDefaults(1).width(705).padRight(20);
    
    // One collector serves every year of the loop. collectIncome is then asked per year and per
    // rider.
    IncomeCollector collector = new IncomeCollector(career.getLeagues(), career.getHelmetChampionships(), career.getPlayoffs(),
        career.getHelmetTournaments(), career.getDivisions(), career.getRules(), career.getSettings());
    
    // Counts down from the career's current year to 2021 inclusive. A career in its first year
    // therefore yields a single pass.
    for (int y = career.getYear(); y >= 2021; y--) {
      ArrayList<DescribedItem> list = collector.collectIncome(y, rider);
      Label year = null;
      // Years with no items get no heading and no rows, so empty seasons leave no gap in the list.
      if (list.size() > 0) {
        year = widgets.createAlignedColoredNormalLabel(Integer.toString(y), WidgetFactory.whiteColor, Align.center);
        table.row().height(50).padTop(20);
        table.add(year).colspan(2).width(905);
      }
      for (DescribedItem item: list) {
        Label label = widgets.createAlignedColoredNormalLabel(item.describe(translator),
            WidgetFactory.whiteColor, Align.left);
        Label place = widgets.createAlignedColoredNormalLabel(item.getOrder() + ". " + translate("place"), 
            WidgetFactory.whiteColor, Align.center);
        // Orders 1 to 3 get gold, light gray and brown text. Any other order keeps the white text
        // that the label was created with.
        if (item.getOrder() == 1)
          place.setColor(Color.GOLD);
        else if (item.getOrder() == 2)
          place.setColor(Color.LIGHT_GRAY);
        else if (item.getOrder() == 3)
          place.setColor(Color.BROWN);
        table.row().height(50);
        table.add(place);
        table.add(label);
      }
    }
    // Only vertical scrolling is allowed, and the scroll bars stay visible instead of fading out.
    ScrollPane transfersPane = widgets.createTransparentScrollPane(table);
    transfersPane.setScrollingDisabled(true, false);
    transfersPane.setFadeScrollBars(false);
    
    Table topContainer = new Table();
    topContainer.top();
    topContainer.row()
      .padTop(100)
      .padBottom(20);
    topContainer.add(transfersPane);
        
    // An empty titled window serves as the panel background. Disabling touch keeps it from taking
    // input meant for the scroll pane stacked above it.
    Actor empty = widgets.createTransparentTitledWindow("");
    empty.setTouchable(Touchable.disabled);
    
    Stack stack = new Stack();
    // The stack covers y from 100 to 940. The container's top padding of 100 leaves the band from
    // 840 to 940 free for the heading label below.
    stack.setBounds(915, 100, 985, 840);
    stack.addActor(empty);
    stack.addActor(topContainer);
    stage.addActor(stack);

    // The heading is added after the stack, so it is drawn over that reserved top band, at the
    // same x range as the stack.
    Label history = widgets.createColoredLargeLabel(translate("CareerHistory"), 
        WidgetFactory.yellowColor);
    history.setAlignment(Align.center);
    history.setBounds(915, 840, 985, 100);
    stage.addActor(history);
    
  }
  
  /**
   * Builds the top-left profile panel. It shows the name with a flag, the country, and the birth
   * year. A rider for whom hasCompletedLap is true then gets a retire-year row, and any other
   * rider gets a speed bar and a health row.
   */
  private void buildProfile() {
    Actor emptyProfile = widgets.createTransparentTitledWindow("");
    emptyProfile.setTouchable(Touchable.disabled);
    emptyProfile.setBounds(100, 545, 785, 395);
    stage.addActor(emptyProfile);
    
    Label lBirthYear = widgets.createColoredNormalLabel(translate("BirthYear"), WidgetFactory.whiteColor);
    Label lCountry = widgets.createColoredNormalLabel(translate("BirthCountry"), WidgetFactory.whiteColor);
    Label lRetiredAfter = widgets.createColoredNormalLabel(translate("RetireYear"), WidgetFactory.whiteColor);
    Label lSpeed = widgets.createColoredNormalLabel(translate("OverallValue"), WidgetFactory.whiteColor);
    Label lHealth = widgets.createColoredNormalLabel(translate("Health"), WidgetFactory.whiteColor);
    Label lRiderName = widgets.createColoredLargeLabel(rider.getFirstName() + " " + rider.getLastName(), WidgetFactory.yellowColor);
    
    Image flag = hud.flagIcon(rider.getCountry());

    // Age is the host year minus getStartOffset. For example, an offset 25 below the host year
    // gives 25.
    int age = host.getYear() - rider.getStartOffset();
    String birthYearStr = Integer.toString(rider.getStartOffset());
    // Only riders for whom hasCompletedLap is false get the age appended, as in "<offset> (25
    // <Years_short>)". The others show the bare number.
    if (!rider.hasCompletedLap())
      birthYearStr += " (" + age + " " + translate("Years_short") + ")";
    Label vBirthYear = widgets.createColoredNormalLabel(birthYearStr, WidgetFactory.yellowColor);
    vBirthYear.setAlignment(Align.right);
    Label vCountry = widgets.createColoredNormalLabel(translate(rider.getCountry().name()), WidgetFactory.yellowColor);
    vCountry.setAlignment(Align.right); 
    
    PercentProgressBar slSpeed = widgets.createGrayProgressLabel();
    slSpeed.setProgress(rider.getSpeed());
    
    Label vRetiredAfter = widgets.createColoredNormalLabel(Integer.toString(rider.getLap()), WidgetFactory.yellowColor);
    vRetiredAfter.setAlignment(Align.right);
    Label vHealth = widgets.createColoredNormalLabel(translate("Healthy"), WidgetFactory.yellowColor);
    vHealth.setAlignment(Align.right);

    // Health reads "Healthy" by default. When the rider isInSection for a cloned career
    // environment, the text is replaced by "Injury" plus the end returned by the Injury for that
    // environment.
    if (rider.isInSection(career.cloneEnvironment())) {
      Injury inj = rider.getSectionAt(career.cloneEnvironment());
      vHealth.setText(translate("Injury") + " ("+ inj.getEnd().toString() + ")" );
    }
    
    Table table = new Table();
    table.top();
    // The table sits 20 pixels inside the background window on each side. The window spans y from
    // 545 to 940 and the table from 555 to 930.
    table.setBounds(120, 555, 745, 375);
    table.columnDefaults(0).width(315);
    table.columnDefaults(1).width(430);
    table.row().height(100);
    table.add(lRiderName);
    table.add(flag).width(128).height(64).align(Align.right);
    table.row().height(70);
    table.add(lCountry);
    table.add(vCountry);
    table.row().height(70);
    table.add(lBirthYear);
    table.add(vBirthYear);
    // The bottom padding on the retire row is applied only in this branch. The two-row branch
    // fills the panel without it.
    if (rider.hasCompletedLap()) {
      table.row().height(70).padBottom(20);
      table.add(lRetiredAfter);
      table.add(vRetiredAfter);
    } else {
      table.row().height(70);
      table.add(lSpeed);
      table.add(slSpeed);
      table.row().height(70);
      table.add(lHealth);
      table.add(vHealth);
    }
  
    stage.addActor(table);
  }  
  
  /**
   * Builds the bottom-left transfer list. Each entry is one row of four columns: the year, the
   * first team, an arrow, and the second team.
   */
  private void buildTransfers() {
    Table table = new Table();
    table.setBounds(120, 110, 745, 395);
    table.columnDefaults(0).width(100).padLeft(20);
    table.columnDefaults(1).width(260);
    table.columnDefaults(2).width(85);
    table.columnDefaults(3).width(260).padRight(20);
    
    //round through all seasons
    for (int y = career.getYear(); y >= 2020; y--) {
      // The loop here runs down to 2020, one year further than the results loop. Within a year,
      // entries are sorted by MatchEntry.byTimeThenOwner.
      ArrayList<MatchEntry> list = career.getRules().findEntries(y, rider);
      Collections.sort(list, MatchEntry.byTimeThenOwner);
      Team t1, t2;
      for (MatchEntry entry: list) {
        t1 = entry.getFirstTeam();
        t2 = entry.getSecondTeam();
        table.row().height(50);
        table.add(widgets.createColoredNormalLabel(Integer.toString(y), WidgetFactory.yellowColor));
        // A null team still gets an empty cell, so the arrow and the second team stay in their
        // columns.
        if (t1 != null)
          table.add(widgets.createAlignedColoredNormalLabel(t1.getFullName(), WidgetFactory.whiteColor, Align.right));
        else 
          table.add(); 
        table.add(widgets.createAlignedColoredNormalLabel("->", WidgetFactory.yellowColor, Align.center));
        if (t2 != null)
          table.add(widgets.createColoredNormalLabel(t2.getFullName(), WidgetFactory.whiteColor));
        else 
          table.add(); 
      }
    }
    // The scroll and background setup mirrors the results panel. Here the stack spans y from 100
    // to 515, and its top 100 pixels are left for the heading.
    ScrollPane transfersPane = widgets.createTransparentScrollPane(table);
    transfersPane.setScrollingDisabled(true, false);
    transfersPane.setFadeScrollBars(false);
    
    Table topContainer = new Table();
    topContainer.row()
      .padTop(100)
      .padBottom(20);
    topContainer.add(transfersPane);
        
    Actor empty = widgets.createTransparentTitledWindow("");
    empty.setTouchable(Touchable.disabled);
    
    Stack stack = new Stack();
    stack.setBounds(100, 100, 785, 415);
    stack.addActor(empty);
    stack.addActor(topContainer);
    stage.addActor(stack);

    Label transfers = widgets.createColoredLargeLabel(translate("Transfers"), 
        WidgetFactory.yellowColor);
    transfers.setAlignment(Align.center);
    // The label band from 415 to 515 matches the top 100 pixels of the stack, which the
    // container's top padding keeps free.
    transfers.setBounds(100, 415, 785, 100);
    stage.addActor(transfers);
    
  }
  
}
