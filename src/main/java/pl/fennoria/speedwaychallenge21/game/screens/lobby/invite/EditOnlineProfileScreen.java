/*
 * Shows and edits the player's online profile: logo, nickname, mail and password, with ways on to
 * registration, profile restore and the mail and password screens. On show, the controls are
 * hidden, the listener is registered and the profile is requested. The profile answer, posted to
 * the render thread, fills the controls and chooses which buttons appear, depending on whether a
 * mail address is set. Picking a logo runs from the arrow selector through LogoCatalog to the
 * preview. A logo that is not yet available can be bought after a confirmation dialog, and the
 * selected logo's name can be sent as the new profile logo. Nick and logo requests show the
 * waiting message, and the action-result callback hides it again.
 */
package pl.fennoria.speedwaychallenge21.game.screens.lobby.invite;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import app.game.AppGame;
import app.archive.NumberFormatter;
import app.archive.TargetListener;
import app.online.LogoCatalog;
import app.online.NoOpOnlineListener;
import app.online.OnlineGameClient;
import app.online.OnlineLogo;
import app.league.season.TutorialSession;

import pl.fennoria.speedwaychallenge21.core.model.common.Participant;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.LockedItemTable;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.PagedSelectorWindow;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.BaseScreen;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.ProfileScreen;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.RecordTableScreen;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.StatisticsScreen;
import pl.fennoria.speedwaychallenge21.game.screens.menu.skin.ButtonStyleType;

public class EditOnlineProfileScreen extends BaseScreen {

    /**
     * Arrow selector whose selected index is used directly as the LogoCatalog index; its pages are
     * reset on every show.
     */
    private PagedSelectorWindow logoSelector;
    /**
     * Preview drawn over the middle of the selector; clicking it runs the same purchase check as
     * the buy button.
     */
    private LockedItemTable logoPreview;
    private TextButton buyLogoButton;
    private TextButton changeLogoButton;
    private TextField nickNameField;
    /**
     * Holds the value label of the mail row, not its caption. Its text is either the profile
     * address or the translated Undefined text, and that text is passed to the reset-password and
     * change-mail screens.
     */
    private Label mailLabel;
    private TextButton changeNickButton;
    private TextButton changeMailButton;
    private TextButton resetPasswordButton;
    private TextButton passwordChangeButton;
    private TextButton registerButton;

    private TextButton restoreProfileButton;
    /**
     * Visible from construction until the first profile answer, and again while a nick or logo
     * request is pending.
     */
    private Actor waitingIndicator;

    /**
     * Kept so that every screen opened from here gets the same host.
     */
    private final TutorialSession screenHost;
    private final OnlineGameClient profileService;
    /**
     * Final and created once, so hide removes the very instance that show added.
     */
    private final NoOpOnlineListener responseListener;


