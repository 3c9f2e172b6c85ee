/*
 * Race stages, declared from NotSet through positioning and start to Over.
 */
package pl.fennoria.speedwaychallenge21.core.enums;

public enum RaceState {
    NotSet,
    BeforePositioning,
    Positioning,
    AfterPositioning,
    WaitingForRiders,
    Countdown,
    Race,
    Stopped,
    Over
}
