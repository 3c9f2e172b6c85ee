/*
 * Carries six arrays in three groups named for user, competition and track statistics, each group
 * a long or String array next to an int count array. writeObject sends the six arrays in a fixed
 * order and the stream constructor reads them back in that order. The class only holds and
 * transfers the arrays and does not check that the arrays of a group have equal length.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

/**
 * Client asks for server analytics statistics
 */

public class GetServerFullStatsResponse extends OnlineMessage {
  private long[] userStatsTimeMillis;
  private int[] userStatsCount;
  private long[] competitionStatsTimeMillis;
  private int[] competitionStatsCount;
  private String[] trackStatisticsNames;
  private int[] trackStatisticsCount;

  public GetServerFullStatsResponse(long[] userStatsTimeMillis, int[] userStatsCount, long[] competitionStatsTimeMillis, int[] competitionStatsCount, String[] trackStatisticsNames, int[] trackStatisticsCount) {
    this.userStatsTimeMillis = userStatsTimeMillis;
    this.userStatsCount = userStatsCount;
    this.competitionStatsTimeMillis = competitionStatsTimeMillis;
    this.competitionStatsCount = competitionStatsCount;
    this.trackStatisticsNames = trackStatisticsNames;
    this.trackStatisticsCount = trackStatisticsCount;
  }


  /**
   * Returns the stored array itself, not a copy, so changes by the caller show in this message.
   */
  public int[] getCompetitionStatsCount() {
    return competitionStatsCount;
  }

  public long[] getCompetitionStatsTimeMillis() {
    return competitionStatsTimeMillis;
  }


  public int[] getTrackStatisticsCount() {
    return trackStatisticsCount;
  }

  public String[] getTrackStatisticsNames() {
    return trackStatisticsNames;
  }

  public int[] getUserStatsCount() {
    return userStatsCount;
  }

  public long[] getUserStatsTimeMillis() {
    return userStatsTimeMillis;
  }

  @Override
  public void writeObject(DataOutputWithArray out) throws IOException {
    // Longs and ints alternate here, then strings; the stream constructor must use the matching
    // read call for each position, because reading a long array where an int array was written
    // would misread every field after it.
    out.writeLongArray(userStatsTimeMillis);
    out.writeIntArray(userStatsCount);
    out.writeLongArray(competitionStatsTimeMillis);
    out.writeIntArray(competitionStatsCount);
    out.writeStringArray(trackStatisticsNames);
    out.writeIntArray(trackStatisticsCount);
  }

  protected GetServerFullStatsResponse(DataInputWithArray in) throws IOException {
    super(in);
    userStatsTimeMillis = in.readLongArray();
    userStatsCount = in.readIntArray();
    competitionStatsTimeMillis = in.readLongArray();
    competitionStatsCount = in.readIntArray();
    trackStatisticsNames = in.readStringArray();
    trackStatisticsCount = in.readIntArray();
  }

}
