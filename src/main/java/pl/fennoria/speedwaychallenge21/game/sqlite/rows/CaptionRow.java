/*
 * Pairs an int id with a text string, with no methods or checks.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite.rows;

public class CaptionRow {
    public int id;
    public String text;
}
