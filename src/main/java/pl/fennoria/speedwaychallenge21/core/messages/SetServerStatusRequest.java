/*
 * Carries one ServerStatus, sent as its int ordinal and turned back into a constant through
 * ServerStatus.fromOrdinal when read.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

import pl.fennoria.speedwaychallenge21.core.enums.ServerStatus;

public class SetServerStatusRequest extends OnlineMessage {

    private ServerStatus serverStatus;

    public SetServerStatusRequest(ServerStatus serverStatus) {
        this.serverStatus = serverStatus;
    }

    public ServerStatus getServerStatus() {
        return serverStatus;
    }

    @Override
    public void writeObject(DataOutputWithArray output) throws IOException {
        // A null status throws NullPointerException here, and reordering the ServerStatus
        // constants changes the encoded number.
        output.writeInt(serverStatus.ordinal());
    }

    protected SetServerStatusRequest(DataInputWithArray input) throws IOException {
        super(input);
        serverStatus = ServerStatus.fromOrdinal(input.readInt());
    }
}
