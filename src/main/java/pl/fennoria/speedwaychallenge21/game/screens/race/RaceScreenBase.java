/*
 * Builds the pre-start screen for one heat: a row per lane with helmet colour, position text,
 * rider name and heat entries, plus action buttons and, for team meetings, a team score display.
 * The constructor reads the session's rules, keeps the host as a SeasonSession when it is one,
 * refreshes riders and lays out controls before subclasses add their own through initControls.
 * Each show reruns the timeline hooks and refreshes the simulate button's checked state. onUpdate,
 * reached from the start button, either opens the race screen, simulates with or without
 * confirmation, or refuses to simulate. simulateRace then moves to the race or the next-start
 * screen, depending on whether results are ready.
 */
package pl.fennoria.speedwaychallenge21.game.screens.race;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import app.league.season.LeagueSession;
import app.league.season.SeasonSession;
import app.challenge.DifficultyRated;
import app.match.squad.SubstitutionMeeting;
import renlenex.rider.gear.Racer;
import app.archive.TargetListener;

import pl.fennoria.speedwaychallenge21.core.enums.RaceState;
import pl.fennoria.speedwaychallenge21.core.enums.RiderState;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Gate;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Heat;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Lane;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Session;
import pl.fennoria.speedwaychallenge21.core.model.common.match.rules.RaceRules;
import pl.fennoria.speedwaychallenge21.core.model.common.match.rules.RaceSession;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.RaceRider;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.SteerableRider;
import pl.fennoria.speedwaychallenge21.game.screens.factory.ScreenFactory;
import pl.fennoria.speedwaychallenge21.game.screens.race2.RaceScreen2;
import pl.fennoria.speedwaychallenge21.game.screens.loading.TransitionScreen;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.BaseScreen;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.CompetitionResultScreen;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.RiderSubstitutionScreen;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.TrackPreviewDialog;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.WinsFromGatesScreen;
import pl.fennoria.speedwaychallenge21.game.screens.ui.views.results.AbstractResultScreen;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.WidgetFactory;

public abstract class RaceScreenBase extends BaseScreen {
	protected RaceSession raceController;
	/**
	 * Set on the first onUpdate that opens the race screen and never cleared in this class, so
	 * repeated start presses open at most one race screen.
	 */
	private boolean pendingStart;
	protected RaceRules raceState;
	/**
	 * Non-null only when the host is a SeasonSession; the simulate button, the season branch of
	 * onUpdate and the defect check in exitRace all depend on it.
	 */
	private SeasonSession screenListener;

	public RaceScreenBase(LeagueSession host, RaceSession raceController) {
		super(host, "", true);
		setTitle(raceController.getRace().formatResult(translator));
		this.raceController = raceController;
		raceState = raceController.getRules();
		if (host instanceof SeasonSession) {
			screenListener = (SeasonSession)host;
		}
		raceController.refreshRiders();
		buildControls();

		Session referee = this.raceController.getRace().getReferee();
		if (referee instanceof SubstitutionMeeting) {
			SubstitutionMeeting meeting = (SubstitutionMeeting)referee;
			
			// two teams get a score board, four teams get per-gate team icons
			int laps = meeting.getTeamCount();
			if (laps == 2) {
				addRiderTimesFirstLap();
			} else if (laps == 4) {
				addFinishedRiders(meeting);
			}
		}
		initControls();
	}

	/**
	 * Builds the race screen's views before switching to it, and keeps this screen on the stack.
	 */
	private void openRaceScreen() {
		RaceScreen2 nextScreen = new RaceScreen2(host, raceController);
		nextScreen.createViews();
		changeScreenKeepStack(nextScreen);
	}

	/**
	 * The rules advance the heat without it being driven. If results are then ready, the factory's
	 * race screen follows; otherwise the session is marked Stopped and the next-start screen
	 * follows.
	 */
	private void simulateRace() {
		Heat heat = raceController.getRace();
		raceState.advance(heat);
		if (heat.isResultsReady()) {
			changeScreenKeepStack(ScreenFactory.createRaceScreen(host, raceController));
		} else {
			raceController.setRaceState(RaceState.Stopped);
			changeScreenKeepStack(ScreenFactory.createNextStartScreen(game.getScreens(), host, raceState));
		}
	}

	/**
	 * pitButton holds the button made by addNextButton. A subclass may null it, and
	 * refreshTimeline allows for that.
	 */
	protected Button startButton;
	protected Button simulateButton;
	protected Button pitButton;
	protected Label riderLabel;

	protected abstract void initControls();

	protected boolean showPitButtons() {
		return true;
	}

