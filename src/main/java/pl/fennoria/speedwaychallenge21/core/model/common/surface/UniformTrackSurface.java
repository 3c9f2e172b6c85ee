/*
 * Surface with a single grip value shared by start, corner and brake, and a single wear value; the
 * grip level passed in is ignored. It is always dry and gives no speed bonus.
 */
package pl.fennoria.speedwaychallenge21.core.model.common.surface;

import pl.fennoria.speedwaychallenge21.core.enums.TrackGrip;
import pl.fennoria.speedwaychallenge21.core.others.ChanceRoller;

public class UniformTrackSurface extends TrackSurface
{
	private float wear;
	private float grip;

	public UniformTrackSurface(float wear, float grip)
	{
		this.wear = wear;
		this.grip = grip;
	}

	@Override public float getBrakeGrip(TrackGrip grip)
	{
		return this.grip;
	}

	@Override public float getCornerGrip(TrackGrip grip)
	{
		return this.grip;
	}

	@Override public float getDegradation(TrackGrip grip)
	{
		return wear;
	}

	/**
	 * Rolls again on every call, so repeated calls can disagree. The chance falls as wear rises;
	 * for example, wear 0.5 falls in the middle tier.
	 */
	@Override public boolean hasHazard()
	{
		if (ChanceRoller.rollBasic(getHazardChance()))
		{
			return true;
		}
		return false;
	}

	public float getHazardChance()
	{
		if (wear < 0.4F)
		{
			return 0.057118F;
		}
		else if (wear < 0.7F)
		{
			return 0.008118F;
		}
		else
		{
			return 0.000118F;
		}
	}

	@Override public float getSpeedBonus()
	{
		return 0;
	}

	@Override public float getStartGrip(TrackGrip grip)
	{
		return this.grip;
	}

	@Override public boolean isDry()
	{
		return true;
	}
}
