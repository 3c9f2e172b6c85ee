/*
 * Lists three scroll pane style keys: DEFAULT, TRANSPARENT and SEMITRANSPARENT.
 */
package pl.fennoria.speedwaychallenge21.game.screens.menu.skin;

public enum ScrollPaneStyleType { DEFAULT, TRANSPARENT, SEMITRANSPARENT}
