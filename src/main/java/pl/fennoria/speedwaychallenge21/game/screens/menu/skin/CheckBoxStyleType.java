/*
 * Defines a one-constant enum, DEFAULT, the only check box style key.
 */
package pl.fennoria.speedwaychallenge21.game.screens.menu.skin;

public enum CheckBoxStyleType {
    DEFAULT
}
