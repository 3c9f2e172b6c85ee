/*
 * Static factory in which each call returns a fresh instance. BudgetTracker calls
 * createBalanceConfig, so each tracker gets its own config.
 */
package pl.fennoria.speedwaychallenge21.gameModel.model.career.common;

import app.career.budget.PriceTable;
import app.career.finance.FinanceConfig;

public class ModelFactory {

    public static BalanceConfig createBalanceConfig() {
        return new BalanceConfig();
    }

    public static PriceTable createSeasonModel() {
        return new PriceTable();
    }

    public static FinanceConfig createRaceModel() {
        return new FinanceConfig();
    }

}
