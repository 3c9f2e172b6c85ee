/*
 * Lists three progress bar style keys, with EQUIPMENT_BUTTON at ordinal zero.
 */
package pl.fennoria.speedwaychallenge21.game.screens.menu.skin;

public enum ProgressBarStyleType {EQUIPMENT_BUTTON, DEFAULT, COLORABLE}
