package app.career.budget;

import equipment.UpgradeLevel;

import java.util.ArrayList;

/**
 * Collection of upgrade levels that can be filtered by their upgrade id.
 *
 */
public class ItemCatalog {

    protected ArrayList<UpgradeLevel> items;

    public ItemCatalog() {
        this.items = new ArrayList<>();
    }

    /**
     * Matches by upgrade id. Returns a new list, empty when no level has that id.
     */
    public ArrayList<UpgradeLevel> findByCategory(int type) {
        ArrayList<UpgradeLevel> result = new ArrayList<>();
        for (UpgradeLevel ul : items) {
            if (ul.getUpgradeId() == type) {
                result.add(ul);
            }
        }
        return result;
    }
}
