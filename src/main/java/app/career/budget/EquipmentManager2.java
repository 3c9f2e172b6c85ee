/*
 * Places the career rider's owned components into holders and moves them between those holders.
 * The holders are the active rack from career.getSuit, six numbered bikes and the garment loadout
 * from career.getEquipment. Ownership is registered through the superclass via addEquipment and
 * removeEquipment, while placement is tracked here. Money flows through host for buying, selling,
 * upgrades, repairs and transport. Placing a part usually first detaches the current occupant
 * through findRackContaining, which searches racks in list order. Switching racks copies parts
 * across and then points the suit at the other rack.
 */
package app.career.budget;

import equipment.Component;
import equipment.EquipmentItem;
import equipment.Motorbike;
import equipment.UpgradeLevel;
import renlenex.rider.gear.Garment;
import renlenex.rider.gear.Loadout;
import renlenex.rider.gear.Racer;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge21.core.enums.EquipmentComponentType;
import pl.fennoria.speedwaychallenge21.core.others.GameDate;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Session;

public abstract class EquipmentManager2 extends EquipmentManager {

    /* Vars */
    protected Racer career;

    /**
     * Receives every charge and sale: repairs, sales, upgrades, purchases and transport.
     */
    private CareerBudget host;
    /**
     * Searched in list order by findRackByIndex and findRackContaining.
     */
    protected ArrayList<EquipmentRack> racks;
    /**
     * Six bikes built in the constructor with numbers 1 to 6, searched by findSlot and
     * findSlotHolding.
     */
    private Motorbike[] compartments;

    protected EquipmentManager2(Racer career, CareerBudget host) {
        this.career = career;
        this.host = host;

        racks = new ArrayList<>();

        int engines = 6;
        compartments = new Motorbike[engines];
        for (int i = 0; i < engines; i++) {
            compartments[i] = new Motorbike(i + 1);
        }
    }

    /**
     * Passes every item from getAvailableItems to removeEquipment, which also clears it from the
     * loadout or a bike where it sits.
     */
    public void unequipAll() {
        for (Component item : getAvailableItems()) {
            removeEquipment(item);
        }
    }

    /**
     * Removes the component from the first rack in racks that holds it; returns false when no rack
     * does.
     */
    public boolean detachComponent(Component component) {
        EquipmentRack slot = findRackContaining(component);
        if (slot != null) {
            return slot.remove(component);
        } else {
            return false;
        }
    }

    public void discardCurrentRack() {
        EquipmentRack slot = getCurrentRack();
        // The repair charge comes before clearRack, so host sees the rack with its value still
        // set; clearRack zeroes only the value and leaves the parts in place.
        host.payRepairCost(slot);
        clearRack(slot);
    }

    public boolean equipCurrent(Component component) {
        EquipmentRack rack = career.getSuit();
        // getSlotCount returns the rack's capacity, so this targets the last slot.
        int index = rack.getSlotCount();
        Component replace = rack.getComponent(index);
        // The new component goes in only if the occupant can be detached from a rack; otherwise
        // nothing changes and the method returns false.
        if (detachComponent(replace)) {
            return setRackComponent(index, component);
        }
        return false;
    }

    protected void clearRack(EquipmentRack slot) {
        slot.reset();
    }

    /**
     * The part is taken off the loadout or bike first and then sold through host.
     */
    public void removeComponent(Component replace) {
        removeEquipment(replace);
        host.sellEquipment(replace);
    }

    protected boolean transferComponents(EquipmentRack src, EquipmentRack dest) {
        // Slots run 1-based up to the source capacity. A part whose index fits in dest is copied
        // to the same index and stays referenced in src; a part beyond dest's capacity is
        // detached. Example: going from capacity 6 to capacity 4, the parts at 5 and 6 are
        // detached.
        for (int i = 1; i <= src.getSlotCount(); i++) {
            Component part = src.getComponent(i);
            if (part != null) {
                if (i <= dest.getSlotCount()) {
                    dest.setComponent(i, part);
                } else {
                    detachComponent(part);
                }
            }
        }
        // dest becomes the active rack, and the method always returns true.
        career.setSuit(dest);
        return true;
    }

    public void refreshSlots(Motorbike motorbike) {
        career.setBike(motorbike);
    }

