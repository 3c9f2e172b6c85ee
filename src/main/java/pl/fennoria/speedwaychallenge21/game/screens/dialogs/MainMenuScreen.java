/*
 * Builds the main menu: a header logo, a bottom bar, eight mode buttons and a version label, each
 * wired to a handler that moves to another screen or shows a choice popup. When game.isReady() is
 * set at construction, the constructor also lays a tutorial over the menu. While step is at most
 * tutorialSteps(), isTutorialActive() makes all eight button handlers do nothing, except the quick
 * game button, which advances the tutorial instead. show() refreshes button texts on every call,
 * and only on the first call runs checks that can queue update, rating and registration popups and
 * ask for invitations. Leaving the menu exits at once, or, when signed in to cloud sync, after a
 * backup dialog hides.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonWithText;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.league.season.TutorialSession;
import app.archive.TargetListener;
import app.online.CloudSaveSync;
import app.online.OnlineGameClient;
import app.profile.DatabaseFileHelper;
import app.profile.PlayerProfile;
import app.profile.ProfileManager;
import app.profile.Refreshable;
import pl.fennoria.speedwaychallenge21.game.screens.menu.skin.ButtonStyleType;
import pl.fennoria.speedwaychallenge21.game.screens.loading.ChallengeLoadingScreen;
import pl.fennoria.speedwaychallenge21.game.screens.loading.ResultLoadingScreen;
import pl.fennoria.speedwaychallenge21.game.screens.race2.TutorialStrings;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.BackupProgressDialog;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;
import pl.fennoria.speedwaychallenge21.game.screens.dialog2.BaseDialog;
import pl.fennoria.speedwaychallenge21.game.screens.dialog2.HideListener;
import pl.fennoria.speedwaychallenge21.game.sqlite.PlayerCareerTables;
import pl.fennoria.speedwaychallenge21.game.sqlite.TeamCareerTables;

public class MainMenuScreen extends BaseScreen {

    private ButtonWithText quickGameButton;
    private ButtonWithText challengeButton;
    private ButtonWithText careerButton;
    private ButtonWithText teamCareerButton;
    private ButtonWithText profileButton;
    private ButtonWithText settingsButton;
    protected ButtonWithText shopButton;
    private ButtonWithText multiplayerButton;
    /**
     * Tutorial hint text. It stays null unless the tutorial overlay was built, and isHintReady()
     * relies on that null to tell whether a tutorial exists.
     */
    private Label messageLabel;
    /**
     * Full-screen, non-touchable tutorial backdrop. setActorLayer() reads its z-index, so it must
     * exist before any layering call.
     */
    private Window overlay;
    /**
     * Full-screen tap catcher added above the overlay. Each tap on it moves the tutorial forward.
     */
    private Window tapWindow;
    protected TutorialSession session;
    /**
     * True until the first show(), so the one-off popups and the invitation request run only once
     * per instance.
     */
    private boolean firstShow;
    /**
     * Hint strings, created only together with the tutorial overlay.
     */
    private TutorialStrings texts;
    /**
     * Tutorial progress: 0 before the overlay is built, 1 to tutorialSteps() while hints show, and
     * tutorialSteps() + 1 once the tutorial is finished and hidden.
     */
    private int step;

    /**
     * buildLayout() runs first so the buttons exist when advanceTutorial() later moves them
     * between layers. The ready flag is consumed through resetReady() as soon as it is seen.
     */
    public MainMenuScreen(TutorialSession session) {
        super(session, "", false);
        this.session = session;
        this.firstShow = true;
        buildLayout();
        if (game.isReady()) {
            game.resetReady();
            this.texts = game.createGameScreen(translator);
            addTutorialOverlay();
        }
    }

    private void onChallengeClicked(InputEvent event, float x, float y, int pointer, int button) {
        if (!isTutorialActive()) {
            changeScreen(new ChallengeDetailsScreen(session));
        }
    }

    private void onMultiplayerClicked(InputEvent event, float x, float y, int pointer, int button) {
        if (!isTutorialActive()) {
            changeScreen(new ChallengeLoadingScreen(session));
        }
    }

    /**
     * Ad-free players go straight in. Others get the Store/Demo/Cancel popup, whose Demo choice
     * runs the same startCareer().
     */
    private void onCareerClicked(InputEvent event, float x, float y, int pointer, int button) {
        if (isTutorialActive()) {
            return;
        }
        if (game.isAdFree()) {
            startCareer();
        } else {
            showCareerDisabledDialog(new TargetListener() {
                @Override
                public void onAttach() {
                    startCareer();
                }
            });
        }
    }

    private void onProfileClicked(InputEvent event, float x, float y, int pointer, int button) {
        if (!isTutorialActive()) {
            openProfile();
        }
    }

    private void onSettingsClicked(InputEvent event, float x, float y, int pointer, int button) {
        if (isTutorialActive()) {
            return;
        }
        changeScreen(game.getScreens().createMenuScreen(this));
    }

    private void onShopClicked(InputEvent event, float x, float y, int pointer, int button) {
        if (!isTutorialActive()) {
            openStore();
        }
    }

    /**
     * With a purchase flow active, the team career starts at once. Otherwise a popup offers the
     * store, a demo start through startTeamCareer(), or Cancel, which has no listener.
     */
    private void onTeamCareerClicked(InputEvent event, float x, float y, int pointer, int button) {
        if (isTutorialActive()) {
            return;
        }
        if (game.isPurchaseFlowActive()) {
            startTeamCareer();
            return;
        }
        TargetListener startDemoAction = new TargetListener() {
            @Override
            public void onAttach() {
                startTeamCareer();
            }
        };
        TargetListener openStoreAction = new TargetListener() {
            @Override
            public void onAttach() {
                openStore();
            }
        };
        showPopup(widgets.createDefaultChoiceDialog(translate("LeagueModeDisabled"),
                new String[]{translate("Store"), translate("Demo"), translate("Cancel")},
                new TargetListener[]{openStoreAction, startDemoAction, null}));
    }

    /**
     * The bar spans the full 1920-unit width from y 120 to 340, behind the row of buttons at y 130
     * that are added after it.
     */
    private void addBottomBar() {
        Actor child = hud.mainMenuBarIcon();
        child.setBounds(0.0f, 120.0f, 1920.0f, 220.0f);
        stage.addActor(child);
    }

    private void addChallengeButton() {
        this.challengeButton = widgets.createNormalButtonWithText(translate("Challenge"), ButtonStyleType.CHALLENGE_GAME);
        this.challengeButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onChallengeClicked(event, x, y, pointer, button);
            }
        });
        this.challengeButton.setBounds(290.0f, 130.0f, 145.0f, 145.0f);
        stage.addActor(this.challengeButton);
    }

    private void addMultiplayerButton() {
        this.multiplayerButton = widgets.createNormalButtonWithText(translate("Multiplayer"), ButtonStyleType.ONLINE_GAME);
        this.multiplayerButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onMultiplayerClicked(event, x, y, pointer, button);
            }
        });
        this.multiplayerButton.setBounds(890.0f, 130.0f, 145.0f, 145.0f);
        stage.addActor(this.multiplayerButton);
    }

    private void addCareerButton() {
        this.careerButton = widgets.createNormalButtonWithText(translate("PlayerCareer"), ButtonStyleType.CAREER_GAME);
        this.careerButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onCareerClicked(event, x, y, pointer, button);
            }
        });
        this.careerButton.setBounds(490.0f, 130.0f, 145.0f, 145.0f);
        stage.addActor(this.careerButton);
    }

    private void addProfileButton() {
        this.profileButton = widgets.createNormalButtonWithText(translate("Profile"), ButtonStyleType.PROFILE);
        this.profileButton.setBounds(1290.0f, 130.0f, 145.0f, 145.0f);
        this.profileButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onProfileClicked(event, x, y, pointer, button);
            }
        });
        stage.addActor(this.profileButton);
    }

    /**
     * Unlike the other buttons, this one calls onUpdate(), so a press during the tutorial advances
     * it instead of starting a game.
     */
    private void addQuickGameButton() {
        this.quickGameButton = widgets.createNormalButtonWithText(translate("QuickGame"), ButtonStyleType.QUICK_GAME);
        this.quickGameButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onUpdate();
            }
        });
        this.quickGameButton.setBounds(90.0f, 130.0f, 145.0f, 145.0f);
        stage.addActor(this.quickGameButton);
    }

    /**
     * Made non-touchable so taps on the logo reach the actors below it.
     */
    private void addHeaderImage() {
        Actor headerImage = hud.mainMenuLogoIcon();
        headerImage.setTouchable(Touchable.disabled);
        headerImage.setBounds(519.0f, 370.0f, 881.0f, 563.0f);
        stage.addActor(headerImage);
    }

    private void addSettingsButton() {
        this.settingsButton = widgets.createNormalButtonWithText(translate("Settings"), ButtonStyleType.SETTINGS);
        this.settingsButton.setBounds(1690.0f, 130.0f, 145.0f, 145.0f);
        this.settingsButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onSettingsClicked(event, x, y, pointer, button);
            }
        });
        stage.addActor(this.settingsButton);
    }

    private void addShopButton() {
        this.shopButton = widgets.createNormalButtonWithText(translate("Shop"), ButtonStyleType.SHOP);
        this.shopButton.setBounds(1490.0f, 130.0f, 145.0f, 145.0f);
        this.shopButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onShopClicked(event, x, y, pointer, button);
            }
        });
        stage.addActor(this.shopButton);
    }

    private void addTeamCareerButton() {
        this.teamCareerButton = widgets.createNormalButtonWithText(translate("TeamCareer"), ButtonStyleType.LEAGUE_GAME);
        this.teamCareerButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onTeamCareerClicked(event, x, y, pointer, button);
            }
        });
        this.teamCareerButton.setBounds(690.0f, 130.0f, 145.0f, 145.0f);
        stage.addActor(this.teamCareerButton);
    }

    /**
     * Adds the backdrop, the hint label and the tap catcher in that order, so the catcher is on
     * top and gets taps anywhere on screen. The final advanceTutorial() moves step from 0 to 1 and
     * shows the first hint.
     */
    private void addTutorialOverlay() {
        this.overlay = widgets.createTutorialWindow();
        this.overlay.setFillParent(true);
        this.overlay.setTouchable(Touchable.disabled);
        stage.addActor(this.overlay);
        this.messageLabel = widgets.createSolidBorderedLabel("");
        this.messageLabel.setWrap(true);
        this.messageLabel.setBounds(90.0f, 390.0f, 850.0f, 40.0f);
        stage.addActor(this.messageLabel);
        this.tapWindow = widgets.createTransparentTitledWindow("");
        this.tapWindow.setFillParent(true);
        this.tapWindow.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // Taps stop advancing once step passes tutorialSteps(). By then advanceTutorial()
                // has also hidden this window.
                if (step <= tutorialSteps()) {
                    advanceTutorial();
                }
            }

            // Returning true claims the touch; scene2d's ClickListener only gets the matching
            // touchUp for a touch it accepted on touchDown.
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }
        });
        stage.addActor(this.tapWindow);
        advanceTutorial();
    }

    /**
     * Top-left, with "V" prefixed to the label from the game's version info.
     */
    private void addVersionLabel() {
        Actor versionLabel = widgets.createDefaultLargeLabel("V" + game.getVersionInfo().getLabel());
        versionLabel.setBounds(20.0f, 985.0f, 300.0f, 100.0f);
        stage.addActor(versionLabel);
    }

    /**
     * Steps before the last use the numbered hint, and the last step uses the closing hint. For
     * example, with 7 steps, step 3 gives tutorialMainMenuInfo(3) and step 7 gives
     * tutorialMainMenuInfoLast().
     */
    private String currentHint() {
        if (this.step == tutorialSteps()) {
            return this.texts.tutorialMainMenuInfoLast();
        }
        return this.texts.tutorialMainMenuInfo(this.step);
    }

    /**
     * Probes save slots 0 to 4 and stops at the first whose database exists. It returns false only
     * when none of the five exists.
     */
    private boolean hasCareerSave() {
        DatabaseFileHelper db = game.getStorage();
        for (int i = 0; i < 5; i++) {
            if (new PlayerCareerTables(db, i).getDatabase().exists2()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The remaining count comes from the profile's experience points and is appended only when it
     * is positive. For example, 120 adds a second line reading the translated RemainingAds
     * followed by ": 120 / 500". The three buttons map in order to the store, the given action,
     * and no listener for Cancel.
     */
    private void showCareerDisabledDialog(TargetListener action) {
        int previewGamesLeft = game.getDeviceInfo().getProfile().getExperiencePoints();
        String text = translate("CareerModeDisabled");
        if (previewGamesLeft > 0) {
            text = text + "\r\n" + translate("RemainingAds") + ": " + previewGamesLeft + " / " + 500;
        }
        TargetListener goToStore = new TargetListener() {
            @Override
            public void onAttach() {
                openStore();
            }
        };
        showPopup(widgets.createDefaultChoiceDialog(text,
                new String[]{translate("Store"), translate("Demo"), translate("Cancel")},
                new TargetListener[]{goToStore, action, null}));
    }

    private void openProfile() {
        changeScreen(new ResultLoadingScreen(session));
    }

    /**
     * Repeats the tutorial guard because it is also reached through the popup's Demo choice. If
     * any slot has a save, the load screen opens; otherwise a new-player screen starts on slot 0.
     */
    private void startCareer() {
        if (isTutorialActive()) {
            return;
        }
        if (hasCareerSave()) {
            changeScreen(new PlayerCareerLoadScreen(session));
        } else {
            changeScreen(new NewPlayerScreen(session, new PlayerCareerTables(game.getStorage(), 0), 1));
        }
    }

    private void openStore() {
        changeScreen(new StoreScreen());
    }

    /**
     * Goes to the test ride screen when any team save slot exists or cloud sync is signed in.
     * Otherwise it opens new-career creation on slot 0. Both paths use the session's divisions.
     */
    private void startTeamCareer() {
        if (isTutorialActive()) {
            return;
        }
        if (hasTeamCareerSave() || game.getTracker().isLoggedIn()) {
            changeScreen(new TeamCareerTestRideScreen(session.getDivisions()));
        } else {
            changeScreen(new NewCareerScreen(session.getDivisions(), new TeamCareerTables(game.getStorage(), 0), 1));
        }
    }

    /**
     * The same five-slot probe as hasCareerSave(), run on the team career tables.
     */
    private boolean hasTeamCareerSave() {
        DatabaseFileHelper db = game.getStorage();
        for (int i = 0; i < 5; i++) {
            if (new TeamCareerTables(db, i).getDatabase().exists2()) {
                return true;
            }
        }
        return false;
    }

    private boolean isHintReady() {
        return this.messageLabel != null;
    }

    /**
     * When signed in to cloud sync, the exit waits for the backup dialog's hide event. The return
     * keeps the app open until then instead of falling through to the exit below.
     */
    @Override
    public void goBack() {
        CloudSaveSync cloudGame = game.getTracker();
        if (cloudGame.isLoggedIn()) {
            BaseDialog dialog = new BackupProgressDialog(widgets, translator, cloudGame, 2.0f);
            dialog.addHideListener(new HideListener() {
                @Override
                public void onHide(BaseDialog dialog) {
                    Gdx.app.exit();
                }
            });
            showPopup(dialog);
            return;
        }
        Gdx.app.exit();
    }

    /**
     * Each call bumps step and clears the label. It then animates the label back to 40 units tall,
     * since the previous step left it at 500, and grows it to 500, half a second each. Only after
     * that does it set the new hint, so the text appears once the box has grown. At step
     * tutorialSteps() + 1 it lowers the inherited timers and hides the overlay, label and tap
     * catcher, which ends isTutorialActive(). Otherwise the last step raises the timers. Steps 2
     * to 6 each raise one mode button, in on-screen order from quick game to multiplayer, and
     * lower the previous one. Step 7 lowers the multiplayer button.
     */
    protected int advanceTutorial() {
        this.step++;
        this.messageLabel.setText("");
        this.messageLabel.addAction(new SequenceAction(
                Actions.sizeTo(850.0f, 40.0f, 0.5f),
                Actions.sizeTo(850.0f, 500.0f, 0.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        messageLabel.setText(currentHint());
                    }
                })));
        if (this.step == tutorialSteps() + 1) {
            setActorLayer(this.leftTimer, false);
            setActorLayer(this.rightTimer, false);
            this.overlay.setVisible(false);
            this.tapWindow.setVisible(false);
            this.messageLabel.setVisible(false);
        } else {
            if (this.step == tutorialSteps()) {
                setActorLayer(this.leftTimer, true);
                setActorLayer(this.rightTimer, true);
            }
            switch (this.step) {
                case 2:
                    setActorLayer(this.quickGameButton, true);
                    break;
                case 3:
                    setActorLayer(this.quickGameButton, false);
                    setActorLayer(this.challengeButton, true);
                    break;
                case 4:
                    setActorLayer(this.challengeButton, false);
                    setActorLayer(this.careerButton, true);
                    break;
                case 5:
                    setActorLayer(this.careerButton, false);
                    setActorLayer(this.teamCareerButton, true);
                    break;
                case 6:
                    setActorLayer(this.teamCareerButton, false);
                    setActorLayer(this.multiplayerButton, true);
                    break;
                case 7:
                    setActorLayer(this.multiplayerButton, false);
                    break;
            }
        }
        return this.step;
    }

    /**
     * Re-reads every button label through translate(), so a language change shows up on the next
     * show(). It needs buildLayout() to have created the buttons.
     */
    public void refreshButtonTexts() {
        this.quickGameButton.setText(translate("QuickGame"));
        this.challengeButton.setText(translate("Challenge"));
        this.careerButton.setText(translate("PlayerCareer"));
        this.teamCareerButton.setText(translate("TeamCareer"));
        this.profileButton.setText(translate("Profile"));
        this.shopButton.setText(translate("Shop"));
        this.settingsButton.setText(translate("Settings"));
        this.multiplayerButton.setText(translate("Multiplayer"));
    }

    // Places the actor directly above or below the tutorial overlay.
    protected void setActorLayer(Actor actor, boolean visible) {
        int overlayIndex = this.overlay.getZIndex();
        int aboveLayer = overlayIndex + 1;
        int belowLayer = overlayIndex - 1;
        if (visible) {
            actor.setZIndex(aboveLayer);
        } else {
            actor.setZIndex(belowLayer);
        }
    }

    /**
     * Call order sets drawing order: the header and bottom bar are added first so the buttons draw
     * over the bar. The buttons are 145 units square at y 130, at x 90, 290, 490, 690, 890, then
     * 1290, 1490 and 1690, leaving the slot at 1090 empty.
     */
    protected void buildLayout() {
        addHeaderImage();
        addBottomBar();
        addQuickGameButton();
        addChallengeButton();
        addCareerButton();
        addTeamCareerButton();
        addMultiplayerButton();
        addProfileButton();
        addShopButton();
        addSettingsButton();
        addVersionLabel();
    }

    @Override
    public void show() {
        super.show();
        refreshButtonTexts();
        // Later show() calls on the same instance skip everything in this block.
        if (this.firstShow) {
            this.firstShow = false;
            game.getScreens().onBecomeActive();
            final Refreshable storePage = game.getSettings();
            OnlineGameClient client = game.getMessages();
            // The update popup's only button calls refresh() on the object from
            // game.getSettings().
            if (client.isUpdateRequired()) {
                showPopup(widgets.createOneButtonDialog(translate("NewVersionAvailable"), new TargetListener() {
                    @Override
                    public void onAttach() {
                        storePage.refresh();
                    }
                }));
            }
            final ProfileManager profileManager = game.getDeviceInfo();
            PlayerProfile player = profileManager.getProfile();
            // Yes and No both call dismissHintOne(false), and Yes also refreshes storePage. Later
            // has no listener, so it dismisses nothing.
            if (player.canShowHintOne()) {
                showPopup(widgets.createDefaultChoiceDialog(translate("QueryForRateDialog"),
                        new String[]{translate("Yes"), translate("No"), translate("Later")},
                        new TargetListener[]{
                            new TargetListener() {
                                @Override
                                public void onAttach() {
                                    super.onAttach();
                                    profileManager.dismissHintOne(false);
                                    storePage.refresh();
                                }
                            },
                            new TargetListener() {
                                @Override
                                public void onAttach() {
                                    super.onAttach();
                                    profileManager.dismissHintOne(false);
                                }
                            },
                            null
                        }));
            }
            CloudSaveSync cloudGame = game.getTracker();
            // Offered only to players not signed in to cloud sync. Register dismisses the hint and
            // opens the profile screen, No only dismisses it, and Later has no listener.
            if (player.canShowHintTwo() && !cloudGame.isLoggedIn()) {
                showPopup(widgets.createDefaultChoiceDialog(translate("QueryForRegisterDialog"),
                        new String[]{translate("Register"), translate("No"), translate("Later")},
                        new TargetListener[]{
                            new TargetListener() {
                                @Override
                                public void onAttach() {
                                    super.onAttach();
                                    profileManager.dismissHintTwo();
                                    openProfile();
                                }
                            },
                            new TargetListener() {
                                @Override
                                public void onAttach() {
                                    super.onAttach();
                                    profileManager.dismissHintTwo();
                                }
                            },
                            null
                        }));
            }
            client.requestInvitations();
        }
    }

    @Override
    protected void onCloseClicked() {
        changeScreen(new CreditsDialog());
    }

    /**
     * Reached from the quick game button. Outside the tutorial it opens the preview screen from
     * the screen factory; inside the tutorial it advances one step.
     */
    @Override
    public void onUpdate() {
        if (!isTutorialActive()) {
            changeScreen(game.getScreens().createPreviewScreen(session));
        } else {
            advanceTutorial();
        }
    }

    /**
     * False whenever no overlay was built, because messageLabel is then null. Otherwise it is true
     * from step 1 through tutorialSteps().
     */
    protected boolean isTutorialActive() {
        return isHintReady() && this.step <= tutorialSteps();
    }

    /**
     * Step count used by the tap handler, currentHint(), advanceTutorial() and isTutorialActive().
     */
    protected int tutorialSteps() {
        return 7;
    }
}
