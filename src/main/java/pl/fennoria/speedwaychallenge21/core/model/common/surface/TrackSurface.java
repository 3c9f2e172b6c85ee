/*
 * Abstract track surface that supplies per-grip-level factors for starting, cornering, braking and
 * wear, plus a speed bonus, a dryness flag and a hazard check.
 */
package pl.fennoria.speedwaychallenge21.core.model.common.surface;

import pl.fennoria.speedwaychallenge21.core.enums.TrackGrip;

public abstract class TrackSurface
{
	abstract public float getStartGrip(TrackGrip grip);

	abstract public float getCornerGrip(TrackGrip grip);

	abstract public float getBrakeGrip(TrackGrip grip);

	abstract public float getDegradation(TrackGrip grip);

	abstract public float getSpeedBonus();

	abstract public boolean isDry();

	abstract public boolean hasHazard();
}
