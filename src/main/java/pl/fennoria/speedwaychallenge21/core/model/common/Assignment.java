/*
 * Holds one target, either a single rider or a whole team, and tests race riders against it by
 * reference identity, so only the exact same objects match.
 */
package pl.fennoria.speedwaychallenge21.core.model.common;

import pl.fennoria.speedwaychallenge21.core.model.common.rider.RaceRider;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;

public class Assignment
{
	private Rider rider;
	private Team team;

	public Assignment(Rider rider)
	{
		this.rider = rider;
		this.team = null;
	}

	public Assignment(Team team)
	{
		this.rider = null;
		this.team = team;
	}

	/**
	 * The rider target is checked first, and when it is set the team is never consulted. When both
	 * targets are null, no race rider matches.
	 */
	public boolean appliesTo(RaceRider r)
	{
		if (rider != null)
		{
			if (r.getRider() == this.rider)
			{
				return true;
			}
		}
		else if (team != null)
		{
			if (r.getContact() == this.team)
			{
				return true;
			}
		}
		return false;
	}

	public boolean belongsTo(Team team)
	{
		return this.team != null && this.team == team;
	}

	public Rider getRider()
	{
		return rider;
	}

	public Team getTeam()
	{
		return team;
	}
}
