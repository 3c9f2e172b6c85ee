/*
 * Carries one ServerStatus value, sent as its enum ordinal and turned back into the enum by
 * ServerStatus.fromOrdinal.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

import pl.fennoria.speedwaychallenge21.core.enums.ServerStatus;

/**
 * Server status message allows client to get server status information
 */
public class GetServerStatusResponse extends OnlineMessage {
  private ServerStatus serverStatus;

  /**
   * The parameter named banInfo is simply stored as the server status.
   */
  public GetServerStatusResponse(ServerStatus banInfo) {
    this.serverStatus = banInfo;
  }

  public ServerStatus getServerStatus() {
    return serverStatus;
  }

  @Override
  public void writeObject(DataOutputWithArray out) throws IOException {
    // Reordering ServerStatus constants changes the ordinal sent, so both sides need the same enum
    // order.
    out.writeInt(serverStatus.ordinal());
  }

  protected GetServerStatusResponse(DataInputWithArray in) throws IOException {
    super(in);
    serverStatus = ServerStatus.fromOrdinal(in.readInt());
  }

}
