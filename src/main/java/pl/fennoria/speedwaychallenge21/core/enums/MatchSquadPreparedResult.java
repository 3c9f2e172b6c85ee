/*
 * Outcome of a squad check: either OK or the squad rule that failed.
 */
package pl.fennoria.speedwaychallenge21.core.enums;

public enum MatchSquadPreparedResult {

    NotEnoughPlayers,
    ReserveRiderIsNotNative,
    NoPlayerOnReserve,
    ReserveRiderIsNotJunior,
    YoungRiderIsNotYoung,
    NotEnoughNativePlayers,
    NoU24PlayerFound,
    OK
}
