/*
 * Lists two text button style keys: DEFAULT and LINEUP_RIDER.
 */
package pl.fennoria.speedwaychallenge21.game.screens.menu.skin;

public enum TextButtonStyleType {
    DEFAULT,
    LINEUP_RIDER
}
