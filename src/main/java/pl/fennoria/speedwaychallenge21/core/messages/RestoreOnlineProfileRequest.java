/*
 * User message carrying a mail address and a password as two UTF strings, mail first. writeObject
 * and the stream constructor must keep that order, or the two values swap on receipt.
 */
package pl.fennoria.speedwaychallenge21.core.messages;

import java.io.IOException;

public class RestoreOnlineProfileRequest extends UserMessage {
    private String mail;
    private String password;

    public RestoreOnlineProfileRequest(String uniqueDeviceId, String mail, String password) {
        super(uniqueDeviceId);
        this.mail = mail;
        this.password = password;
    }

    public String getMail() {
        return mail;
    }

    public String getPassword() {
        return password;
    }

    @Override
    public void writeObject(DataOutputWithArray stream) throws IOException {
        stream.writeUTF(this.mail);
        stream.writeUTF(this.password);
    }

    protected RestoreOnlineProfileRequest(DataInputWithArray stream) throws IOException {
        super(stream);
        this.mail = stream.readUTF();
        this.password = stream.readUTF();
    }
}
