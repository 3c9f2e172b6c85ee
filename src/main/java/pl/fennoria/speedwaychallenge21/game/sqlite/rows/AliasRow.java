/*
 * Public id, alias and name fields with no behaviour or checks.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite.rows;

public class AliasRow {
    public int id;
    public String alias;
    public String name;
}
