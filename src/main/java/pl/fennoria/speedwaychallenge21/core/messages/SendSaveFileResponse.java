/*
 * Answers a save upload with a not-enough-space flag and a free-space count. They are sent as a
 * boolean then a long, and read in the same order into final fields.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

public class SendSaveFileResponse extends OnlineMessage {
    private final boolean notEnoughSpace;
    /**
     * Written whichever way the flag is set, so the reader always consumes it.
     */
    private final long freeSpace;

    public SendSaveFileResponse(boolean notEnoughSpace, long freeSpace) {
        this.notEnoughSpace = notEnoughSpace;
        this.freeSpace = freeSpace;
    }

    public long getFreeSpace() {
        return freeSpace;
    }

    public boolean isNotEnoughSpace() {
        return notEnoughSpace;
    }

    @Override
    public void writeObject(DataOutputWithArray stream) throws IOException {
        stream.writeBoolean(notEnoughSpace);
        stream.writeLong(freeSpace);
    }

    public SendSaveFileResponse(DataInputWithArray stream) throws IOException {
        super(stream);
        this.notEnoughSpace = stream.readBoolean();
        this.freeSpace = stream.readLong();
    }
}
