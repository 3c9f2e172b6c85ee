/*
 * Manages the helmet championships, each holding its own HelmetStage per stage number. addStages
 * creates a stage in every championship, and generateHelmetCompetitions gets rounds from the
 * subclass, registers them and attaches them to their stages. fillStageTeams seeds one
 * championship's stage from league riders chosen by helmet type, and applyStageRules hands each
 * championship's stage to subclass rules. getChampionshipsFor maps a rider to championships
 * through the subclass's choice of types.
 */
package pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import app.league.Division;
import app.league.League;
import app.league.RiderPool;
import app.league.Season;
import app.league.TrackCatalog;
import app.match.squad.HelmetChampionshipRound;
import app.logging.Log;
import pl.fennoria.speedwaychallenge21.core.enums.Country;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.RaceRanking;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.core.others.GameDate;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;

public abstract class HelmetTournament {

	/**
	 * Searched by type in getChampionship; it must be set before addStages, applyStageRules or any
	 * lookup.
	 */
	protected ArrayList<HelmetChampionship> championships;
	
	public abstract ArrayList<HelmetChampionshipRound> loadHelmetCompetitions(int division, TrackCatalog trackCat, RiderPool riderPool) throws SQLiteGdxException;
	protected abstract ArrayList<HelmetChampionshipRound> buildHelmetCompetitions(int year, Random rnd, TrackCatalog trackCat) throws SQLiteGdxException;
	protected abstract void applyHelmetRules(HelmetStage stage, RiderPool riderPool);
	protected abstract void registerHelmetCompetition(HelmetChampionshipRound round);
	protected abstract ArrayList<HelmetChampionshipType> getHelmetTypes(int stageNr, int helmetPoints);
	public abstract void setChampionship(int championshipId, HelmetChampionship series);
	public abstract int getHelmetPoints(int place, int total, HelmetChampionshipType type);
	
	public ArrayList<HelmetChampionshipRound> generateHelmetCompetitions(int division, Random rnd, TrackCatalog trackCat)
    {
        ArrayList<HelmetChampionshipRound> rounds = new ArrayList<HelmetChampionshipRound>();
        
        try 
        {
	        // Division is passed where the builder expects a year. Any exception is logged, and
	        // the rounds attached before it are returned.
	        ArrayList<HelmetChampionshipRound> candidateRounds = buildHelmetCompetitions(division, rnd, trackCat);
	        
	        for (HelmetChampionshipRound round : candidateRounds)
	        {
	            registerHelmetCompetition(round);
	            round.getStage().addRound(round);
	            rounds.add(round);
	        }
        } catch (Exception ex) {
        	Log.error("Unable to crate helmet competitions", ex);
        }
        
        return rounds;
    }
	    
