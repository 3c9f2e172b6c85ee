/*
 * Reads and writes the helmet championship lineup table, where each row holds a player, a year, a
 * championship type, a start position and a final position. Inserts go through insertPlayer, which
 * builds a column map for insert2. Queries build SQL text by concatenation and pass it to
 * rawQuery2, and mapRow copies each cursor row into an EntryRow. EntryRow fields are reused under
 * other names: points holds the player id, id the year, name the type and status the final
 * position.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite.tables;

import java.util.ArrayList;
import java.util.HashMap;

import app.logging.Log;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseCursor;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseHandle;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxRuntimeException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.EntryRow;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.HelmetChampionshipType;

public class HelmetChampionshipLineupDao extends BaseDao{
    
    public static final String TABLE_NAME="helmet_championships_lineup";
    
    public HelmetChampionshipLineupDao(DatabaseHandle handle){
        super(handle);
    }
    
    public String getTableName(){
        return TABLE_NAME;
    }
    
    /**
     * Returns true only when insert2 reports a positive result. A SQLiteGdxRuntimeException is logged and
     * becomes false.
     */
    private boolean insertPlayer(int playerId,int year,String helmetType,int position){
        
        // The map keys are the column names insert2 writes. The type is stored as the text given,
        // and the type queries below match it with LIKE against HelmetChampionshipType.name(), so
        // a row stored with other text is not found by them.
        HashMap<String,Object> map=new HashMap<>();        
        map.put("player_id",playerId);
        map.put("helmet_championship_type",helmetType);
        map.put("start_position",position);        
        map.put("year",year);

        try{
            // Only a positive result from insert2 counts as success; zero or a negative value
            // falls through to false.
            if(database.insert2(TABLE_NAME,map)>0){
                return true;
            }
        }catch(SQLiteGdxRuntimeException e){
            Log.error("Unable to add player to helmet championship in database",e);
        }
                
        return false;
    }
    
    /**
     * Passes points as the player id, id as the year, name as the type and position as the start
     * position. The boolean from insertPlayer is dropped, so a failed row is at most logged and
     * the loop goes on. An empty list inserts nothing.
     */
    public void insertAll(ArrayList<EntryRow> molRiders){
        for(EntryRow r:molRiders){            
            insertPlayer(r.points,r.id,r.name,r.position);
        }
    }
    
    public ArrayList<EntryRow> listByYearAndPlayer(int year,int playerId) throws SQLiteGdxException{
        ArrayList<EntryRow> list=new ArrayList<>();
        String query="SELECT * FROM "+TABLE_NAME+" WHERE "
                + "player_id = "+playerId+" AND year = "+year;
        DatabaseCursor cursor=database.rawQuery2(query);
        // Rows are read only when isEmpty() returns true; otherwise the list comes back empty. The
        // do-while maps the current row before calling next(), so the first row is included
        // without a next() call.
        if(cursor.isEmpty()){
            do{
                EntryRow r=mapRow(cursor);
                list.add(r);
            }while(cursor.next());
        }
        cursor.close();
        return list;
    }
    
    /**
     * Maps only the first matching row. Returns null when isEmpty() returns false.
     */
    public EntryRow findByYearPlayerAndType(int year,int playerId,HelmetChampionshipType helmetType) throws SQLiteGdxException{
        String query="SELECT * FROM "+TABLE_NAME+""
                + " WHERE helmet_championship_type LIKE '"+helmetType.name()+"'"
                + " AND player_id = "+playerId+""
                + " AND year = "+year;
        EntryRow row=null;
        DatabaseCursor cursor=database.rawQuery2(query);
        if(cursor.isEmpty()){
           row=mapRow(cursor);
        }
        cursor.close();
        return row;
    }
    
    /**
     * Lists every row of one championship type in a year, in cursor order.
     */
    public ArrayList<EntryRow> listByYearAndType(int year,HelmetChampionshipType helmetType) throws SQLiteGdxException{
        ArrayList<EntryRow> list=new ArrayList<>();
        String query="SELECT * FROM "+TABLE_NAME+" WHERE helmet_championship_type "
                + "LIKE '"+helmetType.name()+"' AND year = "+year;
        DatabaseCursor cursor=database.rawQuery2(query);
        if(cursor.isEmpty()){
            do{
                EntryRow r=mapRow(cursor);
                list.add(r);
            }while(cursor.next());
        }
        cursor.close();
        return list;
    }
    
    /**
     * Sets final_position on the rows matching type, player and year. Returns true only when
     * update2 reports more than zero. A result of zero or less gives false, and so does a
     * SQLiteGdxRuntimeException, which is also logged.
     */
    public boolean updateFinalPosition(int year,HelmetChampionshipType helmetType,int playerId,int helmetPosition){
        
        HashMap<String,Object> map=new HashMap<>();
        map.put("final_position",helmetPosition);
        try{
            if(database.update2(getTableName(),map, "helmet_championship_type LIKE '"
                    +helmetType.name()+"' AND player_id = "+playerId+" AND year = "+year)>0){
                return true;
            }
        }catch(SQLiteGdxRuntimeException s){
            Log.error("Unable to update final position in year: "+year+" "
                    + "to player: "+playerId+" in helmet championship:"+helmetType.name(),s);
        }
        
        return false;
    }
    
    /**
     * The integer fields take what getColumnIndex returns for each column name: player_id goes to
     * points, start_position to position, final_position to status and year to id.
     */
    private EntryRow mapRow(DatabaseCursor cursor){
        EntryRow row=new EntryRow();
        row.points=cursor.getColumnIndex("player_id");
        row.name=cursor.getString("helmet_championship_type");
        row.position=cursor.getColumnIndex("start_position");
        row.status=cursor.getColumnIndex("final_position");
        row.id=cursor.getColumnIndex("year");
        return row;
    }   
}
