/*
 * Pairs a steerable rider, stored under the name track, with a lap count. Only the rider can be
 * replaced later; the lap count stays fixed.
 */
package pl.fennoria.speedwaychallenge21.core.model.common;

import pl.fennoria.speedwaychallenge21.core.model.common.rider.SteerableRider;

public class Lineup
{
	private SteerableRider track;
	private int laps;

	public Lineup(SteerableRider track, int laps)
	{
		this.track = track;
		this.laps = laps;
	}

	public int getLaps()
	{
		return laps;
	}

	public SteerableRider getTrack()
	{
		return track;
	}

	public void setTrack(SteerableRider track)
	{
		this.track = track;
	}
}
