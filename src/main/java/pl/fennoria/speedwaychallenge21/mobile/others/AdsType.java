/*
 * Lists the two kinds of ad serving that a consent can record.
 */
package pl.fennoria.speedwaychallenge21.mobile.others;

public enum AdsType {
    Personalized,
    NonPersonalized
}
