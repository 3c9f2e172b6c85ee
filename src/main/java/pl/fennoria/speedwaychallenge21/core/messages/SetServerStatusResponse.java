/*
 * Response holding one ServerStatus, written as a single int ordinal and decoded with
 * ServerStatus.fromOrdinal.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

import pl.fennoria.speedwaychallenge21.core.enums.ServerStatus;

public class SetServerStatusResponse extends OnlineMessage {

    private ServerStatus serverStatus;

    public SetServerStatusResponse(ServerStatus serverStatus) {
        this.serverStatus = serverStatus;
    }

    public ServerStatus getServerStatus() {
        return serverStatus;
    }

    @Override
    public void writeObject(DataOutputWithArray output) throws IOException {
        output.writeInt(serverStatus.ordinal());
    }

    protected SetServerStatusResponse(DataInputWithArray input) throws IOException {
        super(input);
        // This is the only field read after the base constructor, matching the single int that
        // writeObject emits. Both ends need the same ServerStatus constant order.
        serverStatus = ServerStatus.fromOrdinal(input.readInt());
    }
}
