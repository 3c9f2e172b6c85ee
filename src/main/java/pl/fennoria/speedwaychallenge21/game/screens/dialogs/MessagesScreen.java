/*
 * Lists the career's messages for the current year on the left and shows the selected message's
 * text in a scrolling pane on the right. The list is reloaded from the rankings each time the
 * screen is shown, in reverse of the order they are returned. The selected entry is displayed
 * right away, and clicking an entry displays that one.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

import java.util.ArrayList;

import app.league.season.CareerManager;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.WidgetFactory;
import pl.fennoria.speedwaychallenge21.game.screens.selection.rows.ItemWrapper;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.Exam;

public class MessagesScreen extends BaseCareerScreen {
   private List<ItemWrapper> messageList;
   private Label messageLabel;
   private Window messagesWindow;

   public MessagesScreen(CareerManager game) {
      super(game, "Messages", true);
      this.buildMessageList();
      this.buildMessageView();
   }

   private void buildMessageView() {
      // Wrapped text in a vertical-only scroll pane, so long messages grow downward and scroll
      // instead of widening the window.
      this.messageLabel = this.widgets.createAlignedColoredNormalLabel("", WidgetFactory.whiteColor, 10);
      this.messageLabel.setWrap(true);
      ScrollPane scrollPane = this.widgets.createTransparentScrollPane(this.messageLabel);
      scrollPane.setScrollingDisabled(true, false);
      scrollPane.setFadeScrollBars(false);
      this.messagesWindow = this.widgets.createDefaultWindow("");
      this.messagesWindow.setBounds(700.0F, 100.0F, 1200.0F, 800.0F);
      this.messagesWindow.add(scrollPane).fill().expand();
      this.stage.addActor(this.messagesWindow);
   }

   private void buildMessageList() {
      this.messageList = this.widgets.createTransparentList();
      // The listener acts on touch up, after the List has updated its selection, so
      // showSelectedMessage reads the entry just clicked.
      this.messageList.addListener(new EnabledClickListener() {
         @Override
         public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            super.touchUp(event, x, y, pointer, button);
            MessagesScreen.this.showSelectedMessage();
         }
      });
      ScrollPane scrollPane = this.widgets.createTransparentScrollPane(this.messageList);
      scrollPane.setBounds(30.0F, 25.0F, 520.0F, 750.0F);
      scrollPane.setScrollingDisabled(true, false);
      scrollPane.setFadeScrollBars(false);
      Window window = this.widgets.createSelectableListWindow();
      window.setBounds(100.0F, 100.0F, 575.0F, 800.0F);
      window.setMovable(false);
      // childrenOnly lets the scroll pane receive input while the window frame ignores it, and
      // setMovable(false) keeps the window in place.
      window.setTouchable(Touchable.childrenOnly);
      window.addActor(scrollPane);
      this.stage.addActor(window);
   }

   private void loadMessages() {
      // Cleared and rebuilt on each show, so messages added since the last visit appear.
      this.messageList.getItems().clear();
      int year = this.career.getYear();
      ArrayList<Exam> messages = this.career.getRankings().getEvents(year);
      ItemWrapper[] items = new ItemWrapper[messages.size()];

      // newest message first
      for(int i = 0; i < messages.size(); ++i) {
         // Index i goes to length - i - 1: with three messages, the first lands at 2 and the third
         // at 0.
         items[messages.size() - i - 1] = new ItemWrapper(messages.get(i));
      }

      this.messageList.setItems(items);
      // Skipped when the year has no messages; showSelectedMessage also returns early when nothing
      // is selected.
      if (items.length > 0) {
         this.showSelectedMessage();
      }
   }

   private void showSelectedMessage() {
      ItemWrapper selected = this.messageList.getSelected();
      if (selected != null) {
         // getCareer returns the wrapped Exam, and only its description is displayed.
         Exam message = selected.getCareer();
         this.career.getRankings().isEventAllowed(message);
         this.messageLabel.setText(message.getDescription());
      }
   }

   @Override
   public void show() {
      super.show();
      this.loadMessages();
   }
}