    public void fillStageTeams(int stageNr, HelmetChampionship championship, Season season, RiderPool riderPool)
    {
        HelmetStage stage = (HelmetStage) championship.findStage(stageNr);

        // The slot count is the context position times the stage's type-based round count, for
        // example 8 × 3 = 24 for the golden helmet.
        int count = championship.getContext().getPosition() * stage.getRoundCount2();
        stage.allocateTeams(count);

        ArrayList<Rider> riders = new ArrayList<Rider>();

        HelmetChampionshipType helmetTyp = championship.getHelmetType();
        // All three types draw their riders from the league found for Country.Poland.
        League league = season.findLeagueByCountry(Country.Poland);

        if (helmetTyp == HelmetChampionshipType.GOLDEN_HELMET)
        {
            Division plRound1 = league.findRound(1);
            Division plRound2 = league.findRound(2);
            Division plRound3 = league.findRound(3);

            // Riders come from the teams of the match found for this stage number in each
            // division. subList(0, 25) needs at least 25 first-division riders, or it throws
            // IndexOutOfBoundsException.
            ArrayList<Rider> firstCandidates = riderPool.getRidersPlaying(Country.Poland, plRound1.findMatch(stageNr).getTeams());
            Collections.sort(firstCandidates, Rider.reverseProgressOrder);
            riders.addAll(firstCandidates.subList(0, 25));
            
            ArrayList<Rider> secondCandidates = riderPool.getRidersPlaying(Country.Poland, plRound2.findMatch(stageNr).getTeams());
            Collections.sort(secondCandidates, Rider.reverseProgressOrder);
            // Up to 15 riders from the second division and then 8 from the third are added,
            // skipping anyone already chosen.
            addUniqueRiders(riders, secondCandidates, 0, 15);
            
            ArrayList<Rider> thirdCandidates = riderPool.getRidersPlaying(Country.Poland, plRound3.findMatch(stageNr).getTeams());
            Collections.sort(thirdCandidates, Rider.reverseProgressOrder);
            addUniqueRiders(riders, thirdCandidates, 0, 8);

            // A second pass adds up to 2 more from each division, starting just after the earlier
            // cut. That gives at most 25 + 15 + 8 + 6 = 54 riders before the list is cut to the
            // slot count.
            addUniqueRiders(riders, firstCandidates, 25, 2);
            
            addUniqueRiders(riders, secondCandidates, 15, 2);
            
            addUniqueRiders(riders, thirdCandidates, 8, 2);
        }
        else if (helmetTyp == HelmetChampionshipType.SILVER_HELMET)
        {
            // Silver takes the pool's country riders for this stage across all league teams, and
            // bronze takes the reserve riders instead. Any other type leaves the list empty, so no
            // slot is filled.
            riders.addAll(riderPool.getCountryRiders(Country.Poland,
            		stageNr, league.getAllTeams().toArray(new Team[0])));

            Collections.sort(riders, Rider.reverseProgressOrder);
        }
        else if (helmetTyp == HelmetChampionshipType.BRONZE_HELMET)
        {
            riders.addAll(riderPool.getReserveRiders(
                    Country.Poland,
                    stageNr, league.getAllTeams().toArray(new Team[0])));

            Collections.sort(riders, Rider.reverseProgressOrder);
        }
        
        // When there are fewer candidates than slots, the trailing slots stay null.
        if (count > riders.size()) 
        	count = riders.size();
        
        Rider[] teams = stage.getTeams();
        for (int i = 0; i < count; i++)
        {
            teams[i] = riders.get(i);
        }
    }

    /**
     * Scans source from index and appends riders not yet in the list, matched by contains, until
     * count are added or source runs out. Skipped duplicates don't count toward count, and an
     * index past the end adds nothing.
     */
    private void addUniqueRiders(ArrayList<Rider> riders, ArrayList<Rider> source, int index, int count)
    {
        int loaded = 0;
        while (index < source.size())
        {
            Rider rider = source.get(index);
            if (!riders.contains(rider))
            {
                riders.add(rider);
                if (++loaded == count)
                    break;
            }
            index++;
        }
    }

    public void addStages( int stageNr)
	{
		for ( HelmetChampionship series : championships)
		{
			// Each championship gets its own HelmetStage under the same number.
			HelmetStage stage = new HelmetStage(stageNr, series);
			series.addStage(stage);
		}
	}
	
	public HelmetChampionship getChampionship(HelmetChampionshipType series)
	{
		for (HelmetChampionship cur : championships)
        {
		    if (cur.getHelmetType() == series)
		        return cur;
        }
	    
	    // Null when no championship has this type.
	    return null;
	}
	
	public GameDate getStandings(int stageNr, HelmetChampionship series)
	{
		TournamentStage stage = series.findStage(stageNr);
		// A stage that has no rounds gives a null round here, and the next call throws.
		if (stage != null)
		{
			RaceRanking round = stage.getFirstRound();
			return round.getEnvironment();
		}
		
		return null;
	}
	
	public void applyStageRules( int stageNr, RiderPool riderPool)
	{
		for (HelmetChampionship series : championships)
        {
            HelmetStage stage = (HelmetStage) series.findStage(stageNr);
            applyHelmetRules(stage, riderPool);
        }
	}
	
	public ArrayList<HelmetChampionship> getChampionshipsFor(int round, Rider rider)
	{
		ArrayList<HelmetChampionship> list = new ArrayList<HelmetChampionship>();
		
		// The rider's number is passed as the helmetPoints argument. Each returned type goes
		// through getChampionship, so a type with no championship adds a null entry.
		ArrayList<HelmetChampionshipType> types = getHelmetTypes(round, rider.getNumber());
		for (HelmetChampionshipType type : types)
		{
			HelmetChampionship championship = getChampionship(type);
			list.add(championship);
		}
		
		return list;
	}
}
