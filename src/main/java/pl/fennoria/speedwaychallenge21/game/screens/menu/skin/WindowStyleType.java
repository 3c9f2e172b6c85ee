/*
 * Lists twelve window style keys, from DEFAULT and DIALOG through SELECTABLE_LIST.
 */
package pl.fennoria.speedwaychallenge21.game.screens.menu.skin;

public enum WindowStyleType {
    DEFAULT,
    DIALOG,
    TRACK_INFO,
    ARROW_SELECTION,
    STORE_EQUIPMENT_DESCRIPTION,
    USER_EQUIPMENT_DESCRIPTION, ONLINE_ERROR, ONLINE_BOTTOM_BAR, TRANSPARENT, TUTORIAL, TOP_BAR, SELECTABLE_LIST
}
