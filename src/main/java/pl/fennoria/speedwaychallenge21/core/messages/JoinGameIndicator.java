/*
 * Carries a lobby name under a device id, sent as a single UTF string.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

public class JoinGameIndicator extends UserMessage {
    private String lobbyName;

    public JoinGameIndicator(String uniqueDeviceId, String lobbyName) {
        super(uniqueDeviceId);
        this.lobbyName = lobbyName;
    }

    public String getLobbyName() {
        return lobbyName;
    }

    // ------------------------------------------------------------

    @Override
    public void writeObject(DataOutputWithArray writer) throws IOException {
        // A null lobby name goes out as an empty string, so the reader gets an empty name rather
        // than null.
        writer.writeUTF(lobbyName);
    }

    protected JoinGameIndicator(DataInputWithArray reader) throws IOException {
        super(reader);
        lobbyName = reader.readUTF();
    }
}
