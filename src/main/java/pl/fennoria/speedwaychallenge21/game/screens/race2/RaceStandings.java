/*
 * Read-only view of a race for the HUD: it wraps the RaceController, its race data and the rules'
 * session, and holds two display flags fixed at construction. It keeps a ranking list of riders no
 * longer racing, sorted by descending order value. updateRanking must run before
 * describeRiderResult, because the result text takes a rider's finishing position from that list's
 * index. The team queries only answer when the session is a SubstitutionMeeting; otherwise they
 * return null, an empty string or 0.
 */
package pl.fennoria.speedwaychallenge21.game.screens.race2;

import app.match.squad.SubstitutionMeeting;
import app.physics.RaceController;

import pl.fennoria.speedwaychallenge21.core.enums.RiderState;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Session;
import pl.fennoria.speedwaychallenge21.core.model.common.match.rules.RaceSession;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.RaceRider;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.SteerableRider;
import pl.fennoria.speedwaychallenge21.core.others.Translator;

import java.util.ArrayList;

public class RaceStandings
{
	private RaceSession raceData;
	private final boolean showFinishTimes;
	private final boolean liveMode;
	/**
	 * Session of the current meeting, used for points totals and past heat results.
	 */
	private Session riderStats;
	protected RaceController race;
	private ArrayList<SteerableRider> ranking;

	public RaceStandings(RaceController parent, boolean showFinishTimes, boolean liveMode)
	{
		this.race = parent;
		this.showFinishTimes = showFinishTimes;
		this.liveMode = liveMode;
		this.raceData = parent.getRace();
		this.riderStats = parent.getRace().getRules().getRace();
		this.ranking = new ArrayList<SteerableRider>();
	}

	private int pointsFor(RaceRider rider)
	{
		return riderStats.sumPoints(rider.getRider());
	}
	
	/**
	 * Positions 1 to 3 map to Finish1 to Finish3; every other value, including 0 or a negative
	 * one, maps to Finish4.
	 */
	private static RiderState finishTypeForPosition(int position)
	{
		if(position==1)
			return RiderState.Finish1;
		if(position==2)
			return RiderState.Finish2;
		if(position==3)
			return RiderState.Finish3;
		return RiderState.Finish4;
	}
	
	public void updateRanking()
	{
		// Rebuilt from scratch on every call, so the list only reflects the riders' current
		// states.
		ranking.clear();
		ArrayList<SteerableRider> riders = raceData.getRiders();
		for (int i = 0; i < riders.size(); i++)
		{
			SteerableRider rider = riders.get(i);
			// Riders still racing are left out of the ranking.
			if (rider.getRiderStatus().isRacing())
				continue;
			// insert before the first rider with a lower order
			if (ranking.size() > 0)
			{
				// With orders [5,3] in the list, a rider of order 4 is inserted at index 1 giving
				// [5,4,3]; an equal order is never greater, so it lands after existing equals.
				for (int j = 0; j < ranking.size(); j++)
				{
					if (rider.getOrder() > ranking.get(j).getOrder())
					{
						ranking.add(j, rider);
						break;
					}
				}
			}

			// Catches riders not inserted above: an empty list, or an order no higher than every
			// entry, e.g. order 2 into [5,3] is appended.
			if (!ranking.contains(rider))
			{
				ranking.add(rider);
			}
		}
	}

	public int getLaps()
	{
		return raceData.getLeaderPosition();
	}
	
	public int getRemainingLaps()
	{
		// Counts the current lap as remaining: with 4 laps and the leader on lap 2 this gives 3.
		return race.getLapCount()-getLaps()+1;
	}

	public float getElapsedTime()
	{
		return raceData.getDistance();
	}

	public String describeRider(RaceRider rider)
	{
		return raceData.getRules().getRace().indexOfRider(rider.getRider()) + ". " + rider.getRider().getFullName();
	}

	public String describeRiderResult(Translator translator, SteerableRider rider)
	{
		RaceRider r = rider.getRiderStatus();

		String description = r.getRider().getFullName();
		// A rider missing from the ranking gives indexOf -1, so position 0, which is scored as
		// Finish4.
		int turnPoints = RaceRider.getFinishPosition(finishTypeForPosition(ranking.indexOf(rider)+1));

		// Total shown is the meeting's earlier points plus this heat's points.
		description += " - " + (pointsFor(r)+turnPoints) + " ";

		if (riderStats.countFinishes(r.getRider()) == 0)
		{
			description += "(" + turnPoints + ")";
		}
		else
		{
			String results = riderStats.formatHeatEntries(translator, r.getRider()).trim();
			// Drops the last character of the formatted results and closes with this heat's
			// points; if the results read "(3,2)" the text becomes "(3,2,1)" for 1 point.
			description += results.substring(0, results.length()-1);
			description += "," + turnPoints + ")";
		}
		return description;
	}

	public RaceRider getRiderAt(int index)
	{
		// Takes a 0-based index and looks up the rider by 1-based number.
		return raceData.getRace().findRiderByNumber(index + 1);
	}
	
	public ArrayList<SteerableRider> getRanking()
	{
		// Returns the live list, which the next updateRanking clears and refills.
		return ranking;
	}

	public Team getRiderInfo(int riderIndex)
	{
		if(riderStats instanceof SubstitutionMeeting)
		{
			SubstitutionMeeting s = (SubstitutionMeeting) riderStats;
			return s.getTeamAt(riderIndex);
		}
		return null;
	}

	public String formatStat(Team rider)
	{
		if(riderStats instanceof SubstitutionMeeting)
		{
			SubstitutionMeeting s = (SubstitutionMeeting) riderStats;
			return Integer.toString(s.getTeamScore(rider));
		}
		return "";
	}

	public int getStatTotal()
	{
		if(riderStats instanceof SubstitutionMeeting)
		{
			SubstitutionMeeting s = (SubstitutionMeeting) riderStats;
			return s.getTeamCount();
		}
		return 0;
	}

	public boolean isFinished()
	{
		return this.race.hasControllers();
	}

	public boolean isPlayerRider(SteerableRider rider)
	{
		return raceData.isPlaced(rider.getRiderStatus());
	}

	public boolean isLiveMode() {
		return this.liveMode;
	}

	public boolean shouldShowFinishTime(SteerableRider rider) {
		return this.showFinishTimes && raceData.isLeader(rider);
	}
}
