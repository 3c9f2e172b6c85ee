/*
 * Base screen for browsing the owned components of one equipment type, one component at a time,
 * and mounting, storing, selling or upgrading the one shown. The constructor only builds the
 * widgets; show() selects the mounted component and calls refresh(), which redraws the image,
 * name, buttons, sponsor panel and slot state from bus and the abstract hooks. selectedIndex is
 * the shared cursor into bus.getEquipmentByType(componentType), moved by the arrow buttons and
 * read by every action. Each action changes state through bus or session and then calls refresh()
 * again.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge21.core.enums.EquipmentComponentType;
import pl.fennoria.speedwaychallenge21.game.screens.squad.Sponsor;
import pl.fennoria.speedwaychallenge21.game.screens.squad.SponsorProvider;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.EquipmentInfoWindow;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.LinkInfoWindow;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.WidgetFactory;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.ProgressButton;
import app.textures.EquipmentTextures;
import app.archive.NumberFormatter;
import app.archive.TargetListener;
import app.league.season.SeasonSession;
import app.career.budget.EquipmentManager2;
import equipment.Component;
import equipment.UpgradeLevel;

/**
 * Subclasses decide what "mounted" and "slot filled" mean and how to mount or remove. They must
 * call addSlot with this screen's own type before show(), because refresh() passes selectedSlot to
 * updateSelectedSlot.
 */
public abstract class ComponentScreen extends BaseCareerScreen {

    protected SeasonSession session;
    private Button prevButton;
    private Button nextButton;
    private Image componentImage;
    private Label nameLabel;
    private EquipmentTextures textures;
    protected EquipmentManager2 bus;
    private Button sellButton;
    private Button removeButton;
    private EquipmentComponentType componentType;
    private ProgressButton selectedSlot;
    private EquipmentInfoWindow detailsView;
    private LinkInfoWindow statsWidget;
    private Button upgradeButton;
    private Button mountButton;
    private Button unmountButton;
    /**
     * Starts at 0 and is only moved within 0..size-1 by the arrows, but the list can shrink after
     * a sale, so reads go through getCurrentComponent's bounds check.
     */
    private int selectedIndex;

    public ComponentScreen(SeasonSession session, EquipmentComponentType componentType, String title) {
        super(session, title, true);
        this.session = session;
        this.textures = game.getServices().getDatabase();
        this.bus = this.session.getScheduleStore();
        this.componentType = componentType;
        // Only creates and places widgets and calls no abstract method, so it is safe before the
        // subclass constructor has run; contents are filled in show().
        buildLayout();
    }

    private void addComponentImage() {
        Actor bg = widgets.createDefaultWindow("");
        bg.setTouchable(Touchable.disabled);
        // The background is not touchable so clicks fall through it; componentImage sits 50 px
        // inside it, and Scaling.fit keeps the icon's aspect ratio within 700x500.
        bg.setBounds(100, 270, 800, 680);
        stage.addActor(bg);

        componentImage = new Image();
        componentImage.setScaling(Scaling.fit);
        componentImage.setBounds(150, 320, 700, 500);
        stage.addActor(componentImage);
    }

