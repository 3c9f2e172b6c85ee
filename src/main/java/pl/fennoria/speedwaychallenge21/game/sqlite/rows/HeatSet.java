package pl.fennoria.speedwaychallenge21.game.sqlite.rows;

/**
 * One row of "heat_sets", as HeatSetTable reads it: one heat of a set, with the rider number,
 * helmet color and team number of each start slot A to D.
 */
public class HeatSet {
    public int id;
    public int heatsSetNo;
    public int heatNo;
    public int aRiderNo;
    public String aHelmetColor;
    public int aTeamNo;
    public int bRiderNo;
    public String bHelmetColor;
    public int bTeamNo;
    public int cRiderNo;
    public String cHelmetColor;
    public int cTeamNo;
    public int dRiderNo;
    public String dHelmetColor;
    public int dTeamNo;
}
