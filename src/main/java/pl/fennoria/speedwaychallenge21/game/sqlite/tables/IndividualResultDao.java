/*
 * Stores and reads the finishing places of riders in individual competitions, one row per
 * competition and player. Rows travel as TrioRow objects: id is the competition id, x the player
 * id and y the place. applyResults reads a competition's rows through listByCompetition. It then
 * writes them into a TournamentRound2, resolving each player id to a Rider through the RiderPool.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite.tables;

import java.util.ArrayList;
import java.util.HashMap;

import app.league.RiderPool;
import app.match.squad.TournamentRound2;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseCursor;
import pl.fennoria.speedwaychallenge21.game.sqlite.DatabaseHandle;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge21.game.sqlite.rows.TrioRow;

public class IndividualResultDao extends BaseDao{
    
    public static final String TABLE_NAME="individual_competition_results";
    
    public IndividualResultDao(DatabaseHandle handle){
        super(handle);
    }
    
    public String getTableName(){
        return TABLE_NAME;
    }
    
    /**
     * Linear scan for a row whose x, the player id, equals rowId. Because listByCompetition calls
     * it once per row, its cost grows with the square of the row count.
     */
    private static final boolean containsPlayer(ArrayList<TrioRow> list,int rowId){
        for(TrioRow r:list){
            if(r.x==rowId){
                return true;
            }
        }
        return false;
    }
    
    /**
     * Unlike the other inserts in these classes, this one does not catch exceptions from insert2,
     * so they reach the caller of insertAll.
     */
    private int insertResult(TrioRow row){
        
        int optOrder=0;
        
        HashMap<String,Object> map=new HashMap<>();        
        map.put("competition_id",row.id);
        map.put("player_id",row.x);
        map.put("place",row.y);        
        optOrder=database.insert2(TABLE_NAME,map);

        return optOrder;
    }
    
    public void insertAll(ArrayList<TrioRow> molRiders){
        for(TrioRow tr:molRiders){
            insertResult(tr);
        }
    }
    
    public void applyResults(TournamentRound2 t2,RiderPool pool) 
            throws SQLiteGdxException {
        
        // The slot count comes from the ranking context's position and is passed to initRiders
        // before any rider is placed.
        int molsSize=t2.getRanking2().getContext().getPosition();
        
        ArrayList<TrioRow> list=listByCompetition(t2.getPosition());
        
        t2.initRiders(molsSize);
        
        // Riders are placed in list order, so the first stored row goes to slot 1. A player id
        // missing from the pool is skipped, but its slot number is still used up. For example,
        // with rows for players 7, 9 and 4 where 9 is unknown, 7 goes to slot 1 and 4 to slot 3,
        // and slot 2 is not set here.
        for(int i=0;i<list.size();i++){
            TrioRow r=list.get(i);
            Rider rider=pool.getRiderById(r.x);
            if(rider!=null){
                t2.setRider(rider,i+1,-1);
                t2.setRank(rider,r.y);
            }
        }
    }
    
    public ArrayList<TrioRow> listByCompetition(int competitionId) 
            throws SQLiteGdxException{
        ArrayList<TrioRow> list=new ArrayList<>();
        String query="SELECT * FROM "+TABLE_NAME+""
                + " WHERE competition_id = "+competitionId;
        DatabaseCursor cursor=database.rawQuery2(query);
        if(cursor.isEmpty()){
            do{
                TrioRow row=mapRow(cursor);
                // Only the first row per player id is kept; a later row for the same player is
                // dropped even if its place differs.
                if(!containsPlayer(list,row.x)){
                    list.add(row);
                }
            }while(cursor.next());
        }
        cursor.close();
        return list;
    }
    
    private TrioRow mapRow(DatabaseCursor cursor){
        TrioRow row=new TrioRow();
        row.id=cursor.getColumnIndex("competition_id");
        row.x=cursor.getColumnIndex("player_id");
        row.y=cursor.getColumnIndex("place");
        return row;
    }
}
