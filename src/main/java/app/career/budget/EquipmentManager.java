/*
 * Keeps a registry of equipment components in one master list and also in a separate list for each
 * component type handled, holding the two views in step. Subclasses build components from plain
 * parameters with createEquipment and register or unregister them with addEquipment and
 * removeEquipment, which are the only methods here that change the lists. Public lookups scan the
 * master list in insertion order, while getEquipmentByType hands out the matching per-type list. A
 * component whose type has no case below is held only in the master list.
 */
package app.career.budget;

import equipment.Clutch;
import equipment.ClutchChain;
import equipment.Component;
import equipment.Cover;
import equipment.Engine;
import equipment.Frame;
import equipment.FrontTire;
import equipment.Ignition;
import equipment.RearTire;
import equipment.RearWheelCover;
import equipment.Wheels;

import java.util.ArrayList;

import renlenex.rider.gear.Boots;
import renlenex.rider.gear.Gloves;
import renlenex.rider.gear.Helmet;
import renlenex.rider.gear.Kevlar;
import renlenex.rider.gear.Protectors;
import pl.fennoria.speedwaychallenge21.core.enums.EquipmentComponentType;
import pl.fennoria.speedwaychallenge21.core.enums.TrackGrip;

/**
 * Stores all registered equipment. <br>
 * Additionally keeps one list per component type. <br>
 *
 */
public abstract class EquipmentManager {

    // Array Level 1
    protected ArrayList<Component> equipment;

    // Array Level2
    private ArrayList<Helmet> helmets;
    private ArrayList<Kevlar> kevlars;
    private ArrayList<Gloves> gloves;
    private ArrayList<Boots> boots;
    private ArrayList<Protectors> protectors;
    private ArrayList<RearTire> rearTires;
    private ArrayList<FrontTire> frontTires;
    private ArrayList<Clutch> clutches;
    private ArrayList<ClutchChain> clutchChains;
    private ArrayList<Engine> engines;
    private ArrayList<Frame> frames;
    private ArrayList<Wheels> wheels;
    private ArrayList<Cover> covers;
    private ArrayList<RearWheelCover> rearWheelCovers;
    private ArrayList<Ignition> ignitions;

    /**
     * Only initializes the empty lists.
     */
    protected EquipmentManager() {
        // All lists start empty, and a subclass fills them through addEquipment, so each per-type
        // list holds only objects that are also in equipment.
        equipment = new ArrayList<>();
        helmets = new ArrayList<>();
        kevlars = new ArrayList<>();
        gloves = new ArrayList<>();
        boots = new ArrayList<>();
        protectors = new ArrayList<>();
        rearTires = new ArrayList<>();
        frontTires = new ArrayList<>();
        clutches = new ArrayList<>();
        clutchChains = new ArrayList<>();
        engines = new ArrayList<>();
        frames = new ArrayList<>();
        wheels = new ArrayList<>();
        covers = new ArrayList<>();
        rearWheelCovers = new ArrayList<>();
        ignitions = new ArrayList<>();

    }

    protected boolean addEquipment(Component equipment) {
        // ArrayList.add returns true for any element, duplicates included, so each call also files
        // the component in its per-type list, and the same object added twice appears twice in
        // both.
        if (this.equipment.add(equipment)) {
            // The cast follows getComponentType, so a component whose reported type does not match
            // its class throws ClassCastException after it is already in the master list; a null
            // component also fails here, after being added.
            switch (equipment.getComponentType()) {
                case Helmet -> this.helmets.add((Helmet) equipment);
                case Protectors -> this.protectors.add((Protectors) equipment);
                case Gloves -> this.gloves.add((Gloves) equipment);
                case Kevlar -> this.kevlars.add((Kevlar) equipment);
                case Boots -> this.boots.add((Boots) equipment);
                case RearTire -> this.rearTires.add((RearTire) equipment);
                case FrontTire -> this.frontTires.add((FrontTire) equipment);
                case Clutch -> this.clutches.add((Clutch) equipment);
                case ClutchChain -> this.clutchChains.add((ClutchChain) equipment);
                case Engine -> this.engines.add((Engine) equipment);
                case Frame -> this.frames.add((Frame) equipment);
                case Wheels -> this.wheels.add((Wheels) equipment);
                case Ignition -> this.ignitions.add((Ignition) equipment);
                case Cover -> this.covers.add((Cover) equipment);
                case RearWheelCover -> this.rearWheelCovers.add((RearWheelCover) equipment);
            }
            return true;
        } else {
            return false;
        }
    }

