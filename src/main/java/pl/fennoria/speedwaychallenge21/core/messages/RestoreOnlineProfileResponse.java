/*
 * Answers a profile restore with a user id, a flag and an error message, written as int, boolean
 * and UTF string in that order. All three fields are final, so the stream constructor assigns each
 * exactly once, after the stream has gone to OnlineMessage.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

public class RestoreOnlineProfileResponse extends OnlineMessage {
    private final int userId;
    private final boolean ableToBackup;
    private final String errorMessage;

    public RestoreOnlineProfileResponse(int userId, boolean ableToBackup, String errorMessage) {
        this.userId = userId;
        this.ableToBackup = ableToBackup;
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getUserId() {
        return userId;
    }

    public boolean isAbleToBackup() {
        return ableToBackup;
    }

    @Override
    public void writeObject(DataOutputWithArray stream) throws IOException {
        stream.writeInt(this.userId);
        stream.writeBoolean(this.ableToBackup);
        // The message string is written whatever the flag is, so the reader always consumes it.
        stream.writeUTF(this.errorMessage);
    }

    protected RestoreOnlineProfileResponse(DataInputWithArray stream) throws IOException {
        super(stream);
        this.userId = stream.readInt();
        this.ableToBackup = stream.readBoolean();
        this.errorMessage = stream.readUTF();
    }
}
