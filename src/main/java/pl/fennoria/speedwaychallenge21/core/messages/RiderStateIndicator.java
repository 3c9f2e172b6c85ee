/*
 * Sends one rider's runtime state string together with the rider's index, written as an int then a
 * UTF string and read back in that order.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

public class RiderStateIndicator extends OnlineMessage {
    /**
     * Passed through as given; nothing here checks its range.
     */
    private int riderIndex;
    private String runtimeRiderState;

    public RiderStateIndicator(int riderIndex, String runtimeRiderState) {
        this.riderIndex = riderIndex;
        this.runtimeRiderState = runtimeRiderState;
    }

    public int getRiderIndex() {
        return riderIndex;
    }

    public String getRuntimeRiderState() {
        return runtimeRiderState;
    }

    @Override
    public void writeObject(DataOutputWithArray stream) throws IOException {
        stream.writeInt(riderIndex);
        stream.writeUTF(runtimeRiderState);
    }

    protected RiderStateIndicator(DataInputWithArray stream) throws IOException {
        super(stream);
        this.riderIndex = stream.readInt();
        this.runtimeRiderState = stream.readUTF();
    }
}
