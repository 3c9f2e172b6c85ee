/*
 * Distribution stores, with a lookup that maps an ordinal back to its constant through a cached
 * values() array.
 */
package pl.fennoria.speedwaychallenge21.core.enums;

public enum DistributionStore {
    GOOGLE_PLAY,
    APP_STORE,
    STEAM,
    HUAWEI;

    private static final DistributionStore[] __DISTRIBUTION_STORES = DistributionStore.values();

    /**
     * Any ordinal outside 0..3 throws ArrayIndexOutOfBoundsException.
     */
    public static DistributionStore fromOrdinal(int ordinal) {
        return __DISTRIBUTION_STORES[ordinal];
    }
}
