/*
 * Days of the week with Monday first, so ordinal 0 is Monday.
 */
package pl.fennoria.speedwaychallenge21.core.enums;

public enum WeekDay {
    Monday,
    Tuesday,
    Wednesday,
    Thursday,
    Friday,
    Saturday,
    Sunday;
}
