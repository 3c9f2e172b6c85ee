/*
 * Carries a client time and a server time, written and read as two longs with the client time
 * first. Changing either order would swap the two values on the receiving side.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

public class PingTimeResponse extends OnlineMessage {
    private long clientTime;
    private long serverTime;

    public PingTimeResponse(long clientTime, long serverTime) {
        this.clientTime = clientTime;
        this.serverTime = serverTime;
    }

    public long getClientTime() {
        return clientTime;
    }

    public long getServerTime() {
        return serverTime;
    }

    @Override
    public void writeObject(DataOutputWithArray stream) throws IOException {
        stream.writeLong(clientTime);
        stream.writeLong(serverTime);
    }

    protected PingTimeResponse(DataInputWithArray stream) throws IOException {
        super(stream);
        this.clientTime = stream.readLong();
        this.serverTime = stream.readLong();
    }
}
