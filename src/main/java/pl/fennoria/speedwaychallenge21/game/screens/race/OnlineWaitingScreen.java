/*
 * Runs the pre-race wait for an online heat on top of the shared heat layout, with its local
 * controls removed and a ping readout added. show starts pinging and registers a listener, and
 * hide stops both. A countdown in render, or the start button, calls onUpdate, which sends a ready
 * message for the heat and switches to the waiting label. Listener events are posted to the render
 * thread: a reset opens the race screen, and an ended session shows a dialog that leaves the race.
 */
package pl.fennoria.speedwaychallenge21.game.screens.race;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import app.league.season.LeagueSession;
import app.competition.Competitor;
import app.online.NoOpOnlineListener;
import app.online.OnlineGameClient;
import app.online.RiderEntry;
import app.archive.NumberFormatter;
import app.archive.TargetListener;

import pl.fennoria.speedwaychallenge21.core.model.common.heat.Lane;
import pl.fennoria.speedwaychallenge21.core.model.common.match.rules.RaceSession;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.RaceRider;
import pl.fennoria.speedwaychallenge21.game.screens.race2.RaceScreen;
import pl.fennoria.speedwaychallenge21.game.screens.race2.RaceScreen2;
import pl.fennoria.speedwaychallenge21.game.screens.dialog2.MessageDialog;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.LoadingIndicator;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.WidgetFactory;

public class OnlineWaitingScreen extends RaceScreenBase {
	private Label waitingLabel = widgets.createColoredLargeLabel(translate("WaitingForPlayers") + "...", WidgetFactory.whiteColor);
	private OnlineGameClient raceController2;
	private Label pingLabel;
	private NoOpOnlineListener raceListener;
	private Label countdownLabel;
	private float elapsedTime;

	public OnlineWaitingScreen(LeagueSession host, RaceSession raceController) {
		super(host, raceController);
		waitingLabel.setBounds(100f, 5f, 600f, 80f);
		waitingLabel.setVisible(false);
		stage.addActor(waitingLabel);
		raceController2 = game.getMessages();

		raceListener = new NoOpOnlineListener() {
			@Override
			public void onReset() {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						RaceScreen2 screen = new RaceScreen(host, raceController);
						screen.createViews();

						changeScreenKeepStack(screen);
					}
				});
			}

			@Override
			public void onSessionEnded() {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						MessageDialog dialog = widgets.createDefaultChoiceDialog(translate("UsersAlreadyStartedGame"), new String[] {translate("OK")}, new TargetListener[] {
							new TargetListener() {
								@Override
								public void onAttach() {
									// Calls the base exitRace and bypasses this class's override,
									// so no quit message is sent for a session that has already
									// ended.
									OnlineWaitingScreen.super.exitRace();
								}
							}});
						showPopup(dialog);
					}
				});
			}
		};

		raceController.reset();
		raceController.setPlacement(raceController2.getRaceSnapshot(), 1);
		// The base constructor made this preview button; hiding it and nulling the field also
		// makes refreshTimeline skip it.
		if (pitButton != null) {
			pitButton.setVisible(false);
			pitButton = null;
		}

		// Labels start visible, so the countdown runs from the first frame until onUpdate hides
		// it.
		countdownLabel = widgets.createColoredNormalLabel("", WidgetFactory.whiteColor);
		countdownLabel.setBounds(100f, 5f, 100f, 80f);
		stage.addActor(countdownLabel);
	}

	@Override
	protected void initTimeline() {

	}

	@Override
	protected void clearRiderViews() {

	}

	@Override
	protected void initControls() {

	}

	/**
	 * The bar is not touchable, so touches on this full-width strip pass through to the actors
	 * under it.
	 */
	private void addTopBar() {
		Actor background = widgets.createOnlineBottomBar();
		background.setBounds(0, 0, 1920, 90);
		background.setTouchable(Touchable.disabled);
		stage.addActor(background);

		pingLabel = createPingLabel();
	}

	/**
	 * The value label sits 20 units right of the icon, at 1600 + 80 + 20 = 1700, and shares the
	 * icon's y and height.
	 */
	private Label createPingLabel() {
		Actor iconImage = game.getServices().getGame().onlinePingIcon();
		iconImage.setBounds(1600f, 5, 80, 80);
		stage.addActor(iconImage);

		Label label = widgets.createColoredNormalLabel("-", WidgetFactory.whiteColor);
		label.setAlignment(Align.center, Align.left);
		label.setBounds(iconImage.getX() + iconImage.getWidth() + 20, iconImage.getY(), 130, iconImage.getHeight());
		stage.addActor(label);

		return label;
	}

	// Seconds left of the five-second countdown, never below zero
	private float remainingSeconds() {
		float seconds = 5 - elapsedTime;
		if (seconds < 0) {
			seconds = 0;
		}
		return seconds;
	}

	@Override
	public void goBack() {
		showPopup(widgets.createOneButtonDialog(translate("DoYouWantToQuitOnlineGame"), new TargetListener() {
			@Override
			public void onAttach() {
				exitRace();
			}
		}));
	}

	/**
	 * The base constructor calls this through buildControls before this class's field initializers
	 * run, so it may use only base state. The base position label is hidden; letter code 3 gives
	 * row 2 and an indicator at y 810 - 300 = 510.
	 */
	@Override
	protected void addRiderRow(Lane lane) {
		super.addRiderRow(lane);
		riderLabel.setVisible(false);

		int index = lane.getLetterCode();
		int row = index - 1;

		RaceRider rider = raceController.getRace().findRiderByNumber(index);
		if (rider != null) {
			Competitor entry = (RiderEntry)rider.getRider();
			LoadingIndicator indicator = new LoadingIndicator(game.getServices().getGame());
			indicator.setBounds(180, 810 - row * 150, 120, 120);
			indicator.updateIcons(entry.getNumber2(), entry.getName());
			stage.addActor(indicator);
		}
	}

	@Override
	public void hide() {
		super.hide();

		// Undoes show, so the listener gets no more events once the screen is off.
		raceController2.stopPinging();
		raceController2.removeListener(raceListener);
	}

	@Override
	protected void addSkipButton() {
		// Adding the bar first draws it beneath the skip button, because the stage draws actors in
		// the order they were added.
		addTopBar();
		super.addSkipButton();
	}

	@Override
	protected boolean showPitButtons() {
		return false;
	}

	@Override
	public void render(float delta) {
		super.render(delta);

		pingLabel.setText(raceController2.getPingTime() + " ms");
		if (raceController2.isPingAcceptable()) {
			pingLabel.setColor(WidgetFactory.whiteColor);
		} else {
			pingLabel.setColor(Color.RED);
		}

		// The equality with zero holds because remainingSeconds clamps at zero. onUpdate then
		// hides the label, so it fires only once.
		if (countdownLabel.isVisible()) {
			elapsedTime += delta;
			float seconds = remainingSeconds();
			countdownLabel.setText(translate("RemainingTime") + ": " + NumberFormatter.format(seconds, 3, 1) + "s");
			if (seconds == 0) {
				onUpdate();
			}
		}
	}

	@Override
	public void show() {
		super.show();
		raceController2.startPinging();
		raceController2.addListener(raceListener);
	}

	@Override
	public void onUpdate() {
		// Hiding both the start button and the countdown keeps either path from sending a second
		// ready message.
		startButton.setVisible(false);
		waitingLabel.setVisible(true);
		countdownLabel.setVisible(false);
		raceController2.sendReadyToRace(raceController.getRace().getHeatNumber());
	}

	@Override
	protected void exitRace() {
		raceController2.sendQuitGame();
		super.exitRace();
	}
}
