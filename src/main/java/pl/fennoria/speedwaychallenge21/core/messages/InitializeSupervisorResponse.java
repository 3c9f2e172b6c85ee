/*
 * Reports a version number, a server status and an error text, written as an int, the status
 * ordinal and a UTF string, and read back in that order.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

import pl.fennoria.speedwaychallenge21.core.enums.ServerStatus;

public class InitializeSupervisorResponse extends OnlineMessage {
    private int versionNumber;
    private ServerStatus serverStatus;
    private String serverErrorText;

    public InitializeSupervisorResponse(int versionNumber, ServerStatus serverStatus, String serverErrorText) {
        this.versionNumber = versionNumber;
        this.serverStatus = serverStatus;
        this.serverErrorText = serverErrorText;
    }

    // ------------------------------------------------------------

    public String getServerErrorText() {
        return serverErrorText;
    }

    public ServerStatus getServerStatus() {
        return serverStatus;
    }

    public int getVersionNumber() {
        return versionNumber;
    }

    // ------------------------------------------------------------

    @Override
    public void writeObject(DataOutputWithArray writer) throws IOException {
        writer.writeInt(versionNumber);
        writer.writeInt(serverStatus.ordinal());
        // A null error text is written as an empty string, so it arrives as empty and not null;
        // the text must also fit the 65535-byte modified UTF-8 limit or writeUTF throws
        // UTFDataFormatException.
        writer.writeUTF(serverErrorText);
    }

    /**
     * Field reads mirror writeObject exactly, and the status int is turned back into a constant by
     * ServerStatus.fromOrdinal.
     */
    protected InitializeSupervisorResponse(DataInputWithArray reader) throws IOException {
        super(reader);
        versionNumber = reader.readInt();
        serverStatus = ServerStatus.fromOrdinal(reader.readInt());
        serverErrorText = reader.readUTF();
    }
}
