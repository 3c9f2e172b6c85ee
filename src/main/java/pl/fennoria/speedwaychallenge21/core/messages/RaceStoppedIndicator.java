/*
 * Carries the riders' state strings as one string array. It is written with writeStringArray and
 * read back with readStringArray once the superclass constructor has the stream.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

public class RaceStoppedIndicator extends OnlineMessage {
    private String[] riderStates;

    public RaceStoppedIndicator(String[] riderStates) {
        this.riderStates = riderStates;
    }

    public String[] getRiderStates() {
        return riderStates;
    }

    @Override
    public void writeObject(DataOutputWithArray stream) throws IOException {
        stream.writeStringArray(riderStates);
    }

    protected RaceStoppedIndicator(DataInputWithArray stream) throws IOException {
        super(stream);
        this.riderStates = stream.readStringArray();
    }
}
