/*
 * Holds one slot for each of the five garment kinds and offers access by component type, a
 * completeness check, uniform wear and a random pick. Slots start empty and are filled by setPart,
 * which routes each piece by getComponentType.
 */
package renlenex.rider.gear;

import java.util.ArrayList;
import java.util.Random;

import pl.fennoria.speedwaychallenge21.core.enums.EquipmentComponentType;

public class Loadout {
    private Helmet helmet;
    private Kevlar kevlar;
    private Gloves gloves;
    private Boots boots;
    private Protectors protectors;

    /**
     * Compares by reference, not equals, so a null argument returns true whenever any slot is
     * empty.
     */
    public boolean contains(Garment garment) {
        if(protectors == garment) return true;
        if(kevlar == garment) return true;
        if(helmet == garment) return true;
        if(boots == garment) return true;
        return gloves == garment;
    }

    /**
     * Builds a new list on each call in the order boots, gloves, helmet, kevlar, protectors, and
     * skips empty slots.
     */
    public ArrayList<Garment> getParts() {
        ArrayList<Garment> parts = new ArrayList<>();
        if(boots != null) parts.add(boots);
        if(gloves != null) parts.add(gloves);
        if(helmet != null) parts.add(helmet);
        if(kevlar != null) parts.add(kevlar);
        if(protectors != null) parts.add(protectors);

        return parts;
    }

    /**
     * A null type makes the switch throw NullPointerException, and types other than the five
     * garments give null.
     */
    public Garment getPart(EquipmentComponentType type) {
        return switch (type) {
            case Helmet -> helmet;
            case Kevlar -> kevlar;
            case Gloves -> gloves;
            case Boots -> boots;
            case Protectors -> protectors;
            default -> null;
        };
    }

    /**
     * Each slot has a 20 in 100 chance; for example, a draw of 45 picks kevlar. An empty slot
     * yields null.
     */
    public Garment randomPart() {
        int r = new Random().nextInt(100);
        if(r < 20) return helmet;
        if(r < 40) return protectors;
        if(r < 60) return kevlar;
        if(r < 80) return gloves;
        return boots;
    }

    /**
     * The divisor stays 2 even when a slot is empty: helmet 0.4 with protectors 0.6 gives 0.5, and
     * helmet 0.4 alone gives 0.2.
     */
    public float getProtection() {
        float protection = 0f;
        if(helmet != null) protection += helmet.getInjuryProtection();
        if(protectors != null) protection += protectors.getInjuryProtection();

        return protection / 2;
    }

    public boolean isComplete(){
        if(gloves == null) return false;
        if(kevlar == null) return false;
        if(helmet == null) return false;
        if(boots == null) return false;
        return protectors != null;
    }

    /**
     * Returns true for any of the five garment types, even when that slot was already empty.
     */
    public boolean removePart(EquipmentComponentType type) {
        switch (type){
            case Helmet -> helmet = null;
            case Kevlar -> kevlar = null;
            case Gloves -> gloves = null;
            case Boots -> boots = null;
            case Protectors -> protectors = null;
            default -> { return false; }
        }
        return true;
    }

    public void wear(int amount){
        if(boots != null) boots.increaseQuality(amount);
        if(gloves != null) gloves.increaseQuality(amount);
        if(helmet != null) helmet.increaseQuality(amount);
        if(kevlar != null) kevlar.increaseQuality(amount);
        if(protectors != null) protectors.increaseQuality(amount);
    }

    /**
     * The cast follows the reported type, so a garment whose class does not match it throws
     * ClassCastException. A matching piece replaces whatever held that slot.
     */
    public boolean setPart(Garment garment){
        switch (garment.getComponentType()){
            case Helmet -> helmet = (Helmet)garment;
            case Kevlar -> kevlar = (Kevlar)garment;
            case Gloves -> gloves = (Gloves)garment;
            case Boots -> boots = (Boots)garment;
            case Protectors -> protectors = (Protectors)garment;
            default -> { return false; }
        }

        return true;
    }
}
