/*
 * The three playoff round kinds: semifinal, bronze and final.
 */
package pl.fennoria.speedwaychallenge21.core.enums;

public enum PlayoffRoundType {
    Semifinal,
    Bronze,
    Final
}
