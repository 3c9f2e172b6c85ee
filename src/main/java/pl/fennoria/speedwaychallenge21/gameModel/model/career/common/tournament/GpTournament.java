/*
 * Runs two linked world series. primarySeries keeps Standings stages and secondarySeries keeps
 * QualificationStage stages, both keyed by stage number and created together by addStage. The
 * create methods ask the subclass for rounds, register each one and append it to its stage.
 * rebuildStage seeds a championship stage from the previous stage number: first the top of freshly
 * filled previous standings, then the top qualifiers, then the strongest remaining pool riders.
 * updateStage and refreshStage let the subclass fill standings and qualification from the rider
 * pool.
 */
package pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import app.league.RiderPool;
import app.league.TrackCatalog;
import app.match.squad.WorldChampionshipRound;
import app.match.squad.WorldQualificationRound;
import app.logging.Log;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.RaceRanking;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.core.others.GameDate;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;

public abstract class GpTournament {

	/**
	 * Championship series; every stage in it is read back as Standings.
	 */
	protected WorldChampionship primarySeries;
	/**
	 * Qualification series; every stage in it is read back as QualificationStage.
	 */
	protected WorldQualifications secondarySeries;
	
	public abstract ArrayList<WorldQualificationRound> loadGpCompetitions(int division, TrackCatalog trackCat, RiderPool riderPool) throws SQLiteGdxException;
	public abstract ArrayList<WorldChampionshipRound> loadGpEvents(int division, TrackCatalog trackCat, RiderPool riderPool) throws SQLiteGdxException;
    
    protected abstract ArrayList<WorldQualificationRound> buildGpCompetitions(int year, Random rnd, TrackCatalog trackCat);
    protected abstract ArrayList<WorldChampionshipRound> buildGpEvents( int year, Random rnd, TrackCatalog trackCat) throws SQLiteGdxException;
    protected abstract void fillStage(QualificationStage stage, RiderPool riderPool);
    protected abstract void fillRound(Standings standings, RiderPool riderPool);
    
    public abstract void clearStage(int stageNr);
    public abstract void clearRound(int stageNr);
    protected abstract void registerGpCompetition(WorldQualificationRound round);
    protected abstract void registerGpEvent(WorldChampionshipRound round);
    
	public abstract int getPlacePoints(int place, int total);
	public abstract int getBonusPoints(int place, int total);
	
	private void applyResults(QualificationStage stage, RiderPool riderPool, Standings table)
	{
		// The top riders of the given standings are passed, along with the pool, to the
		// qualification stage's fillRemaining.
		ArrayList<Rider> topRiders = table.getTopRiders();
		stage.fillRemaining(riderPool, topRiders);
	}
	
	public ArrayList<WorldQualificationRound> createGpCompetitions( int division, Random rnd, TrackCatalog trackCat)
    {
        ArrayList<WorldQualificationRound> rounds = new ArrayList<WorldQualificationRound>();
        
        try {        
	        // The division argument is passed where the builder expects a year. On any exception
	        // the error is logged and the rounds attached so far are returned.
	        ArrayList<WorldQualificationRound> candidateRounds = buildGpCompetitions(division, rnd, trackCat);
	        
	        for (WorldQualificationRound round : candidateRounds)
	        {
	            registerGpCompetition(round);
	            round.getStage().addRound(round);
	            rounds.add(round);
	        }
        } catch (Exception ex) {
        	Log.error("Unable to create GP competitions", ex);
        }

        return rounds;
    }
    
    public ArrayList<WorldChampionshipRound> createGpEvents( int division, Random rnd, TrackCatalog trackCat)
    {
        ArrayList<WorldChampionshipRound> rounds = new ArrayList<WorldChampionshipRound>();
        
        try {        
	        // Same flow as createGpCompetitions but for championship events; the builder's checked
	        // SQLite exception is caught here as well.
	        ArrayList<WorldChampionshipRound> candidateRounds = buildGpEvents(division, rnd, trackCat);
	        
	        for (WorldChampionshipRound round : candidateRounds)
	        {
	            registerGpEvent(round);
	            round.getStage().addRound(round);
	            rounds.add(round);
	        }
        } catch (Exception ex) {
        	Log.error("Unable to create GP competitions", ex);
        }

        return rounds;
    }
	
	public void addStage(int stageNr)
	{		
		// A Standings and a QualificationStage with the same number are created together, so later
		// lookups by that number find a stage in each series.
		Standings series1 = new Standings(primarySeries, stageNr);
		primarySeries.addStage(series1);
		
		QualificationStage series2 = new QualificationStage(secondarySeries, stageNr);
		secondarySeries.addStage(series2);
	}
	
