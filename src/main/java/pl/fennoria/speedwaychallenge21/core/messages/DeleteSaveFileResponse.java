/*
 * Reports whether a save file was deleted, together with a free-space figure. writeObject writes a
 * boolean and then a long, and the stream constructor reads them in that order after the base
 * constructor.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

public class DeleteSaveFileResponse extends OnlineMessage {
    private final boolean deleted;
    private final long freeSpace;

    public DeleteSaveFileResponse(boolean deleted, long freeSpace) {
        this.deleted = deleted;
        this.freeSpace = freeSpace;
    }

    public long getFreeSpace() {
        return freeSpace;
    }

    public boolean isDeleted() {
        return deleted;
    }

    @Override
    public void writeObject(DataOutputWithArray dos) throws IOException {
        dos.writeBoolean(deleted);
        // Written whether or not the deletion succeeded, so the reader always consumes the long
        // after the flag.
        dos.writeLong(freeSpace);
    }

    public DeleteSaveFileResponse(DataInputWithArray dis) throws IOException {
        super(dis);
        deleted = dis.readBoolean();
        freeSpace = dis.readLong();
    }
}
