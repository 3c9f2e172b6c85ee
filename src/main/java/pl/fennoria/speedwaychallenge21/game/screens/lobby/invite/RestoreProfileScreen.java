/*
 * Restores a profile from the server using an e-mail address and a password. submitRestore checks
 * the trimmed fields, shows a waiting message and sends both values. The reply comes through
 * onActionResult, is re-posted to the render thread, and either switches to a ResultLoadingScreen
 * for the same session or shows the translated failure reason. The listener is registered in show
 * and removed in hide.
 */
package pl.fennoria.speedwaychallenge21.game.screens.lobby.invite;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Align;

import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.BaseScreen;
import pl.fennoria.speedwaychallenge21.game.screens.loading.ResultLoadingScreen;
import app.game.AppGame;
import app.online.NoOpOnlineListener;
import app.online.OnlineGameClient;
import app.league.season.TutorialSession;

public class RestoreProfileScreen extends BaseScreen
{
	private TextField mailField;
	private TextField passwordField;
	private Actor waitingIndicator;

	/**
	 * Kept so that a successful restore can build the loading screen for the same session.
	 */
	private TutorialSession session;
	private OnlineGameClient service;
	private NoOpOnlineListener listener;

	public RestoreProfileScreen(TutorialSession gameContext)
	{
		super(gameContext, "RestoreProfile", true);
		this.session = gameContext;

		service = AppGame.getInstance().getMessages();
		// Action results are re-posted with Gdx.app.postRunnable, so onRestoreResult runs on the
		// render thread.
		listener = new NoOpOnlineListener()
		{
			@Override
			public void onActionResult(final boolean success, final String reason)
			{
				Gdx.app.postRunnable(new Runnable()
				{
					public void run()
					{
						onRestoreResult(success, reason);
					}
				});
			}
		};

		buildLayout();
	}

	/*
	 * Events
	 */

	private void onRestoreResult(boolean success, String reason)
	{
		waitingIndicator.setVisible(false);

		// A success moves to a ResultLoadingScreen; a failure treats reason as a translation key
		// for a popup.
		if (success)
			changeScreenWithFlag(new ResultLoadingScreen(session), 2);
		else
			showPopup(widgets.createDialogWithText(translate(reason)));
	}

	/*
	 * Layout
	 */

	private TextField buildMailField()
	{
		final Label label = widgets.createDefaultLargeLabel(translate("Mail") + ":");
		label.setBounds(200, 800, 400, 100);
		label.setAlignment(Align.right);
		stage.addActor(label);

		final TextField field = widgets.createDefaultTextField("");
		field.setBounds(650, 800, 800, 100);
		stage.addActor(field);

		return field;
	}

	private TextField buildPasswordField()
	{
		final Label label = widgets.createDefaultLargeLabel(translate("Password") + ":");
		label.setBounds(200, 600, 400, 100);
		label.setAlignment(Align.right);
		stage.addActor(label);

		final TextField field = widgets.createDefaultTextField("");
		field.setBounds(650, 600, 800, 100);
		// Masks typed characters with '*'.
		field.setPasswordMode(true);
		field.setPasswordCharacter('*');
		stage.addActor(field);

		return field;
	}

	private void buildRestoreButton()
	{
		final Actor button = widgets.createDefaultTextButton(translate("Restore"));
		button.setBounds(650, 200, 800, 100);
		button.addListener(new EnabledClickListener()
		{
			public void touchUp(InputEvent event, float x, float y, int pointer, int button)
			{
				super.touchUp(event, x, y, pointer, button);
				submitRestore();
			}
		});
		stage.addActor(button);
	}

	private Actor buildWaitingIndicator()
	{
		final Actor actor = widgets.createCenteredMessage(translate("WaitingForServerResponse"));
		stage.addActor(actor);

		return actor;
	}

	/*
	 * Logic
	 */

	private void submitRestore()
	{
		// Both values are trimmed, and the trimmed values are what get sent.
		final String mail = mailField.getText().trim();
		final String password = passwordField.getText().trim();

		// The mail check runs first, so when both fields are empty only the WriteMail prompt
		// appears.
		if (mail.length() == 0)
		{
			showPopup(widgets.createDialogWithText(translate("WriteMail")));
			return;
		}
		if (password.length() == 0)
		{
			showPopup(widgets.createDialogWithText(translate("WritePassword")));
			return;
		}

		// Hidden again in onRestoreResult when the reply arrives.
		waitingIndicator.setVisible(true);
		service.sendRestoreProfile(mail, password);
	}

	/*
	 * Layout
	 */

	private void buildLayout()
	{
		mailField = buildMailField();
		passwordField = buildPasswordField();
		waitingIndicator = buildWaitingIndicator();
		buildRestoreButton();
	}

	/*
	 * BaseScreen methods
	 */

	@Override
	public void hide()
	{
		super.hide();
		service.removeListener(listener);
	}

	@Override
	public void show()
	{
		super.show();
		// Registered on every show and removed on every hide, so results are handled only while
		// the screen is visible.
		service.addListener(listener);
	}

}
