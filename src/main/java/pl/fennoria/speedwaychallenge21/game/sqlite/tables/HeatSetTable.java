/*
 * Reads heat set definitions from heat_sets. selectAll builds one HeatSet per row with the set
 * number and the heat number. For each of four starting slots A to D, it also holds a rider
 * number, a helmet colour string and a team number. countHeats runs a COUNT query for one _id and
 * heats_set_no pair and returns its value.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite.tables;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseCursor;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseHandle;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.HeatSet;

public class HeatSetTable extends BaseDao {

    public HeatSetTable(DatabaseHandle database) {
        super(database);
    }

    public ArrayList<HeatSet> selectAll() throws SQLiteGdxException {
        final ArrayList<HeatSet> list = new ArrayList<>();
        final DatabaseCursor cursor = database.rawQuery2("SELECT * FROM " + getTableName());

        // Each pass fills a fresh HeatSet from the row the cursor stands on and adds it before
        // next() is called.
        if(cursor.isEmpty()) do {
            final HeatSet row = new HeatSet();

            row.id = cursor.getColumnIndex("_id");
            row.heatsSetNo = cursor.getColumnIndex("heats_set_no");
            row.heatNo = cursor.getColumnIndex("heat_no");

            // The four slot groups follow one pattern with the column prefixes A_, B_, C_ and D_.
            // A new slot would need columns and HeatSet fields of the same shape.
            row.aRiderNo = cursor.getColumnIndex("A_rider_no");
            row.aHelmetColor = cursor.getString ("A_helmet_color");
            row.aTeamNo = cursor.getColumnIndex("A_team_no");

            row.bRiderNo = cursor.getColumnIndex("B_rider_no");
            row.bHelmetColor = cursor.getString ("B_helmet_color");
            row.bTeamNo = cursor.getColumnIndex("B_team_no");

            row.cRiderNo = cursor.getColumnIndex("C_rider_no");
            row.cHelmetColor = cursor.getString ("C_helmet_color");
            row.cTeamNo = cursor.getColumnIndex("C_team_no");

            row.dRiderNo = cursor.getColumnIndex("D_rider_no");
            row.dHelmetColor = cursor.getString ("D_helmet_color");
            row.dTeamNo = cursor.getColumnIndex("D_team_no");

            list.add(row);
        } while (cursor.next());
        cursor.close();

        return list;
    }

    /**
     * Both _id and heats_set_no are matched, so the count covers only rows with that exact pair.
     */
    public int countHeats(final int id, final int heatsSetNumber) throws SQLiteGdxException {
        final DatabaseCursor cursor = database.rawQuery2("SELECT COUNT( * ) FROM " + getTableName()
                + " WHERE _id = " + id + " AND heats_set_no = " + heatsSetNumber);

        int count = -1;
        // getInt(0) reads the first result column, which is the COUNT value. -1 is returned when
        // isEmpty() gives false.
        if(cursor.isEmpty())
            count = cursor.getInt(0);
        cursor.close();

        return count;
    }

    public String getTableName() {
        return "heat_sets";
    }
}
