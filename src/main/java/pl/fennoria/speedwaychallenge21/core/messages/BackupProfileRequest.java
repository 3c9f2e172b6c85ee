/*
 * Carries a user's profile bytes and a timestamp as an online message. writeObject writes userId,
 * timestamp, then the byte array, and the stream constructor reads them back in that same order
 * after the base constructor has run.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

public class BackupProfileRequest extends OnlineMessage {
    private final int userId;
    private final long timestamp;
    /**
     * Kept by reference rather than copied, so later changes to the caller's array show up in this
     * message and in its getter.
     */
    private final byte[] profileContent;

    public BackupProfileRequest(int userId, long timestamp, byte[] profileContent) {
        this.userId = userId;
        this.timestamp = timestamp;
        this.profileContent = profileContent;
    }

    public byte[] getProfileContent() {
        return profileContent;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getUserId() {
        return userId;
    }

    @Override
    public void writeObject(DataOutputWithArray dos) throws IOException {
        dos.writeInt(userId);
        dos.writeLong(timestamp);
        dos.writeByteArray(profileContent);
    }

    public BackupProfileRequest(DataInputWithArray dis) throws IOException {
        super(dis);
        userId = dis.readInt();
        timestamp = dis.readLong();
        profileContent = dis.readByteArray();
    }
}
