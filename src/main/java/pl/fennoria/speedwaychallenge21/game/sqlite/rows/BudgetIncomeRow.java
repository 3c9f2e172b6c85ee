/*
 * Stores an income type as text and x, y as ints, and converts each of them on request.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite.rows;

import pl.fennoria.speedwaychallenge21.core.others.GameDate;
import pl.fennoria.speedwaychallenge21.gameModel.enums.BudgetIncomeType;

public class BudgetIncomeRow {
    public String incomeType;
    public int id;
    public int x;
    public int y;

    /**
     * Throws IllegalArgumentException unless incomeType exactly matches a constant name, and
     * NullPointerException if it is null.
     */
    public BudgetIncomeType getIncomeType()
    {
        return BudgetIncomeType.valueOf(incomeType);
    }

    public GameDate getPoint()
    {
        return new GameDate(x, y);
    }
}
