/*
 * User message carrying one friend id. It is written as a single int and read back as one int
 * after UserMessage has been handed the stream.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

public class RemoveFriendIndicator extends UserMessage {
    private int friendId;

    public RemoveFriendIndicator(String uniqueDeviceId, int friendId) {
        super(uniqueDeviceId);
        this.friendId = friendId;
    }

    public int getFriendId() {
        return friendId;
    }

    @Override
    public void writeObject(DataOutputWithArray stream) throws IOException {
        stream.writeInt(friendId);
    }

    protected RemoveFriendIndicator(DataInputWithArray stream) throws IOException {
        super(stream);
        this.friendId = stream.readInt();
    }
}
