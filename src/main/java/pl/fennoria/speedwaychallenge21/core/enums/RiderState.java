/*
 * Rider states: ready, not finished, one of nine exclusions, or a finishing place from 1 to 4.
 * Helper methods step to the next constant, build a short-name key and compare finishing places.
 */
package pl.fennoria.speedwaychallenge21.core.enums;

public enum RiderState {
    ReadyForStart,
    NotFinish,
    ExcludedForFalseStart,
    ExcludedDidNotStart,
    ExcludedFor2Minutes,
    ExcludedForDefect,
    ExcludedForDownfall,
    ExcludedForDownfallCause,
    ExcludedForPushingOnGrass,
    ExcludedForGrassRiding,
    ExcludedForOpposedDirectionRiding,
    Finish1,
    Finish2,
    Finish3,
    Finish4;

    private RiderState stateAt(int index) {
        RiderState[] array = RiderState.values();
        if (index >= 0 && index < array.length) return array[index];
        return null;
    }

    /**
     * Returns the constant declared next, even across groups, so
     * ExcludedForOpposedDirectionRiding.next() is Finish1. After Finish4 it returns null.
     */
    public RiderState next()
    {
        return stateAt(this.ordinal() + 1);
    }

    /**
     * Appends _Short to the constant name, so Finish1 becomes Finish1_Short.
     */
    public String getShortName() {
        return this.name() + "_Short";
    }

    /**
     * True only when this is a finishing place and riderState is not a better place. For example,
     * Finish2 against Finish3, Finish2 or NotFinish is true, but against Finish1 it is false. Any
     * this that is not a finish gives false.
     */
    public boolean isFinishAfter(RiderState riderState) {
        switch (this) {
            case Finish1: return true;
            case Finish2: if (riderState != Finish1) return true; else break;
            case Finish3: if (riderState != Finish1 && riderState != Finish2) return true; else break;
            case Finish4: if (riderState != Finish1 && riderState != Finish2 && riderState != Finish3) return true; else break;
        }

        return false;
    }

    /**
     * True for all nine Excluded constants and false for the six others.
     */
    public boolean isExcluded() {

        switch (this) {

            case ExcludedDidNotStart:
            case ExcludedFor2Minutes:
            case ExcludedForDownfall:
            case ExcludedForDownfallCause:
            case ExcludedForPushingOnGrass:
            case ExcludedForFalseStart:
            case ExcludedForGrassRiding:
            case ExcludedForOpposedDirectionRiding:
            case ExcludedForDefect:
                return true;
            default: return false;
        }
    }
}
