/*
 * Stores components in a fixed array of capacity slots addressed from 1. It also carries a wear
 * value that grows through addValue and is compared with limit. reset zeroes only that value and
 * leaves the components in place.
 */
package app.career.budget;

import equipment.Component;
import equipment.Motorbike;

public class EquipmentRack {

    private int id;
    private int limit;
    private int capacity;
    /**
     * Reported by getWidth; separate from capacity, which sizes components and bounds every index.
     */
    private int slotCount;
    private Component[] components;

    /* Vars */
    private int value;

    public EquipmentRack(int id, int defaultSlots, int capacity, int limit, int value) {
        this.id = id;
        this.slotCount = defaultSlots;
        this.capacity = capacity;
        this.limit = limit;
        this.value = value;
        Motorbike[] slots = new Motorbike[defaultSlots];
        components = new Component[capacity];
    }

    public void addValue(int value) {
        this.value += value;
    }

    public boolean contains(Component component) {
        for (Component test : components) {
            if (test == component) {
                return true;
            }
        }
        return false;
    }

    public int getWidth() {
        return slotCount;
    }

    public int getValue() {
        return value;
    }

    // Slot indices are 1-based; -1 when every slot is taken
    public int findEmptySlot() {
        for (int i = 0; i < components.length; i++) {
            if (components[i] == null) {
                return i + 1;
            }
        }
        return -1;
    }

    public int getIndex() {
        return id;
    }

    public int getLimit() {
        return limit;
    }

    public Component getComponent(int index) {
        // Indices outside 1..capacity return null rather than throwing.
        if (index <= capacity && index > 0) {
            return components[index - 1];
        }
        return null;
    }

    public int indexOf(Component component) {
        for (int i = 0; i < capacity; i++) {
            if (components[i] == component) {
                return i + 1;
            }
        }
        return -1;
    }

    /**
     * Returns capacity, not slotCount.
     */
    public int getSlotCount() {
        return capacity;
    }

    public boolean isOverLimit() {
        // The comparison is strict: with limit 100, a value of 100 is not over the limit.
        return value > limit;
    }

    public boolean remove(Component component) {
        // Only the first slot holding that exact reference is cleared.
        for (int i = 0; i < components.length; i++) {
            if (components[i] == component) {
                components[i] = null;
                return true;
            }
        }
        return false;
    }

    public void reset() {
        value = 0;
    }

    public boolean setComponent(int clickIndex, Component component) {
        // Passing null clears the slot; out-of-range indices return false and change nothing.
        if (clickIndex <= capacity && clickIndex > 0) {
            components[clickIndex - 1] = component;
            return true;
        }
        return false;
    }
}
