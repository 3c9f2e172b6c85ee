package pl.fennoria.speedwaychallenge21.game.sqlite.rows;

/**
 * One row of "individual_rules", as IndividualRulesDao reads it. The flag columns hold 1 or 0.
 */
public class IndividualRulesRow {
    public int id;
    public int heatSetsId;
    public String rulesType;
    public int ridersCount;
    public int reserveRidersCount;
    public int onlyNatives;
    public int onlyJuniors;
    public int riderStarts;
}
