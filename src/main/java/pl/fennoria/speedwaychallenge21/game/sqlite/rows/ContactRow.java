package pl.fennoria.speedwaychallenge21.game.sqlite.rows;

/**
 * Public id plus phone and email strings, stored without any checks.
 */
public class ContactRow {
    public int id;
    public String phone;
    public String email;
}
