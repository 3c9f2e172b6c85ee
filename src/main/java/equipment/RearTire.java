/*
 * Models a rear tire tied to one track grip. Each heat it passes a wear amount to increaseQuality,
 * taken from the heat's phase count and doubled when the tire's grip differs from the grip built
 * from the session seed. getGripFactor gives 1 on a matching grip and offGripMultiplier otherwise.
 * The weight sent up is fixed at 0, and the upgrade and level hooks do nothing.
 */
package equipment;

import pl.fennoria.speedwaychallenge21.core.enums.EquipmentComponentType;
import pl.fennoria.speedwaychallenge21.core.enums.TrackGrip;
import pl.fennoria.speedwaychallenge21.core.enums.UpgradeValueType;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Heat;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Session;

public class RearTire extends UpgradablePart {
    private TrackGrip grip;
    /**
     * Factor returned by getGripFactor whenever the asked grip is not the tire's own.
     */
    private float offGripMultiplier;

    public RearTire(int partNumber, String name, int price, TrackGrip grip, String cp, float levelStep, float levelValue, float effectivePartValue, float offGripMultiplier){
        super(partNumber, name, price, 0, cp, levelStep, levelValue, effectivePartValue);
        this.grip = grip;
        this.offGripMultiplier = offGripMultiplier;
    }

    @Override
    public Component clone() {
        return new RearTire(getPartNumber(), getName(), getPrice(), grip, codePrefix, getLevelStep(), getEffectiveValue(), getQuality(), offGripMultiplier);
    }

    @Override
    public EquipmentComponentType getComponentType() {
        return EquipmentComponentType.RearTire;
    }

    @Override
    public void applyUpgradeValue(UpgradeValueType type, TrackGrip grip, float value) {

    }

    @Override
    public boolean applyLevelValues() {
        return false;
    }

    public void applyTrackGrip(Heat heat) {
        Session ref = heat.getReferee();
        int wear = ref.getConfig().getPhaseCount();
        // A tire made for a different grip than the track's wears twice as fast
        if (grip != null) {
            // The seed is read only when the tire has a grip. With 3 phases a matching tire gets
            // wear 3 and a mismatched one gets wear 6.
            TrackGrip env = TrackGrip.fromValue(ref.getSeed());
            if (grip != env) wear *= 2;
        }

        increaseQuality(wear);
    }

    public float getGripFactor(TrackGrip grip){
        // A tire with a null grip matches only a null argument.
        return this.grip == grip ?1f : offGripMultiplier;
    }

    public TrackGrip getGrip() { return grip; }
}
