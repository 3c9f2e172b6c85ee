/*
 * Models an injury as a type plus start and end dates, can draw a random injury starting on a
 * given date, and can later pull the end date closer. Start and end are taken through clone() in
 * the constructor.
 */
package pl.fennoria.speedwaychallenge21.core.model.common;

import java.util.Random;

import pl.fennoria.speedwaychallenge21.core.enums.InjuryType;
import pl.fennoria.speedwaychallenge21.core.others.GameDate;

public class Injury
{
	private InjuryType type;
	private GameDate start;
	private GameDate end;

	public Injury(InjuryType type, GameDate start, GameDate end)
	{
		this.type = type;
		this.start = start.clone();
		this.end = end.clone();
	}

	public static Injury createRandom(GameDate date)
	{
		Random rnd = new Random();
		InjuryType type = InjuryType.values()[rnd.nextInt(InjuryType.values().length)];
		// Reroll once so spine injuries come up less often
		if (type == InjuryType.SpineInjury)
		{
			type = InjuryType.values()[rnd.nextInt(InjuryType.values().length)];
		}
		GameDate end = new GameDate(date.getTimeMillis());
		// The break is the minimum weeks plus a random 0 to max-min-1 extra weeks, converted to
		// days. For example, min 2 and max 6 gives 2 to 5 weeks, or 14 to 35 days.
		end.addDays((type.getMinBreakInWeeks() + rnd.nextInt(type.getMaxBreakInWeeks() - type.getMinBreakInWeeks())) * 7);
		return new Injury(type, date, end);
	}

	public GameDate getEnd()
	{
		return end;
	}

	public InjuryType getType()
	{
		return type;
	}

	public int getWeeks()
	{
		int days1;
		int days = 0;
		// Spans across years are counted with 365-day years. For example, start day 360 and end
		// day 10 of the next year gives 10 + 5 = 15 days, which rounds to 2 weeks.
		int years = end.getYear() - start.getYear();
		if (years > 0)
		{
			days += end.getDayOfYear();
			days += 365 - start.getDayOfYear();
			if (years > 1)
			{
				days += (years - 1) * 365;
			}
		}
		else
		{
			days1 = end.getDayOfYear() - start.getDayOfYear();
			days += days1;
		}
		return Math.round(days / 7F);
	}

	public GameDate getStart()
	{
		return start;
	}

	/**
	 * Breaks under a week are left unchanged and return 0. Otherwise, 20 days with d of 1 cuts
	 * (int)(20*0.5*1) = 10 days, rebuilds end as start plus 10 days, and returns 10.
	 */
	public int shorten(float d)
	{
		float modifier = 0.5F;
		int days = start.daysUntil(end);
		int reduction = 0;
		if (days > 6)
		{
			reduction = (int) (days * modifier * d);
			end = new GameDate(start.getTimeMillis());
			end.addDays(days - reduction);
		}
		return reduction;
	}
}
