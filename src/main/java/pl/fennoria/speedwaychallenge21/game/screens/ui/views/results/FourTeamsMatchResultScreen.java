/*
 * Shows the results of a meeting with several teams, with each team's panel in a 2x2 grid. Each
 * panel holds a window, the team logo, short name and score, a column of rider slot numbers, and
 * one row per lineup rider with the full name, heat entries and points total. Every helper takes
 * the panel's base x (column) and base y (row), and all are built once in the constructor. Leaving
 * the screen is handled by the superclass.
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

public class FourTeamsMatchResultScreen extends AbstractResultScreen {

  /**
   * The same meeting is passed to the superclass, which watches it for completion.
   */
  private SubstitutionMeeting sr;

  public FourTeamsMatchResultScreen(LeagueSession host, final SubstitutionMeeting sr) {
    super(host, sr, "4TeamsMatchResults");

    this.sr = sr;

    setupLayout();
  }

  /**
   * Walks lineup positions 1 to the squad size and skips empty positions, with each row 50 px
   * below the previous one. The heat entries are right-aligned to end at column+690, and the name
   * fills the space left of them minus a 10 px gap. Example: with column 175 and an entries label
   * 100 px wide, the entries start at 765, and the name spans 765-175-10 = 580 px.
   */
  private void addRiderRows1(int column, int row, Team team) {
    SquadBuilder squad = sr.getLineup(team);

    int x = column + 265;
    for (int i=0; i<squad.getSize(); i++) {
      Rider p = squad.getRiderAt(i+1);
      if (p == null) {
        continue;
      }

      int y = row - i*50;

      Actor rightLabel;
      rightLabel = widgets.createAlignedColoredNormalLabel(sr.formatHeatEntries(translator, p), WidgetFactory.whiteColor, Align.right);
      rightLabel.setBounds(x+425-rightLabel.getWidth(), y, rightLabel.getWidth(), 47);
      stage.addActor(rightLabel);

      Label riderLabel = widgets.createColoredNormalLabel(p.getFullName(), WidgetFactory.whiteColor);
      riderLabel.setBounds(column, y, (int)(rightLabel.getX()-column-10), 47);
      // Riders for whom isInSection holds in the meeting's environment get a red name.
      if (p.isInSection(sr.getEnvironment())) {
        riderLabel.setColor(Color.RED);
      }
      riderLabel.setEllipsis(true);
      stage.addActor(riderLabel);

      // The points total sits at column+700 in a 55 px right-aligned cell.
      int numPoints = sr.sumPoints(p);
      Actor numPointsLabel = widgets.createAlignedColoredNormalBoldLabel("" + numPoints, WidgetFactory.whiteColor, Align.right);
      numPointsLabel.setBounds(column+700, y, 55, 47);
      stage.addActor(numPointsLabel);
    }
  }

  /**
   * The team index is made 1-based for getRiderSlot, and one number is drawn per lane of a heat.
   * The 50 px spacing matches the rider rows, so each number lines up with the rider in the same
   * position.
   */
  private void addRiderRows0(int column, int row, Team team) {
    SquadRules rules = sr.getRules();

    int teamIndex = sr.getTeamIndex(team)+1;
    for (int i=0; i<rules.getLanesPerHeat(); i++) {
      int riderNumber = rules.getRiderSlot(teamIndex, i+1);

      Actor number = widgets.createAlignedColoredNormalLabel(riderNumber + ".", WidgetFactory.whiteColor, Align.right);
      int y = row - i*50;
      number.setBounds(column, y, 65, 47);
      stage.addActor(number);
    }
  }

  private void addPanel(int column, int row, Team team) {
    Actor w = widgets.createDefaultWindow("");
    // The panel's bottom is 220 px below row and it is 455 px high, so it reaches row+235. It
    // takes no touches, so the stage listener still gets them.
    w.setBounds(column, row-220, 900, 455);
    w.setTouchable(Touchable.disabled);
    stage.addActor(w);
  }

  private void addTeamLogo(int column, int row, Team team) {
    Actor logo = game.getServices().getSetup().teamLogoIcon(team);
    // The logo's bottom is at row+60; the name and score use row+108.
    logo.setBounds(column, 60+row, 151, 151);
    stage.addActor(logo);
  }

  private void addTeamName(int column, int row, Team team) {
    Actor name = widgets.createAlignedColoredLargeLabel(team.getShortName(), WidgetFactory.whiteColor, Align.left);
    name.setBounds(column, 108+row, 475, 55);
    stage.addActor(name);
  }

  private void addTeamScore(int column, int row, Team team) {
    Actor points = widgets.createAlignedColoredXLargeLabel("" + sr.getTeamScore(team), WidgetFactory.whiteColor, Align.right);
    points.setBounds(column, 108+row, 155, 55);
    stage.addActor(points);
  }

  /**
   * Index bit 0 picks the column and indices 2 and 3 pick the lower row. i=0 is (90,710), i=1 is
   * (1010,710), i=2 is (90,240) and i=3 is (1010,240); any higher index keeps (90,710).
   */
  private void setupLayout() {
    // teams are laid out in a 2x2 grid
    for (int i=0; i<sr.getTeamCount(); i++) {
      int column = 90;
      int row = 710;
      if (i == 1 || i == 3) {
        column = 1010;
      }
      if (i == 2 || i == 3) {
        row = 240;
      }

      Team team = sr.getTeamAt(i);

      // The panel is added first so the labels draw above it. The other parts sit at these offsets
      // from the panel: logo +15, name +180, score +685, slot numbers +15, rider rows +85.
      addPanel(column, row, team);
      addTeamLogo(column + 15, row, team);
      addTeamName(column + 180, row, team);
      addTeamScore(column + 685, row, team);
      addRiderRows0(column + 15, row, team);
      addRiderRows1(column + 85, row, team);
    }
  }

}
