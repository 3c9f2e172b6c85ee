package pl.fennoria.speedwaychallenge21.game.sqlite.rows;

/**
 * One row of "contracts", as ContractDao reads it. accepted and refuseJuniorStarts hold 1 or 0.
 */
public class ContractEntity {
    public int id;
    public int teamId;
    public int playerId;
    public int startYear;
    public int endYear;
    public int cashForPoint;
    public int cashForWin;
    public int signingContractFee;
    public int juniorCashForPoint;
    public int juniorCashForWin;
    public int refuseJuniorStarts;
    public int accepted;
}
