/*
 * Request with no fields of its own: writeObject writes nothing and the stream constructor only
 * calls super(in).
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

/**
 * Client asks for server statistics
 */

public class GetServerStatsRequest extends UserMessage {
  public GetServerStatsRequest(String locationString) {
    super(locationString);
  }

  @Override
  public void writeObject(DataOutputWithArray out) {
  }

  protected GetServerStatsRequest(DataInputWithArray in) throws IOException {
    super(in);
  }

}
