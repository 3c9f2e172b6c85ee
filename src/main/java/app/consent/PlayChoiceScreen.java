/*
 * Adds two Play buttons to the team selection screen and starts a game for the team that the
 * pressed button belongs to. The right button plays the home team and the left button plays the
 * away team. Whenever either selection is refreshed, both buttons are enabled or disabled
 * together, based on the team whose box was just refreshed.
 */
package app.consent;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import app.league.season.TutorialSession;
import app.race.factory.RaceFactory;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.TeamSelectScreen;

public class PlayChoiceScreen extends TeamSelectScreen {
    private TextButton leftPlayButton;
    private TextButton rightPlayButton;

    public PlayChoiceScreen(TutorialSession tutorial) {
        super(tutorial);

        addPlayButtons();
    }

    private void launchWithRightPick(InputEvent event, float x, float y, int pointer, int button) {
        // true selects the home team box in launchRace.
        launchRace(true);
    }

    private void launchWithLeftPick(InputEvent event, float x, float y, int pointer, int button) {
        launchRace(false);
    }

    private void addRightPlayButton() {
        rightPlayButton = widgets.createDefaultTextButton(translate("Play"));

        rightPlayButton.setBounds(1338f, 175f, 496f, 93f);

        rightPlayButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);

                launchWithRightPick(event, x, y, pointer, button);
            }
        });

        stage.addActor(rightPlayButton);
    }

    private void addLeftPlayButton() {
        leftPlayButton = widgets.createDefaultTextButton(translate("Play"));

        // Mirrors the right button at x 1338, with the same height and size.
        leftPlayButton.setBounds(85f, 175f, 496f, 93f);

        leftPlayButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);

                launchWithLeftPick(event, x, y, pointer, button);
            }
        });

        stage.addActor(leftPlayButton);
    }

    private void launchRace(boolean homePlayerSelected) {
        RaceFactory raceFactory = game.getResources();

        // Builds a team view from the current selection of the box that matches the pressed
        // button, and hands it to startGame.
        startGame(homePlayerSelected ?
                raceFactory.createTeamView(homeTeamBox.getSelected()) :
                raceFactory.createTeamView(awayTeamBox.getSelected()));
    }

    private void addPlayButtons() {
        addLeftPlayButton();
        addRightPlayButton();
    }

    /**
     * Both buttons always end in the same state: disabled when the selected team is null or not
     * available, otherwise enabled, whatever the other team is. For example, an available home
     * team with no away selection still enables both buttons.
     */
    private void updatePlayButtons(Team selectedTeam, Team otherTeam, TextButton selectedTeamPlayButton, TextButton otherTeamPlayButton) {
        if(selectedTeam!=null) {
            selectedTeamPlayButton.setDisabled(false);
            otherTeamPlayButton.setDisabled(false);

            if (selectedTeam.isAvailable()) {
                if (otherTeam!=null && otherTeam.isAvailable()) {
                    selectedTeamPlayButton.setDisabled(false);
                    otherTeamPlayButton.setDisabled(false);
                }
            } else {
                selectedTeamPlayButton.setDisabled(true);
                otherTeamPlayButton.setDisabled(true);
            }
        } else {
            selectedTeamPlayButton.setDisabled(true);
            otherTeamPlayButton.setDisabled(true);
        }
    }

    @Override
    protected void refreshHome() {
        super.refreshHome();

        // For the home box, the right button counts as the selected team's button, matching
        // launchRace(true).
        updatePlayButtons(homeTeamBox.getSelected(), awayTeamBox.getSelected(), rightPlayButton, leftPlayButton);
    }

    @Override
    protected void refreshAway() {
        super.refreshAway();

        // The same rule with the roles swapped: the away team comes first, and the left button is
        // its own.
        updatePlayButtons(awayTeamBox.getSelected(), homeTeamBox.getSelected(), leftPlayButton, rightPlayButton);
    }
}
