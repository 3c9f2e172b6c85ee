/*
 * Lists the world junior schedule as CountryNameRow objects, reusing id for the week number, name
 * for the week day and code for the round type. The _id column is not kept, so the returned rows
 * cannot be told apart by key.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite.tables;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseCursor;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseHandle;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.CountryNameRow;

public class WorldJuniorScheduleDao extends BaseDao{
     
    public static final String TABLE_NAME = "schedule_world_junior_competitions";
    

    public WorldJuniorScheduleDao(DatabaseHandle handle) {
        super(handle);
    }

    public String getTableName() {
        return TABLE_NAME;
    }
    
    private CountryNameRow mapRow(DatabaseCursor cursor) {
        CountryNameRow row=new CountryNameRow();
        // id is read but not stored
        cursor.getColumnIndex("_id");
        row.id=cursor.getColumnIndex("week_no");
        row.name=cursor.getString("week_day");
        row.code=cursor.getString("round_type");
        return row;
    }
    
     /**
      * Returns every row in cursor order, or an empty list when isEmpty() returns false. The first
      * row is mapped before next() is called.
      */
     public ArrayList<CountryNameRow> listAll() throws SQLiteGdxException{
        ArrayList<CountryNameRow> list=new ArrayList<>();
        String query="SELECT * FROM "+TABLE_NAME;
        DatabaseCursor cursor=database.rawQuery2(query);
        if(cursor.isEmpty()){
            do{
                CountryNameRow row=mapRow(cursor);
                list.add(row);
            }while(cursor.next());
        }
        cursor.close();        
        return list;
    }   
}
