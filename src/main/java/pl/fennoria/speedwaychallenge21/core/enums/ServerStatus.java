/*
 * Server states with an ordinal lookup over a cached values() array, where indexes outside 0..2
 * throw.
 */
package pl.fennoria.speedwaychallenge21.core.enums;

public enum ServerStatus {

    DISABLED,
    ENABLED,
    CURRENT_VERSION;

    private static final ServerStatus[] _serverStatuses = ServerStatus.values();

    public static ServerStatus fromOrdinal(int ordinal) {
        return _serverStatuses[ordinal];
    }
}
