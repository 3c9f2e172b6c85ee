/*
 * Drives one junior playoff series, held in juniorSeries, through a season. addStage creates a
 * PlayoffStage for a stage number, createCountryCompetitions asks the subclass for rounds and
 * attaches each one to its stage, assignQualifiers seeds the stage's rider slots, and refreshStage
 * hands the stage to subclass rules. Subclasses supply round building, loading, registration,
 * clearing and place points. Each stage method looks its stage up through juniorSeries.findStage,
 * so addStage must run for that number first.
 */
package pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import app.league.RiderPool;
import app.league.TrackCatalog;
import app.match.squad.WorldJuniorChampionshipRound;
import app.logging.Log;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.core.others.GameDate;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;

public abstract class CountryTournament {

	/**
	 * Series that owns the stages; it is not set here, so a subclass must assign it before any
	 * stage method runs.
	 */
	protected WorldJuniorTournament juniorSeries;
	
	protected abstract ArrayList<WorldJuniorChampionshipRound> buildCountryCompetitions(int year, Random rnd, TrackCatalog trackCat) throws SQLiteGdxException;
	protected abstract void applyCountryRules(PlayoffStage stage, RiderPool riderPool);
	protected abstract void registerCountryCompetition(WorldJuniorChampionshipRound round);
	
	public abstract ArrayList<WorldJuniorChampionshipRound> loadCountryCompetitions(int year, TrackCatalog trackCat, RiderPool riderPool) throws SQLiteGdxException;
	public abstract void clearCountryStage(int year);
	public abstract int getPlacePoints(int place, int total);
	
	public ArrayList<WorldJuniorChampionshipRound> createCountryCompetitions(int stageNr, Random rnd, TrackCatalog trackCat)
    {
        ArrayList<WorldJuniorChampionshipRound> rounds = new ArrayList<WorldJuniorChampionshipRound>();
        
        try
        {
	        // The stage number is passed as the builder's year argument. If the builder or a
	        // registration throws, the exception is logged and the rounds attached before the
	        // failure are still returned.
	        ArrayList<WorldJuniorChampionshipRound> candidateRounds = buildCountryCompetitions(stageNr, rnd, trackCat);
	        for (WorldJuniorChampionshipRound round : candidateRounds)
	        {
	            // Each round is first registered with the subclass and then appended to the stage
	            // it reports, so both hold it.
	            registerCountryCompetition(round);
	            round.getStage().addRound(round);
	            rounds.add(round);
	        }
        } catch (Exception ex) {
        	Log.error("Unable to crate country competitions", ex);
        }

        return rounds;
    }
    
    public void assignQualifiers( int stageNr, RiderPool riderPool)
    {
        PlayoffStage stage = (PlayoffStage) juniorSeries.findStage(stageNr);

        // The slot count is the context position times the team count of the stage's earliest
        // round type; for example, position 8 with a type of 3 teams gives 24 slots. A stage with
        // no rounds gives 0, and then nothing is allocated.
        int teamNumber = juniorSeries.getContext().getPosition() * stage.getRoundCount2();
        
        if ( teamNumber > 0)
        {
        	stage.allocateTeams(teamNumber);
        	
        	ArrayList<Rider> riders = riderPool.getRidersFor(null, stageNr);
        	
        	// Sorted by Rider.reverseProgressOrder; the first riders in that order take the slots.
        	Collections.sort(riders, Rider.reverseProgressOrder);
        	
        	// When there are fewer riders than slots, the surplus slots stay null.
        	if ( teamNumber > riders.size())
        		teamNumber = riders.size();
        	
        	Rider[] teams = stage.getTeams();
        	for (int i = 0; i < teamNumber; i++)
        	{
        		teams[i] = riders.get(i);
        	}
        }
    }

	public void addStage(int stageNr)
	{
		PlayoffStage stage = new PlayoffStage(stageNr, juniorSeries);
		juniorSeries.addStage(stage);
	}
	
	public GameDate getStandings(int stageNr)
	{
		TournamentStage stage = juniorSeries.findStage(stageNr);
		
		if ( stage != null)	
		{
			// The stage must hold at least one round; otherwise getFirstRound returns null and
			// this call throws.
			return stage.getFirstRound().getEnvironment();
		}
		return null;
	}
	
	public WorldJuniorTournament getSeries() {
		return juniorSeries;
	}

	public void refreshStage( int stageNr, RiderPool riderPool)
	{
		PlayoffStage stage = (PlayoffStage) juniorSeries.findStage(stageNr);
		applyCountryRules(stage, riderPool);
	}

}
