/*
 * Shows a race result as at most four tall rows. Each row has a rider icon indicator, the place
 * and rider text in large type, the heat entries and the points total. It replaces the
 * superclass's two-column row layout and enlarges the background window; both overrides are
 * reached from the superclass constructor.
 */
package pl.fennoria.speedwaychallenge21.game.screens.ui.views.results;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.LoadingIndicator;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.WidgetFactory;

import app.competition.IndividualCompetition;
import app.online.RiderEntry;
import app.league.season.LeagueSession;

public class PhotoRaceResultsScreen extends RaceResultsScreen {

  public PhotoRaceResultsScreen(LeagueSession host, final IndividualCompetition heat) {
    super(host, heat);
  }

  @Override
  protected void addRankingRows() {
    ArrayList<Rider> result;
    // A complete race uses the final ranking and the rank from the race; otherwise the sorted
    // riders and their list position are used.
    if (heat.isComplete()) {
      result = heat.getRanking();
    } else {
      result = heat.getSortedRiders();
    }

    int y = 700;
    for (int i=0; i<result.size(); i++) {
      Rider p = result.get(i);
      // only the first four riders are shown
      if (p == null || i >= 4) {
        continue;
      }

      int place = i+1;
      if (heat.isComplete()) {
        place = heat.getRank(p);
      }
      // Every rider in the list is cast to RiderEntry, so any other rider type fails here with a
      // ClassCastException.
      RiderEntry player = (RiderEntry)p;
      boolean writeBold = player.isSelected();

      LoadingIndicator indicator;
      indicator = new LoadingIndicator(game.getServices().getGame());
      indicator.setBounds(300, y+10, 180, 180);
      indicator.updateIcons(player.getNumber2(), player.getName());
      stage.addActor(indicator);

      Label name = widgets.createColoredLargeLabel((place) + ". " + heat.formatRider(p), WidgetFactory.whiteColor);
      name.setBounds(550, y, 700, 200);
      // The selected entry's name and heat entries are drawn in yellow, and the yellow takes
      // precedence over the red used for riders in the section.
      if (writeBold) {
        name.setColor(WidgetFactory.yellowColor);
      } else
      if (p.isInSection(heat.getEnvironment())) {
        name.setColor(Color.RED);
      }
      name.setEllipsis(true);
      stage.addActor(name);

      Actor rightLabel;
      rightLabel = widgets.createAlignedColoredLargeLabel(heat.formatHeatEntries(translator, p),
              WidgetFactory.whiteColor, Align.right);
      rightLabel.setBounds(1250, y, 200, 200);
      if (writeBold) {
        rightLabel.setColor(WidgetFactory.yellowColor);
      }
      stage.addActor(rightLabel);
      Actor score = widgets.createColoredLargeLabel(Integer.toString(heat.sumPoints(p)), WidgetFactory.yellowColor);
      score.setBounds(1550, y, 100, 200);
      stage.addActor(score);

      y -= 200;
    }
  }

  /**
   * These values are read by the superclass during construction, so they must not depend on
   * subclass fields. They give a window from y 50 to 950.
   */
  @Override
  protected int getBackgroundHeight() {
    return 900;
  }

  @Override
  protected int getBackgroundY() {
    return 50;
  }
}
