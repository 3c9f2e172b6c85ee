/*
 * A user message looking up another user by nickname. writeObject and the stream constructor
 * exchange only the searched nickname as one UTF string.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

public class FindUserRequest extends UserMessage {
    private String nickName;

    public FindUserRequest(String userName, String nickName) {
        super(userName);
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }

    @Override
    public void writeObject(DataOutputWithArray dos) throws IOException {
        dos.writeUTF(nickName);
    }

    protected FindUserRequest(DataInputWithArray dis) throws IOException {
        super(dis);
        nickName = dis.readUTF();
    }
}
