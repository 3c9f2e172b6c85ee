/*
 * Keeps the career budget ledger in step with the database. Each income or expense is first
 * written as a signed budget row and a new cash balance, and the parent ledger is updated only
 * after both writes succeed. loadResults rebuilds the in-memory balance from the stored cash
 * balance and rebuilds the entries from one year's stored rows.
 */
package app.career.league.schedule;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge21.core.others.GameDate;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.BudgetIncomeRow;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.BudgetIncomeTable;
import pl.fennoria.speedwaychallenge21.game.sqlite.tables.CareerOptionsTable;
import pl.fennoria.speedwaychallenge21.gameModel.enums.BudgetIncomeType;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.BudgetIncomeEntry;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.BudgetLedger;

public class BudgetedCareerFinance extends BudgetLedger {
	protected CareerOptionsTable cashAccount;
	private BudgetIncomeTable budgetRules;
	
	public BudgetedCareerFinance(CareerOptionsTable table, BudgetIncomeTable table2) 
	{
		this.cashAccount = table;
		this.budgetRules = table2;
	}

	// The in-memory ledger changes only after both database writes succeed
	@Override
	public void addIncome(GameDate date, BudgetIncomeType type, int amount) {
		// The new balance is computed from the in-memory balance before the parent adds the
		// amount, so with a balance of 1000 and an income of 250 the stored balance becomes 1250.
		if (budgetRules.insertBudgetIncome(date, type, amount) && cashAccount.setCashBalance(this.balance.get() + amount))
		{
			super.addIncome(date, type, amount);
		}
	}
	
	@Override
	public void resetBalance()
	{
		// Only the stored cash balance is zeroed; the budget rows already written stay in the
		// table.
		if (cashAccount.setCashBalance(0L))
		{
			super.resetBalance();
		}
	}
	
	@Override
	public void addExpense(GameDate date, BudgetIncomeType type, int amount) {
		
		// Expenses are stored as negative rows, so an expense of 200 writes -200 and, from a
		// balance of 1000, stores 800.
		if (budgetRules.insertBudgetIncome(date, type, -amount) && cashAccount.setCashBalance(this.balance.get() - amount))
		{
			super.addExpense(date, type, amount);
		}
	}

	public void loadResults(int year) throws SQLiteGdxException {
		this.balance.set(this.cashAccount.getCashBalance());
		// Replacing the list rather than appending means repeated loads do not duplicate entries.
		this.entries = new ArrayList<BudgetIncomeEntry>();		
		for (BudgetIncomeRow row : budgetRules.getBudgetIncomes(year))
		{
			BudgetIncomeEntry entry = new BudgetIncomeEntry(
					row.getPoint(), 
					row.getIncomeType(),
					row.id
				);
			
			this.entries.add(entry);
		}		
	}
}
