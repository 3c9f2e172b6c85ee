package pl.fennoria.speedwaychallenge21.core.model.common.heat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

import pl.fennoria.speedwaychallenge21.core.enums.RiderState;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.model.common.surface.TrackSurface;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.RaceRider;
import pl.fennoria.speedwaychallenge21.core.others.ChanceRoller;
import pl.fennoria.speedwaychallenge21.core.others.Translator;

/**
 * Represents a renlenex heat race.
 */
public class Heat
{
	/**
	 * Set only at the end of a start with no false start, or by markResultsReady; a false start
	 * sets it back to false.
	 */
	protected boolean resultsReady = false;

	private final int heatNumber;
	protected Session referee;
	/**
	 * Entries are searched in insertion order, so with duplicate substitution numbers or riders
	 * the first one wins.
	 */
	private final ArrayList<Substitution> substitutions;
	private final ArrayList<RaceRider> riders;

	/**
	 * Creates new heat object with given number, and session
	 * @param heatNumber heat number
	 * @param referee session object
	 */
	public Heat(int heatNumber, Session referee)
	{
		this.heatNumber = heatNumber;
		this.referee = referee;
		this.substitutions = new ArrayList<>();
		this.riders = new ArrayList<>();
	}

	/**
	 * Does actual race, including start and finish results.
	 * @param allowGateFall if true, one false start can happen.
	 */
	private void resolveStart(boolean allowGateFall)
	{
		// Limits a call to one false start: after the first, later riders skip that branch.
		boolean gateFallOccurred = false;
		Random r = new Random();
		// Every rider that was ReadyForStart lands here whatever the outcome, so the sort below
		// sees excluded riders too.
		ArrayList<RaceRider> gateRiders = new ArrayList<>();

		for (int j = 0; j < riders.size(); j++)
		{
			RaceRider placeHolder = riders.get(j);

			if (placeHolder.getState() == RiderState.ReadyForStart)
			{
				Rider rider = placeHolder.getRider();
				TrackSurface ts = rider.getGripCurve();

			//outcome can be: start, false start, defect, downfall, 2-minute exclusion
				if (placeHolder.isOffTrack())
				{
					placeHolder.setState(RiderState.ExcludedDidNotStart);
					referee.onHeatResultRemoved(this, placeHolder);
				}
				else if (rider.isPlayerControlled() && rider.getGripCurve().isDry())
				{
					if (ts.hasHazard())
					{
					//defect - rider excluded
						referee.notifyResultAdded(placeHolder);
						placeHolder.setState(RiderState.ExcludedForDefect);
					}
					else if (ChanceRoller.rollBasic(placeHolder.getDecayRate()) && allowGateFall && gateFallOccurred == false)
					{
					//false start occured
						placeHolder.setState(RiderState.ExcludedForFalseStart);
						referee.onHeatResultAdded(this, placeHolder);
						gateFallOccurred = true;
					}
					//small chance of downfall - rider excluded
					else if (ChanceRoller.rollBasic(0.004761f))
					{
						referee.notifyResultChanged(placeHolder);
						placeHolder.setState(RiderState.ExcludedForDownfall);
					}
					//small chance of exclusion for causing a downfall
					else if (ChanceRoller.rollBasic(0.021811f))
					{
						placeHolder.setState(RiderState.ExcludedForDownfallCause);
					}
					else
					{
					//start continues, rider completes the distance
						float ridingTime = 70.0f + ((1.0f - r.nextFloat() * 0.25f - placeHolder.getSpeed()) * 10.0f);
						placeHolder.setDistance(ridingTime);
					}
				}
				else
				{
					placeHolder.setState(RiderState.ExcludedFor2Minutes);
				}

				gateRiders.add(placeHolder);
			}//if waits for start
		}//for riders

		// On a false start no places are given out. Riders who were given a time stay
		// ReadyForStart, so a later call races them again.
		if (gateFallOccurred)
		{
			resultsReady = false;
		}
		else
		{
		//order finish
			sortByTime(gateRiders);
			RiderState place = RiderState.Finish1;

			for(RaceRider pr : gateRiders)
			{
				// Excluded riders are skipped and use up no place, so places stay consecutive from
				// Finish1.
				if (pr.getState() == RiderState.ReadyForStart)
				{
					pr.setState(place);
					place = place.next();
				}
			}//for

			resultsReady = true;
		}
	}

