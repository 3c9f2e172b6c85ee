/*
 * Three tags for how a team's position was reached.
 */
package pl.fennoria.speedwaychallenge21.gameModel.enums;

public enum TeamPositionType {
  RegularPos, LastRoundLoser, LastRoundWinner
}
