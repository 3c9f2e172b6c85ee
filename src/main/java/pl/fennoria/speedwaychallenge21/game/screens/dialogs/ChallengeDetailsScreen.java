/*
 * Shows one challenge from the session's ChallengeRegistry at a time. An arrow selector picks the
 * challenge, and each change refreshes the map with its location marker, the reward for the chosen
 * difficulty, the description, and which of play or unlock is visible. All widgets are built once
 * in the constructor, and show() reloads the selector pages while keeping the current index. Every
 * lookup goes through getSelectedChallenge, which indexes the registry list with the selector's
 * index, so the pages and that list must stay in the same order. Unlocking buys the challenge's
 * items through the device profile. Playing builds RaceRules and switches to the start screen.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.OneSideExpandSelectBox;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Scaling;

import java.util.ArrayList;

import app.archive.NumberFormatter;
import app.archive.TargetListener;
import app.game.AppGame;
import app.profile.PlayerProfile;
import app.profile.ProfileManager;
import app.league.season.TutorialSession;
import app.challenge.Challenge;
import app.challenge.ChallengeRegistry;
import pl.fennoria.speedwaychallenge21.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge21.core.model.common.Participant;
import pl.fennoria.speedwaychallenge21.core.model.common.match.rules.RaceRules;
import pl.fennoria.speedwaychallenge21.core.model.common.track.TrackInfo;
import pl.fennoria.speedwaychallenge21.game.screens.factory.ScreenFactory;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.PagedSelectorWindow;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.ValueFormatter;

public class ChallengeDetailsScreen extends BaseScreen {
   private PagedSelectorWindow selector;
   private Image coverImage;
   private Image markerImage;
   private Label markerLabel;
   private Label rewardLabel;
   private OneSideExpandSelectBox<Difficulty> difficultySelect;
   private Label descriptionLabel;
   private Button unlockButton;
   private Button playButton;
   private ChallengeRegistry challengeSet;
   private TutorialSession game;

   /**
    * buildLayout runs before challengeSet and game are stored, and the build steps only register
    * callbacks that read them later. Nothing added to the build steps may call
    * getSelectedChallenge directly.
    */
   public ChallengeDetailsScreen(TutorialSession game) {
      super(game, "Challenges", true);
      this.buildLayout();
      this.challengeSet = game.getRanking();
      this.game = game;
   }

   /**
    * Back-button target: replaces this screen with a new challenge list, which builds its rows on
    * construction and so reflects cups earned here.
    */
   private void openChallengeList(InputEvent event, float x, float y, int pointer, int button) {
      this.changeScreen(new ChallengeListScreen(this.game));
   }

   /**
    * Builds one line per item still to buy (translated code, translated name and SCP price) under
    * a translated heading, then asks for confirmation.
    */
   private void onUnlockClicked(InputEvent event, float x, float y, int pointer, int button) {
      ArrayList<Participant> unlockList = this.getSelectedChallenge().getItems();
      String text = this.translate("YouHaveToBuyToUnlockChallenge") + ":";

      for (Participant item : unlockList) {
         text = text + "\r\n" + this.translator.translate(item.getCode()) + " " + this.translator.translate(item.getName()) + " - " + NumberFormatter.formatScp(item.getPrimary());
      }

      // The confirm callback re-reads the selected challenge instead of reusing unlockList, and
      // buys only when the profile can afford the whole list. On success the buttons switch to
      // play and the score animation runs; otherwise a NotEnoughSCP popup is shown.
      this.showPopup(this.widgets.createOneButtonDialog(text, new TargetListener() {
         @Override
         public void onAttach() {
            ArrayList<Participant> items = ChallengeDetailsScreen.this.getSelectedChallenge().getItems();
            ProfileManager profileManager = AppGame.getInstance().getDeviceInfo();
            if (profileManager.getProfile().canAffordAll(items)) {
               profileManager.addCompletedItems(items);
               ChallengeDetailsScreen.this.updateButtons();
               ChallengeDetailsScreen.this.startScoreAnimation();
            } else {
               ChallengeDetailsScreen.this.showPopup(ChallengeDetailsScreen.this.widgets.createDialogWithText(ChallengeDetailsScreen.this.translate("NotEnoughSCP")));
            }

         }
      }));
   }

   /**
    * Full refresh for a newly selected challenge, called from the selector callback. The
    * difficulty choice is kept, so the reward shown is the new challenge's value at that same
    * difficulty.
    */
   private void refreshDetails() {
      Challenge challenge = this.getSelectedChallenge();
      this.updateChallengeView(challenge.getSettings());
      this.rewardLabel.setText(NumberFormatter.formatScp(challenge.scaleByDifficulty(this.difficultySelect.getSelected())));
      this.updateButtons();
      this.descriptionLabel.setText(challenge.getDescription(this.translator));
   }

   private void buildDescription() {
      Actor descriptionCaption = this.widgets.createDefaultLargeLabel(this.translate("Description"));
      descriptionCaption.setBounds(900.0F, 500.0F, 300.0F, 100.0F);
      this.stage.addActor(descriptionCaption);
      this.descriptionLabel = this.widgets.createAlignedNormalLabel("", 10);
      // Wrapping keeps long descriptions inside the fixed 600 by 320 box.
      this.descriptionLabel.setWrap(true);
      this.descriptionLabel.setBounds(1200.0F, 255.0F, 600.0F, 320.0F);
      this.stage.addActor(this.descriptionLabel);
   }

   private void buildDifficultySelect() {
      Actor difficultyCaption = this.widgets.createDefaultLargeLabel(this.translate("Difficulty"));
      difficultyCaption.setBounds(900.0F, 700.0F, 300.0F, 100.0F);
      this.stage.addActor(difficultyCaption);
      // Entries are every Difficulty value, each shown by translating the constant's name. A
      // change refreshes the buttons and the reward through onDifficultyChanged.
      this.difficultySelect = this.widgets.createDefaultSelectBoxWithFormatter(new ValueFormatter<Difficulty>() {
         @Override
         public String format(Difficulty value) {
            return ChallengeDetailsScreen.this.translate(value.name());
         }
      });
      this.difficultySelect.setItems(Difficulty.values());
      this.difficultySelect.addListener(new ChangeListener() {
         @Override
         public void changed(ChangeListener.ChangeEvent event, Actor actor) {
            ChallengeDetailsScreen.this.onDifficultyChanged(event, actor);
         }
      });
      this.difficultySelect.setBounds(1200.0F, 700.0F, 600.0F, 100.0F);
      this.stage.addActor(this.difficultySelect);
   }

   private void buildBackground() {
      Actor box = this.widgets.createDefaultWindow("");
      // Disabled touch stops the background window from catching clicks meant for the widgets over
      // it. It is added first, so every later actor draws on top.
      box.setTouchable(Touchable.disabled);
      box.setBounds(97.0F, 260.0F, 1740.0F, 710.0F);
      this.stage.addActor(box);
   }

   private void buildReward() {
      Actor rewardCaption = this.widgets.createDefaultLargeLabel(this.translate("Reward"));
      rewardCaption.setBounds(900.0F, 600.0F, 300.0F, 100.0F);
      this.stage.addActor(rewardCaption);
      this.rewardLabel = this.widgets.createDefaultLargeLabel("");
      this.rewardLabel.setBounds(1200.0F, 600.0F, 600.0F, 100.0F);
      this.stage.addActor(this.rewardLabel);
   }

   private void buildChallengeList() {
      // Each page change in the arrow selector calls refreshDetails; the pages themselves are
      // filled in show().
      this.selector = this.widgets.createArrowSelection(new TargetListener() {
         @Override
         public void onAttach() {
            super.onAttach();
            ChallengeDetailsScreen.this.refreshDetails();
         }
      });
      this.selector.setBounds(900.0F, 810.0F, 900.0F, 100.0F);
      this.stage.addActor(this.selector);
   }

   private void buildMarkerLabel() {
      // The label is resized to its text in updateChallengeView, so it can be centred under the
      // marker ring.
      this.markerLabel = this.widgets.createAlignedNormalLabel("", 1);
      this.markerLabel.setSize(100.0F, 100.0F);
      this.stage.addActor(this.markerLabel);
   }

   private void buildBackButton() {
      Actor backButton = this.widgets.createReturnButton();
      backButton.setBounds(97.0F, 92.0F, 145.0F, 145.0F);
      backButton.addListener(new EnabledClickListener() {
         @Override
         public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            super.touchUp(event, x, y, pointer, button);
            ChallengeDetailsScreen.this.openChallengeList(event, x, y, pointer, button);
         }
      });
      this.stage.addActor(backButton);
   }

   private void buildImages() {
      this.coverImage = new Image();
      // The marker position is computed from this image's bounds, so moving or resizing the image
      // moves the markers with it.
      this.coverImage.setScaling(Scaling.fit);
      this.coverImage.setBounds(117.0F, 300.0F, 650.0F, 650.0F);
      this.stage.addActor(this.coverImage);
      // The marker image is created without a drawable; show() assigns the ring icon to it.
      this.markerImage = new Image();
      this.markerImage.setScaling(Scaling.fill);
      this.markerImage.setSize(50.0F, 50.0F);
      this.stage.addActor(this.markerImage);
   }

   private void buildPlayButton() {
      this.playButton = this.widgets.createPlayButton();
      this.playButton.setBounds(1597.0F, 92.0F, 240.0F, 145.0F);
      this.playButton.addListener(new EnabledClickListener() {
         @Override
         public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            super.touchUp(event, x, y, pointer, button);
            // Play goes through onUpdate, which does nothing while the challenge is still locked.
            ChallengeDetailsScreen.this.onUpdate();
         }
      });
      this.stage.addActor(this.playButton);
   }

   private void buildUnlockButton() {
      this.unlockButton = this.widgets.createUnlockTrackButton();
      this.unlockButton.setBounds(1440.0F, 92.0F, 145.0F, 145.0F);
      this.unlockButton.addListener(new EnabledClickListener() {
         @Override
         public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            super.touchUp(event, x, y, pointer, button);
            ChallengeDetailsScreen.this.onUnlockClicked(event, x, y, pointer, button);
         }
      });
      this.stage.addActor(this.unlockButton);
   }

   /**
    * Treats the scaled longitude and latitude as fractions of the map image's width and height. A
    * pair of exact zeros means there is no position, and both marker and title are hidden.
    */
   private void updateChallengeView(TrackInfo geographic) {
      Image baseImage = this.hud.mapIcon(geographic.getCountry());
      this.coverImage.setDrawable(baseImage.getDrawable());
      this.markerLabel.setText(geographic.getTitle());
      this.markerLabel.setWidth(this.markerLabel.getPrefWidth());
      float lon = geographic.getLongitudeScaled();
      float lan = geographic.getLatitudeScaled();
      // no position on the map: hide the marker
      if (lon == 0.0F && lan == 0.0F) {
         this.markerImage.setVisible(false);
         this.markerLabel.setVisible(false);
      } else {
         float markerX = this.coverImage.getX() + lon * this.coverImage.getWidth();
         float markerY = this.coverImage.getY() + lan * this.coverImage.getHeight();
         this.markerImage.setPosition(markerX, markerY);
         this.markerImage.setVisible(true);
         // Centres the title on the 50-wide ring and clamps it at the left screen edge. Example:
         // with the image at x 117, width 650, and longitude 0.5, the ring sits at 117 + 325 =
         // 442. A 100-wide title then starts at 442 - 50 + 25 = 417, and is placed 110 below the
         // ring.
         markerX = markerX - this.markerLabel.getWidth() / 2.0F + this.markerImage.getWidth() / 2.0F;
         if (markerX < 0.0F) {
            markerX = 0.0F;
         }

         markerY -= 110.0F;
         this.markerLabel.setPosition(markerX, markerY);
         this.markerLabel.setVisible(true);
      }

   }

   /**
    * Returns each challenge's translated name in registry order, so page i of the selector
    * corresponds to getChallenges().get(i).
    */
   private String[] getDifficultyNames() {
      int num = this.challengeSet.getChallenges().size();
      String[] names = new String[num];

      for(int i = 0; i < num; ++i) {
         Challenge challenge = (Challenge)this.challengeSet.getChallenges().get(i);
         names[i] = challenge.getName(this.translator);
      }

      return names;
   }

   private Challenge getSelectedChallenge() {
      // The selector index is used directly on the registry list. It stays in range because the
      // pages are built from that same list.
      int selectedIndex = this.selector.getSelectedIndex();
      return (Challenge)this.challengeSet.getChallenges().get(selectedIndex);
   }

   private void updateButtons() {
      Challenge challenge = this.getSelectedChallenge();
      String text = this.translate("Locked");
      // A challenge with nothing left to buy (isEmpty) offers only play; otherwise only the unlock
      // button is visible.
      if (challenge.isEmpty()) {
         text = this.translate("Unlocked");
         this.playButton.setVisible(true);
         this.unlockButton.setVisible(false);
         PlayerProfile profile = AppGame.getInstance().getDeviceInfo().getProfile();
         if (profile.hasId(challenge.getNumber(), this.difficultySelect.getSelected())) {
            text = this.translate("Completed");
         }
      } else {
         this.playButton.setVisible(false);
         this.unlockButton.setVisible(true);
      }

   }

   /**
    * Updates only what depends on difficulty; the map and description stay as they are.
    */
   private void onDifficultyChanged(ChangeListener.ChangeEvent event, Actor actor) {
      this.updateButtons();
      Challenge challenge = this.getSelectedChallenge();
      this.rewardLabel.setText(NumberFormatter.formatScp(challenge.scaleByDifficulty(this.difficultySelect.getSelected())));
   }

   private void buildLayout() {
      this.buildBackground();
      this.buildImages();
      this.buildChallengeList();
      this.buildMarkerLabel();
      this.buildReward();
      this.buildDifficultySelect();
      this.buildDescription();
      this.buildPlayButton();
      this.buildUnlockButton();
      this.buildBackButton();
   }

   @Override
   public void show() {
      super.show();
      // Keeps the current page when the screen is shown again, for example after returning from a
      // race.
      int selection = this.selector == null ? 0 : this.selector.getSelectedIndex();
      this.selector.setPages(this.getDifficultyNames(), selection);
      this.markerImage.setDrawable(this.hud.mapRingIcon().getDrawable());
   }

   @Override
   public void onUpdate() {
      Challenge challenge = this.getSelectedChallenge();
      // Locked challenges cannot start. For an unlocked one, the tutorial is marked finished and
      // rules are built for the chosen difficulty. The session is then added as a listener on the
      // race before switching to the start screen.
      if (challenge.isEmpty()) {
         this.game.finishTutorial();
         Difficulty difficultyLevel = this.difficultySelect.getSelected();
         RaceRules rules = this.challengeSet.createGame(challenge, difficultyLevel, AppGame.getInstance().getResources());
         rules.getRace().addListener(this.game);
         this.changeScreen(ScreenFactory.createStartScreen(this.game, rules));
      }

   }
}
