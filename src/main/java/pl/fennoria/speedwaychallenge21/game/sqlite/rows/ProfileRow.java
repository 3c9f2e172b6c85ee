/*
 * Profile data held as public fields: names, nationality, birth place, birth year and photoUrl.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite.rows;

public class ProfileRow {
    public int id;
    public String lastName;
    public String nationality;
    public String birthPlace;
    public String firstName;
    public int birthYear;
    public String photoUrl;
}
