package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

/**
 * GetLocalUserOnlineProfile allows to obtain online user profile stored in server
 */
public class GetLocalUserOnlineProfileRequest extends UserMessage {
  public GetLocalUserOnlineProfileRequest(String locationString) {
    super(locationString);
  }

  /**
   * Nothing to write: the only value, the location string, is passed to UserMessage.
   */
  @Override
  public void writeObject(DataOutputWithArray out) {
  }

  protected GetLocalUserOnlineProfileRequest(DataInputWithArray in) throws IOException {
    super(in);
  }

}
