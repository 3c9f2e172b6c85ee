/*
 * Equipment screen for the rider's clothing slots. It fills the shared component screen with five
 * fixed slots and reads what is worn from the session player's Loadout. Components are cast to
 * Garment when they are checked or mounted. Removing and mounting both act through bus and play
 * the same cache sound.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import pl.fennoria.speedwaychallenge21.core.enums.EquipmentComponentType;
import app.league.season.SeasonSession;
import equipment.Component;
import renlenex.rider.gear.Garment;
import renlenex.rider.gear.Loadout;

public class RiderEquipmentScreen extends ComponentScreen {

    /**
     * Java runs this initializer after the superclass constructor and before addDefaultSlots, so
     * session is read at that point.
     */
    private Loadout equipmentRepository = session.getPlayer().getEquipment();

    public RiderEquipmentScreen(SeasonSession game, EquipmentComponentType componentType) {
        super(game, componentType, "RiderEquipment");
        addDefaultSlots();
    }

    /**
     * The slot offsets step by 150, from 100 up to 700.
     */
    private void addDefaultSlots() {
        addSlot(EquipmentComponentType.Helmet, 100);
        addSlot(EquipmentComponentType.Protectors, 250);
        addSlot(EquipmentComponentType.Kevlar, 400);
        addSlot(EquipmentComponentType.Boots, 550);
        addSlot(EquipmentComponentType.Gloves, 700);
    }

    @Override
    protected ComponentScreen createScreenFor(EquipmentComponentType componentType) {
        return new RiderEquipmentScreen(session, componentType);
    }

    @Override
    protected void removeComponent(Component component) {
        // The component is detached only when the inventory removal returns null and some rack
        // still holds it.
        Component remainingComponent = bus.removeFromInventory(component.getComponentType());
        if (remainingComponent == null && bus.findRackContaining(component) != null) {
            bus.detachComponent(component);
        }
        game.getCache().playHorn();
    }

    @Override
    protected Component getMountedComponent(EquipmentComponentType componentType) {
        return equipmentRepository.getPart(componentType);
    }

    @Override
    protected boolean isMounted(Component component) {
        // A component that is not a Garment makes this cast throw ClassCastException.
        return equipmentRepository.contains((Garment)component);
    }

    @Override
    protected boolean isSlotFilled(EquipmentComponentType componentType) {
        Component component = equipmentRepository.getPart(componentType);
        // A slot counts as filled whenever the loadout returns a part for that type.
        if (component == null) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void mountComponent(Component component) {
        Garment garment = (Garment) component;
        bus.unequipFromRack(garment);
        // The dress sound plays once the garment is mounted.
        game.getCache().playHorn();
    }
}
