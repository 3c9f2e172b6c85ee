/*
 * Carries a single race state string, sent as one UTF string. The stream constructor reads it
 * after passing the stream to OnlineMessage.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

public class RaceStateIndicator extends OnlineMessage {
    private String raceState;

    public RaceStateIndicator(String raceState) {
        this.raceState = raceState;
    }

    public String getRaceState() {
        return raceState;
    }

    @Override
    public void writeObject(DataOutputWithArray stream) throws IOException {
        stream.writeUTF(raceState);
    }

    protected RaceStateIndicator(DataInputWithArray stream) throws IOException {
        super(stream);
        this.raceState = stream.readUTF();
    }
}
