/*
 * Three tags for a league round: regular, playoff or barrage.
 */
package pl.fennoria.speedwaychallenge21.gameModel.enums;

public enum LeagueRoundType {
  Regular, Playoff, Barage
}
