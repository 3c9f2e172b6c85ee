package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

/**
 * ServerStatus allows client to get server status information
 */
public class GetServerStatusRequest extends OnlineMessage {
  public GetServerStatusRequest() {
  }

  /**
   * The request has no fields, so there is nothing to write.
   */
  @Override
  public void writeObject(DataOutputWithArray out) {
  }

  protected GetServerStatusRequest(DataInputWithArray in) throws IOException {
    super(in);
  }

}
