/*
 * Lists two text field style keys: DEFAULT and SMALL_FONT.
 */
package pl.fennoria.speedwaychallenge21.game.screens.menu.skin;

public enum TextFieldStyleType {
   DEFAULT, SMALL_FONT
}
