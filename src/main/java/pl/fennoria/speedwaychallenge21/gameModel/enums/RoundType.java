/*
 * Knockout rounds ordered from pre-quarterfinal to final, each with a team count and neighbours by
 * ordinal.
 */
package pl.fennoria.speedwaychallenge21.gameModel.enums;

public enum RoundType {
  PreQuarterfinal, Quarterfinal, Semifinal, Final;

  /**
   * Yields null outside the constant range, so Final.next() and PreQuarterfinal.previous() return
   * null.
   */
  private RoundType getRoundAt(int index) {
    RoundType[] values = RoundType.values();
    return index >= 0 && index < values.length ? values[index] : null;
  }

  /**
   * Halves each round: 8, 4, 2, 1.
   */
  public int getTeamCount() {
    switch (this) {
      case PreQuarterfinal:
        return 8;
      case Quarterfinal:
        return 4;
      case Semifinal:
        return 2;
      case Final:
        return 1;
      default:
        return 0;
    }
  }

  public RoundType next() {
    return getRoundAt(ordinal() + 1);
  }

  public RoundType previous() {
    return getRoundAt(ordinal() - 1);
  }

}
