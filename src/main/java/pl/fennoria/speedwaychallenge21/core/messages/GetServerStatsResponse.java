/*
 * Reports two totals, a users count and a competitions count, written as two ints.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

/**
 * Client asks for server statistics
 */

public class GetServerStatsResponse extends OnlineMessage {
  private int usersCount;
  private int competitionsCount;

  public GetServerStatsResponse(int usersCount, int competitionsCount) {
    this.usersCount = usersCount;
    this.competitionsCount = competitionsCount;
  }

  public int getCompetitionsCount() {
    return competitionsCount;
  }

  public int getUsersCount() {
    return usersCount;
  }

  @Override
  public void writeObject(DataOutputWithArray out) throws IOException {
    // Users count goes first and the stream constructor reads it first; swapping only these writes
    // would swap the values on the receiving side.
    out.writeInt(usersCount);
    out.writeInt(competitionsCount);
  }

  protected GetServerStatsResponse(DataInputWithArray in) throws IOException {
    super(in);
    usersCount = in.readInt();
    competitionsCount = in.readInt();
  }

}
