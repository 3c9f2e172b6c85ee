/*
 * Lists the riders of a license exam in getSortedRiders order, in one window under a translated
 * "Results" heading. Each row shows the list position with the rider's initial name, the heat
 * entries and the points total. Rows are placed from a downward offset y: row i is drawn at
 * 750-(100+i*50), so the first row is at 650 and each later one is 50 px lower.
 */
package pl.fennoria.speedwaychallenge21.game.screens.ui.views.results;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.WidgetFactory;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.LicenseExam;

import app.league.season.LeagueSession;

public class LicenseExamResultsScreen extends AbstractResultScreen {

  /**
   * The same exam is passed to the superclass, which watches it for completion.
   */
  protected LicenseExam exam;



  public LicenseExamResultsScreen(LeagueSession host, final LicenseExam exam) {
    super(host, exam, "LicenseExamResults");
    this.exam = exam;

    setupLayout();
  }

  private void addRiderName(int i, Rider p, int x, int y) {
    // The number shown is the position in the sorted list plus one, not a rank from the exam.
    Label name = widgets.createColoredNormalLabel((i+1) + ". " + p.getInitialName(), WidgetFactory.whiteColor);
    name.setBounds(x, 750 - y, 550, 50);
    if (p.isInSection(exam.getEnvironment())) {
      name.setColor(Color.RED);
    }
    stage.addActor(name);
  }

  private void addTeamName(Rider p, int x, int y) {
    // Shows the exam's heat entries text 400 px right of the name.
    Actor s = widgets.createColoredNormalLabel(exam.formatHeatEntries(translator, p), WidgetFactory.whiteColor);
    s.setBounds(x+400, 750 - y, 550, 50);
    stage.addActor(s);
  }

  private void addRiderNumber(Rider p, int x, int y) {
    // The points total is drawn in yellow at x+600. All three row labels are 550 px wide, so they
    // overlap and draw in the order they are added.
    Label result = widgets.createColoredNormalLabel(Integer.toString(exam.sumPoints(p)), WidgetFactory.yellowColor);
    result.setBounds(x+600, 750 - y, 550, 50);
    stage.addActor(result);
  }

  private void addTitle() {
    Actor head = widgets.createAlignedColoredLargeLabel(translate("Results"), WidgetFactory.whiteColor, Align.center);
    head.setBounds(450, 770, 920, 100);
    stage.addActor(head);
  }

  private void addRows(ArrayList<Rider> result) {
    for (int i=0; i<result.size(); i++) {
      Rider p = result.get(i);

      int y = 100+i*50;
      addRiderName(i, p, 600, y);
      addTeamName(result.get(i), 600, y);
      addRiderNumber(result.get(i), 600, y);
    }
  }

  /**
   * The window is added before the labels so it stays behind them, and it takes no touches.
   */
  private void setupLayout() {
    Actor w = widgets.createDefaultWindow("");
    w.setTouchable(Touchable.disabled);
    w.setBounds(450, 450, 920, 450);
    stage.addActor(w);

    addTitle();
    addRows(exam.getSortedRiders());
  }

}
