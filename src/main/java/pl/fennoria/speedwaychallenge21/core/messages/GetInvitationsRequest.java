/*
 * Request with no fields beyond the location string handed to its base class; writeObject writes
 * nothing and the stream constructor reads nothing past super(in).
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

/**
 * User ask for lobby invitations
 */
public class GetInvitationsRequest extends UserMessage {
  public GetInvitationsRequest(String locationString) {
    super(locationString);
  }

  @Override
  public void writeObject(DataOutputWithArray out) {
  }

  protected GetInvitationsRequest(DataInputWithArray in) throws IOException {
    super(in);
  }
}
