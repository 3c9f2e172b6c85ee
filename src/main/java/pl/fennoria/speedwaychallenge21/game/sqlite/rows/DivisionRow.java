package pl.fennoria.speedwaychallenge21.game.sqlite.rows;

/**
 * One row of "divisions", as DivisionTable reads it.
 */
public class DivisionRow {
    public int id;
    public int competitionRulesId;
    public int divisionNo;
    public int leagueId;
    public int maxTeamsCount;
    public int prestige;
    public String name;
    public int points1;
    public int points2;
    public int points3;
    public int points4;
}
