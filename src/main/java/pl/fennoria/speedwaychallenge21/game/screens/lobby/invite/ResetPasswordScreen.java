/*
 * Lets the user ask the server to reset the password for an e-mail address; the field is prefilled
 * from the constructor argument. Submitting a non-blank address shows a waiting message and sends
 * the request along with the current game language. The reply comes through a listener registered
 * between show and hide and is handled on the render thread. On success, a dialog is shown whose
 * OK button returns to the menu; on failure, the translated reason is shown.
 */
package pl.fennoria.speedwaychallenge21.game.screens.lobby.invite;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Align;

import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.BaseScreen;
import pl.fennoria.speedwaychallenge21.game.screens.dialog2.MessageDialog;
import app.game.AppGame;
import app.archive.TargetListener;
import app.online.NoOpOnlineListener;
import app.online.OnlineGameClient;
import app.profile.GameOptions;
import app.league.season.TutorialSession;

public class ResetPasswordScreen extends BaseScreen
{
	/**
	 * Used only as the field's initial text; submission reads mailField instead.
	 */
	private String mail;

	private TextField mailField;
	private Actor waitingIndicator;

	private OnlineGameClient service;

	private NoOpOnlineListener listener;

	public ResetPasswordScreen(TutorialSession gameContext, String mail)
	{
		super(gameContext, "ResetPasswordScreen", true);
		this.mail = mail;

		this.service = AppGame.getInstance().getMessages();
		// The reset outcome is read from the client's onLoginResult callback and re-posted to the
		// render thread before any widget is touched.
		this.listener = new NoOpOnlineListener()
		{
			@Override
			public void onLoginResult(final boolean success, final String reason)
			{
				Gdx.app.postRunnable(new Runnable()
				{
					public void run()
					{
						onResetResult(success, reason);
					}
				});
			}
		};

		buildLayout();
	}

	private TextField buildMailField()
	{
		final Label label = widgets.createDefaultLargeLabel(translate("Mail") + ":");
		label.setBounds(200, 600, 400, 100);
		label.setAlignment(Align.right);
		stage.addActor(label);

		final TextField field = widgets.createDefaultTextField(mail);
		field.setBounds(650, 600, 800, 100);
		stage.addActor(field);

		return field;
	}

	private TextButton buildResetButton()
	{
		final TextButton button = widgets.createDefaultTextButton(translate("Reset"));
		button.setBounds(650, 200, 500, 100);
		button.addListener(new EnabledClickListener()
		{
			public void touchUp(InputEvent event, float x, float y, int pointer, int button)
			{
				super.touchUp(event, x, y, pointer, button);
				// Runs after the superclass touchUp handling, on every release over the button.
				submitReset();
			}
		});
		stage.addActor(button);

		return button;
	}

	private Actor buildWaitingIndicator()
	{
		final Actor actor = widgets.createCenteredMessage(translate("WaitingForServerResponse"));
		stage.addActor(actor);

		return actor;
	}

	/*
	 * Events
	 */

	private void submitReset()
	{
		// An address of only spaces gets a prompt; a non-blank address is sent as typed,
		// surrounding spaces included.
		if (mailField.getText().trim().length() == 0)
		{
			showPopup(widgets.createDialogWithText(translate("WriteMail")));
			return;
		}

		// Stays visible until onResetResult hides it.
		waitingIndicator.setVisible(true);
		service.sendResetPassword(GameOptions.getInstance().getLanguage(), mailField.getText());
	}

	private void onResetResult(boolean success, String reason)
	{
		waitingIndicator.setVisible(false);

		MessageDialog dialog;
		if (success)
		{
			// A one-button dialog whose OK target calls returnToMenu when it fires.
			dialog = widgets.createDefaultChoiceDialog(
					translate("CheckYourMailboxToConfirmAddress"),
					new String[] {translate("OK")},
					new TargetListener[] {
							new TargetListener()
							{
								@Override
								public void onAttach()
								{
									returnToMenu();
								}
							}
					});
		}
		else
		{
			// The server's reason is used as a translation key.
			dialog = widgets.createDialogWithText(translate(reason));
		}

		showPopup(dialog);
	}

	/*
	 * Layout
	 */

	private void buildLayout()
	{
		mailField = buildMailField();
		waitingIndicator = buildWaitingIndicator();
		buildResetButton();
	}

	/*
	 * BaseScreen methods
	 */

	@Override
	public void hide()
	{
		super.hide();
		// Stops reset replies from reaching a hidden screen.
		service.removeListener(listener);
	}

	@Override
	public void show()
	{
		super.show();
		service.addListener(listener);
	}
}
