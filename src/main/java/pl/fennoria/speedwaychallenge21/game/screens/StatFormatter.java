/*
 * Turns rider, track and equipment values into display strings. Most public methods read one value
 * from the given object and format it in one of two ways. The first passes it to NumberFormatter
 * with the fixed numeric arguments shown, mostly after scaling a fraction by 100. The second
 * writes Math.round of the value times 100 as an integer. The remaining methods return fixed unit
 * strings.
 */
package pl.fennoria.speedwaychallenge21.game.screens;

import app.archive.NumberFormatter;
import equipment.Clutch;
import equipment.Component;
import equipment.Engine;
import equipment.Motorbike;
import equipment.RearTire;
import equipment.UpgradablePart;
import renlenex.rider.gear.Protection;
import renlenex.rider.gear.Racer;

import pl.fennoria.speedwaychallenge21.core.enums.TrackGrip;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;

public class StatFormatter
{
	/**
	 * The only NumberFormatter helper that does not scale by 100, so 0.5 is passed on as 0.5.
	 */
	private static String formatRaw(float value)
	{
		return NumberFormatter.format(value, 4, 2);
	}

	private static String formatPercent2(float value)
	{
		return NumberFormatter.format(value * 100, 4, 2);
	}

	private static String formatPercent1(float value)
	{
		return NumberFormatter.format(value * 100, 4, 1);
	}

	private static String formatPercentWhole(float value)
	{
		return NumberFormatter.format(value * 100F, 3, 0);
	}

	/**
	 * Passes exactly the same arguments as formatPercentWhole; 100F and 100f are the same float.
	 */
	private static String formatPercentWhole2(float value)
	{
		return NumberFormatter.format(value * 100f, 3, 0);
	}

	/**
	 * Static, and formats the rider's getSpeed as a fraction scaled by 100.
	 */
	public static String formatTrackCondition(Rider track)
	{
		return formatPercentWhole2(track.getSpeed());
	}

	/**
	 * Rounds half up: 0.456 becomes 45.6 and then 46, and 0.125 becomes 12.5 and then 13.
	 * roundedPercentText and roundedPercentStr compute the same result.
	 */
	protected String roundedPercent(float val)
	{
		return Integer.toString(Math.round(val * 100));
	}

	public String gripPercent(Motorbike part, TrackGrip surface)
	{
		return roundedPercent(part.getDegradation(surface));
	}

	public String gripPercentOther(Clutch clutch, TrackGrip surface)
	{
		return roundedPercent(clutch.getStartAcceleration(surface));
	}

	public String formatFraction(Motorbike part)
	{
		return formatRaw(part.getSpeedBonus());
	}

	public String formatFractionOther(Clutch clutch)
	{
		return formatRaw(clutch.getStartDelay());
	}

	protected String roundedPercentText(float val)
	{
		return Integer.toString(Math.round(val * 100));
	}

	public String gripPercentValue(Motorbike bike, TrackGrip trackGrip)
	{
		return roundedPercentText(bike.getStartGrip(trackGrip));
	}

	public String gripPercentHeld(Engine engine, TrackGrip trackGrip)
	{
		return roundedPercentText(engine.getAcceleration(trackGrip));
	}

	public String formatPercent2Value(Motorbike part)
	{
		return formatPercent2(part.getMaxPartValue());
	}

	public String formatEnginePercent(UpgradablePart part)
	{
		float eff = part.getEffectiveValue();
		return formatPercent2(eff);
	}

	/**
	 * A null component is accepted here, unlike formatLapCount, which calls getRepairSteps on its
	 * argument directly.
	 */
	public String formatLapPercent(Component component)
	{
		if (component != null)
		{
			return formatPercent1(component.getQuality());
		}
		else
		{
			return "-";
		}
	}

	public String formatWholeGrip(Motorbike part, TrackGrip surface)
	{
		float grip = part.getCornerGrip(surface);
		return formatPercentWhole(grip);
	}

	public String formatBrakeGrip(RearTire tyre, TrackGrip surface)
	{
		float grip = tyre.getGripFactor(surface);
		return formatPercentWhole(grip);
	}

	protected String roundedPercentStr(float val)
	{
		return Integer.toString(Math.round(val * 100));
	}

	public String roundedGripPercent(Motorbike part, TrackGrip trackGrip)
	{
		return roundedPercentStr(part.getBrakeGrip(trackGrip));
	}

	public String roundedTyrePercent(Engine engine, TrackGrip trackGrip)
	{
		return roundedPercentStr(engine.getMaxSpeed(trackGrip));
	}

	public String formatTrackStats(Protection protection)
	{
		// Uses the same scaling and arguments as formatPercent1, written out inline.
		return NumberFormatter.format(protection.getInjuryProtection() * 100f, 4, 1);
	}

	public String formatPerformance(Racer racer)
	{
		float performance = racer.getGripFactor();
		// Uses the same computation as formatPercentWhole.
		return NumberFormatter.format(performance * 100, 3, 0);
	}

	public String formatLapCount(Component component)
	{
		return Integer.toString(component.getRepairSteps());
	}

	/**
	 * Each unit and suffix getter returns a constant: seconds as s, and every percent variant,
	 * including the static percentUnit, as %.
	 */
	public String secondsUnit()
	{
		return "s";
	}

	public String percentSuffix()
	{
		return "%";
	}

	public static String percentUnit()
	{
		return "%";
	}

	public String percentSuffixShort()
	{
		return "%";
	}

	public String percentSuffixLong()
	{
		return "%";
	}

	public String percentSuffixWide()
	{
		return "%";
	}

	public String percentSuffixNarrow()
	{
		return "%";
	}

	public String percentSuffixFull()
	{
		return "%";
	}
}
