/*
 * Message carrying one long time value. It is written as a single long and read back after the
 * superclass constructor has been handed the stream.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

public class PingServerIndicator extends OnlineMessage {
    private long currentTime;

    public PingServerIndicator(long currentTime) {
        this.currentTime = currentTime;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    @Override
    public void writeObject(DataOutputWithArray stream) throws IOException {
        stream.writeLong(currentTime);
    }

    protected PingServerIndicator(DataInputWithArray stream) throws IOException {
        super(stream);
        this.currentTime = stream.readLong();
    }
}
