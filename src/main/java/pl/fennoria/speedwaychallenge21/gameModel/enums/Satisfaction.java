/*
 * Five satisfaction bands that together cover 0 to 100 without gaps.
 */
package pl.fennoria.speedwaychallenge21.gameModel.enums;

public enum Satisfaction {
  ExtraUnhappy(0, 10),
  Unhappy(11, 30),
  Normal(31, 60),
  Happy(61, 90),
  ExtraHappy(91, 100);

  /**
   * Equals 61, the bottom of Happy.
   */
  public final static int START_SATISFACTION = Satisfaction.Happy.getMinValue();

  private int _minValue;
  private int _maxValue;

  Satisfaction(int min, int max) {
    _minValue = min;
    _maxValue = max;
  }

  /**
   * Scans bands in order; 60 gives Normal, 61 Happy, and anything below 0 or above 100 gives null.
   */
  public static Satisfaction fromValue(int value) {
    for (Satisfaction satisfaction : values()) {
      if (satisfaction.contains(value)) {
        return satisfaction;
      }
    }
    return null;
  }

  public int getMaxValue() {
    return _maxValue;
  }

  public int getMinValue() {
    return _minValue;
  }

  /**
   * Both bounds are inclusive.
   */
  public boolean contains(int value) {
    return value >= _minValue && value <= _maxValue;
  }
}
