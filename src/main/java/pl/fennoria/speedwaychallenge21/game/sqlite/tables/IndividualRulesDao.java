/*
 * Loads the whole individual rules table into a map keyed by the _id value. Each row becomes one
 * IndividualRulesRow with its heat set id, rules type, rider and reserve counts, native and junior
 * flags and rider starts.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite.tables;

import java.util.HashMap;

import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseCursor;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseHandle;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.IndividualRulesRow;

public class IndividualRulesDao extends BaseDao {
    
    public static final String TABLE_NAME="individual_rules";
    
    public IndividualRulesDao(DatabaseHandle handle){
        super(handle);
    }
    
    public String getTableName(){        
        return TABLE_NAME;
    }
    
    public HashMap<Integer,IndividualRulesRow> mapById() throws SQLiteGdxException{
        HashMap<Integer,IndividualRulesRow> rulesStore=new HashMap<>();
        String query="SELECT * FROM "+TABLE_NAME;
        DatabaseCursor cursor=database.rawQuery2(query);
        // Rows are read only when isEmpty() returns true; otherwise the map comes back empty. The
        // first row is read before next() is called.
        if(cursor.isEmpty()){
            do{
                IndividualRulesRow row=new IndividualRulesRow();
                row.id=cursor.getColumnIndex("_id");
                row.heatSetsId=cursor.getColumnIndex("heat_sets_id");
                row.rulesType=cursor.getString("rules_type");
                row.ridersCount=cursor.getColumnIndex("riders_count");
                row.reserveRidersCount=cursor.getColumnIndex("reserve_riders_count");
                // The native and junior flags are kept as ints, as getColumnIndex returns them,
                // and are not converted to booleans.
                row.onlyNatives=cursor.getColumnIndex("only_natives");
                row.onlyJuniors=cursor.getColumnIndex("only_juniors");
                row.riderStarts=cursor.getColumnIndex("rider_starts");
                // A later row with the same id replaces the earlier one in the map.
                rulesStore.put(row.id,row);
            }while(cursor.next());
        }
        cursor.close();
        return rulesStore;
    }
}