    public EditOnlineProfileScreen(TutorialSession host) {
        super(host, "EditOnlineProfile", false);
        screenHost = host;

        profileService = AppGame.getInstance().getMessages();
        // Server responses are handed over to the render thread
        responseListener = new NoOpOnlineListener() {
            @Override
            public void onProfileUpdated(final String nickName, final String mailAddress, final String logoFileName) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        EditOnlineProfileScreen.this.showProfile(nickName, mailAddress, logoFileName);
                    }
                });
            }

            @Override
            public void onActionResult(final boolean isSuccess, final String result) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        EditOnlineProfileScreen.this.onNickChanged(isSuccess, result);
                    }
                });
            }
        };
        // Controls are created only here. show just resets selector pages and visibility, so
        // repeated show calls reuse the same actors.
        buildLayout();
    }

    private void openResetPassword() {
            // Passes the mail row's current text; when no address is set, this is the translated
            // Undefined text.
            changeScreen(new ResetPasswordScreen(screenHost, mailLabel.getText().toString()));

    }

    private void openRestoreProfile() {
        changeScreen(new RestoreProfileScreen(screenHost));
    }

    private void openRegister() {
            changeScreen(new MailAndPasswordScreen(screenHost));

    }

    /**
     * The checks run in order. With no selected logo, or a logo that is already available, it
     * returns silently. Otherwise the cost from getSecondary is checked against the device
     * profile, and either a confirmation dialog or a not-enough-currency message is shown.
     */
    private void confirmLogoPurchase() {
        Participant logo = getSelectedLogo();
        if(logo == null) {
            return;
        }
        if(logo.isAvailable()) {
            return;
        }

        if(game.getDeviceInfo().getProfile().canAffordMinus(logo.getSecondary())) {
            // The logo travels as the listener's target and is cast back to OnlineLogo on confirm.
            // getSelectedLogo returns an OnlineLogo, so the cast holds for the value taken from
            // it.
            showPopup(widgets.createOneButtonDialog(translate("AreYouSureYouWantToBuyLogoFor") + " " + NumberFormatter.formatScs(logo.getSecondary()) + "?", new TargetListener(logo) {
                @Override
                public void onAttach() {
                    EditOnlineProfileScreen.this.buyLogo((OnlineLogo) getTarget());
                }
            }));
        }
        else {
            // The message puts the not-enough text and the needed amount on two lines, joined by a
            // CRLF break.
            showPopup(widgets.createDialogWithText(translate("NotEnoughSCS")+ "\r\n" + translate("YouNeed") + " " + NumberFormatter.formatScs(logo.getSecondary()) +"!"));
        }
    }

    private void showSelectedLogo(OnlineLogo logo) {
        // The texture is looked up by the logo's name through the game services and placed in the
        // preview.
        TextureRegion logoTexture = game.getServices().getGame().namedDrawable(logo.getLogoName()).getRegion();
        logoPreview.setTextureRegion(logo, logoTexture);
        // The buy and change-logo buttons share bounds 1200, 820, 400 by 100, so one of the two
        // fields is made visible and the other hidden, depending on isAvailable.
        if(logo.isAvailable()) {
            buyLogoButton.setVisible(true);
            changeLogoButton.setVisible(false);
        }
        else {
            buyLogoButton.setVisible(false);
            changeLogoButton.setVisible(true);
        }

    }

    private void buyLogo(OnlineLogo logo) {
        // addPenalty is applied with the logo before the refresh, so showSelectedLogo reads
        // isAvailable after that call; the score animation then starts.
        game.getDeviceInfo().addPenalty(logo);
        showSelectedLogo(logo);
        startScoreAnimation();
    }


    private void onBuyLogoClicked() {
        confirmLogoPurchase();
    }

    private void onLogoChangeClicked() {
        waitingIndicator.setVisible(true);
        OnlineLogo logo = getSelectedLogo();
        if(logo != null) {
            // The server receives the logo's name, not the selector index.
            profileService.sendLogoFileName(logo.getLogoName());
        }
    }

    private void openChangeMail() {
            changeScreen(new ChangeMailScreen(screenHost, mailLabel.getText().toString()));
    }

    private void changeNickName() {
        // Trimmed first, so a name made only of spaces counts as empty and shows the WriteNickName
        // prompt. The field caps typing at 30 characters. The name is final so the dialog's
        // listener can capture it.
        final String nickName = nickNameField.getText().trim();
        if(nickName.length() > 0) {
            showPopup(widgets.createOneButtonDialog(translate("AreYouSureToChangeNickName"), new TargetListener() {
                @Override
                public void onAttach() {
                    super.onAttach();
                    // The waiting message goes up only once the dialog is confirmed, right before
                    // the request is sent.
                    EditOnlineProfileScreen.this.waitingIndicator.setVisible(true);
                    EditOnlineProfileScreen.this.profileService.sendChangeNickName(nickName);
                }
            }));
        }
        else {
            showPopup(widgets.createDialogWithText(translate("WriteNickName")));
        }
    }

    private void openChangePassword() {
        changeScreen(new ChangePasswordScreen(screenHost));
    }

    /**
     * Always hides the waiting message. Only on failure is the server's result string shown as
     * translated text; success adds nothing here.
     */
    private void onNickChanged(boolean isSuccess, String result) {
        waitingIndicator.setVisible(false);
        if(!isSuccess) {
            showPopup(widgets.createDialogWithText(translate(result)));
        }
    }

    private TextButton createBuyButton() {
        TextButton button = widgets.createDefaultTextButton(translate("Buy"));
        // x 1200 starts 50 units right of the selector, which ends at 650 + 500 = 1150.
        button.setBounds(1200, 820, 400, 100);
        button.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onBuyLogoClicked();
            }
        });
        stage.addActor(button);
        return button;
    }

    private TextButton createChangeLogoButton() {
        TextButton button = widgets.createDefaultTextButton(translate("Change"));
        button.setBounds(1200, 820, 400, 100);
        button.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onLogoChangeClicked();
            }
        });
        stage.addActor(button);
        return button;
    }

    private TextButton createChangeMailButton() {
        TextButton button = widgets.createDefaultTextButton(translate("Change"));
        // Shares the rectangle 1200, 500, 400 by 100 with the register button; showProfile shows
        // one or the other, depending on whether a mail address is set.
        button.setBounds(1200, 500, 400, 100);
        button.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                openChangeMail();
            }
        });
        stage.addActor(button);
        return button;
    }

    private TextButton createChangeNickButton() {
        TextButton button = widgets.createDefaultTextButton(translate("Change"));
        button.setBounds(1200, 650, 400, 100);
        button.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                changeNickName();
            }
        });
        stage.addActor(button);
        return button;
    }

    private TextButton createChangePasswordButton() {
        TextButton button = widgets.createDefaultTextButton(translate("Change"));
        // Sits at x 1410, beside the 190-wide reset button at 1200. That button ends at 1390,
        // leaving a 20-unit gap on the password row.
        button.setBounds(1410, 350, 190, 100);
        button.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                openChangePassword();
            }
        });
        stage.addActor(button);
        return button;
    }

    private PagedSelectorWindow createLogoSelector() {
        // Each selection change calls onLogoSelected, which refreshes the preview for the new
        // index.
        PagedSelectorWindow selector = widgets.createArrowSelection(new TargetListener() {
            @Override
            public void onAttach() {
                EditOnlineProfileScreen.this.onLogoSelected();
            }
        });
        // Spans x 650 to 1150. The 163-wide preview at x 820 sits close to its middle, since 650 +
        // (500 - 163) / 2 = 818.5.
        selector.setBounds(650, 800, 500, 163);
        stage.addActor(selector);
        return selector;
    }

    private LockedItemTable createLogoPreview() {
        LockedItemTable preview = widgets.createToggle(false);
        // Made touchable explicitly so the click listener below receives input.
        preview.setTouchable(Touchable.enabled);
        preview.setBounds(820, 800, 163, 163);
        preview.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                onLogoPreviewClicked();
            }
        });
        stage.addActor(preview);
        return preview;
    }

    private Label createMailLabel() {
        Label mailLabel = widgets.createDefaultLargeLabel(translate("Mail") + ":");
        mailLabel.setBounds(200, 500, 400, 100);
        mailLabel.setAlignment(Align.right);
        stage.addActor(mailLabel);

        // Starts empty; showProfile fills it with the address or the Undefined text.
        Label mailValue = widgets.createDefaultLargeLabel("");
        mailValue.setBounds(650, 500, 500, 100);
        stage.addActor(mailValue);

        return mailValue;
    }


    private TextField createNickNameField() {
        Label nickNameLabel = widgets.createDefaultLargeLabel(translate("NickName") + ":");
        nickNameLabel.setBounds(200, 650, 400, 100);
        nickNameLabel.setAlignment(Align.right);
        stage.addActor(nickNameLabel);

        TextField nickNameField = widgets.createDefaultTextField("");
        nickNameField.setBounds(650, 650, 500, 100);
        nickNameField.setMaxLength(30);
        stage.addActor(nickNameField);
        return nickNameField;
    }

    private com.badlogic.gdx.scenes.scene2d.ui.Button createBackButton() {
        com.badlogic.gdx.scenes.scene2d.ui.Button button = widgets.createReturnButton();
        // Bottom row of 145-square buttons: ranking at 645, back at 825 and shop at 1005. Each
        // starts 35 units past the previous one's right edge, since 645 + 145 + 35 = 825.
        button.setBounds(825, 30, 145, 145);
        button.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                changeScreen(new StatisticsScreen(host));
            }
        });
        stage.addActor(button);
        return button;
    }


    private TextButton createPasswordRow() {
        Label passwordLabel = widgets.createDefaultLargeLabel(translate("Password")+ ":");
        passwordLabel.setBounds(200, 350, 400, 100);
        passwordLabel.setAlignment(Align.right);
        stage.addActor(passwordLabel);

        // A fixed mask is shown instead of any stored password; this row only offers the reset
        // action next to it.
        Label passwordValue = widgets.createDefaultLargeLabel("*****");
        passwordValue.setBounds(650, 350, 500, 100);
        stage.addActor(passwordValue);

        TextButton resetButton = widgets.createDefaultTextButton(translate("Reset"));
        resetButton.setBounds(1200, 350, 190, 100);
        resetButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                openResetPassword();
            }
        });
        stage.addActor(resetButton);
        return resetButton;
    }

    /**
     * Creation order sets drawing order, since scene2d draws later actors on top. The preview
     * lands above the selector, and the bottom buttons are drawn above the waiting message.
     */
    private void buildLayout() {
        logoSelector = createLogoSelector();
        logoPreview = createLogoPreview();
        buyLogoButton = createChangeLogoButton();
        changeLogoButton = createBuyButton();

        nickNameField = createNickNameField();
        changeNickButton = createChangeNickButton();

        mailLabel = createMailLabel();
        changeMailButton = createChangeMailButton();
        resetPasswordButton = createRegisterButton();
        passwordChangeButton = createPasswordRow();
        registerButton = createChangePasswordButton();
        restoreProfileButton = createRestoreProfileButton();
        waitingIndicator = createWaitingIndicator();

        addSkipButton();
        createRankingButton();
        createBackButton();
        createShopButton();
    }

    private TextButton createRestoreProfileButton() {
        TextButton button = widgets.createDefaultTextButton(translate("RestoreProfile"));
        // Lower in the value column, at y 200, under the password row.
        button.setBounds(650, 200, 500, 100);
        button.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                openRestoreProfile();
            }
        });
        stage.addActor(button);
        return button;
    }


    private TextButton createRegisterButton() {
        TextButton button = widgets.createDefaultTextButton(translate("Register"));
        button.setBounds(1200, 500, 400, 100);
        button.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                openRegister();
            }
        });
        stage.addActor(button);
        return button;
    }

    private com.badlogic.gdx.scenes.scene2d.ui.Button createRankingButton() {
        com.badlogic.gdx.scenes.scene2d.ui.Button button = widgets.createOnlineRankingsButton();
        button.setBounds(645, 30, 145, 145);
        button.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                changeScreen(new ProfileScreen(host));
            }
        });
        stage.addActor(button);
        return button;
    }

    private com.badlogic.gdx.scenes.scene2d.ui.Button createShopButton() {
        com.badlogic.gdx.scenes.scene2d.ui.Button button = new com.badlogic.gdx.scenes.scene2d.ui.Button(widgets.getStyleProvider().getButtonStyle(ButtonStyleType.SHOP));
        button.setBounds(1005, 30, 145, 145);
        button.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                changeScreen(new RecordTableScreen(host));
            }
        });
        stage.addActor(button);
        return button;
    }

    private Actor createWaitingIndicator() {
        Actor indicator = widgets.createCenteredMessage(translate("WaitingForServerResponse"));
        // Made visible at creation, so the message shows while the first profile request is
        // pending, until showProfile hides it.
        indicator.setVisible(true);
        stage.addActor(indicator);
        return indicator;
    }

    private OnlineLogo getSelectedLogo() {
        // The selector index maps straight into LogoCatalog; every caller checks the result for
        // null before using it.
        return LogoCatalog.getLogo(logoSelector.getSelectedIndex());
    }

    /**
     * Hides the interactive controls before the profile arrives; the logo preview and the waiting
     * message are left as they are.
     */
    private void hideAllControls() {
        logoSelector.setVisible(false);
        nickNameField.setVisible(false);
        changeNickButton.setVisible(false);
        mailLabel.setVisible(false);
        changeMailButton.setVisible(false);
        resetPasswordButton.setVisible(false);
        passwordChangeButton.setVisible(false);
        registerButton.setVisible(false);
        restoreProfileButton.setVisible(false);
        buyLogoButton.setVisible(false);
        changeLogoButton.setVisible(false);
    }

    /**
     * Runs on the render thread for each profile answer. It writes the nickname into the field and
     * moves the selector to the catalog index of the logo name. A null or empty address shows the
     * Undefined text, puts the register button in the change-mail button's place, hides the
     * change-password button and opens the register prompt. A set address does the reverse.
     */
    private void showProfile(String nickName, String mail, String logo) {
        waitingIndicator.setVisible(false);
        logoSelector.setVisible(true);
        buyLogoButton.setVisible(true);
        nickNameField.setText(nickName);
        nickNameField.setVisible(true);
        changeNickButton.setVisible(true);
        restoreProfileButton.setVisible(true);
        passwordChangeButton.setVisible(true);

        int index = LogoCatalog.indexOfLogo(logo);
        logoSelector.setSelectedIndex(index);

        if(mail != null && mail.length() > 0) {
            mailLabel.setText(mail);
            mailLabel.setVisible(true);
            changeMailButton.setVisible(true);
            resetPasswordButton.setVisible(false);
            registerButton.setVisible(true);
        }
        else {
            mailLabel.setText(translate("Undefined"));
            mailLabel.setVisible(true);
            changeMailButton.setVisible(false);
            resetPasswordButton.setVisible(true);
            registerButton.setVisible(false);
            // The prompt opens on every profile answer that has no address, not only the first.
            showPopup(widgets.createDialogWithText(translate("QueryForRegisterDialog")));
        }
    }

    private void onLogoPreviewClicked() {
        confirmLogoPurchase();
    }

    /**
     * With a null logo, the previous preview stays. toFront keeps the preview drawn above the
     * selector after each change.
     */
    private void onLogoSelected() {
        OnlineLogo logo = getSelectedLogo();
        if(logo != null) {
            showSelectedLogo(logo);
        }
        logoPreview.toFront();
    }

    @Override
    public void dispose() {
        super.dispose();
        // After the base disposal, it also calls unload on the game services' game object.
        game.getServices().getGame().unload();
    }


    @Override
    public void hide() {
        // Only takes the listener off; show adds it again next time.
        profileService.removeListener(responseListener);
    }

    @Override
    public void show() {
        super.show();
        // Resets the selector to LogoCatalog's empty names at index 0 before the profile arrives;
        // showProfile then moves it to the profile's logo.
        logoSelector.setPages(LogoCatalog.createEmptyNames(), 0);
        hideAllControls();
        profileService.addListener(responseListener);
        // The request goes out after the listener is added, so its answer has a listener in place
        // when it arrives.
        profileService.requestOnlineProfile();
    }
}
