/*
 * Reports that a rider finished a lap, carrying the rider's index and the lap's index as two ints.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

public class LapFinishedIndicator extends OnlineMessage {
    private int riderIndex;
    private int lapIndex;

    public LapFinishedIndicator(int riderIndex, int lapIndex) {
        this.riderIndex = riderIndex;
        this.lapIndex = lapIndex;
    }

    // ------------------------------------------------------------

    public int getLapIndex() {
        return lapIndex;
    }

    public int getRiderIndex() {
        return riderIndex;
    }

    // ------------------------------------------------------------

    protected LapFinishedIndicator(DataInputWithArray reader) throws IOException {
        // Reads the rider index and then the lap index, the order writeObject below uses; both are
        // ints, so swapping one side would not fail but would silently exchange the values.
        super(reader);
        riderIndex = reader.readInt();
        lapIndex = reader.readInt();
    }

    @Override
    public void writeObject(DataOutputWithArray writer) throws IOException {
        writer.writeInt(riderIndex);
        writer.writeInt(lapIndex);
    }
}
