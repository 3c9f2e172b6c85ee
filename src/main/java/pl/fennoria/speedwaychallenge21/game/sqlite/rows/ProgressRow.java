package pl.fennoria.speedwaychallenge21.game.sqlite.rows;

/**
 * One row of "junior_league_competitions": the competition, its four teams, division and round.
 */
public class ProgressRow {
    public int competitionId;
    public int team0Id;
    public int team1Id;
    public int team2Id;
    public int team3Id;
    public int divisionId;
    public int roundNo;
}
