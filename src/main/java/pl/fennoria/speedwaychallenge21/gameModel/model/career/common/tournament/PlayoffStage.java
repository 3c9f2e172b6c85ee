/*
 * A knockout stage whose rounds are typed by RoundType. The earliest round type present (the
 * lowest ordinal, capped at Final) sets the team count per slot and the sequence of round types
 * from there to the end of the enum. computePlaces turns each rider's rank in the latest round
 * they rode into an overall place, and the lookup helpers find rounds by type and by 1-based
 * number.
 */
package pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament;

import java.util.ArrayList;

import app.match.squad.TournamentRound;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.RaceRanking;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.gameModel.enums.RoundType;

public class PlayoffStage extends TournamentStage {

	public PlayoffStage(int number, TournamentSeries2 series) {
		super(number, series);
	}

	@Override
	public void computePlaces() {
        // Positions are rebuilt on each call, so teams must be allocated; a rider found in no
        // round keeps 0.
        positions  = new int[teams.length];

        for (int i = 0; i < teams.length; i++)
        {
            Rider team = teams[i];

            // the latest round the rider took part in decides the overall place
            for (int k = rounds.size() - 1; k >= 0; k--)
            {
                TournamentRound round = (TournamentRound) rounds.get(k);
                if (!round.containsRider(team)) 
                	continue;

                RoundType roundType = round.getRoundType();
                int teamNumber = roundType.getTeamCount() - 1;

                int riderCount = getSeries().getContext().getPosition();
                int blockNr = riderCount / 2;
                int place = round.getRank(team);
                // Top-half finishers of the final keep their rank, and the rest are pushed behind
                // them. With position 8 (blockNr 4) and a type of 3 teams (teamNumber 2), offset
                // is 4*2 = 8. So rank 6 becomes 6 + 2*1 + 8 = 16, and any rank of 4 or less
                // becomes 8 + 4 = 12.
                if (!(roundType == RoundType.Final && place <= blockNr))
                {
                    int offset = (riderCount - blockNr) * teamNumber;
                    place = (place > blockNr) ? place + teamNumber * (place - blockNr - 1) + offset : offset + blockNr;
                }
                
                positions[i] = place;
                break;
            }
        }
	}
	
	public ArrayList<Rider> getRoundCompetitors(RoundType type, int roundNr, int count)
    {
    	// getRound gives null when too few rounds of this type exist, and then getTopRanking
    	// throws.
    	TournamentRound round = getRound(type, roundNr);
    	return round.getTopRanking(count);
    }
    
    protected TournamentRound getRound(RoundType roundType, int roundNr)
    {
    	ArrayList<TournamentRound> rounds = getRoundsByType(roundType);
    	// roundNr counts from 1, in the order the rounds were added.
    	if ( rounds.size() > roundNr-1)
    		return rounds.get(roundNr-1);
    	return null;
    }
    
    public ArrayList<TournamentRound> getRoundsByType(RoundType roundType)
    {
    	ArrayList<TournamentRound> list = new ArrayList<TournamentRound>();
    	for ( RaceRanking e : rounds)
    	{
    		TournamentRound round = (TournamentRound) e;
    		if ( round.getRoundType() == roundType)
    		{
    			list.add(round);
    		}
    	}
    	
    	return list;
    }
    
    public int getRoundCount2()
    {
    	// Team count of the earliest round type present; 0 while the stage has no rounds.
    	RoundType type = getCurrentRoundType();
    	if (type != null)
    		return type.getTeamCount();
    	return 0;
    }
    
    public RoundType getCurrentRoundType()
    {
    	if (rounds.size() > 0)
    	{
	        // Starting at Final means Final is returned when every round is a Final.
	        RoundType min = RoundType.Final;
	        
	        for (RaceRanking e : rounds)
	        {
	            TournamentRound round = (TournamentRound) e;
	            if (round.getRoundType().ordinal() < min.ordinal())
	                min = round.getRoundType();
	        }
	
	        return min;
    	}

    	return null;
    }
    
    public int getRoundNumber(TournamentRound round)
    {
        ArrayList<TournamentRound> rounds = getRoundsByType(round.getRoundType());
        int index = 0;
        while (index < rounds.size())
        {
            // Compared by reference; the result is the 1-based place among rounds of the same
            // type, or -1.
            if (rounds.get(index) == round)
            {
                return index + 1;
            }
            index++;
        }
        return -1;
    }
    
    public int getRoundTypeCount()
    {
    	// Counts the enum entries from the current type to the last. It needs at least one round,
    	// because getCurrentRoundType returns null otherwise.
    	return RoundType.values().length - getCurrentRoundType().ordinal();
    }
    
    public RoundType[] getRoundTypes()
    {
        int count = getRoundTypeCount();

        RoundType[] types = new RoundType[count];
        types[0] = getCurrentRoundType();

        for (int i = 1; i < count; i++)
        {
        	// Each later entry is next() of the one before it.
        	types[i] = types[i - 1].next();
        }

        return types;
    }
}
