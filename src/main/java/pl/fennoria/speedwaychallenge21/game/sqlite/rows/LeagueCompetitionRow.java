package pl.fennoria.speedwaychallenge21.game.sqlite.rows;

/**
 * One row of "league_competitions", as LeagueCompetitionTable reads it. playoffRoundType is null
 * when the column is unset.
 */
public class LeagueCompetitionRow {
    public int competitionId;
    public int awayTeamId;
    public int homeTeamId;
    public int divisionId;
    public String roundType;
    public int roundNo;
    public int matchNo;
    public String playoffRoundType;
}
