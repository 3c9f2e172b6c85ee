/*
 * Sends a user id, the timestamp of the local profile and the profile bytes to the server. All
 * three fields are final and set once, either from the caller or from the stream.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

/**
 * User sends its profile content with its timestamp to server
 * and gets back info whether server has newer profile content
 */
public class GetNewerProfileRequest extends OnlineMessage {
  private final int userId;
  private final long timestamp;
  private final byte[] profileContent;

  public GetNewerProfileRequest(int userId, long timestamp, byte[] profileContent) {
    this.userId = userId;
    this.timestamp = timestamp;
    this.profileContent = profileContent;
  }

  public byte[] getProfileContent() {
    return profileContent;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public int getUserId() {
    return userId;
  }

  @Override
  public void writeObject(DataOutputWithArray out) throws IOException {
    out.writeInt(userId);
    out.writeLong(timestamp);
    // Profile bytes go last, after the fixed-size id and timestamp, and the stream constructor
    // reads them in the same order.
    out.writeByteArray(profileContent);
  }

  public GetNewerProfileRequest(DataInputWithArray in) throws IOException {
    super(in);
    userId = in.readInt();
    timestamp = in.readLong();
    profileContent = in.readByteArray();
  }
}
