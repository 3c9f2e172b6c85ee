/*
 * Holds a single global debug switch, false until some code sets it.
 */
package pl.fennoria.speedwaychallenge21.core.others;

public final class DebugFlags {
    public static boolean enabled;
}
