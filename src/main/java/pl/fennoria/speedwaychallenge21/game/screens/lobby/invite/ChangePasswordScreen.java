/*
 * Lets the player change the password of the online profile. Three masked fields take the old
 * password, the new one and its repeat. Confirming checks that the two new entries match, shows a
 * waiting message and sends the old and new password through the shared online client. The
 * action-result callback is posted to the render thread. Success there returns straight to the
 * menu, while failure shows the server's result as a translated message. The listener is added in
 * show and removed in hide.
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
import app.league.season.TutorialSession;

import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.BaseScreen;

public class ChangePasswordScreen extends BaseScreen {
    private TextField oldPasswordField;
    private TextField newPasswordField;
    private TextField repeatPasswordField;
    private Actor waitingIndicator;

    private OnlineGameClient profileService;
    /**
     * One instance kept for the screen's whole life, so hide can remove exactly what show added.
     */
    private NoOpOnlineListener responseListener;

    public ChangePasswordScreen(TutorialSession host) {
        super(host, "ChangePassword", true);
        profileService = AppGame.getInstance().getMessages();
        // Server responses are handed over to the render thread
        responseListener = new NoOpOnlineListener() {
            @Override
            public void onActionResult(final boolean isSuccess, final String result) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        ChangePasswordScreen.this.onPasswordChanged(isSuccess, result);
                    }
                });
            }
        };
        // Built after the listener is created, so every field used by onPasswordChanged exists
        // before show registers the listener.
        buildLayout();
    }

    /**
     * Runs on the render thread and hides the waiting message first. On success it leaves for the
     * menu with no dialog. On failure it uses the server's result string as a translation key.
     */
    private void onPasswordChanged(boolean isSuccess, String result) {
        waitingIndicator.setVisible(false);
        if(isSuccess) {
            returnToMenu();
        }
        else {
            showPopup(widgets.createDialogWithText(translate(result)));
        }
    }

    private void submitNewPassword() {
        // Only the two new entries are compared, with exact, case-sensitive equals and no
        // trimming, so two empty fields count as a match and are sent. The old password is not
        // checked here and is left to the server.
        if(!newPasswordField.getText().equals(repeatPasswordField.getText())) {
            showPopup(widgets.createDialogWithText(translate("NewPasswordsAreDifferent")));
            return;
        }
        // Stays visible until onPasswordChanged hides it when the answer comes back.
        waitingIndicator.setVisible(true);
        // The texts are sent exactly as typed, with no trimming.
        profileService.sendChangePassword(oldPasswordField.getText(), newPasswordField.getText());
    }

    private void addConfirmButton() {
        Actor confirmButton = widgets.createDefaultTextButton(translate("Confirm"));
        // Same grid as the fields: rows at y 800, 600 and 400, with this button at 200. All of
        // them start at x 650 and are 800 wide.
        confirmButton.setBounds(650, 200, 800, 100);

        confirmButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                submitNewPassword();
            }
        });
        stage.addActor(confirmButton);
    }

    /**
     * The three field builders differ only in caption key and row height. Each masks input with
     * '*', while getText still returns the real characters.
     */
    private TextField addOldPasswordField() {
        Label passwordLabel = widgets.createDefaultLargeLabel(translate("OldPassword")+ ":");
        // The label spans x 200 to 600, right-aligned, so its colon sits 50 units left of the
        // field at x 650.
        passwordLabel.setBounds(200, 800, 400, 100);
        passwordLabel.setAlignment(Align.right);
        stage.addActor(passwordLabel);

        TextField passwordField = widgets.createDefaultTextField("");
        passwordField.setBounds(650, 800, 800, 100);
        passwordField.setPasswordMode(true);
        passwordField.setPasswordCharacter('*');
        stage.addActor(passwordField);
        return passwordField;
    }

    private TextField addPasswordField() {
        Label passwordLabel = widgets.createDefaultLargeLabel(translate("Password")+ ":");
        passwordLabel.setBounds(200, 600, 400, 100);
        passwordLabel.setAlignment(Align.right);
        stage.addActor(passwordLabel);

        TextField passwordField = widgets.createDefaultTextField("");
        passwordField.setBounds(650, 600, 800, 100);
        passwordField.setPasswordMode(true);
        passwordField.setPasswordCharacter('*');
        stage.addActor(passwordField);
        return passwordField;
    }

    private TextField addRepeatPasswordField() {
        Label passwordLabel = widgets.createDefaultLargeLabel(translate("RepeatPassword")+ ":");
        passwordLabel.setBounds(200, 400, 400, 100);
        passwordLabel.setAlignment(Align.right);
        stage.addActor(passwordLabel);

        TextField passwordField = widgets.createDefaultTextField("");
        passwordField.setBounds(650, 400, 800, 100);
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
     * The call order fixes the rows top to bottom: old password, new password, repeat. The
     * returned fields are what submitNewPassword reads.
     */
    private void buildLayout() {
        oldPasswordField = addOldPasswordField();
        newPasswordField = addPasswordField();
        repeatPasswordField = addRepeatPasswordField();
        waitingIndicator = addWaitingIndicator();
        addConfirmButton();
    }

    @Override
    public void hide() {
        // Removes the same listener instance that show added, keeping the two calls paired.
        super.hide();
        profileService.removeListener(responseListener);
    }

    @Override
    public void show() {
        super.show();
        profileService.addListener(responseListener);
    }
}
