/*
 * Lists two slider style keys: DEFAULT and TRACK_GRIP.
 */
package pl.fennoria.speedwaychallenge21.game.screens.menu.skin;

public enum SliderStyleType {
    DEFAULT, TRACK_GRIP
}
