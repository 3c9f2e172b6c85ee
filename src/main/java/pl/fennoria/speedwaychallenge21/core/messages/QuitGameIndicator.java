/*
 * User message with no fields of its own: writeObject writes nothing, and only the superclass
 * constructor reads the stream.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

public class QuitGameIndicator extends UserMessage {
    public QuitGameIndicator(String uniqueDeviceId) {
        super(uniqueDeviceId);
    }

    @Override
    public void writeObject(DataOutputWithArray stream) {
    }

    protected QuitGameIndicator(DataInputWithArray stream) throws IOException {
        super(stream);
    }
}
