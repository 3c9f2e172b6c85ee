package pl.fennoria.speedwaychallenge21.game.sqlite.rows;

/**
 * Public id, name and int rank, with no checks on rank.
 */
public class RankedNameRow {
    public int id;
    public String name;
    public int rank;
}
