/*
 * Three difficulty levels, declared from Easy to Hard.
 */
package pl.fennoria.speedwaychallenge21.core.enums;

public enum Difficulty {

    Easy,
    Normal,
    Hard
}
