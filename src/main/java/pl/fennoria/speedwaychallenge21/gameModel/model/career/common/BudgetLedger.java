/*
 * Keeps a running balance together with a log of every income and expense entry. Each add call
 * appends one entry and shifts the balance by the same signed amount, so expenses are stored as
 * negative entries.
 */
package pl.fennoria.speedwaychallenge21.gameModel.model.career.common;

import java.util.ArrayList;

import app.race.factory.ProtectedLong;
import pl.fennoria.speedwaychallenge21.core.others.GameDate;
import pl.fennoria.speedwaychallenge21.gameModel.enums.BudgetIncomeType;

public abstract class BudgetLedger {

    protected ArrayList<BudgetIncomeEntry> entries = new ArrayList<BudgetIncomeEntry>();
    protected ProtectedLong balance = new ProtectedLong(0L);

    public void addIncome(GameDate date, BudgetIncomeType type, int amount) {
        BudgetIncomeEntry entry = new BudgetIncomeEntry(date, type, amount);
        this.entries.add(entry);
        this.balance.add(amount);
    }

    /**
     * Only the balance is zeroed and the entries stay, so afterwards their sum no longer matches
     * getBalance.
     */
    public void resetBalance() {
        this.balance.set(0L);
    }

    public ArrayList<BudgetIncomeEntry> getEntries() {
        return this.entries;
    }

    public long getBalance() {
        return this.balance.get();
    }

    /**
     * An expense equal to the balance counts as affordable: with a balance of 500, an expense of
     * 500 gives true.
     */
    public boolean canAfford(long expense) {
        return expense <= this.balance.get();
    }

    public void addExpense(GameDate date, BudgetIncomeType type, int expense) {
        int amount = -expense;
        BudgetIncomeEntry entry = new BudgetIncomeEntry(date, type, amount);
        this.entries.add(entry);
        this.balance.add(amount);
    }
}
