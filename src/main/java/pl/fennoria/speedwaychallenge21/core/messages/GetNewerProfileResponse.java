/*
 * Answers a profile check with the user id, a flag saying whether the server's profile is newer,
 * and profile bytes; all fields are final and written as int, boolean, byte array.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

/**
 * User sends its profile content with its timestamp to server
 * and gets back info whether server has newer profile content
 */
public class GetNewerProfileResponse extends OnlineMessage {
  private final int userId;
  private final boolean newer;
  private final byte[] profileContent;

  public GetNewerProfileResponse(int userId, boolean isNewer, byte[] profileContent) {
    this.userId = userId;
    this.newer = isNewer;
    this.profileContent = profileContent;
  }

  public byte[] getProfileContent() {
    return profileContent;
  }

  public int getUserId() {
    return userId;
  }

  public boolean isNewer() {
    return newer;
  }

  @Override
  public void writeObject(DataOutputWithArray out) throws IOException {
    out.writeInt(userId);
    out.writeBoolean(newer);
    // The stream constructor reads id, flag and bytes in this same order, so the three writes must
    // stay in step with it.
    out.writeByteArray(profileContent);
  }

  public GetNewerProfileResponse(DataInputWithArray in) throws IOException {
    super(in);
    userId = in.readInt();
    newer = in.readBoolean();
    profileContent = in.readByteArray();
  }

}
