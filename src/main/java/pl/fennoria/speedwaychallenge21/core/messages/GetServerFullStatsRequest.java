/*
 * Requests full server statistics for one time period, a long that is the only field this class
 * writes and reads.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

/**
 * Client asks for server analytics statistics
 */

public class GetServerFullStatsRequest extends UserMessage {
  private long timePeriod;

  public GetServerFullStatsRequest(String locationString, long timePeriod) {
    super(locationString);
    this.timePeriod = timePeriod;
  }

  public long getTimePeriod() {
    return timePeriod;
  }

  @Override
  public void writeObject(DataOutputWithArray out) throws IOException {
    // The stream constructor reads this long right after super(in).
    out.writeLong(timePeriod);
  }

  protected GetServerFullStatsRequest(DataInputWithArray in) throws IOException {
    super(in);
    timePeriod = in.readLong();
  }

}
