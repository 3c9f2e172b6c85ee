/*
 * Result of a contract offer: accepted, or one of seven rejection reasons, each prefixed
 * Rejected_.
 */
package pl.fennoria.speedwaychallenge21.core.enums;

public enum PendingContractStatus {

    Rejected_RiderIsUnhappy,
    Rejected_OldContractBetter,
    Rejected_RiderWantsBetterContract,
    Rejected_OtherTeamStrongestRider,
    Rejected_OtherTeamLineupBroke,
    Rejected_RiderDontWantToGo2DivisionsLower,
    Rejected_RiderIsInLineupDivisionHigher,
    ContractAccepted;
}
