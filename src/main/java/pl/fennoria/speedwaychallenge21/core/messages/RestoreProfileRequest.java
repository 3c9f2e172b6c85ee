/*
 * Requests a profile by user id. The id travels as one int, written by writeObject and read back
 * by the public stream constructor.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

public class RestoreProfileRequest extends OnlineMessage {
    private final int userId;

    public RestoreProfileRequest(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }

    @Override
    public void writeObject(DataOutputWithArray stream) throws IOException {
        stream.writeInt(userId);
    }

    public RestoreProfileRequest(DataInputWithArray stream) throws IOException {
        super(stream);
        this.userId = stream.readInt();
    }
}
