/*
 * Store screen that lists purchasable items in a scrolling grid four columns wide. The three mode
 * unlocks, the ad remover and the extra-slots offer appear only while the billing manager's flags
 * allow them, while the eight currency packs are always listed. Tapping an item registers a
 * one-off callback with the billing manager. Unlock purchases show a confirmation and rebuild the
 * grid so bought items disappear, while currency purchases start the score animation. A separate
 * button restores earlier purchases and refreshes the grid when that succeeds.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonWithText;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.util.ArrayList;

import app.archive.TargetListener;
import app.profile.PurchaseManager2;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;
import pl.fennoria.speedwaychallenge21.game.screens.menu.skin.ButtonStyleType;

public class StoreScreen extends BaseScreen {

    private ButtonWithText enableCareerButton;
    private ButtonWithText enableLeagueButton;
    private ButtonWithText enableOnlineButton;
    private ButtonWithText removeAdsButton;
    private ButtonWithText enableFullModeButton;
    private ButtonWithText moreSlotsButton;
    private Table storeTable;
    private ButtonWithText scp10kButton;
    private ButtonWithText scp20kButton;
    private ButtonWithText scp100kButton;
    private ButtonWithText scp500kButton;

    private ButtonWithText scs50Button;
    private ButtonWithText scs100Button;
    private ButtonWithText scs500Button;
    private ButtonWithText scs2500Button;
    /**
     * Taken from the game when the screen is created and used for every purchase flag check and
     * callback registration.
     */
    private PurchaseManager2 billing = game.getPayments();

    public StoreScreen() {
        super(null, "Store", true);
        // The buttons and table are created once here; which of them appear is decided later by
        // layoutItems in show.
        buildLayout();
    }

    /**
     * Rebuilds the grid from scratch, four cells per row. For example, with nothing bought and the
     * ad remover available the list holds the four unlock buttons, the ad remover and eight
     * currency packs. Those 13 items fill rows of 4, 4, 4 and 1.
     */
    private void layoutItems() {
        ArrayList<Actor> items = new ArrayList<>();
        // The full-mode button is offered while any one of the three unlocks is still unbought,
        // with only the unbought individual unlocks listed after it.
        if (!this.billing.isPremiumBought() || !this.billing.isVipBought() || !this.billing.isExtraBought()) {
            items.add(enableFullModeButton);
            if (!this.billing.isPremiumBought()) {
                items.add(enableCareerButton);
            }
            if (!this.billing.isVipBought()) {
                items.add(enableLeagueButton);
            }
            if (!this.billing.isExtraBought()) {
                items.add(enableOnlineButton);
            }
        }

        if (this.billing.isTrialAvailable()) {
            items.add(removeAdsButton);
        }

        // Extra slots are offered only once premium or VIP is owned and the special flag is not
        // yet set.
        if ((this.billing.isPremiumBought() || this.billing.isVipBought()) && !this.billing.isSpecialBought()) {
            items.add(moreSlotsButton);
        }

        items.add(scp10kButton);
        items.add(scp20kButton);
        items.add(scp100kButton);
        items.add(scp500kButton);

        items.add(scs50Button);
        items.add(scs100Button);
        items.add(scs500Button);
        items.add(scs2500Button);

        // Clearing first makes repeated calls, after purchases or on each show, replace the grid
        // instead of adding to it.
        storeTable.clear();

        int index = 0;

        // The first row is opened before the loop, so the loop only needs to open a new row after
        // every fourth item.
        storeTable.row().height(186).padTop(75);

        for (int i = 0; i < items.size(); i++) {
            Actor item = items.get(i);
            storeTable.add(item);

            index++;

            // After each fourth cell a new row is started with bottom padding. When the item count
            // is a multiple of four, this leaves an empty row at the end.
            if (index == 4) {
                storeTable.row().height(186).padTop(75).padBottom(75);
                index = 0;
            }
        }

    }

    private void restorePurchases() {
        // Success and failure are reported through the two halves of the listener. On success the
        // grid rebuild is posted with postRunnable, so it runs on the rendering thread in a later
        // frame, after the message popup is shown.
        this.billing.setRefreshCallback(new TargetListener() {
            @Override
            public void onAttach() {
                super.onAttach();
                StoreScreen.this.showMessage(StoreScreen.this.translate("PurchasesRestored"));
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        layoutItems();
                    }
                });
            }

            @Override
            public void onDetach() {
                super.onDetach();
                StoreScreen.this.showMessage(StoreScreen.this.translate("PurchasesRestoreFailed"));
            }
        });
    }

    /**
     * Each message opens as a popup dialog showing only the given text.
     */
    private void showMessage(String message) {
        showPopup(this.widgets.createDialogWithText(message));
    }


    private void buildLayout() {
        Actor storeTableBackground = this.widgets.createDefaultWindow("");
        // The background window is disabled for touch so it never takes taps meant for the scroll
        // pane that is added on top of it.
        storeTableBackground.setBounds(150, 250, 1630, 690);
        storeTableBackground.setTouchable(Touchable.disabled);
        stage.addActor(storeTableBackground);

        scp10kButton = this.widgets.createNormalButtonWithText(translate("10k SCP"), ButtonStyleType.BUY_SC_POINTS_1);

        // Each currency button registers its tier's callback with the billing manager only when
        // tapped. The callback's onAttach starts the score animation, and unlike the unlock
        // buttons it leaves the grid alone because currency packs are always listed.
        scp10kButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                StoreScreen.this.billing.setTier10kCallback(new TargetListener() {
                    @Override
                    public void onAttach() {
                        startScoreAnimation();
                    }
                });
            }
        });
        scp20kButton = this.widgets.createNormalButtonWithText(translate("20k SCP"), ButtonStyleType.BUY_SC_POINTS_2);
        scp20kButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                StoreScreen.this.billing.setTier20kCallback(new TargetListener() {
                    @Override
                    public void onAttach() {
                        startScoreAnimation();
                    }
                });
            }
        });
        scp100kButton = this.widgets.createNormalButtonWithText(translate("100k SCP"), ButtonStyleType.BUY_SC_POINTS_3);
        scp100kButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                StoreScreen.this.billing.setTier100kCallback(new TargetListener() {
                    @Override
                    public void onAttach() {
                        startScoreAnimation();
                    }
                });
            }
        });
        scp500kButton = this.widgets.createNormalButtonWithText(translate("500k SCP"), ButtonStyleType.BUY_SC_POINTS_4);
        scp500kButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                StoreScreen.this.billing.setTier500kCallback(new TargetListener() {
                    @Override
                    public void onAttach() {
                        startScoreAnimation();
                    }
                });
            }
        });
        scs50Button = this.widgets.createNormalButtonWithText(translate("50 SCS"), ButtonStyleType.BUY_SC_STARS_1);
        scs50Button.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                StoreScreen.this.billing.setTier50Callback(new TargetListener() {
                    @Override
                    public void onAttach() {
                        startScoreAnimation();
                    }
                });
            }
        });
        scs100Button = this.widgets.createNormalButtonWithText(translate("100 SCS"), ButtonStyleType.BUY_SC_STARS_2);
        scs100Button.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                StoreScreen.this.billing.setTier100Callback(new TargetListener() {
                    @Override
                    public void onAttach() {
                        startScoreAnimation();
                    }
                });
            }
        });
        scs500Button = this.widgets.createNormalButtonWithText(translate("500 SCS"), ButtonStyleType.BUY_SC_STARS_3);
        scs500Button.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                StoreScreen.this.billing.setTier500Callback(new TargetListener() {
                    @Override
                    public void onAttach() {
                        startScoreAnimation();
                    }
                });
            }
        });
        scs2500Button = this.widgets.createNormalButtonWithText(translate("2500 SCS"), ButtonStyleType.BUY_SC_STARS_4);
        scs2500Button.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                StoreScreen.this.billing.setTier2500Callback(new TargetListener() {
                    @Override
                    public void onAttach() {
                        startScoreAnimation();
                    }
                });
            }
        });
        removeAdsButton = this.widgets.createNormalButtonWithText(translate("RemoveAds"), ButtonStyleType.REMOVE_ADS);
        removeAdsButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                StoreScreen.this.billing.setTrialCallback(new TargetListener() {
                    @Override
                    public void onAttach() {
                        StoreScreen.this.showMessage(StoreScreen.this.translate("YouHaveBoughtAdsRemover"));
                        // The grid is rebuilt so that the ad remover drops out once
                        // isTrialAvailable reports false.
                        layoutItems();
                    }
                });
            }
        });

        enableCareerButton = this.widgets.createNormalButtonWithText(translate("EnableCareer"), ButtonStyleType.ENABLE_CAREER);
        enableCareerButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                StoreScreen.this.billing.setVipCallback(new TargetListener() {
                    @Override
                    public void onAttach() {
                        StoreScreen.this.showMessage(StoreScreen.this.translate("YouHaveBoughtCareerEnable"));
                        // The grid is rebuilt after the message so that the unlock buttons and the
                        // extra-slots offer reflect the new purchase flags.
                        StoreScreen.this.layoutItems();
                    }
                });
            }
        });

        enableLeagueButton = this.widgets.createNormalButtonWithText(translate("EnableLeague"), ButtonStyleType.ENABLE_LEAGUE);
        enableLeagueButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                StoreScreen.this.billing.setExtraCallback(new TargetListener() {
                    @Override
                    public void onAttach() {
                        StoreScreen.this.showMessage(StoreScreen.this.translate("YouHaveBoughtLeagueEnable"));
                        StoreScreen.this.layoutItems();
                    }
                });
            }
        });

        enableOnlineButton = this.widgets.createNormalButtonWithText(translate("EnableOnline"), ButtonStyleType.ENABLE_ONLINE);
        enableOnlineButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                StoreScreen.this.billing.setSpecialCallback(new TargetListener() {
                    @Override
                    public void onAttach() {
                        StoreScreen.this.showMessage(StoreScreen.this.translate("YouHaveBoughtOnlineEnable"));
                        StoreScreen.this.layoutItems();
                    }
                });
            }
        });
        enableFullModeButton = this.widgets.createNormalButtonWithText(translate("EnableFullMode"), ButtonStyleType.ENABLE_FULL_MODE);
        enableFullModeButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                StoreScreen.this.billing.setPremiumCallback(new TargetListener() {
                    @Override
                    public void onAttach() {
                        StoreScreen.this.showMessage(StoreScreen.this.translate("YouHaveBoughtFullModeEnable"));
                        layoutItems();
                    }
                });
            }
        });
        moreSlotsButton = this.widgets.createNormalButtonWithText(translate("GetMoreSlots"), ButtonStyleType.MORE_CAREER_SLOTS);
        moreSlotsButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                StoreScreen.this.billing.setGoldCallback(new TargetListener() {
                    @Override
                    public void onAttach() {
                        StoreScreen.this.showMessage(StoreScreen.this.translate("YouHaveBoughtMoreSaveSlots"));
                        layoutItems();
                    }
                });
            }
        });

        storeTable = new Table();

        // The four columns are 186 wide. With the paddings the row spans 113 + 4×186 + 3×200 + 123
        // = 1580 pixels, which fits within the scroll pane's 1600-pixel width.
        storeTable.columnDefaults(0).width(186).padLeft(113);
        storeTable.columnDefaults(1).width(186).padLeft(200);
        storeTable.columnDefaults(2).width(186).padLeft(200);
        storeTable.columnDefaults(3).width(186).padLeft(200).padRight(123);


        ScrollPane scrollPane = this.widgets.createTransparentScrollPane(storeTable);
        // The pane is inset inside the background window, moved up 15 pixels and shrunk by 30 in
        // each dimension, giving 1600x660.
        scrollPane.setBounds(storeTableBackground.getX(), storeTableBackground.getY()+15, storeTableBackground.getWidth()-30, storeTableBackground.getHeight()-30);
        // Only vertical scrolling is allowed, so extra rows scroll while the four fixed columns
        // never scroll sideways.
        scrollPane.setScrollingDisabled(true, false);
        // The scroll bar stays visible instead of fading, which shows that more rows can be
        // scrolled to.
        scrollPane.setFadeScrollBars(false);

        stage.addActor(scrollPane);

        Actor restorePurchaseButton = widgets.createRestorePurchasesButton();
        restorePurchaseButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                restorePurchases();
            }
        });

        // The restore button sits below the store window, near its right edge.
        restorePurchaseButton.setBounds(1600, 70, 145, 145);
        stage.addActor(restorePurchaseButton);
    }

    @Override
    public void show() {
        super.show();
        // The grid is rebuilt on every show, after the base setup, so purchases made elsewhere are
        // reflected when the screen returns.
        layoutItems();
    }

}
