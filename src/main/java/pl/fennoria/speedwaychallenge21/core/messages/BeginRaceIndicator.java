/*
 * A signal message with no fields: writeObject writes nothing, and the stream constructor only
 * delegates to the base constructor.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

public class BeginRaceIndicator extends OnlineMessage {
    public BeginRaceIndicator() {
    }

    protected BeginRaceIndicator(DataInputWithArray dis) throws IOException {
        super(dis);
    }

    @Override
    public void writeObject(DataOutputWithArray dos) {
    }
}