    public boolean swapComponent(Motorbike slot, EquipmentItem item) {
        // The bike's current part of the same type is taken off first so the item can replace it.
        Component displaced = detachSlotComponent(slot, item.getComponentType());
        EquipmentRack rack = getCurrentRack();
        // If the item sat in the active rack, the displaced part takes the item's old slot, so the
        // two trade places.
        if (rack.contains(item)) {
            int pos = rack.indexOf(item);
            rack.remove(item);
            Component replace = displaced;
            if (replace != null) {
                setRackComponent(pos, replace);
            }
        }
        // The result is whatever installPart reports, even though the rack may already have been
        // changed.
        return slot.installPart(item);
    }

    /**
     * Performs the same trade as swapComponent, but between the active rack and the garment
     * loadout.
     */
    public boolean unequipFromRack(Garment item) {
        Component displaced = removeFromInventory(item.getComponentType());
        EquipmentRack rack = getCurrentRack();
        if (rack.contains(item)) {
            int pos = rack.indexOf(item);
            rack.remove(item);
            Component replace = displaced;
            if (replace != null) {
                setRackComponent(pos, replace);
            }
        }
        return career.getEquipment().setPart(item);
    }

    public boolean setRackComponent(int index, Component component) {
        EquipmentRack slot = career.getSuit();
        Component prev = slot.getComponent(index);
        // The previous occupant is detached from whichever rack holds it before the slot is
        // overwritten.
        if (prev != null) {
            detachComponent(prev);
        }
        return slot.setComponent(index, component);
    }

    /**
     * Charges host for the component's next upgrade level and then upgrades it; returns false with
     * no charge when no further level exists.
     */
    public boolean applyWear(GameDate date, Component component) {
        UpgradeLevel upgrade = component.findNextUpgrade();
        if (upgrade != null) {
            host.upgradeEquipment(upgrade);
            return component.upgrade();
        } else {
            return false;
        }
    }

    /**
     * Moves to the rack whose index is one higher, copies parts across, and then charges host with
     * the old rack; always returns true.
     */
    public boolean swapRacks() {
        EquipmentRack oldRack = getCurrentRack();
        EquipmentRack newRack = getNextRack();

        /* Transfer parts from old rack to new */
        transferComponents(oldRack, newRack);

        /* Reset the new rack's value */
        if (newRack.getValue() > 0) {
            clearRack(newRack);
        }

        /* Charge */
        host.payTransportUpgrade(oldRack);
        return true;
    }

    public void applyTeamBonus(Session session) {
        /* Moving to a different track adds transport wear */
        if (career.getTrack() != session.getDistribution()) {
            double wear = career.getTrack().distanceKm(session.getDistribution());
            // The distance between the rider's track and the session's is doubled and truncated;
            // for example, 37.6 km gives 75.
            int value = (int) (wear * 2);
            EquipmentRack rack = getCurrentRack();
            // Wear is added only to racks with an index above 0, while the transport cost is paid
            // for any rack.
            if (rack.getIndex() > 0) {
                addRackWear(rack, value);
            }
            host.payTransportCost(value);
        }
    }

    protected void addRackWear(EquipmentRack rack, int value) {
        rack.addValue(value);
    }

    public void installComponents(GameDate date, Component source, int level, int count, int upgradeLevel) {
        // The whole count is bought once, before any copy is made.
        host.buyEquipment(source, count);
        for (int i = 0; i < count; i++) {
            Component item = source.clone();
            item.setMaxLevel(level);
            equipComponent(item);
            // Each copy gets upgradeLevel upgrade attempts, each charged through applyWear; count
            // 2 with upgradeLevel 3 makes up to six upgrade charges.
            for (int j = 0; j < upgradeLevel; j++) {
                applyWear(date, item);
            }
        }
    }

    /**
     * Registers the item with the superclass and then places it; the registration result is
     * returned unless the item lands in a rack slot.
     */
    public boolean equipComponent(Component item) {
        boolean valid = addEquipment(item);
        if (valid) {
            if (item.getComponentType().isRider()) {
                // A garment is worn only when that loadout slot is empty; otherwise it stays
                // registered but unworn.
                if (career.getEquipment().getPart(item.getComponentType()) == null) {
                    unequipFromRack((Garment) item);
                }
            } else if (item.getComponentType().isBike()) {
                Motorbike slot = getCurrentSlot();
                Component prev = slot.getPart(item.getComponentType());
                // If the current bike already has this part type, the other bikes numbered 1 up to
                // the rack's width are tried in order, and the first one without that type gets
                // it.
                if (prev != null) {
                    boolean equipped = false;
                    EquipmentRack rack = getCurrentRack();
                    for (int i = 1; i <= rack.getWidth(); i++) {
                        if(i != slot.getLevel()) {
                            Motorbike otherSlot = findSlot(i);
                            if (otherSlot.getPart(item.getComponentType()) == null) {
                                swapComponent(otherSlot, (EquipmentItem)item);
                                equipped = true;
                                break;
                            }
                        }
                    }
                    // With no bike free, the item goes into the first empty rack slot; if the rack
                    // is full it stays unplaced, and the result is still true.
                    if (!equipped) {
                        int newIndex = rack.findEmptySlot();
                        if (newIndex > 0) {
                            setRackComponent(newIndex, item);
                            return true;
                        }
                    }
                } else {
                    swapComponent(slot, (EquipmentItem)item);
                }
            }
        }
        return valid;
    }

