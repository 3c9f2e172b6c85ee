/*
 * Lets the player change the e-mail address of the online profile. The screen shows the current
 * address, a field for the new address, a masked password field, a waiting message and a confirm
 * button. Confirming checks the new address locally, shows the waiting message and sends the
 * trimmed address, the password and the language option through the shared online client. The
 * answer arrives on a listener and is posted to the render thread. There it either opens a dialog
 * whose OK choice returns to the menu, or shows a translated error. The listener is added in show
 * and taken off in hide, so registration follows the screen's visibility.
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
import app.archive.EmailValidator;
import app.archive.TargetListener;
import app.online.NoOpOnlineListener;
import app.online.OnlineGameClient;
import app.profile.GameOptions;
import app.league.season.TutorialSession;

import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.BaseScreen;

public class ChangeMailScreen extends BaseScreen {
    private TextField newMailField;
    private TextField passwordField;
    private Actor waitingIndicator;
    /**
     * Address shown in the read-only current-mail row; it comes from the caller and is never
     * changed here.
     */
    private String currentMail;

    /**
     * Shared online client taken from the game instance; it sends the change request and holds the
     * response listener while the screen is shown.
     */
    private OnlineGameClient profileService;


    /**
     * Created once in the constructor, so hide removes the very instance that show added.
     */
    private NoOpOnlineListener responseListener;

    public ChangeMailScreen(TutorialSession host, String currentMail) {
        super(host, "ChangeMailScreen", true);
        this.currentMail = currentMail;
        profileService = AppGame.getInstance().getMessages();

        // Server responses are handed over to the render thread
        responseListener = new NoOpOnlineListener() {
            @Override
            public void onPasswordChanged(final boolean isSuccess, final String result) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        ChangeMailScreen.this.onMailChanged(isSuccess, result);
                    }
                });
            }
        };
        // Built in the constructor, so every field that onMailChanged and submitNewMail use is set
        // before show registers the listener.
        buildLayout();
    }

    /**
     * Runs on the render thread. It hides the waiting message first, so the message never stays up
     * after an answer. On success, the dialog's OK choice returns to the menu. On failure, the
     * server's result string is used as a translation key for the error text.
     */
    private void onMailChanged(boolean isSuccess, String result) {
        waitingIndicator.setVisible(false);
        if(isSuccess) {
            showPopup(widgets.createDefaultChoiceDialog(translate("CheckYourMailboxToConfirmAddress"), new String[]{translate("OK")}, new TargetListener[]{new TargetListener() {
                @Override
                public void onAttach() {
                    ChangeMailScreen.this.returnToMenu();
                }
            }}));
        }
        else {
            showPopup(widgets.createDialogWithText(translate(result)));
        }
    }

    private void submitNewMail() {
        // The raw field text is validated, but the request below sends it trimmed. If the address
        // is invalid, the WriteMail prompt appears, nothing is sent and the waiting message stays
        // hidden.
        EmailValidator validator = new EmailValidator(newMailField.getText());
        if(!validator.isValid()) {
            showPopup(widgets.createDialogWithText(translate("WriteMail")));
            return;
        }
        // Shown before sending; only onMailChanged hides it again, once an answer arrives.
        waitingIndicator.setVisible(true);
        profileService.sendChangeMail(newMailField.getText().trim(), passwordField.getText(), GameOptions.getInstance().getLanguage());
    }

    private void addConfirmButton() {
        Actor confirmButton = widgets.createDefaultTextButton(translate("Confirm"));
        // Rows step down by 200 from y 800: current mail at 800, new mail at 600, password at 400
        // and this button at 200. All of them sit in the value column at x 650, 800 wide.
        confirmButton.setBounds(650, 200, 800, 100);

        confirmButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                submitNewMail();
            }
        });
        stage.addActor(confirmButton);
    }

    private void addCurrentMailRow() {
        Label currentMailLabel = widgets.createDefaultLargeLabel(translate("CurrentMail") + ":");
        // Labels span x 200 to 600 and are right-aligned, so their text ends 50 units before the
        // value column at x 650.
        currentMailLabel.setBounds(200, 800, 400, 100);
        currentMailLabel.setAlignment(Align.right);
        stage.addActor(currentMailLabel);

        Label currentMailText = widgets.createDefaultLargeLabel(currentMail);
        currentMailText.setBounds(650, 800, 800, 100);
        stage.addActor(currentMailText);
    }

    private TextField addMailRow() {
        Label loginLabel = widgets.createDefaultLargeLabel(translate("Mail") + ":");
        loginLabel.setBounds(200, 600, 400, 100);
        loginLabel.setAlignment(Align.right);
        stage.addActor(loginLabel);

        TextField loginField = widgets.createDefaultTextField("");
        loginField.setBounds(650, 600, 800, 100);
        stage.addActor(loginField);
        return loginField;
    }

    private TextField addPasswordRow() {
        Label passwordLabel = widgets.createDefaultLargeLabel(translate("Password")+ ":");
        passwordLabel.setBounds(200, 400, 400, 100);
        passwordLabel.setAlignment(Align.right);
        stage.addActor(passwordLabel);

        TextField passwordField = widgets.createDefaultTextField("");
        passwordField.setBounds(650, 400, 800, 100);
        // Password mode draws '*' for each typed character, while getText still returns the real
        // text that submitNewMail sends.
        passwordField.setPasswordMode(true);
        passwordField.setPasswordCharacter('*');
        stage.addActor(passwordField);
        return passwordField;
    }

    private Actor addWaitingIndicator() {
        // Added before the confirm button; scene2d draws later actors on top, so the button is
        // drawn above this message.
        WidgetGroup indicator = widgets.createCenteredMessage(translate("WaitingForServerResponse"));
        stage.addActor(indicator);
        return indicator;
    }

    /**
     * The order sets the drawing order top to bottom. The returned widgets are kept in fields for
     * submitNewMail and onMailChanged.
     */
    private void buildLayout() {
        addCurrentMailRow();
        newMailField = addMailRow();
        passwordField = addPasswordRow();
        waitingIndicator = addWaitingIndicator();
        addConfirmButton();
    }

    @Override
    public void hide() {
        // Takes off the same listener instance that show added, keeping the two calls balanced
        // across repeated show and hide.
        super.hide();
        profileService.removeListener(responseListener);
    }

    @Override
    public void show() {
        super.show();
        profileService.addListener(responseListener);
    }
}
