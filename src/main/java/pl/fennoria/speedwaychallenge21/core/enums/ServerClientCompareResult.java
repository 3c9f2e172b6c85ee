/*
 * Says whether the client or the server is newer, or whether they are equal. fromOrdinal rebuilds
 * a constant from its ordinal.
 */
package pl.fennoria.speedwaychallenge21.core.enums;

public enum ServerClientCompareResult {
    CLIENT_NEWER,
    SERVER_NEWER,
    EQUAL;

    private static final ServerClientCompareResult[] VALUES = ServerClientCompareResult.values();

    public static ServerClientCompareResult fromOrdinal(int ordinal) {
        return VALUES[ordinal];
    }
}