    /**
     * Moves parts to the rack one index lower and makes it active, with no charge and no value
     * reset.
     */
    public void shiftRackDown() {
        EquipmentRack oldRack = getCurrentRack();
        EquipmentRack newRack = findRackByIndex(oldRack.getIndex() - 1);

        /* Shift components */
        transferComponents(oldRack, newRack);
    }

    public Motorbike findSlot(int level) {
        for (Motorbike slot : compartments) {
            if (slot.getLevel() == level) {
                return slot;
            }
        }
        return null;
    }

    /**
     * Matches by identity on the bike part of the item's own type; returns null for a null item or
     * when no bike holds it.
     */
    public Motorbike findSlotHolding(Component item) {
        if (item != null) {
            for (Motorbike compartment : compartments) {
                Component part = compartment.getPart(item.getComponentType());
                if (part == item) {
                    return compartment;
                }
            }
        }
        return null;
    }

    public ArrayList<Component> listUnequippedComponents() {
        ArrayList<Component> availableItems = new ArrayList<>();
        for (EquipmentComponentType type : EquipmentComponentType.values()) {
            for (Component item : getEquipmentByType(type)) {
                // An item counts as in use when a bike holds it (bike types) or the loadout holds
                // it (rider types); other types never count as in use this way.
                boolean selected = type.isBike() ? findSlotHolding(item) != null : (type.isRider() ? getInventory().getPart(type) == item : false);
                // An item is listed only if it is also absent from every rack.
                if (!selected && !isEquipped(item)) {
                    availableItems.add(item);
                }
            }
        }
        return availableItems;
    }

    public EquipmentRack getCurrentRack() {
        return career.getSuit();
    }

    public Motorbike getCurrentSlot() {
        return career.getBike();
    }

    /**
     * Returns the 1-based index of the first empty slot in the active rack, or -1 when the rack is
     * full.
     */
    public int findFreeSlotIndex() {
        EquipmentRack rack = getCurrentRack();
        return rack.findEmptySlot();
    }

    /**
     * Returns null when no rack has the next index.
     */
    public EquipmentRack getNextRack() {
        EquipmentRack currRack = getCurrentRack();
        return findRackByIndex(currRack.getIndex() + 1);
    }

    public Loadout getInventory() {
        return career.getEquipment();
    }

    public EquipmentRack findRackByIndex(int index) {
        for (EquipmentRack list : racks) {
            if (list.getIndex() == index) {
                return list;
            }
        }
        return null;
    }

    public EquipmentRack findRackContaining(Component item) {
        for (EquipmentRack list : racks) {
            if (list.contains(item)) {
                return list;
            }
        }
        return null;
    }

    public boolean isCurrentRackOverLimit() {
        return getCurrentRack().isOverLimit();
    }

    public boolean isEquipped(Component item) {
        return findRackContaining(item) != null;
    }

    public Component detachSlotComponent(Motorbike slot, EquipmentComponentType type) {
        Component replace = slot.getPart(type);
        if (replace != null) {
            slot.removePart(type);
            return replace;
        }
        return null;
    }

    public Component removeFromInventory(EquipmentComponentType type) {
        Garment item = career.getEquipment().getPart(type);
        if (item != null) {
            career.getEquipment().removePart(type);
            return item;
        }
        return null;
    }

    @Override
    protected boolean removeEquipment(Component part) {
        // Loadout or bike removal happens only after the superclass removal succeeds. The method
        // returns true only when the part was also found in the loadout or on one of the six
        // bikes.
        if (super.removeEquipment(part)) {
            if (part.getComponentType().isRider()) {
                Garment candidate = (Garment) part;
                if (career.getEquipment().contains(candidate)) {
                    career.getEquipment().removePart(candidate.getComponentType());
                    return true;
                }
            } else if (part.getComponentType().isBike()) {
                // Only the first bike holding the part is cleared.
                for (Motorbike engine : compartments) {
                    if (engine.containsPart((EquipmentItem)part)) {
                        engine.removePart(part.getComponentType());
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
