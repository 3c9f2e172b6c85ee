/*
 * Plain holder whose public fields mirror the columns of one match rules row; the reader fills
 * them and callers read them without checks.
 */
package pl.fennoria.speedwaychallenge21.game.sqlite.rows;

/**
 * One row of "match_rules", as MatchRulesDao reads it. The flag columns hold 1 or 0.
 */
public class MatchRulesEntity {
    public int id;
    public int heatSetsId;
    public String rulesType;
    public int teamsCount;
    public int firstNominateHeatNo;
    public int teamDeficitToTacticalRide;
    public int firstHeatNoToTacticalRide;
    public int lastHeatNoToTacticalRide;
    public int juniorReserve;
    public int nativeReserve;
    public int playersCountInTeam;
    public int minPlayersCountInTeam;
    public int maxSinglePlayerRides;
    public int minNativePlayersCount;
    public int maxReserveRides;
    public int reserveRiderFirstNo;
    public int reserveRiderLastNo;
    /**
     * These two and the other flag columns named in the class comment hold 1 or 0; the remaining
     * ints are taken as stored.
     */
    public int onlyJuniors;
    public int onlyNatives;
    public int firstHomeRiderNo;
    public int firstAwayRiderNo;
    public int bestOnReserves;
    public int youngPlayer;
    public int u24Player;
}
