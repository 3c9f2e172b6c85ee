/*
 * Carries no fields of its own: writeObject writes nothing, and the stream constructor only passes
 * the stream to the base class.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

public class UserNotFoundIndicator extends OnlineMessage {
    public UserNotFoundIndicator() {
    }

    @Override
    public void writeObject(DataOutputWithArray output) {

    }

    protected UserNotFoundIndicator(DataInputWithArray input) throws IOException {
        super(input);
    }
}
