package pl.fennoria.speedwaychallenge21.game.sqlite.rows;

/**
 * Empty class with no members beyond the default constructor.
 */
public class PlaceholderRow {}
