/*
 * Marks a request to join the queue; it adds no fields, so its writeObject writes nothing and its
 * reader constructor reads nothing of its own.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

public class JoinQueueRequest extends UserMessage {
    public JoinQueueRequest(String uniqueDeviceId) {
        super(uniqueDeviceId);
    }

    // ------------------------------------------------------------

    @Override
    public void writeObject(DataOutputWithArray writer) { }

    protected JoinQueueRequest(DataInputWithArray reader) throws IOException {
        super(reader);
    }
}
