/*
 * Builds a read-only table with one row per challenge in the session's registry, inside a
 * vertically scrolling pane. Rows are made once in the constructor from the device profile's state
 * at that moment, so a new instance is needed to show newly won cups.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.archive.NumberFormatter;
import app.profile.PlayerProfile;
import app.league.season.TutorialSession;
import app.challenge.Challenge;
import app.challenge.ChallengeRegistry;
import pl.fennoria.speedwaychallenge21.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.WidgetFactory;

public class ChallengeListScreen extends BaseScreen {
   public ChallengeListScreen(TutorialSession game) {
      super(game, "Challenges", true);
      ChallengeRegistry challengeSet = game.getRanking();
      this.populateTable(challengeSet);
   }

   private void populateTable(ChallengeRegistry list) {
      Actor listBackground = this.widgets.createDefaultWindow("");
      listBackground.setTouchable(Touchable.disabled);
      listBackground.setBounds(100.0F, 90.0F, 1800.0F, 840.0F);
      this.stage.addActor(listBackground);
      Table table = new Table();
      // Seven columns: name, track title, SCP icon, total reward, then one cup slot each for Easy,
      // Normal and Hard. Every row adds exactly seven cells to match.
      table.columnDefaults(0).width(700.0F);
      table.columnDefaults(1).width(380.0F);
      table.columnDefaults(2).width(62.0F).padRight(8.0F);
      table.columnDefaults(3).width(250.0F);
      table.columnDefaults(4).width(64.0F).padRight(36.0F);
      table.columnDefaults(5).width(64.0F).padRight(36.0F);
      table.columnDefaults(6).width(64.0F).padRight(36.0F);
      PlayerProfile profile = this.game.getDeviceInfo().getProfile();

      for (Challenge challenge : list.getChallenges()) {
         table.row().height(64.0F).padBottom(36.0F);
         table.add(this.widgets.createColoredLargeLabel(challenge.getName(this.translator), WidgetFactory.whiteColor));
         table.add(this.widgets.createColoredNormalLabel(challenge.getSettings().getTitle(), WidgetFactory.whiteColor));
         table.add(this.hud.sccPIcon()).height(62.0F);
         // The total is the sum of the reward at all three difficulties; for example, 100 + 200 +
         // 300 is shown as 600.
         String scpValue = NumberFormatter.formatScp(challenge.scaleByDifficulty(Difficulty.Easy) + challenge.scaleByDifficulty(Difficulty.Normal) + challenge.scaleByDifficulty(Difficulty.Hard));
         table.add(this.widgets.createColoredNormalLabel(scpValue, WidgetFactory.yellowColor));
         // Each won difficulty shows its cup (bronze, silver, gold); otherwise an empty cup slot
         // keeps the column filled.
         if (profile.hasId(challenge.getNumber(), Difficulty.Easy)) {
            table.add(this.hud.bronzeCupIcon());
         } else {
            table.add(this.hud.cupPlaceIcon());
         }

         if (profile.hasId(challenge.getNumber(), Difficulty.Normal)) {
            table.add(this.hud.silverCupIcon());
         } else {
            table.add(this.hud.cupPlaceIcon());
         }

         if (profile.hasId(challenge.getNumber(), Difficulty.Hard)) {
            table.add(this.hud.goldCupIcon());
         } else {
            table.add(this.hud.cupPlaceIcon());
         }
      }

      ScrollPane scrollPane = this.widgets.createTransparentScrollPane(table);
      // The column widths plus padding total 1700, within the 1730-wide pane, so only vertical
      // scrolling is enabled.
      scrollPane.setScrollingDisabled(true, false);
      scrollPane.setFadeScrollBars(false);
      scrollPane.setBounds(150.0F, 120.0F, 1730.0F, 780.0F);
      this.stage.addActor(scrollPane);
   }
}
