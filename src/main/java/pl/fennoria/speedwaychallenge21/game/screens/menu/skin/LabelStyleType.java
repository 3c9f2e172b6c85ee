/*
 * Lists ten label style keys, from XSMALL through bordered and semitransparent XLARGE variants.
 */
package pl.fennoria.speedwaychallenge21.game.screens.menu.skin;

public enum LabelStyleType {
    XSMALL,
    SMALL,
    NORMAL,
    NORMAL_SOLID_BORDERED,
    NORMAL_BOLD,
    LARGE,
    XLARGE,
    XLARGE_SEMITRANSPARENT_BORDERED,
    XLARGE_SEMITRANSPARENT,
    XLARGE_SOLID_BORDERED
}
