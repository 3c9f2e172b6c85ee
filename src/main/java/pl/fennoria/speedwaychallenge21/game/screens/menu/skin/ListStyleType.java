/*
 * Lists three list style keys: DEFAULT, SEMITRANSPARENT and TRANSPARENT.
 */
package pl.fennoria.speedwaychallenge21.game.screens.menu.skin;

public enum ListStyleType {
    DEFAULT, SEMITRANSPARENT, TRANSPARENT
}
