package pl.fennoria.speedwaychallenge21.game.sqlite.rows;

/**
 * Empty class with no fields or methods, so instances carry no data.
 */
public class MarkerRow {}
