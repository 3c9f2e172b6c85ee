/*
 * Keeps a roster of riders together with naming and location details, and answers roster queries.
 * It counts riders passing a day-based readiness check, finds the fastest rider, and finds the
 * slowest rider after filters. Only the primary number is passed up; the secondary is fixed at 0.
 */
package pl.fennoria.speedwaychallenge21.core.model.common;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge21.core.enums.Country;
import pl.fennoria.speedwaychallenge21.core.enums.TeamType;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.core.model.common.track.TrackInfo;

public abstract class Team extends Participant
{
	/**
	 * Protected, so subclasses can edit the roster directly without going through the duplicate
	 * check in addRider.
	 */
	protected ArrayList<Rider> riders = new ArrayList<Rider>();
	private int teamNumber;
	private String name;
	private String shortName;
	private Country country;
	private String city;
	private String region;

	public Team(int teamNumber, String name, String shortName, String city, String region, int primary, Country country)
	{
		super(primary, 0);
		this.teamNumber = teamNumber;
		this.name = name;
		this.shortName = shortName;
		this.city = city;
		this.region = region;
		this.country = country;
	}

	private static Rider findStrongest(ArrayList<Rider> list)
	{
		Rider r = list.get(0);
		for (int i = 1; i < list.size(); i++)
		{
			Rider rider = list.get(i);
			if (rider.getSpeed() > r.getSpeed())
			{
				r = rider;
			}
		}
		return r;
	}

	/**
	 * Returns null for an empty list. On equal speeds the earliest rider is kept, because only a
	 * strictly lower speed replaces the pick.
	 */
	private static Rider findWeakest(ArrayList<Rider> list)
	{
		if (list.size() > 0)
		{
			Rider r = list.get(0);
			for (int i = 1; i < list.size(); i++)
			{
				Rider rider = list.get(i);
				if (rider.getSpeed() < r.getSpeed())
				{
					r = rider;
				}
			}
			return r;
		}
		return null;
	}

	public boolean removeRider(Rider rider)
	{
		return riders.remove(rider);
	}

	/**
	 * Reports the short name; getFullName gives the long one.
	 */
	@Override public String getName()
	{
		return shortName;
	}

	public boolean addRider(Rider rider)
	{
		if (!riders.contains(rider))
		{
			return riders.add(rider);
		}
		return false;
	}

	public boolean hasRider(Rider rider)
	{
		return rider != null && riders.contains(rider);
	}

	/**
	 * Returns a new list, so adding to or removing from it leaves the roster unchanged.
	 */
	public ArrayList<Rider> getRiders()
	{
		return new ArrayList<Rider>(riders);
	}

	public Country getCountry()
	{
		return country;
	}

	public abstract boolean acceptsType(TeamType type);

	public String getCity()
	{
		return city;
	}

	public int getTeamNumber()
	{
		return teamNumber;
	}

	public int countReady(int days)
	{
		int ready = 0;
		for (Rider rider : riders)
		{
			if (rider.isWithin21Since(days))
			{
				ready++;
			}
		}
		return ready;
	}

	public String getRegion()
	{
		return region;
	}

	public String getShortName()
	{
		return shortName;
	}

	public int getRiderCount()
	{
		return riders.size();
	}

	/**
	 * A base team accepts no track restriction unless a subclass overrides this.
	 */
	public boolean acceptsRestriction(TrackInfo track)
	{
		return false;
	}

	public int countNotReady(int days)
	{
		int ready = 0;
		for (Rider rider : riders)
		{
			if (!rider.isWithin21Since(days))
			{
				ready++;
			}
		}
		return ready;
	}

	public String getFullName()
	{
		return name;
	}

	public Rider getBestRider()
	{
		return findStrongest(new ArrayList<Rider>(riders));
	}

	/**
	 * The filters combine. home keeps riders of the team's own country, ready keeps riders passing
	 * isWithin21Since(days), and unready keeps riders failing it. With both ready and unready set,
	 * no rider passes and the result is null, as it is for an empty roster.
	 */
	public Rider findRider(boolean home, boolean ready, boolean unready, int days)
	{
		ArrayList<Rider> candidates = new ArrayList<Rider>();
		for (Rider rider : riders)
		{
			if (home && rider.getCountry() != country)
				continue;
			if (ready && !rider.isWithin21Since(days))
				continue;
			if (unready && rider.isWithin21Since(days))
				continue;
			candidates.add(rider);
		}
		return findWeakest(candidates);
	}
}
