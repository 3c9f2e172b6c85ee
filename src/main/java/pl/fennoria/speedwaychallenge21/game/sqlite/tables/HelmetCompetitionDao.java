/*
 * Records which competitions belong to a helmet championship and in which round, and reads them
 * back by year. insertCompetition stores the competition id together with the championship and
 * round enum names. listByYear joins with the competitions table to filter on that table's year,
 * then maps each row into a ContactRow. The ContactRow fields are reused: id holds the competition
 * id, email the championship type and phone the round type.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite.tables;

import java.util.ArrayList;
import java.util.HashMap;

import app.logging.Log;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseCursor;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseHandle;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxRuntimeException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.ContactRow;
import pl.fennoria.speedwaychallenge21.gameModel.enums.RoundType;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.HelmetChampionshipType;

public class HelmetCompetitionDao extends BaseDao{
    
    public static final String TABLE_NAME="helmet_competitions";
    
    public HelmetCompetitionDao(DatabaseHandle handle){
        super(handle);
    }
    
    public String getTableName(){
        return TABLE_NAME;
    }
    
    public int insertCompetition(int calendarRowId,HelmetChampionshipType helmetType,RoundType round){
        
        // Stays -1 when insert2 throws, so callers see -1 on that failure; otherwise whatever
        // insert2 returns is passed through unchanged.
        int optOrder=-1;
        
        HashMap<String,Object> map=new HashMap<>();        
        map.put("competition_id",calendarRowId);
        map.put("helmet_championship_type",helmetType.name());
        map.put("round_type",round.name());

        try{
            optOrder=database.insert2(TABLE_NAME,map);
        }catch(SQLiteGdxRuntimeException e){
            Log.error("Unable to add helmet competitions to database",e);
        }
                
        return optOrder;
    }
    
    public ArrayList<ContactRow> listByYear(int year) throws SQLiteGdxException{
        ArrayList<ContactRow> list=new ArrayList<>();
        // The inner join keeps only helmet rows whose competition_id equals a competitions._id, so
        // a row with no matching competition is never listed.
        String query="SELECT * FROM "+TABLE_NAME+" INNER JOIN competitions"
                + " ON competitions._id = helmet_competitions.competition_id"
                + " WHERE competitions.year = "+year;
        DatabaseCursor cursor=database.rawQuery2(query);
        // Rows are read only when isEmpty() returns true; otherwise the list comes back empty. The
        // first row is mapped before next() is called.
        if(cursor.isEmpty()){
            do{
                ContactRow r=mapRow(cursor);
                list.add(r);
            }while(cursor.next());
        }
        cursor.close();
        return list;
    }
    
    private ContactRow mapRow(DatabaseCursor cursor){
        ContactRow row=new ContactRow();
        row.id=cursor.getColumnIndex("competition_id");
        row.email=cursor.getString("helmet_championship_type");
        row.phone=cursor.getString("round_type");
        return row;
    }   
}
