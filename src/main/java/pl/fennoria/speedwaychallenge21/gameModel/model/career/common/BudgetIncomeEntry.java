/*
 * Record of one budget movement (a date, an income type and an amount), set at construction and
 * read only through getters.
 */
package pl.fennoria.speedwaychallenge21.gameModel.model.career.common;

import pl.fennoria.speedwaychallenge21.core.others.GameDate;
import pl.fennoria.speedwaychallenge21.gameModel.enums.BudgetIncomeType;

public class BudgetIncomeEntry {
    private GameDate entity;

    private BudgetIncomeType type;

    private int amount;

    public BudgetIncomeEntry(GameDate currentEntity, BudgetIncomeType type, int value) {
        // A clone is kept rather than the caller's date object, so later changes to that object
        // are not seen through this entry.
        this.entity = currentEntity.clone();
        this.type = type;
        this.amount = value;
    }

    public BudgetIncomeType getType() {
        return type;
    }

    public GameDate getEntity() {
        return entity;
    }

    public int getAmount() {
        return amount;
    }
}
