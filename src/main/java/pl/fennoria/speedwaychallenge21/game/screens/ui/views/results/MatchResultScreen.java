/*
 * Shows a two-team match result as two side-by-side panels at x 90 and 1010. Each panel holds the
 * team logo, short name and score, the rider slot numbers, and one row per lineup position with
 * the full name, heat entries, points total and a "+n" heat count. The rows run downward from y
 * 690 in 55 px steps, and every part is placed from the panel's left edge. Leaving the screen is
 * handled by the superclass.
 */
package pl.fennoria.speedwaychallenge21.game.screens.ui.views.results;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.WidgetFactory;

import app.league.season.LeagueSession;
import app.match.squad.SquadBuilder;
import app.match.squad.SquadRules;
import app.match.squad.SubstitutionMeeting;

public class MatchResultScreen extends AbstractResultScreen {

  /**
   * The same meeting is passed to the superclass, which watches it for completion.
   */
  private SubstitutionMeeting sr;

  public MatchResultScreen(LeagueSession host, final SubstitutionMeeting sr) {
    super(host, sr, "MatchResult");

    this.sr = sr;

    setupLayout();
  }

  /**
   * Walks positions 1 to the lanes per heat, not the squad size, and skips empty positions; row i
   * sits at 690-i*55, so i=2 is at 580. The heat entries end at column+690, and the name fills the
   * space left of them minus 10 px.
   */
  private void addRiderRow1(int column, Team team) {
    SquadBuilder squad = sr.getLineup(team);

    int x = column + 265;
    for (int i=0; i<sr.getRules().getLanesPerHeat(); i++) {
      Rider p = squad.getRiderAt(i+1);
      if (p == null) {
        continue;
      }

      int y = 690 - i*55;
      Actor rightLabel;
      rightLabel = widgets.createColoredNormalLabel(sr.formatHeatEntries(translator, p), WidgetFactory.whiteColor);
      rightLabel.setBounds(x+425-rightLabel.getWidth(), y, rightLabel.getWidth(), 47);
      stage.addActor(rightLabel);

      Label riderLabel = widgets.createColoredNormalLabel(p.getFullName(), WidgetFactory.whiteColor);
      riderLabel.setEllipsis(true);
      riderLabel.setBounds(column, y, (int)(rightLabel.getX()-column-10), 47);
      if (p.isInSection(sr.getEnvironment())) {
        riderLabel.setColor(Color.RED);
      }
      stage.addActor(riderLabel);

      int numPoints = sr.sumPoints(p);
      Actor numPointsLabel = widgets.createAlignedColoredNormalBoldLabel("" + numPoints, WidgetFactory.whiteColor, Align.right);
      numPointsLabel.setBounds(column+700, y, 55, 47);
      stage.addActor(numPointsLabel);

      // Shows the heat count as "+n" in a 45 px cell at column+760, and leaves the cell blank when
      // the count is zero.
      int heatsWithRider = sr.countHeatsWithRider(p);
      String heatsWithRiderStr = (heatsWithRider != 0) ? "+" + heatsWithRider : "";
      Actor heatsWithRiderLabel = widgets.createAlignedColoredNormalLabel(heatsWithRiderStr, WidgetFactory.whiteColor, Align.right);
      heatsWithRiderLabel.setBounds(column+760, y, 45, 47);
      stage.addActor(heatsWithRiderLabel);
    }
  }

  private void addRiderRow0(int column, Team team) {
    SquadRules rules = sr.getRules();

    // The team index is made 1-based for getRiderSlot. The numbers use the same 690-i*55 rows as
    // the rider rows, so each number sits beside its rider.
    int teamIndex = sr.getTeamIndex(team)+1;
    for (int i=0; i<rules.getLanesPerHeat(); i++) {
      int riderNumber = rules.getRiderSlot(teamIndex, i+1);

      Actor number = widgets.createAlignedColoredNormalLabel(riderNumber + ".", WidgetFactory.whiteColor, Align.right);
      int y = 690 - i*55;
      number.setBounds(column, y, 65, 47);
      stage.addActor(number);
    }
  }

  private void addPanel(int column, Team team) {
    Actor w = widgets.createDefaultWindow("");
    // The panel spans y 275 to 925 and takes no touches.
    w.setBounds(column, 275, 900, 650);
    w.setTouchable(Touchable.disabled);
    stage.addActor(w);
  }

  private void addTeamLogo(int column, Team team) {
    Actor logo = game.getServices().getSetup().teamLogoIcon(team);
    // The logo's bottom is at 755; the name and score use 803, within the same header band.
    logo.setBounds(column, 755, 151, 151);
    stage.addActor(logo);
  }

  private void addTeamName(int column, Team team) {
    Actor name = widgets.createAlignedColoredLargeLabel(team.getShortName(), WidgetFactory.whiteColor, Align.left);
    name.setBounds(column, 803, 475, 55);
    stage.addActor(name);
  }

  private void addTeamScore(int column, Team team) {
    Actor points = widgets.createAlignedColoredXLargeLabel("" + sr.getTeamScore(team), WidgetFactory.whiteColor, Align.right);
    points.setBounds(column, 803, 155, 55);
    stage.addActor(points);
  }

  /**
   * The panel is added first so the rest draws above it. Offsets from the panel: logo +15, name
   * +180, score +685, slot numbers +15, rider rows +85.
   */
  private void addTeamColumn(int column, Team team) {
    addPanel(column, team);
    addTeamLogo(column+15, team);
    addTeamName(column + 180, team);
    addTeamScore(column + 685, team);
    addRiderRow0(column + 15, team);
    addRiderRow1(column + 85, team);
  }

  private void setupLayout() {
    // The first team goes in the left panel and the team at index 1 in the right one.
    Team team1 = sr.getFirstTeam();
    Team team2 = sr.getTeamAt(1);

    addTeamColumn(90, team1);
    addTeamColumn(1010, team2);
  }

}
