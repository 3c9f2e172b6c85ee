/*
 * A user message asking to change the nickname. The user name goes to the base class, while
 * writeObject and the stream constructor exchange only the new nickname as one UTF string.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

public class ChangeNickNameRequest extends UserMessage {
    private String nickName;

    public ChangeNickNameRequest(String userName, String nickName) {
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

    protected ChangeNickNameRequest(DataInputWithArray dis) throws IOException {
        super(dis);
        nickName = dis.readUTF();
    }

}
