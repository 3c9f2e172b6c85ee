package pl.fennoria.speedwaychallenge21.core.others;

public enum SaveFileSlotType {
    /** PLAYER_CAREER - Indicates that selected saved slot is a player career. */
    PLAYER_CAREER,
    /** TEAM_CAREER - Indicates that selected saved slot is a whole team career. */
    TEAM_CAREER;
    /**
     * Cached so that fromIndex does not clone the values() array on every call.
     */
    public static final SaveFileSlotType[] VALUES = SaveFileSlotType.values();

    /**
     * Obtain save file slot type value from index.
     * @param index Save file slot index (as integer).
     * @return Save file slot type enum value.
     */
    public static SaveFileSlotType fromIndex(int index){
        // The index is the ordinal, so reordering the constants changes how stored indexes map.
        // Out-of-range indexes throw ArrayIndexOutOfBoundsException.
        return VALUES[index];
    }
}
