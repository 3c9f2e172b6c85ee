/*
 * Lists three select box style keys: DEFAULT, LINEUP and LINEUP_INJURED.
 */
package pl.fennoria.speedwaychallenge21.game.screens.menu.skin;

public enum SelectBoxStyleType { DEFAULT, LINEUP, LINEUP_INJURED}
