/*
 * Track prestige levels: GrandPrix, International, League and Training.
 */
package pl.fennoria.speedwaychallenge21.core.enums;

public enum TrackPrestige {
    GrandPrix,
    International,
    League,
    Training
}
