/*
 * Returns a stored profile as raw bytes together with the user id and an exists flag. The three
 * fields go out as int, boolean and byte array, and are read back in that order.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

public class RestoreProfileResponse extends OnlineMessage {
    private final int userId;
    private final boolean exists;
    /**
     * Held and returned as the same array, not a copy, so later changes to it show in the message.
     */
    private final byte[] profileContent;

    public RestoreProfileResponse(int userId, boolean exists, byte[] profileContent) {
        this.userId = userId;
        this.exists = exists;
        this.profileContent = profileContent;
    }

    public byte[] getProfileContent() {
        return profileContent;
    }

    public int getUserId() {
        return userId;
    }

    public boolean isExists() {
        return exists;
    }

    @Override
    public void writeObject(DataOutputWithArray stream) throws IOException {
        stream.writeInt(userId);
        stream.writeBoolean(exists);
        stream.writeByteArray(profileContent);
    }

    public RestoreProfileResponse(DataInputWithArray stream) throws IOException {
        super(stream);
        this.userId = stream.readInt();
        this.exists = stream.readBoolean();
        this.profileContent = stream.readByteArray();
    }
}
