package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

/**
 * Abstract base for writable objects indexed by game time in milliseconds
 */
public abstract class IndexedByGameTime implements WritableObject {

  private long timeInMs;

  public IndexedByGameTime(long timeInMs) {
    this.timeInMs = timeInMs;
  }

  public long getTimeInMs() {
    return timeInMs;
  }

  // time index counts 100 ms steps
  public long getTimeIndex() {
    // Integer division truncates toward zero: 250 ms gives index 2, 1999 ms gives 19, and -50 ms
    // gives 0.
    return timeInMs / 100;
  }

  @Override
  public void writeObject(DataOutputWithArray out) throws IOException {
    out.writeLong(timeInMs);
  }

  /**
   * Mirrors writeObject, which writes only timeInMs.
   */
  protected IndexedByGameTime(DataInputWithArray in) throws IOException {
    this.timeInMs = in.readLong();
  }

}
