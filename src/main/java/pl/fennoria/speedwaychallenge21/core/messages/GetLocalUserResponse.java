/*
 * Gives the client its user id, nickname, ranking points and logo file name, written as int,
 * string, int, string and read back in the same order by the stream constructor.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

/**
 * User obtains its user id, nickname, ranking points and logo file name
 */
public class GetLocalUserResponse extends OnlineMessage {
  private int userId;
  private String userNickName;
  private int rankingPoints;
  private String logoFileName;

  public GetLocalUserResponse(int userId, String userNickName, int rankingPoints, String logoFileName) {
    this.userId = userId;
    this.userNickName = userNickName;
    this.rankingPoints = rankingPoints;
    this.logoFileName = logoFileName;
  }

  public String getLogoFileName() {
    return logoFileName;
  }

  public int getRankingPoints() {
    return rankingPoints;
  }

  public int getUserId() {
    return userId;
  }

  public String getUserNickName() {
    return userNickName;
  }

  @Override
  public void writeObject(DataOutputWithArray out) throws IOException {
    // The two ints and two strings alternate on the wire; swapping any pair here without changing
    // the stream constructor would read an int where a string was written and misalign everything
    // after it.
    out.writeInt(userId);
    out.writeUTF(userNickName);
    out.writeInt(rankingPoints);
    out.writeUTF(logoFileName);
  }

  protected GetLocalUserResponse(DataInputWithArray in) throws IOException {
    super(in);
    userId = in.readInt();
    userNickName = in.readUTF();
    rankingPoints = in.readInt();
    logoFileName = in.readUTF();
  }

}