	public void updateStage(int stageNr, RiderPool riderPool)
	{		
		QualificationStage stage = (QualificationStage) secondarySeries.findStage(stageNr);
		
		// These standings are built fresh and never added to primarySeries; they serve only as
		// input to applyResults.
		Standings past = new Standings(primarySeries, stageNr);
        fillRound(past, riderPool);
		
		applyResults(stage, riderPool, past);
		
		// The stage found above is appended to secondarySeries again; findStage keeps returning
		// the first entry with this number.
		secondarySeries.addStage(stage);
	}
	
	public void rebuildStage(int stageNr, RiderPool riderPool)
	{		
		// Previous stage number: for stage 5, the standings and qualification below are built for
		// stage 4.
		int division = stageNr - 1;
		Standings past = new Standings(primarySeries, division);
        fillRound(past, riderPool);
		
		// Like the standings above, this stage is built only as input and is not added to
		// secondarySeries.
		QualificationStage stage = new QualificationStage(secondarySeries, division);
		fillStage(stage, riderPool);
		
		// The current stage must already exist in primarySeries, as created by addStage.
		Standings current = (Standings) primarySeries.findStage(stageNr);
		assignPlaces(current, riderPool, past, stage);
		primarySeries.addStage(current);
	}
	
	public GameDate getStandings( int stageNr)
	{
		// There is no null check, so the qualification stage must exist and hold at least one
		// round.
		TournamentStage stage = secondarySeries.findStage(stageNr);
		RaceRanking round = stage.getFirstRound();
		return round.getEnvironment();
	}
	
	public WorldChampionship getPrimarySeries()
	{
		return primarySeries;
	}
	
	public WorldQualifications getSecondarySeries()
	{
		return secondarySeries;
	}
	
	public boolean containsTeam(Rider rider, int stageNr)
	{
		// The primary series is checked first. Both stages must exist with their team slots
		// allocated, since containsTeam walks the teams array.
		TournamentStage stage1 = primarySeries.findStage(stageNr);
		if (stage1.containsTeam(rider))
			return true;
		
		TournamentStage stage2 = secondarySeries.findStage(stageNr);
		if (stage2.containsTeam(rider))
			return true;
		
		return false;
	}
	
	public void refreshStage(int stageNr, RiderPool riderPool)
	{		
		Standings series1 = (Standings) primarySeries.findStage(stageNr);
		fillRound(series1, riderPool);
		
		QualificationStage series2 = (QualificationStage) secondarySeries.findStage(stageNr);
		fillStage(series2, riderPool);
	}
	
	// top 8 of the previous standings, then the top 3 qualifiers, the rest up to 18 from the remaining riders
	private void assignPlaces(Standings current,
			RiderPool riderPool, Standings past, QualificationStage stage)
	{
	    ArrayList<Rider> placedRiders = new ArrayList<Rider>();
	
	    // Up to the first 8 riders of the previous standings take places 1 onward, in the order
	    // returned.
	    ArrayList<Rider> directRiders = past.getTopTeams(8);
	    int place = 0;
	    for (Rider rider : directRiders)
	    {
	        current.setRiderAt(rider, ++place);
	        placedRiders.add(rider);
	    }
	
	    // Qualifiers always start at place 9, even when fewer than 8 direct riders were placed.
	    ArrayList<Rider> qualRiders = stage.getTopTeams(3);
	    for (int i = 0; i < qualRiders.size(); i++)
	    {
	        Rider rider = qualRiders.get(i);
	        current.setRiderAt(rider, 9 + i);
	        placedRiders.add(rider);
	    }
	
	    ArrayList<Rider> availableRiders = riderPool.getAllRiders();
	    // removeAll drops pool entries that equal an already placed rider, so this step adds no
	    // rider twice.
	    availableRiders.removeAll(placedRiders); 

		Collections.sort(availableRiders, Rider.reverseProgressOrder);
	    
	    // With 8 direct and 3 qualified riders, 7 more go to places 12 to 18. The remaining pool
	    // must hold at least that many riders, or get throws.
	    int remainingCount = 18 - placedRiders.size();
	    for (int i = 0; i < remainingCount; i++)
	    {
	        Rider rider = availableRiders.get(i);
	        current.setRiderAt(rider, placedRiders.size() + i + 1);
	    }
	}
}
