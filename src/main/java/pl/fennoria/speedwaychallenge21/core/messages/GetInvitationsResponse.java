/*
 * Returns invitations as three arrays, lobby names, creator nicknames and creation times, each
 * sent by its own array write and read back in the same order.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

/**
 * User obtains currently active lobby invitations
 */
public class GetInvitationsResponse extends OnlineMessage {
  private String[] lobbyNames;
  private String[] creatorNickNames;
  private long[] creationTimes;

  public GetInvitationsResponse(String[] lobbyNames, String[] creatorNickNames, long[] creationTimes) {
    this.lobbyNames = lobbyNames;
    this.creatorNickNames = creatorNickNames;
    this.creationTimes = creationTimes;
  }

  /**
   * Returns the stored array itself, so changes made by the caller show in this message.
   */
  public long[] getCreationTimes() {
    return creationTimes;
  }

  public String[] getCreatorNickNames() {
    return creatorNickNames;
  }

  public String[] getLobbyNames() {
    return lobbyNames;
  }

  @Override
  public void writeObject(DataOutputWithArray out) throws IOException {
    // Order here must match the stream constructor: names, nicknames, then times; this method does
    // not check that the three lengths agree.
    out.writeStringArray(lobbyNames);
    out.writeStringArray(creatorNickNames);
    out.writeLongArray(creationTimes);
  }

  protected GetInvitationsResponse(DataInputWithArray in) throws IOException {
    super(in);
    lobbyNames = in.readStringArray();
    creatorNickNames = in.readStringArray();
    creationTimes = in.readLongArray();
  }

}
