package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

/**
 * GetUserFriends allows to obtain ids and nicknames of user friends
 */
public class GetUserFriendsRequest extends UserMessage {
  public GetUserFriendsRequest(String locationString) {
    super(locationString);
  }

  /**
   * Nothing to write: the request holds no fields of its own.
   */
  @Override
  public void writeObject(DataOutputWithArray out) {
  }

  protected GetUserFriendsRequest(DataInputWithArray in) throws IOException {
    super(in);
  }

}
