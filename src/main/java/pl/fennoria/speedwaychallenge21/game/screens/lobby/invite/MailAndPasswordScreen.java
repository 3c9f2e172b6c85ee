/*
 * Lets the player set an account email address and password, then sends them to the online service
 * and shows the outcome. buildLayout places three input fields, a waiting message and a Confirm
 * button on the stage. Pressing Confirm runs submit, which checks the input locally, shows the
 * waiting message and sends the request through accountService. The answer reaches mailListener
 * only while the screen is shown, because show registers it and hide removes it. The listener
 * hands the answer to onMailResult on the render thread, which hides the waiting message and opens
 * a dialog.
 */
package pl.fennoria.speedwaychallenge21.game.screens.lobby.invite;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Align;

import app.game.AppGame;
import app.online.NoOpOnlineListener;
import app.online.OnlineGameClient;
import app.profile.GameOptions;
import app.archive.EmailValidator;
import app.archive.TargetListener;
import app.league.season.TutorialSession;

import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.BaseScreen;

public class MailAndPasswordScreen extends BaseScreen {

  private TextField mailField, passwordField, repeatPasswordField;
  private Actor waitingGroup;

  /**
   * Fetched once from the AppGame singleton when the screen is constructed. It is both the sender
   * of the request and the source of the result callback, so the same instance must receive
   * addListener and removeListener.
   */
  private OnlineGameClient accountService = AppGame.getInstance().getMessages();
  /**
   * The callback can arrive off the render thread. Gdx.app.postRunnable defers onMailResult to the
   * render thread, where changing scene2d actors and opening dialogs is allowed.
   */
  private NoOpOnlineListener mailListener = new NoOpOnlineListener() {
    @Override
    public void onActionResult(final boolean success, final String message) {
      Gdx.app.postRunnable(new Runnable() {
        @Override
        public void run() {
          onMailResult(success, message);
        }
      });
    }
  };

  public MailAndPasswordScreen(TutorialSession game) {
    super(game, "SetMailAndPassword", true);
    buildLayout();
  }

  /**
   * Clears the waiting state raised by submit before any dialog opens. On success, the single OK
   * button's onAttach calls returnToMenu. On failure, the plain text dialog leaves the player on
   * this screen so they can edit the fields and retry.
   */
  private void onMailResult(boolean success, String message) {
    waitingGroup.setVisible(false);

    showPopup(success
        ? widgets.createDefaultChoiceDialog(translate("CheckYourMailboxToConfirmAddress"),
            new String[]{translate("OK")},
            new TargetListener[]{new TargetListener() {
              @Override
              public void onAttach() {
                returnToMenu();
              }
            }})
        : widgets.createDialogWithText(translate(message)));
  }

  private void submit() {
    // The address is validated as typed but sent trimmed, so leading or trailing spaces only pass
    // if EmailValidator accepts them.
    if (!new EmailValidator(mailField.getText()).isValid()) {
      showPopup(widgets.createDialogWithText(translate("WriteMail")));
      return;
    }
    
    // The passwords are compared exactly, with no trimming. Two empty fields are equal, so this
    // check alone does not stop an empty password.
    if (!passwordField.getText().equals(repeatPasswordField.getText())) {
      showPopup(widgets.createDialogWithText(translate("PasswordsAreDifferent")));
      return;
    }

    // Both validation branches return before this point, so the waiting message appears only when
    // a request is actually sent. It stays visible until onMailResult hides it.
    waitingGroup.setVisible(true);
    accountService.sendSetMailAndPassword(mailField.getText().trim(), passwordField.getText(),
        GameOptions.getInstance().getLanguage());
  }

  private void addConfirmButton() {
    Actor confirmButton = widgets.createDefaultTextButton(translate("Confirm"));
    // Rows step down by 200 px from the mail field at y 800, through the password fields at 600
    // and 400, to the button at 200. Each field starts at x 650, and the right-aligned labels end
    // at 600, leaving a 50 px gap.
    confirmButton.setBounds(650, 200, 800, 100);
    confirmButton.addListener(new EnabledClickListener() {

      @Override
      public void touchUp(final InputEvent event, final float x, final float y, final int pointer,
          final int button)
      {
        super.touchUp(event, x, y, pointer, button);
        submit();
      }
    });
    stage.addActor(confirmButton);
  }

  private TextField createMailField() {
    Label mailLabel = widgets.createDefaultLargeLabel(translate("Mail") + ":");
    mailLabel.setBounds(200, 800, 400, 100);
    mailLabel.setAlignment(Align.right);
    stage.addActor(mailLabel);

    TextField mailField = widgets.createDefaultTextField("");
    mailField.setBounds(650, 800, 800, 100);
    stage.addActor(mailField);
    return mailField;
  }

  private TextField createPasswordField() {
    Label passwordLabel = widgets.createDefaultLargeLabel(translate("Password") + ":");
    passwordLabel.setBounds(200, 600, 400, 100);
    passwordLabel.setAlignment(Align.right);
    stage.addActor(passwordLabel);

    TextField passwordField = widgets.createDefaultTextField("");
    passwordField.setBounds(650, 600, 800, 100);
    // Password mode masks the typed characters with '*'. getText still returns the real text that
    // submit compares and sends.
    passwordField.setPasswordMode(true);
    passwordField.setPasswordCharacter('*');
    stage.addActor(passwordField);
    return passwordField;
  }

  private TextField createRepeatPasswordField() {
    Label repeatPasswordLabel = widgets.createDefaultLargeLabel(translate("RepeatPassword") + ":");
    repeatPasswordLabel.setBounds(200, 400, 400, 100);
    repeatPasswordLabel.setAlignment(Align.right);
    stage.addActor(repeatPasswordLabel);

    TextField repeatPasswordField = widgets.createDefaultTextField("");
    repeatPasswordField.setBounds(650, 400, 800, 100);
    repeatPasswordField.setPasswordMode(true);
    repeatPasswordField.setPasswordCharacter('*');
    stage.addActor(repeatPasswordField);
    return repeatPasswordField;
  }

  private Actor createWaitingIndicator() {
    WidgetGroup waitingGroup = widgets.createCenteredMessage(translate("WaitingForServerResponse"));
    stage.addActor(waitingGroup);
    return waitingGroup;
  }

  private void buildLayout() {
    mailField = createMailField();
    passwordField = createPasswordField();
    repeatPasswordField = createRepeatPasswordField();
    // These fields are assigned here and used by submit and onMailResult, so buildLayout must run
    // in the constructor before any click or result can arrive.
    waitingGroup = createWaitingIndicator();

    addConfirmButton();
  }

  /**
   * Removing the listener on hide stops results from reaching a screen that is no longer
   * displayed. A request still in flight when the screen hides gets no dialog here.
   */
  @Override
  public void hide() {
    super.hide();
    accountService.removeListener(mailListener);
  }

  @Override
  public void show() {
    super.show();
    accountService.addListener(mailListener);
  }
}