	protected abstract void clearRiderViews();

	protected abstract void initTimeline();

	private void onSimulateClick(InputEvent event, float x, float y, int pointer, int button) {
		changeScreen(new TransitionScreen(screenListener, 3));
	}

	private void onPitClick(InputEvent event, float x, float y, int pointer, int button) {
		changeScreen(new WinsFromGatesScreen(host, raceController.getRace().getReferee()));
	}

	private void onFlagClick(InputEvent event, float x, float y, int pointer, int button) {
		changeScreen(new CompetitionResultScreen(host, raceState.getRace()));
	}

	private void onBackClick(InputEvent event, float x, float y, int pointer, int button) {
		changeScreen(createPitScreen());
	}

	/**
	 * The gate is the user object attached in addRiderButton. Its gate number is 1-based, so gate
	 * 2 selects team index 1, and its index and letter code become the riderIndex and teamIndex
	 * arguments.
	 */
	private void onRiderClick(InputEvent event, float x, float y, int pointer, int button) {
		Gate gate = (Gate)event.getListenerActor().getUserObject();
		changeScreenKeepStack(createRiderScreen(((SubstitutionMeeting)raceState.getRace()).getTeamAt(gate.getGate() - 1), gate.getIndex(), gate.getLetterCode()));
	}

	private void onTrackPreviewClick(InputEvent event, float x, float y, int pointer, int button) {
		changeScreen(new TrackPreviewDialog(host, raceController.getRules()));
	}

	/**
	 * Bound to the preview button: it clears placements and resets before opening the race, unlike
	 * onUpdate, which opens it only when placements already exist.
	 */
	private void onStartClick(InputEvent event, float x, float y, int pointer, int button) {
		raceController.clearPlacements();
		raceController.reset();
		openRaceScreen();
	}

	private void addLeftTimeLabel(SubstitutionMeeting meeting) {
		Actor actor = widgets.createXLargeLabel("" + meeting.getTeamScore(meeting.getTeamAt(1)), Align.center);
		actor.setBounds(1650, 450, 200, 100);
		stage.addActor(actor);
	}

	private void addLeftTimeIcon(SubstitutionMeeting meeting) {
		Actor actor = game.getServices().getSetup().teamLogoIcon(meeting.getTeamAt(1));
		actor.setBounds(1650, 600, 200, 200);
		stage.addActor(actor);
	}

	/**
	 * Rows are 150 units apart going down from y 800, with row = letter code - 1, so row 0 sits at
	 * 800 and row 3 at 350. The 140-high background leaves a 10-unit gap between rows.
	 */
	private void addRiderBackground(int row) {
		Actor actor = widgets.createSolidBorderedLabel("");
		actor.setBounds(20, 800 - row * 150, 1010, 140);
		stage.addActor(actor);
	}

