/*
 * Builds the results screen shown after a heat. It draws one row per lane of the current round,
 * showing helmet colour, finish time, position, rider name and status, plus a bottom bar of
 * buttons. The constructor stores the session and rules before buildLayout, which calls the
 * overridable addRiderRow and isInteractive, so subclass overrides run before subclass
 * constructors assign their own fields. The exit button and onUpdate open the next start screen
 * built from the rules, while the continue button first calls runRace. The other buttons open
 * detail screens, and goBack asks before leaving to the menu.
 */
package pl.fennoria.speedwaychallenge21.game.screens.race.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import app.archive.NumberFormatter;
import app.archive.TargetListener;
import app.league.season.LeagueSession;
import app.league.season.SeasonSession;

import pl.fennoria.speedwaychallenge21.core.enums.RiderState;
import pl.fennoria.speedwaychallenge21.core.model.common.TrackRecord;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.RaceRider;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Lane;
import pl.fennoria.speedwaychallenge21.core.model.common.match.rules.RaceRules;
import pl.fennoria.speedwaychallenge21.core.model.common.match.rules.RaceSession;
import pl.fennoria.speedwaychallenge21.game.screens.factory.ScreenFactory;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.WidgetFactory;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.BaseScreen;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.CompetitionResultScreen;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.TrackPreviewDialog;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.WinsFromGatesScreen;

public class RaceScreen extends BaseScreen {

    /**
     * Holds the position label of the most recently built row; subclasses read it right after
     * calling addRiderRow.
     */
    protected Label positionLabel;
    /**
     * Stays null unless the host is a SeasonSession.
     */
    protected Button continueButton;
    /**
     * The same rules object as race.getRules(); used to run the next race and to build the next
     * start screen.
     */
    private RaceRules raceModel;
    protected RaceSession race;

    public RaceScreen(LeagueSession session, RaceSession race) {
        super(session, "", true);
        setTitle((race.getRace().formatResult(translator)));
        raceModel = race.getRules();
        this.race = race;
        // Must come after race and raceModel are set, because the layout methods read both.
        buildLayout();
    }

    private void openRaceInfo(InputEvent event, float x, float y, int pointer, int button) {
        changeScreen(new WinsFromGatesScreen(host, race.getRace().getReferee()));
    }

    private void nextRace(InputEvent event, float x, float y, int pointer, int button) {
        // Runs the rules' next race before building the next start screen from the same rules.
        raceModel.runRace();
        changeScreenKeepStack(ScreenFactory.createNextStartScreen(game.getScreens(), host, raceModel));
    }

    private void openRiderInfo(InputEvent event, float x, float y, int pointer, int button) {
        changeScreen(new CompetitionResultScreen(host, raceModel.getRace()));
    }

    private void openStatistics(InputEvent event, float x, float y, int pointer, int button) {
        changeScreen(ScreenFactory.createEndCompetitionScreen(host, raceModel.getRace()));
    }

    private void openTeamScreen(InputEvent event, float x, float y, int pointer, int button) {
        changeScreen(new TrackPreviewDialog(host, race.getRules()));
    }

