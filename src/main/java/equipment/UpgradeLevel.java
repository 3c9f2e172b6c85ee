/*
 * Base for one upgrade step aimed at a target level; subclasses override applyUpgrade and call
 * this version first so that Cost entries are kept.
 */
package equipment;

import pl.fennoria.speedwaychallenge21.core.enums.UpgradeValueType;

public abstract class UpgradeLevel {
    protected int cost;
    private int upgradeId;
    private int targetLevel;

    public UpgradeLevel(int upgradeId, int targetLevel) {
        this.upgradeId = upgradeId;
        this.targetLevel = targetLevel;
    }

    public void applyUpgrade(UpgradeValueType type, int grip, float value1, float value2) {
        switch (type) {
        case Cost:
            // For Cost entries the int argument, named grip, carries the cost, and every other
            // type is left to the subclasses.
            this.cost = grip;
            break;
        }
    }

    public int getCost() {
        return cost;
    }

    public int getUpgradeId() {
        return upgradeId;
    }

    public int getTargetLevel() {
        return targetLevel;
    }
}
