/*
 * Builds a career screen where the player moves equipment by drag and drop between a transport
 * rack, the rider and a selected bike. Two DragAndDrop instances split the traffic: equipmentDnd
 * carries items dragged out of the rack onto bike slots, rider slots or other rack slots, and
 * transportDnd carries equipped bike and rider items onto rack slots. Three refresh methods
 * rebuild the rack, bike and rider tables from the EquipmentManager2 state. Each drop handler
 * first updates that manager and then refreshes every table it touched. Each refresh clears its
 * table and then unregisters the sources and targets whose actors left the stage, so old widgets
 * stop taking part in dragging.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ObjectMap;

import app.archive.TargetListener;
import app.career.budget.EquipmentManager2;
import app.career.budget.EquipmentRack;
import app.league.season.SeasonSession;
import app.profile.ProfileManager;
import app.textures.EquipmentTextures;
import equipment.Component;
import equipment.EquipmentItem;
import equipment.Motorbike;
import renlenex.rider.gear.Garment;
import pl.fennoria.speedwaychallenge21.core.enums.EquipmentComponentType;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.PagedSelectorWindow;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.WidgetFactory;
import pl.fennoria.speedwaychallenge21.game.screens.dialog2.ComponentDialog;
import pl.fennoria.speedwaychallenge21.game.screens.menu.skin.ProgressBarStyleType;

/**
 * Relies on the base screen's stage, widgets, assets, hud, game, translate and showPopup members.
 */
public class TransportScreen extends BaseCareerScreen {

    private ProgressBar.ProgressBarStyle barStyle;
    private ClickListener itemClickListener;
    private DragAndDrop equipmentDnd;
    private DragAndDrop transportDnd;
    /**
     * Pairs each registered source with the DragAndDrop it was added to, so
     * releaseDetachedDragAndDrop can remove it from the right instance.
     */
    private final ObjectMap<DragAndDrop.Source, DragAndDrop> dragSources = new ObjectMap<DragAndDrop.Source, DragAndDrop>();
    /**
     * Keyed by Target object rather than actor, because each slot widget gets two targets, one in
     * each DragAndDrop.
     */
    private final ObjectMap<DragAndDrop.Target, DragAndDrop> dragTargets = new ObjectMap<DragAndDrop.Target, DragAndDrop>();
    private SeasonSession gameScreen;
    /**
     * Every drop handler changes equipment through this object, and the click dialog gets the same
     * object again through gameScreen.getScheduleStore().
     */
    private EquipmentManager2 transportManager;
    private Table transportTable;
    private Table equipmentTable;
    private Table riderTable;
    private Button changeBikeButton;
    private PagedSelectorWindow bikeSelect;
    private EquipmentTextures itemFactory;

    /**
     * barStyle, itemFactory and transportManager are set before buildLayout, which runs last, so
     * the section builders can use them.
     */
    public TransportScreen(SeasonSession game) {
        super(game, "TransportInCompetition", true);
        this.gameScreen = game;
        transportManager = gameScreen.getScheduleStore();

        itemFactory = this.game.getServices().getDatabase();
        barStyle = widgets.getStyleProvider().getProgressBarStyle(ProgressBarStyleType.EQUIPMENT_BUTTON);
        buildLayout();
    }

    /**
     * Records the pairing before adding the target; a target added without this map entry would
     * never be unregistered by releaseDetachedDragAndDrop.
     */
    private void registerTarget(DragAndDrop dragAndDrop, DragAndDrop.Target target) {
        dragTargets.put(target, dragAndDrop);
        dragAndDrop.addTarget(target);
    }

    /**
     * Same pairing rule as registerTarget, for sources.
     */
    private void registerSource(DragAndDrop dragAndDrop, DragAndDrop.Source source) {
        dragSources.put(source, dragAndDrop);
        dragAndDrop.addSource(source);
    }

