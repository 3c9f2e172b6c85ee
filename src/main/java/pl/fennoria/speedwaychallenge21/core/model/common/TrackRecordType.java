/*
 * Difficulty categories for track records. fromIndex maps a stored ordinal back to its constant
 * and throws for an index out of range.
 */
package pl.fennoria.speedwaychallenge21.core.model.common;

public enum TrackRecordType
{
	EASY,
	NORMAL,
	HARD,
	ONLINE;

	private static final TrackRecordType[] VALUES = TrackRecordType.values();

	public static TrackRecordType fromIndex(int index)
	{
		return VALUES[index];
	}
}
