/*
 * Carries a single long start time, written with writeLong and read back with readLong after the
 * base constructor has been given the stream.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

public class StartRaceTimeIndicator extends OnlineMessage {

    private long startTime;

    public StartRaceTimeIndicator(long startTime) {
        this.startTime = startTime;
    }

    public long getStartTime() {
        return startTime;
    }

    @Override
    public void writeObject(DataOutputWithArray output) throws IOException {
        output.writeLong(startTime);
    }

    protected StartRaceTimeIndicator(DataInputWithArray input) throws IOException {
        super(input);
        this.startTime = input.readLong();
    }
}
