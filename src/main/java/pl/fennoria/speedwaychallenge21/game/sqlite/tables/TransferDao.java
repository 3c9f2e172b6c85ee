/*
 * Records player transfers between teams, keyed by game date, and reads the full transfer history
 * back. addTransfer turns a GameDate, a Rider and the two teams into a PointRow with buildTransfer
 * and hands it to insertTransfer. PointRow fields hold x as year, y as day_of_year, id as
 * player_id, count as from_team_id and order as to_team_id. readTransfer uses the same mapping.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite.tables;

import java.util.ArrayList;
import java.util.HashMap;

import app.logging.Log;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.core.others.GameDate;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseCursor;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseHandle;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxRuntimeException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.PointRow;

public class TransferDao extends BaseDao {
    public TransferDao(DatabaseHandle database) {
        super(database);
    }

    /**
     * date and rider are dereferenced and must not be null. oldTeam or newTeam may be null; the
     * matching field is then not assigned, and the PointRow keeps its initial value, which
     * insertTransfer writes as is.
     */
    private PointRow buildTransfer(GameDate date, Rider rider, Team oldTeam, Team newTeam) {
        PointRow entity = new PointRow();
        entity.x = date.getYear();
        entity.y = date.getDayOfYear();
        entity.id = rider.getNumber();
        if (oldTeam != null) {
            entity.count = oldTeam.getTeamNumber();
        }
        if (newTeam != null) {
            entity.order = newTeam.getTeamNumber();
        }
        return entity;
    }

    private PointRow readTransfer(DatabaseCursor cursor) {
        PointRow entity = new PointRow();
        entity.x = cursor.getColumnIndex("year");
        entity.y = cursor.getColumnIndex("day_of_year");
        entity.id = cursor.getColumnIndex("player_id");
        entity.count = cursor.getColumnIndex("from_team_id");
        entity.order = cursor.getColumnIndex("to_team_id");
        return entity;
    }

    /**
     * Copies the five PointRow fields into their columns. Returns true only when insert2 returns a
     * value above 0. A SQLiteGdxRuntimeException is logged and gives false.
     */
    public boolean insertTransfer(PointRow entity) {
        HashMap<String, Object> degrees = new HashMap<>();
        degrees.put("year", entity.x);
        degrees.put("day_of_year", entity.y);
        degrees.put("player_id", entity.id);
        degrees.put("from_team_id", entity.count);
        degrees.put("to_team_id", entity.order);

        try {
            if (database.insert2("transfers", degrees) > 0) {
                return true;
            }
        } catch (SQLiteGdxRuntimeException e) {
            Log.error("Unable to add transfer entity to base", e);
        }
        return false;
    }


    /**
     * Returns the whole transfers table with no filter or ordering in the query. Rows are read
     * only when cursor.isEmpty() returns true, and the cursor is closed afterwards.
     */
    public ArrayList<PointRow> getAllTransfers() throws SQLiteGdxException {
        ArrayList<PointRow> transfers = new ArrayList<>();
        DatabaseCursor cursor = database.rawQuery2("SELECT * FROM " + getTableName());
        if (cursor.isEmpty()) {
            do {
                transfers.add(readTransfer(cursor));
            } while (cursor.next());
        }
        cursor.close();
        return transfers;
    }

    public boolean addTransfer(GameDate gameDate, Rider rider, Team oldTeam, Team newTeam) {
        return insertTransfer(buildTransfer(gameDate, rider, oldTeam, newTeam));
    }

    public String getTableName() {
        return "transfers";
    }
}
