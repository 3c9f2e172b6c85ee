/*
 * Live rider states during a race, from NotSet through starting and riding to Finish, with fault
 * states in between.
 */
package pl.fennoria.speedwaychallenge21.core.enums;

public enum RuntimeRiderState {
    NotSet,
    BeforePositioning,
    ReadyForStart,
    ClutchPushed,
    Starting,
    Riding,
    OpposedDirectionRiding,
    FalseStart,
    Defect,
    Downfall,
    GrassRiding,
    Finish;

    private static final RuntimeRiderState[] _runtimeRiderStates  = RuntimeRiderState.values();

    /**
     * Reads the cached values() array, and an ordinal outside 0..11 throws.
     */
    public static RuntimeRiderState fromOrdinal(int ordinal) {
        return _runtimeRiderStates [ordinal];
    }
}
