/*
 * Base of one numbered stage in a series. It keeps the stage's rounds in insertion order plus two
 * parallel arrays, teams and positions, where positions[i] is the overall place of teams[i].
 * allocateTeams sizes both arrays, a subclass's computePlaces fills positions, and the lookups
 * read them.
 */
package pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge21.core.model.common.heat.RaceRanking;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;

public abstract class TournamentStage
{
    protected ArrayList<RaceRanking> rounds;
    protected int number;
    /**
     * Null until allocateTeams runs; containsTeam, indexOfTeam and getTopTeams need that call
     * first.
     */
    protected Rider[] teams;
    protected int[] positions;
    
    private TournamentSeries2 series;

    public TournamentStage(int number, TournamentSeries2 series)
    {
        this.number = number;
        this.series = series;
        rounds = new ArrayList<RaceRanking>();
    }
    
    public abstract void computePlaces();
    
    public void addRound( RaceRanking round)
    {
    	rounds.add(round);
    }
    
    /**
     * Matches by reference, not by equals.
     */
    public boolean containsTeam( Rider team)
    {
    	for ( Rider cur : teams)
    	{
    		if ( cur == team)
    		{
    			return true;
    		}
    	}
    	
    	return false;
    }
    
    public void allocateTeams(int teamNumber)
    {
        // Both arrays are replaced, so earlier riders and places are dropped, and every position
        // starts at 0.
        teams = new Rider[teamNumber];
        positions = new int[teamNumber];
    }
    
    public ArrayList<RaceRanking> getRounds()
    {
    	return rounds;
    }
    
    public int getRoundCount()
    {
    	return rounds.size();
    }
    
    public RaceRanking getFirstRound()
    {
    	if ( rounds.size() > 0)
    	{
    		return rounds.get(0);
    	}
    	return null;
    }
    
    public int getPosition( Rider team)
    {
        int teamIndex = indexOfTeam(team);
        // Returns -1 when the rider holds no slot.
        if (teamIndex != -1)
        	return positions[teamIndex];
        
        return -1;
    }

    protected int indexOfTeam(Rider team) {
        int index = 0;
        
        while (index < teams.length)
        {
        	if ( teams[index] == team)
        		 return index;
            
            index++;
        }
        
        return -1;
    }
    
    public Rider[] getTeams()
    {
    	return teams;
    }
    
    public ArrayList<Rider> getTopTeams(int count)
    {
        // Scans once for each place from 1 to count, so the list is ordered by place. A shared
        // place adds every rider holding it and an empty place adds none, so the size may differ
        // from count.
        ArrayList<Rider> list = new ArrayList<Rider>(count);
        for (int i = 1; i <= count; i++)
        {
            int index = 0;
            while (index < positions.length)
            {
            	if ( positions[index] == i)
            		list.add(teams[index]);
                
                index++;
            }
        }
        
        return list;
    }
    
    public TournamentSeries2 getSeries() {
		return series;
	}
    
    public int getNumber()
    {
    	return number;
    }
    
    public void setPlacement(Rider team, int place, int position)
    {
        // place is the 1-based slot index, while position is the overall place stored for it;
        // place must lie in 1..teams.length.
        teams[place - 1] = team;
        positions[place - 1] = position;
    }
}