    /**
     * Table.clear() takes old widgets off the stage but leaves their sources and targets
     * registered. This walks both maps, unregisters each one whose actor has no stage and removes
     * its entry through the iterator, so the loop is not broken by the removal. Widgets in tables
     * that were not cleared keep their stage and stay registered.
     */
    private void releaseDetachedDragAndDrop() {
        ObjectMap.Entries<DragAndDrop.Source, DragAndDrop> sources = dragSources.entries();
        while (sources.hasNext()) {
            ObjectMap.Entry<DragAndDrop.Source, DragAndDrop> entry = sources.next();
            if (entry.key.getActor().getStage() == null) {
                entry.value.removeSource(entry.key);
                sources.remove();
            }
        }
        ObjectMap.Entries<DragAndDrop.Target, DragAndDrop> targets = dragTargets.entries();
        while (targets.hasNext()) {
            ObjectMap.Entry<DragAndDrop.Target, DragAndDrop> entry = targets.next();
            if (entry.key.getActor().getStage() == null) {
                entry.value.removeTarget(entry.key);
                targets.remove();
            }
        }
    }

    /**
     * Registered on transportDnd for bike and rider slots, whose own filled widgets are
     * transportDnd sources. Dragging an equipped item over any of these slots tints it red, and
     * drag returns false, so the drop is refused and drop is never called. reset sets the colour
     * back to white when the pointer leaves or the drag ends.
     */
    private void addRedHighlightTarget(Actor equipmentSlot) {
        registerTarget(transportDnd, new DragAndDrop.Target(equipmentSlot) {
            @Override
            public boolean drag(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
                getActor().setColor(Color.RED);
                return false;
            }

            @Override
            public void reset(DragAndDrop.Source source, DragAndDrop.Payload payload) {
                getActor().setColor(Color.WHITE);
            }

            @Override
            public void drop(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {

            }
        });
    }
    /**
     * Equipped bike and rider widgets become transportDnd sources, so they can land only on rack
     * slots; the bike and rider slots refuse them through their red-highlight targets.
     */
    private void addTransportSource(Actor source) {
        addDragSource(transportDnd, source);
    }

    /**
     * Rack slots as targets for equipped items. An empty slot, whose user object is an Integer,
     * accepts any item. An occupied slot accepts only an item of the same component type, so a
     * bike part dragged over a slot that holds a garment turns it red and is refused.
     */
    private void addTransportTarget(Actor target) {
        registerTarget(transportDnd, new DragAndDrop.Target(target) {
            @Override
            public boolean drag(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
                Actor actor = getActor();
                boolean allowed = true;
                if (actor.getUserObject() instanceof Component) {
                    Component component = (Component) actor.getUserObject();
                    Actor sourceActor = source.getActor();
                    Component dragComponent = (Component) sourceActor.getUserObject();
                    if (dragComponent.getComponentType() != component.getComponentType()) {
                        allowed = false;
                    }
                }
                if (allowed) {
                    actor.setColor(Color.GREEN);
                    return true;
                }
                actor.setColor(Color.RED);
                return false;
            }

            @Override
            public void drop(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
                Actor actor = getActor();
                Actor dragActor = source.getActor();
                Component dragComponent = (Component) dragActor.getUserObject();
                int index;
                if (actor.getUserObject() instanceof Component) {
                    Component transportComponent = (Component) actor.getUserObject();
                    if (transportComponent.getComponentType().isBike()) {
                        Motorbike selectedBike = getSelectedBike();
                        transportManager.swapComponent(selectedBike, (EquipmentItem) transportComponent);
                        refreshEquipment();
                    } else if (transportComponent.getComponentType().isRider()) {
                        transportManager.unequipFromRack((Garment) transportComponent);
                        refreshRiderTable();
                    }
                } else {
                    // Empty rack icons hold their 1-based slot number as a boxed Integer, set in
                    // refreshTransportTable.
                    index = (int) actor.getUserObject();
                    if (dragComponent.getComponentType().isBike()) {
                        Motorbike selectedBike = getSelectedBike();
                        // The bike part is taken off by its type, which matches refreshEquipment
                        // showing one part per type for each bike. This happens before
                        // setRackComponent stores it.
                        transportManager.detachSlotComponent(selectedBike, dragComponent.getComponentType());
                        transportManager.setRackComponent(index, dragComponent);
                        refreshEquipment();
                    } else if (dragComponent.getComponentType().isRider()) {
                        // Garments are also removed by type, following the one-part-per-type
                        // layout of refreshRiderTable.
                        transportManager.removeFromInventory(dragComponent.getComponentType());
                        transportManager.setRackComponent(index, dragComponent);
                        refreshRiderTable();

                    }
                }
                refreshTransportTable();
            }

            @Override
            public void reset(DragAndDrop.Source source, DragAndDrop.Payload payload) {
                getActor().setColor(Color.WHITE);
            }
        });
    }

    /**
     * Rack items become equipmentDnd sources, so they can go onto bike or rider slots (equipment
     * targets) or onto other rack slots (swap targets).
     */
    private void addEquipmentSource(Actor source) {
        addDragSource(equipmentDnd, source);
    }

    /**
     * Bike and rider slots as targets for rack items. The slot's type comes from its part when the
     * slot is filled, or from the EquipmentComponentType stored on the placeholder button when it
     * is empty. Only an item of exactly that type is accepted. If the user object is neither,
     * dragType stays null and a typed item is refused.
     */
    private void addEquipmentTarget(Actor target) {
        registerTarget(equipmentDnd, new DragAndDrop.Target(target) {
            @Override
            public boolean drag(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
                Actor actor = getActor();
                EquipmentComponentType dragType = null;
                if (actor.getUserObject() instanceof Component) {
                    Component component = (Component) actor.getUserObject();
                    dragType = component.getComponentType();
                } else if (actor.getUserObject() instanceof EquipmentComponentType){
                    dragType = (EquipmentComponentType) actor.getUserObject();
                }
                Actor sourceActor = source.getActor();
                Component dragComponent = (Component) sourceActor.getUserObject();
                if (dragComponent.getComponentType() == dragType) {
                    actor.setColor(Color.GREEN);
                    return true;
                }
                actor.setColor(Color.RED);
                return false;
            }

            @Override
            public void drop(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
                // Only rack items are equipmentDnd sources, so the dragged item is the one the
                // manager puts on: swapComponent with the selected bike for bike types, or
                // unequipFromRack for garments. The touched bike or rider table is rebuilt first,
                // then the rack table.
                Actor sourceActor = source.getActor();
                Component dragComponent = (Component) sourceActor.getUserObject();
                EquipmentComponentType type = dragComponent.getComponentType();
                if (type.isBike()) {
                    Motorbike selectedBike = getSelectedBike();
                    transportManager.swapComponent(selectedBike, (EquipmentItem) dragComponent);
                    refreshEquipment();
                } else if (type.isRider()) {
                    transportManager.unequipFromRack((Garment) dragComponent);
                    refreshRiderTable();
                }
                refreshTransportTable();
            }

            @Override
            public void reset(DragAndDrop.Source source, DragAndDrop.Payload payload) {
                getActor().setColor(Color.WHITE);
            }
        });
    }

    /**
     * Rack slots as targets for other rack items, so the rack can be reordered, and any drag over
     * one is accepted. This is registered on equipmentDnd, while the same actor's
     * addTransportTarget is on transportDnd, so each target answers only its own sources.
     */
    private void addSwapTarget(Actor target) {
        registerTarget(equipmentDnd, new DragAndDrop.Target(target) {
            @Override
            public boolean drag(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
                getActor().setColor(Color.GREEN);
                return true;
            }

            @Override
            public void drop(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
                Actor sourceActor = source.getActor();
                Component dragComponent = (Component) sourceActor.getUserObject();
                // The dragged item's position is read before any detach changes the rack.
                int dragIndex = transportManager.getCurrentRack().indexOf(dragComponent);
                transportManager.detachComponent(dragComponent);

                int targetIndex;
                Actor actor = getActor();
                // On an occupied target the two items trade places, and the target's item moves to
                // the dragged item's old index. On an empty target its stored slot number is used,
                // and the dragged item's old slot is left empty.
                if (actor.getUserObject() instanceof Component) {
                    Component component = (Component) actor.getUserObject();
                    targetIndex = transportManager.getCurrentRack().indexOf(component);
                    transportManager.detachComponent(component);
                    transportManager.setRackComponent(dragIndex, component);

                } else {
                    targetIndex = (int) actor.getUserObject();
                }
                transportManager.setRackComponent(targetIndex, dragComponent);
                // Only the rack changed, so the bike and rider tables are not rebuilt.
                refreshTransportTable();

            }

            @Override
            public void reset(DragAndDrop.Source source, DragAndDrop.Payload payload) {
                getActor().setColor(Color.WHITE);
            }
        });
    }

    /**
     * The payload's drag actor is the widget itself, so the widget leaves its table while it is
     * dragged, and libGDX's DragAndDrop removes the drag actor from the stage when the drag ends.
     * dragStop gets a null target when the item lands outside every target or on one whose drag
     * returned false. The widget's own table is then rebuilt to put it back: the rack table for
     * equipmentDnd, or the bike or rider table, by the item's type, for transportDnd. After an
     * accepted drop, the target's drop does the rebuilding instead.
     */
    private void addDragSource(DragAndDrop dragAndDrop, final Actor source) {
            registerSource(dragAndDrop, new DragAndDrop.Source(source) {
                @Override
                public DragAndDrop.Payload dragStart(InputEvent event, float x, float y, int pointer) {
                    Actor sourceActor = getActor();
                    DragAndDrop.Payload payload = new DragAndDrop.Payload();
                    payload.setDragActor(sourceActor);
                    return payload;
                }

                @Override
                public void dragStop(InputEvent event, float x, float y, int pointer, DragAndDrop.Payload payload, DragAndDrop.Target target) {
                    super.dragStop(event, x, y, pointer, payload, target);
                    if (target == null) {
                        // Comparing the captured instance with the fields tells which table the
                        // widget came from.
                        if (dragAndDrop == equipmentDnd) {
                            refreshTransportTable();
                        } else if (dragAndDrop == transportDnd) {
                            Actor sourceActor = getActor();
                            Component dragComponent = (Component) sourceActor.getUserObject();
                            if (dragComponent.getComponentType().isBike()) {
                                refreshEquipment();
                            } else if (dragComponent.getComponentType().isRider()) {
                                refreshRiderTable();
                            }
                        }
                    }
                }
            });
    }

    private void onBikeSelected() {
        refreshEquipment();
    }

    /**
     * Builds the middle column: a backdrop window, a three-column equipment table and, above them,
     * an arrow selector for choosing which bike to view. The change-bike button is created once
     * here and added again by refreshEquipment whenever it is needed.
     */
    private void createBikeSection() {
        changeBikeButton = assets.setDefaultBikeButton();
        changeBikeButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                confirmChangeBike();
            }
        });
        Actor desktopBackground = widgets.createDefaultWindow("");
        desktopBackground.setBounds(470, 50, 600, 900);
        // Disabled so the backdrop does not catch touches or drags meant for the widgets on top of
        // it.
        desktopBackground.setTouchable(Touchable.disabled);
        stage.addActor(desktopBackground);

        equipmentTable = new Table();
        equipmentTable.setBounds(480, 60, 580, 790);
        equipmentTable.top();
        equipmentTable.columnDefaults(0).width(160).padRight(20);
        equipmentTable.columnDefaults(1).width(160).padRight(20);
        equipmentTable.columnDefaults(2).width(160);
        stage.addActor(equipmentTable);

        bikeSelect = widgets.createTransparentArrowSelection(new TargetListener() {
            @Override
            public void onAttach() {
                super.onAttach();
                TransportScreen.this.onBikeSelected();
            }
        });
        // One page per unit of rack width, labelled from 1: a width of 3 gives Bike 1, Bike 2 and
        // Bike 3.
        int numberOfPagesInSelect = transportManager.getCurrentRack().getWidth();
        String[] pages = new String[numberOfPagesInSelect];
        for (int i = 1; i <= numberOfPagesInSelect; i++) {
            pages[i - 1] = translate("Bike") + " " + i;
        }
        // The current slot's level is 1-based, so level 2 opens on page index 1; getSelectedBike
        // adds the 1 back.
        bikeSelect.setPages(pages, transportManager.getCurrentSlot().getLevel() - 1);
        bikeSelect.setBounds(470, 850, 600, 100);
        stage.addActor(bikeSelect);
    }

    /**
     * Builds the left column: a backdrop window, a two-column rider table and a title label over
     * them.
     */
    private void createRiderSection() {
        Actor desktopBackgroundWindow = widgets.createDefaultWindow("");
        desktopBackgroundWindow.setBounds(20, 320, 420, 630);
        desktopBackgroundWindow.setTouchable(Touchable.disabled);
        stage.addActor(desktopBackgroundWindow);

        riderTable = new Table();
        riderTable.setBounds(30, 330, 400, 520);
        riderTable.top();
        riderTable.columnDefaults(0).width(160).padRight(20);
        riderTable.columnDefaults(1).width(160);
        stage.addActor(riderTable);

        Actor riderLabel = widgets.createAlignedColoredLargeLabel(translate("Rider"), WidgetFactory.whiteColor, Align.center);
        riderLabel.setBounds(20, 850, 420, 100);
        stage.addActor(riderLabel);
    }

    /**
     * Builds the right column. The rack table is inside a scroll pane set 10 units in from the
     * backdrop, so a rack with many rows can scroll.
     */
    private void createTransportSection() {
        Actor desktopBackgroundWindow = widgets.createDefaultWindow("");
        desktopBackgroundWindow.setBounds(1100, 50, 800, 900);
        desktopBackgroundWindow.setTouchable(Touchable.disabled);
        stage.addActor(desktopBackgroundWindow);

        Actor containerLabel = widgets.createAlignedColoredLargeLabel(translate("TransportContent"), WidgetFactory.whiteColor, Align.center);
        containerLabel.setBounds(1100, 850, 800, 100);
        stage.addActor(containerLabel);

        transportTable = new Table();
        transportTable.top();
        transportTable.columnDefaults(0).width(160).padRight(20);
        transportTable.columnDefaults(1).width(160).padRight(20);
        transportTable.columnDefaults(2).width(160).padRight(20);
        transportTable.columnDefaults(3).width(160);

        ScrollPane tableScrollPane = widgets.createTransparentScrollPane(transportTable);
        tableScrollPane.setBounds(1100 + 10, 50 + 10, 770, 790);
        tableScrollPane.setFadeScrollBars(false);
        stage.addActor(tableScrollPane);
    }

    private Motorbike getSelectedBike() {
        // Page indices start at 0 and bike ids at 1, so page 0 maps to findSlot(1).
        int bikeId = bikeSelect.getSelectedIndex() + 1;
        return transportManager.findSlot(bikeId);
    }

    /**
     * Rebuilds the bike grid for the selected bike, three cells per row, with only the bike types
     * in EquipmentComponentType declaration order. A filled slot is a progress-bar widget that
     * holds its part and can be clicked and dragged. An empty slot is a checked, disabled button
     * that holds its type, so addEquipmentTarget can still match drops on it. Each slot is both an
     * equipmentDnd target and a transportDnd red-highlight target.
     */
    private void refreshEquipment() {
        Motorbike selectedBike = getSelectedBike();

        equipmentTable.clear();
        releaseDetachedDragAndDrop();
        EquipmentComponentType[] equipmentTypes = EquipmentComponentType.values();
        int bikeAdded = 0;
        for (EquipmentComponentType equipmentType : equipmentTypes) {
            if (equipmentType.isBike()) {
                // A new row starts before the 1st, 4th, 7th and later bike slots.
                if (bikeAdded % 3 == 0) {
                    equipmentTable.row().height(160).padBottom(20);
                }
                Actor bikePartWidget;
                EquipmentItem bikePart = selectedBike.getPart(equipmentType);
                if (bikePart != null) {
                    bikePartWidget = itemFactory.partProgressBar(bikePart, barStyle);
                    bikePartWidget.setUserObject(bikePart);
                    bikePartWidget.addListener(itemClickListener);
                    addTransportSource(bikePartWidget);
                } else {
                    Button button = assets.equipmentButton(equipmentType);
                    button.setUserObject(equipmentType);
                    button.setChecked(true);
                    button.setDisabled(true);
                    bikePartWidget = button;
                }
                addEquipmentTarget(bikePartWidget);
                addRedHighlightTarget(bikePartWidget);
                equipmentTable.add(bikePartWidget);
                bikeAdded++;
            }
        }
        // A reference check: the change button appears only while the viewed bike is not the
        // manager's current slot object. Empty cells push it into the third column. With 4 bike
        // slots, 4 % 3 = 1, so one spacer follows the fourth part and the button fills the third
        // cell of that row.
        if (transportManager.getCurrentSlot() != selectedBike) {
            for (int i = 0; i < 2 - bikeAdded % 3; i++) {
                equipmentTable.add();
            }
            equipmentTable.add(changeBikeButton);
        }
    }

    /**
     * Works like refreshEquipment for rider types, two per row, but reads garments from the
     * manager's inventory instead of a bike and has no change button.
     */
    private void refreshRiderTable() {
        riderTable.clear();
        releaseDetachedDragAndDrop();
        EquipmentComponentType[] equipmentTypes = EquipmentComponentType.values();
        int riderEquipmentAdded = 0;
        for (EquipmentComponentType equipmentType : equipmentTypes) {
            if (equipmentType.isRider()) {
                if (riderEquipmentAdded % 2 == 0) {
                    riderTable.row().height(160).padBottom(20);
                }
                Actor riderPartWidget;
                Garment riderPart = transportManager.getInventory().getPart(equipmentType);
                if (riderPart != null) {
                    riderPartWidget = itemFactory.partProgressBar(riderPart, barStyle);
                    riderPartWidget.setUserObject(riderPart);
                    riderPartWidget.addListener(itemClickListener);
                    addTransportSource(riderPartWidget);
                } else {
                    Button button = assets.equipmentButton(equipmentType);
                    button.setUserObject(equipmentType);
                    button.setChecked(true);
                    button.setDisabled(true);
                    riderPartWidget = button;
                }
                addEquipmentTarget(riderPartWidget);
                addRedHighlightTarget(riderPartWidget);
                riderTable.add(riderPartWidget);
                riderEquipmentAdded++;
            }
        }
    }

    /**
     * Rebuilds the rack grid, four slots per row, from the player's getSuit() rack. Filled slots
     * hold their Component and are equipmentDnd sources. Empty slots hold the Integer slot number
     * that the drop handlers use as the rack index. Every slot gets a transport target for
     * equipped items and a swap target for rack items.
     */
    private void refreshTransportTable() {
        EquipmentRack playerRack = gameScreen.getPlayer().getSuit();
        transportTable.clear();
        releaseDetachedDragAndDrop();
        for (int i = 0; i < playerRack.getSlotCount(); i++) {
            if (i % 4 == 0) {
                transportTable.row().height(160).padBottom(20);
            }
            Actor rackPartWidget;
            // rack slots are numbered from 1
            Component transportPart = playerRack.getComponent(i + 1);
            if (transportPart != null) {
                rackPartWidget = itemFactory.partProgressBar(transportPart, barStyle);
                rackPartWidget.setUserObject(transportPart);
                rackPartWidget.addListener(itemClickListener);
                addEquipmentSource(rackPartWidget);
            } else {
                rackPartWidget = hud.emptySlotIcon();
                rackPartWidget.setUserObject(i + 1);
            }
            addTransportTarget(rackPartWidget);
            addSwapTarget(rackPartWidget);
            transportTable.add(rackPartWidget);
        }
    }

    /**
     * Asks for confirmation first. On confirm, refreshSlots receives the viewed bike and the bike
     * grid is rebuilt, so whether the change button shows is checked again against the new current
     * slot.
     */
    private void confirmChangeBike() {
        showPopup(widgets.createOneButtonDialog(translate("AreYouSureToChangeDefaultBike"), new TargetListener() {
            @Override
            public void onAttach() {
                super.onAttach();
                Motorbike selectedBike = TransportScreen.this.getSelectedBike();
                transportManager.refreshSlots(selectedBike);
                TransportScreen.this.refreshEquipment();
            }
        }));
    }

    /**
     * Both DragAndDrop instances and the shared click listener are created before the sections,
     * because the refresh methods register against them. Drag actors are offset by 80 and -80,
     * half of the 160-unit cell size.
     */
    private void buildLayout() {
        equipmentDnd = new DragAndDrop();
        equipmentDnd.setDragActorPosition(80, -80);
        transportDnd = new DragAndDrop();
        transportDnd.setDragActorPosition(80, -80);
        // One listener instance serves every filled widget. It finds the clicked widget through
        // getListenerActor and opens a component dialog for the Component stored there.
        // Placeholders and empty icons never get this listener, so the cast expects a Component.
        itemClickListener = new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                Actor listenerActor = event.getListenerActor();
                Component component = (Component) listenerActor.getUserObject();
                ComponentDialog popup = widgets.createDriverDialog(TransportScreen.this.gameScreen.getScheduleStore(), component, null);
                showPopup(popup);
            }
        };
        createTransportSection();
        createBikeSection();
        createRiderSection();
    }

    @Override
    public void dispose() {
        game.getServices().loadMenu();
        super.dispose();
    }

    @Override
    public void show() {
        super.show();
        refreshTransportTable();
        refreshRiderTable();
        ProfileManager profileManager = game.getDeviceInfo();
        // A one-time notice: the bonus is unlocked before the race dialog opens, so once hasBonusD
        // reports it, the dialog is not shown again.
        if (!profileManager.getProfile().hasBonusD()) {
            profileManager.unlockBonusD();
            showPopup(widgets.createRaceDialog(assets, itemFactory, gameScreen.getResultStore()));
        }
    }
}
