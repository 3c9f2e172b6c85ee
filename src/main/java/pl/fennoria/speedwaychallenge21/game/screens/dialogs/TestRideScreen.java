/*
 * Builds a timed test-ride screen for a race session, with its whole layout assembled once in the
 * constructor: track info, remaining-time readout, gate choice, and start, end and optional
 * simulate buttons. Each rendered frame advances the session clock, and once time is up the ride
 * finishes by removing the competition from the host and moving to the next start screen. Start
 * launches a single-rider training race on the chosen gate, and subclasses prepare the ride first.
 * The rider is the season player when the host is a SeasonSession, otherwise one picked from the
 * lineup. Leaving with back also removes the competition from the host.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.OneSideExpandSelectBox;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

import app.archive.NumberFormatter;
import app.archive.TargetListener;
import app.league.season.LeagueSession;
import app.league.season.SeasonSession;
import app.match.squad.SquadBuilder;
import app.match.squad.SubstitutionMeeting;
import renlenex.rider.gear.Racer;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.core.model.common.match.rules.RaceRules;
import pl.fennoria.speedwaychallenge21.core.model.common.match.rules.RaceSession;
import pl.fennoria.speedwaychallenge21.core.model.common.track.TrackInfo;
import pl.fennoria.speedwaychallenge21.game.screens.factory.ScreenFactory;
import pl.fennoria.speedwaychallenge21.game.screens.loading.TransitionScreen;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.TrackInfoPanel;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.WidgetFactory;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.ValueFormatter;
import pl.fennoria.speedwaychallenge21.game.screens.race2.RaceScreen2;
import pl.fennoria.speedwaychallenge21.game.screens.race2.TrainingRaceScreen;

public abstract class TestRideScreen extends BaseScreen {

    /**
     * Set only when the host is a SeasonSession; a non-null value switches start and show to the
     * season-player path.
     */
    private SeasonSession gameHost;
    /**
     * Built only for substitution meetings outside a season session, so it can stay null.
     */
    private OneSideExpandSelectBox<Rider> playerSelect;
    private OneSideExpandSelectBox<String> gateSelect;
    private Button startButton;
    private Label timeLabel;
    private Button endButton;
    /**
     * Exists only with a season host; its checked state leads start to the simulation prompt.
     */
    private Button simulateToggle;
    private RaceRules session;

    public TestRideScreen(LeagueSession host, RaceRules session) {
        super(host, "TrackTestRide", true);
        this.session = session;
        // Runs after session is stored because the track panel and the player-select check both
        // read it.
        buildLayout();
    }

    private void onSimulateClicked(InputEvent event, float x, float y, int pointer, int button) {
        changeScreen(new TransitionScreen(gameHost, 3));
    }

    private void onEndClicked(InputEvent event, float x, float y, int pointer, int button) {
        // finishRide runs from the dialog listener's onAttach rather than directly from the click.
        showPopup(widgets.createOneButtonDialog(translate("AreYouSureToEndTestRide"), new TargetListener() {
            @Override
            public void onAttach() {
                super.onAttach();
                finishRide();
            }
        }));
    }

    private void buildSimulateToggle() {
        simulateToggle = game.getServices().getAudio().refuseStartButton();
        simulateToggle.setBounds(1052, 92, 145, 145);
        simulateToggle.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onSimulateClicked(event, x, y, pointer, button);
            }
        });
        stage.addActor(simulateToggle);
    }

    private void buildGateSelect() {
        Actor gateSelectLabel = widgets.createAlignedColoredLargeLabel(translate("GateNo") + ":", WidgetFactory.whiteColor, Align.right);
        gateSelectLabel.setBounds(100, 550, 400, 100);
        stage.addActor(gateSelectLabel);

        gateSelect = widgets.createDefaultSelectBox();
        // Items A to D sit at indices 0 to 3, which startRaceFor turns into gate numbers.
        gateSelect.setItems(translate("Gate") + " A", translate("Gate") + " B", translate("Gate") + " C", translate("Gate") + " D");
        gateSelect.setBounds(510, 550, 510, 100);
        stage.addActor(gateSelect);
    }

    private void buildEndButton() {
        endButton = widgets.createNextUserRaceButton();
        endButton.setBounds(1210, 92, 240, 145);
        endButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onEndClicked(event, x, y, pointer, button);
            }
        });
        stage.addActor(endButton);
    }

    private void buildStartButton() {
        startButton = widgets.createPlayButton();
        startButton.setBounds(1517, 92, 240, 145);
        startButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // Start delegates to onUpdate, which chooses between the simulation prompt, a race
                // and finishing.
                onUpdate();
            }
        });
        stage.addActor(startButton);
    }

    private void buildPlayerSelect() {
        Actor playerSelectLabel = widgets.createAlignedColoredLargeLabel(translate("TestRidePlayer") + ":", WidgetFactory.whiteColor, Align.right);
        playerSelectLabel.setBounds(100, 400, 400, 100);
        stage.addActor(playerSelectLabel);

        playerSelect = widgets.createDefaultSelectBoxWithFormatter(new ValueFormatter<Rider>() {
            @Override
            public String format(Rider value) {
                return value.getFullName();
            }
        });
        playerSelect.setBounds(510, 400, 510, 100);
        stage.addActor(playerSelect);
    }

    private void buildTimeLabel() {
        Actor timeCaptionLabel = widgets.createAlignedColoredLargeLabel(translate("TimeToEndTestRide") + ":", WidgetFactory.whiteColor, Align.right);
        timeCaptionLabel.setBounds(100, 700, 400, 100);
        stage.addActor(timeCaptionLabel);

        timeLabel = widgets.createColoredLargeLabel("", WidgetFactory.whiteColor);
        timeLabel.setBounds(510, 700, 100, 100);
        stage.addActor(timeLabel);
    }

    private void buildRidePanel() {
        TrackInfoPanel trackInfoPanel = new TrackInfoPanel(host, widgets);
        trackInfoPanel.setBounds(1110, 260, 750, 705);
        trackInfoPanel.showTrackRecord(session);
        stage.addActor(trackInfoPanel);

        // The race's distribution supplies the track whose country flag and title head the panel.
        TrackInfo track = session.getRace().getDistribution();

        Actor countryFlag = hud.flagIcon(track.getCountry());
        countryFlag.setBounds(1190, 845, 100, 100);
        stage.addActor(countryFlag);

        Actor titleLabel = widgets.createAlignedColoredNormalLabel(track.getTitle(), WidgetFactory.whiteColor, Align.left);
        titleLabel.setBounds(1325, 865, 565, 50);
        stage.addActor(titleLabel);
    }

    private void saveProgress() {
        // Both finishRide and goBack call this, so the host is told the competition is removed on
        // either exit.
        host.onCompetitionRemoved(session.getRace());
    }

    private void finishRide() {
        saveProgress();
        changeScreenKeepStack(ScreenFactory.createNextStartScreen(game.getScreens(), host, session));
    }

    private void startRaceFor(Rider rider) {
        // Gates are numbered from 1 for the session, e.g. choosing Gate B at index 1 gives
        // gateIndex 2.
        int gateIndex = gateSelect.getSelectedIndex() + 1;

        RaceSession raceSession = session.createSingleRiderSession(rider, gateIndex);
        // Subclass preparation happens before the race screen is built on this session.
        prepareRide(raceSession, rider);
        RaceScreen2 screen = new TrainingRaceScreen(host, raceSession);
        // Views are created before the switch so the race screen is ready when shown.
        screen.createViews();
        changeScreenKeepStack(screen);
    }

    private void syncSimulateToggle() {
        if(gameHost != null) {
            Racer racer = gameHost.getPlayer();
            if (simulateToggle != null) {
                // The toggle is cleared only when the bike is dry and the player controls the
                // racer; every other case checks it, so simulation is proposed.
                if (racer.getBike().isDry() && racer.isPlayerControlled())
                    simulateToggle.setChecked(false);
                else
                    simulateToggle.setChecked(true);
            }
        }
    }

    private void refreshPlayers() {
        SubstitutionMeeting meeting = (SubstitutionMeeting)session.getRace();
        // With no first entry the select keeps whatever items it already had.
        Team team = session.findFirstEntry();
        if(team != null) {
            SquadBuilder squad = meeting.getLineup(team);
            ArrayList<Rider> riders = new ArrayList<>(squad.getRiders());
            // Riders in the lineup minus those buildRiderList returns for the race environment
            // remain selectable, e.g. 7 lineup riders with 4 listed leaves 3 to pick.
            riders.removeAll(squad.buildRiderList(session.getRace().getEnvironment()));
            playerSelect.setItems(riders.toArray(new Rider[0]));
        }
    }

    private void buildLayout() {
        Actor window = widgets.createDefaultWindow("");
        window.setTouchable(Touchable.disabled);
        window.setBounds(100, 260, 950, 705);
        stage.addActor(window);

        buildRidePanel();
        // A rider picker is needed only outside a season, where there is no single player to race.
        if(session.getRace() instanceof SubstitutionMeeting && !(host instanceof SeasonSession))
            buildPlayerSelect();
        buildTimeLabel();
        buildGateSelect();
        buildStartButton();
        buildEndButton();
        // A season host is kept as gameHost and gets the simulate toggle.
        if(host instanceof SeasonSession) {
            gameHost = (SeasonSession)host;
            buildSimulateToggle();
        }
    }

    protected abstract void prepareRide(RaceSession session, Rider racer);

    @Override
    public void goBack() {
        // The competition is removed before navigating back.
        saveProgress();
        super.goBack();
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        // The clock advances by each frame's delta, so at 60 frames per second about 0.0167 s is
        // added per frame.
        session.addTime(delta);
        timeLabel.setText(NumberFormatter.format(session.getRemainingTime(),3,0) + "s");

        // Checked every frame after the clock update, so reaching the limit ends the ride without
        // user input.
        if(session.isTimeUp())
            finishRide();
    }

    @Override
    public void show() {
        super.show();
        // The rider list is rebuilt each time the screen is shown, not only once at construction.
        if(playerSelect != null)
            refreshPlayers();
        // Runs on each show so the toggle follows the player's current bike and control state.
        syncSimulateToggle();
    }

    @Override
    public void onUpdate() {
        if(gameHost != null) {
            // Ask before simulating when the toggle is on or the player's equipment is unsuitable
            boolean simulate = false;
            // Either a checked toggle or the player being in section for the race environment
            // leads to the confirmation dialog.
            if(simulateToggle != null && simulateToggle.isChecked())
                simulate = true;
            else if(simulateToggle != null && simulateToggle.isChecked() || gameHost.getPlayer().isInSection(session.getRace().getEnvironment()))
                simulate = true;

            if(simulate) {
                // Confirming simulation finishes the ride instead of starting a race.
                showPopup(widgets.createOneButtonDialog(translate("AreYouSureToSimulateEquipmentNotReady"), new TargetListener() {
                    @Override
                    public void onAttach() {
                        super.onAttach();
                        finishRide();
                    }
                }));
            } else {
                startRaceFor(gameHost.getPlayer());
            }
        } else {
            // Without a season player, an empty rider list ends the ride; otherwise the selected
            // rider races.
            if(playerSelect.getItems().size == 0)
                finishRide();
            else
                startRaceFor(playerSelect.getSelected());
        }
    }
}
