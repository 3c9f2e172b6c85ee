/*
 * Base for device-tied messages: one constructor stores the unique device id, and the other hands
 * the stream to OnlineMessage.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

public abstract class UserMessage extends OnlineMessage {

    protected UserMessage(String uniqueDeviceId) {
        setUniqueDeviceId(uniqueDeviceId);
    }

    protected UserMessage(DataInputWithArray input) throws IOException {
        super(input);
    }
}
