/*
 * Answer to a user lookup: the user id, the nickname and a found flag, written and read in that
 * order after the base constructor.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

public class FindUserResponse extends OnlineMessage {
    private int userId;
    private String nickName;
    private boolean found;

    public FindUserResponse(int userId, String nickName, boolean found) {
        this.userId = userId;
        this.nickName = nickName;
        this.found = found;
    }

    /**
     * Exposes the userId field under a shorter name.
     */
    public int getId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public boolean isFound() {
        return found;
    }

    @Override
    public void writeObject(DataOutputWithArray dos) throws IOException {
        dos.writeInt(userId);
        dos.writeUTF(nickName);
        // The found flag comes last and the id and nickname are written in every case, so a reader
        // gets both before it knows whether they describe a real match.
        dos.writeBoolean(found);
    }

    protected FindUserResponse(DataInputWithArray dis) throws IOException {
        super(dis);
        userId = dis.readInt();
        nickName = dis.readUTF();
        found = dis.readBoolean();
    }
}
