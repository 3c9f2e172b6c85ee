/*
 * Edits one of the manager's two match lineups, chosen by the home flag. When the flag is true the
 * editor loads the satisfaction tracker's secondary match, and when it is false it loads the
 * primary match, each with the rules of the matching division. Two buttons switch to the other
 * lineup by opening a fresh editor. Before switching, they offer to discard the edits if the
 * lineup built from the editor differs from the stored one. A checked button marks a lineup that
 * is not valid. onUpdate stores the edited lineup only when isValidLineup accepts it.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import pl.fennoria.speedwaychallenge21.core.enums.MatchSquadPreparedResult;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;
import app.game.AppGame;
import app.textures.CareerMenuTextures;
import app.archive.TargetListener;
import app.league.season.TeamSeasonManager;
import app.match.squad.SquadBuilder;

public class LineupEditorScreen extends LineupEditScreen {

    protected final TeamSeasonManager manager;
    private final boolean home;
    private final CareerMenuTextures textures;
    /**
     * These fields are set by buildLeftAndRightButtons, which runs after the superclass
     * constructor. The click handlers and the state refreshers read them.
     */
    protected Button rightButton, leftButton;

    public LineupEditorScreen(TeamSeasonManager manager, boolean home) {
        super(manager,
                manager.getDivision(home).getRules(),
                manager.getTeam(),
                home ? manager.getSatisfactionTracker().getSecondaryMatch() : manager.getSatisfactionTracker().getPrimaryMatch(),
                manager.cloneEnvironment());
        this.manager = manager;
        this.home = home;
        this.textures = AppGame.getInstance().getServices().getAudio();
        buildLeftAndRightButtons();
    }

    /**
     * Builds the button that reopens the editor with home set to true. It sits at a fixed position
     * just left of the right button.
     */
    private Button createLeftButton() {
        Button leftButton = textures.juniorLineupButton();
        leftButton.setBounds(1057, 92, 145, 145);
        leftButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onLeftButtonClicked();
            }
        });
        stage.addActor(leftButton);
        return leftButton;
    }

    private Button createRightButton() {
        Button rightButton = textures.seniorLineupButton();
        rightButton.setBounds(1207, 92, 145, 145);
        rightButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onRightButtonClicked();
            }
        });
        stage.addActor(rightButton);
        return rightButton;
    }

    /**
     * Compares the lineup currently built from the editor with the one stored for this side. A
     * true result means that leaving now would lose edits.
     */
    private boolean hasUnsavedChanges() {
        SquadBuilder existingLineup = home ? manager.getSatisfactionTracker().getSecondaryMatch()
                : manager.getSatisfactionTracker().getPrimaryMatch();
        SquadBuilder workingLineup = buildLineupModel();

        if(workingLineup.differsFrom(existingLineup)) {
            return true;
        } else {
            return false;
        }
    }

    private void onLeftButtonClicked() {
        if (hasUnsavedChanges()) {
            // Confirming replaces this screen with the home-side editor and keeps the screen
            // stack. Declining only re-syncs the left button's checked state.
            showPopup(widgets.createTwoButtonDialog(translate("DiscardLineupChanges"), new TargetListener() {
                @Override
                public void onAttach() {
                    super.onAttach();
                    changeScreenKeepStack(new LineupEditorScreen(manager, true));
                }
            }, new TargetListener() {
                @Override
                public void onAttach() {
                    super.onAttach();
                    refreshLeftButtonState();
                }
            }));
        } else {
            changeScreenKeepStack(new LineupEditorScreen(manager, true));
        }
    }

    /**
     * The left button is checked when isAwaySquadValid reports false and unchecked when it reports
     * true.
     */
    private void refreshLeftButtonState() {
        boolean juniorOk = manager.isAwaySquadValid();
        if (juniorOk) {
            leftButton.setChecked(false);
        } else {
            leftButton.setChecked(true);
        }
    }

    /**
     * Checks the given button whenever validating the lineup for the manager's year returns
     * anything other than OK.
     */
    private void updateButtonState(SquadBuilder lineup, Button button) {
        MatchSquadPreparedResult lineupStatus = lineup.validateSquad(manager.getYear());
        if (lineupStatus == MatchSquadPreparedResult.OK) {
            button.setChecked(false);
        } else {
            button.setChecked(true);
        }
    }

    private void refreshRightButtonState() {
        boolean seniorMatchOk = manager.isHomeSquadValid();
        if (seniorMatchOk) {
            rightButton.setChecked(false);
        } else {
            rightButton.setChecked(true);
        }
    }

    private void onRightButtonClicked() {
        if (hasUnsavedChanges()) {
            showPopup(widgets.createTwoButtonDialog(translate("DiscardLineupChanges"), new TargetListener() {
                @Override
                public void onAttach() {
                    super.onAttach();
                    changeScreenKeepStack(new LineupEditorScreen(manager, false));
                }
            }, new TargetListener() {
                @Override
                public void onAttach() {
                    super.onAttach();
                    refreshRightButtonState();
                }
            }));
        } else {
            changeScreenKeepStack(new LineupEditorScreen(manager, false));
        }
    }

    /**
     * With no home-side division, the left button is hidden and its state is never refreshed. The
     * button for the side being edited is disabled, so it cannot reopen the same lineup: home
     * disables the left button and away disables the right one.
     */
    private void buildLeftAndRightButtons() {
        leftButton = createLeftButton();
        rightButton = createRightButton();
        if (manager.getDivision(true) == null) {
            leftButton.setVisible(false);
        } else {
            refreshLeftButtonState();
        }
        refreshRightButtonState();

        if (home) {
            leftButton.setDisabled(true);
        } else {
            rightButton.setDisabled(true);
        }
    }

    @Override
    protected void onBoxChanged(ChangeListener.ChangeEvent event, Actor actor) {
        super.onBoxChanged(event, actor);
        // Validates the working lineup after each box change without saving it. The result goes to
        // the disabled button of the side being edited.
        Button button = home ? leftButton : rightButton;
        SquadBuilder lineup = buildLineupModel();
        updateButtonState(lineup, button);
    }

    @Override
    public void goBack() {
        // The confirmation here has a single button, and confirming returns to the menu without
        // storing the edits.
        if (hasUnsavedChanges()) {
            showPopup(widgets.createOneButtonDialog(translate("DiscardLineupChanges"),
                    new TargetListener() {
                        @Override
                        public void onAttach() {
                            super.onAttach();
                            returnToMenu();
                        }
                    }));
        } else {
            returnToMenu();
        }
    }

    @Override
    public void onUpdate() {
        SquadBuilder lineup = buildLineupModel();
        // Stores the lineup in the home or away slot for this side and then leaves. A rejected
        // lineup shows an error and keeps the editor open.
        if (isValidLineup(lineup)) {
            if (home) {
                manager.setHomeSquad(lineup);
            } else {
                manager.setAwaySquad(lineup);
            }
            returnToMenu();
        } else {
            showPopup(widgets.createDialogWithText(translate("WrongLineup")));
        }
    }

    /**
     * This is a hook for subclasses. The base editor accepts every lineup, so onUpdate here always
     * saves.
     */
    protected boolean isValidLineup(SquadBuilder lineup) {
        return true;
    }

    @Override
    protected int getSlotNumber(int gate) {
        return gate;
    }
}
