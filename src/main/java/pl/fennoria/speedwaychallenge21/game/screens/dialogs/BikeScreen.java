/*
 * Shows one of the player's bikes at a time, chosen by a zero-based bikeIndex that maps to slots 1
 * to 6 of the schedule store. The constructor builds every actor once and finds the index of the
 * player's current bike. show and the arrow buttons call refresh, which reruns the nav, status,
 * image, stat and check updates for the selected bike. The other buttons lead to the parts, garage
 * and transport screens, or make the shown bike the default.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import app.textures.EquipmentTextures;
import app.league.season.SeasonSession;
import app.career.budget.EquipmentManager2;
import equipment.Component;
import equipment.Motorbike;
import renlenex.rider.gear.Racer;
import pl.fennoria.speedwaychallenge21.core.enums.EquipmentComponentType;
import pl.fennoria.speedwaychallenge21.core.enums.TrackGrip;
import pl.fennoria.speedwaychallenge21.game.screens.StatFormatter;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.LabeledProgressBar;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.TripleProgressPanel;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.WidgetFactory;

public class BikeScreen extends BaseCareerScreen {
    /**
     * The four triple panels take one text and one value per track grip. The two small bars take a
     * single text and value. All are filled or reset by updateStats.
     */
    private LabeledProgressBar weightStat;
    private LabeledProgressBar brakeStat;
    private TripleProgressPanel clutchStat;
    private TripleProgressPanel rearTireStat;
    private TripleProgressPanel torqueStat;
    private TripleProgressPanel powerStat;
    private Label statusLabel;
    private Label setDefaultLabel;
    private Button setDefaultButton;
    /**
     * Part layers drawn over the showcase. updateImages sets or clears their drawables, and
     * buildLayout fixes their stacking.
     */
    private Image rearTireImage;
    private Image rearCoverImage;
    private Image coverImage;
    private Image frontTireImage;
    private Image wheelImage;
    private Image frameImage;
    private Image engineImage;
    private Image wheelBackImage;
    private EquipmentTextures partImages;
    protected SeasonSession gameState;
    private EquipmentManager2 bikeList;
    private Racer garage;
    private StatFormatter statFormatter;
    /**
     * Zero-based. getSelectedBike adds one to reach the store's slot number, so 0 means slot 1.
     */
    private int bikeIndex;
    private Label titleLabel;
    private Button nextButton;
    private Button prevButton;
    private Button checkButton;

    public BikeScreen(SeasonSession gameState1) {
        super(gameState1, "Bike", true);
        this.gameState = gameState1;
        partImages = game.getServices().getDatabase();
        bikeList = gameState.getScheduleStore();
        garage = gameState.getPlayer();
        statFormatter = new StatFormatter();
        // The actors are built here, but refresh is deferred to show, because the update methods
        // write into the widgets built here.
        buildLayout();

        // Searches slots 1 to 6 by reference for the player's current bike. If none matches,
        // bikeIndex keeps its default of 0 and slot 1 is shown first. For example, a current bike
        // in slot 3 gives bikeIndex 2.
        for (int i = 0; i < 6; i++) {
            if (bikeList.findSlot(i + 1) == garage.getBike()) {
                bikeIndex = i;
                break;
            }
        }
    }

    private void addShowcase() {
        Actor bike = partImages.motoBackgroundIcon();

        // Background artwork that the part image bounds are laid over.
        bike.setBounds(145, 340, 783, 423);
        stage.addActor(bike);
    }

    private void addNavigation() {
        prevButton = widgets.createLeftArrowButton();
        prevButton.setBounds(225, 810, 100, 100);
        // The handlers receive the event arguments but do not use them.
        prevButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent e, float x, float y, int pointer, int button) {
                super.touchUp(e, x, y, pointer, button);
                onPrevBike(e, x, y, pointer, button);
            }
        });
        stage.addActor(prevButton);

        nextButton = widgets.createRightArrowButton();
        nextButton.setBounds(725, 810, 100, 100);
        nextButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent e, float x, float y, int pointer, int button) {
                super.touchUp(e, x, y, pointer, button);
                onNextBike(e, x, y, pointer, button);
            }
        });
        stage.addActor(nextButton);

        // Empty until updateStats writes the bike's level into it.
        titleLabel = widgets.createLargeLabel("", Align.center);
        titleLabel.setBounds(350, 800, 350, 100);
        stage.addActor(titleLabel);
    }

    private void addCoverImage() {
        coverImage = new Image();
        coverImage.setBounds(229, 418, 629, 343);
        stage.addActor(coverImage);
    }

    private void addSetDefaultLabel() {
        setDefaultLabel = widgets.createNormalLabel(translate("SetAsDefault"));
        setDefaultLabel.setBounds(400, 90, 300, 145);
        stage.addActor(setDefaultLabel);
    }

    private void addStatsTable() {
        Actor statsHolder = widgets.createDefaultWindow("");
        statsHolder.setBounds(970, 280, 860, 660);
        // Disabled so the backdrop window does not catch taps.
        statsHolder.setTouchable(Touchable.disabled);
        stage.addActor(statsHolder);

        statusLabel = widgets.createColoredNormalLabel("", WidgetFactory.whiteColor);
        powerStat = widgets.createColorableLabeledProgressBar("", "", "");
        torqueStat = widgets.createColorableLabeledProgressBar("", "", "");
        rearTireStat = widgets.createColorableLabeledProgressBar("", "", "");
        clutchStat = widgets.createColorableLabeledProgressBar("", "", "");
        brakeStat = widgets.createSmallProgressPanel();
        weightStat = widgets.createSmallProgressPanel();

        Table statsTable = new Table();

        // Column 0 holds a 64-wide icon and column 1 stretches to the table width, so every row
        // lines up as an icon followed by its widget.
        statsTable.columnDefaults(0).width(64).padRight(20);
        statsTable.columnDefaults(1).expandX().fillX();

        statsTable.setBounds(1000, 310, 800, 600);
        // Seven rows of height 85: status, power, torque, rear tire, clutch, brake and weight.
        // Each icon pairs with its widget only by row position.
        statsTable.row().height(85);
        statsTable.add(assets.motoStatusIcon()).height(64);
        statsTable.add(statusLabel);
        statsTable.row().height(85);
        statsTable.add(assets.accelerationIcon()).height(64);
        statsTable.add(powerStat);
        statsTable.row().height(85);
        statsTable.add(assets.speedIcon()).height(64);
        statsTable.add(torqueStat);
        statsTable.row().height(85);
        statsTable.add(assets.gripIcon()).height(64);
        statsTable.add(rearTireStat);
        statsTable.row().height(85);
        statsTable.add(assets.startAccelerationIcon()).height(64);
        statsTable.add(clutchStat);
        statsTable.row().height(85);
        statsTable.add(assets.startDelayIcon()).height(64);
        statsTable.add(brakeStat);
        statsTable.row().height(85);
        statsTable.add(assets.defectRiskIcon()).height(64);
        statsTable.add(weightStat);

        stage.addActor(statsTable);

        Actor info = assets.infoIcon();

        info.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent e, float x, float y, int pointer, int button) {
                super.touchUp(e, x, y, pointer, button);
                // Tapping the info icon shows a popup dialog built by the widget factory.
                showPopup(widgets.createDefaultDialog(assets));
            }
        });

        info.setBounds(1735, 830, 64, 64);
        stage.addActor(info);
    }

    private void addEngineImage() {
        engineImage = new Image();
        engineImage.setBounds(458, 396, 185, 224);
        stage.addActor(engineImage);
    }

    private void addCheckButton() {
        // Its checked state is set by updateCheck, not by the user's tap alone.
        checkButton = assets.garageButton();
        checkButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent e, float x, float y, int pointer, int button) {
                super.touchUp(e, x, y, pointer, button);
                openPartsScreen(e, x, y, pointer, button);
            }
        });
        checkButton.setBounds(1150, 90, 145, 145);
        stage.addActor(checkButton);
    }

    private void addFrameImage() {
        frameImage = new Image();
        frameImage.setBounds(199, 364, 604, 384);
        stage.addActor(frameImage);
    }

    private void addFrontTireImage() {
        frontTireImage = new Image();
        frontTireImage.setBounds(657, 358, 271, 271);
        stage.addActor(frontTireImage);
    }

    private void addWheelBackImage() {
        wheelBackImage = new Image();
        wheelBackImage.setBounds(677, 379, 232, 232);
        stage.addActor(wheelBackImage);
    }

    private void addRearTireImage() {
        rearTireImage = new Image();
        rearTireImage.setBounds(150, 358, 264, 263);
        stage.addActor(rearTireImage);
    }

    private void addRearCoverImage() {
        rearCoverImage = new Image();
        rearCoverImage.setBounds(182, 386, 197, 197);
        stage.addActor(rearCoverImage);
    }

    private void addWheelImage() {
        wheelImage = new Image();
        wheelImage.setBounds(177, 386, 210, 210);
        stage.addActor(wheelImage);
    }

    private void addSetDefaultButton() {
        // Shown only for a reserve bike. updateStatus hides it and its label when the shown bike
        // is the default one.
        setDefaultButton = assets.setDefaultBikeButton();
        setDefaultButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent e, float x, float y, int pointer, int button) {
                super.touchUp(e, x, y, pointer, button);
                onSetDefault(e, x, y, pointer, button);
            }
        });
        setDefaultButton.setBounds(220, 90, 145, 145);
        stage.addActor(setDefaultButton);
    }

    private void addTuningButton() {
        Actor tuningButton = assets.shopButton();
        tuningButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent e, float x, float y, int pointer, int button) {
                super.touchUp(e, x, y, pointer, button);
                openTuning(e, x, y, pointer, button);
            }
        });
        tuningButton.setBounds(1550, 90, 145, 145);
        stage.addActor(tuningButton);
    }

    private void addShopButton() {
        Actor shopButton = assets.transportButton();
        shopButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent e, float x, float y, int pointer, int button) {
                super.touchUp(e, x, y, pointer, button);
                openShop(e, x, y, pointer, button);
            }
        });
        shopButton.setBounds(1350, 90, 145, 145);
        stage.addActor(shopButton);
    }

    private void openPartsScreen(InputEvent e, float x, float y, int pointer, int button) {
        // Always opens on the Engine part of the bike currently shown.
        changeScreen(new BikePartsScreen(gameState, getSelectedBike(), EquipmentComponentType.Engine));
    }

    private void onPrevBike(InputEvent e, float x, float y, int pointer, int button) {
        // Does nothing at index 0, so the shown slot never goes below 1.
        if(bikeIndex > 0) {
            bikeIndex--;
            refresh();
        }
    }

    /**
     * Each step reads the selected bike again from bikeIndex, so callers change the index first
     * and then call this.
     */
    private void refresh() {
        updateNavButtons();
        updateStatus();
        updateImages();
        updateStats();
        updateCheck();
    }

    private void updateNavButtons() {
        // Hides the previous arrow at the first bike. The next arrow is hidden when bikeIndex
        // equals the width of the player's suit minus one.
        if(bikeIndex == 0) {
            prevButton.setVisible(false);
        } else {
            prevButton.setVisible(true);
        }

        if(bikeIndex == garage.getSuit().getWidth() - 1) {
            nextButton.setVisible(false);
        } else {
            nextButton.setVisible(true);
        }
    }

    private void updateStatus() {
        // Compared by reference with the player's current bike.
        if(getSelectedBike() == garage.getBike()) {
            setDefaultButton.setVisible(false);
            setDefaultLabel.setVisible(false);
            statusLabel.setText(translate("DefaultBike"));
        } else {
            setDefaultButton.setVisible(true);
            setDefaultLabel.setVisible(true);
            statusLabel.setText(translate("ReserveBike"));
        }
    }

    private void updateCheck() {
        // The check button is checked for any bike whose isDry returns false.
        if(getSelectedBike().isDry()) {
            checkButton.setChecked(false);
        } else {

            checkButton.setChecked(true);
        }
    }

    private void onNextBike(InputEvent e, float x, float y, int pointer, int button) {
        // Moves forward one while bikeIndex is below 6, then redraws everything.
        if(bikeIndex < 6) {
            bikeIndex++;
            refresh();
        }
    }

    private void onSetDefault(InputEvent e, float x, float y, int pointer, int button) {
        // Only updateStatus reruns afterwards, refreshing the default or reserve text and the
        // button's visibility. The images and stats are left as they are.
        bikeList.refreshSlots(getSelectedBike());
        updateStatus();
    }

    private void updateStats() {
        Motorbike bike = getSelectedBike();

        titleLabel.setText(translate("Bike") + " " + bike.getLevel());

        // Each triple panel gets three texts and three values, in Hard, Normal, Grip order. A
        // panel whose part is missing is reset instead.
        if(bike.getPart(EquipmentComponentType.Engine) != null) {
            powerStat.setValues(statFormatter.gripPercentValue(bike, TrackGrip.Hard) + " " + statFormatter.percentSuffix(),
                    statFormatter.gripPercentValue(bike, TrackGrip.Normal) + " " + statFormatter.percentSuffix(),
                    statFormatter.gripPercentValue(bike, TrackGrip.Grip) + " " + statFormatter.percentSuffix(),
                    bike.getStartGrip(TrackGrip.Hard),
                    bike.getStartGrip(TrackGrip.Normal),
                    bike.getStartGrip(TrackGrip.Grip));
            torqueStat.setValues(statFormatter.roundedGripPercent(bike, TrackGrip.Hard) + " " + statFormatter.percentSuffixFull(),
                    statFormatter.roundedGripPercent(bike, TrackGrip.Normal) + " " + statFormatter.percentSuffixFull(),
                    statFormatter.roundedGripPercent(bike, TrackGrip.Grip) + " " + statFormatter.percentSuffixFull(),
                    bike.getBrakeGrip(TrackGrip.Hard),
                    bike.getBrakeGrip(TrackGrip.Normal),
                    bike.getBrakeGrip(TrackGrip.Grip));
        } else {
            powerStat.reset();
            torqueStat.reset();
        }

        if(bike.getPart(EquipmentComponentType.RearTire) != null) {
            rearTireStat.setValues(statFormatter.formatWholeGrip(bike, TrackGrip.Hard) + " " + statFormatter.percentSuffixWide(),
                    statFormatter.formatWholeGrip(bike, TrackGrip.Normal) + " " + statFormatter.percentSuffixWide(),
                    statFormatter.formatWholeGrip(bike, TrackGrip.Grip) + " " + statFormatter.percentSuffixWide(),
                    bike.getCornerGrip(TrackGrip.Hard),
                    bike.getCornerGrip(TrackGrip.Normal),
                    bike.getCornerGrip(TrackGrip.Grip));
        } else {
            rearTireStat.reset();
        }

        // The Clutch part gates both clutchStat and brakeStat, so the two reset together when it
        // is absent.
        if(bike.getPart(EquipmentComponentType.Clutch) != null) {
            clutchStat.setValues(statFormatter.gripPercent(bike, TrackGrip.Hard) + " " + statFormatter.percentSuffix(),
                    statFormatter.gripPercent(bike, TrackGrip.Normal) + " " + statFormatter.percentSuffix(),
                    statFormatter.gripPercent(bike, TrackGrip.Grip) + " " + statFormatter.percentSuffix(),
                    bike.getDegradation(TrackGrip.Hard),
                    bike.getDegradation(TrackGrip.Normal),
                    bike.getDegradation(TrackGrip.Grip));
            brakeStat.update(statFormatter.formatFraction(bike) + " " + statFormatter.secondsUnit(), bike.getSpeedBonus());
        } else {
            clutchStat.reset();
            brakeStat.reset();
        }

        // weightStat depends on no part and is updated for every bike.
        weightStat.update(statFormatter.formatPercent2Value(bike) + " " + statFormatter.percentSuffixShort(), bike.getMaxPartValue());
    }

    private void updateImages() {
        Motorbike bike = getSelectedBike();

        // The Wheels part feeds both wheelImage and wheelBackImage. Clutch, Ignition and
        // ClutchChain have no image layer here.
        setPartImage(rearTireImage, bike.getPart(EquipmentComponentType.RearTire));
        setPartImage(frontTireImage, bike.getPart(EquipmentComponentType.FrontTire));
        setPartImage(engineImage, bike.getPart(EquipmentComponentType.Engine));
        setPartImage(frameImage, bike.getPart(EquipmentComponentType.Frame));
        setPartImage(wheelImage, bike.getPart(EquipmentComponentType.Wheels));
        setPartImage(rearCoverImage, bike.getPart(EquipmentComponentType.RearWheelCover));
        setPartImage(wheelBackImage, bike.getPart(EquipmentComponentType.Wheels));
        setPartImage(coverImage, bike.getPart(EquipmentComponentType.Cover));
    }

    /**
     * A missing part, or a present part with no icon, clears the image.
     */
    private void setPartImage(Image partImage, Component part) {
        if(part != null) {
            Image image = partImages.partIcon(part);
            if(image != null) {
                partImage.setDrawable(image.getDrawable());
            } else {
                partImage.setDrawable(null);
            }
        } else {
            partImage.setDrawable(null);
        }
    }

    private void openTuning(InputEvent e, float x, float y, int pointer, int button) {
        // Opens the garage on the Engine type.
        changeScreen(new GarageScreen(gameState, EquipmentComponentType.Engine));
    }

    private void openShop(InputEvent e, float x, float y, int pointer, int button) {
        changeScreen(new TransportDialog(gameState));
    }

    protected Motorbike getSelectedBike() {
        // Returns whatever the store holds in slot bikeIndex + 1.
        return bikeList.findSlot(bikeIndex +1 );
    }

    @Override
    public void dispose(){
        // Calls loadMenu on the services before the base disposal runs.
        game.getServices().loadMenu();
        super.dispose();

    }

    /**
     * Actors draw in the order they are added. The stats table and showcase sit underneath, and
     * the part layers stack from wheelBackImage up to coverImage on top, so reordering these calls
     * changes which parts hide others. The buttons and labels come last, above the images.
     */
    protected void buildLayout() {
        addStatsTable();
        addShowcase();
        addWheelBackImage();
        addFrontTireImage();
        addWheelImage();
        addRearCoverImage();
        addRearTireImage();
        addFrameImage();
        addEngineImage();
        addCoverImage();

        addSetDefaultButton();
        addNavigation();
        addSetDefaultLabel();
        addCheckButton();
        addShopButton();
        addTuningButton();
    }

    @Override
    public void show() {
        super.show();
        // Runs on every show, so the widgets match the selected bike's state whenever the screen
        // appears.
        refresh();
    }
}