	/**
	 * True if at least one rider still in the heat is blocked.
	 */
	private boolean hasActiveRider()
	{
		for(RaceRider pr : riders)
		{
			if (!pr.isRacing())
				if (pr.isBlocked())
					return true;
		}

		return false;
	}

	/**
	 * Sort result table
	 *
	 * @param riders riders to sort by finish time
	 */
	private static void sortByTime(ArrayList<RaceRider> riders)
	{
		// Collections.sort is stable, so equal times keep heat order. Null entries sort last.
		Collections.sort(riders, new Comparator<RaceRider>()
		{
			@Override
			public int compare(RaceRider p1, RaceRider p2)
			{
				if (p1 != null && p2 != null)
					return Float.compare(p1.getDistance(), p2.getDistance());
				else if (p1 != null)
					return -1;
				else if (p2 != null)
					return 1;
				return 0;
			}
		});
	}

	/**
	 * Find other rider in race from the same team as the referenced rider.
	 */
	private RaceRider findSameTeamRider(RaceRider referenceRider)
	{
		for(RaceRider pr : riders)
			if (pr != referenceRider)
				if (referenceRider.getContact() != null)
					if (pr.getContact() == referenceRider.getContact())
						return pr;

		return null;
	}
        
	/**
	 * Find rider by specific state.
	 */
	private RaceRider findByState(RiderState state)
	{
		for(RaceRider pr : riders)
			if (pr.getState() == state)
				return pr;

		return null;
	}

	/**
	 * True if results are ready and the rider finished directly behind a team mate (second behind first, or third behind second) with another rider placed behind him.
	 */
	public boolean canConfirmFinish(Rider rider)
	{
		// Needs finished results, a team mate exactly one place ahead, and some rider in the place
		// behind. Otherwise false.
		if (isResultsReady() && containsRider(rider))
		{
			RaceRider placeHolder = findRiderByEntry(rider);
			RaceRider partnerRider = findSameTeamRider(placeHolder);

			if (partnerRider != null)
			{
				if (placeHolder.getState() == RiderState.Finish2)
				{

					if (partnerRider.getState() == RiderState.Finish1)
					{
						RiderState place = RiderState.Finish3;//Third row
						if (findByState(place) != null)
							return true;
					}
				}
				else if (placeHolder.getState() == RiderState.Finish3)
				{
					if (partnerRider.getState() == RiderState.Finish2)
					{
						RiderState place = RiderState.Finish4;//Fourth row
						if (findByState(place) != null)
							return true;
					}
				}
			}//Partner

		}
		return false;
	}

	/**
	 * Remove the first rider with given number.
	 */
	public void removeRiderByNumber(int riderNumber)
	{
		// Only the first match is removed; an unknown number leaves the heat unchanged.
		for (int i = 0; i < riders.size(); i++)
		{
			if (riders.get(i).getNumber() == riderNumber)
			{
				riders.remove(i);
				break;
			}
		}
	}

	/**
	 * Mark heat results ready for display.
	 */
	public void markResultsReady()
	{
		resultsReady = true;
	}

	/**
	 * Add single rider to the heat. If rider with the same number exists, it is replaced.
	 */
	public void addOrReplaceRider(RaceRider contender)
	{
		contender.attachToRace(this);

		boolean found = false;

		// A replacement keeps the old entry's slot, so heat order is unchanged.
		for (int i = 0; i < riders.size(); i++)
		{
			if (riders.get(i).getNumber() == contender.getNumber())
			{
				riders.set(i, contender);
				found = true;
				break;
			}
		}

		if (found == false)
			riders.add(contender);
	}

	/**
	 * Set riders for the heat
	 * @param list riders
	 */
	public void setRiders(ArrayList<RaceRider> list)
	{
		// The given list's entries are copied into this heat's own list, so later changes to that
		// list don't reach the heat.
		riders.clear();
		riders.addAll(list);

		for(RaceRider pr : list)
		{
			pr.attachToRace(this);
		}
	}
	
	/**
	 * Generate heat results (start, time, place, etc.)
	 */
	public void resolveHeat()
	{
		// A false start is possible only when hasActiveRider() finds a match; otherwise the heat
		// runs without one.
		if (hasActiveRider())
			resolveStart(true);
		else
			resolveHeatNoFalseStart();
	}
	