    private void addRemoveButton() {
        removeButton = assets.demountEquipmentButton();
        // Uses the same bounds as mountButton; updateButtonVisibility never shows both at once.
        removeButton.setBounds(950, 450, 145, 145);
        removeButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onRemoveClicked(event, x, y, pointer, button);
            }
        });
        stage.addActor(removeButton);
    }

    private void addBusView() {
        // The panel is built around bus once; the shown part is changed later through showPart in
        // updateNameLabel.
        detailsView = widgets.createUserEquipmentDescription(bus);
        detailsView.setBounds(1150, 270, 700, 680);
        stage.addActor(detailsView);
    }

    private void addNavButtons() {

        prevButton = widgets.createLeftArrowButton();
        prevButton.setBounds(150, 835, 100, 100);
        prevButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onPrevClicked(event, x, y, pointer, button);
            }
        });
        stage.addActor(prevButton);
        nextButton = widgets.createRightArrowButton();
        nextButton.setBounds(750, 835, 100, 100);
        nextButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onNextClicked(event, x, y, pointer, button);
            }
        });
        stage.addActor(nextButton);
        // The label sits between the two arrows, from x 275 to 725, with the arrows at 150 and
        // 750.
        nameLabel = widgets.createAlignedColoredLargeLabel("", WidgetFactory.whiteColor, Align.center);
        nameLabel.setBounds(275, 860, 450, 50);
        stage.addActor(nameLabel);
    }

    private void addMountButton() {
        mountButton = assets.mountToBikeButton();
        mountButton.setBounds(950, 450, 145, 145);
        mountButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onMountClicked(event, x, y, pointer, button);
            }
        });
        stage.addActor(mountButton);
    }

    private void addUnmountButton() {
        unmountButton = assets.mountToVanButton();
        unmountButton.setBounds(950, 600, 145, 145);
        unmountButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onUnmountClicked(event, x, y, pointer, button);
            }
        });
        stage.addActor(unmountButton);
    }

    private void addSellButton() {
        sellButton = assets.sellEquipmentButton();
        sellButton.setBounds(950, 300, 145, 145);
        sellButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onSellClicked(event, x, y, pointer, button);
            }
        });
        stage.addActor(sellButton);
    }

    private void addStatsWidget() {
        statsWidget = widgets.createTransparentPanel();
        statsWidget.setBounds(1150, 290, 700, 390);
        stage.addActor(statsWidget);
    }

    private void addPartsButton() {
        Actor button = assets.garageButton();
        button.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onSlotClicked(event, x, y, pointer, button);
            }
        });
        button.setBounds(1700, 90, 145, 145);
        stage.addActor(button);
    }

    private void addUpgradeButton() {
        upgradeButton = assets.upgradeEquipmentButton();
        upgradeButton.setBounds(950, 750, 145, 145);
        upgradeButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onUpgradeClicked(event, x, y, pointer, button);
            }
        });
        stage.addActor(upgradeButton);
    }

    /**
     * removeComponent may get null if the list is empty, but the button is hidden in that case.
     */
    private void onRemoveClicked(InputEvent event, float x, float y, int pointer, int button) {
        removeComponent(getCurrentComponent());
        refresh();
    }

    /**
     * Returns null when the index is past the end, e.g. size 2 and index 2, which every updater
     * treats as the empty state.
     */
    private Component getCurrentComponent() {
        ArrayList<? extends Component> components = bus.getEquipmentByType(componentType);
        if (components.size() > selectedIndex)
            return components.get(selectedIndex);
        return null;
    }

    private void onPrevClicked(InputEvent event, float x, float y, int pointer, int button) {
        // No wrap-around: on index 0 the click does nothing, and prevButton is hidden there
        // anyway.
        if (selectedIndex > 0) {
            selectedIndex--;
            refresh();
        }
    }

    private void onMountClicked(InputEvent event, float x, float y, int pointer, int button) {
        mountComponent(getCurrentComponent());
        refresh();
    }

    private void onUnmountClicked(InputEvent event, float x, float y, int pointer, int button) {
        // Only an index above zero counts as a free slot; 0 and any negative result take the
        // dialog branch.
        int slot = bus.findFreeSlotIndex();
        if (slot > 0) {
            bus.setRackComponent(slot, getCurrentComponent());
            game.getCache().playEngineRev();
            refresh();
        } else
            showPopup(widgets.createOneButtonDialog(translate("ThereIsNoRoomInBusRemoveLastPart"), new TargetListener() {
                @Override
                public void onAttach() {
                    super.onAttach();
                    bus.equipCurrent(getCurrentComponent());
                    game.getCache().playEngineRev();
                    ComponentScreen.this.refresh();
                }
            }));
    }

    /**
     * Three exclusive states for a non-null component: mounted shows only remove; not mounted but
     * bus.isEquipped shows only mount; otherwise both mount and unmount. Upgrade follows
     * hasNextUpgrade, sell is always shown, and null hides all five.
     */
    private void updateButtonVisibility(Component currentComponent) {
        if (currentComponent != null) {
            if (isMounted(currentComponent)) {
                removeButton.setVisible(true);
                mountButton.setVisible(false);
                unmountButton.setVisible(false);
            } else {
                removeButton.setVisible(false);
                if (bus.isEquipped(currentComponent)) {
                    mountButton.setVisible(true);
                    unmountButton.setVisible(false);
                } else {
                    mountButton.setVisible(true);
                    unmountButton.setVisible(true);
                }
            }
            if (currentComponent.hasNextUpgrade()) {
                upgradeButton.setVisible(true);
            } else {
                upgradeButton.setVisible(false);
            }
            sellButton.setVisible(true);
        } else {
            mountButton.setVisible(false);
            unmountButton.setVisible(false);
            removeButton.setVisible(false);
            upgradeButton.setVisible(false);
            sellButton.setVisible(false);
        }
    }

    protected abstract ComponentScreen createScreenFor(EquipmentComponentType componentType);

    protected abstract boolean isSlotFilled(EquipmentComponentType type);

    protected abstract boolean isMounted(Component component);

    /**
     * The order matters only in that every step reads the same component fetched once;
     * updateSelectedSlot uses the mounted component, not the browsed one.
     */
    private void refresh() {
        updateNavVisibility();
        Component currentComponent = getCurrentComponent();
        updateComponentImage(componentImage, currentComponent);
        updateNameLabel(currentComponent);
        updateButtonVisibility(currentComponent);
        updateStats(currentComponent);
        updateSelectedSlot(selectedSlot, componentType);
    }

    protected abstract Component getMountedComponent(EquipmentComponentType bodyPart);

    /**
     * A filled slot is unchecked with progress set to the mounted component's quality; an empty
     * slot is checked with progress 0. isSlotFilled returning true is taken to mean
     * getMountedComponent returns non-null.
     */
    private void updateSelectedSlot(ProgressButton slot, EquipmentComponentType componentType) {
        if (isSlotFilled(componentType)) {
            slot.setChecked(false);
            slot.setProgress(getMountedComponent(componentType).getQuality());
        } else {
            slot.setChecked(true);
            slot.setProgress(0);
        }
    }

    /**
     * Example with size 3: index 0 hides prev and shows next, index 2 shows prev and hides next.
     * With size 0 or 1 both arrows are hidden at index 0.
     */
    private void updateNavVisibility() {
        if (selectedIndex == 0)
            prevButton.setVisible(false);
        else
            prevButton.setVisible(true);

        int size = bus.getEquipmentByType(componentType).size();
        if (selectedIndex == size - 1 || size == 0)
            nextButton.setVisible(false);
        else
            nextButton.setVisible(true);
    }

    private void onNextClicked(InputEvent event, float x, float y, int pointer, int button) {
        int size = bus.getEquipmentByType(componentType).size();
        // Stops at the last element, so selectedIndex never goes past size-1 from this button.
        if (selectedIndex < size - 1) {
            selectedIndex++;
            refresh();
        }
    }

    /**
     * Matches by reference and keeps the last match because the loop has no break. If the mounted
     * component is absent or null, selectedIndex keeps its previous value.
     */
    private void selectCurrentIndex() {
        Component component = getMountedComponent(componentType);
        ArrayList<? extends Component> components = bus.getEquipmentByType(componentType);
        for (int i = 0; i < components.size(); i++) {
            if (components.get(i) == component)
                selectedIndex = i;
        }
    }

    private void updateNameLabel(Component currentComponent) {
        // The details panel is updated here even for null, so it always follows the browsed
        // component.
        detailsView.showPart(currentComponent);
        if (currentComponent != null)
            nameLabel.setText(translate(currentComponent.toString()));
        else
            nameLabel.setText(translate("NoMountedComponents"));
    }

    /**
     * Actors added later draw on top, so statsWidget, placed inside detailsView's area, is drawn
     * over it.
     */
    private void buildLayout() {
        addBusView();
        addComponentImage();
        addNavButtons();
        addSellButton();
        addRemoveButton();
        addMountButton();
        addUnmountButton();
        addUpgradeButton();
        addStatsWidget();
        addPartsButton();
    }

    private void updateComponentImage(Image componentImage, Component currentComponent) {
        if (currentComponent != null) {
            // If partIcon returns null the previous drawable stays, so the image may still show
            // the last component.
            Image newImage = textures.partIcon(currentComponent);
            if (newImage != null)
                componentImage.setDrawable(newImage.getDrawable());
        } else componentImage.setDrawable(null);
    }

    private void updateStats(Component currentComponent) {
        // A new SponsorProvider is created on every refresh from the session's result store;
        // currentComponent may be null here.
        SponsorProvider finder = new SponsorProvider(session.getResultStore());
        Sponsor sponsor = finder.findSponsorForTrack(currentComponent);
        // Without a sponsor the panel is hidden rather than cleared.
        if (sponsor != null) {
            statsWidget.bind(sponsor);
            statsWidget.setVisible(true);
        } else {
            statsWidget.setVisible(false);
        }
    }

    protected abstract void removeComponent(Component currentComponent);

    protected abstract void mountComponent(Component currentComponent);

    private void onSlotClicked(InputEvent event, float x, float y, int pointer, int button) {
        // Replaces this screen, unlike the slot buttons, which keep the stack.
        changeScreen(new GarageScreen(this.session, componentType));
    }

    /**
     * Also called by subclasses to place one slot button per type at the given x, all at y 90.
     */
    protected void addSlot(EquipmentComponentType componentType, int x) {
        boolean isSelected = componentType == this.componentType;
        ProgressButton slot = assets.equipmentProgressWidget(widgets.getStyleProvider(), componentType, isSelected);
        // The type is stored on the actor and read back from event.getListenerActor() in the
        // listener, so the click uses the actor's own type.
        slot.setUserObject(componentType);
        slot.setBounds(x, 90, 145, 145);
        slot.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                EquipmentComponentType componentType = (EquipmentComponentType) event.getListenerActor().getUserObject();
                changeScreenKeepStack(createScreenFor(componentType));
            }
        });
        stage.addActor(slot);
        // Runs isSlotFilled immediately, so subclass state it reads must be ready before addSlot
        // is called.
        updateSelectedSlot(slot, componentType);
        if (isSelected)
            selectedSlot = slot;
    }

    /**
     * The price shown is getRepairCost of the current component; the button is only visible when
     * one exists.
     */
    public void onSellClicked(InputEvent event, float x, float y, int pointer, int button) {
        Component currentComponent = getCurrentComponent();
        String message = translate("SellComponentFor") + " " + NumberFormatter.formatScc(currentComponent.getRepairCost()) + "?";
        showPopup(widgets.createOneButtonDialog(message, new TargetListener() {
            @Override
            public void onAttach() {
                super.onAttach();
                // On confirm the component selected at that moment goes to session.setRaceState,
                // followed by a sound, the score animation and a refresh.
                session.setRaceState(getCurrentComponent());
                ComponentScreen.this.game.getCache().playIntro();
                startScoreAnimation();
                refresh();
            }
        }));
    }

    @Override
    public void show() {
        super.show();
        // Runs before refresh so the screen opens on the mounted component rather than on index 0.
        selectCurrentIndex();
        refresh();
    }

    public void onUpgradeClicked(InputEvent event, float x, float y, int pointer, int button) {
        // A null upgrade does nothing; the button is visible only when hasNextUpgrade is true.
        UpgradeLevel upgrade = getCurrentComponent().findNextUpgrade();
        if (upgrade != null) {
            // A false result from isTimestampReached for the cost leads to the not-enough message,
            // which names the cost.
            if (session.isTimestampReached(upgrade.getCost())) {
                String message = translate("UpgradeComponentFor") + " " + NumberFormatter.formatScc(upgrade.getCost()) + "?";
                showPopup(widgets.createOneButtonDialog(message, new TargetListener() {
                    @Override
                    public void onAttach() {
                        super.onAttach();
                        // Sound, animation and refresh happen only when canScheduleRace returns
                        // true; otherwise the dialog closes with the screen unchanged.
                        if (session.canScheduleRace(getCurrentComponent())) {
                            game.getCache().playFinish();
                            startScoreAnimation();
                            refresh();
                        }
                    }
                }));
            } else {
                showPopup(widgets.createDialogWithText(translate("NotEnoughSCC") + "\r\n" + translate("YouNeed") + " " + NumberFormatter.formatScc(upgrade.getCost()) + "!"));
            }
        }
    }

}
