/*
 * Reads and writes rows of the contracts table through the database handle inherited from BaseDao.
 * The write methods pass column-name-to-value maps to update2, insert2 or delete2. Each one
 * catches SQLiteGdxRuntimeException, logs it and returns false or -1 instead of throwing.
 * getAllContracts runs a raw SELECT over the whole table and turns each cursor row into a
 * ContractEntity via readContract. Boolean columns are stored as 1 or 0.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite.tables;

import java.util.ArrayList;
import java.util.HashMap;

import app.logging.Log;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseCursor;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseHandle;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxRuntimeException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.ContractEntity;

public class ContractDao extends BaseDao {
    public ContractDao(DatabaseHandle database) {
        super(database);
    }

    /**
     * Builds one ContractEntity from the cursor's current row, filling each field from
     * cursor.getColumnIndex with the matching column name. It does not move the cursor, so the
     * caller controls iteration.
     */
    private ContractEntity readContract(DatabaseCursor cursor) {
        ContractEntity c = new ContractEntity();
        c.id = cursor.getColumnIndex("_id");
        c.teamId = cursor.getColumnIndex("team_id");
        c.playerId = cursor.getColumnIndex("player_id");
        c.startYear = cursor.getColumnIndex("start_year");
        c.endYear = cursor.getColumnIndex("end_year");
        c.cashForPoint = cursor.getColumnIndex("cash_for_point");
        c.cashForWin = cursor.getColumnIndex("cash_for_win");
        c.signingContractFee = cursor.getColumnIndex("signing_contract_fee");
        c.juniorCashForPoint = cursor.getColumnIndex("junior_cash_for_point");
        c.juniorCashForWin = cursor.getColumnIndex("junior_cash_for_win");
        c.refuseJuniorStarts = cursor.getColumnIndex("refuse_junior_starts");
        c.accepted = cursor.getColumnIndex("accepted");
        return c;
    }

    /**
     * Sets accepted to 1 on the row whose _id equals id. Returns true only when update2 reports at
     * least one changed row. Zero changed rows is logged as a warning and gives false. A runtime
     * database error is logged as an error and also gives false.
     */
    public boolean acceptContract(int id) {
        HashMap<String, Object> updates = new HashMap<>();
        updates.put("accepted", 1);
        try {
            if (database.update2("contracts", updates, "_id = " + id) > 0) {
                return true;
            }
            Log.warn("Unable to find contract (id: " + id + ") while accepting contract");
        } catch (SQLiteGdxRuntimeException e) {
            Log.error("Unable to accept contract (id: " + id + ")", e);
        }
        return false;
    }

    /**
     * Stores the flag in refuse_junior_starts as 1 for true and 0 for false, on the row with the
     * given _id. Results follow acceptContract: true when one or more rows are updated, false with
     * a warning when none are, false with an error log on exception.
     */
    public boolean setJuniorStarts(int id, boolean refuseJuniorStarts) {
        HashMap<String, Object> updates = new HashMap<>();
        updates.put("refuse_junior_starts", refuseJuniorStarts ? 1 : 0);

        try {
            if (database.update2("contracts", updates, "_id = " + id) > 0) {
                return true;
            }
            Log.warn("Unable to find contract (id: " + id + ") while changing junior starts");
        } catch (SQLiteGdxRuntimeException e) {
            Log.error("Unable to change junior starts in contract (id: " + id + ")", e);
        }

        return false;
    }

    /**
     * Inserts a new contract row. refuse_junior_starts always starts at 0 whatever the arguments,
     * and accepted is written as 1 or 0. Returns whatever insert2 returns, or -1 when insert2
     * throws SQLiteGdxRuntimeException, so callers can treat -1 as failure.
     */
    public int insertContract(int teamId, int playerId, int startYear, int endYear, int cashForPoint, int cashForWin, int signingFee, int juniorCashForPoint, int juniorCashForWin, boolean accepted) {
        HashMap<String, Object> degrees = new HashMap<>();
        degrees.put("team_id", teamId);
        degrees.put("player_id", playerId);
        degrees.put("start_year", startYear);
        degrees.put("end_year", endYear);
        degrees.put("cash_for_point", cashForPoint);
        degrees.put("cash_for_win", cashForWin);
        degrees.put("signing_contract_fee", signingFee);
        degrees.put("junior_cash_for_point", juniorCashForPoint);
        degrees.put("junior_cash_for_win", juniorCashForWin);
        degrees.put("refuse_junior_starts", 0);
        if (accepted) {
            degrees.put("accepted", 1);
        } else {
            degrees.put("accepted", 0);
        }

        try {
            return database.insert2("contracts", degrees);
        } catch (SQLiteGdxRuntimeException e) {
            Log.error("Unable to insert contract to DB", e);
        }

        return -1;
    }


    /**
     * Loads every row of getTableName() into a list. The loop runs only when cursor.isEmpty()
     * returns true. As a do-while, it reads the current row before calling next() and stops when
     * next() returns false. The cursor is closed before returning, and a SQLiteGdxException from
     * rawQuery2 propagates to the caller.
     */
    public ArrayList<ContractEntity> getAllContracts() throws SQLiteGdxException {
        ArrayList<ContractEntity> contracts = new ArrayList<>();
        DatabaseCursor cursor = database.rawQuery2("SELECT * FROM " + getTableName());
        if (cursor.isEmpty()) {
            do {
                contracts.add(readContract(cursor));
            } while (cursor.next());
        }

        cursor.close();
        return contracts;
    }

    /**
     * Deletes the row with the given _id and returns true when delete2 reports at least one
     * removed row. A missing row returns false without any log, unlike acceptContract and
     * setJuniorStarts.
     */
    public boolean removeContract(int id) {
        try {
            if (database.delete2("contracts", "_id = " + id) > 0) {
                return true;
            }
        } catch (SQLiteGdxRuntimeException e) {
            Log.error("Unable to remove contract from base (id:" + id + ")", e);
        }
        return false;
    }

    /**
     * Table name used by getAllContracts. The write methods spell "contracts" out directly, so
     * both places must change together if the table is renamed.
     */
    public String getTableName() {
        return "contracts";
    }
}
