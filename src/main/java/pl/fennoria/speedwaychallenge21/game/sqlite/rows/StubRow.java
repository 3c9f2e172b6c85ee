package pl.fennoria.speedwaychallenge21.game.sqlite.rows;

/**
 * Empty class that declares no fields or methods.
 */
public class StubRow {}
