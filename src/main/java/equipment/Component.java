/*
 * Base class for every bike part, holding identity, price, weight, level, quality and a list of
 * UpgradeLevel entries. Leveling runs through upgrade, which asks the subclass's applyLevelValues
 * to copy the next level's values and raises level only if that call returns true. findNextUpgrade
 * matches entries by target level, not by list position. increaseQuality raises quality up to a
 * cap of 1, and quality drives the repair steps, the repair cost and isMaxed.
 */
package equipment;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge21.core.enums.EquipmentComponentType;
import pl.fennoria.speedwaychallenge21.core.enums.TrackGrip;
import pl.fennoria.speedwaychallenge21.core.enums.UpgradeValueType;

public abstract class Component {
    private int partNumber;
    protected String name;
    private int level;
    /**
     * Stays 0 until setMaxLevel is called; getCode reads it.
     */
    private int maxLevel;
    private int price;
    protected String codePrefix;
    private float levelStep;
    protected float quality;
    protected ArrayList<UpgradeLevel> upgrades;
    private int weight;

    public Component(int partNumber, String name, int price, int weight, String codePrefix, float levelStep, float quality) {
        this.partNumber = partNumber;
        this.name = name;
        this.price = price;
        this.codePrefix = codePrefix;
        this.levelStep = levelStep;
        this.quality = quality;
        upgrades = new ArrayList<>();
        this.weight = weight;
    }

    public boolean upgrade() {
        if (applyLevelValues()) {
            level++;
            return true;
        } else {
            return false;
        }
    }

    public void increaseQuality(int factor) {
        // Example: levelStep 0.1 and factor 3 add 0.3, and any result above 1 is clamped to 1.
        float steps = levelStep * factor;
        quality += steps;
        if (quality > 1) {
            quality = 1;
        }
    }

    protected abstract boolean applyLevelValues();

    public void addUpgrade(UpgradeLevel upgrade) {
        upgrades.add(upgrade);
    }

    public int getPrice() {
        return price;
    }

    public int getLevel() {
        return level;
    }

    @Override
    public abstract Component clone();

    public String getCode() {
        return buildCode(maxLevel);
    }

    public String buildCode(int maxLevel) {
        // %02d pads to at least two digits: prefix ENG, level 3 and maxLevel 10 give ENG0310,
        // while a level of 100 prints three digits.
        return codePrefix + String.format("%02d", level) + String.format("%02d", maxLevel);
    }

    public int getPartNumber() {
        return partNumber;
    }

    public abstract EquipmentComponentType getComponentType();

    public abstract void applyUpgradeValue(UpgradeValueType type, TrackGrip grip, float value);

    public int getUpgradeCount() {
        return upgrades.size();
    }

    public String getName() {
        return name;
    }

    public UpgradeLevel findNextUpgrade() {
        for (UpgradeLevel upgrade : upgrades) {
            // The first entry that targets level + 1 wins, and the method returns null when no
            // entry does.
            if (upgrade.getTargetLevel() == level + 1) {
                return upgrade;
            }
        }
        return null;
    }

    protected float getLevelStep() {
        return levelStep;
    }

    public int getRepairSteps() {
        // Example: quality 0.5 and levelStep 0.05 give 10 steps; divided by 4 that is 2.5,
        // truncated to 2, plus 1 gives 3. A full-quality part still needs 1.
        return (int) ((1 - quality)/ levelStep / 4) + 1;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public int getWeight() {
        return weight;
    }

    public float getQuality() {
        return quality;
    }

    public int sumCosts(int index) {
        // The index is clamped to 0..size, and costs are summed in list order, not in target-level
        // order.
        if (index < 0) {
            index = 0;
        } else if (index > upgrades.size()) {
            index = upgrades.size();
        }

        int sum = 0;
        for (int i = 0; i < index; i++) {
            UpgradeLevel upgrade = upgrades.get(i);
            sum += upgrade.getCost();
        }
        return sum;
    }

    public int getRepairCost() {
        // Example: price 1000 at quality 0.5 costs 250, and full quality costs 0.
        return (int) (price * 0.5f * (1f - getQuality()));
    }

    public boolean isMaxed() {
        return quality >= 1f;
    }

    @Override
    public String toString() {
        return name;
    }

    public boolean hasNextUpgrade() {
        return findNextUpgrade() != null;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setPartNumber(int partNumber) {
        this.partNumber = partNumber;
    }

    public void setMaxLevel(int maxLevel) {
        this.maxLevel = maxLevel;
    }

    public void setQuality(float quality) {
        this.quality = quality;
    }
}
