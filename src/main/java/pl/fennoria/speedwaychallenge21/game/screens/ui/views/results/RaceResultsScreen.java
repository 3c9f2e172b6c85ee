/*
 * Shows a race or heat result in one window with a translated "Results" heading. It lists up to
 * eight riders per column and continues in a second column. Each row shows the place and rider
 * text, the right-aligned heat entries and a yellow points total. The season player, when there is
 * one, is highlighted in yellow. The window geometry and the row builder are overridable and are
 * called from the constructor.
 */
package pl.fennoria.speedwaychallenge21.game.screens.ui.views.results;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge21.core.model.common.heat.RaceRanking;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.WidgetFactory;

import app.league.season.LeagueSession;
import app.league.season.SeasonSession;
import renlenex.rider.gear.Racer;

public class RaceResultsScreen extends AbstractResultScreen {

  protected RaceRanking heat;

  public RaceResultsScreen(LeagueSession host, final RaceRanking heat) {
    super(host, heat, "");
    // heat must be set before setupHeader because addRankingRows reads it. The title is passed
    // empty to the superclass and set here from the heat afterwards.
    this.heat = heat;
    setupHeader();
    setTitle(heat.getTitle(translator));
  }

  private void setupHeader() {
    Actor w = widgets.createDefaultWindow("");
    w.setTouchable(Touchable.disabled);
    // getBackgroundY and getBackgroundHeight run during construction, so overrides see only
    // superclass state.
    w.setBounds(50, getBackgroundY(), 1820, getBackgroundHeight());
    stage.addActor(w);

    Actor head = widgets.createAlignedColoredLargeLabel(translate("Results"), WidgetFactory.whiteColor, Align.center);
    head.setBounds(50, 850, 1820, 100);
    stage.addActor(head);

    addRankingRows();
  }

  protected void addRankingRows() {
    Racer player = null;
    // The player is only known when the host is a SeasonSession, and it is matched against the
    // riders by reference.
    if (host instanceof SeasonSession) {
      player = ((SeasonSession)host).getPlayer();
    }
    ArrayList<Rider> result;
    // A complete heat uses the final ranking and each rider's rank from the heat; otherwise the
    // sorted riders and their list position are used.
    if (heat.isComplete()) {
      result = heat.getRanking();
    } else {
      result = heat.getSortedRiders();
    }

    final int NUM_PER_COLUMN = 8;
    int colX = 100;
    int colW = 315;
    int colX2 = 850;
    // With eight riders or fewer, the score column moves from 850 to 1400, toward the right edge
    // of the single visible column.
    if (result.size() <= NUM_PER_COLUMN) {
      colX2 += 550;
    }
    int y = 800;
    for (int i=0; i<result.size(); i++) {
      Rider p = result.get(i);
      // riders beyond the first column continue in the second one
      if (i == NUM_PER_COLUMN) {
        colX = 1000;
        colW = 365;
        colX2 = 1800;
        y = 800;
      }
      if (p == null) {
        continue;
      }

      int place = i+1;
      if (heat.isComplete()) {
        place = heat.getRank(p);
      }
      boolean writeBold = (player != null && player == p);

      Actor rightLabel;
      rightLabel = widgets.createAlignedColoredNormalLabel(heat.formatHeatEntries(translator, p), WidgetFactory.whiteColor, Align.right);
      // The heat entries end at colX+colW+425, which is 840 in the first column and 1790 in the
      // second.
      rightLabel.setBounds(colX+colW+425-rightLabel.getWidth(), y, rightLabel.getWidth(), 50);
      if (writeBold) {
        rightLabel.setColor(WidgetFactory.yellowColor);
      }
      stage.addActor(rightLabel);
      Actor score = widgets.createColoredNormalLabel(Integer.toString(heat.sumPoints(p)), WidgetFactory.yellowColor);
      score.setBounds(colX2, y, 50, 50);
      stage.addActor(score);
      Label name = widgets.createColoredNormalLabel((place) + ". " + heat.formatRider(p), WidgetFactory.whiteColor);
      // The name fills the space from colX up to 10 px before the heat entries, and ellipsis trims
      // any overflow.
      name.setBounds(colX, y, (int)(rightLabel.getX()-colX-10), 50);
      if (writeBold) {
        name.setColor(WidgetFactory.yellowColor);
      } else
      if (p.isInSection(heat.getEnvironment())) {
        name.setColor(Color.RED);
      }
      name.setEllipsis(true);
      stage.addActor(name);

      y -= 50;
    }
  }

  /**
   * By default the window spans y 250 to 950, behind the header at 850.
   */
  protected int getBackgroundHeight() {
    return 700;
  }

  protected int getBackgroundY() {
    return 250;
  }
}
