/*
 * Lets the user pick one rider for each lane of a heat, using select boxes. Each box lists the
 * team's eligible riders, less those already picked in other boxes and those barred by the slot's
 * restrictions, with a placeholder "no rider" item always at index 0. Any change in one box
 * restyles it and rebuilds the lists of all other boxes, then refreshes the average-rating bar and
 * the validation message. The saved lineup sets the first selections. Subclasses supply the slot
 * numbers and the save action through onUpdate.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextAndIconSelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.Collections;

import app.league.season.LeagueSession;
import app.match.squad.SquadBuilder;
import app.match.squad.SquadRules;
import pl.fennoria.speedwaychallenge21.core.enums.MatchSquadPreparedResult;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.StandardRider;
import pl.fennoria.speedwaychallenge21.core.others.GameDate;
import pl.fennoria.speedwaychallenge21.game.screens.menu.skin.SelectBoxStyleType;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.PercentProgressBar;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.RiderItem;

// Экран управления составом команды
public abstract class LineupEditScreen extends BaseScreen {

  /**
   * Rules that decide how many boxes exist, which slots are reserved or restricted, and how a
   * built lineup is checked.
   */
  protected SquadRules lineupRules;
  /**
   * Lineup passed in by the caller. It is read when the boxes are created and again in show, to
   * set each box's selection by 1-based slot.
   */
  private SquadBuilder savedLineup;
  protected Team team;
  /**
   * Passed to isInSection to decide whether a selected rider gets the injured box style.
   */
  private GameDate injuries;
  /**
   * One box per lane, in slot order: array index i holds slot i+1.
   */
  protected TextAndIconSelectBox<RiderItem>[] riderBoxes;
  /**
   * Master list of eligible riders that every box list is copied from. It is built before
   * buildLayout, because the boxes need it.
   */
  private Array<RiderItem> riders;
  /**
   * One shared listener, so refreshOtherBoxes can detach it and reattach it around programmatic
   * list updates.
   */
  private ChangeListener boxListener;
  private Label statusLabel;
  private PercentProgressBar slider;
  
  protected LineupEditScreen(LeagueSession c, SquadRules r, Team t, SquadBuilder s, GameDate x) {
    super(c, "EditLineup");
    lineupRules = r;
    team = t;
    savedLineup = s;
    injuries = x;
    ArrayList<Rider> list = r.getEligibleRiders(t, host.getYear());  
    // Sorts by Rider.reverseProgressOrder, so every box list starts in this order after its
    // placeholder.
    Collections.sort(list, Rider.reverseProgressOrder);    
    riders = new Array<RiderItem>(list.size());
    for (Rider rr: list)
      riders.add(new RiderItem(hud, rr));
    buildLayout();
  }
  
  /**
   * Maps a 1-based lane index to the number printed on that lane's position button.
   */
  protected abstract int getSlotNumber(int lineupIndex); 
  
  private void attachBoxListeners() {
    boxListener = new ChangeListener() {
      public void changed(ChangeEvent ev, Actor a) {
        onBoxChanged(ev, a);
      }
    };
    for (TextAndIconSelectBox<RiderItem> b: riderBoxes)
      b.addListener(boxListener);
  }

  private void resetBoxes() {
    for (TextAndIconSelectBox<RiderItem> b: riderBoxes)
      b.setSelectedIndex(0);
  }

  private void addSaveButton() {
    Actor b = widgets.createPlayButton();
    // Placed at x 1517, just right of the reset button at 1357 plus its 145 width.
    b.setBounds(1357+160, 92, 240, 145);
    b.addListener(new EnabledClickListener() {
      @Override
      public void touchUp(InputEvent ev, float x, float y, int i, int button) {
        super.touchUp(ev, x, y, i, button);
        // Saving is left to the subclass's onUpdate, which builds and checks the lineup itself.
        onUpdate();
      }
    });
    stage.addActor(b);    
  }
  
  private void addResetButton() {
    Actor b = widgets.createCleanLineupButton();
    b.setBounds(1357, 92, 145, 145);
    b.addListener(new EnabledClickListener() {
      @Override
      public void touchUp(InputEvent ev, float x, float y, int i, int button) {
        super.touchUp(ev, x, y, i, button);
        resetBoxes();
      }
    });
    stage.addActor(b);        
  }
  
  /**
   * Adds disabled, display-only buttons labelled with getSlotNumber. The first four stack down the
   * left column from y 800 in steps of 120. From the fifth lane onward they restart at the top of
   * a right column at x 1000.
   */
  private void addPositionButtons() {
    int count = lineupRules.getLanesPerHeat();
    float x = 100; 
    float y = 800;    
    for (int i=0; i < count; i++) {
      if (i == 4) {
        x = 1000; y = 800;
      }
      int slot = getSlotNumber(i+1);
      TextButton b = widgets.createLineupRiderButton(slot + "");
      b.setDisabled(true);
      b.setBounds(x, y, 90, 90);
      stage.addActor(b);
      y -= 120;
    }
  }
  
  private void addRiderBoxes() {
    int count = lineupRules.getLanesPerHeat();
    // The array is assigned before it is filled. Each buildRiderItems call in the loop then sees
    // the boxes already made and nulls for the rest, which it skips.
    riderBoxes = new TextAndIconSelectBox[count];
    float x = 200, y = 800;
    for (int i=0; i < count; i++) {
      // Same column layout as the position buttons, offset 100 pixels right so each box sits
      // beside its number.
      if (i == 4) {
        x = 1100; y = 800;
      }
      TextAndIconSelectBox<RiderItem> box = widgets.createDefaultTextAndIconSelectBox();
      // Stores the 1-based slot index. refreshOtherBoxes reads it back to rebuild the list for
      // that slot.
      box.setUserObject(i+1);
      box.setBounds(x, y, 700, 90);

      // Получим всех подходящих гонщиков
      Array<RiderItem> itemsForBox = buildRiderItems(null, i+1);
      box.setItems(itemsForBox);

      Rider r = savedLineup.getRiderAt(i+1);
      RiderItem ri;
      if (r != null) {
        // If the saved rider is not in this box's filtered list, findItemOf returns null.
        ri = findItemOf(box, r);
        box.setSelected(ri);
      } else {
        box.setSelectedIndex(0);
      } 
      updateBoxStyle(box);
      stage.addActor(box);
      riderBoxes[i] = box; 
      y -= 120;
    }
  }
    
  private void addStatusLabel() {
    statusLabel = widgets.createColoredLargeLabel("", Color.RED);
    statusLabel.setBounds(100, 100, 1100, 100);
    statusLabel.setVisible(false);
    stage.addActor(statusLabel);
  }
  
  private void addSlider() {
    slider = widgets.createGrayProgressLabel();
    slider.setBounds(100, 250, 1700, 200);
    stage.addActor(slider);
  }
  
  /**
   * Builds one box's item list. It copies the master list, then drops riders picked in other
   * boxes; a box's own pick is kept by passing it as except. It then applies slot filters and
   * prepends a placeholder. Removing inside the filter loops shifts later items left, so z is
   * stepped back to test the same index again.
   */
  private Array<RiderItem> buildRiderItems(RiderItem except, int idx) {
    // Уберем гонщика, который уже назначен в составе
    Array<RiderItem> itemsForBox = new Array<RiderItem> (riders);
    for (TextAndIconSelectBox<RiderItem> b: riderBoxes) {
      // A selected index above 0 means a real rider. The placeholder at index 0 never blocks
      // anyone.
      if (b != null && b.getSelectedIndex() > 0) {
        RiderItem r = b.getSelected();
        if (r != except)
          itemsForBox.removeValue(r, true);
      }
    }
    // Reserved slots may require the team's country, a true isWithin21Since, or both. Other slots
    // may require a true isWithin23Since when isYoungRiderAt holds.
    if (lineupRules.isReservedSlot(idx)) {
      if (lineupRules.isNativeRestricted())
        for (int z=0; z < itemsForBox.size; z++) {
          RiderItem rr = itemsForBox.get(z);
          if (!rr.getRider().getCountry().equals(team.getCountry())) {
            itemsForBox.removeValue(rr, false);
            z--;
          }
        }
      if (lineupRules.isJuniorRestricted())
        for (int z=0; z < itemsForBox.size; z++) {
          RiderItem rr = itemsForBox.get(z);
          if (!rr.getRider().isWithin21Since(host.getYear())) {
            itemsForBox.removeValue(rr, false);
            z--;
          }
        }
    } else {
      //для не-резервного слота проверяем, нет ли ограничений
      if (lineupRules.isYoungRiderAt(idx))
        for (int z=0; z < itemsForBox.size; z++) {
          RiderItem rr = itemsForBox.get(z);
          if (!rr.getRider().isWithin23Since(host.getYear())) {
            itemsForBox.removeValue(rr, false);
            z--;
          }
        }
    }
    // A fresh placeholder rider with a null country is made on every call. Its item is therefore
    // never identical to an earlier one.
    StandardRider rnull = new StandardRider(0, 
        translate("NullRider_FirstName"), translate("NullRider_LastName"), 
        null, host.getYear()-19, 0f, 0f);
    itemsForBox.insert(0, new RiderItem(hud, rnull));
    return itemsForBox;
  }
  
  /**
   * Matches by rider identity, not by item, since each box holds its own RiderItem objects.
   * Returns null when nothing matches.
   */
  private RiderItem findItemOf(TextAndIconSelectBox<RiderItem> box, Rider r) {
    for (RiderItem rx: box.getItems()) {
      if (rx != null) 
        if (rx.getRider() == r)
          return rx;
    }
    return null;
  }
  
  /**
   * Reapplies the saved lineup when the screen is shown. A slot whose saved rider is already
   * selected only trims the other boxes, and an empty saved slot falls back to the placeholder.
   */
  private void refreshBoxes() {
    for (int i=0; i < riderBoxes.length; i++) {
      TextAndIconSelectBox<RiderItem> box = riderBoxes[i];
      Rider r = savedLineup.getRiderAt(i+1);
      if (r != null) {        
        // установим того же самого
        if (r != box.getSelected().getRider()) {
          box.setSelected(findItemOf(box, r));
        } else
          // обрежем у других
          refreshOtherBoxes(box);
      } else {
        box.setSelectedIndex(0);
      }
    }
  }
  
  /**
   * Validates a lineup built from the current boxes for the host year. Any result other than OK is
   * translated by its enum name and shown in red.
   */
  private void updateStatus() {
    SquadBuilder lineup = buildLineupModel();
    MatchSquadPreparedResult r = lineup.validateSquad(host.getYear());
    if (r != MatchSquadPreparedResult.OK) {
      statusLabel.setText(translator.translate(r.name()));
      statusLabel.setVisible(true);
    } else {
      // круто, статус убираем
      statusLabel.setText("");
      statusLabel.setVisible(false);
    }
  }

  private void refreshOtherBoxes(TextAndIconSelectBox<RiderItem> ex) {
    for (TextAndIconSelectBox<RiderItem> box: riderBoxes) {
      if (box != ex) {
        // The listener is detached while setItems runs, so a selection change caused by the new
        // list cannot re-enter onBoxChanged for this box.
        box.removeListener(boxListener);
        int idx = (Integer) box.getUserObject();
        // The box's current pick is passed as except, so it stays in its own list.
        Array<RiderItem> itemsForBox = buildRiderItems(box.getSelected(), idx);
        box.setItems(itemsForBox);
        box.addListener(boxListener);
      }
    }
  }
  
  private void updateBoxStyle(TextAndIconSelectBox<RiderItem> box) {
    SelectBoxStyleType type = SelectBoxStyleType.LINEUP;
    RiderItem ri = box.getSelected();
    Rider r = ri.getRider();
    // The placeholder also has a non-null rider, so it is checked against injuries as well.
    if (r != null && r.isInSection(injuries))
      type = SelectBoxStyleType.LINEUP_INJURED;
    box.setStyle(widgets.getStyleProvider().getSelectBoxStyle(type));
  }
      
  private void updateSlider() {
    SquadBuilder lineup = buildLineupModel();
    // The average rating of the lineup built from the boxes becomes the bar's progress.
    float delta = lineup.getAverageRating();
    slider.setProgress(delta);
  }
  
  private void buildLayout() {
    addStatusLabel();
    addResetButton();
    addRiderBoxes();
    // Listeners are attached only after every box exists and has its first selection. An earlier
    // change event would walk a riderBoxes array that still holds nulls.
    attachBoxListeners();
    addSaveButton();
    addSlider();
  }
  
  /**
   * Placeholder selections become null slots, so the builder always receives one call per lane,
   * for slots 1 to n.
   */
  protected SquadBuilder buildLineupModel() {
    SquadBuilder lineup = new SquadBuilder(lineupRules, team.getCountry());
    RiderItem ri;
    for (int i=0; i < riderBoxes.length; i++) {
      TextAndIconSelectBox<RiderItem> box = riderBoxes[i];
      if (box.getSelectedIndex() > 0) {
        ri = box.getSelected();
        lineup.placeRider(ri.getRider(), i+1);
      } else
        lineup.placeRider(null, i+1);
    }
    return lineup;
  }
  
  /**
   * Order matters: the other lists are rebuilt before the bar and the status read the boxes back.
   */
  protected void onBoxChanged(ChangeListener.ChangeEvent ev, Actor actor) {
    TextAndIconSelectBox<RiderItem> box = (TextAndIconSelectBox<RiderItem>) actor;
    updateBoxStyle(box);
    refreshOtherBoxes(box);
    updateSlider();
    updateStatus();
  }
  
  @Override
  public void show() {
    super.show();
    // Position buttons depend on getSlotNumber, which may read subclass fields. Those fields are
    // only set after the base constructor has returned.
    addPositionButtons();
    refreshBoxes();
    updateSlider();
    updateStatus();
  }
}
