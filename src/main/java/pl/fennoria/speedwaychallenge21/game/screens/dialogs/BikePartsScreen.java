/*
 * Parts screen for one motorbike. It fills the ComponentScreen slots with ten part types and
 * answers the base class hooks for reading, mounting and removing parts on that bike through the
 * shared bus. Mounting and removing both end with the engine-rev sound.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import app.league.season.SeasonSession;
import equipment.Component;
import equipment.EquipmentItem;
import equipment.Motorbike;
import pl.fennoria.speedwaychallenge21.core.enums.EquipmentComponentType;

public class BikePartsScreen extends ComponentScreen {
    private Motorbike bike;

    public BikePartsScreen(SeasonSession gameState, Motorbike bike, EquipmentComponentType type) {
        super(gameState, type, "BikeParts");
        this.bike = bike;
        initSlots();
    }

    private void initSlots() {
        // The second addSlot argument steps by 150, from 100 for Engine to 1450 for
        // RearWheelCover, in this call order.
        addSlot(EquipmentComponentType.Engine, 100);
        addSlot(EquipmentComponentType.Clutch, 250);
        addSlot(EquipmentComponentType.Ignition, 400);
        addSlot(EquipmentComponentType.Cover, 550);
        addSlot(EquipmentComponentType.ClutchChain, 700);
        addSlot(EquipmentComponentType.Frame, 850);
        addSlot(EquipmentComponentType.Wheels, 1000);
        addSlot(EquipmentComponentType.FrontTire, 1150);
        addSlot(EquipmentComponentType.RearTire, 1300);
        addSlot(EquipmentComponentType.RearWheelCover, 1450);
    }

    @Override
    protected ComponentScreen createScreenFor(EquipmentComponentType type) {
        // Keeps the same session and bike and changes only the selected type.
        return new BikePartsScreen(session, bike, type);
    }

    @Override
    protected void removeComponent(Component component) {
        // This local bike shadows the field. It is whichever bike holds the part, which may not be
        // the one shown.
        Motorbike bike = bus.findSlotHolding(component);
        if (bike != null) {
            bus.detachSlotComponent(bike, component.getComponentType());
        } else {
            // A part held by no bike is detached only if some rack contains it. Otherwise nothing
            // is detached, and only the sound below plays.
            if (bus.findRackContaining(component) != null) bus.detachComponent(component);
        }

        game.getCache().playEngineRev();
    }

    @Override
    protected Component getMountedComponent(EquipmentComponentType type) {
        Component equipmentItem = bike.getPart(type);
        return equipmentItem;
    }

    @Override
    protected boolean isMounted(Component equipmentItem) {
        // True when any bike holds the part, while isSlotFilled checks only this screen's bike.
        return bus.findSlotHolding(equipmentItem) != null;
    }

    @Override
    protected boolean isSlotFilled(EquipmentComponentType type) {
        return bike.getPart(type) != null;
    }

    @Override
    protected void mountComponent(Component equipmentItem) {
        // The cast throws ClassCastException for a Component that is not an EquipmentItem.
        EquipmentItem item = (EquipmentItem)equipmentItem;
        bus.swapComponent(bike, item);
        game.getCache().playEngineRev();
    }
}