	/**
	 * Generate heat results (start, time, place, etc.) without false start
	 */
	public void resolveHeatNoFalseStart()
	{
		resolveStart(false);
	}
	
	/**
	 * True if a rider of the team in this heat is off track.
	 */
	public boolean teamHasNoShow(Team t)
	{
		for(RaceRider pr : riders)
			if (pr != null && pr.getContact() == t && pr.isOffTrack())
				return true;

		return false;
	}

	/**
	 * Gets rider by substitution number.
	 */
	public Rider getSubstitutionEntry(int substitutionNumber)
	{
		for(Substitution s : substitutions)
			if (s.getSubstitutionNumber() == substitutionNumber)
				return s.getOutRider();

		return null;
	}

	/**
	 * Determine if substitution number exists in heat.
	 */
	public boolean hasSubstitutionNumber(int substitutionNumber)
	{
		for(Substitution s : substitutions)
			if (s.getSubstitutionNumber() == substitutionNumber)
				return true;

		return false;
	}

	/**
	 * Add substitution.
	 */
	public void addSubstitution(Substitution sub)
	{
		this.substitutions.add(sub);
	}
        
	/**
	 * Check if rider is in this heat.
	 * @param rider racer to find
	 */
	public boolean containsRider(Rider rider)
	{
		for(RaceRider pr : riders)
			if (pr != null)
				if (pr.getRider() == rider)
					return true;

		return false;
	}
        
	/**
	 * Get session of this heat.
	 */
	public Session getReferee()
	{
		return referee;
	}
	
	/**
	 * Get winner time (or 0.0 when there is no winner)
	 */
	public float getWinnerTime()
	{
		RaceRider p = getWinner();
		// 0.0 means there is no Finish1 rider, not a time of zero.
		if (p != null)
			return p.getDistance();

		return 0.0f;
	}        
        
	/**
	 * Get winning racer.
	 */
	public RaceRider getWinner()
	{
		return findByState(RiderState.Finish1);
	}
        
	/**
	 * Generate heat name.
	 */
	public String formatResult(Translator tr)
	{
			return referee.getHeatName(tr,getHeatNumber());
	}
        
	/**
	 * Count all riders that raced on track.
	 */
	public int countActiveRiders()
	{
		int count = 0;
		for (RaceRider h : riders)
			if (!h.isRacing())
				count++;

		return count;
	}

	/**
	 * Get heat number.
	 */
	public int getHeatNumber()
	{
		return heatNumber;
	}
	
	/**
	 * Get list of all attending racers
	 */
	public ArrayList<Rider> getRiderList()
	{
		ArrayList<Rider> ret = new ArrayList<>();

		for (RaceRider r : riders)
		{
			ret.add(r.getRider());
		}

		return ret;
	}
        
        
        
	/**
	 * Compare speed to other riders and return a small correction, limited to +/-0.015.
	 */
	public float getSpeedAdjustment(Rider rider)
	{
		RaceRider ph = findRiderByEntry(rider);
		if (ph == null) return 0.0f;
		// Returns 0 when the rider isn't in the heat, when isRacing() is true, or when no other
		// rider counts.
		float valueOfDisposition = 0.0f;
		  float referSpeed = ph.getSpeed();
		RiderState state = ph.getState();

			if (ph.isRacing())
				return 0.0f;
		
		int chance = 0;
		for (int i = 0; i < getRiderCount(); i++)
		{
			RaceRider other = getRiderAt(i);

			if (other != null && other != ph)
			{
				RiderState otherState = other.getState();
				float cmp = other.getSpeed() - referSpeed;

				// A rider placed after a faster one adds the speed gap; after a slower or equal
				// one, a fixed 0.0005. A rider placed ahead adds the gap only when the other is
				// slower, which is negative.
				if (state.isFinishAfter(otherState))
				{
					if (cmp > 0.0f)
					{
						valueOfDisposition += cmp;
						chance++;
					}
					else
					{
						valueOfDisposition += 0.0005f;
						chance++;
					}
				}
				else if (otherState.isFinishAfter(state))
				{
					if (cmp < 0.0f)
					{
						valueOfDisposition += cmp;
						chance++;
					}
				}

			}
		}

		if (chance != 0)
		{
			// Example: speed 0.5, a 0.7 rider ahead (+0.2) and a 0.4 rider behind (-0.1). The sum
			// 0.1 over 2 gives 0.05, times 0.1 gives 0.005. A single +0.3 gap gives 0.03, cut to
			// 0.015.
			valueOfDisposition = ((valueOfDisposition / (float) chance) * 0.1f);

			if (valueOfDisposition > 0.015f)
				valueOfDisposition = 0.015f;
			else if (valueOfDisposition < -0.015f)
				valueOfDisposition = -0.015f;

			return valueOfDisposition;
		}
		else
		{
			return 0.0f;
		}
	}
        
