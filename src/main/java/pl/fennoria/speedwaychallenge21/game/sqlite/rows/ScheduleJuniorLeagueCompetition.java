package pl.fennoria.speedwaychallenge21.game.sqlite.rows;

/**
 * One row of "schedule_junior_league_competitions", as ScheduleJuniorLeagueCompetitionTable reads
 * it. team0 to team3 are standings position numbers, not team ids.
 */
public class ScheduleJuniorLeagueCompetition {
    public String weekDay;
    public int division;
    public int team0;
    public int team1;
    public int team2;
    public int team3;
    public int round;
    public int weekNo;
}