    private void addRaceInfoButton() {
        Actor dialogButton = widgets.createGatesButton();
        dialogButton.setBounds(413, 92, 145, 145);
        dialogButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                openRaceInfo(event, x, y, pointer, button);
            }
        });
        stage.addActor(dialogButton);
    }

    private void addContinueButton() {
        continueButton = widgets.createNextUserRaceButton();
        continueButton.setBounds(1210, 92, 240, 145);
        continueButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                nextRace(event, x, y, pointer, button);
            }
        });
        stage.addActor(continueButton);
    }

    private Label addPositionLabel(RaceRider rider, int index, Lane lane) {
        String ranking = rider != null
                ? race.getRace().getReferee().indexOfRider(rider.getRider()) + "."
                : race.getRace().getReferee().getLaneIndex(lane) + ".";
        Label positionLabel = widgets.createAlignedColoredLargeLabel(ranking, WidgetFactory.whiteColor, Align.right);
        // Rows step down 150 units: index 0 at y 800, index 3 at y 350.
        float startY = 800 - index * 150;
        positionLabel.setBounds(350, startY + 10, 65, 120);
        stage.addActor(positionLabel);
        return positionLabel;
    }

    private void addExitButton() {
        Actor dialogButton = widgets.createPlayButton();
        dialogButton.setBounds(1517, 92, 240, 145);
        dialogButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onUpdate();
            }
        });
        stage.addActor(dialogButton);
    }

    private void addStatusLabel(int index, RaceRider rider) {
        String status = rider.getPositionLabel(translator);
        Label statusLabel = widgets.createColoredLargeLabel(status, WidgetFactory.whiteColor);
        statusLabel.setTouchable(Touchable.disabled);
        float startY = 800 - index * 150;
        statusLabel.setBounds(1050, startY + 10, 65, 120);
        stage.addActor(statusLabel);
    }

    private void addStatsButton() {
        Actor dialogButton = widgets.createRaceAfterRaceButton();
        dialogButton.setBounds(255, 92, 145, 145);
        dialogButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                openRiderInfo(event, x, y, pointer, button);
            }
        });
        stage.addActor(dialogButton);
    }

    private void addRiderRows() {
        // Reads the lanes of the round matching the current heat number; an empty lane still gets
        // a row.
        for (Lane lane : race.getRace().getReferee().getPhase().getRound(race.getRace().getHeatNumber()).getLanes()) {
            addRiderRow(lane);
        }
    }

    private void addRiderColorIcon(int index, Color gameColor) {
        Actor icon = hud.helmetIcon(gameColor);
        // Ten units above the row's 810 base: index 0 lands at y 820, index 1 at y 670.
        icon.setBounds(50, 810 - index * 150 + 10, 100, 100);
        stage.addActor(icon);
    }

    private Label addRiderNameLabel(int index, RaceRider rider) {
        String name = rider.getRider().getFullName();
        // Off-track riders get the short injury tag after the name.
        if (rider.isOffTrack())
            name = name + " (" + translate("Injury_short") + ")";

        Label nameLabel = widgets.createColoredLargeLabel(name, WidgetFactory.whiteColor);
        nameLabel.setEllipsis(true);
        nameLabel.setTouchable(Touchable.disabled);
        float startY = 800 - index * 150;
        nameLabel.setBounds(420, startY + 10, 500, 120);
        stage.addActor(nameLabel);
        return nameLabel;
    }

    private void addTimeLabel(int index, RaceRider rider) {
        String lapsText;
        boolean humanRecord = false;
        // Only riders in one of the four finish states get a time; any other state shows a dash.
        if (rider.getState() == RiderState.Finish1 || rider.getState() == RiderState.Finish2
                || rider.getState() == RiderState.Finish3 || rider.getState() == RiderState.Finish4) {
            lapsText = NumberFormatter.format(rider.getDistance(), 5, 2);
            TrackRecord record = race.getRecord();
            // Reference comparison: the mark is added only when the record's holder is this exact
            // rider object, and a null record never marks anyone.
            if (record != null && record.getPlayer() == rider.getRider())
                humanRecord = true;
        } else
            lapsText = "-";

        if (humanRecord)
            lapsText = lapsText + " " + 'R';

        Label runInfoLabel = widgets.createColoredLargeLabel(lapsText, WidgetFactory.whiteColor);
        float startY = 800 - index * 150;
        runInfoLabel.setBounds(180, startY + 10, 100, 120);
        stage.addActor(runInfoLabel);
    }

    private void addHelpButton() {
        Actor dialogButton = widgets.createScoresButton();
        dialogButton.setBounds(97, 92, 145, 145);
        dialogButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                openStatistics(event, x, y, pointer, button);
            }
        });
        stage.addActor(dialogButton);
    }

    private void addSettingsButton() {
        Actor dialogButton = widgets.createTrackPreviewButton();
        dialogButton.setBounds(571, 92, 145, 145);
        dialogButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                openTeamScreen(event, x, y, pointer, button);
            }
        });
        stage.addActor(dialogButton);
    }

    private void buildLayout() {
        addExitButton();
        addRiderRows();

        // The four detail buttons appear only when isInteractive is true; the base always returns
        // true, and subclasses may narrow it.
        if (isInteractive()) {
            addHelpButton();
            addStatsButton();
            addSettingsButton();
            addRaceInfoButton();
        }
        if (host instanceof SeasonSession) {
            addContinueButton();
        }
    }

    protected void addRiderRow(Lane lane) {
        int laneCode = lane.getLetterCode();
        // Lane letter codes start at 1, so code 1 maps to row 0.
        int riderIndex = (laneCode - 1);

        RaceRider rider = race.getRace().findRiderByNumber(laneCode);
        // Stays false for an empty lane, so its position label keeps the default colour.
        boolean inRace = false;
        if (rider != null) {
            float infoWidth = 1210;

            // A rider still racing or off the track gets a red name and a red position.
            inRace = rider.isOffTrack() || rider.isRacing();

            Actor infoBackground = widgets.createSolidBorderedLabel("");
            float startX = 20;
            float startY = 800 - riderIndex * 150;
            // The background spans x 20 to 1230 and covers the row's 140-unit height.
            infoBackground.setBounds(startX, startY, infoWidth, 140);
            stage.addActor(infoBackground);

            addTimeLabel(riderIndex, rider);

            Label riderNameLabel = addRiderNameLabel(riderIndex, rider);
            if (inRace) {
                riderNameLabel.setColor(Color.RED);
            }

            addStatusLabel(riderIndex, rider);
        }

        // The colour icon and position label are added even when no rider holds this lane.
        addRiderColorIcon(riderIndex, lane.getColor());
        positionLabel = addPositionLabel(rider, riderIndex, lane);
        if (inRace)
            positionLabel.setColor(Color.RED);

    }

    protected void leaveRace() {
        // Assets are unloaded before returning to the menu.
        game.getServices().unloadGameAssets();
        returnToMenu();
    }

    @Override
    public void goBack() {
        showPopup(widgets.createOneButtonDialog(translate("AreYouSureToExitCompetition"), new TargetListener() {
            @Override
            public void onAttach() {
                leaveRace();
            }
        }));
    }

    @Override
    public void onUpdate() {
        // Unlike nextRace, this builds the next start screen without calling runRace first.
        changeScreenKeepStack(ScreenFactory.createNextStartScreen(game.getScreens(), host, raceModel));
    }

    protected boolean isInteractive() {
        return true;
    }
}
