/*
 * Reports whether a profile backup for a user succeeded. writeObject writes the user id and then
 * the success flag, and the stream constructor reads them in that same order after calling the
 * base constructor.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

public class BackupProfileResponse extends OnlineMessage {
    private final int userId;
    private final boolean successful;

    public BackupProfileResponse(int userId, boolean successful) {
        this.userId = userId;
        this.successful = successful;
    }

    public int getUserId() {
        return userId;
    }

    public boolean isSuccessful() {
        return successful;
    }

    @Override
    public void writeObject(DataOutputWithArray dos) throws IOException {
        dos.writeInt(userId);
        dos.writeBoolean(successful);
    }

    public BackupProfileResponse(DataInputWithArray dis) throws IOException {
        super(dis);
        userId = dis.readInt();
        successful = dis.readBoolean();
    }
}