	/**
	 * refreshSimulateButton sets the checked state, and onUpdate reads it to ask for confirmation
	 * before simulating.
	 */
	private void addSimulateButton() {
		simulateButton = game.getServices().getAudio().refuseStartButton();
		simulateButton.setBounds(1202, 92, 145, 145);
		simulateButton.addListener(new EnabledClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				onSimulateClick(event, x, y, pointer, button);
			}
		});
		stage.addActor(simulateButton);
	}

	private void addColonLabel() {
		Actor actor = widgets.createXLargeLabel(":", Align.center);
		actor.setBounds(1350, 450, 500, 100);
		stage.addActor(actor);
	}

	private AbstractResultScreen createPitScreen() {
		return ScreenFactory.createEndCompetitionScreen(host, raceState.getRace());
	}

	private void addRaceTimeButton() {
		Actor actor = widgets.createGatesButton();
		actor.setBounds(413, 92, 145, 145);
		actor.addListener(new EnabledClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				onPitClick(event, x, y, pointer, button);
			}
		});
		stage.addActor(actor);
	}

	private void addLeftTimeValue(SubstitutionMeeting meeting) {
		Actor actor = widgets.createXLargeLabel("" + meeting.getTeamScore(meeting.getFirstTeam()), Align.center);
		actor.setBounds(1350, 450, 200, 100);
		stage.addActor(actor);
	}

	private void addRightTimeValue(SubstitutionMeeting meeting) {
		Actor actor = game.getServices().getSetup().teamLogoIcon(meeting.getFirstTeam());
		actor.setBounds(1350, 600, 200, 200);
		stage.addActor(actor);
	}

	/**
	 * With a substitution entry for this slot, the text starts with that entry's index, adds an
	 * injury tag when the entry is in the referee environment's section, and adds a slash. It then
	 * takes the lane rider's index, or the lane index for an empty lane. An entry at 7 over rider
	 * 2 gives "7./2."; an empty lane with index 4 and no entry gives "4.". The text is yellow when
	 * an entry exists, and red for an off-track or racing rider.
	 */
	private void addRiderInfo(RaceRider piler, int row, Lane lane) {
		Rider rider = raceController.getRace().getSubstitutionEntry(row + 1);

		String positionString = "";
		if (rider != null) {
			positionString += raceController.getRace().getReferee().indexOfRider(rider) + ".";
			if (rider.isInSection(raceController.getRace().getReferee().getEnvironment())) {
				positionString += "(" + translate("Injury_short") + ")";
			}
			positionString += "/";
		}

		positionString += (piler != null ? raceController.getRace().getReferee().indexOfRider(piler.getRider()) : raceController.getRace().getReferee().getLaneIndex(lane)) + ".";

		Label label = widgets.createAlignedColoredLargeLabel(positionString, WidgetFactory.whiteColor, Align.right);
		label.setTouchable(Touchable.disabled);
		label.setBounds(100, 800 - row * 150 + 10, 215, 120);
		if (rider != null) {
			label.setColor(WidgetFactory.yellowColor);
		} else if (piler != null && (piler.isOffTrack() || piler.isRacing())) {
			label.setColor(Color.RED);
		}

		stage.addActor(label);

		// Keeps the last label built, so a subclass's addRiderRow can adjust the one just added.
		this.riderLabel = label;
	}

	private void addStartButton() {
		startButton = widgets.createPlayButton();
		startButton.setBounds(1517, 92, 240, 145);
		startButton.addListener(new EnabledClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				onNextClicked();
			}
		});
		stage.addActor(startButton);
	}

	private void addPitButton() {
		Actor actor = widgets.createRaceAfterRaceButton();
		actor.setBounds(255, 92, 145, 145);
		actor.addListener(new EnabledClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				onFlagClick(event, x, y, pointer, button);
			}
		});
		stage.addActor(actor);
	}

	private void addRiderColor(int row, Color laneColor) {
		Actor colorMarker = hud.helmetIcon(laneColor);
		colorMarker.setTouchable(Touchable.disabled);
		colorMarker.setBounds(50, 810 - row * 150 + 10, 100, 100);
		stage.addActor(colorMarker);
	}

	/**
	 * x is the left edge of the time label, so the name fills the space from 320 to x - 10, and
	 * ellipsis trims overflow. A suffix marks an off-track or racing rider, who is also shown in
	 * red.
	 */
	private void addRiderName(int row, float x, RaceRider piler) {
		String riderName = raceController.getRace().getReferee().formatRider(piler.getRider());
		if (piler.isOffTrack()) {
			riderName += " (" + translate("Injury_short") + ")";
		} else if (piler.isRacing()) {
			riderName += " (" + piler.getStatusLabel(translator) + ")";
		}
		Label label = widgets.createColoredLargeLabel(riderName, WidgetFactory.whiteColor);
		label.setEllipsis(true);
		if (piler.isOffTrack() || piler.isRacing()) {
			label.setColor(Color.RED);
		}
		label.setTouchable(Touchable.disabled);
		label.setBounds(320, 800 - row * 150 + 10, x - 320 - 10, 120);

		label.setAlignment(Align.left);
		stage.addActor(label);
	}

	/**
	 * The width comes from the label's text, so the label is placed to end at x 1005 and its left
	 * edge is returned. A 200-wide time gives x 805 and a name width of 805 - 320 - 10 = 475.
	 */
	private float addRiderTime(int row, RaceRider piler) {
		String formattedTime = raceController.getRace().getReferee().formatHeatEntries(translator, piler.getRider());
		Label label = widgets.createColoredLargeLabel(formattedTime, WidgetFactory.whiteColor);
		float width = label.getWidth();
		label.setAlignment(Align.right);
		label.setTouchable(Touchable.disabled);
		label.setBounds(1005 - width, 800 - row * 150 + 10, width, 120);
		stage.addActor(label);

		return label.getX();
	}

	/**
	 * The scores button at x 97 opens the end-competition screen through onBackClick. The next
	 * three buttons, at x 255, 413 and 571 in 158-unit steps, open competition results, wins from
	 * gates and the track preview.
	 */
	private void addFlagButton() {
		Actor actor = widgets.createScoresButton();
		actor.setBounds(97, 92, 145, 145);
		actor.addListener(new EnabledClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				onBackClick(event, x, y, pointer, button);
			}
		});
		stage.addActor(actor);
	}

	/**
	 * Stores the gate as the user object so onRiderClick can read it back from the clicked actor.
	 */
	private void addRiderButton(Gate gate, int row) {
		Actor actor = widgets.createSubstituteRiderButton();
		actor.setBounds(1200, 800 - row * 150, 145, 145);
		actor.setUserObject(gate);
		actor.addListener(new EnabledClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				onRiderClick(event, x, y, pointer, button);
			}
		});
		stage.addActor(actor);
	}

	private void addRiderActor(Team team, float x, float y, float width, float height) {
		Actor actor = game.getServices().getSetup().teamLogoIcon(team);
		actor.setBounds(x, y, width, height);
		stage.addActor(actor);
	}

	private void addRiderTimeLabel(SubstitutionMeeting meeting, Team team, float x, float y, float width, float height) {
		Actor actor = widgets.createXLargeLabel("" + meeting.getTeamScore(team), Align.center);
		actor.setBounds(x, y, width, height);
		stage.addActor(actor);
	}

	private void addCloseButton2() {
		Actor actor = widgets.createTrackPreviewButton();
		actor.setBounds(571, 92, 145, 145);
		actor.addListener(new EnabledClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				onTrackPreviewClick(event, x, y, pointer, button);
			}
		});
		stage.addActor(actor);
	}

	private void addNextButton() {
		pitButton = widgets.createRacePreviewButton();
		pitButton.setBounds(1360, 92, 145, 145);
		pitButton.addListener(new EnabledClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				onStartClick(event, x, y, pointer, button);
			}
		});
		stage.addActor(pitButton);
	}

	private RiderSubstitutionScreen createRiderScreen(Team team, int riderIndex, int teamIndex) {
		return new RiderSubstitutionScreen(host, raceState, team, riderIndex, teamIndex);
	}

	/**
	 * Two-team board: the first team's logo and score sit at x 1350 and the team at index 1 at x
	 * 1650, with logos at y 600 and scores at y 450. The colon label spans 1350 to 1850, so its
	 * centred text falls at 1600, between the two scores.
	 */
	private void addRiderTimesFirstLap() {
		SubstitutionMeeting referee = (SubstitutionMeeting)raceController.getRace().getReferee();
		addRightTimeValue(referee);
		addLeftTimeIcon(referee);
		addColonLabel();
		addLeftTimeValue(referee);
		addLeftTimeLabel(referee);
	}

	/**
	 * For four teams, each lane's row gets its gate's team logo at x 1400 and that team's score at
	 * x 1600, with y = 810 - row * 150, so letter code 2 lands at 660.
	 */
	private void addFinishedRiders(SubstitutionMeeting meeting) {
		for (Lane lane : raceController.getRace().getReferee().getPhase().getRound(raceController.getRace().getHeatNumber()).getLanes()) {
			int index = lane.getLetterCode();
			int row = index - 1;
			Team team = meeting.getTeamAt(((Gate)lane).getGate() - 1);
			float y = 810 - row * 150;
			addRiderActor(team, 1400, y, 100, 100);
			addRiderTimeLabel(meeting, team, 1600, y, 100, 100);
		}
	}

	private void onNextClicked() {
		onUpdate();
	}

	/**
	 * Without a season session there is nothing to refresh. The button is checked when the
	 * player's bike is not dry or the player is not player-controlled.
	 */
	private void refreshSimulateButton() {
		if(screenListener == null)
			return;
		
		Racer player = screenListener.getPlayer();

		if (simulateButton != null) {
			if (player.getBike().isDry() && player.isPlayerControlled()) {
				simulateButton.setChecked(false);
			} else {
				simulateButton.setChecked(true);
			}
		}
	}

	@Override
	public void goBack() {
		this.showPopup(widgets.createOneButtonDialog(translate("AreYouSureToExitCompetition"), new TargetListener() {
			@Override
			public void onAttach() {
				exitRace();
			}
		}));
	}

	protected void addRiderRows() {
		for (Lane lane : raceController.getRace().getReferee().getPhase().getRound(raceController.getRace().getHeatNumber()).getLanes()) {
			addRiderRow(lane);
		}
	}

	/**
	 * A lane with no rider gets only the helmet colour and the position text. The substitute
	 * button appears only for a team the rules apply to, only when it has replacement options for
	 * this heat and position, and only when the lane is empty or its rider is ReadyForStart or
	 * ExcludedForFalseStart.
	 */
	protected void addRiderRow(Lane lane) {
		int index = lane.getLetterCode();
		int row = index - 1;

		RaceRider piler = raceController.getRace().findRiderByNumber(index);
		if (piler != null) {
			addRiderBackground(row);
			// addRiderTime runs first as an argument, so the time label exists and its left edge
			// bounds the name.
			addRiderName(row, addRiderTime(row, piler), piler);
		}

		addRiderColor(row, lane.getColor());
		addRiderInfo(piler, row, lane);

		if (raceState.getRace() instanceof SubstitutionMeeting) {
			SubstitutionMeeting referee = (SubstitutionMeeting)raceState.getRace();

			Gate gate = (Gate)lane;
			Team team = referee.getTeamAt(gate.getGate() - 1);
			if (raceState.appliesTo(team)) {
				boolean hasOptions = referee.getReplacementOptions(raceController.getRace().getHeatNumber(), row + 1).size() > 0;
				boolean riderInFinalPhase = (piler == null || ((piler.getState() == RiderState.ReadyForStart || piler.getState() == RiderState.ExcludedForFalseStart)));
				if (hasOptions && riderInFinalPhase) {
					addRiderButton(gate, row);
				}
			}
		}
	}

	/**
	 * The simulate button appears only for a season whose player rides this heat. For
	 * DifficultyRated referees the preview button is left out, which leaves pitButton null. The
	 * four left-hand buttons depend on showPitButtons.
	 */
	protected void buildControls() {
		if(screenListener != null && raceController.getRace().containsRider(screenListener.getPlayer())) {
			addSimulateButton();
		}
		addStartButton();
		if (!(raceController.getRace().getReferee() instanceof DifficultyRated)) {
			addNextButton();
		}
		addRiderRows();
		if (showPitButtons()) {
			addFlagButton();
			addPitButton();
			addRaceTimeButton();
			addCloseButton2();
		}
	}

	/**
	 * initControls runs again when the session has no first rider. refreshTimeline and
	 * refreshSimulateButton update the preview button's visibility and the simulate check on every
	 * show.
	 */
	@Override
	public void show() {
		super.show();
		if (raceController.getFirstRider() == null) {
			initControls();
		}
		initTimeline();
		refreshTimeline();
		refreshSimulateButton();
	}

	/**
	 * There are three paths. With placements, the race screen opens once. In a season, simulation
	 * proceeds, after a confirmation dialog when the simulate button is checked. Otherwise, a
	 * DifficultyRated referee with any rider the rules allow to race refuses simulation, and every
	 * other case simulates.
	 */
	@Override
	public void onUpdate() {
		boolean shouldSimulate = false;
		if (raceController.getPlacementCount() > 0) {
			if (!pendingStart) {
				pendingStart = true;
				raceController.reset();
				openRaceScreen();
			}
		} else if(screenListener != null) {
			shouldSimulate = simulateButton != null && simulateButton.isChecked();
			if (shouldSimulate) {
				TargetListener listener = new TargetListener() {
					@Override
					public void onAttach() {
						super.onAttach();
						simulateRace();
					}
				};
				showPopup(widgets.createOneButtonDialog(translate("AreYouSureToSimulateEquipmentNotReady"), listener));
			} else {
				simulateRace();
			}
		} else {
			if (raceController.getRace().getReferee() instanceof DifficultyRated) {
				for (SteerableRider player : raceController.getRiders()) {
					if (raceState.canRace(player.getRiderStatus())) {
						shouldSimulate = true;
						break;
					}
				}
			}
			if (shouldSimulate) {
				showPopup(widgets.createDialogWithText(translate("ChallengeSimulationForbidden")));
			} else {
				simulateRace();
			}
		}
	}

	/**
	 * If a season player is still in the heat but ExcludedForDefect, the heat is simulated first.
	 * The audio restart, asset unloading and return to the menu then happen on every path.
	 */
	protected void exitRace() {
		if(screenListener != null) {
			Racer player = screenListener.getPlayer();
			if (raceController.getRace().containsRider(player) && raceController.getRace().findRiderByEntry(player).getState() == RiderState.ExcludedForDefect) {
				simulateRace();
			}
		}
		game.getCache().restartAudio();
		game.getServices().unloadGameAssets();
		returnToMenu();
	}

	/**
	 * Counts the riders whose status can start. The preview button is visible only when at least
	 * one can, and the null check covers screens that have no such button.
	 */
	protected void refreshTimeline() {
		clearRiderViews();
		int active = 0;
		for (SteerableRider steerableRider : raceController.getRiders()) {
			if (steerableRider.getRiderStatus().canStart()) {
				active++;
			}
		}
		if (pitButton != null) {
			if(active > 0) {
				pitButton.setVisible(true);
			} else {
				pitButton.setVisible(false);
			}
		}
	}
}