    protected Component createEquipment(EquipmentComponentType type, int partNumber, String name, int brandId,
            int extraParameter, String code, float price, float quality, float condition) {
        // Only RearTire and Clutch receive condition, and Gloves, Kevlar, Boots, Cover and
        // RearWheelCover do not receive quality; every constructor also gets a fixed 0.0F.
        switch (type) {
            case Helmet -> {
                return new Helmet(partNumber, name, brandId, extraParameter, code, price, quality, 0.0F);
            }case Protectors -> {
                return new Protectors(partNumber, name, brandId, extraParameter, code, price, quality, 0.0F);
            }case Gloves -> {
                return new Gloves(partNumber, name, brandId, extraParameter, code, price, 0.0F);
            }case Kevlar -> {
                return new Kevlar(partNumber, name, brandId, extraParameter, code, price, 0.0F);
            }case Boots -> {
                return new Boots(partNumber, name, brandId, extraParameter, code, price, 0.0F);
            }case RearTire -> {
                // For RearTire, Clutch and Engine, extraParameter is converted to a TrackGrip with
                // fromIntType instead of being passed as an int.
                return new RearTire(partNumber, name, brandId, TrackGrip.fromIntType(extraParameter), code, price,
                        quality, 0.0F, condition);
            }case FrontTire -> {
                return new FrontTire(partNumber, name, brandId, extraParameter, code, price, quality, 0.0F);
            }case Clutch -> {
                return new Clutch(partNumber, name, brandId, TrackGrip.fromIntType(extraParameter), code, price,
                        quality, 0.0F, condition);
            }case ClutchChain -> {
                return new ClutchChain(partNumber, name, brandId, extraParameter, code, price, quality, 0.0F);
            }case Engine -> {
                return new Engine(partNumber, name, brandId, TrackGrip.fromIntType(extraParameter), code, price,
                        quality, 0.0F);
            }case Frame -> {
                return new Frame(partNumber, name, brandId, extraParameter, code, price, quality, 0.0F);
            }case Wheels -> {
                return new Wheels(partNumber, name, brandId, extraParameter, code, price, quality, 0.0F);
            }case Ignition -> {
                return new Ignition(partNumber, name, brandId, extraParameter, code, price, quality, 0.0F);
            }case Cover -> {
                return new Cover(partNumber, name, brandId, extraParameter, code, price, 0.0F);
            }case RearWheelCover -> {
                return new RearWheelCover(partNumber, name, brandId, extraParameter, code, price, 0.0F);
            }default -> {
                // A type without a case gives null, which must not be passed to addEquipment
                // because that method reads getComponentType.
                return null;
            }
        }
    }

    /**
     * The returned list is the internal per-type list itself, so adding to it or removing from it
     * bypasses the master list and breaks the pairing kept by addEquipment and removeEquipment.
     */
    public ArrayList<? extends Component> getEquipmentByType(EquipmentComponentType t) {
        switch (t) {
            case Helmet -> {
                return helmets;
            }case Protectors -> {
                return protectors;
            }case Gloves -> {
                return gloves;
            }case Kevlar -> {
                return kevlars;
            }case Boots -> {
                return boots;
            }case RearTire -> {
                return rearTires;
            }case FrontTire -> {
                return frontTires;
            }case Clutch -> {
                return clutches;
            }case ClutchChain -> {
                return clutchChains;
            }case Engine -> {
                return engines;
            }case Frame -> {
                return frames;
            }case Wheels -> {
                return wheels;
            }case Ignition -> {
                return ignitions;
            }case Cover -> {
                return covers;
            }case RearWheelCover -> {
                return rearWheelCovers;
            }default -> {
                // A type without its own list gets a new empty list on each call, and any changes
                // made to it are not kept.
                return new ArrayList<Component>();
            }
        }
    }

    /**
     * Matches on getCode() with the case-sensitive String.equals, not on the component's name; the
     * first match in insertion order wins, and null means there is no match.
     */
    public Component findByName(String name) {
        for (Component c : equipment) {
            if (c.getCode().equals(name)) {
                return c;
            }
        }
        return null;
    }

    /**
     * Compares getPartNumber() with id and returns the first component with that number, so later
     * components with the same number are never found; null means none matched.
     */
    public Component findById(int id) {
        for (Component c : equipment) {
            if (c.getPartNumber() == id) {
                return c;
            }
        }
        return null;
    }

    /**
     * Builds a new list on each call holding, in insertion order, each component for which
     * isMaxed() is true; an empty registry gives an empty list.
     */
    public ArrayList<Component> getAvailableItems() {
        ArrayList<Component> result = new ArrayList<>();
        for (Component c : equipment) {
            if (c.isMaxed()) {
                result.add(c);
            }
        }
        return result;
    }

    protected boolean removeEquipment(Component equipment) {
        // ArrayList.remove uses equals and drops only the first equal element; the per-type list
        // changes only when the master list held the component, and otherwise false is returned
        // with nothing changed.
        if (this.equipment.remove(equipment)) {
            // A component registered twice loses one copy from each list per call, so the two
            // lists keep matching counts.
            switch (equipment.getComponentType()) {
                case Helmet -> this.helmets.remove(equipment);
                case Protectors -> this.protectors.remove(equipment);
                case Gloves -> this.gloves.remove(equipment);
                case Kevlar -> this.kevlars.remove(equipment);
                case Boots -> this.boots.remove(equipment);
                case RearTire -> this.rearTires.remove(equipment);
                case FrontTire -> this.frontTires.remove(equipment);
                case Clutch -> this.clutches.remove(equipment);
                case ClutchChain -> this.clutchChains.remove(equipment);
                case Engine -> this.engines.remove(equipment);
                case Frame -> this.frames.remove(equipment);
                case Wheels -> this.wheels.remove(equipment);
                case Ignition -> this.ignitions.remove(equipment);
                case Cover -> this.covers.remove(equipment);
                case RearWheelCover -> this.rearWheelCovers.remove(equipment);
            }
            return true;
        } else {
            return false;
        }
    }
}