	/**
	 * Get racer slot at index position (0..n)
	 * @param idx index
	 */
	public RaceRider getRiderAt(int idx)
	{
		return riders.get(idx);
	}
        
	/**
	 * Find entry of racer using number assigned for heat.
	 * @param number number assigned for heat.
	 */
	public RaceRider findRiderByNumber(int number)
	{
		for(RaceRider pr : riders)
			if (pr.getNumber() == number)
				return pr;

		return null;
	}
	
	/**
	 * Look for entry in heat using rider object.
	 */
	public RaceRider findRiderByEntry(Rider rider)
	{
		for(RaceRider pr : riders)
			if (pr != null)
				if (pr.getRider() == rider)
					return pr;

		return null;
	}        
        
	/**
	 * Find the n-th rider of given team in this heat.
	 * @param t team
	 * @param idx position among the team's riders (from 1)
	 */
	public RaceRider findTeamRider(Team t, int idx)
	{
		int count = 0;
		for(RaceRider pr : riders)
		{
			if (pr.getContact() == t)
			{
				count++;
				if (count == idx)
					return pr;
			}
		}

		return null;
	}

	/**
	 * Get participants in race.
	 */
	public ArrayList<RaceRider> getRiders()
	{
		// This is the live list: changes to it change the heat.
		return riders;
	}
        
	/**
	 * Get number of riders attending the heat.
	 */
	public int getRiderCount()
	{
		return riders.size();
	}        
        
	/**
	 * Get all riders, finishers first in finish order.
	 */
	public ArrayList<RaceRider> getFinishers()
	{
		ArrayList<RaceRider> list = new ArrayList<>();

		// Missing places add nulls here; the loop below removes them so finishers are contiguous.
		list.add(findByState(RiderState.Finish1));
		list.add(findByState(RiderState.Finish2));
		list.add(findByState(RiderState.Finish3));
		list.add(findByState(RiderState.Finish4));

		int i = 0;
		while (true)
		{
			if (i >= list.size())
				break;

			if (list.get(i) == null)
				list.remove(i);
			else
				i++;

		}//while

		// The rest are appended in heat order, so each rider appears once.
		for(RaceRider pr : riders)
			if (list.contains(pr) == false)
				list.add(pr);

		return list;
	}

	/**
	 * Find substitution entry by out-rider.
	 */
	public Substitution findSubstitutionOut(Rider track)
	{
		for(Substitution s : substitutions)
			if (s.getOutRider() == track)
				return s;

		return null;
	}
        
	/**
	 * Find substitution entry by used rider.
	 */
	public Substitution findSubstitutionIn(Rider res)
	{
		for(Substitution s : substitutions)
			if (s.getInRider() == res)
				return s;

		return null;
	}
        
	/**
	 * Calculate current team points.
	 */
	public int getTeamScore(Team t)
	{
		int score = 0;
		for(RaceRider pr : riders)
			if (pr.getContact() == t)
				score += pr.getFinishPlace();

		return score;
	}        

	/**
	 * Returns racer with winning place, if any.
	 */
	public RaceRider findWinnerRider()
	{
		for(RaceRider pr : riders)
		{
			if (pr.getState() == RiderState.Finish1)
				return pr;
		}

		return null;
	}

	/**
	 * True when heat results are ready.
	 */
	public boolean isResultsReady()
	{
		return resultsReady;
	}
        
	/**
	 * Returns true if specified rider has opponents from any other team.
	 */
	public boolean hasOpponentFromOtherTeam(RaceRider rider)
	{
		for(RaceRider ph : riders)
		{
			if (!ph.isRacing())
				if (ph != rider)
					if (rider.getContact() != ph.getContact())
						return true;
		}

		return false;
	}
}
