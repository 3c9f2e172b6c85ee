package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

/**
 * User asks for its user id, nickname, ranking points and logo file name
 */
public class GetLocalUserRequest extends UserMessage {
  public GetLocalUserRequest(String locationString) {
    super(locationString);
  }

  /**
   * Has no fields of its own, so the body writes nothing.
   */
  @Override
  public void writeObject(DataOutputWithArray out) {
  }

  protected GetLocalUserRequest(DataInputWithArray in) throws IOException {
    super(in);
  }

}
