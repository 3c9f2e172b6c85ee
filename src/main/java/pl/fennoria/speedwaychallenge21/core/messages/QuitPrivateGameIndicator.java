/*
 * Message with no payload: writeObject writes nothing, and the stream constructor only hands the
 * stream to OnlineMessage.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

public class QuitPrivateGameIndicator extends OnlineMessage{
    public QuitPrivateGameIndicator() {
    }

    @Override
    public void writeObject(DataOutputWithArray stream) {

    }

    protected QuitPrivateGameIndicator(DataInputWithArray stream) throws IOException {
        super(stream);
    }
}
