/*
 * Base for competitors that carry primary and secondary numbers and a claim flag. claim succeeds
 * once, until release clears the flag, and a number counts as present only when it is positive.
 */
package pl.fennoria.speedwaychallenge21.core.model.common;

public abstract class Participant
{
	private int primary;
	private int secondary;
	private boolean claimed;

	public Participant(int primary, int secondary)
	{
		this.primary = primary;
		this.secondary = secondary;
	}

	public void release()
	{
		this.claimed = false;
	}

	public int getPrimary()
	{
		return this.primary;
	}

	public int getSecondary()
	{
		return this.secondary;
	}

	public boolean hasPrimary()
	{
		return this.primary > 0;
	}

	public boolean hasSecondary()
	{
		return this.secondary > 0;
	}

	public boolean isAvailable()
	{
		if (this.primary > 0)
		{
			return this.claimed;
		}
		else if (this.secondary > 0)
		{
			return this.claimed;
		}
		return true;
	}

	/**
	 * When the participant is already claimed, this returns false and changes nothing, so it acts
	 * as a test-and-set.
	 */
	public boolean claim()
	{
		if (!this.claimed)
		{
			this.claimed = true;
			return true;
		}
		return false;
	}

	public abstract String getName();

	public abstract String getCode();
}
