/*
 * Holds the injury protection value that one protection upgrade level sets, taken from value1 of
 * an InjuryProtection entry. The int argument, named cost here, is passed to the base class, which
 * stores it as the cost for Cost entries.
 */
package equipment;

import pl.fennoria.speedwaychallenge21.core.enums.UpgradeValueType;

public class ProtectionUpgrade extends UpgradeLevel {
    private float injuryProtection;

    public ProtectionUpgrade(int upgradeId, int targetLevel) {
        super(upgradeId, targetLevel);
    }

    @Override
    public void applyUpgrade(UpgradeValueType type, int cost, float value1, float value2) {
        super.applyUpgrade(type, cost, value1, value2);
        switch (type) {
        case InjuryProtection:
            injuryProtection = value1;
            break;
        }
    }

    public float getInjuryProtection() {
        return injuryProtection;
    }
}
