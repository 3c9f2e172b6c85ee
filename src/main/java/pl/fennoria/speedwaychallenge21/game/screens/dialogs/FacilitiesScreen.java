/*
 * Extends the rider list with a satisfaction icon and a contract button per rider. A box above the
 * list holds two facility rows, training and medical, each backed by a level in the season's
 * DualCounter. Each row shows a progress bar of that level, a per-month figure, and upgrade or
 * destroy buttons depending on the counter. Both actions confirm through a dialog and then rebuild
 * the box via refreshFacilities. show() redraws the box and the old-contracts warning each time,
 * and all contract buttons share one listener that opens ContractScreen for the rider stored on
 * the clicked button.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.archive.NumberFormatter;
import app.archive.TargetListener;
import app.league.season.TeamSeasonManager;
import app.career.finance.DualCounter;
import app.career.finance.SatisfactionTracker;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.WidgetFactory;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.StandingEntry;

public class FacilitiesScreen extends RiderListScreen {
   private EnabledClickListener rowListener;
   private Label statusLabel;
   private Table facilitiesTable;
   private final TeamSeasonManager teamSeason;
   private final SatisfactionTracker satisfaction;
   private final DualCounter dualCounter;

   public FacilitiesScreen(TeamSeasonManager season, Team team) {
      super(season, team);
      this.teamSeason = season;
      this.satisfaction = this.teamSeason.getSatisfactionTracker();
      this.dualCounter = this.teamSeason.getCounter();
      this.buildLayout();
      this.buildList();
   }

   /**
    * The background window spans y 800 to 980. Scrolling is disabled in both directions, so the
    * pane only clips its rows. The outer table copies the box's bounds and aligns its content to
    * the top.
    */
   private void buildList() {
      Actor box = this.widgets.createDefaultWindow("");
      box.setTouchable(Touchable.disabled);
      box.setBounds(100.0F, 800.0F, 1720.0F, 180.0F);
      this.stage.addActor(box);
      this.facilitiesTable = new Table();
      this.facilitiesTable.columnDefaults(0).width(650.0F);
      this.facilitiesTable.columnDefaults(1).width(450.0F).padRight(50.0F);
      this.facilitiesTable.columnDefaults(2).width(300.0F);
      this.facilitiesTable.columnDefaults(3).width(60.0F).padRight(20.0F);
      this.facilitiesTable.columnDefaults(4).width(60.0F).padRight(30.0F);
      ScrollPane scrollPane = this.widgets.createTransparentScrollPane(this.facilitiesTable);
      scrollPane.setScrollingDisabled(true, true);
      scrollPane.setFadeScrollBars(false);
      Table scrollTable = new Table();
      scrollTable.top();
      scrollTable.row().padBottom(20.0F);
      scrollTable.add(scrollPane);
      scrollTable.setBounds(box.getX(), box.getY(), box.getWidth(), box.getHeight());
      this.stage.addActor(scrollTable);
   }

   /**
    * Each contract button carries its Rider as user object, and the listener is shared. The rider
    * is therefore read from the actor owning the listener rather than captured.
    */
   private void onContractClicked(InputEvent event) {
      Rider rider = (Rider)event.getListenerActor().getUserObject();
      StandingEntry record = this.teamSeason.getSeasonSchedule().findCompleted(this.career3, rider);
      this.changeScreen(new ContractScreen(this.teamSeason, record));
   }

   private void buildStatusLabel() {
      this.statusLabel = this.widgets.createColoredNormalLabel("", Color.RED);
      this.statusLabel.setBounds(100.0F, 5.0F, 1000.0F, 100.0F);
      this.stage.addActor(this.statusLabel);
   }

   /**
    * Rebuilds the whole table on each call: new bars and buttons with fresh listeners replace the
    * old ones after clear(). Both rows have the same five cells, and an empty cell stands in for
    * each button not shown so later columns stay aligned.
    */
   private void refreshFacilities() {
      // The bar ranges from 0 to the counter's maximum in steps of 1 and is set to the current
      // level; level 2 of 5 fills two fifths.
      ProgressBar progressBar = this.widgets.createDefaultProgressBar(0.0F, this.dualCounter.getRankMax(), 1.0F, false);
      progressBar.setValue(this.dualCounter.getRankLevel());
      Actor r1Button = this.assets.upgradeStaffButton();
      r1Button.addListener(new EnabledClickListener() {
         @Override
         public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            super.touchUp(event, x, y, pointer, button);
            // The price comes from getAwayPlacement and is checked with isTimestampReached before
            // any dialog. The upgrade itself happens only in the confirm callback, which then
            // replays the score animation and redraws this table.
            int pointsCost = FacilitiesScreen.this.teamSeason.getAwayPlacement();
            if (FacilitiesScreen.this.teamSeason.isTimestampReached(pointsCost)) {
               BaseScreen screen = FacilitiesScreen.this;
               screen.showPopup(screen.widgets.createOneButtonDialog(FacilitiesScreen.this.translate("AreYouSureToUpgradeTrainingFacilitiesFor") + " " + NumberFormatter.formatScc(pointsCost) + "?", new TargetListener() {
                  @Override
                  public void onAttach() {
                     super.onAttach();
                     FacilitiesScreen.this.teamSeason.updateAwayPlacement();
                     FacilitiesScreen.this.startScoreAnimation();
                     FacilitiesScreen.this.refreshFacilities();
                  }
               }));
            } else {
               BaseScreen screen = FacilitiesScreen.this;
               screen.showPopup(screen.widgets.createDialogWithText(screen.translate("NotEnoughSCC")));
            }

         }
      });
      Actor r1DestroyButton = this.widgets.createCleanLineupButton();
      r1DestroyButton.addListener(new EnabledClickListener() {
         @Override
         public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            super.touchUp(event, x, y, pointer, button);
            BaseScreen screen = FacilitiesScreen.this;
            screen.showPopup(screen.widgets.createOneButtonDialog(screen.translate("AreYouSureToDestroyTrainingFacilities"), new TargetListener() {
               @Override
               public void onAttach() {
                  super.onAttach();
                  // Resets the training level and redraws; the destroy button disappears if
                  // hasRankBonus is now false.
                  FacilitiesScreen.this.dualCounter.resetRank();
                  FacilitiesScreen.this.refreshFacilities();
               }
            }));
         }
      });
      this.facilitiesTable.clear();
      this.facilitiesTable.row().height(70.0F).padTop(25.0F);
      this.facilitiesTable.add(this.widgets.createColoredNormalLabel(this.translate("TrainingFacilities"), WidgetFactory.whiteColor));
      this.facilitiesTable.add(progressBar);
      this.facilitiesTable.add(this.widgets.createColoredNormalLabel(NumberFormatter.formatWithSpaces(this.teamSeason.getAwayTarget()) + " / " + this.translate("ForAMonthShort"), WidgetFactory.whiteColor));
      // Upgrade appears only while the counter allows another rank; destroy appears only while a
      // rank bonus exists.
      if (this.dualCounter.canRaiseRank()) {
         this.facilitiesTable.add(r1Button).height(60.0F);
      } else {
         this.facilitiesTable.add();
      }

      if (this.dualCounter.hasRankBonus()) {
         this.facilitiesTable.add(r1DestroyButton).height(60.0F);
      } else {
         this.facilitiesTable.add();
      }

      ProgressBar r2ProgressBar = this.widgets.createDefaultProgressBar(0.0F, this.dualCounter.getFacilityMax(), 1.0F, false);
      r2ProgressBar.setValue(this.dualCounter.getFacilityLevel());
      Actor r2Button = this.assets.upgradeStaffButton();
      r2Button.addListener(new EnabledClickListener() {
         @Override
         public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            super.touchUp(event, x, y, pointer, button);
            // The medical row mirrors the training row: price from getMatchPoints, upgrade via
            // updateMatchPlacement, reset via resetFacility.
            int pointsCost = FacilitiesScreen.this.teamSeason.getMatchPoints();
            if (FacilitiesScreen.this.teamSeason.isTimestampReached(pointsCost)) {
               BaseScreen screen = FacilitiesScreen.this;
               screen.showPopup(screen.widgets.createOneButtonDialog(FacilitiesScreen.this.translate("AreYouSureToUpgradeMedicalFacilitiesFor") + " " + NumberFormatter.formatScc(pointsCost) + "?", new TargetListener() {
                  @Override
                  public void onAttach() {
                     super.onAttach();
                     FacilitiesScreen.this.teamSeason.updateMatchPlacement();
                     FacilitiesScreen.this.startScoreAnimation();
                     FacilitiesScreen.this.refreshFacilities();
                  }
               }));
            } else {
               BaseScreen screen = FacilitiesScreen.this;
               screen.showPopup(screen.widgets.createDialogWithText(screen.translate("NotEnoughSCC")));
            }

         }
      });
      Actor r2DestroyButton = this.widgets.createCleanLineupButton();
      r2DestroyButton.addListener(new EnabledClickListener() {
         @Override
         public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            super.touchUp(event, x, y, pointer, button);
            BaseScreen screen = FacilitiesScreen.this;
            screen.showPopup(screen.widgets.createOneButtonDialog(screen.translate("AreYouSureToDestroyMedicalFacilities"), new TargetListener() {
               @Override
               public void onAttach() {
                  super.onAttach();
                  FacilitiesScreen.this.dualCounter.resetFacility();
                  FacilitiesScreen.this.refreshFacilities();
               }
            }));
         }
      });
      // padTop 5 instead of 25 keeps the second row close under the first inside the 180-high box.
      this.facilitiesTable.row().height(70.0F).padTop(5.0F);
      this.facilitiesTable.add(this.widgets.createColoredNormalLabel(this.translate("MedicalFacilities"), WidgetFactory.whiteColor));
      this.facilitiesTable.add(r2ProgressBar);
      this.facilitiesTable.add(this.widgets.createColoredNormalLabel(NumberFormatter.formatWithSpaces(this.teamSeason.getMatchTarget()) + " / " + this.translate("ForAMonthShort"), WidgetFactory.whiteColor));
      if (this.dualCounter.canRaiseFacility()) {
         this.facilitiesTable.add(r2Button).height(60.0F);
      } else {
         this.facilitiesTable.add();
      }

      if (this.dualCounter.hasFacilityBonus()) {
         this.facilitiesTable.add(r2DestroyButton).height(60.0F);
      } else {
         this.facilitiesTable.add();
      }

   }

   private void refreshStatus() {
      // The red warning at the bottom shows only while canRenewSeason is true.
      if (this.teamSeason.canRenewSeason()) {
         this.statusLabel.setVisible(true);
         this.statusLabel.setText(this.translate("ThereAreOldContracts"));
      } else {
         this.statusLabel.setVisible(false);
      }

   }

   private void buildLayout() {
      // One listener instance serves every contract button made in createCell.
      this.rowListener = new EnabledClickListener() {
         @Override
         public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            super.touchUp(event, x, y, pointer, button);
            FacilitiesScreen.this.onContractClicked(event);
         }
      };
      this.buildStatusLabel();
   }

   @Override
   protected Actor createCell(Rider rider, int column) {
      switch(column) {
      case 1:
         return this.assets.satisfactionIcon(this.satisfaction.getSatisfactionLevel(rider));
      case 3:
         Button buttonOption = this.assets.contractButton();
         StandingEntry contract = this.teamSeason.getSeasonSchedule().findCompleted(this.career3, rider);
         StandingEntry nextContract = this.teamSeason.getSeasonSchedule().findActive(this.career3, rider);
         // marks an expired contract that has no follow-up yet
         if (contract.getWins() < this.teamSeason.getYear() && nextContract == null) {
            buttonOption.setChecked(true);
         }

         buttonOption.setUserObject(rider);
         buttonOption.addListener(this.rowListener);
         return buttonOption;
      default:
         return super.createCell(rider, column);
      }
   }

   @Override
   public void show() {
      // Status and facilities are redrawn on every show, so changes made while the screen was
      // hidden appear.
      super.show();
      this.refreshStatus();
      this.refreshFacilities();
   }

   @Override
   protected int getListHeight() {
      return 590;
   }
}
