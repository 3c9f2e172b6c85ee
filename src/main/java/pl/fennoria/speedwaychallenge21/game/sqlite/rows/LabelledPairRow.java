package pl.fennoria.speedwaychallenge21.game.sqlite.rows;

/**
 * Two ints, first and second, plus a String label, all public.
 */
public class LabelledPairRow {
    public int first;
    public int second;
    public String label;
}
